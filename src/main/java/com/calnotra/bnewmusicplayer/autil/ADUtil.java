package com.calnotra.bnewmusicplayer.autil;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import encrypt.encode.Base64Util;

public abstract class ADUtil
{

    private static Activity activity;


    private static String pid = "";

    public static void init(Activity activity) {
        String gma = "MzkzODg2MQ==";

        pid = "bXVzaWMy";
        gma = Base64Util.base64DecodedStr(gma);
        pid = Base64Util.base64DecodedStr(pid);
        ADUtil.activity = activity;
        UnityAds.initialize(activity, gma, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                UnityAds.load(pid, new IUnityAdsLoadListener() {
                    @Override
                    public void onUnityAdsAdLoaded(String s) {

                    }

                    @Override
                    public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {

                    }
                });
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {

            }
        });

    }

    public static void AdShow(){
        showU3d();
    }

    private static void showU3d() {
        UnityAds.show(activity, pid, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
            }

            @Override
            public void onUnityAdsShowStart(String s) {
            }

            @Override
            public void onUnityAdsShowClick(String s) {
            }

            @Override
            public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                // Preload the next ad once this one has been shown
                UnityAds.load(pid, new IUnityAdsLoadListener() {
                    @Override
                    public void onUnityAdsAdLoaded(String s) {

                    }

                    @Override
                    public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {

                    }
                });

            }
        });
    }


}
