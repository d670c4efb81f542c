package com.kunminx.musipro34.ok_youtube;

/**
 * Receives the result of OK_GetVideoStreamTask on the UI thread.
 */
public interface OK_GetDesiredStreamListener {

    void onGetDesiredStream(OK_StreamMetaData o);

    void onGetDesiredStreamError();

}
