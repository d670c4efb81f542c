// Stand-in for NewPipe Extractor's StreamInfo (only JitPack serves the library, not Maven
// Central). getInfo asks the stand-in server for one video:
// GET https://www.youtube.com/youtubei/v1/player?videoId=<id> (protocol in NewPipe).
package org.schabi.newpipe.extractor.stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StreamInfo {

    private final String name;
    private final String uploaderName;
    private final List<AudioStream> audioStreams;
    private final List<VideoStream> videoStreams;

    private StreamInfo(String name, String uploaderName, List<AudioStream> audioStreams,
                       List<VideoStream> videoStreams) {
        this.name = name;
        this.uploaderName = uploaderName;
        this.audioStreams = audioStreams;
        this.videoStreams = videoStreams;
    }

    /**
     * Whatever service is passed, this stub only takes the id from the service's link factory and
     * reads one YouTube player URL. NewPipe's StreamInfo.getInfo instead runs that service's own
     * stream extractor. This stub also keeps just the title, the uploader and the two stream
     * lists.
     */
    public static StreamInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        final String id = service.getStreamLHFactory().getId(url);
        final JSONObject json = NewPipe.getJson(
                "https://www.youtube.com/youtubei/v1/player?videoId=" + NewPipe.encode(id));
        final List<AudioStream> audios = new ArrayList<>();
        for (JSONObject s : objects(json.optJSONArray("audioStreams"), url)) {
            audios.add(new AudioStream(s.optString("url"), MediaFormat.fromSuffix(s.optString("format"), true)));
        }
        final List<VideoStream> videos = new ArrayList<>();
        for (JSONObject s : objects(json.optJSONArray("videoStreams"), url)) {
            videos.add(new VideoStream(s.optString("url"), MediaFormat.fromSuffix(s.optString("format"), false)));
        }
        return new StreamInfo(json.optString("title"), json.optString("uploader"), audios, videos);
    }

    // The objects of a stream list; each must carry a "url".
    private static List<JSONObject> objects(JSONArray array, String url) throws ParsingException {
        final List<JSONObject> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject o = array.optJSONObject(i);
                if (o == null || o.optString("url").isEmpty()) {
                    throw new ParsingException("Stream without url for " + url);
                }
                list.add(o);
            }
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }
}
