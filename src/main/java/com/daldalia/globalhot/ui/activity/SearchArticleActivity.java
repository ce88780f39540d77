/*
 * Lists the articles that match a search string passed in by start, with pull-to-refresh and paged
 * loading. onCreate reads the query, builds the toolbar and list, then asks for page 1.
 * instanceAsyckTask sends each request through HttpMethods. Its response handler replaces the rows
 * for page 1 or appends later pages, records the page in mCurPage and keeps the response in
 * entity. onRefresh restarts at page 1, and onLoadMoreRequested uses the allnum in entity to
 * either end paging or ask for mCurPage + 1. Tapping a row opens a news or video screen, and
 * tapping one of its images opens PhotoViewActivity on that image.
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.adapter.SearchArticleAdapter;
import com.daldalia.globalhot.entity.SearchArticleEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.ScreenUtils;
import com.daldalia.globalhot.utils.TelephoneUtils;
import com.daldalia.globalhot.utils.rollviewpager.Util;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchArticleActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Extra key under which start stores the search text and onCreate reads it.
     */
    public static String RESULT = "result";
    /**
     * Search text, both shown in the toolbar and sent as the query of every page request.
     */
    private String mResult;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private SearchArticleAdapter mAdapter;

    //网络情况的情况
    private View status_empty_view, status_error_view, status_no_network_view;

    //当前页码
    private int mCurPage = 1;
    /**
     * Page number that marks a fresh list: responses for it replace rows, later pages are
     * appended.
     */
    private final int mFirstPage = 1;
    /**
     * Latest successful response, kept so onLoadMoreRequested can read its allnum. It stays null
     * until the first page with code 1 arrives.
     */
    private SearchArticleEntity entity;

    public static void start(Context context, String result) {
        Intent intent = new Intent(context, SearchArticleActivity.class);
        intent.putExtra(RESULT, result);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_article);
        // An absent Intent yields an empty query rather than skipping the first request.
        mResult = getIntent() == null ? "" : getIntent().getStringExtra(RESULT);

        iniToolbar();
        initUI();
        // The views and adapter must exist first, because the request writes its results and empty
        // views into mAdapter.
        instanceAsyckTask(mFirstPage);
    }


    private void iniToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvSearchContent = (TextView) findViewById(R.id.tv_search_content);
        TextView tv_toolbar_right = (TextView) findViewById(R.id.tv_toolbar_right);
        tvSearchContent.setText(mResult);
        tv_toolbar_right.setOnClickListener(this);
        // Pads the toolbar's top by the status bar height so its views start below that strip.
        toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // Hides the action bar title so only the search text view shows the query.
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

        // Inflated without a parent, so they stand alone until the adapter shows one of them as
        // its empty view.
        status_empty_view = LayoutInflater.from(this).inflate(R.layout.status_empty_msg, null);//网络无数据
        status_error_view = LayoutInflater.from(this).inflate(R.layout.status_error_view, null);//网络出错
        status_no_network_view = LayoutInflater.from(this).inflate(R.layout.status_no_network_view, null);//无网络链接
        // Tapping the no-network or error view retries from page 1 through onRefresh.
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

        // The adapter is created once per activity instance, and every page request feeds data
        // into it.
        if (mAdapter == null) {
            mAdapter = new SearchArticleAdapter();
        }
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
        // Scrolling near the end of the list calls onLoadMoreRequested below.
        mAdapter.setOnLoadMoreListener(this);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchArticleEntity.DataBean bean = (SearchArticleEntity.DataBean) adapter.getItem(position);
                // A showtype of "3" opens VideoActivity with the title, thumbnail, URL, id and
                // theme id. Any other value, including null, opens NewsDetailActivity with the
                // theme id and id.
                if (!"3".equals(bean.getShowtype())) {
                    NewsDetailActivity.start(SearchArticleActivity.this, bean.getThemeid(), bean.getId());
                    return;
                }
                VideoActivity.start(SearchArticleActivity.this
                        , bean.getTitle()
                        , bean.getThumb()
                        , bean.getUrl()
                        , bean.getId()
                        , bean.getThemeid());
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SearchArticleEntity.DataBean bean = (SearchArticleEntity.DataBean) adapter.getItem(position);
                // The article's image list goes to PhotoViewActivity in full, and only the
                // starting index depends on which image was tapped.
                ArrayList<String> listBanner = bean.getImages();
                // img_only and img_001 open at index 0, and each later view opens one index
                // further, so img_005 opens at 4 and img_009 at 8.
                switch (view.getId()) {
                    case R.id.img_only:
                        PhotoViewActivity.start(SearchArticleActivity.this, listBanner, 0);
                        break;
                    case R.id.img_001:
                        PhotoViewActivity.start(SearchArticleActivity.this, listBanner, 0);
                        break;
                    case R.id.img_002:
                        PhotoViewActivity.start(SearchArticleActivity.this, listBanner, 1);
                        break;
                    case R.id.img_003:
                        PhotoViewActivity.start(SearchArticleActivity.this, listBanner, 2);
                        break;
                    case R.id.img_004:
                        PhotoViewActivity.start(SearchArticleActivity.this, listBanner, 3);
                        break;
                    case R.id.img_005:
                        PhotoViewActivity.start(SearchArticleActivity.this, listBanner, 4);
                        break;
                    case R.id.img_006:
                        PhotoViewActivity.start(SearchArticleActivity.this, listBanner, 5);
                        break;
                    case R.id.img_007:
                        PhotoViewActivity.start(SearchArticleActivity.this, listBanner, 6);
                        break;
                    case R.id.img_008:
                        PhotoViewActivity.start(SearchArticleActivity.this, listBanner, 7);
                        break;
                    case R.id.img_009:
                        PhotoViewActivity.start(SearchArticleActivity.this, listBanner, 8);
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the right-hand toolbar text is handled here, and it closes the screen.
        switch (v.getId()) {
            case R.id.tv_toolbar_right:
                finish();
                break;
        }
    }


    /**
     * Loads one page of results for mResult. Offline, it shows the no-network view and sends
     * nothing, leaving mCurPage as it was.
     */
    private void instanceAsyckTask(final int page) {
        if (!TelephoneUtils.isNetworkAvailable(this)) { // 网络是否可以
            mAdapter.setEmptyView(status_no_network_view);
        } else {
            SubscriberOnNextListener<SearchArticleEntity> subscriberOnNextListener = new SubscriberOnNextListener<SearchArticleEntity>() {
                @Override
                public void onNext(SearchArticleEntity entity) {
                    if (entity.getCode() == 1) {
                        // The counter moves only when a page arrives, so a failed page is asked
                        // for again.
                        mCurPage = page;
                        SearchArticleActivity.this.entity = entity;
                        List<SearchArticleEntity.DataBean> data = entity.getData();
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
            // Sends the query, the fixed "1" argument and the page number. The result reaches
            // onNext above through ProgressSubscriber.
            HttpMethods.getInstance().searchArticle(
                    new ProgressSubscriber<>(subscriberOnNextListener, this)
                    , mResult
                    , "1"
                    , page
            );
        }
    }


    /**
     * Pull-to-refresh entry point, also called by taps on the error and no-network views.
     */
    @Override
    public void onRefresh() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(SearchArticleActivity.this)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(false);
                    mAdapter.setEmptyView(status_no_network_view);
                } else {
                    // Resetting to page 1 makes the response replace the list instead of appending
                    // to it.
                    mCurPage = mFirstPage;
                    instanceAsyckTask(mFirstPage);
                    // The spinner is cleared right after the request is sent, not when its
                    // response arrives.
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
                if (!TelephoneUtils.isNetworkAvailable(SearchArticleActivity.this)) {
                    Toast.makeText(SearchArticleActivity.this, R.string.network_empty, Toast.LENGTH_LONG).show();
                    mAdapter.loadMoreFail();
                } else {
                    // Example: allnum "25" with 20 rows loaded asks for mCurPage + 1. Once 25 or
                    // more rows are shown, paging ends.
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
