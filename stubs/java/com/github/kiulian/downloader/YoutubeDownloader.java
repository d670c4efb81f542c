// Stand-in for java-youtube-downloader (com.github.kiulian.downloader), which only JitPack serves,
// not Maven Central. getVideoInfo asks the stand-in server for one video over HttpURLConnection:
// GET https://www.youtube.com/youtubei/v1/player?videoId=<id>, the stream-info request of the
// protocol written in org.schabi.newpipe.extractor.NewPipe (404 = unknown video).
package com.github.kiulian.downloader;

import com.github.kiulian.downloader.downloader.request.RequestVideoInfo;
import com.github.kiulian.downloader.downloader.response.Response;
import com.github.kiulian.downloader.model.videos.VideoDetails;
import com.github.kiulian.downloader.model.videos.VideoInfo;
import com.github.kiulian.downloader.model.videos.formats.AudioFormat;
import com.github.kiulian.downloader.model.videos.formats.VideoWithAudioFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class YoutubeDownloader {

    private static final String PLAYER_URL = "https://www.youtube.com/youtubei/v1/player?videoId=";

    // Blocking; failures come back as a Response whose ok() is false.
    public Response<VideoInfo> getVideoInfo(RequestVideoInfo request) {
        try {
            // Reads a flat JSON with audioStreams and videoStreams, keeping only each entry's url
            // and bitrate or height; the real library instead reads the formats under
            // streamingData in YouTube's player response, with many more fields per format and
            // signature deciphering, which this stub does not do.
            final JSONObject json = new JSONObject(get(PLAYER_URL + URLEncoder.encode(request.getVideoId(), "UTF-8")));
            final List<AudioFormat> audios = new ArrayList<>();
            final JSONArray audioStreams = json.optJSONArray("audioStreams");
            for (int i = 0; audioStreams != null && i < audioStreams.length(); i++) {
                final JSONObject s = audioStreams.getJSONObject(i);
                audios.add(new AudioFormat(s.getString("url"), s.optInt("bitrate")));
            }
            final List<VideoWithAudioFormat> videos = new ArrayList<>();
            final JSONArray videoStreams = json.optJSONArray("videoStreams");
            for (int i = 0; videoStreams != null && i < videoStreams.length(); i++) {
                final JSONObject s = videoStreams.getJSONObject(i);
                videos.add(new VideoWithAudioFormat(s.getString("url"), s.optInt("height")));
            }
            final VideoDetails details = new VideoDetails(json.optString("uploader"), json.optString("title"));
            return Response.from(new VideoInfo(details, audios, videos));
        } catch (Exception e) {
            return Response.error(e);
        }
    }

    private static String get(String url) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            final int code = connection.getResponseCode();
            if (code == 404) {
                throw new IOException("Video not found: " + url);
            }
            if (code != 200) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                final byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
