// Stand-in for AppLovin MAX (MaxAd): an ad SDK that is not rebuilt here.
// No ad ever loads here, so nothing implements it; the app reads no member of it.
package com.applovin.mediation;

public interface MaxAd {
}
