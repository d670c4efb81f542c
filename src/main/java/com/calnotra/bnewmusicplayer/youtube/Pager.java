/*
 * Reads one page of search results per getVideos call, starting from the extractor's initial page
 * and then following each page's next-page token. process keeps only stream items that pass the
 * length and name filters. It turns each kept item into a Music whose second field is either the
 * uploader or an mm:ss duration, chosen by isMusic. process writes nextPage and hasNextPage and
 * getVideos reads them, so pages are read strictly in sequence.
 */
package com.calnotra.bnewmusicplayer.youtube;

import com.calnotra.bnewmusicplayer.autil.Constants;
import com.calnotra.bnewmusicplayer.model.Music;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/**
 * Pages through a search extractor, turning stream items into Music and dropping every other
 * item type.
 */
public class Pager<I extends InfoItem> {

    public final StreamingService streamingService;
    public final SearchExtractor searchExtractor;

    /**
     * True puts the uploader name in the Music's second field; false puts the formatted duration
     * there.
     */
    public final boolean isMusic;

    public Pager(
            final StreamingService aStreamingService,
            final SearchExtractor aSearchExtractor,
            final boolean aIsMusic
    ) {
        this.streamingService = aStreamingService;
        this.searchExtractor = aSearchExtractor;
        this.isMusic = aIsMusic;
    }

    /**
     * Starts true so the first getVideos call fetches the initial page; process sets it false once
     * a page arrives without a next-page token.
     */
    public boolean hasNextPage = true;
    public Page nextPage;

    /**
     * Returns empty once the last page has been read. A null nextPage while hasNextPage is
     * still true means the initial page has not been read yet.
     */
    public final List<Music> getVideos() throws IOException, ExtractionException {
        if (!hasNextPage)
            return Collections.emptyList();
        if (nextPage == null)
            return process(searchExtractor.getInitialPage());
        return process(searchExtractor.getPage(nextPage));
    }

    public final ArrayList<Music> process(final ListExtractor.InfoItemsPage<InfoItem> infoItemsPage)
            throws ParsingException {
        // The next-page token is saved before the items are filtered, so a page whose items are
        // all dropped still moves paging forward.
        nextPage = infoItemsPage.nextPage;
        hasNextPage = nextPage != null;
        final List<InfoItem> infoItems = infoItemsPage.itemsList;

        // Sized to the raw item count, which is an upper bound because filtered and non-stream
        // items are skipped.
        final int size = infoItems.size();
        final ArrayList<Music> musicList = new ArrayList<>(size);

        final LinkHandlerFactory streamLHFactory = streamingService.getStreamLHFactory();

        for (InfoItem infoItem : infoItems) {

            if (infoItem instanceof StreamInfoItem) {

                StreamInfoItem streamInfoItem = (StreamInfoItem) infoItem;
                String artist = streamInfoItem.getUploaderName();
                long duration = streamInfoItem.getDuration();
                String songTitle = infoItem.getName();

                // Skip long videos and songs or singers that are filtered out
                if ((artist.contains("Tips Official")) || duration >= 600 || !Constants.isMatch(songTitle) || !Constants.isMatchSinger(artist)) {
                    // Durations are in seconds, so 600 drops anything ten minutes or longer. A
                    // title and uploader must also pass both Constants checks, and one fixed
                    // uploader name is always dropped.
                    continue;
                }

                // The video id comes from the item URL through the service's stream link handler
                // factory, and the thumbnail URL reuses it.
                final String id = streamLHFactory.getId(streamInfoItem.getUrl());

                Music music;

                if (isMusic) {

                    music = newMusic(
                            streamInfoItem.getName(),
                            streamInfoItem.getUploaderName(),
                            id,
                            "",
                            "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg"
                    );

                } else {

                    // Worked example: a 245-second item gives 245000 ms, 4 minutes and 5 seconds,
                    // so durationText is 04:05. The 600-second filter keeps minutes at 9 or below.
                    final long millis = streamInfoItem.getDuration() * 1000L;
                    final int minutes = (int) (millis / 60000L);
                    final int seconds = (int) (millis / 1000L % 60L);
                    // Both fields are zero-padded to two digits using the default locale, then put
                    // into the mm:ss template.
                    final String durationText = "mm:ss"
                            .replace("mm", String.format(Locale.getDefault(), "%02d", minutes))
                            .replace("ss", String.format(Locale.getDefault(), "%02d", seconds));

                    music = newMusic(
                            streamInfoItem.getName(),
                            durationText,
                            id,
                            "",
                            "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg"
                    );

                }

                musicList.add(music);

            }

        }

        // The list can be empty even when more pages remain, if every item on this page was
        // filtered out.
        return musicList;
    }

    /**
     * A YouTube row: title, second line (uploader or duration text), video id, album name and
     * cover URL.
     */
    private static Music newMusic(final String songName, final String singerName, final String songmid,
                                 final String albumname, final String imageUrl) {
        final Music music = new Music();
        music.setSongName(songName);
        music.setSingerName(singerName);
        music.setSongmid(songmid);
        music.setAlbumname(albumname);
        music.setImageUrl(imageUrl);
        music.setPlatform(Music.Platform.YT);
        music.setType(Music.Type.ONLINE);
        return music;
    }

}
