/*
 * A ViewModel that declares no fields, so it exposes no state to observers.
 */
package com.kunminx.musipro34.ok_bridge.ok_state;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

public class OK_DrawerViewModel extends ViewModel {

    public OK_DrawerViewModel() {
        new ObservableField<>();
    }


}
