/*
 * Shows the comments of one article as a paged, pull-to-refresh list. start builds the fragment
 * with the article id as its argument, and createTask reads that id, builds the views and asks for
 * page one. The callback in asynctaskInstance records curPage and the response in entity and
 * replaces or appends rows. onRefresh reloads from page one, and onLoadMoreRequested uses the
 * response's allnum to stop paging or ask for the next page.
 */
package com.daldalia.globalhot.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.adapter.CommentListAdapter;
import com.daldalia.globalhot.entity.CommentListEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.TelephoneUtils;
import com.daldalia.globalhot.utils.rollviewpager.Util;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

/**
 * 评论列表
 */
public class CommentListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Argument key under which start stores the article id and createTask reads it.
     */
    public static final String ARTICLE_ID = "articleId";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private View status_empty_view,status_error_view,status_no_network_view;
    private int curPage = 1;
    private final int firstPage = 1;
    private CommentListAdapter myAdapter;
    private String mArticleId;
    private CommentListEntity entity;

    /**
     * Callers create the fragment through this factory so the id travels in the arguments.
     */
    public static CommentListFragment start(String articleId) {
        CommentListFragment f = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString(ARTICLE_ID, articleId);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_comment_list;
    }

    @Override
    protected void createTask() {
        // With no arguments the id is an empty string, and requests are still sent with it.
        mArticleId = getArguments() == null ? "" : getArguments().getString(ARTICLE_ID);
        initUI();
        asynctaskInstance(firstPage);
    }

    private void initUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_purple,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Inflated without a parent; the adapter shows one of these when it has no rows.
        status_empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_empty_comment, null);
        status_error_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_error_view, null);
        status_no_network_view = LayoutInflater.from(getActivity()).inflate(R.layout.status_no_network_view, null);

        mRecyclerView = (RecyclerView) mLayout.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#d2d2d2"), Util.dip2px(getActivity(), .5f), 0, 0);
        itemDecoration.setDrawLastItem(false);
        // Leaves the header and footer rows, such as the load-more footer, without dividers.
        itemDecoration.setDrawHeaderFooter(false);
        mRecyclerView.addItemDecoration(itemDecoration);

        if (myAdapter == null)
            myAdapter = new CommentListAdapter();
        myAdapter.openLoadAnimation();

        mRecyclerView.setAdapter(myAdapter);
        myAdapter.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 异步Task加载数据
     *
     * @param page 第几页
     */
    private void asynctaskInstance(final int page) {
        // Offline, no request is made and the no-network view is set.
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            myAdapter.setEmptyView(status_no_network_view);
        } else {
            SubscriberOnNextListener subscriber = new SubscriberOnNextListener<CommentListEntity>() {
                @Override
                public void onNext(CommentListEntity commentListEntity) {
                    if (commentListEntity.getCode() == 1) {
                        // The counter moves only when a page arrives, so a failed page is asked
                        // for again.
                        curPage = page;
                        entity = commentListEntity;
                        List<CommentListEntity.DataBean> listDatas = commentListEntity.getData();
                        if (!CommUtils.listIsEmpty(listDatas)) {
                            if (page == firstPage)
                                myAdapter.setNewData(listDatas);
                            else
                                myAdapter.addData(listDatas);
                        } else if (page == firstPage) {
                            // Existing rows are cleared first so the empty-comment view can show.
                            // An empty later page keeps the rows, and the allnum check ends paging.
                            myAdapter.setNewData(null);
                            myAdapter.setEmptyView(status_empty_view);
                        }
                        myAdapter.loadMoreComplete();
                    } else {
                        // A non-1 code marks the load-more as failed, which allows a retry, and
                        // sets the error view.
                        myAdapter.loadMoreFail();
                        myAdapter.setEmptyView(status_error_view);
                    }
                }
            };

            // Requests one page of comments for the article id.
            HttpMethods.getInstance().news_pl(new ProgressSubscriber<CommentListEntity>(subscriber, getActivity()),
                    mArticleId, page);
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs in a later main-thread pass. Unlike the topic list, the status views
        // here have no tap-to-retry, so only a pull starts it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Offline, load-more is switched off until a refresh with a network turns it
                    // back on.
                    myAdapter.setEnableLoadMore(false);
                    myAdapter.setEmptyView(status_no_network_view);
                } else {
                    curPage = firstPage;
                    asynctaskInstance(firstPage);
                    // The spinner stops as soon as the request is sent, not when the response
                    // arrives.
                    mSwipeRefreshLayout.setRefreshing(false);
                    myAdapter.setEnableLoadMore(true);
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
                    myAdapter.loadMoreFail();
                } else {
                    // For example, with allnum "12" and 10 comments shown, the next page is
                    // requested; once 12 are shown, the end footer is displayed.
                    if (myAdapter.getData().size() >= Integer.valueOf(entity.getAllnum())) {
                        myAdapter.loadMoreEnd();
                    } else {
                        // Asks for the page after the last one that arrived, so the first
                        // load-more asks for page 2.
                        asynctaskInstance(curPage + 1);
                    }
                }
            }
        });
    }
}
