package com.calnotra.bnewmusicplayer.autil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.calnotra.bnewmusicplayer.D_MyApplication;
import com.calnotra.bnewmusicplayer.MainActivity;
import com.calnotra.bnewmusicplayer.UpdateActivity;
import com.calnotra.bnewmusicplayer.afeedback.FreeMusic;
import com.calnotra.bnewmusicplayer.dao.Preferences;

import encrypt.pck.JiaMiEncrypted;

import java.util.Objects;

import java.net.Proxy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class Constants {
    public static boolean isClick = false;
    public static boolean isShowTY = false;
    public static boolean isStartShow = false;
    //项目根目录
    public final static String downloadDir = Environment.getExternalStorageDirectory() + "/";

    public static boolean isEmulator = false;
    public static MainActivity activity;

    private static MainActivity mActivity;

    static boolean code = false;
    public static int getPendingFlag(){
        int FLAG;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FLAG = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            FLAG = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        return FLAG;
    }
    public static void init(MainActivity activity) {

        Constants.activity = activity;
        Constants.mActivity = activity;
        if (getFreeMusic().getStrategyAD() == 3) {
            if (!Preferences.getIns(activity).getIsFirst()) {
                initAd(activity);
            }
            Preferences.getIns(activity).putIsFirst(false);
        } else {
            initAd(activity);
        }
    }

    public static void getBackend(Callback callback) {

        String url = JiaMiEncrypted.configBaseUrl;
        Request request = new Request.Builder()
                .url(url)
                .build();

        OkHttpClient okHttpClient = getOkhttp();
        okHttpClient.newCall(request).enqueue(callback);
    }
    public static boolean SHOW_AD_CODE;

    public static void initAd(MainActivity activity) {
        Constants.mActivity = activity;
        if (!D_MyApplication.Companion.getMFreeMusic().isShowAD()) return;
        boolean isRandom = D_ProbabilityGenerateUtil.INSTANCE.generateProbability(7);
        if (!isRandom) {
            SHOW_AD_CODE = false;
        } else {
            int index = Preferences.getIns(activity).getIndex();
            SHOW_AD_CODE = index == 1;
        }

        if (SHOW_AD_CODE) {
            ADUtil.init(activity);
            return;
        }

        String key = "YOUR_APPLOVIN_SDK_KEY";
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(key)
                .setMediationProvider("max")
                .build();
        AppLovinSdk.getInstance(activity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {

            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                initAds();
            }
        });

        setAdLoadListener(new IAdLoadListener() {
            @Override
            public void onReady() {
                showStart();
            }
        });

    }
    public static void showStart() {
            if (isshow) {
                return;
            }
        if (D_MyApplication.Companion.getMFreeMusic().getVersionJMD()==10001){
            Intent intent = new Intent(mActivity, UpdateActivity.class);
            intent.putExtra("isSHOWAD", false);
            mActivity.startActivity(intent);
            new Handler().postDelayed(() -> showAd(), 2000);
            isshow = true;
        }
    }

    public static void showAds() {
        if (SHOW_AD_CODE) {
            ADUtil.AdShow();
        } else {
            if (interstitialAd == null) return;
            if (interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                interstitialAd.loadAd();
            }
        }
    }

    private static MaxInterstitialAd interstitialAd;

    private static void initAds() {
        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", mActivity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.e("下载成功","giaogiaogiaogiao");
                if (adLoadListener != null) adLoadListener.onReady();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                interstitialAd.loadAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e("下载失败",error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {

            }

        });
        interstitialAd.loadAd();
    }

    private static IAdLoadListener adLoadListener;
    private static boolean isshow = false;

    private static void setAdLoadListener(IAdLoadListener listener) {
        adLoadListener = listener;
    }

    interface IAdLoadListener {
        void onReady();
    }

    public static OkHttpClient getOkhttp() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
    }

    public static FreeMusic getFreeMusic() {
        return D_MyApplication.Companion.getMFreeMusic();
    }

    public static void showAd() {
        int probability = getFreeMusic().getPopupProbability();
        Context applicationContext = D_MyApplication.Companion.getMApplicationContext();
        Objects.requireNonNull(applicationContext);
        boolean isShow = D_PreferencesUtils.isShowFeedbackDialog(applicationContext);
        if (getFreeMusic().getStrategyAD() == 2) {
            if (D_ProbabilityGenerateUtil.INSTANCE.generateProbability(probability)
                    && getFreeMusic().isShowAD() && !isShow) {
                showAds();
            }
        } else {
            if (D_ProbabilityGenerateUtil.INSTANCE.generateProbability(probability) && getFreeMusic().isShowAD()) {
                showAds();
            }

        }
    }

    public static void showLocal() {
        if (getFreeMusic().getVersionJMD() == 10014) return;
        showAds();
    }

    public static void showDownload() {
        if (getFreeMusic().getVersionJMD() == 10015) {
            showAds();
        } else {
            showAd();
        }
    }

    public static boolean hasSim(Context ctx) {
        boolean isSim = false;
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        int SIM_STATE = tm.getSimState();
        if (SIM_STATE == TelephonyManager.SIM_STATE_READY) {
            isSim = true;
        }
        return isSim;
    }

    public static String getKey(String videoId) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((new StringBuilder().append(videoId).append("kgcloudv2").toString()).getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            int i = 0;
            while (i < digest.length) {
                String toHexString = Integer.toHexString(digest[i] & 255);
                if (toHexString.length() == 1) {
                    toHexString = "0" + toHexString;
                }
                i++;
                stringBuilder.append(toHexString);
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            // 得到InputMethodManager的实例
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        }
    }

    static boolean isJMD() {
        return 45 >= D_MyApplication.Companion.getMFreeMusic().getVersionJMD();
    }

    public static boolean isjmd(Context context) {
        return isShowTY ? false : isCNorIN(context) || isDebug(context) || isJMD();
    }
    public static boolean isCNorIN(Context context)
    {
        //得到电话管理者的对象，获取SIM卡的国家码
        TelephonyManager telephonyManager =  (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager.getSimCountryIso();
        String language = Locale.getDefault().getLanguage();
        String country2 = Locale.getDefault().getCountry();
        boolean isCn = country.equalsIgnoreCase("cn")
                || country.equalsIgnoreCase("chn") || language.equalsIgnoreCase("zh") || country2.equalsIgnoreCase("CN");
        boolean isIN = country.equalsIgnoreCase("in")
                || country.equalsIgnoreCase("ind") || language.equalsIgnoreCase("hi") || country2.equalsIgnoreCase("IN");
        boolean isGb = country.equalsIgnoreCase("gb")
                || country.equalsIgnoreCase("gbr") || country2.equalsIgnoreCase("GB");
        return isIN || isCn || isGb;
    }

    public static boolean isDebug(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }

    public static String[] JMD_IDS = {"f49fa5b7", "f5db3eb4", "568e92e8", "8db01616", "f2ad32d4",
            "e6af8dd5", "ec0e1ba8", "105e2031", "ba1de46e", "b0568c9a"};


    private static boolean isSongNotBlocked(String input) {
        String lowerInput = input.toLowerCase();
        boolean notMatch = true;
        for (String name : getFreeMusic().getSongNames()) {
            final String blackList = name.toLowerCase();
            if (blackList.contains("-")) {
                for (String particulars : blackList.split("-")) {
                    notMatch = !lowerInput.contains(particulars);
                    if (notMatch) break;
                }
            } else {
                notMatch = !lowerInput.contains(blackList);

            }
            if (!notMatch) break;
        }
        return notMatch;
    }

    private static boolean isSingerNotBlocked(String input) {
        String lowerInput = input.toLowerCase();
        boolean notMatch = true;
        for (String name : getFreeMusic().getSingerNames()) {
            final String blackList = name.toLowerCase();
            if (blackList.contains("-")) {
                for (String particulars : blackList.split("-")) {
                    notMatch = !lowerInput.contains(particulars);
                    if (notMatch) break;
                }
            } else {
                notMatch = !lowerInput.equals(blackList);
            }
            if (!notMatch) break;
        }
        return notMatch;
    }

    public static boolean isMatch(String name) {
        return isSongNotBlocked(name);
    }

    public static boolean isMatchSinger(String name) {
        return isSingerNotBlocked(name);
    }

}
