/*
 * Builds and searches playback queues of MediaSessionCompat.QueueItem entries from tracks supplied
 * by the music provider. getPlayingQueue splits a media ID into a category type and value and
 * fetches the matching tracks. convertToQueue then wraps each track in a copy whose media ID also
 * carries the category. getRandomQueue does the same for up to ten shuffled tracks, labelled as a
 * search for "random". Queue ids are the positions 0, 1, 2 and so on, so the lookup by queue id
 * and isIndexPlayable both work on plain list positions.
 */
package com.calnotra.bnewmusicplayer.autil;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.calnotra.bnewmusicplayer.aprovider.D_MusicProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class D_QueueHelper {
    private static final String TAG = D_LogHelper.makeLogTag(D_QueueHelper.class);

    public static List getPlayingQueue(String mediaId, D_MusicProvider musicProvider) {

        // extract the browsing hierarchy from the media ID:
        String[] hierarchy = D_MediaIDHelper.getHierarchy(mediaId);

        // Only a two-part hierarchy, type then value, can become a queue. Any other length returns
        // null, so callers must handle a null list.
        if (hierarchy.length != 2) {
            D_LogHelper.e(TAG, "Could not build a playing queue for this mediaId: ", mediaId);
            return null;
        }

        String categoryType = hierarchy[0];
        String categoryValue = hierarchy[1];
        D_LogHelper.d(TAG, "Creating playing queue for ", categoryType, ",  ", categoryValue);

        // Stays null for any category type other than the two below, which the null check then
        // reports.
        Iterable<MediaMetadataCompat> tracks = null;

        // Only genre and search category types are supported.
        if (categoryType.equals("__BY_GENRE__")) {
            tracks = musicProvider.getMusicsByGenre(categoryValue);
        } else if (categoryType.equals("__BY_SEARCH__")) {
            tracks = musicProvider.searchMusicBySongTitle(categoryValue);
        }

        if (tracks == null) {
            D_LogHelper.e(TAG, "Unrecognized category type: ", categoryType, " for media ", mediaId);
            return null;
        }

        // Both hierarchy parts are passed on so every queue item's media ID records which category
        // it came from.
        return convertToQueue(tracks, hierarchy[0], hierarchy[1]);
    }

    /**
     * Linear scan that returns the position of the first item whose stored media ID equals
     * mediaId, or -1 when none does. mediaId must not be null, since equals is called on it.
     */
    public static int getMusicIndexOnQueue(Iterable queue, String mediaId) {
        int index = 0;
        for (MediaSessionCompat.QueueItem item : (Iterable<MediaSessionCompat.QueueItem>) queue) {
            if (mediaId.equals(item.getDescription().getMediaId())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * For queues built by convertToQueue the ids equal the positions, so a found index equals
     * queueId. For example, queueId 4 is found at index 4.
     */
    public static int getMusicIndexOnQueue(Iterable queue, long queueId) {
        int index = 0;
        for (MediaSessionCompat.QueueItem item : (Iterable<MediaSessionCompat.QueueItem>) queue) {
            if (queueId == item.getQueueId()) {
                return index;
            }
            index++;
        }
        return -1;
    }

    private static List convertToQueue(Iterable tracks, String... categories) {
        List queue = new ArrayList<>();
        int count = 0;
        // The unchecked cast means an element that is not a MediaMetadataCompat throws
        // ClassCastException during iteration.
        for (MediaMetadataCompat track : (Iterable<MediaMetadataCompat>) tracks) {

            // We create a hierarchy-aware mediaID, so we know what the queue is about by looking
            // at the QueueItem media IDs.
            String hierarchyAwareMediaID = D_MediaIDHelper.createMediaID(
                    track.getDescription().getMediaId(), categories);

            // A copy is built so the provider's own metadata keeps its original media ID while the
            // queue item gets the category-aware one.
            MediaMetadataCompat trackCopy = new MediaMetadataCompat.Builder(track)
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, hierarchyAwareMediaID)
                    .build();

            // The item index is used as the queueId.
            MediaSessionCompat.QueueItem item = new MediaSessionCompat.QueueItem(
                    trackCopy.getDescription(), count++);
            queue.add(item);
        }
        return queue;

    }

    /**
     * Create a random queue.
     *
     * @param musicProvider the provider used for fetching music.
     * @return list containing {@link MediaSessionCompat.QueueItem}'s
     */
    public static List getRandomQueue(D_MusicProvider musicProvider) {
        // The initial capacity matches the ten-track cap applied in the loop.
        List result = new ArrayList<>(10);
        for (MediaMetadataCompat track : (Iterable<MediaMetadataCompat>) musicProvider.getShuffledMusic()) {

            // The size check comes before the add, so at most ten tracks are kept. For example, 25
            // shuffled tracks give 10, and 3 tracks give 3.
            if (result.size() == 10) {
                break;
            }

            result.add(track);
        }
        D_LogHelper.d(TAG, "getRandomQueue: result.size=", result.size());
        return convertToQueue(result, "__BY_SEARCH__", "random");
    }


    /**
     * False for a null queue or an index outside 0..size-1. For example, a queue of size 3 accepts
     * only 0, 1 and 2.
     */
    public static boolean isIndexPlayable(int index, List queue) {
        return (queue != null && index >= 0 && index < queue.size());
    }
}
