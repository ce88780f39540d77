/*
 * Lists the topics that match a search string passed in by start, with pull-to-refresh and paged
 * loading. onCreate reads the query, sets up the toolbar and list, and requests page 1.
 * instanceAsyckTask calls HttpMethods.searchTop, and its handler replaces the rows for page 1 or
 * appends later ones, updates mCurPage and keeps the response in entity. onRefresh restarts at
 * page 1, and onLoadMoreRequested ends paging or asks for the next page by comparing the row count
 * with allnum. Tapping a row opens TopicListActivity for that topic's id.
 */
package com.daldalia.globalhot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.adapter.SearchTopAdapter;
import com.daldalia.globalhot.entity.SearchTopEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.ScreenUtils;
import com.daldalia.globalhot.utils.TelephoneUtils;
import com.daldalia.globalhot.utils.rollviewpager.Util;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

public class SearchTopActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Extra key that start writes the search text under and onCreate reads it from.
     */
    public static String RESULT = "result";
    /**
     * Query shown in the toolbar and sent with each page request.
     */
    private String mResult;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private SearchTopAdapter mAdapter;

    //网络情况的情况
    private View status_empty_view, status_error_view, status_no_network_view;

    //当前页码
    private int mCurPage = 1;
    /**
     * Page whose response replaces the rows instead of being appended.
     */
    private final int mFirstPage = 1;
    /**
     * Last response with code 1. onLoadMoreRequested reads its allnum, and it is null before any
     * such response.
     */
    private SearchTopEntity entity;

    public static void start(Context context, String result) {
        Intent intent = new Intent(context, SearchTopActivity.class);
        intent.putExtra(RESULT, result);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_top);
        // An absent Intent gives an empty query, which is still sent.
        mResult = getIntent() == null ? "" : getIntent().getStringExtra(RESULT);

        iniToolbar();
        initUI();
        // Comes last, since its results and empty views go into the adapter built by initUI.
        instanceAsyckTask(mFirstPage);
    }


    private void iniToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvSearchContent = (TextView) findViewById(R.id.tv_search_content);
        TextView tv_toolbar_right = (TextView) findViewById(R.id.tv_toolbar_right);
        tvSearchContent.setText(mResult);
        tv_toolbar_right.setOnClickListener(this);
        // Moves the toolbar's content down by the status bar height so it sits below that strip.
        toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // Hides the title so the toolbar shows only the query text view.
        actionBar.setDisplayShowTitleEnabled(false);
    }


    private void initUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);


        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#d2d2d2"), Util.dip2px(this, 0.5f), 0, 0);
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);
        mRecyclerView.addItemDecoration(itemDecoration);

        // Parentless views, one of which the adapter shows in place of rows for no results, errors
        // or no network.
        status_empty_view = LayoutInflater.from(this).inflate(R.layout.status_empty_msg, null);//网络无数据
        status_error_view = LayoutInflater.from(this).inflate(R.layout.status_error_view, null);//网络出错
        status_no_network_view = LayoutInflater.from(this).inflate(R.layout.status_no_network_view, null);//无网络链接
        // The no-network and error views both retry from page 1 when tapped.
        status_no_network_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        status_error_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        // A single adapter per activity receives every page of results.
        if (mAdapter == null) {
            mAdapter = new SearchTopAdapter();
        }
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
        // Registers this activity to be called when the list nears its end.
        mAdapter.setOnLoadMoreListener(this);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchTopEntity.DataBean bean = (SearchTopEntity.DataBean) adapter.getItem(position);
                // Opens the topic list screen for the tapped row's id.
                TopicListActivity.start(SearchTopActivity.this, bean.getId());
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The right-hand toolbar text is the only handled click and finishes the screen.
        switch (v.getId()) {
            case R.id.tv_toolbar_right:
                finish();
                break;
        }
    }


    /**
     * Fetches one page of topic results. Without a network it only shows the no-network view, so
     * mCurPage keeps its value.
     */
    private void instanceAsyckTask(final int page) {
        if (!TelephoneUtils.isNetworkAvailable(this)) { // 网络是否可以
            mAdapter.setEmptyView(status_no_network_view);
        } else {
            SubscriberOnNextListener<SearchTopEntity> subscriberOnNextListener = new SubscriberOnNextListener<SearchTopEntity>() {
                @Override
                public void onNext(SearchTopEntity entity) {
                    if (entity.getCode() == 1) {
                        // The counter moves only when a page arrives, so a failed page is asked
                        // for again.
                        mCurPage = page;
                        SearchTopActivity.this.entity = entity;
                        List<SearchTopEntity.DataBean> data = entity.getData();
                        if (!CommUtils.listIsEmpty(data)) {
                            if (page == mFirstPage) {
                                mAdapter.setNewData(data);
                            } else {
                                mAdapter.addData(data);
                            }
                        } else if (page == mFirstPage) {
                            // An empty page 1 clears every row and shows the empty view. An empty
                            // later page keeps the rows, and the allnum check ends paging.
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(status_empty_view);
                        }
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreFail();
                        mAdapter.setEmptyView(status_error_view);
                    }
                }
            };
            // Sends the query, the fixed "0" argument and the page. ProgressSubscriber delivers
            // the parsed response to onNext.
            HttpMethods.getInstance().searchTop(
                    new ProgressSubscriber<>(subscriberOnNextListener, this)
                    , mResult
                    , "0"
                    , page
            );
        }
    }


    @Override
    public void onRefresh() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(SearchTopActivity.this)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(false);
                    mAdapter.setEmptyView(status_no_network_view);
                } else {
                    // Page 1 makes the response replace every row.
                    mCurPage = mFirstPage;
                    instanceAsyckTask(mFirstPage);
                    // The spinner stops as soon as the request is sent, before any data arrives.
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
                if (!TelephoneUtils.isNetworkAvailable(SearchTopActivity.this)) {
                    Toast.makeText(SearchTopActivity.this, R.string.network_empty, Toast.LENGTH_LONG).show();
                    mAdapter.loadMoreFail();
                } else {
                    // Example: allnum "12" with 10 rows asks for mCurPage + 1, and once 12 rows
                    // are shown the footer ends paging.
                    if (mAdapter.getData().size() >= Integer.valueOf(entity.getAllnum())) {
                        mAdapter.loadMoreEnd();
                    } else {
                        // Asks for the page after the last one that arrived; the response
                        // handler moves the counter.
                        instanceAsyckTask(mCurPage + 1);
                    }
                }
            }
        });
    }

}
