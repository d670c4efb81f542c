package com.calnotra.bnewmusicplayer.aui.amediaplaerui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import com.calnotra.bnewmusicplayer.DSimpleBackgroundPlayService;
import com.calnotra.bnewmusicplayer.aplayback.amediaplayerplayback.D_MediaPlayerPlayBack;
import com.calnotra.bnewmusicplayer.model.Music;

/**
 * Base of the screens that play music: starts and binds DSimpleBackgroundPlayService, listens to
 * its playback and holds the player panel.
 */
public class D_BaseMusicMediaPlayerActivity extends AppCompatActivity implements D_MediaPlayerPlayBack {

    private DSimpleBackgroundPlayService.SimplePlayBinder simplePlayBinder;
    private boolean playingFragmentShowed = false;

    private final ServiceConnection playServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            simplePlayBinder = (DSimpleBackgroundPlayService.SimplePlayBinder) service;
            simplePlayBinder.getService().addMediaPlayBackListener(D_BaseMusicMediaPlayerActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            simplePlayBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, DSimpleBackgroundPlayService.class);
        startService(intent);
        bindService(intent, playServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (simplePlayBinder != null) {
            simplePlayBinder.getService().removePlayBackListener(this);
        }
        unbindService(playServiceConnection);
        simplePlayBinder = null;
    }

    /**
     * Null until the service is connected.
     */
    public DSimpleBackgroundPlayService.SimplePlayBinder getSimplePlayServiceBinder() {
        return simplePlayBinder;
    }

    /**
     * Plays the given position of the service's play list and shows the player panel.
     */
    public void start(Music music, int position) {
        if (simplePlayBinder != null) {
            simplePlayBinder.getService().playMusicList(position);
        }
        playingFragmentShowed = true;
    }

    public boolean isPlayingFragmentShowed() {
        return playingFragmentShowed;
    }

    public void hidePlayingFragment() {
        playingFragmentShowed = false;
    }

    /**
     * Downloads the song that is playing; the screens that offer it override this.
     */
    public void downloadCurrentMusic() {
    }

    @Override
    public void onChange(Music songInfo) {
    }

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void updateProgress(int currentPosition) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }
}
