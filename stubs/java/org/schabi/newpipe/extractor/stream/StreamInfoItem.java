// Stand-in for NewPipe Extractor's StreamInfoItem (only JitPack serves the library, not Maven
// Central): one video of a search answer of the stand-in server.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.InfoItem;

public class StreamInfoItem extends InfoItem {

    private final String uploaderName;
    private final long duration;

    public StreamInfoItem(String url, String name, String uploaderName, long duration) {
        super(url, name);
        this.uploaderName = uploaderName;
        this.duration = duration;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    // Length in whole seconds, -1 when unknown.
    public long getDuration() {
        return duration;
    }
}
