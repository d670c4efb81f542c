/*
 * Gives every playing screen the same bottom player panel, connected to the background play
 * service. onCreate starts the service and then binds to it. Once connected, the activity
 * registers itself as the service's playback listener. From then on the service calls onChange,
 * play, pause, updateProgress and onBufferingUpdate to keep the panel current. Subclasses must
 * call setContentView so the panel and its controls exist. Until then the callbacks do nothing,
 * and the controls do nothing while no binder is held.
 */
package com.calnotra.bnewmusicplayer.aui.amediaplaerui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnotra.bnewmusicplayer.DSimpleBackgroundPlayService;
import com.calnotra.bnewmusicplayer.aplayback.amediaplayerplayback.D_MediaPlayerPlayBack;
import com.calnotra.bnewmusicplayer.model.Music;
import com.freemusic.downloader.rtyyr12.R;

/**
 * Base of the screens that play music: starts and binds DSimpleBackgroundPlayService, listens to
 * its playback and holds the player panel.
 */
public class D_BaseMusicMediaPlayerActivity extends AppCompatActivity implements D_MediaPlayerPlayBack {

    /**
     * Arrives asynchronously after bindService and is cleared on disconnect and in onDestroy, so
     * each use first checks it for null.
     */
    private DSimpleBackgroundPlayService.SimplePlayBinder simplePlayBinder;
    /**
     * Set by start and cleared by hidePlayingFragment; isPlayingFragmentShowed reports it.
     */
    private boolean playingFragmentShowed = false;
    private View playerPanel;
    private TextView tvSongName, tvSingerName;
    private SeekBar seekBar;
    private ImageButton btnPlayPause;
    /**
     * True while the user drags the seek bar, so updateProgress does not move the thumb from under
     * the finger.
     */
    private boolean seekBarTracking = false;

    private final ServiceConnection playServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The listener is registered only here, so the service's playback callbacks begin only
            // after the connection.
            simplePlayBinder = (DSimpleBackgroundPlayService.SimplePlayBinder) service;
            simplePlayBinder.getService().addMediaPlayBackListener(D_BaseMusicMediaPlayerActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the binder is dropped; the panel controls then do nothing until the service
            // connects again.
            simplePlayBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same intent serves both calls, so the bound service is the one just started.
        Intent intent = new Intent(this, DSimpleBackgroundPlayService.class);
        // Starting before binding means the service stays running after onDestroy unbinds, so
        // playback can go on without this screen.
        startService(intent);
        bindService(intent, playServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when the connection never completed; otherwise the service stops calling back
        // into this destroyed activity.
        if (simplePlayBinder != null) {
            simplePlayBinder.getService().removePlayBackListener(this);
        }
        // bindService was always called in onCreate, so unbinding here needs no check.
        unbindService(playServiceConnection);
        simplePlayBinder = null;
    }

    /**
     * The player panel goes over the screen's content, at the bottom, hidden until start().
     */
    @Override
    public void setContentView(int layoutResID) {
        // super runs first so the screen's own views are already in the content frame; the panel,
        // added last, draws above them.
        super.setContentView(layoutResID);
        ViewGroup content = findViewById(android.R.id.content);
        // Inflated against the content frame for its layout params, but not attached, because
        // addView attaches it on the next line.
        playerPanel = getLayoutInflater().inflate(R.layout.d_player_panel, content, false);
        content.addView(playerPanel);
        tvSongName = playerPanel.findViewById(R.id.player_song_name);
        tvSingerName = playerPanel.findViewById(R.id.player_singer_name);
        seekBar = playerPanel.findViewById(R.id.player_seek_bar);
        btnPlayPause = playerPanel.findViewById(R.id.player_play_pause);
        // The toggle reads the service's current state rather than the button's icon, so a stale
        // icon cannot reverse the action.
        btnPlayPause.setOnClickListener(v -> {
            if (simplePlayBinder == null) return;
            DSimpleBackgroundPlayService service = simplePlayBinder.getService();
            if (service.getPlayState() == DSimpleBackgroundPlayService.PlayStateEnum.STATE_PLAYING) {
                service.pausePlayer();
            } else {
                service.resumePlayer();
            }
        });
        playerPanel.findViewById(R.id.player_previous).setOnClickListener(v -> {
            if (simplePlayBinder != null) simplePlayBinder.getService().skipPreviousMusic();
        });
        playerPanel.findViewById(R.id.player_next).setOnClickListener(v -> {
            if (simplePlayBinder != null) simplePlayBinder.getService().skipNextMusic(false);
        });
        // The base downloadCurrentMusic does nothing, so this button acts only in subclasses that
        // override it.
        playerPanel.findViewById(R.id.player_download).setOnClickListener(v -> downloadCurrentMusic());
        // Progress and seek are in milliseconds.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Tracking begins, so progress updates from the service stop moving the bar.
                seekBarTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent once, on release, with the bar's progress in milliseconds.
                seekBarTracking = false;
                if (simplePlayBinder != null) {
                    simplePlayBinder.getService().seekTo(seekBar.getProgress());
                }
            }
        });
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
        // The callers pass indexOf(music): -1 when the song is no longer in the list, which
        // playMusicList would wrap to the last song. Nothing is played then.
        if (position < 0) {
            return;
        }
        // Without a binder nothing plays, but the panel is still shown and the flag still set.
        if (simplePlayBinder != null) {
            simplePlayBinder.getService().playMusicList(position);
        }
        if (playerPanel != null) {
            playerPanel.setVisibility(View.VISIBLE);
        }
        // This is set even when the panel is not yet inflated.
        playingFragmentShowed = true;
    }

    public boolean isPlayingFragmentShowed() {
        return playingFragmentShowed;
    }

    public void hidePlayingFragment() {
        if (playerPanel != null) {
            playerPanel.setVisibility(View.GONE);
        }
        playingFragmentShowed = false;
    }

    /**
     * Downloads the song that is playing; the screens that offer it override this.
     */
    public void downloadCurrentMusic() {
    }

    @Override
    public void onChange(Music songInfo) {
        // A callback that arrives before setContentView, or one without a song, is ignored.
        if (playerPanel == null || songInfo == null) return;
        tvSongName.setText(songInfo.getSongName());
        tvSingerName.setText(songInfo.getSingerName());
        // Music.duration is in seconds, the bar in milliseconds.
        seekBar.setMax(songInfo.getDuration() * 1000);
        // The button icon follows the service's state at the moment the song changes.
        if (simplePlayBinder != null && simplePlayBinder.getService().getPlayState()
                == DSimpleBackgroundPlayService.PlayStateEnum.STATE_PLAYING) {
            play();
        } else {
            pause();
        }
    }

    @Override
    public void play() {
        // The pause icon shows while music is playing.
        if (btnPlayPause != null) btnPlayPause.setImageResource(R.drawable.exo_controls_pause);
    }

    @Override
    public void pause() {
        // The play icon shows while music is paused or stopped.
        if (btnPlayPause != null) btnPlayPause.setImageResource(R.drawable.exo_controls_play);
    }

    @Override
    public void updateProgress(int currentPosition) {
        // Position arrives in milliseconds and is skipped while the user is dragging.
        if (seekBar != null && !seekBarTracking) seekBar.setProgress(currentPosition);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Multiplying before dividing keeps integer precision: with a maximum of 215000 ms and 40
        // percent buffered, the secondary progress is 86000.
        if (seekBar != null) seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
    }
}
