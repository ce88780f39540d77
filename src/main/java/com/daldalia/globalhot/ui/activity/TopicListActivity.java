/*
 * Shows one topic's header and a paged list of its items, and lets the user open items, view their
 * images, share, and subscribe. onCreate builds the views and asks for the first page. Each
 * successful reply rewrites the header and toolbar, then either replaces the adapter's list (page
 * 1) or appends to it. The adapter's load-more callback compares the number of loaded rows with
 * the server's total and asks for the page after mCurPage. Subscribing toggles the subscription on
 * the server using mIsdy from the last reply, then reloads page 1 and posts a RefreshDyPojo event.
 */
package com.daldalia.globalhot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.adapter.TopicListAdapter;
import com.daldalia.globalhot.entity.CollSubEntity;
import com.daldalia.globalhot.entity.TopicListEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.pojo.RefreshDyPojo;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.TelephoneUtils;
import com.daldalia.globalhot.utils.glide.GlideUtils;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopicListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        View.OnClickListener {

    /**
     * Intent extra key under which start passes the topic id; initUI reads it back under the same
     * key.
     */
    public static String TID = "tid";
    private RecyclerView mRecyclerView;
    private TopicListAdapter mAdapter;
    /**
     * Holds the last page reply with code 1; onLoadMoreRequested reads its allnum total, so it is
     * set only once such a reply has arrived.
     */
    private TopicListEntity entity;
    private String mTid;
    private TextView mTvName, mTvSub;
    private ImageView mImgTop, mImgDy;
    /**
     * Subscription flag copied from the last reply. A value of 1 shows the subscribed icon and
     * makes the next click send type "2"; any other value sends "1".
     */
    private int mIsdy;
    /**
     * Changed only in the success path of instanceAsyckTask or reset to the first page by
     * subTopic.
     */
    private int mCurPage = 1;
    private final int mFirstPage = 1;

    public static void start(Context ctx, String tid) {
        Intent intent = new Intent(ctx, TopicListActivity.class);
        intent.putExtra(TID, tid);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        initUI();
        instanceAsyckTask(mFirstPage);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.topiclist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button pops a fragment when the back stack has one and closes the activity
            // only when the stack is empty; both paths still fall through to super.
            case android.R.id.home:
                FragmentManager fm = getSupportFragmentManager();
                int backStackEntryCount = fm.getBackStackEntryCount();
                if (backStackEntryCount == 0) {
                    finish();
                } else
                    fm.popBackStack();
                break;
            case R.id.share:
                share();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initUI() {
        // The topic id stays fixed for the activity's life; it is sent with every page request and
        // passed to the detail screens.
        mTid = getIntent() == null ? "" : getIntent().getStringExtra(TID);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvSub = (TextView) findViewById(R.id.tv_sub);
        mImgTop = (ImageView) findViewById(R.id.img_top);
        mImgDy = (ImageView) findViewById(R.id.img_dy);
        mImgDy.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        if (mAdapter == null) {
            mAdapter = new TopicListAdapter();
        }
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicListEntity.DataBean dataBean = (TopicListEntity.DataBean) adapter.getItem(position);
                String showtype = dataBean.getShowtype();
                // Items whose showtype is the string "3" open in VideoActivity with title,
                // thumbnail and URL. Every other value, null included, opens NewsDetailActivity
                // with the topic and item ids.
                if ("3".equals(showtype)) {
                    VideoActivity.start(TopicListActivity.this, dataBean.getTitle(), dataBean.getThumb(), dataBean.getUrl(), dataBean.getId(), mTid);
                } else
                    NewsDetailActivity.start(TopicListActivity.this, mTid, dataBean.getId());
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TopicListEntity.DataBean dataBean = (TopicListEntity.DataBean) adapter.getItem(position);
                ArrayList<String> images = dataBean.getImages();
                // Each image view maps to a start index into the item's images list. img_only and
                // img_001 both open at 0 and img_00N opens at N − 1, so tapping img_004 starts the
                // viewer at index 3. Child views not listed do nothing.
                switch (view.getId()) {
                    case R.id.img_only:
                        PhotoViewActivity.start(TopicListActivity.this, images, 0);
                        break;
                    case R.id.img_001:
                        PhotoViewActivity.start(TopicListActivity.this, images, 0);
                        break;
                    case R.id.img_002:
                        PhotoViewActivity.start(TopicListActivity.this, images, 1);
                        break;
                    case R.id.img_003:
                        PhotoViewActivity.start(TopicListActivity.this, images, 2);
                        break;
                    case R.id.img_004:
                        PhotoViewActivity.start(TopicListActivity.this, images, 3);
                        break;
                    case R.id.img_005:
                        PhotoViewActivity.start(TopicListActivity.this, images, 4);
                        break;
                    case R.id.img_006:
                        PhotoViewActivity.start(TopicListActivity.this, images, 5);
                        break;
                    case R.id.img_007:
                        PhotoViewActivity.start(TopicListActivity.this, images, 6);
                        break;
                    case R.id.img_008:
                        PhotoViewActivity.start(TopicListActivity.this, images, 7);
                        break;
                    case R.id.img_009:
                        PhotoViewActivity.start(TopicListActivity.this, images, 8);
                        break;
                }
            }
        });
        // With this registered, the adapter calls onLoadMoreRequested when the list reaches its
        // end.
        mAdapter.setOnLoadMoreListener(this);
    }

    private void instanceAsyckTask(final int page) {
        // When offline, only a toast is shown and no request is made. The adapter's load-more
        // state is not changed here; onLoadMoreRequested handles that on its own path.
        if (!TelephoneUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_empty, Toast.LENGTH_LONG).show();
        } else {
            SubscriberOnNextListener getTopicListOnNext = new SubscriberOnNextListener<TopicListEntity>() {
                @Override
                public void onNext(TopicListEntity entity) {
                    // Here a code of 1 means success. The header, toolbar and list are only
                    // touched in that case; otherwise the load-more fails and the server message
                    // is shown.
                    if (entity.getCode() == 1) {
                        // The counter moves only when a page arrives, so a failed page is asked
                        // for again.
                        mCurPage = page;
                        TopicListActivity.this.entity = entity;
                        TopicListEntity.ThemedetailBean themedetail = entity.getThemedetail();
                        // The toolbar is set up again as the support action bar on every
                        // successful page, not only the first.
                        initToolbar(themedetail.getName());
                        mTvName.setText(themedetail.getName());
                        mTvSub.setText(themedetail.getSubscribe() + "人订阅");
                        mImgDy.setImageResource(themedetail.getIsdy() == 1 ? R.mipmap.ic_subscribed : R.mipmap.ic_subscribe);
                        mIsdy = themedetail.getIsdy();
                        GlideUtils.load(TopicListActivity.this, themedetail.getImg1(), mImgTop);
                        List<TopicListEntity.DataBean> data = entity.getData();
                        // When CommUtils.listIsEmpty reports no data, the adapter's rows stay as
                        // they were, yet loadMoreComplete still runs below.
                        if (!CommUtils.listIsEmpty(data)) {
                            // Page 1 replaces the whole list, which is how the reload after
                            // subscribing drops old rows; later pages append.
                            if (page == mFirstPage) {
                                mAdapter.setNewData(data);
                            } else {
                                mAdapter.addData(data);
                            }
                        }
                        mAdapter.loadMoreComplete();
                    }else{
                        mAdapter.loadMoreFail();
                        Toast.makeText(TopicListActivity.this, entity.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            };
            // The request carries the stored user id, the topic id and the page number;
            // ProgressSubscriber wraps the listener with this activity as its context.
            HttpMethods.getInstance().theme_detail(new ProgressSubscriber<TopicListEntity>(getTopicListOnNext, this), ConfigPreferences.getInstance(this).getUserId(), mTid, page);
        }
    }

    private void initToolbar(String name) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void share() {
        // Sends a fixed plain-text recommendation with a subject through the system chooser, so
        // the user picks the target app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        intent.putExtra(Intent.EXTRA_TEXT, "我发现了全球热点软件，觉得很好，推荐一下！http://sj.qq.com/myapp/detail.htm?apkName=com.daldalia.globalhot");
        startActivity(Intent.createChooser(intent, "全球热点"));
    }

    @Override
    public void onLoadMoreRequested() {
        // The check is posted to the list's message queue so it runs after the adapter's current
        // callback rather than inside it.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!TelephoneUtils.isNetworkAvailable(TopicListActivity.this)) {
                    Toast.makeText(TopicListActivity.this, R.string.network_empty, Toast.LENGTH_LONG).show();
                    mAdapter.loadMoreFail();
                } else {
                    // allnum is the server's total item count as a string, parsed here. With 20
                    // rows loaded and allnum "20", loading ends; with 10 rows and allnum "25", the
                    // next page is requested.
                    if (mAdapter.getData().size() >= Integer.valueOf(entity.getAllnum())) {
                        mAdapter.loadMoreEnd();
                    } else {
                        // mCurPage holds the number of the last page that arrived, so a failed
                        // page is asked for again.
                        instanceAsyckTask(mCurPage + 1);
                    }
                }
            }
        });
    }

    // Toggles the subscription of the topic, then reloads the first page
    private void subTopic(String products_id, String products_type) {
        // When offline, only a toast is shown and the subscription state is left unchanged.
        if (!TelephoneUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_empty, Toast.LENGTH_LONG).show();
        } else {
            SubscriberOnNextListener getUpdateSub = new SubscriberOnNextListener<CollSubEntity>() {
                @Override
                public void onNext(CollSubEntity entity) {
                    // Unlike page replies, this reply's code is compared as the string "1".
                    if (entity.getCode().equals("1")) {
                        // Reloading page 1 refreshes the subscriber count and icon and replaces
                        // the list. The event on the default EventBus lets other registered
                        // screens refresh their subscription views.
                        mCurPage = mFirstPage;
                        instanceAsyckTask(mFirstPage);
                        EventBus.getDefault().post(new RefreshDyPojo());
                    } else
                        Toast.makeText(TopicListActivity.this, entity.getMsg(), Toast.LENGTH_LONG).show();
                }
            };
            // The type chosen in onClick is sent with the user id and the topic id; the other two
            // arguments are fixed values.
            HttpMethods.getInstance().collection_subscription(new ProgressSubscriber<CollSubEntity>(getUpdateSub, this), ConfigPreferences.getInstance(this).getUserId(), products_id, "0", products_type, "");
        }
    }

    //订阅 收藏点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_dy: {
                // Only a logged-in user can toggle: mIsdy of 1 sends "2", anything else sends "1".
                // Otherwise the login screen opens with false.
                if (ConfigPreferences.getInstance(this).getLoginState())
                    subTopic(mTid, mIsdy == 1 ? "2" : "1");
                else
                    LoginActivity.start(this, false);
            }
            break;
        }

    }


}
