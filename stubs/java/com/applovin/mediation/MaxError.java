// Stand-in for AppLovin MAX (MaxError): an ad SDK that is not rebuilt here.
// Only the member the app calls.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
