/*
 * Shows the home news list. createTask registers for EventBus, builds the toolbar and search view,
 * and wires the list before it asks for page 1. Every fetch goes through instanceAsyckTask, whose
 * handler replaces the list for page 1, appends for later pages, and records the page only on
 * success. Pull-to-refresh, a RefreshMsgPojo event and a tap on the error view all go through
 * onRefresh. Load-more asks for mCurPage + 1 until the adapter holds as many items as the last
 * good response's allnum. onDestroy undoes the EventBus registration.
 */
package com.daldalia.globalhot.ui.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.adapter.IndexMsgAdapter;
import com.daldalia.globalhot.entity.IndexMsgEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.pojo.RefreshMsgPojo;
import com.daldalia.globalhot.ui.activity.NewsDetailActivity;
import com.daldalia.globalhot.ui.activity.PhotoViewActivity;
import com.daldalia.globalhot.ui.activity.SearchArticleActivity;
import com.daldalia.globalhot.ui.activity.TopicListActivity;
import com.daldalia.globalhot.ui.activity.VideoActivity;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.ScreenUtils;
import com.daldalia.globalhot.utils.TelephoneUtils;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;
import com.daldalia.globalhot.utils.rollviewpager.Util;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Home news tab: a paged list with pull-to-refresh, load-more, and toolbar search. Paging is
 * 1-based, and mCurPage is the last page that arrived.
 */
public class IndexMsgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IndexMsgAdapter mAdapter;

    /**
     * Opened by the toolbar search icon in onClick. A submitted query leaves this screen for
     * SearchArticleActivity with the typed text.
     */
    private MaterialSearchView searchView;
    //数据实体对象
    private IndexMsgEntity entity;
    //当前页
    private int mCurPage = 1;
    //首页
    private final int mFirstPage = 1;
    //空布局
    private View status_empty_view;
    /**
     * Set as the adapter's empty view whenever the device is offline, both for a plain fetch and
     * for a refresh.
     */
    private View status_no_network_view;
    /**
     * Shown when the server answers with a code other than 1.
     */
    private View status_error_view;

    @Override
    protected int setLayout() {
        return R.layout.fragment_index_msg;
    }

    @Override
    protected void createTask() {
        // Paired with the unregister in onDestroy. While registered, each RefreshMsgPojo reaches
        // onMessageEvent.
        EventBus.getDefault().register(this);
        initToolbar();
        initUI();
        // initUI must run first, because instanceAsyckTask uses mAdapter and the status views that
        // initUI creates.
        instanceAsyckTask(mFirstPage);
    }


    private void initUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //空布局初始化
        status_empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_empty_msg, null);
        // These views are inflated with no parent and handed to the adapter as its empty view for
        // whichever state applies.
        status_error_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_error_view, null);
        status_no_network_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_no_network_view, null);
        // 出错时点击重试
        status_error_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        mRecyclerView = (RecyclerView) mLayout.findViewById(R.id.recyclerView);
        // Gives an 8 dp gap between items, converted to pixels for the screen, with no padding at
        // the outer edges or around the header and footer.
        SpaceDecoration itemDecoration = new SpaceDecoration((int) Util.convertDpToPixel(8, getActivity()));
        itemDecoration.setPaddingEdgeSide(false);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created only if this instance has none yet, so a second initUI on the
        // same fragment reuses it.
        if (mAdapter == null) {
            mAdapter = new IndexMsgAdapter();
        }
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
        // The adapter calls onLoadMoreRequested when the list nears its end.
        mAdapter.setOnLoadMoreListener(this);

        //加载Item点击事件
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                IndexMsgEntity.DataBean item = (IndexMsgEntity.DataBean) adapter.getItem(position);
                String showtype = item.getShowtype();
                // showtype "3" marks a video, opened in VideoActivity with title, thumbnail, url
                // and ids. Any other showtype opens NewsDetailActivity by theme id and article id.
                if ("3".equals(showtype)) {
                    VideoActivity.start(getActivity(), item.getTitle(), item.getThumb(), item.getUrl(), item.getId(), item.getThemeid());
                } else {
                    NewsDetailActivity.start(getActivity(), item.getThemeid(), item.getId());
                }
            }
        });
        //加载Item内部的子控件点击事件
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                IndexMsgEntity.DataBean item = (IndexMsgEntity.DataBean) adapter.getItem(position);
                ArrayList<String> images = item.getImages();
                switch (view.getId()) {
                    // Tapping the topic row opens the list for the item's theme id. The image
                    // cases below open the photo viewer at a fixed index.
                    case R.id.linear_topic:
                        TopicListActivity.start(getActivity(), item.getThemeid());
                        break;
                    // img_only and img_001 both open at index 0, and img_002 through img_009 open
                    // at indexes 1 through 8 of the item's images.
                    case R.id.img_only:
                        PhotoViewActivity.start(getActivity(), images, 0);
                        break;
                    case R.id.img_001:
                        PhotoViewActivity.start(getActivity(), images, 0);
                        break;
                    case R.id.img_002:
                        PhotoViewActivity.start(getActivity(), images, 1);
                        break;
                    case R.id.img_003:
                        PhotoViewActivity.start(getActivity(), images, 2);
                        break;
                    case R.id.img_004:
                        PhotoViewActivity.start(getActivity(), images, 3);
                        break;
                    case R.id.img_005:
                        PhotoViewActivity.start(getActivity(), images, 4);
                        break;
                    case R.id.img_006:
                        PhotoViewActivity.start(getActivity(), images, 5);
                        break;
                    case R.id.img_007:
                        PhotoViewActivity.start(getActivity(), images, 6);
                        break;
                    case R.id.img_008:
                        PhotoViewActivity.start(getActivity(), images, 7);
                        break;
                    case R.id.img_009:
                        PhotoViewActivity.start(getActivity(), images, 8);
                        break;

                }
            }
        });
    }

    /**
     * Offline, this only sets the no-network empty view and sends nothing. Otherwise the handler
     * keeps the requested page, so a page 1 answer replaces the data and a page 3 answer appends
     * and sets mCurPage to 3.
     */
    private void instanceAsyckTask(final int page) {
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            mAdapter.setEmptyView(status_no_network_view);
        } else {
            SubscriberOnNextListener subscriber = new SubscriberOnNextListener<IndexMsgEntity>() {
                @Override
                public void onNext(IndexMsgEntity indexMsgEntity) {
                    // A code of 1 means success. Any other code marks load-more as failed and
                    // shows the error view, and mCurPage and entity stay as they were.
                    if (indexMsgEntity.getCode() == 1) {
                        // Kept so that onLoadMoreRequested can compare the adapter size with this
                        // response's allnum.
                        entity = indexMsgEntity;
                        // The counter moves only when a page arrives, so a failed page is asked
                        // for again.
                        mCurPage = page;
                        List<IndexMsgEntity.DataBean> data = indexMsgEntity.getData();
                        if (!CommUtils.listIsEmpty(data)) {
                            if (page == mFirstPage) {
                                mAdapter.setNewData(data);
                            } else {
                                mAdapter.addData(data);
                            }
                        } else if (page == mFirstPage) {
                            // An empty or null page 1 clears every item shown before the empty
                            // view is set. An empty later page keeps the items, and the allnum
                            // check ends paging.
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(status_empty_view);
                        }
                        // Runs on every successful response, including an empty later page, so the
                        // adapter leaves its loading state.
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreFail();
                        mAdapter.setEmptyView(status_error_view);
                    }
                }
            };
            // The request carries the user id stored in ConfigPreferences and the page number, and
            // the listener is wrapped in a ProgressSubscriber tied to the host activity.
            HttpMethods.getInstance().news(new ProgressSubscriber(subscriber, getActivity()), ConfigPreferences.getInstance(getActivity()).getUserId(), page);
        }
    }

    //初始化Toolbar
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) mLayout.findViewById(R.id.toolbar);
        ImageView imgSearch = (ImageView) mLayout.findViewById(R.id.img_search);
        searchView = (MaterialSearchView) mLayout.findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);
        // Both the search view and the toolbar get the status bar height as top padding, so their
        // content sits below the status bar.
        searchView.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SearchArticleActivity.start(getActivity(), query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
        toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        // Zero content insets let the toolbar's own views reach both edges. The casts below
        // require an AppCompatActivity host, which takes this toolbar as its action bar with the
        // title hidden.
        toolbar.setContentInsetsRelative(0, 0);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        imgSearch.setOnClickListener(this);

    }

    /**
     * A public no-argument constructor is what the framework uses to re-create the fragment.
     */
    public IndexMsgFragment() {
    }

    /**
     * 下拉刷新
     * 重置为首页，调用网络请求
     */
    @Override
    public void onRefresh() {
        // The refresh body is posted to a Handler on the calling thread's looper, so it runs after
        // the current callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(false);
                    // An offline refresh shows the no-network view and turns load-more off.
                    mAdapter.setEmptyView(status_no_network_view);
                } else {
                    // Resetting to mFirstPage makes the next load-more ask for page 2.
                    mCurPage = mFirstPage;
                    instanceAsyckTask(mFirstPage);
                    // Load-more is turned back on here because an offline refresh turns it off.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(true);
                }
            }
        });
    }

    /**
     * 加载更多
     * 当前页加1，调用网络请求
     */
    @Override
    public void onLoadMoreRequested() {
        // Posted to the RecyclerView, so the check runs after the adapter's callback has returned.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_LONG).show();
                    // Offline, the footer is marked as failed and no request is sent.
                    mAdapter.loadMoreFail();
                } else {
                    // Paging ends once the adapter holds at least allnum items, parsed from the
                    // last successful response. For example, 40 items shown with allnum "40" calls
                    // loadMoreEnd, while 20 items shown requests the next page.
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

    /**
     * 登录、退出后刷新消息列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshMsgPojo pojo) {
        // Because of the MAIN thread mode, onRefresh is called on the main thread, where its
        // Handler posts the work.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // This unregisters before super.onDestroy, matching the register call in createTask.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the search icon uses this listener, and the true argument opens the search view
        // animated.
        switch (v.getId()) {
            case R.id.img_search:
                searchView.showSearch(true);
                break;
        }
    }
}
