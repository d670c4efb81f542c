/*
 * Adapts the NewPipe extractor's HTTP abstraction to OkHttp. Calling init builds one shared
 * downloader whose client has a 30-second read timeout. Each execute call turns an extractor
 * Request into an OkHttp request, runs it on the calling thread and maps the reply back into an
 * extractor Response. A 429 status is turned into a ReCaptchaException instead of a normal
 * response.
 */
package com.calnotra.bnewmusicplayer.youtube;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

public class OkHttpDownloader extends Downloader {

    /**
     * Stays null until init runs; each later init call replaces it with a fresh client.
     */
    public static OkHttpDownloader instance;

    public final OkHttpClient client;

    public OkHttpDownloader(final OkHttpClient.Builder builder) {

        // Only the read timeout is set here; all other settings come from the supplied builder.
        this.client = builder.readTimeout(30, TimeUnit.SECONDS).build();

    }

    public static synchronized void init() {

        instance = new OkHttpDownloader(new OkHttpClient.Builder());

    }

    @Override
    public final Response execute(final Request request)
            throws IOException, ReCaptchaException {

        final String httpMethod = request.httpMethod;
        final String url = request.url;
        final Map<String, List<String>> headers = request.headers;
        final byte[] dataToSend = request.dataToSend;

        RequestBody requestBody = null;
        if (dataToSend != null) {
            // Passing a null media type adds no Content-Type from the body, and a null dataToSend
            // leaves the body null, which OkHttp allows only for methods that take no body.
            requestBody = RequestBody.create(null, dataToSend);
        }

        // The fixed User-Agent is added first so a caller header of the same name replaces it: a
        // single value through header(), several values through removeHeader then addHeader.
        final okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder()
                .method(httpMethod, requestBody)
                .url(url)
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; rv:78.0) Gecko/20100101 Firefox/78.0");

        for (final Map.Entry<String, List<String>> pair : headers.entrySet()) {

            final String headerName = pair.getKey();
            final List<String> headerValueList = pair.getValue();

            // For example, Accept with values a and b yields two Accept lines; an empty list adds
            // nothing.
            if (headerValueList.size() > 1) {

                requestBuilder.removeHeader(headerName);

                for (final String headerValue : headerValueList) {
                    requestBuilder.addHeader(headerName, headerValue);
                }

            } else if (headerValueList.size() == 1) {

                requestBuilder.header(headerName, headerValueList.get(0));

            }

        }

        // Blocks the calling thread until the response headers arrive.
        final okhttp3.Response response = client.newCall(requestBuilder.build()).execute();

        if (response.code() == 429) {

            // Closing before the throw releases the connection, since the caller never receives
            // this response.
            response.close();

            throw new ReCaptchaException("reCaptcha Challenge requested", url);

        }

        final ResponseBody body = response.body();
        String responseBodyToReturn = null;

        if (body != null) {
            // string() reads the whole body into memory and closes it.
            responseBodyToReturn = body.string();
        }

        // OkHttp follows redirects by default, so this is the URL of the final hop, not
        // necessarily the one requested.
        final String latestUrl = response.request().url().toString();

        return new Response(response.message(), responseBodyToReturn, response.headers().toMultimap(),
                latestUrl, response.code());

    }

}
