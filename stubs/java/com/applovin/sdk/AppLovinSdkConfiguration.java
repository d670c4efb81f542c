// Stand-in for AppLovin MAX (AppLovinSdkConfiguration): an ad SDK that is not rebuilt here.
// The value handed to SdkInitializationListener; the app reads nothing from it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {

    AppLovinSdkConfiguration() {
    }
}
