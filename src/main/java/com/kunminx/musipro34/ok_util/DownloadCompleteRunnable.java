package com.kunminx.musipro34.ok_util;

class DownloadCompleteRunnable implements Runnable {
    @Override
    public void run() {
        ToastUtils.show("Download Complete");
    }
}
