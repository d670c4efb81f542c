// Stand-in for AppLovin MAX (MaxAdRevenueListener): an ad SDK that is not rebuilt here.
// Never called here, since no ad is shown.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
