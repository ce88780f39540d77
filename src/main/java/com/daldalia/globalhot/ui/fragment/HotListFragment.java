/*
 * Shows a ranked topic list for one day range, loaded lazily when the page is first created.
 * onCreateViewLazy reads the day range, registers for EventBus, builds the list and status views,
 * then asks ranking for data. Tapping an item opens the topic; tapping its add icon toggles the
 * subscription or sends the user to login. Pull-to-refresh, status-view taps and RefreshDyPojo
 * events all go through onRefresh, which reloads the list. A successful subscription change posts
 * RefreshDyPojo, which reaches every registered list.
 */
package com.daldalia.globalhot.ui.fragment;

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
import com.daldalia.globalhot.adapter.HotListAdapter;
import com.daldalia.globalhot.entity.CollSubEntity;
import com.daldalia.globalhot.entity.HotListEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.pojo.RefreshDyPojo;
import com.daldalia.globalhot.ui.activity.LoginActivity;
import com.daldalia.globalhot.ui.activity.TopicListActivity;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.TelephoneUtils;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;
import com.daldalia.globalhot.view.LazyFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    //统计下拉多少天数据
    private String DAY_TYPE = "dayType";
    /**
     * Day range sent to ranking; 7 when no arguments are given, and 0 if arguments exist but lack
     * the key, since getInt defaults to 0.
     */
    private int mDayType;

    /**
     * Delivered on the main thread, so onRefresh can touch views; posted by subTopic after a
     * successful subscription change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshDyPojo pojo){
        onRefresh();
    }


    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HotListAdapter mAdapter;

    private View statusEmptyView;
    private View statusNoNetworkView;
    private View statusErrorView;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_hot_list);
        mDayType = getArguments() == null ? 7 : getArguments().getInt(DAY_TYPE);
        // Registration happens here and is undone in onDestroy.
        EventBus.getDefault().register(this);

        initUI();
        asyncTaskInstance();
    }

    private void initUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Status views are inflated against the list's parent for layout params but not attached,
        // so the adapter can show any of them as its empty view.
        statusEmptyView = getActivity().getLayoutInflater().inflate(R.layout.status_empty_view,
                (ViewGroup) mRecyclerView.getParent(), false);
        statusNoNetworkView = getActivity().getLayoutInflater().inflate(R.layout.status_no_network_view,
                (ViewGroup) mRecyclerView.getParent(), false);
        statusErrorView = getActivity().getLayoutInflater().inflate(R.layout.status_error_view,
                (ViewGroup) mRecyclerView.getParent(), false);
        // The no-network and error views act as retry buttons; the empty view has no listener.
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
        // The adapter is created once and kept if the view is built again.
        if (mAdapter == null)
            mAdapter = new HotListAdapter();
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item position maps straight to the adapter's data, and the topic id opens
                // its detail screen.
                HotListEntity.DataBean data = (HotListEntity.DataBean) adapter.getItem(position);
                //话题详情
                TopicListActivity.start(getActivity(), data.getId());
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HotListEntity.DataBean data = (HotListEntity.DataBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.img_add:

                        // Only logged-in users can change subscriptions; others are sent to login.
                        if (ConfigPreferences.getInstance(getActivity()).getLoginState()) {
                            // Toggle: an item with isdy 1 sends "2" to unsubscribe, any other
                            // value sends "1" to subscribe, matching the saveTypes codes
                            // documented on subTopic.
                            subTopic(data.getId(), data.getIsdy() == 1 ? "2" : "1", adapter, position);
                        } else {
                            LoginActivity.start(getActivity(), false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 订阅话题
     *
     * @param tid       话题id
     * @param saveTypes 1：订阅 2：不订阅
     */
    private void subTopic(String tid, String saveTypes, BaseQuickAdapter adapter, int position) {
        // The adapter and position are passed in but not used; success is shown by reloading the
        // whole list rather than editing the item.
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_LONG).show();
        } else {
            SubscriberOnNextListener subscriber = new SubscriberOnNextListener<CollSubEntity>() {
                @Override
                public void onNext(CollSubEntity collSubEntity) {
                    if (collSubEntity.getCode().equals("1")) {
                        onRefresh();
                        // This list refreshes directly and then posts the event, which also
                        // reaches the other registered lists.
                        EventBus.getDefault().post(new RefreshDyPojo());
                    } else {
                        Toast.makeText(getActivity(), collSubEntity.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            };
            // Sends the stored user id, the topic id and the chosen save type; the other two
            // values are fixed.
            HttpMethods.getInstance().collection_subscription(new ProgressSubscriber<>(subscriber, getActivity()),
                    ConfigPreferences.getInstance(getActivity()).getUserId(), tid, "0", saveTypes, "");
        }
    }


    private void asyncTaskInstance() {
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            // Offline, no request is made and the no-network view replaces any content.
            mAdapter.setEmptyView(statusNoNetworkView);
        } else {
            SubscriberOnNextListener subscriber = new SubscriberOnNextListener<HotListEntity>() {
                @Override
                public void onNext(HotListEntity hotListEntity) {
                    // The response code is an int here, and 1 marks success.
                    if (hotListEntity.getCode() == 1) {
                        List<HotListEntity.DataBean> hotList = hotListEntity.getData();

                        // A non-empty list replaces the adapter data; an empty one shows the empty
                        // view instead.
                        if (!CommUtils.listIsEmpty(hotList)) {
                            mAdapter.setNewData(hotList);
                        } else {
                            mAdapter.setEmptyView(statusEmptyView);
                        }
                        mAdapter.loadMoreComplete();
                    } else {
                        // Any other code marks loading as failed and shows the error view, whose
                        // tap retries.
                        mAdapter.loadMoreFail();
                        mAdapter.setEmptyView(statusErrorView);
                    }
                }
            };

            HttpMethods.getInstance().ranking(new ProgressSubscriber<>(subscriber, getActivity()),
                    ConfigPreferences.getInstance(getActivity()).getUserId(), mDayType);
        }
    }


    @Override
    public void onRefresh() {
        // The reload is posted to run after the current message, not inline in the caller.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Offline, the spinner stops, load-more is disabled and the no-network view is
                // shown; otherwise the reload starts and load-more is enabled again.
                if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(false);
                    mAdapter.setEmptyView(statusNoNetworkView);
                } else {
                    asyncTaskInstance();
                    // The spinner is stopped as soon as the request is sent, not when its response
                    // arrives.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering stops event delivery to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
