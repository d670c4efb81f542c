package com.calnotra.bnewmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import android.media.MediaFormat;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.bnewmusicplayer.asearch.D_MyMusicRecyclerViewAdapter;
import com.calnotra.bnewmusicplayer.autil.D_ClickDurationUtil;
import com.calnotra.bnewmusicplayer.model.Music;

import com.freemusic.downloader.rtyyr12.R;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.StubServer;

/**
 * Starts MainActivity as the launcher does. Robolectric creates no service for bindService, so the
 * real player and download services are created first and their binders handed to the app's bind
 * calls.
 */
final class AppDriver {
    static DSimpleBackgroundPlayService playService;
    private static IBinder downloadBinder;

    static ActivityController<MainActivity> startMain() {
        addMp3Decoder();
        // the app's double-tap guard keeps the last tap's wall-clock time: a tap of an earlier test
        // less than a second ago would make this test's first tap a double tap
        try {
            Field lastClickTime = D_ClickDurationUtil.class.getDeclaredField("lastClickTime");
            lastClickTime.setAccessible(true);
            lastClickTime.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DSimpleBackgroundPlayService.class);
        playService = Robolectric.buildService(DSimpleBackgroundPlayService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), playService.onBind(intent));
        // a device with free space (Robolectric's StatFs reports none), for the downloads' check
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 50000, 50000);
        // liulishuo FileDownloader runs its downloads in its own service, made once: the library's
        // singletons, which outlive a test, route its messages to the first one
        Intent download = new Intent(app, FileDownloadService.SeparateProcessService.class);
        if (downloadBinder == null) {
            downloadBinder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, download).create().get().onBind(download);
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download, download.getComponent(), downloadBinder);
        // the activity the manifest names as launcher
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /**
     * An MP3 decoder as a device has one (Robolectric has none): it hands the bytes on as they
     * come, enough for ExoPlayer to play the stand-in server's silent MP3s.
     */
    private static void addMp3Decoder() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_MPEG);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("test.mp3.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).build())
                .build());
        ShadowMediaCodec.addDecoder("test.mp3.decoder",
                new ShadowMediaCodec.CodecConfig(10_000, 10_000, (in, out) -> out.put(in)));
    }

    /** The search page of that class among MainFragment's engine tabs. */
    static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The songs a result list holds. */
    static List<Music> songs(RecyclerView list) {
        return ((D_MyMusicRecyclerViewAdapter) list.getAdapter()).getDataList();
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Music music : songs(list)) {
            titles.add(music.getSongName());
        }
        return titles;
    }

    /** Catalog titles whose title or singer holds the query, in catalog order. */
    static List<String> matching(StubServer server, String query) {
        List<String> titles = new ArrayList<>();
        for (StubServer.Song song : server.catalog()) {
            if ((song.title + " " + song.singer).toLowerCase(Locale.ROOT).contains(query)) {
                titles.add(song.title);
            }
        }
        return titles;
    }

    /**
     * Runs the main looper (frames included) until the condition holds: the app's network answers
     * arrive on other threads. Steps of 10 ms, as ExoPlayer's playback thread does one step per
     * 10 ms of the clock.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
