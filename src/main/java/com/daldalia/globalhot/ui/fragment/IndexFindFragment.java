/*
 * Builds the discovery screen: a pull-to-refresh list of hot topics, with a header holding three
 * featured topics, a list of recent topics and a slot for one native ad, and a footer holding four
 * fixed latest-topic slots. createTask sets up the toolbar and search view first. initUI then
 * builds the list, header and footer, so their view fields exist before instanceAsyckTask and
 * loadRecentData fill them from two separate requests. The topic ids and subscription flags from
 * the home response are kept in fields, so the shared onClick can open a topic or toggle a
 * subscription, and a successful toggle reloads data from the server. RefreshDyPojo events and
 * taps on the no-network and error views all lead to onRefresh, which reruns only the home
 * request.
 */
package com.daldalia.globalhot.ui.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.adapter.IndexFindAdapter;
import com.daldalia.globalhot.entity.CollSubEntity;
import com.daldalia.globalhot.entity.IndexHomeEntity;
import com.daldalia.globalhot.entity.IndexRecentEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.pojo.RefreshDyPojo;
import com.daldalia.globalhot.ui.activity.AllTopicActivity;
import com.daldalia.globalhot.ui.activity.HotActivity;
import com.daldalia.globalhot.ui.activity.LoginActivity;
import com.daldalia.globalhot.ui.activity.SearchArticleActivity;
import com.daldalia.globalhot.ui.activity.TopicListActivity;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.ScreenUtils;
import com.daldalia.globalhot.utils.TelephoneUtils;
import com.daldalia.globalhot.utils.glide.GlideUtils;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;
import com.daldalia.globalhot.utils.rollviewpager.Util;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.sohu.cyan.android.sdk.util.CollectionUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现
 */
public class IndexFindFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, NativeExpressAD.NativeExpressADListener {

    /**
     * Log tag used by every ad and video callback below.
     */
    private final String TAG = IndexFindFragment.class.getSimpleName();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private IndexFindAdapter mAdapter;
    /**
     * Each status view is inflated in initUI and installed as the adapter's empty view. The
     * loading view is set before a home request, the no-network view when offline, and the error
     * view when the home response code is not 1. The two status views that get tap listeners retry
     * through onRefresh.
     */
    private View statusEmptyView;
    private View statusNoNetworkView;
    private View statusLoadingNullView;
    private View statusErrorView;

    private MaterialSearchView searchView;

    /**
     * Header container for the recent-topic rows. loadRecentData clears it and rebuilds one row
     * per entry on every successful load, so rows never pile up across reloads.
     */
    private LinearLayout linearRecent;

    /**
     * The three featured header slots are filled from indices 0, 1 and 2 of the home response's
     * looking list.
     */
    private TextView tv_look_title_one;
    private ImageView img_look_pic_one;
    private TextView tv_look_title_two;
    private ImageView img_look_pic_two;
    private TextView tv_look_title_three;
    private ImageView img_look_pic_three;

    /**
     * Footer slot one shows entry 0 of the home response's now list. The _two, _three and _four
     * fields map to entries 1, 2 and 3 in the same way.
     */
    private ImageView img_now_img_one;
    private ImageView img_now_add_one;
    private TextView tv_now_title_one;
    private TextView tv_now_desc_one;

    private ImageView img_now_img_two;
    private ImageView img_now_add_two;
    private TextView tv_now_title_two;
    private TextView tv_now_desc_two;

    private ImageView img_now_img_three;
    private ImageView img_now_add_three;
    private TextView tv_now_title_three;
    private TextView tv_now_desc_three;

    private ImageView img_now_img_four;
    private ImageView img_now_add_four;
    private TextView tv_now_title_four;
    private TextView tv_now_desc_four;

    /**
     * The look ids are set only when the home load supplies the matching entry. Until then onClick
     * ignores taps on that slot, because TextUtils.isEmpty holds for null.
     */
    private String tidLookOne; //看点话题id
    private String tidLookTwo; //看点话题id
    private String tidLookThree; //看点话题id

    /**
     * Each footer slot keeps its topic id and isdy flag so onClick can pass them to subTopic. A
     * flag of 1 means subscribed, and any other value, including the default 0 before data
     * arrives, is treated as not subscribed.
     */
    private String tidNowOne; //最新话题id
    private int isDyNowOne;
    private String tidNowTwo; //最新话题id
    private int isDyNowTwo;
    private String tidNowThree; //最新话题id
    private int isDyNowThree;
    private String tidNowFour; //最新话题id
    private int isDyNowFour;

    /**
     * The ad loader is created in refreshAd. nativeExpressADView is the ad currently on screen,
     * and it is destroyed before a replacement is shown and again in onDestroy.
     */
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    /**
     * Header slot that holds the ad, assigned in addHeader. onADLoaded writes into it, so
     * refreshAd has to run after initUI.
     */
    private ViewGroup container;

    /**
     * Attached in onADLoaded, and only to video ads. Every callback here just logs; init, start,
     * pause and complete also log the player state through getVideoInfo.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {


        @Override
        public void onVideoInit(NativeExpressADView adView) {
            // If the bound data has no VideoPlayer property, getVideoInfo returns null and the
            // message reads "onVideoInit: null" instead of throwing.
            Log.i(TAG, "onVideoInit: " + getVideoInfo(adView.getBoundData()
                    .getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {
            Log.i(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {
            Log.i(TAG, "onVideoStart: " + getVideoInfo(adView.getBoundData()
                            .getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
            Log.i(TAG, "onVideoPause: " + getVideoInfo(adView.getBoundData()
                    .getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            Log.i(TAG, "onVideoComplete: " + getVideoInfo(adView.getBoundData()
                    .getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError error) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen");
        }
        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageClose");
        }
    };


    /**
     * MAIN thread mode delivers the event on the UI thread, so onRefresh may touch views. The
     * fragment registers in createTask and unregisters in onDestroy, so events arrive only in
     * between.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshDyPojo pojo) {
        onRefresh();
    }

    @Override
    protected int setLayout() {
        // Layout resource handed to BaseFragment for this screen.
        return R.layout.fragment_index_find;
    }

    @Override
    protected void createTask() {
        // Registers first, so a RefreshDyPojo posted during setup is not lost. initUI must come
        // before the two loads and refreshAd, because their callbacks write into mAdapter, the
        // header and footer fields, and container, all of which initUI creates.
        EventBus.getDefault().register(this);
        initToolbar();
        initUI();
        instanceAsyckTask();
        loadRecentData();
        refreshAd();
    }

    /**
     * Offline, this returns without any message and the previous rows stay. Online, a response
     * with code 1 and a non-empty now list replaces every row. An empty list or any other code
     * leaves the section as it was. Subscribe taps in these rows pass type 2, so a successful
     * toggle reloads only this section.
     */
    private void loadRecentData() {
        if (TelephoneUtils.isNetworkAvailable(getActivity())) {
            SubscriberOnNextListener subscriberOnNextListener = new SubscriberOnNextListener<IndexRecentEntity>() {
                @Override
                public void onNext(IndexRecentEntity result) {
                    if (result.getCode() == 1) {
                        List<IndexRecentEntity.NowBean> nowList = result.getNow();
                        if (!CollectionUtil.isEmpty(nowList)) {
                            if (linearRecent != null) {
                                linearRecent.removeAllViews();
                                // The loop variable is final so the two anonymous click listeners
                                // below can capture this row's entry.
                                for (final IndexRecentEntity.NowBean now : nowList) {

                                    // Inflated without a parent. The row gets its width from the
                                    // LayoutParams passed to addView below.
                                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_index_recent, null, false);

                                    ImageView img_add = (ImageView) view.findViewById(R.id.img_add);
                                    TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                                    ImageView img_img = (ImageView) view.findViewById(R.id.img_img);
                                    TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);

                                    tv_title.setText(now.getName());
                                    tv_desc.setText(now.getDesc());

                                    GlideUtils.load(getActivity(), now.getImg1(), img_img);
                                    // The icon shows the server's isdy as it was at load time, and
                                    // a tap on it sends the matching toggle.
                                    img_add.setImageResource(now.getIsdy() == 1 ? R.mipmap.ic_subscribed : R.mipmap.ic_subscribe);

                                    img_add.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (ConfigPreferences.getInstance(getActivity()).getLoginState()) {
                                                // Type 2 means that after success only
                                                // loadRecentData runs, which redraws this icon from
                                                // the new isdy. The hot list and footer are left
                                                // alone.
                                                subTopic(now.getId(), now.getIsdy() == 1 ? "2" : "1", 2);
                                            } else {
                                                // A logged-out tap opens login instead of sending
                                                // the request. The false argument is passed through
                                                // unchanged to LoginActivity.start.
                                                LoginActivity.start(getActivity(), false);
                                            }
                                        }
                                    });

                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            TopicListActivity.start(getActivity(), now.getId());
                                        }
                                    });

                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    linearRecent.addView(view, lp);
                                }
                            }
                        }
                    }
                }
            };
            // Sends the stored user id with the request, and onNext above runs with the parsed
            // result. ProgressSubscriber is built with the activity as its context.
            HttpMethods.getInstance().getnowtheme(new ProgressSubscriber<IndexRecentEntity>(subscriberOnNextListener, getActivity()),
                    ConfigPreferences.getInstance(getActivity()).getUserId());
        }
    }

    /**
     * 广点通广告
     */
    private void refreshAd() {
        // The ad fills the width and sizes its height to its content. The fragment itself is the
        // listener, so onADLoaded, onNoAD and the render callbacks below arrive here.
        nativeExpressAD = new NativeExpressAD(getActivity(), new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        // Video ads are set to start muted. The auto-play policy is passed as the raw value 0.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // Requests a single ad, and onADLoaded uses only the first view of the list it receives.
        nativeExpressAD.loadAD(1);
    }

    private void initUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.swipeLayout);
        // The spinner cycles through these four colours while a refresh is in progress.
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) mLayout.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Draws a 0.5dp grey divider between hot items. The divider is skipped after the last item
        // and around the header and footer.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#d2d2d2"), Util.dip2px(getActivity(), 0.5f), 0, 0);
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);
        mRecyclerView.addItemDecoration(itemDecoration);

        // Inflated against the list's parent only to get layout params; attachToRoot is false, so
        // the adapter decides when each view is shown.
        statusEmptyView = getActivity().getLayoutInflater().inflate(R.layout.status_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        statusNoNetworkView = getActivity().getLayoutInflater().inflate(R.layout.status_no_network_view, (ViewGroup) mRecyclerView.getParent(), false);
        statusLoadingNullView = getActivity().getLayoutInflater().inflate(R.layout.status_loading_null_view, (ViewGroup) mRecyclerView.getParent(), false);
        statusErrorView = getActivity().getLayoutInflater().inflate(R.layout.status_error_view, (ViewGroup) mRecyclerView.getParent(), false);

        // Only the no-network and error views retry on tap. The loading and empty views have no
        // listener.
        statusNoNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        statusErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        // An adapter that already exists is reused rather than replaced.
        if (mAdapter == null) {
            mAdapter = new IndexFindAdapter();
        }

        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);

        // The header has to be added before any data arrives, because the home callback writes
        // into header and footer fields straight away.
        addHeader();
        addFooter();

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because the adapter's data comes only from
                // setNewData(indexHomeEntity.getHot()).
                IndexHomeEntity.HotBean hotBean = (IndexHomeEntity.HotBean) adapter.getItem(position);
                TopicListActivity.start(getActivity(), hotBean.getId());
            }
        });
        // Of the child views, only img_add is handled. Type 1 makes a successful toggle rerun the
        // whole home load, which redraws the hot list's isdy icons.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                IndexHomeEntity.HotBean hotBean = (IndexHomeEntity.HotBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.img_add:
                        if (ConfigPreferences.getInstance(getActivity()).getLoginState()) {
                            subTopic(hotBean.getId(), hotBean.getIsdy() == 1 ? "2" : "1", 1);
                        } else {
                            LoginActivity.start(getActivity(), false);
                        }
                        break;
                }
            }
        });
    }

    private void addFooter() {
        // Inflated without a parent; the adapter gives it layout params when it adds it as a
        // footer.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_find, null);
        LinearLayout linear_now_one = (LinearLayout) footerView.findViewById(R.id.linear_now_one);
        LinearLayout linear_now_two = (LinearLayout) footerView.findViewById(R.id.linear_now_two);
        LinearLayout linear_now_three = (LinearLayout) footerView.findViewById(R.id.linear_now_three);
        LinearLayout linear_now_four = (LinearLayout) footerView.findViewById(R.id.linear_now_four);

        // Each row and each add icon goes to the fragment's onClick, which tells them apart by
        // view id.
        linear_now_one.setOnClickListener(this);
        linear_now_two.setOnClickListener(this);
        linear_now_three.setOnClickListener(this);
        linear_now_four.setOnClickListener(this);

        tv_now_title_one = (TextView) footerView.findViewById(R.id.tv_now_title_one);

        img_now_add_one = (ImageView) footerView.findViewById(R.id.img_now_add_one);
        img_now_img_one = (ImageView) footerView.findViewById(R.id.img_now_img_one);
        tv_now_desc_one = (TextView) footerView.findViewById(R.id.tv_now_desc_one);

        img_now_add_one.setOnClickListener(this);

        tv_now_title_two = (TextView) footerView.findViewById(R.id.tv_now_title_two);

        img_now_add_two = (ImageView) footerView.findViewById(R.id.img_now_add_two);
        img_now_img_two = (ImageView) footerView.findViewById(R.id.img_now_img_two);
        tv_now_desc_two = (TextView) footerView.findViewById(R.id.tv_now_desc_two);

        img_now_add_two.setOnClickListener(this);

        tv_now_title_three = (TextView) footerView.findViewById(R.id.tv_now_title_three);

        img_now_add_three = (ImageView) footerView.findViewById(R.id.img_now_add_three);
        img_now_img_three = (ImageView) footerView.findViewById(R.id.img_now_img_three);
        tv_now_desc_three = (TextView) footerView.findViewById(R.id.tv_now_desc_three);

        img_now_add_three.setOnClickListener(this);

        tv_now_title_four = (TextView) footerView.findViewById(R.id.tv_now_title_four);

        img_now_add_four = (ImageView) footerView.findViewById(R.id.img_now_add_four);
        img_now_img_four = (ImageView) footerView.findViewById(R.id.img_now_img_four);
        tv_now_desc_four = (TextView) footerView.findViewById(R.id.tv_now_desc_four);

        img_now_add_four.setOnClickListener(this);

        TextView tv_more_new = (TextView) footerView.findViewById(R.id.tv_more_new);
        // Opens the full topic list, the same destination as tv_more_hot in the header.
        tv_more_new.setOnClickListener(this);

        // The footer goes after the hot items, and the four slots keep whatever text the layout
        // gives them until the home response fills them.
        mAdapter.addFooterView(footerView);
    }

    private void addHeader() {
        View headview = LayoutInflater.from(getActivity()).inflate(R.layout.header_find, null);
        // Ad container inside the header; onADLoaded replaces its children with the loaded ad
        // view.
        container = (ViewGroup) headview.findViewById(R.id.container);

        linearRecent = (LinearLayout) headview.findViewById(R.id.linear_recent);

        LinearLayout linear_look_one = (LinearLayout) headview.findViewById(R.id.linear_look_one);
        LinearLayout linear_look_two = (LinearLayout) headview.findViewById(R.id.linear_look_two);
        LinearLayout linear_look_three = (LinearLayout) headview.findViewById(R.id.linear_look_three);

        linear_look_one.setOnClickListener(this);
        linear_look_two.setOnClickListener(this);
        linear_look_three.setOnClickListener(this);

        img_look_pic_one = (ImageView) headview.findViewById(R.id.img_look_pic_one);
        tv_look_title_one = (TextView) headview.findViewById(R.id.tv_look_title_one);
        img_look_pic_two = (ImageView) headview.findViewById(R.id.img_look_pic_two);
        tv_look_title_two = (TextView) headview.findViewById(R.id.tv_look_title_two);
        img_look_pic_three = (ImageView) headview.findViewById(R.id.img_look_pic_three);
        tv_look_title_three = (TextView) headview.findViewById(R.id.tv_look_title_three);

        TextView tv_more_hot = (TextView) headview.findViewById(R.id.tv_more_hot);
        tv_more_hot.setOnClickListener(this);

        // The header sits above the hot items, so adapter positions given to the item listeners
        // are resolved by BaseQuickAdapter.getItem and not by raw index.
        mAdapter.addHeaderView(headview);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) mLayout.findViewById(R.id.toolbar);

        TextView tv_hot = (TextView) mLayout.findViewById(R.id.tv_hot);
        ImageView img_search = (ImageView) mLayout.findViewById(R.id.img_search);

        searchView = (MaterialSearchView) mLayout.findViewById(R.id.search_view);
        // Turns off voice input, sets a custom cursor, and shortens long text with an ellipsis.
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);
        // Top padding equal to the status bar height keeps the search view's content below the
        // status bar. The toolbar gets the same padding further down.
        searchView.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting a query opens SearchArticleActivity with the entered text. Typing
                // does nothing until submit.
                SearchArticleActivity.start(getActivity(), query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // Show and close events are received but ignored.
        searchView.setOnSearchViewListener( new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

            }
        } );

        toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        // Removes the toolbar's default start and end content insets, so its custom views reach
        // the edges.
        toolbar.setContentInsetsRelative(0, 0);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        tv_hot.setOnClickListener(this);
        img_search.setOnClickListener(this);
    }

    /**
     * Offline, this shows the no-network view and sends nothing. Online, the loading view stands
     * in until the response. Code 1 fills the header and footer slots and replaces the hot list.
     * Any other code shows the error view and leaves the slots and list unchanged. Slots are
     * filled only up to the list's length. With two looking entries, slots one and two are
     * updated, while slot three keeps its previous title, image and id.
     */
    private void instanceAsyckTask() {
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            mAdapter.setEmptyView(statusNoNetworkView);
        } else {
            mAdapter.setEmptyView(statusLoadingNullView);
            SubscriberOnNextListener subscriberOnNextListener = new SubscriberOnNextListener<IndexHomeEntity>() {
                @Override
                public void onNext(IndexHomeEntity indexHomeEntity) {
                    if (indexHomeEntity.getCode() == 1) {
                        List<IndexHomeEntity.LookingBean> lookBeans = indexHomeEntity.getLooking();
                        if (!CommUtils.listIsEmpty(lookBeans)) {
                            // Each size check guards one slot. A list of size 3 passes the first
                            // three checks in the featured block.
                            if (lookBeans.size() >= 1) {
                                IndexHomeEntity.LookingBean bean = lookBeans.get(0);
                                GlideUtils.load(getActivity(), bean.getImg1(), img_look_pic_one);
                                tv_look_title_one.setText(bean.getName());
                                tidLookOne = bean.getId();
                            }
                            if (lookBeans.size() >= 2) {
                                IndexHomeEntity.LookingBean bean = lookBeans.get(1);
                                GlideUtils.load(getActivity(), bean.getImg1(), img_look_pic_two);
                                tv_look_title_two.setText(bean.getName());
                                tidLookTwo = bean.getId();
                            }
                            if (lookBeans.size() >= 3) {
                                IndexHomeEntity.LookingBean bean = lookBeans.get(2);
                                GlideUtils.load(getActivity(), bean.getImg1(), img_look_pic_three);
                                tv_look_title_three.setText(bean.getName());
                                tidLookThree = bean.getId();

                            }
                        }

                        // Unlike the featured slots, each footer slot also records isdy, so its
                        // add icon can send the right toggle later.
                        List<IndexHomeEntity.NowBean> nowBeans = indexHomeEntity.getNow();
                        if (!CommUtils.listIsEmpty(nowBeans)) {
                            if (nowBeans.size() >= 1) {
                                IndexHomeEntity.NowBean bean = nowBeans.get(0);

                                tv_now_title_one.setText(bean.getName());
                                tv_now_desc_one.setText(bean.getDesc());
                                GlideUtils.load(getActivity(), bean.getImg1(), img_now_img_one);
                                tidNowOne = bean.getId();
                                isDyNowOne = bean.getIsdy();
                                img_now_add_one.setImageResource(bean.getIsdy() == 1 ? R.mipmap.ic_subscribed : R.mipmap.ic_subscribe);
                            }
                            if (nowBeans.size() >= 2) {
                                IndexHomeEntity.NowBean bean = nowBeans.get(1);
                                tv_now_title_two.setText(bean.getName());
                                tv_now_desc_two.setText(bean.getDesc());
                                GlideUtils.load(getActivity(), bean.getImg1(), img_now_img_two);
                                tidNowTwo = bean.getId();
                                isDyNowTwo = bean.getIsdy();
                                img_now_add_two.setImageResource(bean.getIsdy() == 1 ? R.mipmap.ic_subscribed : R.mipmap.ic_subscribe);
                            }
                            if (nowBeans.size() >= 3) {
                                IndexHomeEntity.NowBean bean = nowBeans.get(2);
                                tv_now_title_three.setText(bean.getName());
                                tv_now_desc_three.setText(bean.getDesc());
                                GlideUtils.load(getActivity(), bean.getImg1(), img_now_img_three);
                                tidNowThree = bean.getId();
                                isDyNowThree = bean.getIsdy();
                                img_now_add_three.setImageResource(bean.getIsdy() == 1 ? R.mipmap.ic_subscribed : R.mipmap.ic_subscribe);
                            }
                            if (nowBeans.size() >= 4) {
                                IndexHomeEntity.NowBean bean = nowBeans.get(3);
                                tv_now_title_four.setText(bean.getName());
                                tv_now_desc_four.setText(bean.getDesc());
                                GlideUtils.load(getActivity(), bean.getImg1(), img_now_img_four);
                                tidNowFour = bean.getId();
                                isDyNowFour = bean.getIsdy();
                                img_now_add_four.setImageResource(bean.getIsdy() == 1 ? R.mipmap.ic_subscribed : R.mipmap.ic_subscribe);
                            }
                        }
                        // Replaces the hot list wholesale. Items from the previous load are
                        // dropped, not merged.
                        mAdapter.setNewData(indexHomeEntity.getHot());
                    } else {
                        // Marks load-more as failed and swaps in the error view, whose tap calls
                        // onRefresh.
                        mAdapter.loadMoreFail();
                        mAdapter.setEmptyView(statusErrorView);
                    }
                }
            };
            HttpMethods.getInstance().index(new ProgressSubscriber<IndexHomeEntity>(subscriberOnNextListener, getActivity()), ConfigPreferences.getInstance(getActivity()).getUserId());
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the toolbar, header and footer. Row taps open a topic only once the
        // home load has stored its id. Footer add icons pass type 1, because their icons are
        // redrawn only by the home load.
        switch (v.getId()) {
            case R.id.tv_more_new:
                AllTopicActivity.start(getActivity());
                break;
            case R.id.linear_now_one:
                if (!TextUtils.isEmpty(tidNowOne)) {
                    TopicListActivity.start(getActivity(), tidNowOne);
                }
                break;
            case R.id.img_now_add_one:
                if (ConfigPreferences.getInstance(getActivity()).getLoginState()) {
                    subTopic(tidNowOne, isDyNowOne == 1 ? "2" : "1", 1);
                } else {
                    LoginActivity.start(getActivity(), false);
                }
                break;
            case R.id.linear_now_two:
                if (!TextUtils.isEmpty(tidNowTwo)) {
                    TopicListActivity.start(getActivity(), tidNowTwo);
                }
                break;
            case R.id.img_now_add_two:
                if (ConfigPreferences.getInstance(getActivity()).getLoginState()) {
                    subTopic(tidNowTwo, isDyNowTwo == 1 ? "2" : "1", 1);
                } else {
                    LoginActivity.start(getActivity(), false);
                }
                break;
            case R.id.linear_now_three:
                if (!TextUtils.isEmpty(tidNowThree)) {
                    TopicListActivity.start(getActivity(), tidNowThree);
                }
                break;
            case R.id.img_now_add_three:
                if (ConfigPreferences.getInstance(getActivity()).getLoginState()) {
                    subTopic(tidNowThree, isDyNowThree == 1 ? "2" : "1", 1);
                } else {
                    LoginActivity.start(getActivity(), false);
                }
                break;
            case R.id.linear_now_four:
                if (!TextUtils.isEmpty(tidNowFour)) {
                    TopicListActivity.start(getActivity(), tidNowFour);
                }
                break;
            case R.id.img_now_add_four:
                if (ConfigPreferences.getInstance(getActivity()).getLoginState()) {
                    subTopic(tidNowFour, isDyNowFour == 1 ? "2" : "1", 1);
                } else {
                    LoginActivity.start(getActivity(), false);
                }
                break;
            case R.id.tv_hot:
                HotActivity.start(getActivity());
                break;
            case R.id.img_search:
                // Opens the search overlay, with true asking for the animated version.
                searchView.showSearch(true);
                break;
            // Featured rows open the stored topic and ignore the tap while their id is still
            // empty.
            case R.id.linear_look_one:
                if (!TextUtils.isEmpty(tidLookOne)) {
                    TopicListActivity.start(getActivity(), tidLookOne);
                }
                break;
            case R.id.linear_look_two:
                if (!TextUtils.isEmpty(tidLookTwo)) {
                    TopicListActivity.start(getActivity(), tidLookTwo);
                }
                break;
            case R.id.linear_look_three:
                if (!TextUtils.isEmpty(tidLookThree)) {
                    TopicListActivity.start(getActivity(), tidLookThree);
                }
                break;
            // Both "more" links, tv_more_hot here and tv_more_new in the footer, open
            // AllTopicActivity.
            case R.id.tv_more_hot:
                AllTopicActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Toggles a subscription. saveTypes is "2" when the topic is already subscribed and "1"
     * otherwise. On success, type picks what to reload: 1 runs onRefresh for the whole home data,
     * 2 runs loadRecentData for the recent rows only, and any other value reloads nothing. The
     * icons are never flipped locally; they change only when the reload redraws them from the
     * server's isdy. With no network, only a toast is shown and no request is sent; a slot that no
     * home load has filled has no tid and sends nothing either.
     */
    private void subTopic(String tid, String saveTypes, final int type) {
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_LONG).show();
        } else if (!TextUtils.isEmpty(tid)) {
            SubscriberOnNextListener subscriberOnNextListener = new SubscriberOnNextListener<CollSubEntity>() {
                @Override
                public void onNext(CollSubEntity result) {
                    // This entity's code is compared as the string "1", whereas the home and
                    // recent entities compare int codes with 1.
                    if (result.getCode().equals("1")) {
                        if (type == 1) {
                            onRefresh();
                        } else if (type == 2) {
                            loadRecentData();
                        }
                    } else {
                        // On failure the server's message is shown, and nothing is reloaded.
                        Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            };
            // The user id and tid change from call to call; the third and last arguments are the
            // same fixed values for every call from this screen.
            HttpMethods.getInstance().collection_subscription(new ProgressSubscriber<CollSubEntity>(subscriberOnNextListener, getActivity()),
                    ConfigPreferences.getInstance(getActivity()).getUserId(), tid, "0", saveTypes, "");
        }
    }

    @Override
    public void onRefresh() {
        // The Handler is bound to the calling thread's looper. Called on the UI thread, it runs
        // the body after the current message, so a refresh triggered from a callback does not run
        // re-entrantly inside it.
        new Handler().post(new Runnable() {
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
                    // Offline, the spinner stops, load-more is turned off, and the no-network view
                    // is installed.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(false);
                    mAdapter.setEmptyView(statusNoNetworkView);
                } else {
                    // Only the home request is sent again. The recent rows and the ad are not
                    // reloaded. The spinner is stopped right after the request is sent, without
                    // waiting for its response.
                    instanceAsyckTask();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(true);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed first, then the fragment unregisters from EventBus, and only
        // then does the superclass tear down.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 广点通广告回调
     */
    @Override
    public void onNoAD(AdError error) {
        // When no ad is available, this only logs and the header container keeps whatever it held
        // before.
        Log.i(TAG,
                String.format("onADError, error code: %d, error msg: %s", error.getErrorCode(),
                        error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> nativeExpressADViewList) {
        Log.i(TAG, "onADLoaded: " + nativeExpressADViewList.size());
        // The previous ad view is destroyed before its reference is overwritten, so only one live
        // ad view is held at a time.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        nativeExpressADView = nativeExpressADViewList.get(0);
        // pattern type 2: video ad
        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
            nativeExpressADView.setMediaListener(mediaListener);
        }
        // Rendering starts before the view is attached. onRenderSuccess and onRenderFail report
        // the outcome, and both only log.
        nativeExpressADView.render();
        // The container is cleared so that it holds exactly one ad view after each load.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.addView(nativeExpressADView);
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i(TAG, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i(TAG, "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i(TAG, "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i(TAG, "onADLeftApplication");
    }


    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADCloseOverlay");
    }

    /**
     * Formats the player state for logging. A player reporting state 1, duration 15000 and
     * position 3000 yields "{state:1,duration:15000,position:3000}". A null player yields null
     * rather than an empty string.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (null == videoPlayer) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{state:").append(videoPlayer.getVideoState()).append(",")
                .append("duration:").append(videoPlayer.getDuration()).append(",")
                .append("position:").append(videoPlayer.getCurrentPosition()).append("}");
        return sb.toString();
    }

}
