/*
 * Base activity that scales the pt unit to the screen width in portrait and to the height in
 * landscape. It also lays content under a transparent status bar, with a placeholder view of
 * status-bar height, and fetches the shared view model. Subclasses must let onCreate run before
 * they touch mSharedViewModel, and each pause and resume is reported to MobclickAgent.
 */
package com.kunminx.musipro34.ok_ui.ok_base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.kunminx.architecture.utils.AdaptScreenUtils;
import com.kunminx.architecture.utils.Utils;
import com.kunminx.musipro34.OK_App;
import com.kunminx.musipro34.ok_bridge.ok_callback.OK_SharedViewModel;
import com.umeng.analytics.MobclickAgent;

/**
 * 自定义 状态栏
 */

public class OK_BaseActivity extends AppCompatActivity {


    @Override
    public final Resources getResources() {
        // Setting xdpi rescales the pt unit, where one pt is xdpi / 72 pixels. In portrait xdpi =
        // widthPixels * 72 / 360, so the screen is 360 pt wide: 1080 px gives xdpi 216, and 1 pt =
        // 3 px.
        if (Utils.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //适配宽度
            Resources resources = super.getResources();
            DisplayMetrics displayMetrics = AdaptScreenUtils.getDisplayMetrics(resources);
            float targetDensityW = displayMetrics.widthPixels * 72.0F / 360;
            displayMetrics.xdpi = targetDensityW;
            // The application's metrics get the same value, so views inflated with the application
            // context measure pt alike.
            Utils.getApp().getResources().getDisplayMetrics().xdpi = targetDensityW;
            return resources;
        }

        //适配高度
        Resources resources2 = super.getResources();
        DisplayMetrics displayMetrics2 = AdaptScreenUtils.getDisplayMetrics(resources2);
        // Landscape uses a 640 pt height instead: a screen 1080 px high gives xdpi 121.5, about
        // 1.69 px per pt.
        float targetDensityW2 = displayMetrics2.heightPixels * 72.0F / 640;
        displayMetrics2.xdpi = targetDensityW2;
        Utils.getApp().getResources().getDisplayMetrics().xdpi = targetDensityW2;
        return resources2;
    }


    public OK_SharedViewModel mSharedViewModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //透明状态栏，保留亮色状态栏标志
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Keeps only the light status bar bit already set on the decor view, so the fullscreen
            // flags do not drop it.
            int lightFlag = window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | lightFlag);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        //设置状态栏的颜色
        window.setStatusBarColor(0x00000000);

        ViewGroup contentView = findViewById(android.R.id.content);
        // A view tagged TAG_STATUS_BAR in the content is reused rather than adding a second
        // placeholder.
        View tagView = contentView.findViewWithTag("TAG_STATUS_BAR");
        if (tagView != null) {
            if (tagView.getVisibility() == View.GONE) {
                tagView.setVisibility(View.VISIBLE);
            }
            tagView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            View mFitsContentView = new View(this);
            Resources res = Resources.getSystem();
            // The height comes from the platform's status_bar_height dimension, so the placeholder
            // matches the area the content now draws under.
            int statusHeight = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);

            mFitsContentView.setLayoutParams(lp);
            //默认背景颜色为透明
            mFitsContentView.setBackgroundColor(Color.TRANSPARENT);
            mFitsContentView.setTag("TAG_STATUS_BAR");
            contentView.addView(mFitsContentView);
        }

        Window lightWindow = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 清除亮色状态栏标志
            final View decorView = lightWindow.getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                // This clears the light flag kept above, so on API 23 and later the status bar
                // ends with light icons.
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(vis);
            }
        }


        //事件回调
        OK_App mApplication = (OK_App) getApplicationContext();
        // The cast requires the application class to be OK_App, and the model comes from the
        // provider that OK_App hands out.
        mSharedViewModel = mApplication.getAppViewModelProvider(this).get(OK_SharedViewModel.class);


    }

    @Override
    public void onPause() {
        super.onPause();
        // MobclickAgent's page session timing pairs this call with the one in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
