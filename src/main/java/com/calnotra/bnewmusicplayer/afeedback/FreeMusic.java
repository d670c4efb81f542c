/*
 * Holds public, mutable settings with defaults and two mutable name lists; each getter returns its
 * field directly, and getVersionJMD turns the version string into an int.
 */
package com.calnotra.bnewmusicplayer.afeedback;

import android.text.TextUtils;

import java.util.ArrayList;

public class FreeMusic {

    public boolean showAD = true;
    public boolean showUpdate = false;
    public boolean forcedUpdate = false;
    public String promotionID = "";
    public int popupProbability = 1;
    public String promotionHtml = "Faster download speed, faster listening speed...";//推广

    public boolean tubeDownload = true;
    public String VersionJMD = "9999999";
    public String TubeEngine = "2 ";
    public int strategyAD = 1;

    public final ArrayList<String> songNames = new ArrayList<>();
    public final ArrayList<String> singerNames = new ArrayList<>();

    /**
     * A null or empty VersionJMD is first reset to "9999999", so the method returns 9999999; a
     * value with spaces or letters makes Integer.parseInt throw NumberFormatException.
     */
    public final int getVersionJMD() {
        if (TextUtils.isEmpty(VersionJMD)) {
            VersionJMD = "9999999";
        }
        return Integer.parseInt(VersionJMD);

    }

    public boolean isShowAD() {
        return showAD;
    }

    public boolean isShowUpdate() {
        return showUpdate;
    }

    public String getPromotionID() {
        return promotionID;
    }

    public int getPopupProbability() {
        return popupProbability;
    }

    public boolean isTubeDownload() {
        return tubeDownload;
    }

    public String getTubeEngine() {
        return TubeEngine;
    }

    public int getStrategyAD() {
        return strategyAD;
    }

    /**
     * Returns the live list, so changes made by callers are seen by this object and by later
     * callers.
     */
    public ArrayList<String> getSongNames() {
        return songNames;
    }

    public ArrayList<String> getSingerNames() {
        return singerNames;
    }
}
