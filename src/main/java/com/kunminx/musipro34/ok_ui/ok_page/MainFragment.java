/*
 * Shows a cloud of tappable labels built from song titles on a public chart web page, plus a
 * search entry point. Once the view exists, OkHttp fetches the page in the background, then the UI
 * thread parses it with Jsoup and pulls out up to 26 titles into mLabels. Each title becomes a
 * coloured TextView in the binding's flow layout, and its tag is its index in mLabels. Tapping a
 * label, or the search action bound through ClickProxy, navigates to the search screen, a label
 * passing its title as the search key.
 */
package com.kunminx.musipro34.ok_ui.ok_page;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;

import com.freemusic.downloader.rtyyr12.R;
import com.kunminx.musipro34.databinding.FragmentMainBinding;
import com.kunminx.musipro34.ok_bridge.ok_request.OK_MusicRequestViewModel;
import com.kunminx.musipro34.ok_bridge.ok_state.OK_MainViewModel;
import com.kunminx.musipro34.ok_ui.ok_base.OK_BaseFragment;
import com.kunminx.musipro34.ok_ui.ok_helper.OK_DrawerCoordinateHelper;
import com.kunminx.musipro34.ok_util.ColorUtils;
import com.kunminx.musipro34.ok_util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MainFragment extends OK_BaseFragment {

    public static final int initFlag = 0;
    public FragmentMainBinding mBinding;

    /**
     * Handed to the layout binding in onCreateView, so the layout's search action calls search()
     * here; a failed navigation is only printed and the screen stays put.
     */
    public class ClickProxy {
        public void search() {
            try {
                NavHostFragment.findNavController(MainFragment.this).navigate(R.id.action_mainFragment_to_searchFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the label titles in display order, so a label's tag is its position here.
     */
    public final ArrayList mLabels = new ArrayList<>();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are scoped to this fragment, so the provider returns the same instances
        // for as long as the fragment's ViewModelStore lives.
        OK_MainViewModel mainModel = ViewModelProviders.of(this).get(OK_MainViewModel.class);
        OK_MusicRequestViewModel requestModel = ViewModelProviders.of(this).get(OK_MusicRequestViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // The binding is kept in a field because the network callback later adds labels to its
        // flow layout.
        mBinding = FragmentMainBinding.bind(view);
        mBinding.setClick(new ClickProxy());
        return view;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String baseUrl = "https://www.billboard.com/charts/hot-100";
        Request request = new Request.Builder().url(baseUrl).build();

        // enqueue runs the callback on an OkHttp worker thread; on failure nothing happens and the
        // flow layout stays empty.
        Constants.getOkhttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read here, off the UI thread, before any view work is posted.
                String html = response.body().string();
                try {

                    // If the fragment is already detached, getActivity() is null and the outer
                    // catch swallows the resulting exception, so no labels are built.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Document document = Jsoup.parse(html);
                            Elements listRes =
                                    document.select("div.chart-results-list div.o-chart-results-list-row-container");

                            // An empty selection leaves both mLabels and the flow layout
                            // untouched.
                            if (listRes != null && listRes.size() > 0) {

                                // A recreated view fetches again, so the labels start anew.
                                mLabels.clear();
                                // Only the first 26 chart entries become labels
                                for (int i = 0; i < listRes.size(); i++) {
                                    if (i < 26) {

                                        // The title is the first h3 inside the first nested li of
                                        // the row's fourth li. A row missing any step in this path
                                        // gives no label.
                                        String is;
                                        // Any missing step, such as an index past the end or
                                        // first() finding no h3, throws and skips the row.
                                        try {
                                            is = listRes.get(i).select("ul.o-chart-results-list-row li").get(3).select("ul li").get(0).select("h3").first().text().trim();
                                        } catch (Exception e) {
                                            continue;
                                        }
                                        // The lowercased title is matched, so titles containing
                                        // the filtered word in any letter case are dropped and
                                        // later indices shift down.
                                        if (!is.toLowerCase().contains("shit")){
                                            mLabels.add(is);

                                        }


                                    }

                                }

                                int len = mLabels.size();
                                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so each label sizes
                                // to its text; every label is added with this one params object
                                // and its 30, 30, 10, 10 pixel margins.
                                int n = -2;
                                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(n, n);
                                margin.setMargins(30, 30, 10, 10);
                                for (int i = 0; i < len; i++) {
                                    // A label loop that starts after detachment stops here, and
                                    // the labels already added stay.
                                    if (getContext() == null) {
                                        return;
                                    }
                                    TextView textView = new TextView(getContext());
                                    textView.setTag(i);
                                    textView.setTextSize(15);
                                    textView.setText((CharSequence) mLabels.get(i));
                                    textView.setPadding(24, 11, 24, 11);
                                    textView.setTextColor(Color.WHITE);
                                    textView.setBackgroundResource(R.drawable.k_shape_selecter);
                                    // The selector resource is expected to inflate to a
                                    // StateListDrawable, and only its current state drawable is
                                    // recoloured, and only when that drawable is a
                                    // GradientDrawable.
                                    StateListDrawable selectLabel = (StateListDrawable) textView.getBackground();
                                    Drawable currentLabel = selectLabel.getCurrent();
                                    if (currentLabel instanceof GradientDrawable) {
                                        GradientDrawable myGrad = (GradientDrawable) currentLabel;
                                        // Picks a random index from 0 to size - 1 in the
                                        // ColorUtils list, then parses that string as a colour; a
                                        // list of 5 entries gives an index from 0 to 4.
                                        int color = Color.parseColor((String) ColorUtils.getColorList(getContext()).get(new Random().nextInt(ColorUtils.getColorList(getContext()).size())));
                                        // The 1 pixel stroke and the fill use the same colour, so
                                        // the border blends into the background.
                                        myGrad.setStroke(1, color);
                                        myGrad.setColor(color);
                                    }


                                    if (mBinding.flowLayout != null) {
                                        mBinding.flowLayout.addView(textView, margin);
                                    }

                                    //给按钮设置监听事件
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle args = new Bundle();
                                            // The tag set when the label was built gives back its
                                            // index, so the click sends that label's own title
                                            // under "SEARCHKEY".
                                            args.putString("SEARCHKEY", (String) mLabels.get((Integer) textView.getTag()));
                                            try {
                                                NavHostFragment.findNavController(MainFragment.this).navigate(R.id.action_mainFragment_to_searchFragment, args);
                                            } catch (Exception e) {
                                            }
                                        }
                                    });

                                }


                            }


                        }
                    });

                } catch (Exception e) {
                }
            }
        });

        // Observing with the view lifecycle owner drops this observer when the view is destroyed,
        // so a recreated view does not get a second one; each drawer event clicks the root view.
        OK_DrawerCoordinateHelper.sHelper.openDrawer.observe(getViewLifecycleOwner(), event -> {
            if (mBinding != null) mBinding.getRoot().performClick();
        });
    }
}
