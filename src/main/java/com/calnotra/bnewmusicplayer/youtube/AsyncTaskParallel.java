/*
 * Runs subclass tasks on AsyncTask's shared thread pool, so several can run at once, not serially.
 */
package com.calnotra.bnewmusicplayer.youtube;

import android.os.AsyncTask;

public abstract class AsyncTaskParallel<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public final void executeInParallel() {
        executeOnExecutor(THREAD_POOL_EXECUTOR, (Params[]) null);
    }

}
