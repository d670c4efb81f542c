package com.kunminx.musipro34.ok_youtube;

import android.net.Uri;

import org.schabi.newpipe.extractor.MediaFormat;

/**
 * One audio stream: its playable URI and container format.
 */
public class OK_StreamMetaData {

    public Uri uri;
    public MediaFormat format;

    @Override
    public final String toString() {
        return "URI:  " + uri + "\nFORMAT:  " + format + "\n";
    }

}
