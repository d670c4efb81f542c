package com.kunminx.musipro34.ok_ui.ok_base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.animation.DecelerateInterpolator;

import com.kunminx.musipro34.ok_ui.ok_view.PlayPauseDrawable;
import com.kunminx.musipro34.ok_ui.ok_view.PlayPauseView;

/**
 * Static helpers that push state onto custom views.
 */
public abstract class OK_AdapterBinding {


    /**
     * 点击切换播放/暂停动画图标
     */
    public static void isPlaying(PlayPauseView playPauseView, boolean isPlaying) {
        // Both branches cancel any running set on the view first. They then build the drawable's
        // animator after setting mIsPlay, and differ only in that flag. The animator runs through
        // mAnimatorSet, so the set's interpolator and duration apply and cancel() stops it.
        if (isPlaying) {
            if (playPauseView.mAnimatorSet != null) {
                playPauseView.mAnimatorSet.cancel();
            }
            playPauseView.mAnimatorSet = new AnimatorSet();
            PlayPauseDrawable drawable = playPauseView.mDrawable;
            drawable.mIsPlay = true;
            Animator animator = drawable.getPausePlayAnimator();
            playPauseView.mAnimatorSet.setInterpolator(new DecelerateInterpolator());
            playPauseView.mAnimatorSet.setDuration(200);
            playPauseView.mAnimatorSet.play(animator);
            playPauseView.mAnimatorSet.start();
        } else {
            if (playPauseView.mAnimatorSet != null) {
                playPauseView.mAnimatorSet.cancel();
            }
            playPauseView.mAnimatorSet = new AnimatorSet();
            PlayPauseDrawable drawable = playPauseView.mDrawable;
            drawable.mIsPlay = false;
            Animator animator = drawable.getPausePlayAnimator();
            playPauseView.mAnimatorSet.setInterpolator(new DecelerateInterpolator());
            playPauseView.mAnimatorSet.setDuration(200);
            playPauseView.mAnimatorSet.play(animator);
            playPauseView.mAnimatorSet.start();
        }
    }


}
