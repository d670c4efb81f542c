package com.calnotra.bnewmusicplayer.youtube;

/**
 * Receives the result of GetVideoStreamTask on the UI thread.
 */
public interface GetDesiredStreamListener {

    void onGetDesiredStream(StreamMetaData streamMetaData);

    void onGetDesiredStreamError(String errorMessage);

}
