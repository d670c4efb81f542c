/*
 * A ViewModel with no fields; its constructor builds two observables but keeps neither, so it
 * exposes no state.
 */
package com.kunminx.musipro34.ok_bridge.ok_state;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

public class OK_MainViewModel extends ViewModel {

    public OK_MainViewModel() {
        new ObservableBoolean();
        new ObservableField<>();
    }

}
