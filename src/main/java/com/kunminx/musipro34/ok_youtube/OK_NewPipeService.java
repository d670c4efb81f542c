package com.kunminx.musipro34.ok_youtube;

import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;

public class OK_NewPipeService {

    public static OK_NewPipeService instance;

    public final StreamingService streamingService;

    public OK_NewPipeService(StreamingService streamingService) {
        this.streamingService = streamingService;
    }

    /**
     * Lazily creates the YouTube-backed singleton and initialises NewPipe once. It is synchronized
     * so concurrent tasks cannot build two instances.
     */
    public static synchronized OK_NewPipeService get() {
        if (instance == null) {
            instance = new OK_NewPipeService(ServiceList.YouTube);
            initNewPipe();
        }
        return instance;
    }

    /**
     * Skips setup if NewPipe already has a downloader. The downloader singleton is created under
     * its class lock, so only one is built.
     */
    public static void initNewPipe() {
        if (NewPipe.getDownloader() == null) {
            final Downloader downloader;
            synchronized (OkHttpDownloader.class) {
                if (OkHttpDownloader.instance == null) {
                    OkHttpDownloader.init();
                }
                downloader = OkHttpDownloader.instance;
            }
            final Localization preferredLocalization = Localization.DEFAULT;
            // Falls back to the default country when the default localization has no country code.
            final ContentCountry preferredContentCountry = preferredLocalization.getCountryCode().isEmpty() ? ContentCountry.DEFAULT : new ContentCountry(Localization.DEFAULT.getCountryCode());
            NewPipe.init(downloader, preferredLocalization, preferredContentCountry);
        }
    }

    /**
     * Never returns null. Failures yield an empty stream list with errorMessage set; otherwise
     * every audio stream is collected, in extractor order.
     */
    public final OK_StreamMetaDataList getStreamMetaDataListByUrl(final String url) {
        final OK_StreamMetaDataList s = new OK_StreamMetaDataList();
        s.errorMessage = null;
        s.streamMetaDatas = new ArrayList<>();
        try {
            final StreamInfo streamInfo = StreamInfo.getInfo(this.streamingService,
                    url);
            final List<AudioStream> ass = streamInfo.getAudioStreams();
            for (final AudioStream a : ass) {
                final OK_StreamMetaData metaData = new OK_StreamMetaData();
                metaData.uri = Uri.parse(a.getContent());
                metaData.format = a.getFormat();
                s.streamMetaDatas.add(metaData);
            }
        } catch (final ContentNotAvailableException e) {
            return new OK_StreamMetaDataList(e.getMessage());
        } catch (Throwable e) {
            Log.e("dddd", "An error has occurred while getting streams metadata.  URL=" + url, e);
            return new OK_StreamMetaDataList("error" + e);
        }
        return s;
    }

}
