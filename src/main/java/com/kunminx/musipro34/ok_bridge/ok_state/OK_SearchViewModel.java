/*
 * Holds search screen state; the search binding observes initTabAndPage and sets up the tabs and
 * pager once it turns true.
 */
package com.kunminx.musipro34.ok_bridge.ok_state;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

public class OK_SearchViewModel extends ViewModel {

    public final ObservableBoolean initTabAndPage = new ObservableBoolean();
    public final ObservableField pageAssetPath = new ObservableField<String>();

}
