// Stand-in for Unity Ads (IUnityAdsInitializationListener): an ad SDK that is not rebuilt here.
// The callbacks the app overrides.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
