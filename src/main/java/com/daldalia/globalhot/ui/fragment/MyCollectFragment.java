/*
 * Lists the entries that member_index returns for type "1" and the user id in ConfigPreferences,
 * with pull-to-refresh, paging, tap to open and long press to remove. createTask builds the views
 * and then loads page 1 through asynctaskInstance. onRefresh calls that same loader with page 1,
 * and onLoadMoreRequested calls it with mCurPage + 1. Its success handler stores the response in
 * entity and moves mCurPage to the page that arrived, and onRefresh resets mCurPage to 1.
 * Load-more compares the adapter's row count with entity's allnum to decide when paging ends. A
 * successful removal calls onRefresh, so the list is reloaded from page 1 rather than edited in
 * place.
 */
package com.daldalia.globalhot.ui.fragment;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.adapter.MyCollectAdapter;
import com.daldalia.globalhot.entity.CollSubEntity;
import com.daldalia.globalhot.entity.DyEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.ui.activity.NewsDetailActivity;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.TelephoneUtils;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;
import com.daldalia.globalhot.utils.rollviewpager.Util;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Bound in initUI; onRefresh switches its spinner off as soon as the request is sent, not when
     * the reply arrives.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Last page that arrived. Load-more asks for the one after it, and onRefresh resets it to
     * mFirstPage.
     */
    private int mCurPage = 1;
    private final int mFirstPage = 1;
    /**
     * initUI creates it only when null, so a repeat call keeps the same adapter and the rows it
     * already holds.
     */
    private MyCollectAdapter myAdapter;
    /**
     * Holds the last response with code 1; onLoadMoreRequested reads its allnum, so load-more
     * depends on at least one page having arrived.
     */
    private DyEntity entity;
    /**
     * The three status views are inflated once and handed to the adapter with setEmptyView: one
     * for an empty first page, one for an error code, one for no network.
     */
    private View status_empty_view;
    private View status_error_view;
    private View status_no_network_view;

    /**
     * No arguments are passed; the user id is read from ConfigPreferences each time a request is
     * built.
     */
    public static MyCollectFragment start() {
        return new MyCollectFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_collect;
    }

    /**
     * initUI must run first, because asynctaskInstance writes to myAdapter and to the status views
     * that initUI creates.
     */
    @Override
    protected void createTask() {
        // 初始化数据
        initUI();
        // 立即加载数据
        asynctaskInstance(mFirstPage);
    }

    private void initUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.swipeLayout);
        // 设置下拉刷新的按钮的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_purple, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        status_empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_empty_article, null);
        status_error_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_error_view, null);
        status_no_network_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_no_network_view, null);

        mRecyclerView = (RecyclerView) mLayout.findViewById(R.id.recyclerView);
        //设置一个LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpaceDecoration itemDecoration = new SpaceDecoration((int) Util.convertDpToPixel(8, getActivity()));
        itemDecoration.setPaddingEdgeSide(false);// 没有边缘
        itemDecoration.setPaddingStart(true);// 如果有边缘（true）就用在首部
        itemDecoration.setPaddingHeaderFooter(false);// header和footer都不需要加
        //添加分隔线
        mRecyclerView.addItemDecoration(itemDecoration);
        if (myAdapter == null) {
            myAdapter = new MyCollectAdapter();
        }
        myAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(myAdapter);
        // Reaching the end of the list now calls onLoadMoreRequested on this fragment.
        myAdapter.setOnLoadMoreListener(this);
        // item长按删除
        mRecyclerView.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is turned into its bean when pressed; the OK callback later uses
                // this bean's id, not the position.
                DyEntity.DataBean item = (DyEntity.DataBean) adapter.getItem(position);
                AlertDialog.Builder bulider = new AlertDialog.Builder(getActivity());
                bulider.setTitle(R.string.prompt_title);
                bulider.setMessage(getString(R.string.dialog_prompt_del));
                bulider.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        // Removal is keyed by the row's id; the row is not taken out here, the
                        // whole list is reloaded once the server confirms.
                        cancelCollectAsync(item.getId());
                    }
                });
                bulider.setNegativeButton(android.R.string.cancel, null);
                bulider.create().show();
            }
        });
        // item点击
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                DyEntity.DataBean item = (DyEntity.DataBean) adapter.getItem(position);
                // The detail screen gets both the cid and the id of the tapped row.
                NewsDetailActivity.start(getActivity(),item.getCid(),item.getId());
            }
        });
        // 设置刷新
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 取消收藏
     */
    private void cancelCollectAsync(String id) {
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {//判断是否有网
            Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_LONG).show();
        } else {
            SubscriberOnNextListener<CollSubEntity> subscriber = new SubscriberOnNextListener<CollSubEntity>() {
                @Override
                public void onNext(CollSubEntity entity) {
                    // CollSubEntity carries its code as text, unlike DyEntity's int code, so
                    // success is the string "1"; any other code shows the server's message.
                    if (entity.getCode().equals("1")) {
                        // 重新加载数据
                        onRefresh();
                    } else {
                        // 失败
                        Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            };
            // Every removal from this screen sends the same fixed values after the id.
            HttpMethods.getInstance().collection_subscription(new ProgressSubscriber(subscriber, getActivity()),
                    ConfigPreferences.getInstance(getActivity()).getUserId(),
                    id, "1", "2", "");
        }
    }

    /**
     * 立即加载数据
     */
    private void asynctaskInstance(final int page) {
        // Without a network no request is sent; the no-network view is set and mCurPage keeps its
        // value.
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {//判断是否有网
            myAdapter.setEmptyView(status_no_network_view);
        } else {
            SubscriberOnNextListener<DyEntity> subscriber = new SubscriberOnNextListener<DyEntity>() {
                @Override
                public void onNext(DyEntity dyEntity) {
                    // Any code other than 1 counts as failure: the pending load-more is marked
                    // failed, the error view is set, and mCurPage and entity stay as they were.
                    if (dyEntity.getCode() == 1) {// success
                        entity = dyEntity;
                        // The counter moves only when a page arrives, so a failed page is asked
                        // for again.
                        mCurPage = page;
                        List<DyEntity.DataBean> data = dyEntity.getData();
                        // 赋新值
                        if (!CommUtils.listIsEmpty(data)) {
                            // Page 1 replaces every row, as after a refresh or a removal, and a
                            // later page appends. For example, with pages 1 and 2 on screen, a
                            // refresh reply for page 1 leaves only its own rows.
                            if (page == mFirstPage) {
                                myAdapter.setNewData(data);
                            } else {
                                myAdapter.addData(data);
                            }
                        } else if (page == mFirstPage) {
                            // An empty page 1 clears every row and shows the empty view. An empty
                            // later page keeps the rows, and the allnum check ends paging.
                            myAdapter.setNewData(null);
                            myAdapter.setEmptyView(status_empty_view);
                        }
                        // Clears the adapter's loading state after every successful reply. Paging
                        // is ended only by loadMoreEnd in onLoadMoreRequested.
                        myAdapter.loadMoreComplete();
                    } else {
                        myAdapter.loadMoreFail();
                        myAdapter.setEmptyView(status_error_view);
                    }
                }
            };
            // The "1" picks this screen's list; the comment screen passes "2" to the same call.
            HttpMethods.getInstance().member_index(new ProgressSubscriber(subscriber, getActivity()),
                    ConfigPreferences.getInstance(getActivity()).getUserId(),
                    "1", page);
        }
    }

    @Override
    public void onRefresh() {
        // The Handler posts to the looper of the thread that creates it, so the work runs after
        // the current swipe callback or removal reply has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(getActivity())) {//判断是否有网
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Load-more is switched off while offline so scrolling sends no page requests;
                    // the online branch switches it back on.
                    myAdapter.setEnableLoadMore(false);
                    // 无网络状态
                    myAdapter.setEmptyView(status_no_network_view);
                } else {
                    // Resetting before the request means a load-more fired before the reply
                    // already counts from page 1; the reply then sets the counter to 1 again.
                    mCurPage = mFirstPage; // 重置页数
                    asynctaskInstance(mFirstPage);
                    // The spinner stops right after the request is sent, not when the reply
                    // arrives.
                    mSwipeRefreshLayout.setRefreshing(false);
                    myAdapter.setEnableLoadMore(true);
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting to the RecyclerView runs the check and any adapter change after the scroll
        // callback that fired it has returned.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(getActivity())) {//判断是否有网
                    Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_LONG).show();
                    myAdapter.loadMoreFail();
                } else {
                    // allnum is parsed as a decimal integer and compared with the rows shown. With
                    // allnum "25", 20 rows asks for the next page, and 25 rows ends paging.
                    if (myAdapter.getData().size() >= Integer.valueOf(entity.getAllnum())) {
                        myAdapter.loadMoreEnd();
                    } else {
                        // Asks for the page after the last one that arrived; the response
                        // handler moves the counter.
                        asynctaskInstance(mCurPage + 1);
                    }
                }
            }
        });
    }

}
