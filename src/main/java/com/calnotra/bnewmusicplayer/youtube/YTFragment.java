/*
 * Runs a search, shows its results page by page in a list, and turns a tapped item into a stream
 * URL to play or download. startSearch makes a new search source and starts a background task.
 * onLoadMore starts another task on that same source. Each task filters its page and posts it to
 * the adapter on the UI thread. For play and download taps, the app's tube engine setting picks
 * one of two resolvers: play hands the URL and the adapter list to MainActivity, and download
 * hands it to a FileDownloader subclass. A download service is started and bound in onCreate and
 * unbound in onDestroy.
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
import com.calnotra.bnewmusicplayer.D_MyApplication;
import com.calnotra.bnewmusicplayer.GetYoutubeListener;
import com.calnotra.bnewmusicplayer.GetYoutubeVideoTask;
import com.calnotra.bnewmusicplayer.MainActivity;
import com.calnotra.bnewmusicplayer.adownload.D_DownloadMusicService;
import com.calnotra.bnewmusicplayer.asearch.D_MyMusicRecyclerViewAdapter;
import com.calnotra.bnewmusicplayer.asearch.D_OnMusicListItemSubItemClickListener;
import com.calnotra.bnewmusicplayer.autil.Constants;
import com.calnotra.bnewmusicplayer.autil.D_ClickDurationUtil;
import com.calnotra.bnewmusicplayer.autil.D_ToastUtils;
import com.calnotra.bnewmusicplayer.autil.FileDownloader;
import com.calnotra.bnewmusicplayer.model.Music;
import com.freemusic.downloader.rtyyr12.R;
import com.github.kiulian.downloader.model.videos.VideoInfo;
import com.github.kiulian.downloader.model.videos.formats.AudioFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class YTFragment extends Fragment implements D_MyMusicRecyclerViewAdapter.OnItemClickListener, D_OnMusicListItemSubItemClickListener, EasyRefreshLayout.EasyEvent {
    /**
     * Created in onCreateView and replaced by showLoadingDialog when showing it fails; play and
     * download taps show it, and the resolver callbacks dismiss it.
     */
    ProgressDialog dialog;
    /**
     * Fetches one page from search in the background, filters it and posts the filtered
     * page to the adapter on the UI thread.
     */
    public class GetYoutubeMusic extends AsyncTaskParallel<Void, Void, List<Music>> {
        /**
         * The source this task pages; the UI-thread runnable compares it with videoSearch by
         * identity to tell whether the search is still current.
         */
        private GetYouTubeVideos search;

        public GetYoutubeMusic(GetYouTubeVideos search) {
            this.search = search;
        }

        @Override
        protected List<Music> doInBackground(Void... voids) {
            // A task cancelled before it runs returns null and leaves the list and views
            // untouched.
            if (isCancelled())
                return null;

            // The call to the search source happens here, off the UI thread; musicList is the raw
            // page, while only the filtered list reaches the adapter.
            List<Music> musicList = search.getNextVideos();
             List<Music> list = new ArrayList<>();
            // When the search key itself fails Constants.isMatch, nothing is kept and the
            // no-result image is shown, yet the empty page is still posted below, so the spinner
            // is hidden.
            if (Constants.isMatch(searchKey)) {
                for (int i = 0; i < musicList.size(); i++) {
                    Music music = musicList.get(i);
                    // Every item of the page is tagged online and YT, including those the filter
                    // then drops, since the objects are changed in place.
                    music.setPlatform(Music.Platform.YT);
                    music.setType(Music.Type.ONLINE);
                    // An item is kept only when its song name passes isMatch and its singer passes
                    // isMatchSinger; failing either drops it.
                    if (Constants.isMatch(music.getSongName())&&Constants.isMatchSinger(music.getSingerName())){
                        list.add(music);
                    }

                }
            } else {
                try {
                    // getActivity() is null once the fragment is detached, and the catch swallows
                    // the resulting exception, so a late task skips this update.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            noResult.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                }

            }
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A page of an earlier search (startSearch has made a new
                        // videoSearch since) is dropped, so it mixes into no later list.
                        if (search != videoSearch) {
                            return;
                        }
                        // Undoes the visibility set by startSearch: spinner off, list on.
                        searchLoading.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // isLoadMore is read when this runnable runs on the UI thread; a page of
                        // an earlier search never gets here.
                        if (isLoadMore) {
                            easyRefreshLayout.closeLoadView();
                            mAdapter.addPage(list);
                        } else {
                            mAdapter.addAll(list);
                            recyclerView.scrollToPosition(0);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
            }
            return musicList;
        }
    }

    MainActivity mainActivity;
    private RecyclerView recyclerView;
    private EditText searchEditText;
    private FrameLayout ivRvPlaceholder;
    private ImageView noResult;
    private TextView tvLoadTips;
    private EasyRefreshLayout easyRefreshLayout;
    private D_MyMusicRecyclerViewAdapter mAdapter;
    private String downloadUrl;
    private String artistName;
    private String songName;
    private Music musicInfo;
    private ProgressBar searchLoading;
    /**
     * Query of the latest startSearch, read by the background filter; it starts empty until a
     * search runs.
     */
    private String searchKey = "";
    /**
     * Current search source, replaced by each startSearch; onLoadMore pages it, and pages from any
     * older source are dropped.
     */
    private GetYouTubeVideos videoSearch;
    private D_DownloadMusicService.DownloadMusicBinder downloadMusicBinder;
    /**
     * Backs the adapter given in onCreateView and is cleared at the start of each new search.
     */
    private ArrayList musicList = new ArrayList<>();
    /**
     * Keeps the binder on connect; a disconnect leaves downloadMusicBinder as it was.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs from onCreate, after onAttach, so getContext() already has the activity.
        startDownloadMusicService();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.d_fragment_qq_list, container, false);
        recyclerView = rootView.findViewById(R.id.list);
        searchEditText = rootView.findViewById(R.id.et_search_qq);
        ivRvPlaceholder = rootView.findViewById(R.id.rv_placeholder);
        noResult = rootView.findViewById(R.id.bg_norusult);
        tvLoadTips = rootView.findViewById(R.id.tv_tip);
        searchLoading = rootView.findViewById(R.id.pb_search_loading);
        searchLoading.setVisibility(View.GONE);

        easyRefreshLayout = rootView.findViewById(R.id.easyLayout);
        easyRefreshLayout.setEnablePullToRefresh(false);
        easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        easyRefreshLayout.addEasyEvent(this);
        mAdapter = new D_MyMusicRecyclerViewAdapter(musicList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnSubIconClickListener(this);
        // Built from the context at view creation; showLoadingDialog replaces it if it can no
        // longer be shown.
        dialog=new ProgressDialog(getContext());
        return rootView;
    }



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; any other activity throws a
        // ClassCastException here.
        mainActivity = ((MainActivity) context);
    }

    private void startDownloadMusicService() {
        Intent intent = new Intent(getContext(), D_DownloadMusicService.class);
        getContext().startService(intent);
        // The service is started as well as bound, so unbinding in onDestroy doesn't by itself
        // stop a started service.
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service's dialog is dismissed before unbinding, while the binder can still reach the
        // service.
        if (downloadMusicBinder != null && downloadMusicBinder.getService().isDialogShowing()) {
            downloadMusicBinder.getService().dismissDialogWhenActivityDestroy();
        }
        // Unbinds only once a connection has arrived and set the binder.
        if (downloadMusicBinder != null) {
            getActivity().unbindService(serviceConnection);
        }
    }

    private void dismissLoadingDialog(){
        try {
            if (dialog!=null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }catch (Exception e){

        }
    }
    /**
     * The dialog is cancelable, so the user can close it; a second failure in the fallback is
     * ignored and no dialog appears.
     */
    private void showLoadingDialog(){
        try {
            if (dialog!=null){
                dialog.setMessage("Loading ...");
                dialog.setCancelable(true);
                dialog.show();
            }
        }catch (Exception e){
            // the old dialog may belong to a dead window, so retry with a fresh one
            try {
                dialog=new ProgressDialog(getContext());
                dialog.setMessage("Loading ...");
                dialog.setCancelable(true);
                dialog.show();
            }catch (Exception e2){

            }
        }
    }

    /**
     * Prepares the views for a first page, clears the list and starts one page task on a new
     * source. Example: searching "a" then "b" quickly makes two sources; if the "a" task finishes
     * last, its source is no longer videoSearch and its page is dropped. An IOException from init
     * or setQuery only hides the spinner, leaving the list hidden and empty.
     */
    public void startSearch(String query) {
        this.searchKey = query;
        isLoadMore = false;
        ivRvPlaceholder.setVisibility(View.GONE);
        searchLoading.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (noResult.getVisibility() == View.VISIBLE) {
            noResult.setVisibility(View.GONE);
        }
        musicList.clear();
        try {

            videoSearch = new NewPipeVideoBySearch();
            videoSearch.init();
            // A null query leaves the new source with only init applied.
            if  (query != null){
               videoSearch.setQuery(query);
            }

            new GetYoutubeMusic(videoSearch).executeInParallel();
        }catch (IOException e) {
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchLoading.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e2) {

            }
        }


    }

    /**
     * True from onLoadMore until the next startSearch; the posted runnables read it on the UI
     * thread to choose append or first page.
     */
    private boolean isLoadMore = false;

    /**
     * Requires startSearch to have run first so videoSearch is set; results are appended as a
     * new page.
     */
    @Override
    public void onLoadMore() {
        isLoadMore = true;

        // Reuses videoSearch, so a page that comes back is appended, as long as no newer search
        // has begun.
        new GetYoutubeMusic(videoSearch).executeInParallel();
    }

    /**
     * Left empty; pull-to-refresh is turned off in onCreateView.
     */
    @Override
    public void onRefreshing() {

    }


    @Override
    public void onItemClick(final Music music) {
        // The ad and loading dialog come before the double-tap and null checks, so they run on
        // every tap.
        Constants.showAd();
        showLoadingDialog();
        if (D_ClickDurationUtil.INSTANCE.isFastDoubleClick()) {
            return;
        }

        if (music == null) {
            return;
        }
        // Engine "2" resolves through GetYoutubeVideoTask and a VideoInfo; any other value uses
        // GetVideoStreamTask.
        if (D_MyApplication.Companion.getMFreeMusic().getTubeEngine().equals("2")){
            new GetYoutubeVideoTask(music.getSongmid(), new GetYoutubeListener() {
                @Override
                public void onGet(@Nullable VideoInfo videoInfo) {
                    dismissLoadingDialog();
                    if (videoInfo==null){
                        return;
                    }try {
                        String author=videoInfo.details().author();
                        String videoTitle = videoInfo.details().title();
                        // The video's author must pass isMatchSinger and its title isMatch;
                        // otherwise only a toast is shown and nothing plays.
                        if  (Constants.isMatchSinger(author) && Constants.isMatch(videoTitle)) {
                            List<AudioFormat> result = videoInfo.audioFormats();
                            String streamUrl="";
                            // Takes the first audio-only format; with none, falls back to the best
                            // format that has both video and audio.
                            if (result.isEmpty()) {
                                streamUrl=videoInfo.bestVideoWithAudioFormat().url();
                            } else {
                                streamUrl=result.get(0).url();
                            }
                            music.setPlayUrl(streamUrl);
                            // The adapter list goes to the player before start, so the index below
                            // refers to the same list; indexOf gives -1 if the item is no longer
                            // in it.
                            setMusicListToPlayerService();
                            mainActivity.start(music, mAdapter.getDataList().indexOf(music));
                        }else {
                            Toast.makeText(getContext(),"Sorry, this resource does not support downloading",Toast.LENGTH_LONG).show();
                        }

                    }catch (Exception e){
                        Toast.makeText(getContext(),"Please try again",Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onError(@NonNull String error) {
                    Toast.makeText(getContext(),"Please try again",Toast.LENGTH_LONG).show();
                    dismissLoadingDialog();
                }
            }).executeInParallel();
        }else {
        new GetVideoStreamTask(music.getSongmid(), new GetDesiredStreamListener() {
            @Override
            public void onGetDesiredStream(StreamMetaData streamMetaData) {
                dismissLoadingDialog();
                // Takes the first audio stream; GetVideoStreamTask calls this only when there is one
                // (a video without audio streams gets onGetDesiredStreamError).
                music.setPlayUrl(streamMetaData.streamInfo.getAudioStreams().get(0).getUrl());
                setMusicListToPlayerService();
                mainActivity.start(music, mAdapter.getDataList().indexOf(music));
            }

            @Override
            public void onGetDesiredStreamError(@NonNull String exceptionMsg) {
                dismissLoadingDialog();
                D_ToastUtils.commonToast(getContext(), "Fail, please try again" );
            }

        }, false).executeInParallel();}
    }

    @Override
    public void onDownIconClick(View view, int position) {
        Constants.showDownload();
        showLoadingDialog();
        // position indexes the adapter's current list at the time of the tap.
        Music media = mAdapter.getDataList().get(position);
        // Stored in fields; the callback below uses media, the item of this tap, since another tap
        // may change musicInfo before the call returns.
        musicInfo = media;
        // artistName and songName are only stored; neither download path below reads them.
        artistName = musicInfo.getSingerName();
        songName = musicInfo.getSongName();

        if (D_MyApplication.Companion.getMFreeMusic().getTubeEngine().equals("2")){
            new GetYoutubeVideoTask(media.getSongmid(), new GetYoutubeListener() {
                @Override
                public void onGet(@Nullable VideoInfo videoInfo) {
                    dismissLoadingDialog();
                    if (videoInfo==null){
                        return;
                    }try {
                        String author=videoInfo.details().author();
                        String videoTitle = videoInfo.details().title();
                        if  (Constants.isMatchSinger(author) && Constants.isMatch(videoTitle)) {
                            List<AudioFormat> result = videoInfo.audioFormats();
                            String streamUrl="";
                            if (result.isEmpty()) {
                                streamUrl=videoInfo.bestVideoWithAudioFormat().url();
                            } else {
                                streamUrl=result.get(0).url();
                            }
                            // The file is named after the video title with an mp3 extension,
                            // whatever format the stream has.
                            new Downloader()
                                    .setContext(getContext())
                                    .setRemoteFileUrl(streamUrl)
                                    .setOutputFileExtension("mp3")
                                    .setOutputFileName(videoTitle)
                                    .setTitle(videoTitle)
                                    .downloadAudio();

                        }else {
                            Toast.makeText(getContext(),"Sorry, this resource does not support downloading",Toast.LENGTH_LONG).show();
                        }

                    }catch (Exception e){
                        Toast.makeText(getContext(),"Please try again",Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onError(@NonNull String error) {
                    Toast.makeText(getContext(),"Please try again",Toast.LENGTH_LONG).show();
                    dismissLoadingDialog();
                }
            }).executeInParallel();
        }else {

        new GetVideoStreamTask(media.getSongmid(), new GetDesiredStreamListener() {
            @Override
            public void onGetDesiredStream(StreamMetaData streamMetaData) {
                dismissLoadingDialog();
                // This path takes getContent of the first audio stream, while the play path takes
                // getUrl.
                downloadUrl = streamMetaData.streamInfo.getAudioStreams().get(0).getContent();
                media.setPlayUrl(downloadUrl);
                // The start toast is posted to the UI thread; only this path shows it.
                toastStartDownload();
                new Downloader()
                        .setContext(getContext())
                        .setRemoteFileUrl(downloadUrl)
                        .setOutputFileExtension("mp3")
                        .setOutputFileName(media.getSongName())
                        .setTitle(media.getSongName())
                        .downloadAudio();
            }

            @Override
            public void onGetDesiredStreamError(@NonNull String exceptionMsg) {
                dismissLoadingDialog();
                D_ToastUtils.commonToast(getContext(), "Fail, please try again" );
            }

        }, false).executeInParallel();}
    }
    private void toastStartDownload(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                D_ToastUtils.commonToast(getContext(), "Start download" );
            }
        });
    }

    /**
     * Updates the player's list only when the activity, its play-service binder and a non-empty
     * adapter list all exist; otherwise the player keeps its old list.
     */
    private void setMusicListToPlayerService() {
        if (mainActivity != null && mainActivity.getSimplePlayServiceBinder() != null) {
            if (!mAdapter.getDataList().isEmpty()) {
                mainActivity.getSimplePlayServiceBinder().getService().setPlayList(mAdapter.getDataList());
            }
        }
    }

    /**
     * Left empty, so tapping the play icon does nothing here.
     */
    @Override
    public void onPlayIconClick(View view, int position) {


    }
    /**
     * All three download callbacks are empty, so start, completion and missing storage give no
     * feedback from this class.
     */
    public class Downloader extends FileDownloader {

        @Override
        public void onFileDownloadStarted() {

        }

        @Override
        public void onFileDownloadCompleted() {

        }

        @Override
        public void onExternalStorageNotAvailable() {

        }

}

}
