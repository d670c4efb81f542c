/*
 * Holds two LiveData flags for the main activity; openDrawer starts without a value, while
 * allowDrawerOpen starts as true.
 */
package com.kunminx.musipro34.ok_bridge.ok_state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class OK_MainActivityViewModel extends ViewModel {

    public final MutableLiveData<Boolean> openDrawer = new MutableLiveData<>();
    public final MutableLiveData<Boolean> allowDrawerOpen = new MutableLiveData<>();

    public OK_MainActivityViewModel() {
        // MutableLiveData.setValue must run on the main thread, so this model has to be built
        // there.
        allowDrawerOpen.setValue(true);
    }

}
