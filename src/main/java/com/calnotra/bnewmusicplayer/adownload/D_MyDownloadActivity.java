/*
 * Shows the downloaded songs in a tabbed pager and handles taps on them. Tapping a song makes
 * downloadQqList the playback service's playlist and starts that song. The more menu either sets
 * the file as a ringtone or deletes it. The ringtone path may detour through the write-settings
 * screen, whose result comes back to onActivityResult. Deleting asks for confirmation and refuses
 * the song at the service's playing position. A folder icon opens a dialog that can copy a folder
 * label to the clipboard.
 */
package com.calnotra.bnewmusicplayer.adownload;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.bnewmusicplayer.DSimpleBackgroundPlayService;
import com.calnotra.bnewmusicplayer.D_MyApplication;
import com.calnotra.bnewmusicplayer.aplayback.amediaplayerplayback.D_MediaPlayerPlayBack;
import com.calnotra.bnewmusicplayer.aui.amediaplaerui.D_BaseMusicMediaPlayerActivity;
import com.calnotra.bnewmusicplayer.autil.Constants;
import com.calnotra.bnewmusicplayer.autil.D_ClickDurationUtil;
import com.calnotra.bnewmusicplayer.autil.D_FileUtils;
import com.calnotra.bnewmusicplayer.autil.D_LogHelper;
import com.calnotra.bnewmusicplayer.autil.D_ToastUtils;
import com.calnotra.bnewmusicplayer.model.Music;
import com.freemusic.downloader.rtyyr12.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class D_MyDownloadActivity extends D_BaseMusicMediaPlayerActivity implements D_MyDownloadQqRecyclerViewAdapter.OnItemClickListener, D_OnMoreClickListener, D_MediaPlayerPlayBack {

    String TAG = D_LogHelper.makeLogTag(D_MyDownloadActivity.class);
    // The songs tab's list and adapter, handed over by DownloadAudioFragment when it builds them.
    List<Music> downloadQqList = new ArrayList<>();
    D_MyDownloadQqRecyclerViewAdapter myDownloadQqRecyclerViewAdapter;
    private ImageView ivBack;
    private ImageView ivFolder;
    private DSimpleBackgroundPlayService.SimplePlayBinder binder = new DSimpleBackgroundPlayService().new SimplePlayBinder();
    private TextView textView;
    private ClipboardManager clipboardManager;
    private ClipData mClipData;
    String message = "";
    /**
     * onStart sets this to true after its first Constants.showLocal call so later starts skip it;
     * onCreate resets it to false.
     */
    boolean isShow = false;
    /**
     * Raw list of the pager's fragments; PagerAdapter's constructor refills it, and getItem casts
     * each entry back to Fragment.
     */
    private List fragmentList = new ArrayList<>();
    DownloadAudioFragment downloadAudioFragment;
    DownloadVideoFragment downloadVideoFragment;
    TabLayout tabLayout;
    ViewPager pager;
    private PagerAdapter pagerAdapter;
    private int adDenominator = D_MyApplication.Companion.getMFreeMusic().getPopupProbability();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_my_download);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.viewpager);
        // Building the adapter fills fragmentList first, so the size read on the next line is
        // already 1.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        // Up to three fragments, every page stays alive; beyond that, one fewer does. E.g. 1 gives
        // 1, 3 gives 3, 5 gives 4.
        pager.setOffscreenPageLimit(fragmentList.size() > 3 ? fragmentList.size() - 1 : fragmentList.size());
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
        // Runs 200 ms later, regardless of the isShow check that onStart applies to its own call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Constants.showLocal();
            }
        },200);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ivBack = findViewById(R.id.iv_lf_icon);
        ivFolder = findViewById(R.id.iv_right_icon);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 0 gives the label Music and any other tab gives Download. Only this word,
                // not a full path, is shown and copied.
                if (tabLayout.getSelectedTabPosition() == 0){
                    message = "Music";
                }else {
                    message = "Download";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(D_MyDownloadActivity.this);
                builder.setTitle("Download Dir")
                        .setMessage("Music downloaded  folder:  "+ message)
                        .setNegativeButton("copy", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                mClipData = ClipData.newPlainText("Label", message);
                                clipboardManager.setPrimaryClip(mClipData);
                                dialog.dismiss();
                                D_ToastUtils.commonToast(getApplicationContext(), "Already pasted to clipboard");
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        initGoneView();
        isShow = false;
    }

    /**
     * Each construction clears fragmentList and re-adds the audio fragment, so rebuilding the
     * adapter after a permission grant does not duplicate pages. Both fragments are created only
     * while their fields are null, so later adapters reuse the same instances.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
            if (downloadAudioFragment == null) {
                downloadAudioFragment = new DownloadAudioFragment();
            }
            if (downloadVideoFragment == null) {
                downloadVideoFragment = new DownloadVideoFragment();
            }
            fragmentList.clear();
            fragmentList.add(downloadAudioFragment);
        }


        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow fragment order. With only the audio fragment listed, getCount is 1 and
            // only position 0 is asked for.
            switch (position) {
                case 0:
                    return "Songs";
                case 1:
                    return "MV";
                default:
                    break;
            }
            return "main";
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers this activity for playback callbacks whenever the service binder exists at
        // start.
        if (getSimplePlayServiceBinder() != null) {
            getSimplePlayServiceBinder().getService().addMediaPlayBackListener(this);
        }
        if (!isShow){
            Constants.showLocal();
            isShow = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant, the adapter and tabs are rebuilt exactly as in onCreate; on a denial, a
        // toast is shown and the activity closes.
        if (requestCode == 1950) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pagerAdapter = new PagerAdapter(getSupportFragmentManager());
                pager.setOffscreenPageLimit(fragmentList.size() > 3 ? fragmentList.size() - 1 : fragmentList.size());
                pager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(pager);
                Constants.showLocal();
            } else {
                Toast.makeText(D_MyDownloadActivity.this, "For get download videos,please give us storage permission", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the write-settings screen opened from the ringtone option in
        // onMoreClickListener. On M and above, the toast reports whether canWrite now holds. Below
        // M, it always shows the failure text.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(getApplicationContext())) {
                D_ToastUtils.commonToast(getApplicationContext(), "The permission settings are successful, you can set the ringtone now");
            } else {
                D_ToastUtils.commonToast(getApplicationContext(), "No ringtones can be set without permission");
            }
        }
    }

    /**
     * Hides the tv_vip_kg_majia_gone view each time the activity is created.
     */
    private void initGoneView() {
        textView = findViewById(R.id.tv_vip_kg_majia_gone);
        textView.setVisibility(View.GONE);

    }


    @Override
    public void onItemClick(Music music) {
        // A missing song or file path shows an error toast and plays nothing.
        if (music == null || music.getLocalPath() == null) {
            D_ToastUtils.sourceExceptionToast(D_MyDownloadActivity.this);
        } else {
            // A fast repeated tap skips playback but still shows the now-playing toast below.
            if (!D_ClickDurationUtil.INSTANCE.isFastDoubleClick()) {
                if (getSimplePlayServiceBinder() != null) {
                    // Setting this list first keeps the index passed to start in step with the
                    // service's order. indexOf matches by equals and gives -1 if the song is
                    // absent. With no binder, start still runs with the list index.
                    getSimplePlayServiceBinder().getService().setPlayList(downloadQqList);
                }
                start(music, downloadQqList.indexOf(music));
            }
            D_ToastUtils.playingSongToast(D_MyDownloadActivity.this, music.getSongName());
        }
        // Runs on every tap, valid or not.
        Constants.showLocal();
    }

    @Override
    public void onMoreClickListener(final Music music, int position) {
        // The path is captured once and used by both menu actions.
        final String filePath = music.getLocalPath();
        AlertDialog.Builder dialog = new AlertDialog.Builder(D_MyDownloadActivity.this);
        dialog.setItems(R.array.qq_download_more, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 runs the ringtone action and index 1 the delete confirmation; any other
                // index does nothing.
                switch (which) {
                    case 0:
                        // On M and above, changing the ringtone needs the write-settings grant.
                        // Without it, the settings screen opens with request code 1 and the user
                        // must pick the option again afterwards.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(getApplicationContext())) {
                                D_ToastUtils.commonToast(D_MyDownloadActivity.this, "Missing permission, please grant permission and set ringtone again");
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivityForResult(intent, 1);
                            } else {
                                D_FileUtils.setRingtone(D_MyDownloadActivity.this, filePath, music.getSongName());
                            }
                        } else {
                            D_FileUtils.setRingtone(D_MyDownloadActivity.this, filePath, music.getSongName());
                        }
                        break;
                    case 1:
                        isConfirmDeleteMusic(music, position);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * 确定是否删除当前音乐
     */
    public void isConfirmDeleteMusic(final Music music, final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(D_MyDownloadActivity.this);
        dialog.setMessage("Are you sure to delete this song?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String path = music.getLocalPath();
                // Without a service binder, the file is deleted with no playing check and no
                // playlist update.
                if (getSimplePlayServiceBinder() != null) {
                    if (!getSimplePlayServiceBinder().getService().getPlayList().isEmpty()) {
                        // This compares a list position with the service's playing index. That
                        // only makes sense while the service playlist is ordered like
                        // downloadQqList, as onItemClick arranges.
                        if (getSimplePlayServiceBinder().getService().getPlayingPosition() == position) {
                            D_ToastUtils.commonToast(D_MyDownloadActivity.this, "This song is playing and cannot be deleted");
                            // Returning here leaves the file, the list and the adapter untouched.
                            return;
                        }
                        getSimplePlayServiceBinder().getService().removeDeletedMusicFromPlayList(position);//从播放列表中移除文件
                    }
                }
                D_FileUtils.deleteSongFile(D_MyDownloadActivity.this, path, music.getSongName());//删除歌曲文件
                // position was captured when the more menu opened and must still point at this
                // song in downloadQqList.
                downloadQqList.remove(position);
                myDownloadQqRecyclerViewAdapter.notifyItemRemoved(position);
                // After notifyItemRemoved, the full refresh rebinds the remaining rows, whose
                // positions have each shifted down by one.
                myDownloadQqRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
