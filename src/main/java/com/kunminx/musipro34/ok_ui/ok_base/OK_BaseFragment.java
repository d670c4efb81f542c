/*
 * Base fragment that stores its host activity and fetches the shared view model. It calls
 * setLifecycleCallback(true) 280 ms after each transition animation is requested, and subclasses
 * override that empty hook.
 */
package com.kunminx.musipro34.ok_ui.ok_base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.kunminx.musipro34.OK_App;
import com.kunminx.musipro34.ok_bridge.ok_callback.OK_SharedViewModel;

public class OK_BaseFragment extends Fragment {


    /**
     * A no-argument Handler binds to the looper of the thread that first loads this class.
     */
    public static final Handler sHandler = new Handler();
    public OK_SharedViewModel mSharedViewModel;
    public AppCompatActivity mActivity;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity. onCreate reads mActivity, which is set here
        // because attach comes before create.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //事件回调
        mSharedViewModel = ((OK_App) mActivity.getApplicationContext())
                .getAppViewModelProvider(mActivity)
                .get(OK_SharedViewModel.class);
    }

    // 转场动画开始后延迟 280ms 回调
    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        {
            // This is posted on every call, for enter and exit alike and even when no animation is
            // set, so the hook runs once per call.
            sHandler.postDelayed(() -> setLifecycleCallback(true), 280);
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    protected void setLifecycleCallback(boolean enable) {

    }





}
