/*
 * Use case with Object type arguments that also observes a lifecycle; on pause and on resume it
 * asks whether the owner's current state is at least STARTED.
 */
package com.kunminx.musipro34.ok_data.ok_usecase;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.kunminx.musipro34.ok_data.ok_usecase.ok_base.OK_UseCase;

public class OK_TestUseCase extends OK_UseCase<Object, Object> implements DefaultLifecycleObserver {

    @Override
    public final void onPause(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    public final void onResume(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

}
