package com.kunminx.musipro34.ok_youtube;

import java.util.ArrayList;

public class OK_StreamMetaDataList {

    public String errorMessage;
    public ArrayList<OK_StreamMetaData> streamMetaDatas;

    public OK_StreamMetaDataList() {}

    /**
     * Error form: an empty, non-null stream list plus the message, so callers can test isEmpty
     * without a null check.
     */
    public OK_StreamMetaDataList(final String errorMessage) {

        this.errorMessage = null;
        this.streamMetaDatas = new ArrayList<>();

        this.errorMessage = errorMessage;

    }

    /**
     * Returns the first stream, or null when the list is empty.
     */
    public final OK_StreamMetaData getDesiredStream() {
        for (OK_StreamMetaData datas : streamMetaDatas) {
            return datas;
        }
        return null;
    }

    @Override
    public final String toString() {
        final StringBuilder s = new StringBuilder();
        for (OK_StreamMetaData datas : streamMetaDatas) {
            s.append(datas.toString());
            s.append("-----------------\n");
        }
        return s.toString();
    }

}
