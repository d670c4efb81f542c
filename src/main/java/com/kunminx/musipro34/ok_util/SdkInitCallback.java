package com.kunminx.musipro34.ok_util;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

class SdkInitCallback implements AppLovinSdk.SdkInitializationListener {
    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        Constants.interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", Constants.mActivity);
        Constants.interstitialAd.setListener(new InterstitialAdListener());
        Constants.interstitialAd.setRevenueListener(new AdRevenueListener());
        Constants.interstitialAd.loadAd();
    }
}
