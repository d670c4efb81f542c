package com.kunminx.musipro34.ok_util;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.kunminx.musipro34.OK_App;
import com.kunminx.musipro34.OK_MainActivity;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class Constants {

    public static final String[] JMD_IDS = new String[]{
            "f49fa5b7",
           "f5db3eb4",
            "568e92e8",
            "8db01616",
            "f2ad32d4",
            "e6af8dd5",
            "ec0e1ba8",
            "105e2031",
            "ba1de46e",
            "b0568c9a"
    };

    public static OkHttpClient getOkhttpClient() {
        return new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).proxy(Proxy.NO_PROXY).build();
    }



    public static int getPendingFlag() {
        int pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        return pendingFlag;
    }


    public static MaxInterstitialAd interstitialAd;

    public static OK_MainActivity activity;

    public static  void initAd(OK_MainActivity activity) {
        mActivity = activity;
        if (!OK_App.getFreeMusic().showAD)
            return;
        String sdkKey = "YOUR_APPLOVIN_SDK_KEY";
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey)
                .setMediationProvider("max").build();
        AppLovinSdk.getInstance(OK_App.mContext).initialize(initConfig, new SdkInitCallback());
        adLoadListener = new AdLoadListener();
    }


    public static AdLoadListener adLoadListener;
    public static boolean isShowYT;

    public static OK_MainActivity mActivity;
    public static boolean isshow = false;

    private static String ROOT = Objects.toString(Environment.getExternalStorageDirectory());

    public static boolean isHideSinger(String singer) {
        String lowerCase = singer.toLowerCase();
        ArrayList<String> arrayList = OK_App.getFreeMusic().singerNames;

        if (arrayList.size() < 1) {
            arrayList.add("tips-official");
            arrayList.add("kismat-konnection");
            arrayList.add("nexa-music");
            arrayList.add("cardi-b");
            arrayList.add("beyonc\u00e9");

        }

        boolean hide = true;
        for (String singerName : new ArrayList<>(arrayList)) {
            singerName = singerName.toLowerCase();

            if (singerName.contains("-")) {

                String[] singerNames = singerName.split("-");

                boolean contains = true;
                for (String s : singerNames) {
                    contains = lowerCase.contains(s);
                    if (!contains) {
                        break;
                    }
                }
                hide = !contains;

            } else {
                hide = !lowerCase.equals(singerName);
            }

            if (hide == false) {
                break;
            }
        }
        return hide;
    }


    public static boolean isHideSong(String song) {
        String lowerCase = song.toLowerCase();

        ArrayList<String> arrayList = OK_App.getFreeMusic().songNames;

        if (arrayList.size() < 1) {
            arrayList.add("paapi");
            arrayList.add("pappi");
            arrayList.add("ai-papi");
            arrayList.add("tips-official");
            arrayList.add("move-your-body");
            arrayList.add("ek-din-teri");
            arrayList.add("baby-jealous");
            arrayList.add("queen-of-my-castle");
            arrayList.add("nexa-music");
            arrayList.add("bad-guy");
            arrayList.add("aimyon");
            arrayList.add("marigold");
            arrayList.add("あいみょん");
            arrayList.add("マリーゴールド");
            arrayList.add("billie-eilish");
            arrayList.add("cardi-b");
            arrayList.add("beyonc\u00e9");
        }
        boolean hide = true;
        for (String songName : new ArrayList<>(arrayList)) {
            songName = songName.toLowerCase();

            if (songName.contains("-")) {

                String[] songNames = songName.split("-");

                boolean contains = true;
                for (String s : songNames) {
                    contains = lowerCase.contains(s);
                    if (!contains) {
                        break;
                    }
                }
                hide = !contains;

            } else {
                hide = !lowerCase.contains(songName);
            }
            if (hide == false) {
                break;
            }
        }
        return hide;
    }


    public static boolean isShowJmd(Context context) {

        if (isShowYT){
            return false;
        }

        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountry = phone.getSimCountryIso();
        String systemLanguage = Locale.getDefault().getLanguage();
        String systemZone = Locale.getDefault().getCountry();


        boolean isCn = simCountry.equalsIgnoreCase("cn") ||simCountry.equalsIgnoreCase("chn") || systemZone.equalsIgnoreCase("CN");
        boolean isIn = simCountry.equalsIgnoreCase("in") ||simCountry.equalsIgnoreCase("ind") || systemZone.equalsIgnoreCase("IN");
        boolean isGb = simCountry.equalsIgnoreCase("gb") ||simCountry.equalsIgnoreCase("gbr") || systemZone.equalsIgnoreCase("GB");



        boolean showJmd = isCn || isIn || isGb

                || Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0

                || 55 >= OK_App.getFreeMusic().getVersionJMD();
        return showJmd;
    }


    public static void showAd() {
        boolean isShowDialog = OK_App.mContext.getSharedPreferences("customSetting", Context.MODE_PRIVATE).getBoolean("isShowFeedbackDialog", true);


        if (OK_App.getFreeMusic().strategyAD == 2) {

            if (OK_App.getFreeMusic().showAD) {
                int popupProbability = OK_App.getFreeMusic().popupProbability;
                int random = new Random().nextInt(popupProbability);
                if (random == 0) {
                    if (isShowDialog) return;
                    showAds();
                }
            }
        } else {

            if (OK_App.getFreeMusic().showAD) {
                int popupProbability = OK_App.getFreeMusic().popupProbability;
                int random = new Random().nextInt(popupProbability);
                if (random == 0) {
                    showAds();
                }
            }

        }
    }

    public static void showAds() {
        if (interstitialAd == null) {
            return;
        }
        if (interstitialAd.isReady()) {

            interstitialAd.showAd();
        } else {
            interstitialAd.loadAd();
        }
    }


    public static void showLocal(){
        if (OK_App.getFreeMusic().getVersionJMD() == 10014 ){
            return;
        }
        new Handler().postDelayed(() -> {
            showAd();
        },200);
    }

    public static void showDownload() {
        if (OK_App.getFreeMusic().getVersionJMD() == 10015){
            showAds();
            return;
        }
        showAd();
    }
}
