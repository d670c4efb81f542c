// Stand-in for NewPipe Extractor's ServiceList (only JitPack serves the library, not Maven
// Central). The one service here is YouTube, backed by the stand-in server (see NewPipe).
package org.schabi.newpipe.extractor;

public final class ServiceList {

    public static final StreamingService YouTube = new StreamingService();

    private ServiceList() {
    }
}
