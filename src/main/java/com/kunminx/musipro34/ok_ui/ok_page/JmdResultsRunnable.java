/*
 * Parses one JSON search response on the UI thread, stores headers.next as the fragment's next
 * URL, adds filtered TestMusic rows to mJMDMusiclist and refreshes the adapter. Rows are only
 * appended here, so successive pages accumulate. page_jmd counts each response parsed without
 * error.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_util.Constants;
import com.kunminx.player.bean.base.BaseMusicItem;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JmdResultsRunnable implements Runnable {
    public final JmdSearchCallback callback;
    public final String json;

    public JmdResultsRunnable(JmdSearchCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public final void run() {
        SearchFragment searchFragment = this.callback.fragment;
        try {
            // results is read before headers.next. A response missing next therefore throws after
            // parsing results but before any row is added, and jmdUrl keeps its old value.
            JSONArray jSONArray = new JSONObject(json).getJSONArray("results");
            searchFragment.jmdUrl = new JSONObject(json).getJSONObject("headers").getString("next");
            searchFragment.mBinding.pbJmdLoading.setVisibility(View.GONE);
            searchFragment.mBinding.noMusicJmd.setVisibility(View.GONE);
            // When the search key fails this check, the whole page is skipped and the empty view
            // shown. The adapter is still notified and page_jmd still advances.
            if (Constants.isHideSong(searchFragment.searchKey)) {
                int i = 0;
                while (i < jSONArray.length()) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    OK_TestAlbum.TestMusic testMusic = new OK_TestAlbum.TestMusic();
                    OK_TestAlbum.TestArtist testArtist = new OK_TestAlbum.TestArtist();
                    // mask profanity in title and artist name
                    String string = jSONObject.getString("name");
                    // Matching ignores case and requires word breaks, so "Hell yeah" becomes " *
                    // yeah" while "Hello" and "Shell" stay unchanged.
                    String replaceAll = Pattern.compile("(?i)\\b(f\\*{0,3}u?c?k[a-z]*|shit|hell)\\b").matcher(string).replaceAll(" * ");
                    String string2 = jSONObject.getString("artist_name");
                    String replaceAll2 = Pattern.compile("(?i)\\b(f\\*{0,3}u?c?k[a-z]*|shit|hell)\\b").matcher(string2).replaceAll(" * ");
                    String string3 = jSONObject.getString("album_image");
                    String string4 = jSONObject.getString("audio");
                    testArtist.setName(replaceAll2);
                    testMusic.setType(BaseMusicItem.Type.VK);
                    testMusic.setArtist(testArtist);
                    testMusic.setUrl(string4);
                    testMusic.setCoverImg(string3);
                    testMusic.setTitle(replaceAll);
                    // The masked title is checked again, and each row that fails is dropped.
                    if (Constants.isHideSong(replaceAll)) {
                        searchFragment.mJMDMusiclist.add(testMusic);
                    }
                    i++;
                }

            } else {
                searchFragment.mBinding.noMusicJmd.setVisibility(View.VISIBLE);
            }
            searchFragment.mjmdAdapter.notifyDataSetChanged();
            searchFragment.page_jmd++;
            // Counts every row gathered so far, so the empty view shows only when no page has
            // produced a row yet.
            if (searchFragment.mJMDMusiclist.size() <= 0) {
                searchFragment.mBinding.noMusicJmd.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // On any parse error the rows listed so far stay, and the empty view shows only when
            // there are none.
            searchFragment.mBinding.pbJmdLoading.setVisibility(View.GONE);
            // A throw partway through the loop keeps the rows already added from this page, and
            // page_jmd is not advanced.
            searchFragment.mjmdAdapter.notifyDataSetChanged();
            if (searchFragment.mJMDMusiclist.size() <= 0) {
                searchFragment.mBinding.noMusicJmd.setVisibility(View.VISIBLE);
            }
        }
    }
}
