package com.kunminx.musipro34.ok_util;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.kunminx.musipro34.OK_App;
import com.kunminx.musipro34.UpdateActivity;

class InterstitialAdListener implements MaxAdListener {
    @Override
    public void onAdLoaded(MaxAd ad) {

        Log.e("下载成功","sdfadsfa");

       if (Constants.adLoadListener!=null&&!Constants.isshow){


           if (OK_App.getFreeMusic().getVersionJMD() == 10001){
               Intent intent = new Intent(Constants.mActivity, UpdateActivity.class);
               intent.putExtra("isSHOWAD",false);
               Constants.mActivity.startActivity(intent);
               new Handler().postDelayed(() -> {
                   Constants.interstitialAd.showAd();
               },2000);
               Constants.isshow = true;
           }


       }

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Constants.interstitialAd.loadAd();

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

        Log.e("下载失败", error.getMessage());


    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }
}
