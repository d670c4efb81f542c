/*
 * Hosts a searchable list of online tracks. A search term becomes a query object, and a background
 * task run in parallel pulls one page from it, filters that page and posts the result to the list
 * adapter on the UI thread. Reaching the list end fetches further pages from the same query.
 * Tapping a row looks up the track's stream details, picks an audio-only URL or else a combined
 * video-and-audio URL, passes the adapter's list to the activity's player service and starts
 * playback. The download icon picks the URL the same way and feeds it to a file downloader, and a
 * shared progress dialog covers each lookup. A search must run before load-more, and the host must
 * be a MainActivity.
 */
package com.calnotra.bnewmusicplayer.youtube;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.calnotra.bnewmusicplayer.GetYoutubeListener;
import com.calnotra.bnewmusicplayer.GetYoutubeVideoTask;
import com.calnotra.bnewmusicplayer.MainActivity;
import com.calnotra.bnewmusicplayer.adownload.D_DownloadMusicService;
import com.calnotra.bnewmusicplayer.asearch.D_MyMusicRecyclerViewAdapter;
import com.calnotra.bnewmusicplayer.asearch.D_OnMusicListItemSubItemClickListener;
import com.calnotra.bnewmusicplayer.autil.Constants;
import com.calnotra.bnewmusicplayer.autil.D_ClickDurationUtil;
import com.calnotra.bnewmusicplayer.autil.FileDownloader;
import com.calnotra.bnewmusicplayer.model.Music;
import com.freemusic.downloader.rtyyr12.R;
import com.github.kiulian.downloader.model.videos.VideoInfo;
import com.github.kiulian.downloader.model.videos.formats.AudioFormat;
import com.github.kiulian.downloader.model.videos.formats.VideoWithAudioFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own row-click, sub-icon and load-more listener, so the adapter and the refresh
 * layout call straight back into the methods below.
 */
public class YTFragment2 extends Fragment  implements D_MyMusicRecyclerViewAdapter.OnItemClickListener,
        D_OnMusicListItemSubItemClickListener, EasyRefreshLayout.EasyEvent {

    /**
     * Set on each download tap from the chosen row, and musicInfo supplies the id for that lookup.
     * The onItemClick path uses its own local variables of the same names instead.
     */
    private String artistName;
    private String songName;
    private Music musicInfo;

    /**
     * Stays null until onServiceConnected runs, and onDestroy uses that null to decide whether
     * there is a binding to release.
     */
    private D_DownloadMusicService.DownloadMusicBinder downloadMusicBinder;

    private RecyclerView recyclerView;
    private EasyRefreshLayout easyRefreshLayout;
    private FrameLayout ivRvPlaceholder;
    private D_MyMusicRecyclerViewAdapter mAdapter;
    /**
     * Starts empty and is replaced by each startSearch call; each page task checks it before
     * keeping any item.
     */
    private String searchKey = "";
    private EditText searchEditText;
    private ImageView noResult;
    private TextView tvLoadTips;
    /**
     * Holds the query of the latest search. Each page task keeps its own reference, so results
     * from an older query can be told apart from current ones.
     */
    private GetYouTubeVideos videoSearch;
    private ProgressBar searchLoading;
    MainActivity mainActivity;
    /**
     * Raw list handed to the adapter when the view is created, and cleared by each new search.
     */
    private ArrayList musicList = new ArrayList<>();
    ProgressDialog dialog;

    /**
     * Only records the binder; a disconnect leaves the old binder in place.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadMusicBinder = (D_DownloadMusicService.DownloadMusicBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so getContext already resolves to the host activity when the
        // service is started and bound.
        startDownloadMusicService();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_fragment_qq_list, container, false);
        recyclerView = view.findViewById(R.id.list);
        searchEditText = view.findViewById(R.id.et_search_qq);
        ivRvPlaceholder = view.findViewById(R.id.rv_placeholder);
        noResult = view.findViewById(R.id.bg_norusult);
        tvLoadTips = view.findViewById(R.id.tv_tip);
        searchLoading = view.findViewById(R.id.pb_search_loading);
        searchLoading.setVisibility(View.GONE);
        easyRefreshLayout = view.findViewById(R.id.easyLayout);
        // Only the bottom load-more gesture is active, which is why onRefreshing is left empty.
        easyRefreshLayout.setEnablePullToRefresh(false);
        easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        // Registers this fragment so that reaching the end of the list calls onLoadMore.
        easyRefreshLayout.addEasyEvent(this);

            // The adapter is rebuilt on every view creation, but always over the same musicList
            // field.
            mAdapter = new D_MyMusicRecyclerViewAdapter(musicList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnSubIconClickListener(this);

        // This dialog is tied to the context at view creation. showLoadingDialog rebuilds it if
        // showing fails.
        dialog = new ProgressDialog(getContext());



        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the fragment is attached to any other activity type;
        // playback in onItemClick depends on this reference.
        mainActivity = (MainActivity) context;

    }






    private void startDownloadMusicService() {
        Intent intent = new Intent(getContext(), D_DownloadMusicService.class);
        // Starting the service before binding means unbinding alone does not end it, because a
        // started service outlives its bindings.
        getContext().startService(intent);
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Asks the service to close a dialog it is showing while the binder is still held.
        if (downloadMusicBinder != null && downloadMusicBinder.getService().isDialogShowing()) {
            downloadMusicBinder.getService().dismissDialogWhenActivityDestroy();
        }

        // Unbinds only if a connection delivered a binder; if none ever arrived, no unbind is
        // attempted.
        if (downloadMusicBinder != null) {
            getActivity().unbindService(serviceConnection);
        }
    }



    /**
     * 隐藏dialog
     */
    private void dismissLoadingDialog() {
        // Any exception thrown while dismissing is swallowed, so the lookup callbacks never fail
        // here.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }catch ( Exception e){

        }
    }

    /**
     * 显示dialog
     */
    private void showLoadingDialog() {
        // If showing the held dialog throws, a fresh dialog built on the current context is shown
        // instead. If that second attempt also fails, the error is ignored and no dialog appears.
        try {
            if (dialog != null) {
                dialog.setMessage("Loading ...");
                dialog.setCancelable(true);
                dialog.show();
            }
        }catch ( Exception e){
            try {
                dialog=new ProgressDialog(getContext());
                dialog.setMessage("Loading ...");
                dialog.setCancelable(true);
                dialog.show();
            }catch ( Exception e2){

            }

        }

    }

    public void startSearch(String key) {
        this.searchKey = key;
        // Resetting the flag sends the first page down the addAll path with a scroll to the top,
        // rather than the load-more path.
        isLoadMore = false;
		ivRvPlaceholder.setVisibility(View.GONE);
        searchLoading.setVisibility(View.VISIBLE);
        // The list stays hidden until the first page's UI runnable shows it again and hides the
        // spinner.
        recyclerView.setVisibility(View.GONE);

        if(noResult.getVisibility() == View.VISIBLE) {
            noResult.setVisibility(View.GONE);
        }

        // Cleared before the new query starts, so rows from the previous results don't remain in
        // the backing list.
        musicList.clear();

            try {
                // A new query object is made on every call. Its identity is what later lets page
                // callbacks from older searches be ignored.
                videoSearch = new NewPipeVideoBySearch();
                videoSearch.init();

                // With a null key, the query is left without a term set.
                if (key != null) {
                    videoSearch.setQuery(key);
                }

                GetYoutubeMusic getYoutubeMusic = new GetYoutubeMusic(videoSearch);
                getYoutubeMusic.executeInParallel();
            } catch (IOException e) {
                try{
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchLoading.setVisibility(View.GONE);
                        }
                    });
                }catch ( Exception e1){

                }
            }


    }

    private boolean isLoadMore = false;
    /**
     * Each instance fetches exactly one page from the query it was given; load-more creates a
     * fresh instance on the same query.
     */
    public class GetYoutubeMusic extends AsyncTaskParallel<Void, Void, List<Music>> {

        private GetYouTubeVideos search;

        public GetYoutubeMusic(GetYouTubeVideos search) {
            this.search = search;
        }

        @Override
        protected List doInBackground(Void... params) {

            // A cancelled task fetches nothing and returns null.
            if (isCancelled()) return null;
            List<Music> listYoutube = search.getNextVideos();
            List<Music> musics = new ArrayList<>();
            // When the search key passes the check, each fetched item is tagged as an online YT2
            // track and kept only if its title and singer both pass too. Otherwise no item is kept
            // and the no-result image is shown.
            if (Constants.isMatch(searchKey)) {
                // Example: on a page of 20 items where 15 pass, 15 rows reach the adapter, while
                // the method still returns all 20.
                for (int i = 0; i < listYoutube.size(); i++) {
                    Music music = listYoutube.get(i);
                    music.setPlatform(Music.Platform.YT2);
                    music.setType(Music.Type.ONLINE);
                    if (Constants.isMatch(music.getSongName()) && Constants.isMatchSinger(music.getSingerName())) {
                        musics.add(music);
                    }
                }
            } else {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            noResult.setVisibility(View.VISIBLE);
                        }
                    });
                }catch ( Exception e){

                }
            }

            //update ui
            try{
            // The UI update runs even when nothing was kept, so an empty page still hides the
            // spinner and shows the list.
            getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // A page of an earlier search (startSearch has made a new
                            // videoSearch since) is dropped, so it mixes into no later list.
                            if (search != videoSearch) {
                                return;
                            }
                            searchLoading.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // isLoadMore is read when the runnable runs, not when the task
                            // started, so it reflects the latest onLoadMore or startSearch call.
                            if (isLoadMore) {
                                easyRefreshLayout.closeLoadView();
                                mAdapter.addPage(musics);
                            } else {
                                mAdapter.addAll(musics);
                                recyclerView.scrollToPosition(0);
                            }
                            // Called after either path, so the whole list is redrawn.
                            mAdapter.notifyDataSetChanged();
                        }
                    });}catch ( Exception e){

            }

            // Returns the unfiltered page; the filtered rows were already delivered through the
            // runnable above.
            return listYoutube;
        }
    }


    @Override
    public void onLoadMore() {
        // Set before the task starts, so its page takes the addPage path and closes the load view.
        isLoadMore = true;
        // videoSearch is only assigned in startSearch, so paging depends on a search having
        // run first.
        new GetYoutubeMusic(videoSearch).executeInParallel();
    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onItemClick(Music music) {
        // The ad and the dialog come before the double-click check, so they run even for a tap
        // that is then ignored.
        Constants.showAd();
        showLoadingDialog();

        // A tap judged a fast repeat starts no lookup.
        if (!D_ClickDurationUtil.INSTANCE.isFastDoubleClick()) {

            if (music != null) {
                // The row's getSongmid value is passed to the lookup task, which runs in parallel
                // and reports back through onGet or onError.
                new GetYoutubeVideoTask(music.getSongmid(), new GetYoutubeListener() {
                    @Override
                    public void onGet(@Nullable VideoInfo video) {
                        dismissLoadingDialog();
                        // A null result ends the callback with nothing shown beyond closing the
                        // dialog.
                        if(video==null){
                            return;
                        }
                        try {
                            String artistName=video.details().author();
                            String songName=video.details().title();
                            // Playback goes ahead only when the video's author and title both pass
                            // the same checks used to filter search results.
                            if (Constants.isMatchSinger(artistName)&&Constants.isMatch(songName)) {
                                List<AudioFormat> audioFormats = video.audioFormats();
                                String streamUrl = "";

                                // Example: a video with three audio-only formats uses the first
                                // one in that list. With none, the best combined format's URL is
                                // used, and a null format throws into the catch below.
                                if (audioFormats.isEmpty()) {
                                    //----- no audio-only format, so get video with audio format
                                    VideoWithAudioFormat format = video.bestVideoWithAudioFormat();
                                    streamUrl = format.url();
                                } else {
                                    //----- get audio only format
                                    streamUrl = audioFormats.get(0).url();
                                }
                                // A blank URL starts nothing and shows no message.
                                if (!streamUrl.isBlank()) {
                                    music.setPlayUrl(streamUrl);

                             // The player receives the adapter's whole list, so the index passed
                             // to start points into that same list. indexOf yields -1 if the row
                             // is no longer there.
                             setMusicListToPlayerService();
                                    mainActivity.start(music, mAdapter.getDataList().indexOf(music));
                                }
                            }else{
                                Toast.makeText(getContext(), "Sorry, this resource does not support downloading", Toast.LENGTH_LONG).show();
                            }
                        }catch ( Exception e){
                            Toast.makeText(getContext(), "Please try again", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(@org.jetbrains.annotations.Nullable String error) {
                        Toast.makeText(getContext(), "Please try again", Toast.LENGTH_LONG).show();
                        dismissLoadingDialog();
                    }
                }).executeInParallel();
            }
        }
    }

    private void setMusicListToPlayerService() {
        // Skipped when the activity or its player binder is missing, or when the adapter list is
        // empty; the player's list is then left unchanged.
        if (mainActivity != null && mainActivity.getSimplePlayServiceBinder() != null) {
            if (!mAdapter.getDataList().isEmpty()) {
                mainActivity.getSimplePlayServiceBinder().getService().setPlayList(mAdapter.getDataList());
            }
        }
    }


    /**
     * Play icon taps do nothing here; playback goes through onItemClick.
     */
    @Override
    public void onPlayIconClick(View view, int position) {
    }

    @Override
    public void onDownIconClick(View view, int position) {

        Constants.showDownload();
        showLoadingDialog();
        // position must be a valid adapter index, because get throws before any lookup starts if
        // it is not.
        Music music=mAdapter.getDataList().get(position);
        artistName = music.getSingerName();
        songName = music.getSongName();
        musicInfo = music;
        new GetYoutubeVideoTask(musicInfo.getSongmid(), new GetYoutubeListener() {
            @Override
            public void onGet(@Nullable VideoInfo video) {
                dismissLoadingDialog();
                if(video==null){
                    return;
                }
                try {
                    String artistNameInVideo=video.details().author();
                    String songNameInVideo=video.details().title();
                    // Uses the same author and title check as playback; a failure shows the
                    // not-supported toast instead of downloading.
                    if (Constants.isMatchSinger(artistNameInVideo)&&Constants.isMatch(songNameInVideo)) {
                        List<AudioFormat> audioFormats = video.audioFormats();
                        String streamUrl = "";

                        if (audioFormats.isEmpty()) {
                            //----- no audio-only format, so get video with audio format
                            VideoWithAudioFormat format = video.bestVideoWithAudioFormat();
                            streamUrl = format.url();
                        } else {
                            //----- get audio only format
                            streamUrl = audioFormats.get(0).url();
                        }
                        if (!streamUrl.isBlank()) {

                            // The file is named after the video's title with an mp3 extension,
                            // whichever format was chosen above.
                            Downloader downloader = new Downloader();
                            downloader.setContext(getContext())
                                    .setRemoteFileUrl(streamUrl)
                                    .setOutputFileExtension("mp3")
                                    .setOutputFileName(songNameInVideo)
                                    .setTitle(songNameInVideo)
                                    .downloadAudio();
                        }
                    }else{
                        Toast.makeText(getContext(), "Sorry, this resource does not support downloading", Toast.LENGTH_LONG).show();
                    }
                }catch ( Exception e){
                    Toast.makeText(getContext(), "Please try again", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(@org.jetbrains.annotations.Nullable String error) {
                Toast.makeText(getContext(), "Please try again", Toast.LENGTH_LONG).show();
                dismissLoadingDialog();
            }
        }).executeInParallel();
    }

    /**
     * All three callbacks are empty, so this fragment gives no feedback when a download starts,
     * when it completes, or when external storage is missing.
     */
    public  class Downloader extends FileDownloader {


        @Override
        public void onExternalStorageNotAvailable() {

        }

        @Override
        public void onFileDownloadStarted() {
        }

        @Override
        public void onFileDownloadCompleted() {
        }

    }

}
