/*
 * Lists the entries that member_index returns for type "2" and the user id in ConfigPreferences,
 * with pull-to-refresh, paging and deletion by long press. createTask sets up the views and then
 * loads page 1 through asynctaskInstance. onRefresh calls that loader with page 1, and
 * onLoadMoreRequested calls it with mCurPage + 1. Its success handler keeps the response in entity
 * and moves mCurPage to the page that arrived. Paging ends once the adapter holds as many rows as
 * entity's allnum. A confirmed deletion calls onRefresh, so the list is reloaded from page 1; rows
 * have no tap action.
 */
package com.daldalia.globalhot.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.adapter.MyCommentAdapter;
import com.daldalia.globalhot.entity.CollSubEntity;
import com.daldalia.globalhot.entity.DyEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.TelephoneUtils;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;
import com.daldalia.globalhot.utils.rollviewpager.Util;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

/**
 * 我的评论
 */
public class MyCommentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Bound in initUI; onRefresh turns its spinner off right after sending the request.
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
     * initUI creates it only when null, so a second initUI call keeps the existing adapter and its
     * rows.
     */
    private MyCommentAdapter myAdapter;
    /**
     * Last response with code 1; onLoadMoreRequested reads its allnum, so load-more relies on a
     * page having arrived first.
     */
    private DyEntity entity;
    /**
     * The empty, error and no-network views are inflated once and swapped in with setEmptyView by
     * the loaders and onRefresh.
     */
    private View status_empty_view;
    private View status_error_view;
    private View status_no_network_view;

    /**
     * Takes no arguments; the user id is read from ConfigPreferences when each request is made.
     */
    public static MyCommentFragment start() {
        return new MyCommentFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_my_comment;
    }

    /**
     * initUI has to come first, because asynctaskInstance uses myAdapter and the status views it
     * creates.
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

        status_empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_empty_my_comment, null);
        status_error_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_error_view, null);
        status_no_network_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_no_network_view, null);

        mRecyclerView = (RecyclerView) mLayout.findViewById(R.id.recyclerView);
        //设置一个LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#d2d2d2"), Util.dip2px(getActivity(), 0.5f), 0, 0);
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);
        //添加分隔线
        mRecyclerView.addItemDecoration(itemDecoration);
        // A repeat initUI call reuses this adapter instead of starting empty.
        if (myAdapter == null) {
            myAdapter = new MyCommentAdapter();
        }
        myAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(myAdapter);
        // Scrolling to the end of the list now calls onLoadMoreRequested.
        myAdapter.setOnLoadMoreListener(this);
        // item长按删除
        mRecyclerView.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is looked up when pressed; the OK callback later uses this bean's cid,
                // not the position.
                DyEntity.DataBean item = (DyEntity.DataBean) adapter.getItem(position);
                AlertDialog.Builder bulider = new AlertDialog.Builder(getActivity());
                bulider.setTitle(R.string.prompt_title);
                bulider.setMessage(getString(R.string.dialog_prompt_del));
                bulider.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        // Deletion is keyed by the row's cid, while the collect screen uses id.
                        // The row is not taken out here; the list is reloaded after the server
                        // confirms.
                        deleteCommentAsync(item.getCid());
                    }
                });
                bulider.setNegativeButton(android.R.string.cancel, null);
                bulider.create().show();
            }
        });

        // 设置刷新
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 删除评论
     */
    private void deleteCommentAsync(String cid) {
        // Offline, the user only sees a toast and nothing is sent.
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {//判断是否有网
            Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_LONG).show();
        } else {
            SubscriberOnNextListener<CollSubEntity> subscriber = new SubscriberOnNextListener<CollSubEntity>() {
                @Override
                public void onNext(CollSubEntity entity) {
                    // The code in CollSubEntity is text, so success is the string "1"; other codes
                    // show the server's message as a toast.
                    if (entity.getCode().equals("1")) {
                        // 重新加载数据
                        onRefresh();
                    } else {
                        // 失败
                        Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            };
            // The type argument of collection_subscription is "2" here and "1" on the collect
            // screen. The rest of the fixed arguments match.
            HttpMethods.getInstance().collection_subscription(new ProgressSubscriber(subscriber, getActivity()),
                    ConfigPreferences.getInstance(getActivity()).getUserId(),
                    cid, "2", "2", "");
        }
    }

    /**
     * 立即加载数据
     */
    private void asynctaskInstance(final int page) {
        // With no network the no-network view is set, no request is made, and mCurPage is left
        // unchanged.
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {//判断是否有网
            myAdapter.setEmptyView(status_no_network_view);
        } else {
            SubscriberOnNextListener<DyEntity> subscriber = new SubscriberOnNextListener<DyEntity>() {
                @Override
                public void onNext(DyEntity dyEntity) {
                    // A code other than 1 marks the pending load-more as failed and sets the error
                    // view, keeping mCurPage and entity as they were.
                    if (dyEntity.getCode() == 1) {// success
                        entity = dyEntity;
                        // The counter moves only when a page arrives, so a failed page is asked
                        // for again.
                        mCurPage = page;
                        List<DyEntity.DataBean> data = dyEntity.getData();
                        // 赋新值
                        if (!CommUtils.listIsEmpty(data)) {
                            // Page 1 replaces all rows, as after a refresh or a deletion; any
                            // later page is appended. With pages 1 to 3 shown, a refresh reply
                            // leaves only page 1's rows.
                            if(page==mFirstPage){
                                myAdapter.setNewData(data);
                            }else{
                                myAdapter.addData(data);
                            }
                        } else if (page == mFirstPage) {
                            // An empty page 1 clears the whole list and shows the empty view. An
                            // empty later page keeps the rows, and the allnum check ends paging.
                            myAdapter.setNewData(null);
                            myAdapter.setEmptyView(status_empty_view);
                        }
                        // Clears the loading state after each successful reply; paging is closed
                        // only by loadMoreEnd in onLoadMoreRequested.
                        myAdapter.loadMoreComplete();
                    } else {
                        myAdapter.loadMoreFail();
                        myAdapter.setEmptyView(status_error_view);
                    }
                }
            };
            // The "2" picks this screen's list; the collect screen passes "1" to the same call.
            HttpMethods.getInstance().member_index(new ProgressSubscriber(subscriber, getActivity()),
                    ConfigPreferences.getInstance(getActivity()).getUserId(),
                    "2", page);
        }
    }

    @Override
    public void onRefresh() {
        // The post runs the work on the looper of the creating thread after the current swipe or
        // deletion callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(getActivity())) {//判断是否有网
                    mSwipeRefreshLayout.setRefreshing(false);
                    // With load-more off, no page requests are sent while offline; the online
                    // branch turns it back on.
                    myAdapter.setEnableLoadMore(false);
                    // 无网络状态
                    myAdapter.setEmptyView(status_no_network_view);
                } else {
                    // The counter is reset before the reply, so a load-more fired meanwhile asks
                    // for page 2.
                    mCurPage = mFirstPage; // 重置页数
                    asynctaskInstance(mFirstPage);
                    // The spinner is stopped once the request is sent, without waiting for the
                    // reply.
                    mSwipeRefreshLayout.setRefreshing(false);
                    myAdapter.setEnableLoadMore(true);
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The check and any adapter update run after the scroll callback that asked for more has
        // returned.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(getActivity())) {//判断是否有网
                    Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_LONG).show();
                    myAdapter.loadMoreFail();
                } else {
                    // allnum is parsed as a decimal integer. With allnum "12", 10 rows shown asks
                    // for mCurPage + 1, and 12 rows calls loadMoreEnd.
                    if (myAdapter.getData().size() >= Integer.valueOf(entity.getAllnum())) {
                        myAdapter.loadMoreEnd();
                    } else {
                        // Asks for the page after the last one that arrived.
                        asynctaskInstance(mCurPage + 1);
                    }
                }
            }
        });
    }
}
