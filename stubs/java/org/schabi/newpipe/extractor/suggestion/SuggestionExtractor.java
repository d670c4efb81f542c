// Stand-in for NewPipe Extractor's SuggestionExtractor (only JitPack serves the library, not Maven
// Central). It asks the stand-in server for search suggestions:
// GET https://suggestqueries.google.com/complete/search?client=youtube&ds=yt&q=<q>
// (protocol in NewPipe).
package org.schabi.newpipe.extractor.suggestion;

import org.json.JSONArray;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SuggestionExtractor {

    public List<String> suggestionList(String query) throws IOException, ExtractionException {
        final JSONObject json = NewPipe.getJson(
                "https://suggestqueries.google.com/complete/search?client=youtube&ds=yt&q=" + NewPipe.encode(query));
        final JSONArray array = json.optJSONArray("suggestions");
        final List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
