/*
 * Shows the list of DyEntity items for the stored user id in a three-column grid, with
 * pull-to-refresh, paged loading and long-press deletion. createTask builds the views and requests
 * the first page. onRefresh and onLoadMoreRequested both go through asynctaskInstance, whose
 * response handler decides whether to replace or append rows and updates mCurPage and entity.
 * onLoadMoreRequested reads allnum from the last successful response to decide when paging ends. A
 * confirmed long-press goes through cancelDyAsync, which on success reloads from the first page
 * and posts RefreshDyPojo on EventBus.
 */
package com.daldalia.globalhot.ui.fragment;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.adapter.MyDyAdapter;
import com.daldalia.globalhot.entity.CollSubEntity;
import com.daldalia.globalhot.entity.DyEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.pojo.RefreshDyPojo;
import com.daldalia.globalhot.ui.activity.TopicListActivity;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.TelephoneUtils;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的动态
 */

public class MyDyFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyDyAdapter myAdapter;

    /**
     * Status views are inflated in initUI with no parent and swapped into the adapter's empty-view
     * slot as the network or response state changes.
     */
    private View
            status_empty_view,//空布局
            status_error_view,//错误布局
            status_no_network_view; //无网络布局
    /**
     * Holds the last response whose code was 1; onLoadMoreRequested compares its allnum with the
     * adapter's row count.
     */
    private DyEntity entity;

    /**
     * Refresh resets mCurPage to mFirstPage and each page that arrives sets it. A response for
     * mFirstPage replaces the list; a response for any other page is appended.
     */
    private int
            mCurPage = 1,//当前页
            mFirstPage = 1;//开始页数


    public static MyDyFragment start() {
        return new MyDyFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_dy;
    }

    @Override
    protected void createTask() {
        initUI();

        // First load; without a network it only shows the no-network view and sends nothing.
        asynctaskInstance(mFirstPage);
    }

    private void initUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.swipeLayout);

        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_purple,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        status_empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_empty_msg, null);//空视图
        status_error_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_error_view, null);//错误界面
        status_no_network_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_no_network_view, null);//无网络界面

        mRecyclerView = (RecyclerView) mLayout.findViewById(R.id.recyclerView);
        //设置布局3列
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // An adapter made by an earlier initUI call is reused, so its rows are kept instead of
        // starting empty.
        if (null == myAdapter) {
            myAdapter = new MyDyAdapter();
        }
        myAdapter.openLoadAnimation();

        mRecyclerView.setAdapter(myAdapter);

        // This fragment answers the adapter's load-more requests through onLoadMoreRequested.
        myAdapter.setOnLoadMoreListener(this);

        //RecyclerView长按删除 和 添加 点击监听
        mRecyclerView.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(final BaseQuickAdapter adapter, View view, int position) {
                // The id of the pressed item is what cancelDyAsync later sends for deletion.
                final DyEntity.DataBean item = (DyEntity.DataBean) adapter.getItem(position);

                AlertDialog.Builder bulider = new AlertDialog.Builder(getActivity());
                bulider.setTitle(R.string.prompt_title);
                bulider.setMessage(getString(R.string.dialog_prompt_del));
                bulider.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        // The request is sent only after OK; the cancel button has a null
                        // listener, so it just closes the dialog.
                        cancelDyAsync(item.getId());
                    }
                });
                bulider.setNegativeButton(android.R.string.cancel, null);
                bulider.create().show();
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                DyEntity.DataBean item = (DyEntity.DataBean) adapter.getItem(position);
                // A plain tap opens TopicListActivity with the tapped item's id.
                TopicListActivity.start(getActivity(), item.getId());

            }
        });

        //刷新监听。
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Sends the delete request for tid with the stored user id; without a network it shows a toast
     * and sends nothing.
     */
    private void cancelDyAsync(String tid) {
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_LONG).show();
            return;
        }

        SubscriberOnNextListener subscriber = new SubscriberOnNextListener<CollSubEntity>() {
            @Override
            public void onNext(CollSubEntity entity) {
                // CollSubEntity carries its code as a string compared with "1", while DyEntity's
                // code is compared as the int 1.
                if (entity.getCode().equals("1")) {
                    // Reloading from the first page removes the deleted row, and the EventBus post
                    // lets other subscribers update too.
                    onRefresh();

                    //发送一个更新通知
                    EventBus.getDefault().post(new RefreshDyPojo());

                } else {
                    Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpMethods.getInstance()
                .collection_subscription(
                        new ProgressSubscriber<>(subscriber, getActivity()),
                        ConfigPreferences.getInstance(getActivity()).getUserId(), tid, "0", "2", "");
    }

    /**
     * Requests one page; nothing in the fragment changes until the response arrives, and the
     * handler below decides replace or append by comparing page with mFirstPage.
     */
    private void asynctaskInstance(final int page) {
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            myAdapter.setEmptyView(status_no_network_view);
            return;
        }

        SubscriberOnNextListener subscriber = new SubscriberOnNextListener<DyEntity>() {
            @Override
            public void onNext(DyEntity dyEntity) {
                // Any other code marks the load-more as failed and shows the error view; mCurPage
                // stays put, so the next load-more asks for the same page again.
                if (dyEntity.getCode() == 1) {

                    entity = dyEntity;
                    // The counter moves only when a page arrives, so a failed page is asked for
                    // again.
                    mCurPage = page;

                    //解析列表
                    List<DyEntity.DataBean> data = dyEntity.getData();
                    // An empty or null page 1 clears the adapter and shows the empty view. An
                    // empty later page keeps the rows, and the allnum check ends paging.
                    if (!CommUtils.listIsEmpty(data)) {
                        if (page == mFirstPage) {
                            myAdapter.setNewData(data);
                        } else {
                            myAdapter.addData(data);
                        }

                    } else if (page == mFirstPage) {
                        //清空数据
                        myAdapter.setNewData(null);
                        myAdapter.setEmptyView(status_empty_view);
                    }
                    //切记调用该方法
                    myAdapter.loadMoreComplete();

                } else {
                    myAdapter.loadMoreFail();
                    myAdapter.setEmptyView(status_error_view);
                }
            }
        };
        HttpMethods.getInstance()
                .member_index(
                        new ProgressSubscriber<>(subscriber, getActivity()),
                        ConfigPreferences.getInstance(getActivity()).getUserId(), "0", page);
    }


    @Override
    public void onRefresh() {
        // The refresh work is posted to the current thread's message queue rather than run inside
        // the listener call.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    //设置不能上拉加载
                    myAdapter.setEnableLoadMore(false);
                    // Load-more is switched off while offline and is switched back on by the next
                    // refresh that finds a network.
                    myAdapter.setEmptyView(status_no_network_view);
                    return;
                }
                mCurPage = mFirstPage;
                asynctaskInstance(mCurPage);
                // The spinner is stopped as soon as the request is sent, not when its response
                // arrives.
                mSwipeRefreshLayout.setRefreshing(false);

                //开启上拉加载
                myAdapter.setEnableLoadMore(true);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted on the RecyclerView so the check runs after the current layout pass.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_LONG).show();
                    // loadMoreFail leaves the footer in its failed state so the user can ask
                    // again.
                    myAdapter.loadMoreFail();
                    return;
                }

                // With allnum "25", 24 rows ask for mCurPage + 1, while 25 or more rows end paging
                // with loadMoreEnd.
                if (myAdapter.getData().size() >= Integer.valueOf(entity.getAllnum())) {
                    //数据全部加载完毕
                    myAdapter.loadMoreEnd();
                } else {
                    //加载下一页
                    // Asks for the page after the last one that arrived; the response handler
                    // moves the counter.
                    asynctaskInstance(mCurPage + 1);
                }
            }
        });

    }


}
