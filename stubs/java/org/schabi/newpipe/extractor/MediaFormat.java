// Stand-in for NewPipe Extractor's MediaFormat (only JitPack serves the library, not Maven
// Central): the container of a stream, named by the "format" member of the server's answer.
package org.schabi.newpipe.extractor;

public enum MediaFormat {
    MPEG_4("mp4", false),
    WEBM("webm", false),
    v3GPP("3gp", false),
    M4A("m4a", true),
    WEBMA("webm", true),
    MP3("mp3", true),
    OPUS("opus", true);

    private final String suffix;
    private final boolean audio;

    MediaFormat(String suffix, boolean audio) {
        this.suffix = suffix;
        this.audio = audio;
    }

    // The audio or video format with this file suffix, or null when there is none.
    public static MediaFormat fromSuffix(String suffix, boolean audio) {
        for (MediaFormat format : values()) {
            if (format.audio == audio && format.suffix.equalsIgnoreCase(suffix)) {
                return format;
            }
        }
        return null;
    }
}
