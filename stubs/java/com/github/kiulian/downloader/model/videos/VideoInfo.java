// Stand-in for java-youtube-downloader's VideoInfo (only JitPack serves the library, not Maven
// Central): details and media formats of one video, from the stand-in server's answer.
package com.github.kiulian.downloader.model.videos;

import com.github.kiulian.downloader.model.videos.formats.AudioFormat;
import com.github.kiulian.downloader.model.videos.formats.VideoWithAudioFormat;

import java.util.List;

public class VideoInfo {

    private final VideoDetails details;
    private final List<AudioFormat> audioFormats;
    private final List<VideoWithAudioFormat> videoWithAudioFormats;

    public VideoInfo(VideoDetails details, List<AudioFormat> audioFormats,
                     List<VideoWithAudioFormat> videoWithAudioFormats) {
        this.details = details;
        this.audioFormats = audioFormats;
        this.videoWithAudioFormats = videoWithAudioFormats;
    }

    public VideoDetails details() {
        return details;
    }

    // Audio-only formats, in the server's order.
    public List<AudioFormat> audioFormats() {
        return audioFormats;
    }

    // Formats with video and audio, in the server's order.
    public List<VideoWithAudioFormat> videoWithAudioFormats() {
        return videoWithAudioFormats;
    }

    // Highest bitrate; null when there is no audio-only format.
    public AudioFormat bestAudioFormat() {
        AudioFormat best = null;
        for (AudioFormat format : audioFormats) {
            if (best == null || format.averageBitrate() > best.averageBitrate()) {
                best = format;
            }
        }
        return best;
    }

    // Highest picture; null when there is no format with video and audio.
    public VideoWithAudioFormat bestVideoWithAudioFormat() {
        VideoWithAudioFormat best = null;
        for (VideoWithAudioFormat format : videoWithAudioFormats) {
            if (best == null || format.height() > best.height()) {
                best = format;
            }
        }
        return best;
    }
}
