/*
 * Loads the audio streams of a YouTube video id through NewPipeService on a pool thread, then
 * reports on the UI thread. The listener gets either the stream that getDesiredStream picks or an
 * error message.
 */
package com.calnotra.bnewmusicplayer.youtube;


import org.schabi.newpipe.extractor.exceptions.ParsingException;

public class GetVideoStreamTask extends AsyncTaskParallel<Void, Void, StreamMetaDataList> {

    public final String id;
    public final GetDesiredStreamListener listener;

    public GetVideoStreamTask(String id,
                              GetDesiredStreamListener listener,
                              boolean flag) {

        this.id = id;
        this.listener = listener;
    }

    @Override
    public final StreamMetaDataList doInBackground(Void... voids) {

        final NewPipeService service = NewPipeService.get();
        try {
            // The id becomes a full video URL through the service's stream link factory before the
            // streams are read.
            return service.getStreamMetaDataListByUrl(service.streamingService.getStreamLHFactory().getUrl(id));
        } catch (ParsingException e) {
            return new StreamMetaDataList(e.getMessage());
        }
    }

    @Override
    public final void onPostExecute(StreamMetaDataList list) {

        // A null or empty list goes to the error callback, with the list's message, or "No audio
        // stream" when it has none.
        if (list == null || list.streamMetaDatas.isEmpty()) {

            listener.onGetDesiredStreamError(list == null || list.errorMessage == null ? "No audio stream" : list.errorMessage);

        } else {

            listener.onGetDesiredStream(list.getDesiredStream());

        }

    }

}
