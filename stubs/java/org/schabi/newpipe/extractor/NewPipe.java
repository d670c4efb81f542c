// Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor), which only JitPack serves, not
// Maven Central. It keeps the Downloader given to init; every request of the stand-in goes
// through that Downloader (the app's OkHttpDownloader) to the stand-in server, using the protocol
// below. Nothing is answered from inside the app. The server has one catalog, so the
// Localization and ContentCountry given to init are not sent.
//
// PROTOCOL (shared with the java-youtube-downloader stand-in, com.github.kiulian.downloader)
//
// All requests are HTTP GET without a body. Parameter values are URL-encoded UTF-8
// (java.net.URLEncoder: a space is sent as '+'). Every answer is a JSON object, UTF-8,
// status 200. Status 404 on the player path means "no such video" (ContentNotAvailableException);
// any other status than 200 is an error (ExtractionException; OkHttpDownloader turns 429 into
// ReCaptchaException). Unknown members in an answer are ignored; extra request parameters may be
// ignored by the server.
//
// 1. Video search (YTFragment, YTFragment2: NewPipeVideoBySearch)
//      GET https://www.youtube.com/youtubei/v1/search?query=<q>[&page=<cursor>]
// 2. Music search, songs only (YTMusicFragment: NewPipeService.getMusicResult)
//      GET https://music.youtube.com/youtubei/v1/search?query=<q>&filter=songs[&page=<cursor>]
//    Without "page" the server answers the first page. Answer of 1 and 2:
//      {"items": [ {"id": "<video id>",          video id, characters [A-Za-z0-9_-] only
//                   "title": "<song title>",
//                   "uploader": "<artist / channel name>",
//                   "duration": <whole seconds, -1 if unknown>,
//                   "thumbnail": "<image url>"}, ...],   optional; the app builds
//                                                        https://i.ytimg.com/vi/<id>/hqdefault.jpg
//       "nextPage": "<cursor>" | null}
//    "nextPage" is an opaque string chosen by the server (e.g. the index of the next page); the
//    client sends it back unchanged as "page" to get the next page. null, "" or a missing member
//    means there is no further page. The page size and the matching (e.g. query matched
//    case-insensitively on title and uploader) are the server's; the app drops items of 600 s or
//    longer and blocked titles/uploaders itself.
// 3. Suggestions while typing (MainFragment: NewPipeService.getSuggestion)
//      GET https://suggestqueries.google.com/complete/search?client=youtube&ds=yt&q=<q>
//    Answer: {"query": "<q>", "suggestions": ["<text>", ...]}   (shown in this order)
// 4. Stream info of one video (NewPipe StreamInfo.getInfo; java-youtube-downloader
//    YoutubeDownloader.getVideoInfo)
//      GET https://www.youtube.com/youtubei/v1/player?videoId=<id>
//    Answer: {"id": "<id>", "title": "<title>", "uploader": "<artist / channel name>",
//             "duration": <whole seconds>,
//             "audioStreams": [ {"url": "<media url>", "format": "m4a"|"webm"|"mp3"|"opus",
//                                "bitrate": <bits per second>}, ...],
//             "videoStreams": [ {"url": "<media url>", "format": "mp4"|"webm"|"3gp",
//                                "height": <pixels>}, ...]}
//    audioStreams are audio only; videoStreams carry video and audio together. Both lists are
//    kept in server order: the NewPipe path plays/downloads audioStreams[0] and videoStreams[0];
//    java-youtube-downloader's audioFormats() is audioStreams[0..], its bestAudioFormat() the
//    highest "bitrate", its bestVideoWithAudioFormat() the highest "height". The media URLs are
//    used as given (played by ExoPlayer, downloaded by FileDownloader / DownloadManager).
//    An unknown id answers 404.
//
// The page requests of 1 and 2 repeat the first request's URL with "&page=<cursor>" appended.
// The link URLs the app sees (not requested): https://www.youtube.com/watch?v=<id> (stream),
// https://www.youtube.com/results?search_query=<q> and https://music.youtube.com/search?q=<q>.
package org.schabi.newpipe.extractor;

import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class NewPipe {

    private static Downloader downloader;

    private NewPipe() {
    }

    public static void init(Downloader d, Localization l, ContentCountry c) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    // Stand-in helper: GET url through the Downloader and parse the JSON answer (see PROTOCOL).
    public static JSONObject getJson(String url) throws IOException, ExtractionException {
        if (downloader == null) {
            throw new ExtractionException("NewPipe.init was not called");
        }
        final Response response = downloader.get(url);
        if (response.responseCode() == 404) {
            throw new ContentNotAvailableException("Not found: " + url);
        }
        if (response.responseCode() != 200) {
            throw new ExtractionException("HTTP " + response.responseCode() + " for " + url);
        }
        try {
            return new JSONObject(response.responseBody());
        } catch (JSONException | NullPointerException e) {
            throw new ParsingException("Bad JSON from " + url, e);
        }
    }

    // Stand-in helper: URL-encode a parameter value (UTF-8).
    public static String encode(String value) throws ParsingException {
        if (value == null) {
            throw new ParsingException("Missing parameter value");
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new ParsingException("UTF-8 not supported", e);
        }
    }
}
