/*
 * Fixes the album base's generic parameters with nested music and artist types that add no members
 * of their own.
 */
package com.kunminx.musipro34.ok_data.ok_bean;

import com.kunminx.player.bean.base.BaseAlbumItem;
import com.kunminx.player.bean.base.BaseArtistItem;
import com.kunminx.player.bean.base.BaseMusicItem;

public class OK_TestAlbum extends BaseAlbumItem<OK_TestAlbum.TestMusic, OK_TestAlbum.TestArtist> {
    public static class TestMusic extends BaseMusicItem<TestArtist> {
    }

    public static class TestArtist extends BaseArtistItem {
    }
}
