/*
 * Holds one shared lifecycle observer and touch listener that coordinate a swipe drawer with
 * secondary pages. Observed fragments add their class name to a static list on create and remove
 * it on destroy, and drawer swiping stays off while the list holds any name. A rightward swipe on
 * a view that uses sHelper posts true to openDrawer.
 */
package com.kunminx.musipro34.ok_ui.ok_helper;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.kunminx.architecture.bridge.callback.UnPeekLiveData;
import com.kunminx.musipro34.ok_bridge.ok_callback.OK_SharedViewModel;
import com.kunminx.musipro34.ok_ui.ok_base.OK_BaseFragment;

import java.util.ArrayList;

public class OK_DrawerCoordinateHelper implements DefaultLifecycleObserver, View.OnTouchListener {
    private OK_DrawerCoordinateHelper() {
    }

    public static final OK_DrawerCoordinateHelper sHelper = new OK_DrawerCoordinateHelper();

    public final UnPeekLiveData<Boolean> openDrawer = new UnPeekLiveData<>();

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The cast below requires the owner to be an OK_BaseFragment whose onCreate has already
        // set mSharedViewModel.
        ArrayList<String> tagOfSecondaryPages = OK_SharedViewModel.tagOfSecondaryPages;
        tagOfSecondaryPages.add(owner.getClass().getSimpleName());
        OK_BaseFragment baseFragment = (OK_BaseFragment) owner;
        // The owner's name was just added, so the list is non-empty and swiping is turned off
        // here.
        baseFragment.mSharedViewModel.enableSwipeDrawer.setValue(tagOfSecondaryPages.size() == 0);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        ArrayList<String> tagOfSecondaryPages = OK_SharedViewModel.tagOfSecondaryPages;
        // remove drops one matching name, so two live pages of the same class keep swiping off
        // until both are destroyed.
        tagOfSecondaryPages.remove(owner.getClass().getSimpleName());
        OK_BaseFragment baseFragment = (OK_BaseFragment) owner;
        baseFragment.mSharedViewModel.enableSwipeDrawer.setValue(tagOfSecondaryPages.size() == 0);
    }

    /**
     * The down position is shared by every view that uses sHelper.
     */
    public float downX;
    public float downY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
                float distanceX = x - downX;
                float distanceY = y - downY;
                // Both axes must move more than 8 px, and the horizontal move must be larger. For
                // example, down at (100,200) and up at (150,220) gives dx 50 and dy 20, which
                // opens the drawer.
                if (Math.abs(distanceX) > 8 && Math.abs(distanceY) > 8) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        if (distanceX > 0) {
                            openDrawer.setValue(true);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
