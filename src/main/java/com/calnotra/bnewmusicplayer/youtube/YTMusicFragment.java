/*
 * Searches YouTube for music through a NewPipe-based pager, lists the results with load-more
 * paging, and on a tap turns a result into an audio stream URL that is either played through
 * MainActivity or downloaded as an mp3. startSearch builds a fresh NewPipeMusicBySearch and runs a
 * GetYoutubeMusic task. That task fetches one page in the background, filters it, and posts it to
 * the adapter on the UI thread; onLoadMore runs another task on the same pager object for the next
 * page. Row taps and download taps each pick one of two stream resolvers from the app's tube
 * engine setting and take the first audio format or stream. The download service is started and
 * bound in onCreate and unbound in onDestroy.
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

import org.schabi.newpipe.extractor.InfoItem;

/**
 * Acts as the adapter's row and sub-icon listener and as the refresh layout's event listener; only
 * load-more does work among the layout events, since pull-to-refresh is switched off in
 * onCreateView.
 */
public class YTMusicFragment extends Fragment implements D_MyMusicRecyclerViewAdapter.OnItemClickListener, D_OnMusicListItemSubItemClickListener, EasyRefreshLayout.EasyEvent{

    /**
     * Set in onAttach by casting the host context, so hosting this fragment in any other activity
     * throws ClassCastException there.
     */
    MainActivity mainActivity;


    private EasyRefreshLayout easyRefreshLayout;

    private EditText searchEditText;
    private FrameLayout ivRvPlaceholder;
    private ProgressBar searchLoading;
    private TextView tvLoadTips;
    private RecyclerView recyclerView;

    private ImageView noResult;

    private D_MyMusicRecyclerViewAdapter mAdapter;

    private String searchKey = "";

    /**
     * Passed to the adapter's constructor, and startSearch clears it before each new search.
     */
    private ArrayList musicList = new ArrayList();

    /**
     * Stays null until onServiceConnected runs, which is why onDestroy checks it before touching
     * the service.
     */
    private D_DownloadMusicService.DownloadMusicBinder downloadMusicBinder;


    /**
     * Created in onCreateView from the current context; showLoadingDialog may replace it with a
     * new dialog if showing it throws.
     */
    ProgressDialog dialog;


    /**
     * A disconnect leaves the last binder in the field, so later null checks still see the old
     * binder.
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
        // getContext() is usable here because onAttach runs before onCreate. The service is
        // started as well as bound, so unbinding in onDestroy alone does not stop a started
        // service.
        startDownloadMusicService();
    }

    public YTMusicFragment() {
        //必须要有这个空的构造方法
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_fragment_qq_list, container, false);

        recyclerView = view.findViewById(R.id.list);
        searchEditText = view.findViewById(R.id.et_search_qq);
        ivRvPlaceholder = view.findViewById(R.id.rv_placeholder);
        noResult = view.findViewById(R.id.bg_norusult);
        tvLoadTips = view.findViewById(R.id.tv_tip);
        searchLoading = view.findViewById(R.id.pb_search_loading);

        // The spinner stays hidden until startSearch shows it.
        searchLoading.setVisibility(View.GONE);

        easyRefreshLayout = view.findViewById(R.id.easyLayout);
        // With pull-to-refresh off, the only event that does work is load-more at the bottom of
        // the list.
        easyRefreshLayout.setEnablePullToRefresh(false);
        easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        easyRefreshLayout.addEasyEvent(this);//事件牵连着EasyRefreshLayout
        mAdapter = new D_MyMusicRecyclerViewAdapter(musicList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnSubIconClickListener(this);
        dialog = new ProgressDialog(getContext());

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    private void startDownloadMusicService() {
        Intent downloadIntent = new Intent(getContext(), D_DownloadMusicService.class);
        getContext().startService(downloadIntent); // 启动服务
        getContext().bindService(downloadIntent, serviceConnection, Context.BIND_AUTO_CREATE); // 绑定服务
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only when a binder has arrived does it ask the service to close a dialog the service is
        // showing.
        if (downloadMusicBinder != null){
            if (downloadMusicBinder.getService().isDialogShowing()){
                downloadMusicBinder.getService().dismissDialogWhenActivityDestroy();
            }
        }
        // Unbinds only if the connection completed; if the binder never arrived, the unbind call
        // is skipped.
        if (downloadMusicBinder != null){
            getActivity().unbindService(serviceConnection); // 解绑
        }
    }

    /**
     * Exceptions from dismissing are swallowed, so a call when the window is already gone has no
     * effect.
     */
    private void dismissLoadingDialog(){
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * If show throws, a new dialog is built from the current context and shown once more; a second
     * failure is swallowed and no dialog appears.
     */
    private void showLoadingDialog() {
        try {
            if (dialog != null) {
                dialog.setMessage("Loading ...");
                dialog.setCancelable(true);
                dialog.show();
            }
        } catch (Exception e) {
            try {
                dialog = new ProgressDialog(getContext());
                dialog.setMessage("Loading ...");
                dialog.setCancelable(true);
                dialog.show();
            } catch (Exception ex) {

            }

        }
    }

    private GetYouTubeVideos videoSearch;

    /**
     * Resets paging to first-page mode, hides the placeholder, list and no-result image, shows the
     * spinner and clears the shared list before a background task fetches the first page. An
     * IOException from init only hides the spinner again.
     */
    public void startSearch(final String searchKey){
        this.searchKey = searchKey;
        isLoadMore=false;

        ivRvPlaceholder.setVisibility(View.GONE);

        searchLoading.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (noResult.getVisibility() == View.VISIBLE){
            noResult.setVisibility(View.GONE);
        }

        musicList.clear();
        try {
            // A new object is made per search; the UI step of each page compares its own pager
            // with this field to drop pages of older searches.
            videoSearch = new NewPipeMusicBySearch();
            videoSearch.init();
            // A null key skips setQuery, so the pager is built for a null query.
            if (searchKey != null) {
                videoSearch.setQuery(searchKey);
            }
            GetYoutubeMusic task = new GetYoutubeMusic(videoSearch);
            task.executeInParallel();

        } catch (IOException e){
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchLoading.setVisibility(View.GONE);
                    }
                });
            } catch (Exception er){

            }
        }

    }


    /**
     * Read when each page's UI step runs: true appends the page through addPage, false sends it
     * through addAll and scrolls to the top.
     */
    private boolean isLoadMore = false;

    @Override
    public void onLoadMore() {
        isLoadMore=true;
        GetYoutubeMusic task = new GetYoutubeMusic(videoSearch);
        task.executeInParallel();

    }

    /**
     * Supplies the pager from NewPipeService's music results for the stored query; createNewPager
     * reads query, so setQuery has to come before the pager is made.
     */
    public class NewPipeMusicBySearch extends NewPipeVideos<InfoItem> {
        private String query;

        public NewPipeMusicBySearch() {
            super();
        }

        @Override
        protected Pager createNewPager() {
            return NewPipeService.get().getMusicResult(query);
        }

        @Override
        public void setQuery(String query) {
            this.query = query;
        }
    }



    /**
     * Fetches and shows one page per task. The UI update is posted from doInBackground with
     * runOnUiThread, and the value it returns is the unfiltered page.
     */
    public class GetYoutubeMusic extends AsyncTaskParallel<Void, Void, List<Music>> {

        /**
         * Get videos from youtube
         */
        private GetYouTubeVideos search;

        public GetYoutubeMusic(GetYouTubeVideos search) {
            this.search = search;
        }




        @Override
        protected List doInBackground(Void[] params) {
            // A task cancelled before it starts returns null and leaves the UI alone.
            if (isCancelled()) {
                return null;
            }
            List<Music> listItems = search.getNextVideos();


            final List<Music> musics = new ArrayList<>();

            // If the search key fails Constants.isMatch, nothing is kept and the no-result image
            // is shown. Otherwise each item is tagged YT and ONLINE and kept only when its song
            // name passes isMatch and its singer passes isMatchSinger. For example, a page of 20
            // where 5 fail gives 15 rows.
            if(Constants.isMatch(searchKey)){
                for (int i = 0; i < listItems.size(); i++) {
                    Music item = listItems.get(i);
                    item.setPlatform(Music.Platform.YT);
                    item.setType(Music.Type.ONLINE);

                    String name = item.getSongName();
                    if (Constants.isMatch(name) && Constants.isMatchSinger(item.getSingerName()))
                    {
                        musics.add(item);
                        continue;
                    }
                }
            }else {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            noResult.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e){

                }
            }


            // Also runs when the key failed the check: the empty page still hides the spinner and
            // shows the list. If getActivity() is null because the fragment is detached, the
            // exception is swallowed and the page is lost.
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A page of an earlier search (startSearch has made a new
                        // videoSearch since) is dropped, so it mixes into no later list.
                        if (search != videoSearch) {
                            return;
                        }
                        searchLoading.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A load-more page also closes the footer's loading view; a first page
                        // goes through addAll and the view scrolls back to position 0.
                        if (isLoadMore) {
                            easyRefreshLayout.closeLoadView();
                            mAdapter.addPage(musics);
                        } else {
                            mAdapter.addAll(musics);
                            recyclerView.scrollToPosition(0);
                        }
                        mAdapter.notifyDataSetChanged();

                    }
                });
            } catch (Exception e){

            }

            return listItems;

        }


    }
    /**
     * Holds the row of the latest download tap.
     */
    private Music musicInfo;

    /**
     * Shows an ad and the loading dialog, ignores fast repeat taps, then resolves a stream for the
     * row. On success it sets the play URL, hands the adapter's list to the player service, and
     * starts playback at the row's index in that list.
     */
    @Override
    public void onItemClick(final Music music) {
        Constants.showAd();
        showLoadingDialog();
        if (D_ClickDurationUtil.INSTANCE.isFastDoubleClick()) {
            return;
        }
        if (music != null){
            // A tube engine setting equal to "2" resolves through GetYoutubeVideoTask and its
            // VideoInfo; any other value uses GetVideoStreamTask.
            if (D_MyApplication.Companion.getMFreeMusic().getTubeEngine().equals("2")){
                GetYoutubeVideoTask task = new GetYoutubeVideoTask(music.getSongmid(), new GetYoutubeListener() {
                    @Override
                    public void onGet(VideoInfo info) {
                        dismissLoadingDialog();
                        if (info == null){
                            return;
                        }
                        try {
                            String singer = info.details().author();
                            String name = info.details().title();
                            // A video whose author or title fails the checks gets a toast and is
                            // not played. With no audio formats, nothing happens after the dialog
                            // closes.
                            if (!Constants.isMatchSinger(singer) || !Constants.isMatch(name)){
                                Toast.makeText(getContext(), "Sorry, this resource does not support downloading", Toast.LENGTH_LONG).show();
                                return;
                            }
                            List<AudioFormat> audioFormats = info.audioFormats();

                            if ( audioFormats.size() > 0){
                                music.setPlayUrl(audioFormats.get(0).url());

                                setMusicListToPlayerService();
                                // indexOf gives -1 if the tapped item is no longer in the
                                // adapter's list.
                                mainActivity
                                        .start(music,
                                                mAdapter.getDataList().indexOf(music));
                            }
                        } catch (Exception e) {
                        }


                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(getContext(), "Please try again", Toast.LENGTH_LONG).show();
                        dismissLoadingDialog();
                    }
                });
                task.executeInParallel();
            } else {
                GetVideoStreamTask task = new GetVideoStreamTask(music.getSongmid(), new GetDesiredStreamListener() {
                    @Override
                    public void onGetDesiredStream(StreamMetaData streamMetaData) {
                        dismissLoadingDialog();
                        // This takes the first audio stream. GetVideoStreamTask calls this only
                        // when there is at least one; without one it calls the error below.
                        music.setPlayUrl(streamMetaData.streamInfo.getAudioStreams().get(0).getUrl());

                        setMusicListToPlayerService();
                        mainActivity.start(music, mAdapter.getDataList().indexOf(music));
                    }

                    @Override
                    public void onGetDesiredStreamError(String error) {
                        dismissLoadingDialog();
                        D_ToastUtils.commonToast(getContext(), "Fail, please try again");
                    }
                }, false);
                task.executeInParallel();
            }
        }

    }
    private String artistName, songName;
    @Override
    public void onDownIconClick(View view, int position) {
        Constants.showDownload();
        showLoadingDialog();
        // These fields hold the most recently tapped item. The stream callback below uses media,
        // the item of this tap, since another tap may change musicInfo before the call returns.
        musicInfo = mAdapter.getDataList().get(position);
        final Music media = musicInfo;

        artistName = musicInfo.getSingerName();
        songName = musicInfo.getSongName();

        if (D_MyApplication.Companion.getMFreeMusic().getTubeEngine().equals("2")){
            GetYoutubeVideoTask task = new GetYoutubeVideoTask(musicInfo.getSongmid(), new GetYoutubeListener() {
                @Override
                public void onGet(VideoInfo info) {
                    dismissLoadingDialog();
                    if (info == null){
                        return;
                    }
                    try {
                        String singer = info.details().author();
                        String name = info.details().title();
                        if (!Constants.isMatchSinger(singer) || !Constants.isMatch(name)){
                            Toast.makeText(getContext(), "Sorry, this resource does not support downloading", Toast.LENGTH_LONG).show();
                            return;
                        }
                        List<AudioFormat> audioFormats = info.audioFormats();

                        if ( audioFormats.size() > 0){
                            // File name and title come from the video's title, not the song name
                            // shown in the list.
                            new Downloader()
                                    .setContext(getContext())
                                    .setRemoteFileUrl(audioFormats.get(0).url())
                                    .setOutputFileExtension("mp3")
                                    .setOutputFileName(name)
                                    .setTitle(name)
                                    .downloadAudio();

                        }
                    } catch (Exception e) {
                    }


                }

                @Override
                public void onError(String error) {
                    Toast.makeText(getContext(), "Please try again", Toast.LENGTH_LONG).show();
                    dismissLoadingDialog();
                }
            });
            task.executeInParallel();
        } else {
            GetVideoStreamTask task = new GetVideoStreamTask(musicInfo.getSongmid(), new GetDesiredStreamListener() {
                @Override
                public void onGetDesiredStream(StreamMetaData streamMetaData) {
                    dismissLoadingDialog();
                    // Kept in the field and also set as the row's play URL before the download
                    // starts.
                    downloadUrl = streamMetaData.streamInfo.getAudioStreams().get(0).getUrl();
                    media.setPlayUrl(downloadUrl);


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
                public void onGetDesiredStreamError(String error) {
                    dismissLoadingDialog();
                    D_ToastUtils.commonToast(getContext(), "Fail, please try again");
                }
            }, false);
            task.executeInParallel();
        }
    }

    /**
     * Posts through runOnUiThread, so it can be called from a callback on any thread; it throws if
     * the fragment is detached and getActivity() is null.
     */
    private void toastStartDownload() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                D_ToastUtils.commonToast(getContext(), "Start download");
            }
        });
    }
    private String downloadUrl;

    /**
     * Runs only when the activity, its play service binder and a non-empty adapter list all exist.
     * It hands over the same list that indexOf searches for the index passed to start.
     */
    private void setMusicListToPlayerService() {
        if (mainActivity != null && mainActivity.getSimplePlayServiceBinder() != null && !mAdapter.getDataList().isEmpty()) {
            mainActivity.getSimplePlayServiceBinder().getService().setPlayList(mAdapter.getDataList());
        }
    }
    /**
     * Play icon taps do nothing; playback starts from row taps in onItemClick.
     */
    @Override
    public void onPlayIconClick(View view, int position) {
    }

    /**
     * Does nothing, since pull-to-refresh is disabled in onCreateView.
     */
    @Override
    public void onRefreshing() {

    }

    /**
     * FileDownloader with empty callbacks. Both download paths set it up with chained setters and
     * then call downloadAudio; getContext() is null there if the fragment has detached by the time
     * the stream arrives.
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
