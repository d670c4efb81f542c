/*
 * Callback that receives the text of a tapped search history row.
 */
package com.calnotra.bnewmusicplayer.searchfragment;

public  interface IOnItemClickListener {
    void onItemClick(String historyInfo);
}
