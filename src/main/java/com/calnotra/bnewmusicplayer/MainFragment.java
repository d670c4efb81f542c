/*
 * Hosts a search box and a pager of child search fragments, and routes the query in the box to
 * those children. Each text change starts a background GetSuggestions task that refills the shared
 * historys list shown in rvSearchHistory. Picking a suggestion or pressing the keyboard's search
 * action calls startSearch on the children. The PagerAdapter constructor creates any child fields
 * still null and builds fragmentList, which must happen before setOffscreenPageLimit reads its
 * size. Added children are saved and restored through the child FragmentManager under fixed keys.
 */
package com.calnotra.bnewmusicplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.bnewmusicplayer.asearch.D_SearchMusicFragment;
import com.calnotra.bnewmusicplayer.autil.Constants;
import com.calnotra.bnewmusicplayer.autil.D_ToastUtils;
import com.calnotra.bnewmusicplayer.searchfragment.IOnItemClickListener;
import com.calnotra.bnewmusicplayer.searchfragment.JmdSearchFragment;
import com.calnotra.bnewmusicplayer.searchfragment.SearchHistoryAdapter;
import com.calnotra.bnewmusicplayer.searchfragment.YoutubeFragment;
import com.calnotra.bnewmusicplayer.youtube.AsyncTaskParallel;
import com.calnotra.bnewmusicplayer.youtube.NewPipeService;
import com.calnotra.bnewmusicplayer.youtube.YTFragment;
import com.calnotra.bnewmusicplayer.youtube.YTFragment2;
import com.calnotra.bnewmusicplayer.youtube.YTMusicFragment;
import com.freemusic.downloader.rtyyr12.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment {

    /**
     * Set in onAttach by casting getActivity(), so the host must be a MainActivity or the cast
     * throws ClassCastException; the menu and download buttons call into it.
     */
    MainActivity activity;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PagerAdapter pagerAdapter;
    private EditText editText;
    public ImageButton menu_btn;
    public ImageButton download_btn;

    /**
     * Pager pages in display order; rebuilt only by the PagerAdapter constructor and read by
     * getItem, getCount and the offscreen-limit calculation.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * These fields may be restored in onCreate; the PagerAdapter constructor fills any left null,
     * so after onCreateView every one is non-null, which search() and the editor listener rely on.
     */
    private D_SearchMusicFragment vkfragment = null;
    private D_KGSearchFragment kgfragment = null;
    private D_KWSearchFragment kwfragment = null;
    private YTFragment ytFragment = null;
    private YTFragment2 ytFragment2=null;
    private YTMusicFragment ytMusicFragment=null;
    private JmdSearchFragment jmdSearchFragment = null;
    /**
     * Backs the suggestion list; it is always changed in place and followed by
     * notifyDataSetChanged, never replaced with a new list.
     */
    private ArrayList<String> historys = new ArrayList<>();
    private RecyclerView rvSearchHistory;
    private SearchHistoryAdapter searchHistoryAdapter;
    private ImageView searchBtn;
    private ImageView title;
    private YoutubeFragment youtubeFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The VK, KW, JMD and tube children are restored, under the same keys onSaveInstanceState
        // writes. The PagerAdapter constructor reuses any non-null field and creates the rest
        // fresh.
        if (savedInstanceState != null) {
            vkfragment = (D_SearchMusicFragment) getChildFragmentManager().getFragment(savedInstanceState, "VK");
            kwfragment = (D_KWSearchFragment) getChildFragmentManager().getFragment(savedInstanceState, "KW");
            jmdSearchFragment = (JmdSearchFragment) getChildFragmentManager().getFragment(savedInstanceState, "JMD");
            ytFragment = (YTFragment) getChildFragmentManager().getFragment(savedInstanceState, "YT");
            ytFragment2 = (YTFragment2) getChildFragmentManager().getFragment(savedInstanceState, "YT2");
            ytMusicFragment = (YTMusicFragment) getChildFragmentManager().getFragment(savedInstanceState, "YTMusic");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        menu_btn = view.findViewById(R.id.iv_lf_icon);
        download_btn = view.findViewById(R.id.iv_download);
        searchBtn = view.findViewById(R.id.search_btn);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.pager);
        editText = view.findViewById(R.id.et_search_qq);

        title=view.findViewById(R.id.title);
        // Rapid repeated taps on the title set Constants.isShowTY and restart the activity
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sliding window of the last count tap times, oldest first: shift left one slot
                // and append now. With count 8 and time 1000, the branch fires when the tap that
                // left hits[0] happened at most 1000 ms ago, that is, eight taps within one
                // second.
                System.arraycopy(hits, 1, hits, 0, hits.length - 1);
                hits[hits.length - 1] = SystemClock.uptimeMillis();
                if (hits[0] >= (SystemClock.uptimeMillis() - time)) {
                    // Zeroing the window means another eight quick taps are needed to fire again.
                    hits = new long[count];

                    D_ToastUtils.commonToast(getContext(), "show");
                    Constants.isShowTY = true;
                    // Finishes and relaunches the activity with its own intent.
                    getActivity().finish();
                    getActivity().startActivity(getActivity().getIntent());
                }
            }
        });

        // Hands this view's EditText to the companions of four search fragment classes; this runs
        // on every onCreateView, so a recreated view passes its new EditText.
        D_KGSearchFragment.Companion.setEditText(editText);
        D_SearchMusicFragment.Companion.setEditText(editText);
        D_KWSearchFragment.Companion.setEditText(editText);
        JmdSearchFragment.Companion.setEditText(editText);

        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.openMenu();
            }
        });

        download_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.openDownload();
            }
        });

        rvSearchHistory = view.findViewById(R.id.rv_search_suggestion);
        searchHistoryAdapter = new SearchHistoryAdapter(getContext(), historys);
        RecyclerViewNoBugLinearLayoutManager llm = new RecyclerViewNoBugLinearLayoutManager(getContext());
        rvSearchHistory.setLayoutManager(llm);
        rvSearchHistory.setAdapter(searchHistoryAdapter);
        // setText comes first because the search calls read the query from the box, not from the
        // argument. clearFocus then runs the focus listener, which clears and hides the
        // suggestions.
        searchHistoryAdapter.setOnItemClickListener(new IOnItemClickListener() {
            @Override
            public void onItemClick(String suggestion) {
                editText.setText(suggestion);
                editText.clearFocus();
                search(suggestion);
            }
        });
        editText.addTextChangedListener(new TextWatcherImpl());
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus hides the search button; nothing in this class shows it again.
                // Losing focus empties the suggestions and hides their list.
                if (hasFocus) {
                    searchBtn.setVisibility(View.GONE);
                } else {
                    historys.clear();
                    searchHistoryAdapter.notifyDataSetChanged();
                    if (rvSearchHistory.getVisibility() == View.VISIBLE) {
                        rvSearchHistory.setVisibility(View.GONE);
                    }
                }

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed (true); any other action returns false so
                // default handling applies. The keyboard is hidden first, then the children search
                // in the same way as search().
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hide();
                    if (!isShowJmd()) {
                        // The YT children search only under the same test the PagerAdapter uses to
                        // add them as pages; the test is evaluated again here.
                        if (D_MyApplication.Companion.getMFreeMusic().isTubeDownload() && Constants.hasSim(getContext())) {
                            ytFragment.startSearch(editText.getText().toString());
                            ytFragment2.startSearch(editText.getText().toString());
                            ytMusicFragment.startSearch(editText.getText().toString());
                        }
                        vkfragment.startSearch();
                        kwfragment.startSearch();

                    } else {
                        jmdSearchFragment.startSearch();
                    }
                    return true;
                }
                return false;
            }
        });
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        // Must follow the adapter's construction, which fills fragmentList. With n pages the limit
        // is n-1 when n > 3, else n: five pages (three YT plus KW and VK) give 4, two pages give
        // 2, the single JMD page gives 1.
        viewPager.setOffscreenPageLimit(fragmentList.size() > 3 ? fragmentList.size() - 1 : fragmentList.size());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // In JMD mode there is only one page, so the tab strip is hidden; INVISIBLE still keeps
        // its space in the layout.
        if (isShowJmd()) {
            tabLayout.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Window in milliseconds within which count taps must fall.
     */
    int time = 1000; //连续点击时间
    private int count = 8;//连续点击次数
    /**
     * Field initializers run in declaration order, so count is already 8 when this array is
     * created; placing hits above count would size it from a count of 0.
     */
    long[] hits = new long[count];


    /**
     * JMD mode searches only the JMD child; otherwise VK and KW always search, and the three YT
     * children also search when tube download is on and Constants.hasSim holds.
     */
    private void search(String query) {
        if (!isShowJmd()) {
            if (D_MyApplication.Companion.getMFreeMusic().isTubeDownload() && Constants.hasSim(getContext())) {
                ytFragment.startSearch(editText.getText().toString());
                ytFragment2.startSearch(editText.getText().toString());
                ytMusicFragment.startSearch(editText.getText().toString());
            }
            vkfragment.startSearch();
            kwfragment.startSearch();

        } else {
            jmdSearchFragment.startSearch();
        }
    }

    /**
     * Builds its page list from MainFragment's fields, so it shares their state rather than owning
     * its own fragments.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // Restored instances are reused, so the pager shows the same objects onCreate got
            // back; only null fields get new instances.
            if (kgfragment == null) {
                kgfragment = new D_KGSearchFragment();
            }
            if (kwfragment == null) {
                kwfragment = new D_KWSearchFragment();
            }
            if (vkfragment == null) {
                vkfragment = new D_SearchMusicFragment();
            }
            if (jmdSearchFragment == null) {
                jmdSearchFragment = new JmdSearchFragment();
            }

            if (ytFragment == null) {
                ytFragment = new YTFragment();
            }
            if(ytFragment2==null){
                ytFragment2=new YTFragment2();
            }
            if(ytMusicFragment==null){
                ytMusicFragment=new YTMusicFragment();
            }
            if(youtubeFragment==null){
                youtubeFragment=new YoutubeFragment();
            }
            // Cleared first so that a second adapter, built when the view is recreated, does not
            // append duplicate pages.
            fragmentList.clear();
            // Pages are either the single JMD page or, in order, YT, YTMusic, YT2 (when the tube
            // test holds), then KW and VK.
            if (isShowJmd()) {
                fragmentList.add(jmdSearchFragment);
            } else {
                if (D_MyApplication.Companion.getMFreeMusic().isTubeDownload() && Constants.hasSim(getContext())) {
                    fragmentList.add(ytFragment);
                    fragmentList.add(ytMusicFragment);
                    fragmentList.add(ytFragment2);
                }
                fragmentList.add(kwfragment);
                fragmentList.add(vkfragment);
            }

        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are one-based: position 0 shows "engine1".
            return "engine" + (position + 1);
        }
    }

    /**
     * Evaluated on every call, not cached, so each caller reads the current value from
     * Constants.isjmd.
     */
    boolean isShowJmd() {
        return Constants.isjmd(getContext());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only children currently added are saved, with keys matching those onCreate reads;
        // kgfragment and youtubeFragment are not saved, so after a restore they are created anew.
        if (vkfragment != null && vkfragment.isAdded()) {
            getChildFragmentManager().putFragment(outState, "VK", vkfragment);
        }
        if (kwfragment != null && kwfragment.isAdded()) {
            getChildFragmentManager().putFragment(outState, "KW", kwfragment);
        }
        if (jmdSearchFragment != null && jmdSearchFragment.isAdded()) {
            getChildFragmentManager().putFragment(outState, "JMD", jmdSearchFragment);
        }
        if (ytFragment != null && ytFragment.isAdded()) {
            getChildFragmentManager().putFragment(outState, "YT", ytFragment);
        }
        if (ytFragment2 != null && ytFragment2.isAdded()) {
            getChildFragmentManager().putFragment(outState, "YT2", ytFragment2);
        }
        if (ytMusicFragment != null && ytMusicFragment.isAdded()) {
            getChildFragmentManager().putFragment(outState, "YTMusic", ytMusicFragment);
        }
        // The children are put into outState first, then the superclass saves its own state into
        // the same bundle.
        super.onSaveInstanceState(outState);
    }

    private class TextWatcherImpl implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each change shows the list and, for non-empty text, starts one more parallel fetch;
            // empty text clears the suggestions and hides the list instead.
            if (rvSearchHistory.getVisibility() == View.GONE) {
                rvSearchHistory.setVisibility(View.VISIBLE);
            }
            String text = editable.toString();
            if (!TextUtils.isEmpty(text)) {
                new GetSuggestions(text).executeInParallel();
            } else {
                historys.clear();
                searchHistoryAdapter.notifyDataSetChanged();
                if (rvSearchHistory.getVisibility() == View.VISIBLE) {
                    rvSearchHistory.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Swallows IndexOutOfBoundsException during layout instead of crashing.
     */
    public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {
        public RecyclerViewNoBugLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException from this layout pass only prints a trace; the pass is
            // not retried.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the query text captured when the task was created; the UI-thread check compares
     * against it, so several tasks started by fast typing can run at once without an older one
     * overwriting newer suggestions.
     */
    public class GetSuggestions extends AsyncTaskParallel<Void, Void, List<String>> {
        private String query;

        public GetSuggestions(String query) {
            this.query = query;

        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            // The returned list is never used. The suggestions are fetched here and put into the
            // shared historys list on the UI thread, only while the box still holds this query, so
            // an older task that ends later leaves the list alone. On an exception the trace is
            // printed and historys is left as it was.
            try {
                final List<String> suggestions = new ArrayList<>(NewPipeService.get().getSuggestion(query));
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (query.equals(editText.getText().toString())) {
                            historys.clear();
                            historys.addAll(suggestions);
                            searchHistoryAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }
    }

    /**
     * Hides the keyboard, then clears focus, which runs the focus listener and so also empties and
     * hides the suggestions.
     */
    private void hide() {
        Constants.hideSoftKeyboard(getActivity());
        editText.clearFocus();
    }
}
