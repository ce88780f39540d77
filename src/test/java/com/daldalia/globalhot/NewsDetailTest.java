/*
 * Drives the article detail screen and the three "my" lists (collections, comments, subscriptions)
 * against the backend. login registers a fresh user and stores it with LoginHelper. open builds
 * whichever activity was last started from the application, so each call must follow the matching
 * start(app) call. list and openDetail poll until the expected rows are shown and the latest
 * dialog has closed. After each change made through the UI, the backend is queried directly to
 * confirm that the change reached the server and not just the list.
 */
package com.daldalia.globalhot;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daldalia.globalhot.entity.CommentListEntity;
import com.daldalia.globalhot.entity.DyEntity;
import com.daldalia.globalhot.entity.LoginEntity;
import com.daldalia.globalhot.entity.NewsDetailEntity;
import com.daldalia.globalhot.helper.LoginHelper;
import com.daldalia.globalhot.ui.activity.LoginActivity;
import com.daldalia.globalhot.ui.activity.MyCollectActivity;
import com.daldalia.globalhot.ui.activity.MyCommentActivity;
import com.daldalia.globalhot.ui.activity.MyDyActivity;
import com.daldalia.globalhot.ui.activity.NewsDetailActivity;
import com.daldalia.globalhot.ui.activity.TopicListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Article detail (collect, comment, comments) and the three "my" lists. */
public class NewsDetailTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Static, so the count carries across tests in the same JVM and each login() registers a
     * different email, for example reader1, reader2 and so on.
     */
    private static int users;

    /** Registers a new user at the backend and stores its login; returns its uid. */
    private String login() throws Exception {
        String email = "reader" + (++users) + "@example.com";
        LoginEntity reply = backendGet("member_login.php?type=0&password=abc123&loginname=" + email
                + "&nickname=" + URLEncoder.encode("读者" + users, "UTF-8"), LoginEntity.class);
        // Stores the login on the application, so every screen opened afterwards sees the user as
        // logged in.
        LoginHelper.login(app, reply.getUid(), reply.getNickname(), email);
        return reply.getUid();
    }

    /**
     * Takes the next intent the application recorded as started and builds that activity from it;
     * getNextStartedActivity consumes the intent, so each start call feeds exactly one open.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup().get();
    }

    private static NewsDetailActivity openDetail(String tid, final String id) throws Exception {
        NewsDetailActivity.start(RuntimeEnvironment.getApplication(), tid, id);
        final NewsDetailActivity detail = open(NewsDetailActivity.class);
        // The title is fetched directly from the backend with an empty uid and used as the sign
        // that the screen has loaded.
        final String title = backendGet("news_detail.php?uid=&id=" + id, NewsDetailEntity.class).getData().getTitle();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Also waiting for the latest dialog to close makes sure the loading dialog has
                // finished before the caller taps anything.
                return title.equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString())
                        && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return detail;
    }

    /** The list of a screen once it has rows (or is empty when expectRows is 0). */
    private static RecyclerView list(final Activity activity, final int expectRows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is looked up again on each poll rather than captured once.
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
                return ((BaseQuickAdapter) list.getAdapter()).getData().size() == expectRows
                        && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    /** Long-presses the row and answers OK in the dialog; waits for the emptied list. */
    private static void removeFirstRow(Activity activity) throws Exception {
        // Requires exactly one row before the long press, so a leftover row from earlier data
        // fails here instead of deleting the wrong item.
        longPressRow(list(activity, 1), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list(activity, 0);
    }

    @Test
    public void collectFromDetailThenRemoveInMyCollections() throws Exception {
        String uid = login();
        final NewsDetailActivity detail = openDetail("1", "8");
        // The collect icon switches to ic_subscribed only after the request has been handled, so
        // the wait shows the collect request went through.
        detail.findViewById(R.id.img_collect).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView icon = (ImageView) detail.findViewById(R.id.img_collect);
                return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.ic_subscribed;
            }
        });

        MyCollectActivity.start(app);
        MyCollectActivity mine = open(MyCollectActivity.class);
        RecyclerView rows = list(mine, 1);
        assertEquals("开源操作系统发布新版本", ((DyEntity.DataBean) ((BaseQuickAdapter) rows.getAdapter()).getItem(0)).getTitle());
        tapRow(rows, 0);
        // Tapping the collected row opens the detail screen for article 8, the one collected
        // above.
        assertEquals("8", shadowOf(mine).getNextStartedActivity().getStringExtra(NewsDetailActivity.ID));
        removeFirstRow(mine);
        // Checked at the backend: iscollect 0 means the removal reached the server, not just the
        // list.
        assertEquals(0, backendGet("news_detail.php?uid=" + uid + "&id=8", NewsDetailEntity.class).getData().getIscollect());
    }

    @Test
    public void commentShowsInDetailAndMyCommentsThenDelete() throws Exception {
        login();
        final NewsDetailActivity detail = openDetail("1", "30");
        ((EditText) detail.findViewById(R.id.et_comment)).setText("说得好");
        detail.findViewById(R.id.btn_send).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
                BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
                // Article 30 starts with two comments, which the count of "2" after the delete
                // below also bears out; the new comment must appear at the top as row 0.
                return adapter.getData().size() == 3
                        && "说得好".equals(((CommentListEntity.DataBean) adapter.getItem(0)).getContent());
            }
        });
        // The input box is cleared once the comment has been sent.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_comment)).getText().toString());

        MyCommentActivity.start(app);
        MyCommentActivity mine = open(MyCommentActivity.class);
        DyEntity.DataBean row = (DyEntity.DataBean) ((BaseQuickAdapter) list(mine, 1).getAdapter()).getItem(0);
        assertEquals("说得好", row.getContent());
        // A row in My Comments carries both the comment text and the title of its article.
        assertEquals("手机快充技术新突破", row.getTitle());
        removeFirstRow(mine);
        assertEquals("2", backendGet("news_pl.php?id=30&page=1", CommentListEntity.class).getAllnum());
    }

    @Test
    public void unsubscribeFromMySubscriptions() throws Exception {
        String uid = login();
        // Subscribes straight through the backend, so only the list and the removal go through the
        // UI.
        backendGet("collection_subscription.php?uid=" + uid + "&id=3&type=0&savetypes=1&content=", DyEntity.class);
        MyDyActivity.start(app);
        MyDyActivity mine = open(MyDyActivity.class);
        RecyclerView rows = list(mine, 1);
        assertEquals("体育赛事", ((DyEntity.DataBean) ((BaseQuickAdapter) rows.getAdapter()).getItem(0)).getName());
        tapRow(rows, 0);
        assertEquals(TopicListActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        removeFirstRow(mine);
        // An allnum of "0" shows the unsubscribe was stored on the server.
        assertEquals("0", backendGet("member_index.php?uid=" + uid + "&type=0&page=1", DyEntity.class).getAllnum());
    }

    @Test
    public void myListsAndCommentsAskAgainForAFailedPage() throws Exception {
        String uid = login();
        // Eleven collections (ids 1 to 11) and eleven comments on article 25 (c1 to c11), one more
        // than the ten rows the lists are expected to show before load-more, so the second page
        // holds one row.
        for (int id = 1; id <= 11; id++) {
            backendGet("collection_subscription.php?uid=" + uid + "&id=" + id + "&type=1&savetypes=1&content=", DyEntity.class);
            backendGet("collection_subscription.php?uid=" + uid + "&id=25&type=2&savetypes=1&content=c" + id, DyEntity.class);
        }
        MyCollectActivity.start(app);
        // The first page must show 10 rows; the inherited retryFailedPage then takes the list to
        // all 11.
        retryFailedPage(list(open(MyCollectActivity.class), 10), "member_index", 11);
        MyCommentActivity.start(app);
        retryFailedPage(list(open(MyCommentActivity.class), 10), "member_index", 11);
        // Article 25 may already have comments besides the eleven added above, so the detail
        // screen's total is read from the backend.
        String all = backendGet("news_pl.php?id=25&page=1", CommentListEntity.class).getAllnum();
        retryFailedPage(list(openDetail("1", "25"), 10), "news_pl", Integer.parseInt(all));
    }

    @Test
    public void commentNeedsLoginAndText() throws Exception {
        NewsDetailActivity detail = openDetail("1", "30");
        ((EditText) detail.findViewById(R.id.et_comment)).setText("说得好");
        detail.findViewById(R.id.btn_send).performClick();
        // With no login stored, sending starts LoginActivity instead of posting the comment.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("  ");
        detail.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
