/*
 * An empty ViewModel subclass that adds no state or behaviour.
 */
package com.kunminx.musipro34.ok_bridge.ok_request;

import androidx.lifecycle.ViewModel;

public class OK_MusicRequestViewModel extends ViewModel {
}
