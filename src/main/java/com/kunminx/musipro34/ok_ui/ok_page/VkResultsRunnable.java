/*
 * Fills the VK result list on the UI thread from the playlist items VkSearchCallback selected.
 * Each item becomes a VK TestMusic whose url, title and artist come from CSS selections. Items
 * that pass both Constants checks are appended to mVKMusiclist. The adapter is then pointed at
 * that list and set on rvVk again.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.view.View;

import com.kunminx.architecture.ui.adapter.BaseBindingAdapter;
import com.kunminx.musipro34.ok_data.ok_bean.OK_TestAlbum;
import com.kunminx.musipro34.ok_util.Constants;
import com.kunminx.player.bean.base.BaseArtistItem;
import com.kunminx.player.bean.base.BaseMusicItem;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class VkResultsRunnable implements Runnable {
    public final Elements elements;
    public final VkSearchCallback callback;

    public VkResultsRunnable(VkSearchCallback callback, Elements elements) {
        this.callback = callback;
        this.elements = elements;
    }

    @Override
    public final void run() {
        SearchFragment fragment = this.callback.fragment;
        fragment.mBinding.pbSearchLoading.setVisibility(View.GONE);
        fragment.mBinding.noMusicVk.setVisibility(View.GONE);
        // A search key that isHideSong rejects skips every item and shows the empty view, yet the
        // adapter below is still refreshed with whatever the list already held.
        if (Constants.isHideSong(fragment.searchKey)) {
            int i = 0;
            // An empty selection adds nothing and leaves noMusicVk hidden, because it is only
            // shown in the else branch.
            while (i < this.elements.size()) {
                Element element = this.elements.get(i);
                BaseArtistItem baseArtistItem = new OK_TestAlbum.TestArtist();
                // jsoup's attr and text give an empty string when nothing matches, so an item
                // missing these parts yields empty fields, not an exception.
                String url = element.select("div.playlist-btn a.playlist-play").attr("data-url");
                String title = element.select("div.playlist-name span.playlist-name-title a em").text();
                String artistName = element.select("div.playlist-name span.playlist-name-artist a").text();
                baseArtistItem.setName(artistName);
                BaseMusicItem vkMusic = new OK_TestAlbum.TestMusic();
                vkMusic.setType(BaseMusicItem.Type.VK);
                vkMusic.setArtist(baseArtistItem);
                vkMusic.setUrl(url);
                vkMusic.setTitle(title);
                if ((Constants.isHideSong(title)) && (Constants.isHideSinger(artistName))) {
                    // Nothing here clears the list, so rows from earlier calls stay ahead of
                    // these.
                    fragment.mVKMusiclist.add(vkMusic);
                }
                i++;
            }
        } else fragment.mBinding.noMusicVk.setVisibility(View.VISIBLE);
        BaseBindingAdapter vkAdapter = fragment.mvkAdapter;
        // The adapter gets the fragment's own list object, so later changes to mVKMusiclist appear
        // after the next notify.
        vkAdapter.mList = fragment.mVKMusiclist;
        fragment.mBinding.rvVk.setAdapter(vkAdapter);
        fragment.mvkAdapter.notifyDataSetChanged();
    }
}
