/*
 * Runs music playback as a bound Android service. Callers bind through SimplePlayBinder, hand over
 * a queue with setPlayList, then call playMusicList with an index. playMusicList picks a playable
 * song and gets its stream address: stored on the song, fetched with OkHttp, or found by a stream
 * lookup task. It passes that address to startPlayer, which builds an ExoPlayer, restarts the
 * once-a-second progress ticker and posts a custom notification. Registered D_MediaPlayerPlayBack
 * listeners hear of song changes, buffering, progress, pause and play. The notification buttons
 * come back as broadcasts to Receive, which calls the same pause, resume and skip methods, and all
 * of these share playState, isPlayingSong, mPlayingPosition and mCurrentPlayingMusic.
 */
package com.calnotra.bnewmusicplayer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.calnotra.bnewmusicplayer.aplayback.D_PlayMode;
import com.calnotra.bnewmusicplayer.aplayback.amediaplayerplayback.D_MediaPlayerPlayBack;
import com.calnotra.bnewmusicplayer.autil.Constants;
import com.calnotra.bnewmusicplayer.autil.D_LogHelper;
import com.calnotra.bnewmusicplayer.autil.D_ToastUtils;
import com.calnotra.bnewmusicplayer.model.Music;
import com.calnotra.bnewmusicplayer.youtube.GetDesiredStreamListener;
import com.calnotra.bnewmusicplayer.youtube.GetVideoStreamTask;
import com.calnotra.bnewmusicplayer.youtube.StreamMetaData;
import com.bumptech.glide.request.target.NotificationTarget;
import com.freemusic.downloader.rtyyr12.R;
import com.github.kiulian.downloader.model.videos.VideoInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Objects;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements the MediaPlayer callback interfaces. Those callbacks forward to the same
 * listeners and skip logic as the ExoPlayer listener built in initSimpleMusicPlayer.
 */
public class DSimpleBackgroundPlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    private final String TAG = D_LogHelper.makeLogTag(DSimpleBackgroundPlayService.class);
    private NotificationManager notificationManager;
    /**
     * Listeners are called in the order they were added. addMediaPlayBackListener keeps each one
     * only once.
     */
    private List<D_MediaPlayerPlayBack> mPlayBackListenerList = new ArrayList<>();
    /**
     * The service's own queue. setPlayList copies into it instead of keeping the caller's list.
     */
    private List<Music> mMusicList = new ArrayList<>();
    /**
     * Index into mMusicList of the current song. playMusicList sets it after wrapping, and
     * removeDeletedMusicFromPlayList shifts it.
     */
    private int mPlayingPosition = 0;
    /**
     * Null until the first playMusicList reaches a non-null song with a type. setupNotification
     * and removeDeletedMusicFromPlayList check for that null.
     */
    private Music mCurrentPlayingMusic;
    private SimplePlayBinder simplePlayBinder=new SimplePlayBinder();
    /**
     * Bound to the main looper, so the progress ticker reads exoPlayer on the main thread, where
     * the rest of the service uses it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // 是否正在播放歌曲 (只针对播放器)
    private boolean isPlayingSong = false;
    /**
     * Within this class only NONE, IDLE, PLAYING, PAUSED and STOPPED are ever assigned. Receive
     * and seekTo branch on it.
     */
    private PlayStateEnum playState = PlayStateEnum.STATE_NONE;
    /**
     * Position in milliseconds. It comes from the ticker or from seekTo.
     */
    private int mCurrentProgress = 0;
    /**
     * Stored by skipNextMusic(D_PlayMode) and handed back to it when the notification's next
     * button is pressed.
     */
    private D_PlayMode playMode = D_PlayMode.QUEUE;
    /**
     * Last address given to startPlayer. initSimpleMusicPlayer reads it to build the media item.
     */
    private String musicUrl;

    /**
     * Null before the first song and after stopPlayer. startPlayer replaces it for each new song.
     */
    private SimpleExoPlayer exoPlayer;

    /**
     * Replaced on every createNotification call. updateNotification edits whichever pair is
     * current.
     */
    private RemoteViews notificationView, bigNotificationView;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Reassigned by each loadImage call, so it ends up holding the target for the expanded view.
     */
    private NotificationTarget notificationTarget;
    private Receive receive;

    /**
     * Builds both notification views and a builder on channel "CHANELL", then returns the builder
     * without storing it. postNotification posts it once; resetNotification keeps it so later
     * updateNotification calls can re-post it.
     */
    private NotificationCompat.Builder createNotification() {
        // The package string given here is the package of the imported R class, whose layouts the
        // views inflate.
        notificationView = new RemoteViews("com.freemusic.downloader.rtyyr12",
                R.layout.d_player_notification);

        bigNotificationView = new RemoteViews("com.freemusic.downloader.rtyyr12",
                R.layout.d_player_notification_expanded);

        // The view fields are assigned above before setupNotification runs. Its call to
        // updateNotification therefore sets the icon on these new views while re-posting any older
        // stored builder.
        setupNotification(notificationView);
        setupNotification(bigNotificationView);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "CHANELL");
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.exo_icon_play);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setCustomContentView(notificationView);
        builder.setCustomBigContentView(bigNotificationView);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        // Each call builds the notification at this moment for the Glide target, so the target
        // holds a snapshot of the builder as it is now.
        loadImage(notificationView, builder);
        loadImage(bigNotificationView, builder);
        return builder;
    }

    /**
     * Fills one view with the current song's names and wires its buttons to broadcasts that
     * Receive handles. With no current song it returns at once, so the view keeps its layout
     * defaults and gets no click handlers.
     */
    private void setupNotification(RemoteViews remoteViews) {
        if (mCurrentPlayingMusic == null) {
            return;
        }
        remoteViews.setTextViewText(R.id.notificationSongName, mCurrentPlayingMusic.getSongName());
        remoteViews.setTextViewText(R.id.notificationArtist, mCurrentPlayingMusic.getSingerName());

        //Play pause
        // All PendingIntents share request code 123789. They stay distinct because each
        // broadcast has a different action.
        PendingIntent pendingPlayintent = PendingIntent.getBroadcast(this,
                123789,
                new Intent("com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.PLAY_PAUSE"),
                Constants.getPendingFlag());

        remoteViews.setOnClickPendingIntent(R.id.notificationPlayPause, pendingPlayintent);

        //Close
        PendingIntent pendingCloseintent = PendingIntent.getBroadcast(this,
                123789,
                new Intent("com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.CLOSE"),
                Constants.getPendingFlag());
        remoteViews.setOnClickPendingIntent(R.id.notificationStop, pendingCloseintent);

        //Repeat
        PendingIntent pendingRepeatintent = PendingIntent.getBroadcast(this,
                123789,
                new Intent("com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.REPEAT"),
                Constants.getPendingFlag());
        remoteViews.setOnClickPendingIntent(R.id.notificationRepeat, pendingRepeatintent);

        //ROOT
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingRootIntent = PendingIntent.getActivity(this, 123789, intent,
                Constants.getPendingFlag());
        remoteViews.setOnClickPendingIntent(R.id.notificationContent, pendingRootIntent);

        // Previous and next get icons and click intents only when the queue has two or more songs.
        // With one song they keep their layout defaults and do nothing when tapped.
        if (mMusicList.size() > 1) {
            remoteViews.setInt(R.id.notificationFRewind, "setImageResource", R.drawable.exo_controls_previous);
            remoteViews.setInt(R.id.notificationFForward, "setImageResource", R.drawable.exo_controls_next);

            //Rewind (Previous)
            PendingIntent pendingPreviousIntent = PendingIntent.getBroadcast(this,
                    123789,
                    new Intent("com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.ACTION_PLAY_PREVIOUS"),
                    Constants.getPendingFlag());
            remoteViews.setOnClickPendingIntent(R.id.notificationFRewind, pendingPreviousIntent);

            //Forward (Next)
            PendingIntent pendingForwardintent = PendingIntent.getBroadcast(this,
                    123789,
                    new Intent("com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.ACTION_PLAY_NEXT"),
                    Constants.getPendingFlag());
            remoteViews.setOnClickPendingIntent(R.id.notificationFForward, pendingForwardintent);
        }

        // This runs before the new builder is stored in notificationBuilder. On the first build,
        // updateNotification returns early.
        if (playState == PlayStateEnum.STATE_PLAYING) {
            updateNotification(R.drawable.exo_controls_pause);
        } else {
            updateNotification(R.drawable.exo_controls_play);
        }
    }

    /**
     * Sets the play/pause icon on both current views and re-posts the stored builder under id
     * 123789. An icon of -1 only re-posts. The method is synchronized because every caller shares
     * the same builder and view fields.
     */
    private synchronized void updateNotification(int icon) {
        if (notificationBuilder == null) return;
        if (icon != -1) {
            if (notificationView != null) {
                notificationView.setImageViewResource(R.id.notificationPlayPause, icon);
            }
            if (bigNotificationView != null) {
                bigNotificationView.setImageViewResource(R.id.notificationPlayPause, icon);
            }
        }
        // Uses the same id as postNotification and the CLOSE cancel, so each post replaces the one
        // shown before.
        notificationManager.notify(123789, notificationBuilder.build());
    }

    /**
     * Creates a Glide NotificationTarget bound to the cover image of the given view, for
     * notification id 123789.
     */
    private void loadImage(RemoteViews remoteViews, NotificationCompat.Builder notificationBuilder) {
        notificationTarget = new NotificationTarget(getApplicationContext(),
                R.id.notificationCover,
                remoteViews,
                notificationBuilder.build(),
                123789);
    }

    /**
     * Posts a fresh builder without storing it. A later updateNotification therefore re-posts from
     * whatever builder resetNotification stored last.
     */
    void postNotification() {
        notificationManager.notify(123789, createNotification().build());
    }

    /**
     * Keeps the new builder so updateNotification can re-post it. Callers must set the icon after
     * this call, because the icon set inside createNotification goes to the older builder.
     */
    private void resetNotification() {
        notificationBuilder = createNotification();
    }

    /**
     * These five actions match the intents that setupNotification puts on the buttons.
     */
    protected void setupBroadcastReceiver() {
        receive = new Receive();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.CLOSE");
        filter.addAction("com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.PLAY_PAUSE");
        filter.addAction("com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.REPEAT");
        filter.addAction("com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.ACTION_PLAY_PREVIOUS");
        filter.addAction("com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.ACTION_PLAY_NEXT");

        // The exported flag is passed explicitly, which newer Android versions require for
        // receivers registered at run time.
        ContextCompat.registerReceiver(this, receive, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * notificationManager must be set here, before any notify call. The receiver is registered
     * once here and unregistered in onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
       notificationManager  = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        setupBroadcastReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate goes with the service.
        unregisterReceiver(receive);
        // The progress ticker reposts itself until removed, so it goes with the service too.
        stopUpdateProgress();
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        stopSelf();
    }


    /**
     * Leaves a player loaded with musicUrl and a fresh state listener. With no player it builds
     * one. If a song has been started, stopPlayer releases the old player and a new one is built,
     * so the previous song stops first.
     */
    private void initSimpleMusicPlayer() {
        if (exoPlayer == null) {
            playState = PlayStateEnum.STATE_NONE;
            exoPlayer = new SimpleExoPlayer.Builder(this).build();
            playState = PlayStateEnum.STATE_IDLE;
            Log.d("initSimpleMusicPlayer", "1");
        } else {
            if (isPlayingSong) {
                // stopPlayer releases the player, nulls the field and sets playState to NONE, and
                // the new player then sets it to IDLE.
                stopPlayer();
                exoPlayer = new SimpleExoPlayer.Builder(this).build();
                playState = PlayStateEnum.STATE_IDLE;
                Log.d("initSimpleMusicPlayer", "2");
            }
        }

        try {
            if (exoPlayer == null) {
                exoPlayer = new SimpleExoPlayer.Builder(this).build();
            }
            // Only IllegalStateException is caught here. Any other exception, such as one from
            // parsing the address, reaches the caller of startPlayer.
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(musicUrl));
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            // The listener belongs to this player instance, and each new song gets a new player.
            // changeTold is therefore fresh for every song.
            exoPlayer.addListener(new Player.Listener() {
                // READY comes again after each seek or re-buffer; the song change is told once.
                private boolean changeTold;

                @Override
                public void onPlaybackStateChanged(int state) {
                    switch (state) {
                        case Player.STATE_BUFFERING:{
                            for (D_MediaPlayerPlayBack playBackListener : mPlayBackListenerList) {
                                // On entering buffering the listeners get the fixed value 1, not a
                                // measured percentage.
                                playBackListener.onBufferingUpdate(1);
                            }
                            break;
                        }
                        case Player.STATE_READY:
                            // STATE_READY is where playback really starts. startPlayer marks the
                            // state as PLAYING before the media is ready. READY also follows a seek
                            // or a re-buffer, so a paused song stays paused.
                            if (playState == PlayStateEnum.STATE_PLAYING) {
                                exoPlayer.play();
                            }
                            // Fills a missing duration. The long is cast to int before dividing,
                            // so 215000 ms becomes 215 seconds.
                            if (mCurrentPlayingMusic.getDuration() == 0) {
                                mCurrentPlayingMusic.setDuration((int) exoPlayer.getDuration() / 1000);
                            }

                            if (!changeTold) {
                                changeTold = true;
                                for (D_MediaPlayerPlayBack playBackListener : mPlayBackListenerList) {
                                    playBackListener.onChange(mCurrentPlayingMusic);
                                }
                            }
                            break;
                        // A natural end passes onComplete as true, so SINGLE mode replays the same
                        // index.
                        case Player.STATE_ENDED:{
                            skipNextMusic(true);
                            break;
                        }
                    }
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * MediaPlayer callback. It starts the ExoPlayer, fills a missing duration from the
     * MediaPlayer's milliseconds (180000 becomes 180 seconds) and announces the current song.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        exoPlayer.play();
        if (mCurrentPlayingMusic.getDuration() == 0) {
            mCurrentPlayingMusic.setDuration(mp.getDuration() / 1000);
        }

        for (D_MediaPlayerPlayBack playBackListener : mPlayBackListenerList) {
            playBackListener.onChange(mCurrentPlayingMusic);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Forwards the MediaPlayer's buffered percentage unchanged to every listener.
        for (D_MediaPlayerPlayBack playBackListener : mPlayBackListenerList) {
            playBackListener.onBufferingUpdate(percent);
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not follow it with
     * onCompletion and the queue does not advance.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("Music_onError", "onError: "+what+" "+extra);
        return true;
    }

    /**
     * Treated as a natural end, the same as ExoPlayer's ENDED state.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        skipNextMusic(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder instance.
        return simplePlayBinder;
    }

    /**
     * Hands bound clients the service object itself, so they call its public methods directly.
     * This works only within the same process.
     */
    public final class SimplePlayBinder extends Binder {
        public DSimpleBackgroundPlayService getService() {
            return DSimpleBackgroundPlayService.this;
        }
    }

    // ============== Self Player Controller ================

    public void startPlayer(String musicUrl) {
        this.musicUrl = musicUrl;
        initSimpleMusicPlayer();
        // When called on the main thread, the player's state listener cannot run in the middle of
        // this method. It sees PLAYING once it runs.
        playState = PlayStateEnum.STATE_PLAYING;
        isPlayingSong = true;
        updateProgress();

        // The notification is posted from a new builder that is not kept in notificationBuilder.
        postNotification();
    }

    /**
     * Acts only after a song has been started. It sets PAUSED, stops the ticker and tells
     * listeners. It then rebuilds the stored builder and sets the play icon on the new views, in
     * that order, so the re-post shows the right icon.
     */
    public void pausePlayer() {
        if (exoPlayer != null && isPlayingSong) {
            exoPlayer.pause();
            playState = PlayStateEnum.STATE_PAUSED;
            stopUpdateProgress();
            for (D_MediaPlayerPlayBack playBackListener : mPlayBackListenerList) {
                playBackListener.pause();
            }

            resetNotification();
            updateNotification(R.drawable.exo_controls_play);
        }
    }

    /**
     * Same pause as pausePlayer but without touching the notification. The CLOSE handler cancels
     * the notification next, and a rebuild here would post it again.
     */
    private void pauseOnCloseNotification() {
        if (exoPlayer != null && isPlayingSong) {
            exoPlayer.pause();
            playState = PlayStateEnum.STATE_PAUSED;
            stopUpdateProgress();
            for (D_MediaPlayerPlayBack playBackListener : mPlayBackListenerList) {
                playBackListener.pause();
            }
        }
    }

    /**
     * Resumes only from PAUSED. The PLAY_PAUSE broadcast calls this for any state other than
     * PLAYING, so from NONE or IDLE it does nothing.
     */
    public void resumePlayer() {
        if (exoPlayer != null && playState == PlayStateEnum.STATE_PAUSED) {
            exoPlayer.play();
            for (D_MediaPlayerPlayBack playBackListener : mPlayBackListenerList) {
                playBackListener.play();
            }
            updateProgress();
            playState = PlayStateEnum.STATE_PLAYING;

            resetNotification();
            updateNotification(R.drawable.exo_controls_pause);
        }
    }

    /**
     * Stops and releases the player and clears it, leaving playState at NONE and isPlayingSong
     * false. The progress ticker keeps running.
     */
    public void stopPlayer() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            playState = PlayStateEnum.STATE_STOPPED;
            exoPlayer.release();
            exoPlayer= null;
            isPlayingSong = false;
            playState = PlayStateEnum.STATE_NONE;
        }
    }

     /**
      * Stays true while paused, because only stopPlayer clears it.
      */
     public Boolean isSimplePlayerPlaying() {
        return isPlayingSong;
    }

    public PlayStateEnum getPlayState() {
        return playState;
    }

    /**
     * Each run reads the position in milliseconds and stores it. While a song has been started it
     * sends the position to listeners, then reposts itself one second later. If reading fails,
     * progress stays 0 and listeners receive 0.
     */
    private Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            int progress = 0;

            try {
                progress = (int) exoPlayer.getCurrentPosition();
                mCurrentProgress = progress;
            } catch (Exception e) {
                e.printStackTrace();
                D_LogHelper.d(TAG, "Update Progress Error");
            }

            if (isPlayingSong) {
                for (D_MediaPlayerPlayBack playBackListener : mPlayBackListenerList) {
                    playBackListener.updateProgress(progress);
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    public void updateProgress() {
        // One ticker at a time: a ticker still posted from the previous song is removed first.
        handler.removeCallbacks(mUpdateProgress);
        handler.post(mUpdateProgress);
    }

    public void stopUpdateProgress() {
        handler.removeCallbacks(mUpdateProgress);
    }

    /**
     * Replaces the queue's contents. It does not touch mPlayingPosition or the current song, so
     * the index may point at a different song afterwards.
     */
    public void setPlayList(List<Music> musicList) {
        mMusicList.clear();
        mMusicList.addAll(musicList);
    }

    /**
     * Returns the live queue, so changes the caller makes to it change what plays next.
     */
    public List<Music> getPlayList() {
        return mMusicList;
    }

    /**
     * Plays the song at position. Out-of-range input wraps once: with 5 songs, -1 becomes 4, and 5
     * or more becomes 0. Songs with an error are skipped forward.
     */
    public void playMusicList(int position) {
        if (mMusicList.isEmpty()) {
            return;
        }

        if (position < 0) {
            position = mMusicList.size() - 1;
        } else if (position >= mMusicList.size()) {
            position = 0;
        }

        // Only the first failing song's error is shown as a toast. For example, with 3 songs where
        // 1 and 2 have errors and position is 1, the loop moves to 2 and then 0, and plays 0. If
        // all 3 fail, the third check returns and nothing changes.
        if (mMusicList.get(position).getError() != null
                && !Objects.equals(mMusicList.get(position).getError(), "")
        ) {
            D_ToastUtils.commonToast(this, mMusicList.get(position).getError());

            // Stop once every song in the list has been checked and none is playable
            int checked = 0;
            while (mMusicList.get(position).getError() != null
                    && !Objects.equals(mMusicList.get(position).getError(), "")
            ) {
                if (++checked >= mMusicList.size()) {
                    return;
                }
                position++;
                if (position < 0) {
                    position = mMusicList.size() - 1;
                } else if (position >= mMusicList.size()) {
                    position = 0;
                }
            }
        }

        // Set before the null and type checks, so a null entry still moves the index.
        mPlayingPosition = position;

        Music music = mMusicList.get(position);

        if (music == null || music.getType() == null) {
            return;
        }

        // Listeners learn of the change before any address lookup, so they can show the song while
        // its stream resolves. The READY handler tells them again.
        for (D_MediaPlayerPlayBack playBackListener : mPlayBackListenerList) {
            playBackListener.onChange(music);
        }

        // Must be set before startPlayer, because setupNotification and the READY handler read it.
        mCurrentPlayingMusic = music;

        switch (music.getType()) {
            case LOCAL:
                startPlayer(music.getLocalPath());
                break;
            case ONLINE: {
                switch (music.getPlatform()) {
                    // VK songs need a stored address. Without one, only a toast is shown.
                    case VK: {
                        if (music.getPlayUrl() == null || Objects.equals(music.getPlayUrl(), "")) {
                            D_ToastUtils.commonToast(getApplicationContext(), "Song does not exist");
                            break;
                        }
                        startPlayer(music.getPlayUrl());
                        break;
                    }
                    // KG fetches its address only when none is stored. The fetched address is not
                    // saved on the song, so every play of the song fetches again.
                    case KG: {
                        if (music.getPlayUrl() == null || Objects.equals(music.getPlayUrl(), "")) {
                            String targetURL = "https://wwwapi.kugou.com/yy/index.php?r=play/getdata&hash="+music.getHash()+"&album_id="+music.getAlbumid()+"&dfid=3dTk9E0IfcV50gyRKr3OGZey&mid=0407f15d60c01b0ccb16bf2323d904b2&platid=&_="+System.currentTimeMillis();

                            Request request = new Request.Builder()
                                    .url(targetURL)
                                    .addHeader("user-agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1")
                                    .build();

                            Constants.getOkhttp().newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // OkHttp calls back on a background thread, so player calls
                                    // are moved onto Constants.activity's UI thread. As in KW, a
                                    // failed request only shows a toast: skipping on would send the
                                    // next song's request, and offline that cycles the list forever.
                                    Constants.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            D_ToastUtils.commonToast(getApplicationContext(), "Fail, please try again");
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, final Response response) throws IOException {

                                    // The body is read on the OkHttp thread, and only parsing and
                                    // startPlayer move to the UI thread.
                                    String jsonData = response.body().string();

                                    Constants.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject json = new JSONObject(jsonData);
                                                JSONObject data = json.getJSONObject("data");
                                                String url = data.getString("play_url");
                                                startPlayer(url);
                                            } catch (JSONException e) {
                                                // A reply without data.play_url counts as a user
                                                // skip (onComplete false), so the next index follows
                                                // the current play mode.
                                                skipNextMusic(false);
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            startPlayer(music.getPlayUrl());
                        }
                        break;
                    }
                    // KW always fetches, even when an address is stored. The reply body is used as
                    // the address and saved on the song.
                    case KW: {
                        String targetURL = "https://antiserver.kuwo.cn/anti.s?response=url&type=convert_url&br=128kmp3&format=mp3&rid=MUSIC_" + music.getSongmid();
                        Request request = new Request.Builder().url(targetURL).build();
                        Constants.getOkhttp().newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Constants.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure only a toast is shown. The queue does not
                                        // advance, as in the KG case.
                                        D_ToastUtils.commonToast(getApplicationContext(), "Fail, please try again");
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String playUrl = response.body().string();
                                Constants.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            music.setPlayUrl(playUrl);
                                            startPlayer(playUrl);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        });
                        break;
                    }
                    // JMD songs need a stored address, as VK songs do.
                    case JMD: {
                        if (music.getPlayUrl() == null || Objects.equals(music.getPlayUrl(), "")) {
                            D_ToastUtils.commonToast(getApplicationContext(), "Song does not exist");
                            break;
                        }
                        startPlayer(music.getPlayUrl());
                        break;
                    }
                    // YT uses the first audio stream's address and saves it on the song, so later
                    // plays skip the lookup.
                    case YT: {
                        if (music.getPlayUrl() != null && !Objects.equals(music.getPlayUrl(), "")) {
                            startPlayer(music.getPlayUrl());
                        } else {
                            new GetVideoStreamTask(music.getSongmid(), new GetDesiredStreamListener() {
                                @Override
                                public void onGetDesiredStream(StreamMetaData streamMetaData) {
                                    music.setPlayUrl(streamMetaData.streamInfo.getAudioStreams().get(0).getContent());
                                    startPlayer(music.getPlayUrl());
                                }

                                @Override
                                public void onGetDesiredStreamError(String errorString) {
                                    D_ToastUtils.commonToast(getApplicationContext(), "Fail, please try again");
                                }
                            }, false).executeInParallel();
                        }
                        break;
                    }
                    // YT2 uses the best audio format's address from the video info and saves it on
                    // the song.
                    case YT2: {
                        if (music.getPlayUrl() != null && !Objects.equals(music.getPlayUrl(), "")) {
                            startPlayer(music.getPlayUrl());
                        } else {
                            new GetYoutubeVideoTask(music.getSongmid(), new GetYoutubeListener() {
                                @Override
                                public void onGet(final VideoInfo videoInfo) {
                                    music.setPlayUrl(videoInfo.bestAudioFormat().url());
                                    startPlayer(music.getPlayUrl());
                                }

                                @Override
                                public void onError(String error) {
                                    D_ToastUtils.commonToast(getApplicationContext(), "Fail, please try again");
                                }
                            }).executeInParallel();
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Stores the mode, then skips as a user action. The next index is chosen by the mode from
     * D_MyApplication.Companion, not by this field.
     */
    public void skipNextMusic(D_PlayMode playMode) {
        this.playMode = playMode;
        skipNextMusic(false);
    }

    /**
     * onComplete tells a natural end from a user skip. In SINGLE mode only a natural end repeats
     * the index; a user skip moves on as in QUEUE. RANDOM picks from 0 to size-1 and may pick the
     * current song again. The empty check keeps nextInt from getting 0.
     */
    public void skipNextMusic(boolean onComplete) {
        if (mMusicList.isEmpty()) {
            return;
        }

        switch (D_MyApplication.Companion.getPlayMode()) {
            case QUEUE:
                playMusicList(mPlayingPosition + 1);
                break;
            case SINGLE:
                if (onComplete) {
                    playMusicList(mPlayingPosition);
                    break;
                }
                playMusicList(mPlayingPosition + 1);
                break;
            case RANDOM:
                mPlayingPosition = new Random().nextInt(mMusicList.size());
                playMusicList(mPlayingPosition);
                break;
        }
    }

    /**
     * Ignores the play mode. From index 0, playMusicList wraps -1 to the last song.
     */
    public void skipPreviousMusic() {
        if (mMusicList.isEmpty()) {
            return;
        }
        playMusicList(mPlayingPosition - 1);
    }

    public void removeDeletedMusicFromPlayList(int position) {
        // A song is removed only while the current song is local. position indexes mMusicList.
        // The list can be set with no song played yet (a download tap sets it), so none is current.
        if (mCurrentPlayingMusic != null && mCurrentPlayingMusic.getType() == Music.Type.LOCAL) {
            mMusicList.remove(position);
            // The playing song moves up one place when a song before it goes.
            if (position < mPlayingPosition) {
                // For example, with index 3 playing and index 1 removed, playback continues from
                // index 2. Removing the playing index itself leaves the index on the song that
                // moved into its place.
                mPlayingPosition--;
            }
        }
    }

    public int getPlayingPosition() {
        return mPlayingPosition;
    }

    public Music getCurrentPlayingMusic() {
        return mCurrentPlayingMusic;
    }

    public int getPlayingProgress() {
        return mCurrentProgress;
    }

    /**
     * Takes a position in milliseconds. It always stores it, but seeks only in PLAYING or PAUSED.
     * Listeners get the new position at once instead of waiting up to a second for the ticker.
     */
    public void seekTo(int progress) {
        mCurrentProgress = progress;

        if (getPlayState().equals(PlayStateEnum.STATE_PLAYING) ||
                getPlayState().equals(PlayStateEnum.STATE_PAUSED)) {
            exoPlayer.seekTo(progress);

            for (D_MediaPlayerPlayBack playBackListener : mPlayBackListenerList) {
                playBackListener.updateProgress(progress);
            }
        }
    }

    public void addMediaPlayBackListener(D_MediaPlayerPlayBack mediaPlayBackListener) {
        // A listener added again (on every resume) is kept once, so one removal drops it.
        if (mPlayBackListenerList.contains(mediaPlayBackListener)) {
            return;
        }
        mPlayBackListenerList.add(mediaPlayBackListener);
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removePlayBackListener(D_MediaPlayerPlayBack mediaPlayBackListener) {
        mPlayBackListenerList.remove(mediaPlayBackListener);
    }

    public void getSearchedMusic(Music music) {
    }

    /**
     * PREPARING and ERROR are never assigned in this class.
     */
    public enum PlayStateEnum {
        STATE_IDLE,
        STATE_PREPARING,
        STATE_PLAYING,
        STATE_PAUSED,
        STATE_STOPPED,
        STATE_ERROR,
        STATE_NONE
    }
    
    /**
     * Registered without a handler, so onReceive runs on the main thread, the same thread as the
     * other player calls.
     */
    public class Receive extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(action==null) return;

            switch (action) {
                // Pauses without rebuilding the notification, then cancels it by its shared id.
                case "com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.CLOSE":
                    pauseOnCloseNotification();
                    notificationManager.cancel(123789);
                    break;
                case "com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.PLAY_PAUSE":
                    // Toggles based on playState. See resumePlayer for states other than PLAYING
                    // and PAUSED.
                    if(playState==PlayStateEnum.STATE_PLAYING){
                        pausePlayer();
                    }else {
                        resumePlayer();
                    }
                    break;
                case "com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.REPEAT":

                    break;
                case "com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.ACTION_PLAY_PREVIOUS":
                    skipPreviousMusic();
                    break;
                case "com.calnotra.bnewmusicplayer.ASimpleBackgroundPlayService.ACTION_PLAY_NEXT":
                    // Passes the stored mode back and treats the tap as a user skip.
                    skipNextMusic(playMode);
                    break;
            }


        }
    }
}
