// Stand-in for AppLovin MAX (MaxInterstitialAd): an ad SDK that is not rebuilt here.
// An interstitial never loads: loadAd() reports "no fill" to the listener through the main
// looper, isReady() is false, showAd() does nothing.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {

    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        final MaxAdListener l = listener;
        if (l == null) return;
        final MaxError noFill = () -> "no fill";
        new Handler(Looper.getMainLooper()).post(() -> l.onAdLoadFailed(adUnitId, noFill));
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
