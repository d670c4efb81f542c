package com.calnotra.bnewmusicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as the launcher does. Robolectric creates no service for bindService, so the
 * real player service is created first and its binder is handed to the app's bind calls.
 */
final class AppDriver {
    static DSimpleBackgroundPlayService playService;

    static ActivityController<MainActivity> startMain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DSimpleBackgroundPlayService.class);
        playService = Robolectric.buildService(DSimpleBackgroundPlayService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), playService.onBind(intent));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}
