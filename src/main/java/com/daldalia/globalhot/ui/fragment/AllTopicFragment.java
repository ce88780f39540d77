/*
 * Shows a paged list of topics for one country in a pull-to-refresh list, where a tap opens a
 * topic and the add icon subscribes to it or unsubscribes from it. onCreateViewLazy reads the
 * country argument, registers with EventBus, builds the views and asks for page one. The callback
 * in asyncTaskInstance replaces or appends rows and records mCurPage and the response in entity.
 * onLoadMoreRequested compares the row count with entity's allnum to end paging or ask for the
 * next page. onRefresh starts over from page one, and a RefreshDyPojo event or a successful
 * subscribe call also leads to it.
 */
package com.daldalia.globalhot.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.adapter.AllTopicAdapter;
import com.daldalia.globalhot.entity.AllTopicEntity;
import com.daldalia.globalhot.entity.CollSubEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.pojo.RefreshDyPojo;
import com.daldalia.globalhot.ui.activity.LoginActivity;
import com.daldalia.globalhot.ui.activity.TopicListActivity;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.TelephoneUtils;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;
import com.daldalia.globalhot.utils.rollviewpager.Util;
import com.daldalia.globalhot.view.LazyFragment;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热门专题--全部专题
 */
public class AllTopicFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Swapped in as the adapter's empty view: no network, request error, or a first page with no
     * data.
     */
    private View statusEmptyView, statusNoNetworkView, statusErrorView;
    /**
     * Last page that arrived; load-more asks for the one after it. It is reset to mFirstPage on
     * every refresh.
     */
    private int mCurPage = 1;
    private final int mFirstPage = 1;
    /**
     * Most recent successful response; its allnum is the total that onLoadMoreRequested compares
     * against, and it stays null until a page arrives.
     */
    private AllTopicEntity entity;
    private AllTopicAdapter mAdapter;
    /**
     * Sent with every page request; it is an empty string when the fragment has no arguments.
     */
    private String mCountry;
    private final String COUNTRY = "country";

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshDyPojo event) {
        onRefresh();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_all_topic_list);
        if (this.getArguments() == null)
            mCountry = "";
        else
            mCountry = this.getArguments().getString(COUNTRY);
        // Paired with the unregister in onDestroy; without that, events would keep reaching a
        // destroyed fragment.
        EventBus.getDefault().register(this);
        initUI();
        asyncTaskInstance(mFirstPage);
    }

    private void initUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Gray divider half a dp thick, converted to pixels, with no line drawn under the last
        // row.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#d2d2d2"), Util.dip2px(getActivity(), .5f), 0, 0);
        itemDecoration.setDrawLastItem(false);
        mRecyclerView.addItemDecoration(itemDecoration);

        // Inflated against the RecyclerView's parent for layout params but not attached; the
        // adapter attaches whichever one is set as its empty view.
        statusEmptyView = getActivity().getLayoutInflater().inflate(R.layout.status_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        statusNoNetworkView = getActivity().getLayoutInflater().inflate(R.layout.status_no_network_view, (ViewGroup) mRecyclerView.getParent(), false);
        statusErrorView = getActivity().getLayoutInflater().inflate(R.layout.status_error_view, (ViewGroup) mRecyclerView.getParent(), false);
        // Tapping the no-network or error view retries by reloading from page one.
        statusNoNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        statusErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });

        // An adapter that already exists is kept, so a rebuilt view reuses it together with its
        // rows.
        if (mAdapter == null)
            mAdapter = new AllTopicAdapter();
        mAdapter.openLoadAnimation();

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AllTopicEntity.DataBean pojo = (AllTopicEntity.DataBean) adapter.getItem(position);
                // A row tap opens the topic's list by its id.
                TopicListActivity.start(getActivity(), pojo.getId());
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AllTopicEntity.DataBean pojo = (AllTopicEntity.DataBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.img_add:
                        if (ConfigPreferences.getInstance(getActivity()).getLoginState()) {
                            // When isdy is 1 the request sends save type "2", otherwise "1". A
                            // user who is not logged in is sent to login, and no request is made.
                            subTopic(pojo.getId(), pojo.getIsdy() == 1 ? "2" : "1");
                        } else {
                            LoginActivity.start(getActivity(), false);
                        }
                        break;
                }
            }
        });
        mAdapter.setOnLoadMoreListener(this);
    }

    /**
     * 订阅/取消订阅话题
     */
    private void subTopic(String tid, final String saveTypes) {
        // Offline, only a toast is shown and no request is sent.
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_LONG).show();
            return;
        }
        SubscriberOnNextListener subscriber = new SubscriberOnNextListener<CollSubEntity>() {
            @Override
            public void onNext(CollSubEntity entity) {
                // Here the code is compared as the string "1". On success the list reloads from
                // page one so the rows show the new isdy state.
                if (entity.getCode().equals("1")) {
                    onRefresh();
                } else {
                    Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpMethods.getInstance().collection_subscription(new ProgressSubscriber<CollSubEntity>(subscriber, getActivity()),
                ConfigPreferences.getInstance(getActivity()).getUserId(), tid, "0", saveTypes, "");
    }

    private void asyncTaskInstance(final int page) {
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            // Offline, no request is made and only the no-network view is set.
            mAdapter.setEmptyView(statusNoNetworkView);
        } else {
            SubscriberOnNextListener subscriber = new SubscriberOnNextListener<AllTopicEntity>() {
                @Override
                public void onNext(AllTopicEntity allTopicEntity) {
                    if (allTopicEntity.getCode() == 1) {
                        // The counter moves only when a page arrives, so a failed page is asked
                        // for again.
                        mCurPage = page;
                        entity = allTopicEntity;
                        List<AllTopicEntity.DataBean> listDatas = allTopicEntity.getData();
                        if (!CommUtils.listIsEmpty(listDatas)) {
                            // Page one replaces every row, so a refresh drops earlier pages, while
                            // later pages append.
                            if (page == mFirstPage)
                                mAdapter.setNewData(listDatas);
                            else
                                mAdapter.addData(listDatas);
                        } else {
                            mAdapter.setEmptyView(statusEmptyView);
                        }
                        // Releases the load-more footer so the next scroll to the end can request
                        // again.
                        mAdapter.loadMoreComplete();
                    } else {
                        // A non-1 code marks the load-more as failed, which lets the user retry
                        // it, and sets the error view.
                        mAdapter.loadMoreFail();
                        mAdapter.setEmptyView(statusErrorView);
                    }
                }
            };

            // Sends the user id, the country and the page number, and the progress subscriber
            // calls the listener above.
            HttpMethods.getInstance().theme_more(new ProgressSubscriber<AllTopicEntity>(subscriber, getActivity()),
                    ConfigPreferences.getInstance(getActivity()).getUserId(), mCountry, page);
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs in a later main-thread pass instead of inside the caller.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
                    // Offline, the spinner stops and load-more is switched off, so scrolling
                    // cannot ask for pages until a refresh finds a network.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(false);
                    mAdapter.setEmptyView(statusNoNetworkView);
                } else {
                    mCurPage = mFirstPage;
                    asyncTaskInstance(mFirstPage);
                    // The spinner stops as soon as the request is sent, not when the response
                    // arrives.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(true);
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_LONG).show();
                    mAdapter.loadMoreFail();
                } else {
                    // allnum is a string parsed here. For example, with allnum "25" and 20 rows
                    // loaded the next page is requested, and with 25 rows loadMoreEnd shows the
                    // end footer.
                    if (mAdapter.getData().size() >= Integer.valueOf(entity.getAllnum())) {
                        mAdapter.loadMoreEnd();
                    } else {
                        // Asks for the page after the last one that arrived; page one is the
                        // first load, so the first load-more asks for page 2.
                        asyncTaskInstance(mCurPage + 1);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters before the fragment finishes tearing down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
