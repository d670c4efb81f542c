/*
 * Wraps NewPipe Extractor for the YouTube service. A lazily made singleton sets up NewPipe's
 * downloader, localization and country on first use. The instance then resolves a video URL to its
 * audio streams, runs YouTube Music song searches and fetches search suggestions. Stream loading
 * reports failures as a StreamMetaDataList carrying a message, searches return null, and
 * suggestions throw. Calling get() first ensures NewPipe.init has run before any extractor work.
 */
package com.calnotra.bnewmusicplayer.youtube;

import android.net.Uri;
import android.util.Log;


import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;

public class NewPipeService {

    /**
     * Shared instance, created by the first get() call.
     */
    public static NewPipeService instance;

    public final StreamingService streamingService;

    public NewPipeService(StreamingService streamingService) {
        this.streamingService = streamingService;
    }

    /**
     * Synchronized, so two threads cannot both see null and build two instances. The first call
     * builds the YouTube service and runs initNewPipe.
     */
    public static synchronized NewPipeService get() {
        if (instance == null) {
            instance = new NewPipeService(ServiceList.YouTube);
            initNewPipe();
        }
        return instance;
    }

    public static void initNewPipe() {
        // NewPipe holds a single global downloader; once one is set, later calls leave the
        // existing setup untouched.
        if (NewPipe.getDownloader() == null) {
            final Downloader downloader;
            // Locking on the OkHttpDownloader class means its instance is created only once, even
            // when several threads reach this point.
            synchronized (OkHttpDownloader.class) {
                if (OkHttpDownloader.instance == null) {
                    OkHttpDownloader.init();
                }
                downloader = OkHttpDownloader.instance;
            }
            final Localization preferredLocalization = Localization.DEFAULT;
            // The country comes from the default localization's country code, falling back to
            // ContentCountry.DEFAULT when that code is empty.
            final ContentCountry preferredContentCountry = preferredLocalization.getCountryCode().isEmpty() ? ContentCountry.DEFAULT : new ContentCountry(Localization.DEFAULT.getCountryCode());
            NewPipe.init(downloader, preferredLocalization, preferredContentCountry);
        }
    }

    public final StreamMetaDataList getStreamMetaDataListByUrl(final String url) {
        // The list starts with no error and no entries. Each audio stream of the video adds one
        // entry holding its URI, its format and the shared StreamInfo.
        final StreamMetaDataList list = new StreamMetaDataList();
        list.errorMessage = null;
        list.streamMetaDatas = new ArrayList<>();
        try {
            final StreamInfo streamInfo = StreamInfo.getInfo(this.streamingService,
                    url);
            final List<AudioStream> audioStreams = streamInfo.getAudioStreams();
            for (final AudioStream audioStream : audioStreams) {
                final StreamMetaData metaData = new StreamMetaData();
                metaData.uri = Uri.parse(audioStream.getContent());
                metaData.format = audioStream.getFormat();
                metaData.streamInfo = streamInfo;
                list.streamMetaDatas.add(metaData);
            }
        } catch (final ContentNotAvailableException e) {
            // Unavailable content returns the extractor's message. Any other failure is logged and
            // returned as "error" followed by the exception's text.
            return new StreamMetaDataList(e.getMessage());
        } catch (Throwable e) {
            Log.e("dddd", "An error has occurred while getting streams metadata.  URL=" + url, e);
            return new StreamMetaDataList("error" + e);
        }
        return list;
    }

    /**
     * YouTube Music song search (content filter "music_songs"), first page already fetched. Answers
     * null when the search fails; NewPipeVideos then yields an empty list.
     */
    public final Pager getMusicResult(final String query) {
        try {
            final List<String> contentFilters = Collections.singletonList("music_songs");
            // The query is built with the single "music_songs" content filter and an empty sort
            // filter; the same URL serves as both the original and the resolved URL of the
            // handler.
            final String url = streamingService.getSearchQHFactory().getUrl(query, contentFilters, "");
            final ListLinkHandler handler = new ListLinkHandler(url, url, query, contentFilters, "");
            final SearchExtractor searchExtractor = streamingService.getSearchExtractor(new SearchQueryHandler(handler));
            searchExtractor.fetchPage();
            return new Pager<>(streamingService, searchExtractor, true);
        } catch (IOException | ExtractionException e) {
            Log.e("dddd", "An error has occurred while searching music.  query=" + query, e);
            return null;
        }
    }

    /**
     * Search suggestions for the typed text, in the order the service gives them.
     */
    public final List<String> getSuggestion(final String query) throws IOException, ExtractionException {
        // Unlike the other methods, this one lets extractor and network exceptions pass to the
        // caller.
        return streamingService.getSuggestionExtractor().suggestionList(query);
    }

}
