/*
 * Hosts YouTube's site in a WebView and lets the user save the open video as audio or video. The
 * web client toggles a loading spinner and calls Constants.showAd for loaded resource URLs that
 * contain watch?. The download button cuts the video id from the current watch URL, shows a
 * progress dialog and fetches stream data with one of two engines, chosen by the app's tube engine
 * setting. When the uploader and title pass the Constants checks, a menu offers mp3 or mp4, and
 * the inner Downloader saves the chosen URL.
 */
package com.calnotra.bnewmusicplayer.searchfragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calnotra.bnewmusicplayer.D_MyApplication;
import com.calnotra.bnewmusicplayer.GetYoutubeListener;
import com.calnotra.bnewmusicplayer.GetYoutubeVideoTask;
import com.calnotra.bnewmusicplayer.autil.Constants;
import com.calnotra.bnewmusicplayer.autil.D_FileUtils;
import com.calnotra.bnewmusicplayer.autil.FileDownloader;
import com.calnotra.bnewmusicplayer.youtube.GetDesiredStreamListener;
import com.calnotra.bnewmusicplayer.youtube.GetVideoStreamTask;
import com.calnotra.bnewmusicplayer.youtube.StreamMetaData;
import com.freemusic.downloader.rtyyr12.R;
import com.github.kiulian.downloader.model.videos.VideoInfo;
import com.github.kiulian.downloader.model.videos.formats.AudioFormat;
import com.github.kiulian.downloader.model.videos.formats.VideoWithAudioFormat;

import java.util.List;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class YoutubeFragment extends Fragment {

    /**
     * Assigned in onCreateView. Both initWebView and the download handler read it, so the view
     * must be inflated first.
     */
    private WebView mainView;
    Toolbar toolbar;
    private ImageButton download;
    private ProgressBar loading;
    /**
     * One ProgressDialog per created view. It is shown while stream data is fetched and dismissed
     * in each result and error callback. It is cancelable, so the user can close it while a lookup
     * is still pending.
     */
    private ProgressDialog dialog;
    static String filePath = D_FileUtils.getBaseDirectory() + "/Music/giao1.mp3";
    static String ofilePath = D_FileUtils.getBaseDirectory() + "/Music/情字难1.mp3";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        mainView = view.findViewById(R.id.webView);
        download = view.findViewById(R.id.btn_download);
        loading = view.findViewById(R.id.pb_search_loading);
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("loading");
        dialog.setCancelable(true);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadBtnClick();
            }
        });
        // Runs after the view lookups because initWebView uses mainView and loading.
        initWebView();
        return view;
    }

    private void initWebView() {
        // onPageStarted shows the spinner and the other callbacks hide it, so it is visible while
        // a page loads.
        mainView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (url.contains("watch?")) {
                    Constants.showAd();
                }

            }
        });
        mainView.setWebChromeClient(new WebChromeClient() {
            // Page titles are received and ignored.
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });

        WebSettings settings = mainView.getSettings();
        // JavaScript is switched on for the site. Wide viewport with overview mode fits pages to
        // the screen width, and media waits for a user gesture instead of playing on its own.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDisplayZoomControls(true);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mainView.loadUrl("https://www.youtube.com");
        // Shown right away, before onPageStarted fires for the first page.
        loading.setVisibility(View.VISIBLE);
    }

    private void onDownloadBtnClick() {
        // Only a watch URL has a video id. The id is the text after "v=", cut at "&list=" when
        // there is one. For example, "watch?v=abc&list=PL1" gives "abc". Without a list, it is
        // cut at the next parameter: "watch?v=abc&t=30s" gives "abc".
        if (mainView.getUrl().contains("watch?")) {
            // Shown before either engine starts. From here on, every callback path dismisses it,
            // including null results.
            dialog.show();
            // The URL and the id cut from it fix the video for this request, even if the WebView
            // navigates before the result comes back.
            String url = mainView.getUrl();
            String id;
            // split takes a regex, but v= and &list= have no special characters, so they match
            // literally. A watch URL without v= would have no element at index 1.
            if (mainView.getUrl().contains("&list=")) {
                id = url.split("v=")[1].split("&list=")[0];
            } else {
                id = url.split("v=")[1].split("&")[0];
            }
            // A setting of 2 uses GetYoutubeVideoTask, which answers with VideoInfo. Any other
            // value uses getDesiredStream, which answers with StreamMetaData.
            if (D_MyApplication.Companion.getMFreeMusic().getTubeEngine().equals("2")) {
                new GetYoutubeVideoTask(id, new GetYoutubeListener() {
                    @Override
                    public void onGet(VideoInfo videoInfo) {
                        dialog.dismiss();
                        // A null result closes the dialog and ends quietly, with no toast.
                        if (videoInfo == null) {
                            return;
                        } else {
                            // Author and title come from the video details. The title later names
                            // both the output file and the download.
                            String singer = videoInfo.details().author();
                            String name = videoInfo.details().title();
                            // Both checks must pass: isMatchSinger on the author and isMatch on
                            // the title. Otherwise the user gets the unsupported toast and no
                            // menu.
                            if (Constants.isMatchSinger(singer) && Constants.isMatch(name)) {
                                // Captured before the menu opens, so a choice uses the formats
                                // this result carried. Only the first entry of each list is
                                // downloaded.
                                List<AudioFormat> audios = videoInfo.audioFormats();
                                List<VideoWithAudioFormat> videos = videoInfo.videoWithAudioFormats();

                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("You can download MV or song ");
                                builder.setItems(new String[]{"Download Song", "Download MV"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        // Choice 0 saves audio as mp3 and choice 1 saves video as
                                        // mp4. Both are named after the video title, and showAd
                                        // runs first.
                                        // A video may lack either kind of format; that choice then
                                        // gets the toast.
                                        switch (i) {
                                            case 0:
                                                if (audios.isEmpty()) {
                                                    Toast.makeText(getContext(), "Sorry, this resource does not support downloading", Toast.LENGTH_LONG).show();
                                                    break;
                                                }
                                                Constants.showAd();
                                                // Downloader is an inner class, so its toasts go
                                                // through this fragment's activity.
                                                Downloader downloader = new Downloader();
                                                // The chain sets context, remote URL, mp3 extension,
                                                // file name and title, then downloadAudio starts the
                                                // transfer. The same title string serves as file
                                                // name and download title.
                                                downloader.setContext(getContext())
                                                        .setRemoteFileUrl(audios.get(0).url())
                                                        .setOutputFileExtension("mp3")
                                                        .setOutputFileName(name)
                                                        .setTitle(name)
                                                        .downloadAudio();
                                                break;
                                            case 1:
                                                if (videos.isEmpty()) {
                                                    Toast.makeText(getContext(), "Sorry, this resource does not support downloading", Toast.LENGTH_LONG).show();
                                                    break;
                                                }
                                                Constants.showAd();
                                                Downloader downloader1 = new Downloader();
                                                downloader1.setContext(getContext())
                                                        .setRemoteFileUrl(videos.get(0).url())
                                                        .setOutputFileExtension("mp4")
                                                        .setOutputFileName(name)
                                                        .setTitle(name)
                                                        .downloadVideo();
                                                break;
                                        }
                                    }
                                });
                                builder.show();
                            } else {
                                Toast.makeText(getContext(), "Sorry, this resource does not support downloading", Toast.LENGTH_LONG).show();
                            }
                        }

                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(getContext(), "Please try again", Toast.LENGTH_LONG).show();
                        dialog.dismiss();

                    }
                }).executeInParallel();
            } else {
                getDesiredStream(id, new GetDesiredStreamListener() {
                    @Override
                    public void onGetDesiredStream(StreamMetaData streamMetaData) {
                        dialog.dismiss();
                        StreamInfo streamInfo = streamMetaData.streamInfo;
                        // A null StreamInfo ends the flow quietly, like the null VideoInfo case
                        // above.
                        if (streamInfo == null) {
                            return;
                        } else {
                            String singer = streamInfo.getUploaderName();
                            // The uploader name and stream name take the place of author and title
                            // in the same two checks.
                            String name = streamInfo.getName();
                            if (Constants.isMatchSinger(singer) && Constants.isMatch(name)) {
                                // Both lists are read before the menu opens, so each choice uses
                                // the first stream of its kind. GetVideoStreamTask answers only
                                // with an audio stream; a video stream may be missing, and then
                                // "Download MV" gets the toast.
                                VideoStream videoLink = streamInfo.getVideoStreams().isEmpty() ? null : streamInfo.getVideoStreams().get(0);
                                AudioStream audioLink = streamInfo.getAudioStreams().get(0);
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("You can download MV or song ");
                                builder.setItems(new String[]{"Download Song", "Download MV"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        switch (i) {
                                            case 0:
                                                Constants.showAd();
                                                Downloader downloader = new Downloader();
                                                downloader.setContext(getContext())
                                                        .setRemoteFileUrl(audioLink.getUrl())
                                                        .setOutputFileExtension("mp3")
                                                        .setOutputFileName(streamInfo.getName())
                                                        .setTitle(streamInfo.getName())
                                                        .downloadAudio();
                                                break;
                                            case 1:
                                                if (videoLink == null) {
                                                    Toast.makeText(getContext(), "Sorry, this resource does not support downloading", Toast.LENGTH_LONG).show();
                                                    break;
                                                }
                                                Constants.showAd();
                                                Downloader downloader1 = new Downloader();
                                                downloader1.setRemoteFileUrl(videoLink.getUrl())
                                                        .setOutputFileExtension("mp4")
                                                        .setOutputFileName(streamInfo.getName())
                                                        .setTitle(streamInfo.getName())
                                                        .downloadVideo();
                                                break;
                                        }
                                    }
                                });
                                builder.show();
                            } else {
                                Toast.makeText(getContext(), "Sorry, this resource does not support downloading", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onGetDesiredStreamError(String errorMessage) {
                        // Same handling as the other engine's error path: a toast, then the dialog
                        // is dismissed.
                        Toast.makeText(getContext(), "Please try again", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                });
            }

        } else {
            // A page that is not a watch page shows only this toast, and the progress dialog never
            // appears.
            Toast.makeText(getContext(), "Please Select A Valid Youtube Video", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts a GetVideoStreamTask for the id through executeInParallel, with false as its third
     * argument. The listener receives either the metadata or an error message.
     */
    private void getDesiredStream(String linkId, GetDesiredStreamListener listener) {
        GetVideoStreamTask task = new GetVideoStreamTask(linkId, listener, false);
        task.executeInParallel();
    }

    /**
     * Download hooks for FileDownloader. Start and completion show short toasts through the
     * fragment's activity, and unavailable external storage is passed over with no message.
     */
    public class Downloader extends FileDownloader {
        @Override
        public void onExternalStorageNotAvailable() {

        }

        @Override
        public void onFileDownloadStarted() {
            Toast.makeText(getActivity(), "Start download", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFileDownloadCompleted() {
            Toast.makeText(getActivity(), "Download complete", Toast.LENGTH_SHORT).show();
        }
    }
}
