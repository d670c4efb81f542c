/*
 * Turns one page of KW search JSON into list rows on the UI thread, posted there by
 * KwSearchCallback. It reads the abslist array and builds a TestMusic per entry with a digits-only
 * id, title and artist. Entries that pass both Constants checks are appended to mKWMusiclist, then
 * page_KW is advanced and mKWAdapter refreshed. A JSONException ends in KwParseErrorRunnable.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_util.Constants;
import com.kunminx.player.bean.base.BaseMusicItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class KwResultsRunnable implements Runnable {
    public final KwSearchCallback callback;
    public final String json;

    public KwResultsRunnable(KwSearchCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public final void run() {
        SearchFragment searchFragment = callback.fragment;
        // Both indicators are cleared first, so each outcome below only has to turn on the view it
        // needs; on success both stay hidden.
        searchFragment.mBinding.pbKwLoading.setVisibility(View.GONE);
        searchFragment.mBinding.noMusicKw.setVisibility(View.GONE);
        try {
            JSONArray jSONArray = new JSONObject(this.json).getJSONArray("abslist");
            ArrayList arrayList = new ArrayList();
            // An empty array, or a search key that isHideSong rejects, shows the empty-result view
            // and returns with page_KW left as it is.
            if (jSONArray == null || jSONArray.length() <= 0 || !Constants.isHideSong(searchFragment.searchKey)) {
                searchFragment.mBinding.noMusicKw.setVisibility(View.VISIBLE);
                return;
            }
            int i = 0;
            while (i < jSONArray.length()) {
                OK_TestAlbum.TestMusic testMusic = new OK_TestAlbum.TestMusic();
                testMusic.setType(BaseMusicItem.Type.KW);
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                // keep only the digits of the rid as the music id
                Matcher matcher = Pattern.compile("\\D").matcher(jSONObject.getString("MUSICRID"));
                testMusic.setMusicId(matcher.replaceAll("").trim());
                testMusic.setTitle(jSONObject.getString("SONGNAME"));
                // The url stays empty for now; a play click fetches it, and KwPlayRunnable stores
                // the reply as the url.
                testMusic.setUrl("");
                OK_TestAlbum.TestArtist testArtist = new OK_TestAlbum.TestArtist();
                testArtist.setName(jSONObject.getString("ARTIST"));
                testMusic.setArtist(testArtist);
                // A row rejected by the title or artist check is dropped, so a page can add fewer
                // rows than abslist holds, or none.
                if (Constants.isHideSong(jSONObject.getString("SONGNAME")) && Constants.isHideSinger(jSONObject.getString("ARTIST"))) {
                    arrayList.add(testMusic);
                }
                i++;
            }
            // Reached only after the whole page parses. A missing key in any row throws, and then
            // no row of this page is listed.
            searchFragment.mKWMusiclist.addAll(arrayList);
            // This advances even when every row of the page was filtered out.
            searchFragment.page_KW++;
            searchFragment.mKWAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            try {
                // This code is already on the UI thread, and runOnUiThread runs the runnable at
                // once when called from it.
                searchFragment.getActivity().runOnUiThread(new KwParseErrorRunnable(this));
            } catch (Exception ignored) {
            }
            e.printStackTrace();
        }
    }
}
