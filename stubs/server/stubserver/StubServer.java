// Stand-in server for the outside services the app calls, none of which can be reached here:
// Kuwo search (search.kuwo.cn/r.s) and play URLs (antiserver.kuwo.cn/anti.s), the rilds.com song
// page, the Jamendo track API (api.jamendo.com/v3.0/tracks/), YouTube search, music search,
// player (www.youtube.com, music.youtube.com, protocol in org.schabi.newpipe.extractor.NewPipe),
// suggestions (suggestqueries.google.com), thumbnails (i.ytimg.com) and /media/<id>.mp3 on any of
// these hosts. HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443; stubs/hosts and the trust store
// made by stubs/make-keys.sh point the real host names here. Every answer is computed from the
// song catalog (system property stub.catalog) and the request; media are silent MP3 bytes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    private static final char[] PASSWORD = "stubpass".toCharArray();
    // The request log lives in the system properties, so a second class loader (another
    // Robolectric sandbox) finds the server already running and shares its log.
    private static final String LOG_KEY = "stubserver.requests";
    private static final int YT_PAGE_SIZE = 10;
    private static final int MAX_MEDIA_SECONDS = 2;
    private static final Pattern MEDIA = Pattern.compile("/media/(\\d+)\\.mp3");
    private static final Pattern THUMB = Pattern.compile("/vi/([A-Za-z0-9_-]{11})/hqdefault\\.jpg");
    private static final Pattern RILDS = Pattern.compile("/song/215526588-(.*)/");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static StubServer running;

    /** One catalog row. */
    public static final class Song {
        public final String id, title, singer, album, videoId;
        public final int duration;

        Song(String[] f) {
            id = f[0]; title = f[1]; singer = f[2]; album = f[3];
            duration = Integer.parseInt(f[4].trim()); videoId = f[5].trim();
        }
    }

    private final List<Song> songs;
    private final List<String> log;

    private StubServer(List<Song> songs, List<String> log) {
        this.songs = songs;
        this.log = log;
    }

    /** Starts the server once (HTTP :80, HTTPS :443 on 127.0.0.1) and returns it; later calls return it too. */
    public static synchronized StubServer start() {
        if (running != null) {
            return running;
        }
        try {
            final List<Song> songs = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.catalog", "stubs/catalog.tsv")))) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    songs.add(new Song(line.split("\t")));
                }
            }
            @SuppressWarnings("unchecked")
            List<String> log = (List<String>) System.getProperties().get(LOG_KEY);
            if (log != null) {
                return running = new StubServer(Collections.unmodifiableList(songs), log);
            }
            log = Collections.synchronizedList(new ArrayList<>());
            final StubServer server = new StubServer(Collections.unmodifiableList(songs), log);
            final ExecutorService pool = Executors.newFixedThreadPool(6, r -> {
                final Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            final InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            final HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            final HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", server::handle);
                s.setExecutor(pool);
                s.start();
            }
            System.getProperties().put(LOG_KEY, log);
            return running = server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in server on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    /** The requests received so far, oldest first, each "METHOD scheme://host/path[?query]" as sent. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void clearRequests() {
        log.clear();
    }

    public List<Song> catalog() {
        return songs;
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        final KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keys.p12"))) {
            keys.load(in, PASSWORD);
        }
        final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        // The first TLS provider: under Robolectric that is Conscrypt, with which the JDK's own TLS
        // fails (its EC groups are looked up through Conscrypt).
        final SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            final URI uri = ex.getRequestURI();
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "localhost" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            final String base = (ex instanceof HttpsExchange ? "https" : "http") + "://" + host;
            log.add(ex.getRequestMethod() + " " + base + uri.getRawPath()
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            final Map<String, String> q = query(uri.getRawQuery());
            final String path = uri.getPath();
            Matcher m;
            if ((m = MEDIA.matcher(path)).matches()) {
                final Song s = byId(m.group(1));
                if (s == null) notFound(ex); else sendRange(ex, "audio/mpeg", mp3(s));
            } else if (host.equals("i.ytimg.com") && (m = THUMB.matcher(path)).matches()) {
                final Song s = byVideoId(m.group(1));
                // This stub answers the .jpg path with a 16x16 PNG sent as image/png, whereas
                // YouTube's real hqdefault.jpg thumbnails are 480x360 JPEG images.
                if (s == null) notFound(ex); else sendRange(ex, "image/png", png(s.videoId));
            } else if (host.equals("rilds.com") && (m = RILDS.matcher(path)).matches()) {
                rilds(ex, base, m.group(1));
            } else {
                switch (host + path) {
                    case "search.kuwo.cn/r.s": kuwoSearch(ex, q); break;
                    case "antiserver.kuwo.cn/anti.s": kuwoUrl(ex, base, q); break;
                    case "api.jamendo.com/v3.0/tracks/": jamendo(ex, base, uri, q); break;
                    case "www.youtube.com/youtubei/v1/search":
                    case "music.youtube.com/youtubei/v1/search": youtubeSearch(ex, q); break;
                    case "www.youtube.com/youtubei/v1/player": player(ex, base, q); break;
                    case "suggestqueries.google.com/complete/search": suggestions(ex, q); break;
                    default: notFound(ex);
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // Kuwo search: pn is the 0-based page, rn the page size. mobi=1 marks the load-more form.
    private void kuwoSearch(HttpExchange ex, Map<String, String> q) throws IOException {
        final List<Song> all = find(q.get("all"));
        final int rn = number(q.get("rn"), 20);
        final List<Map<String, Object>> rows = new ArrayList<>();
        for (Song s : page(all, number(q.get("pn"), 0) * rn, rn)) {
            if (q.containsKey("mobi")) {
                rows.add(map("MUSICRID", "MUSIC_" + s.id, "SONGNAME", s.title, "ARTIST", s.singer,
                        "ALBUM", s.album, "DURATION", String.valueOf(s.duration), "MVPIC", thumbnail(s)));
            } else {
                rows.add(map("NAME", s.title, "ARTIST", s.singer, "ALBUM", s.album, "ALBUMID", albumId(s),
                        "DC_TARGETID", s.id, "DURATION", String.valueOf(s.duration)));
            }
        }
        json(ex, map("TOTAL", String.valueOf(all.size()), "PN", q.getOrDefault("pn", "0"),
                "RN", String.valueOf(rn), "abslist", rows));
    }

    // Kuwo play URL: rid is the song id, bare or as MUSIC_<id>; the body is the URL alone.
    private void kuwoUrl(HttpExchange ex, String base, Map<String, String> q) throws IOException {
        final String rid = q.getOrDefault("rid", "");
        final Song s = byId(rid.startsWith("MUSIC_") ? rid.substring(6) : rid);
        if (s == null) notFound(ex);
        else send(ex, 200, "text/plain; charset=utf-8", media(base, s).getBytes(StandardCharsets.UTF_8));
    }

    // rilds: the query is the rest of the path; one page with every match.
    private void rilds(HttpExchange ex, String base, String query) throws IOException {
        final StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><title>")
                .append(escape(query)).append("</title></head><body>\n<ul class=\"playlist\">\n");
        for (Song s : find(query)) {
            html.append("<li><div class=\"playlist-name\"><span class=\"playlist-name-title\"><a href=\"")
                    .append(base).append("/song/").append(s.id).append("/\"><em>").append(escape(s.title))
                    .append("</em></a></span> <span class=\"playlist-name-artist\"><a href=\"")
                    .append(base).append("/artist/").append(escape(s.singer.replace(' ', '-'))).append("/\">")
                    .append(escape(s.singer)).append("</a></span></div><div class=\"playlist-btn\">")
                    .append("<a class=\"playlist-play\" data-url=\"").append(escape(media(base, s)))
                    .append("\">Play</a></div></li>\n");
        }
        html.append("</ul>\n</body></html>\n");
        send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    // Jamendo tracks: limit/offset paging; "next" repeats the request with the next offset.
    private void jamendo(HttpExchange ex, String base, URI uri, Map<String, String> q) throws IOException {
        // This stub answers without any client_id in the query, whereas the real Jamendo v3.0 API
        // refuses requests that lack one.
        final List<Song> all = find(q.get("search"));
        final int limit = number(q.get("limit"), 10);
        final int offset = number(q.get("offset"), 0);
        final List<Map<String, Object>> results = new ArrayList<>();
        for (Song s : page(all, offset, limit)) {
            results.add(map("id", s.id, "name", s.title, "duration", s.duration, "artist_name", s.singer,
                    "album_name", s.album, "album_image", thumbnail(s), "audio", media(base, s)));
        }
        String next = "";
        if (offset + limit < all.size()) {
            final String raw = uri.getRawQuery();
            next = base + uri.getRawPath() + "?" + (raw.matches("(.*&)?offset=[^&]*(&.*)?")
                    ? raw.replaceFirst("(^|&)offset=[^&]*", "$1offset=" + (offset + limit))
                    : raw + "&offset=" + (offset + limit));
        }
        json(ex, map("headers", map("status", "success", "code", 0, "error_message", "", "warnings", "",
                "results_count", results.size(), "next", next), "results", results));
    }

    // YouTube video and music search: "page" is the index of the first item (the nextPage cursor).
    private void youtubeSearch(HttpExchange ex, Map<String, String> q) throws IOException {
        final List<Song> all = find(q.get("query"));
        // This stub pages by a plain item index taken from the "page" query parameter, and it
        // accepts any request method. YouTube's real youtubei search takes a POST with a JSON body
        // and pages with opaque continuation tokens.
        final int from = number(q.get("page"), 0);
        final List<Map<String, Object>> items = new ArrayList<>();
        for (Song s : page(all, from, YT_PAGE_SIZE)) {
            items.add(map("id", s.videoId, "title", s.title, "uploader", s.singer, "duration", s.duration,
                    "thumbnail", thumbnail(s)));
        }
        json(ex, map("items", items, "nextPage", from + YT_PAGE_SIZE < all.size() ? String.valueOf(from + YT_PAGE_SIZE) : null));
    }

    // YouTube stream info: one MP3 audio stream; no video streams (the server has no video).
    private void player(HttpExchange ex, String base, Map<String, String> q) throws IOException {
        // This stub looks the video up by a videoId query parameter and answers with a flat JSON
        // of audioStreams and videoStreams, holding one MP3 URL on this server. YouTube's real
        // player endpoint takes a POST with a JSON body and answers with videoDetails and
        // streamingData.
        final Song s = byVideoId(q.getOrDefault("videoId", ""));
        if (s == null) {
            notFound(ex);
            return;
        }
        json(ex, map("id", s.videoId, "title", s.title, "uploader", s.singer, "duration", s.duration,
                "audioStreams", List.of(map("url", media(base, s), "format", "mp3", "bitrate", 128000)),
                "videoStreams", List.of()));
    }

    // Suggestions: the distinct matching titles and singers, in catalog order, at most 8.
    private void suggestions(HttpExchange ex, Map<String, String> q) throws IOException {
        final String key = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        final Set<String> out = new LinkedHashSet<>();
        for (Song s : songs) {
            for (String text : new String[]{s.title, s.singer}) {
                if (!key.isEmpty() && out.size() < 8 && text.toLowerCase(Locale.ROOT).contains(key)) {
                    out.add(text);
                }
            }
        }
        // This stub answers with a plain JSON object holding a "suggestions" array. The real
        // suggestqueries endpoint, called with client=youtube, answers with a JavaScript callback
        // wrapping a nested array.
        json(ex, map("query", q.getOrDefault("q", ""), "suggestions", new ArrayList<>(out)));
    }

    private List<Song> find(String query) {
        final String key = query == null ? "" : query.toLowerCase(Locale.ROOT);
        return key.isEmpty() ? List.of() : songs.stream()
                .filter(s -> s.title.toLowerCase(Locale.ROOT).contains(key) || s.singer.toLowerCase(Locale.ROOT).contains(key))
                .collect(Collectors.toList());
    }

    private Song byId(String id) {
        return songs.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null);
    }

    private Song byVideoId(String id) {
        return songs.stream().filter(s -> s.videoId.equals(id)).findFirst().orElse(null);
    }

    private static <T> List<T> page(List<T> all, int from, int size) {
        final int start = Math.min(Math.max(from, 0), all.size());
        return all.subList(start, Math.min(all.size(), start + Math.max(size, 0)));
    }

    private static String media(String base, Song s) {
        return base + "/media/" + s.id + ".mp3";
    }

    private static String thumbnail(Song s) {
        return "https://i.ytimg.com/vi/" + s.videoId + "/hqdefault.jpg";
    }

    private static String albumId(Song s) {
        return String.valueOf(100000 + Math.floorMod(s.album.hashCode(), 900000));
    }

    private static Map<String, String> query(String raw) {
        final Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                final int eq = pair.indexOf('=');
                final String k = eq < 0 ? pair : pair.substring(0, eq);
                q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static int number(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, Object> map(Object... kv) {
        final Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    // ID3v2.3 tag (TIT2, TPE1), then silent MPEG-1 Layer III frames (128 kbps, 44.1 kHz, 417 bytes
    // each, zero side info and main data) for the song's duration, capped at MAX_MEDIA_SECONDS.
    static byte[] mp3(Song s) {
        final ByteArrayOutputStream frames = new ByteArrayOutputStream();
        for (String[] f : new String[][]{{"TIT2", s.title}, {"TPE1", s.singer}}) {
            final byte[] text = f[1].getBytes(StandardCharsets.ISO_8859_1);
            frames.writeBytes(f[0].getBytes(StandardCharsets.ISO_8859_1));
            frames.writeBytes(ByteBuffer.allocate(4).putInt(text.length + 1).array());
            frames.writeBytes(new byte[]{0, 0, 0});   // flags, encoding ISO-8859-1
            frames.writeBytes(text);
        }
        final int size = frames.size();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{'I', 'D', '3', 3, 0, 0,
                (byte) (size >> 21 & 0x7F), (byte) (size >> 14 & 0x7F), (byte) (size >> 7 & 0x7F), (byte) (size & 0x7F)});
        out.writeBytes(frames.toByteArray());
        final byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = (byte) 0x64;
        final int count = (int) Math.ceil(Math.min(s.duration, MAX_MEDIA_SECONDS) * 44100 / 1152.0);
        for (int i = 0; i < count; i++) {
            out.writeBytes(frame);
        }
        return out.toByteArray();
    }

    // A 16x16 PNG in one colour taken from the video id.
    static byte[] png(String seed) {
        final int w = 16, rgb = seed.hashCode();
        final byte[] raw = new byte[w * (1 + 3 * w)];
        for (int i = 0; i < raw.length; i++) {
            final int x = i % (1 + 3 * w);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        final ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        final CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void json(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    // Whole body (200) or the part a "Range: bytes=a-[b]" / "bytes=-n" header asks for (206, 416).
    private static void sendRange(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        final String range = ex.getRequestHeaders().getFirst("Range");
        final Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
            send(ex, 200, type, body);
            return;
        }
        final long len = body.length;
        long from, to = len - 1;
        if (m.group(1).isEmpty()) {
            from = Math.max(0, len - Long.parseLong(m.group(2)));
        } else {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
        }
        if (from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        send(ex, 206, type, Arrays.copyOfRange(body, (int) from, (int) to + 1));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        final Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            h.set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
