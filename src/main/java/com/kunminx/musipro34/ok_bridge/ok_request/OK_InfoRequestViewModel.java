/*
 * A ViewModel whose single public use-case field nothing here assigns, so it stays null.
 */
package com.kunminx.musipro34.ok_bridge.ok_request;

import androidx.lifecycle.ViewModel;

import com.kunminx.musipro34.ok_data.ok_usecase.OK_TestUseCase;

public class OK_InfoRequestViewModel extends ViewModel {
    public OK_TestUseCase mTestUseCase;
}
