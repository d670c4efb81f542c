package com.calnotra.bnewmusicplayer.youtube;

import android.net.Uri;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * One audio stream: its playable URI and container format, and the StreamInfo it came from.
 */
public class StreamMetaData {

    public Uri uri;
    public MediaFormat format;
    public StreamInfo streamInfo;

    @Override
    public final String toString() {
        return "URI:  " + uri + "\nFORMAT:  " + format + "\n";
    }

}
