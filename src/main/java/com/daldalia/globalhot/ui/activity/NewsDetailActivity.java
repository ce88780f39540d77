/*
 * Article detail screen. onCreate reads the article id from the intent, puts a CommentListFragment
 * for that id in fl_comment, and calls loadDetail, which fills the text views and records the
 * collect state in mIsCollect. Tapping the collect icon or the send button first requires a stored
 * user id; without one, LoginActivity opens. collect() toggles the state on the server and reloads
 * the detail. sendComment() posts the text and swaps in a fresh comment list. All three requests
 * go through HttpMethods with a ProgressSubscriber, and each is skipped with a toast when no
 * network is connected.
 */
package com.daldalia.globalhot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.CollSubEntity;
import com.daldalia.globalhot.entity.NewsDetailEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.ui.fragment.CommentListFragment;
import com.daldalia.globalhot.utils.TelephoneUtils;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;

/**
 * 文章详情: the article, a collect toggle, a comment box and the article's comments.
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by start; onCreate reads the article id under ID.
     */
    public static String TID = "tid";
    public static String ID = "id";

    private String mId;
    /**
     * Collect state from the last detail reply: 1 means collected, anything else means not. It
     * stays 0 until the first successful reply arrives.
     */
    private int mIsCollect;

    private TextView mTvTitle, mTvKeywords, mTvTime, mTvContent;
    private ImageView mImgCollect;
    private EditText mEtComment;

    public static void start(Context ctx, String tid, String id) {
        Intent intent = new Intent(ctx, NewsDetailActivity.class);
        intent.putExtra(TID, tid);
        intent.putExtra(ID, id);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        mId = getIntent().getStringExtra(ID);
        setBackToolbar("详情");
        initUI();
        // Only on a fresh start, because after re-creation the restored list fragment stays.
        // loadDetail below runs every time, since the text views are new.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_comment, CommentListFragment.start(mId))
                    .commit();
        }
        loadDetail();
    }

    private void initUI() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvKeywords = (TextView) findViewById(R.id.tv_keywords);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mImgCollect = (ImageView) findViewById(R.id.img_collect);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        Button btnSend = (Button) findViewById(R.id.btn_send);
        mImgCollect.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    /**
     * Read again on each call, so a login done in LoginActivity counts on the next tap without
     * restarting this screen.
     */
    private String getUid() {
        return ConfigPreferences.getInstance(this).getUserId();
    }

    private void loadDetail() {
        // With no network the toast is the only result and the page stays as it was; nothing is
        // retried.
        if (!TelephoneUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_empty, Toast.LENGTH_LONG).show();
            return;
        }
        SubscriberOnNextListener<NewsDetailEntity> listener = new SubscriberOnNextListener<NewsDetailEntity>() {
            @Override
            public void onNext(NewsDetailEntity entity) {
                // Only code 1 with a data block fills the page. Any other reply shows the server's
                // message and leaves the previous content and mIsCollect unchanged.
                if (entity.getCode() == 1 && entity.getData() != null) {
                    NewsDetailEntity.DataBean data = entity.getData();
                    mTvTitle.setText(data.getTitle());
                    mTvKeywords.setText(data.getKeywords());
                    mTvTime.setText(data.getTime());
                    mTvContent.setText(data.getContent());
                    mIsCollect = data.getIscollect();
                    // The icon follows mIsCollect, which collect() also reads to choose between
                    // adding and removing.
                    mImgCollect.setImageResource(mIsCollect == 1 ? R.mipmap.ic_subscribed : R.mipmap.ic_subscribe);
                } else {
                    Toast.makeText(NewsDetailActivity.this, entity.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        // The user id goes along with the article id, and the reply's iscollect value drives the
        // icon.
        HttpMethods.getInstance().news_detail(new ProgressSubscriber<NewsDetailEntity>(listener, this), getUid(), mId);
    }

    @Override
    public void onClick(View v) {
        // Collecting and commenting need a logged-in user.
        if (TextUtils.isEmpty(getUid())) {
            // Passing false means login does not open MainActivity afterwards.
            LoginActivity.start(this, false);
            return;
        }
        // Only the two views registered in initUI reach this switch.
        switch (v.getId()) {
            case R.id.img_collect:
                collect();
                break;
            case R.id.btn_send:
                sendComment();
                break;
        }
    }

    // type "1" is an article collection; saveTypes "1" collects, "2" removes it
    private void collect() {
        if (!TelephoneUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_empty, Toast.LENGTH_LONG).show();
            return;
        }
        SubscriberOnNextListener<CollSubEntity> listener = new SubscriberOnNextListener<CollSubEntity>() {
            @Override
            public void onNext(CollSubEntity entity) {
                if ("1".equals(entity.getCode())) {
                    // Instead of flipping the icon locally, the detail is fetched again so the
                    // icon shows the server's state.
                    loadDetail();
                } else {
                    Toast.makeText(NewsDetailActivity.this, entity.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        // Example: with mIsCollect 1 this sends "2" to remove the collection; after a code "1"
        // reply, loadDetail returns iscollect and the icon switches back. The last argument, the
        // comment text, is empty for a collection.
        HttpMethods.getInstance().collection_subscription(new ProgressSubscriber<CollSubEntity>(listener, this),
                getUid(), mId, "1", mIsCollect == 1 ? "2" : "1", "");
    }

    // type "2" is a comment on the article
    private void sendComment() {
        // Trimmed, so a comment made only of spaces fails the empty check below.
        String content = mEtComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TelephoneUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_empty, Toast.LENGTH_LONG).show();
            return;
        }
        SubscriberOnNextListener<CollSubEntity> listener = new SubscriberOnNextListener<CollSubEntity>() {
            @Override
            public void onNext(CollSubEntity entity) {
                if ("1".equals(entity.getCode())) {
                    // The box is cleared only on success, so a failed send keeps the text for
                    // another try.
                    mEtComment.setText("");
                    // A fresh list fragment loads the comments again from page 1.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_comment, CommentListFragment.start(mId))
                            .commitAllowingStateLoss();
                } else {
                    Toast.makeText(NewsDetailActivity.this, entity.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        // Type "2" with the fourth argument fixed at "1" posts the trimmed text as a comment on
        // mId.
        HttpMethods.getInstance().collection_subscription(new ProgressSubscriber<CollSubEntity>(listener, this),
                getUid(), mId, "2", "1", content);
    }
}
