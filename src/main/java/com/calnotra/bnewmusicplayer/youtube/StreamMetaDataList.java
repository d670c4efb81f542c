/*
 * Holds the audio streams found for one item. The one-argument constructor gives an empty list
 * plus an error message instead.
 */
package com.calnotra.bnewmusicplayer.youtube;

import java.util.ArrayList;

public class StreamMetaDataList {

    public String errorMessage;
    public ArrayList<StreamMetaData> streamMetaDatas;

    /**
     * Leaves streamMetaDatas null, so it must be set before getDesiredStream or toString runs.
     */
    public StreamMetaDataList() {}

    public StreamMetaDataList(final String errorMessage) {

        this.streamMetaDatas = new ArrayList<>();

        this.errorMessage = errorMessage;

    }

    /**
     * Returns the first stream in list order, or null when the list is empty.
     */
    public final StreamMetaData getDesiredStream() {
        for (StreamMetaData streamMetaData : streamMetaDatas) {
            return streamMetaData;
        }
        return null;
    }

    @Override
    public final String toString() {
        final StringBuilder text = new StringBuilder();
        for (StreamMetaData streamMetaData : streamMetaDatas) {
            text.append(streamMetaData.toString());
            text.append("-----------------\n");
        }
        return text.toString();
    }

}
