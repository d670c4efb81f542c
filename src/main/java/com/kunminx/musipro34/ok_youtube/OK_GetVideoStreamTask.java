package com.kunminx.musipro34.ok_youtube;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

public class OK_GetVideoStreamTask extends OK_AsyncTaskParallel<Void, Void, OK_StreamMetaDataList> {

    public final String id;
    public final OK_GetDesiredStreamListener listener;

    public OK_GetVideoStreamTask(String id,
                                 OK_GetDesiredStreamListener listener,
                                 boolean flag) {

        this.id = id;
        this.listener = listener;
    }

    /**
     * Runs on a pool thread. A parse failure becomes an empty list carrying the error message,
     * which onPostExecute reports as an error.
     */
    @Override
    public final OK_StreamMetaDataList doInBackground(Void... voids) {

        final OK_NewPipeService service = OK_NewPipeService.get();
        try {
            return service.getStreamMetaDataListByUrl(service.streamingService.getStreamLHFactory().getUrl(id));
        } catch (ParsingException e) {
            return new OK_StreamMetaDataList(e.getMessage());
        }
    }

    @Override
    public final void onPostExecute(OK_StreamMetaDataList list) {

        // An error-only list has an empty, non-null stream list, so it lands here too.
        if (list == null || list.streamMetaDatas.isEmpty()) {

            listener.onGetDesiredStreamError();

        } else {

            listener.onGetDesiredStream(list.getDesiredStream());

        }

    }

}
