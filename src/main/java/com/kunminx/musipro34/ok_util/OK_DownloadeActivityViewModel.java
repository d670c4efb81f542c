package com.kunminx.musipro34.ok_util;

import androidx.lifecycle.ViewModel;

public class OK_DownloadeActivityViewModel extends ViewModel {

}
