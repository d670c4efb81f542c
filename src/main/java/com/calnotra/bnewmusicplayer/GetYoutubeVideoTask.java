package com.calnotra.bnewmusicplayer;

import com.calnotra.bnewmusicplayer.youtube.AsyncTaskParallel;
import com.github.kiulian.downloader.YoutubeDownloader;
import com.github.kiulian.downloader.downloader.request.RequestVideoInfo;
import com.github.kiulian.downloader.downloader.response.Response;
import com.github.kiulian.downloader.model.videos.VideoInfo;

/**
 * Resolves a YouTube video id to its VideoInfo (java-youtube-downloader) on a pool thread, then
 * calls the listener on the UI thread: onGet with the info, or onError with the failure.
 */
public class GetYoutubeVideoTask extends AsyncTaskParallel<Void, Void, Response<VideoInfo>> {

    private final String videoId;
    private final GetYoutubeListener listener;

    public GetYoutubeVideoTask(String videoId, GetYoutubeListener listener) {
        this.videoId = videoId;
        this.listener = listener;
    }

    @Override
    protected Response<VideoInfo> doInBackground(Void... voids) {
        return new YoutubeDownloader().getVideoInfo(new RequestVideoInfo(videoId));
    }

    @Override
    protected void onPostExecute(Response<VideoInfo> response) {
        if (response.ok()) {
            listener.onGet(response.data());
        } else {
            listener.onError(String.valueOf(response.error()));
        }
    }
}
