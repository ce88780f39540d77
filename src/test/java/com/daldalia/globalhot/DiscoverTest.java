/*
 * Drives the discover tab and the topic screens against the backend, and compares what they show
 * with the same calls made directly through backendGet. Each test first checks rows while logged
 * out, then checks that a subscribe icon opens LoginActivity. It then logs the seeded user in
 * through LoginHelper, waits for the reload that login triggers, and toggles a subscription until
 * the icon switches between ON and OFF, compared by the drawable's resource id. started() takes
 * the next intent off the application's queue, so every start a tap causes must be consumed in
 * order.
 */
package com.daldalia.globalhot;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daldalia.globalhot.entity.AllTopicEntity;
import com.daldalia.globalhot.entity.HotListEntity;
import com.daldalia.globalhot.entity.IndexHomeEntity;
import com.daldalia.globalhot.entity.IndexRecentEntity;
import com.daldalia.globalhot.entity.LoginEntity;
import com.daldalia.globalhot.entity.TopicListEntity;
import com.daldalia.globalhot.helper.LoginHelper;
import com.daldalia.globalhot.ui.activity.AllTopicActivity;
import com.daldalia.globalhot.ui.activity.HotActivity;
import com.daldalia.globalhot.ui.activity.LoginActivity;
import com.daldalia.globalhot.ui.activity.MainActivity;
import com.daldalia.globalhot.ui.activity.NewsDetailActivity;
import com.daldalia.globalhot.ui.activity.TopicListActivity;
import com.daldalia.globalhot.ui.activity.VideoActivity;
import com.daldalia.globalhot.ui.fragment.IndexFindFragment;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discover tab, topic page, all topics and hot ranking, with subscribing (carol has no subscriptions in the seed). */
public class DiscoverTest extends BackendTest {
    /**
     * Resource ids of the subscribed and unsubscribed icons; icon() reads which of them an
     * ImageView was given.
     */
    private static final int ON = R.mipmap.ic_subscribed;
    private static final int OFF = R.mipmap.ic_subscribe;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void discoverFillsSlotsOpensScreensAndSubscribes() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            page = f instanceof IndexFindFragment ? f.getView() : page;
        }
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        final BaseQuickAdapter adapter = waitForRows(list);
        // Position 0 is the header, and hot topics follow from position 1, so data index i sits at
        // position i + 1.
        View header = row(list, 0);
        final ViewGroup recent = (ViewGroup) header.findViewById(R.id.linear_recent);
        // The recent slots fill after the hot rows, so the test waits for their children
        // separately.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return recent.getChildCount() > 0;
            }
        });
        // The footer follows the header and the data rows: with 5 hot topics the header is at 0,
        // the rows at 1 to 5 and the footer at 6.
        View footer = row(list, adapter.getData().size() + 1);
        // The query carries an empty uid, since nobody is logged in yet.
        IndexHomeEntity home = backendGet("index.php?uid=", IndexHomeEntity.class);
        int[] looks = {R.id.tv_look_title_one, R.id.tv_look_title_two, R.id.tv_look_title_three};
        for (int i = 0; i < 3; i++) {
            assertEquals(home.getLooking().get(i).getName(), text(header, looks[i]));
        }
        int[] nows = {R.id.tv_now_title_one, R.id.tv_now_title_two, R.id.tv_now_title_three, R.id.tv_now_title_four};
        for (int i = 0; i < 4; i++) {
            assertEquals(home.getNow().get(i).getName(), text(footer, nows[i]));
        }
        assertEquals(home.getHot().size(), adapter.getData().size());
        assertEquals(home.getHot().get(0).getName(), text(row(list, 1), R.id.tv_title));
        List<IndexRecentEntity.NowBean> recents = backendGet("getnowtheme.php?uid=", IndexRecentEntity.class).getNow();
        assertEquals(recents.size(), recent.getChildCount());
        assertEquals(recents.get(0).getName(), text(recent.getChildAt(0), R.id.tv_title));
        // The header's container is expected to hold a native express ad view as its first child.
        assertTrue(((ViewGroup) header.findViewById(R.id.container)).getChildAt(0) instanceof NativeExpressADView);

        page.findViewById(R.id.tv_hot).performClick();
        started(HotActivity.class);
        header.findViewById(R.id.tv_more_hot).performClick();
        started(AllTopicActivity.class);
        footer.findViewById(R.id.tv_more_new).performClick();
        started(AllTopicActivity.class);
        tapRow(list, 1);
        // The TID extra carries the id of the tapped topic, here the first hot topic.
        assertEquals(home.getHot().get(0).getId(), started(TopicListActivity.class).getStringExtra(TopicListActivity.TID));
        footer.findViewById(R.id.img_now_add_one).performClick();
        // Subscribing while logged out opens the login screen instead.
        started(LoginActivity.class);

        // The header and footer views found earlier are still used after the login reload.
        login(activity, adapter);
        footer.findViewById(R.id.img_now_add_one).performClick();
        waitIcon(footer, R.id.img_now_add_one, ON);
        int hotRow = 1;
        // Hot row n holds data item n - 1. The loop has no bound, so the footer's first topic is
        // expected to be among the hot topics.
        while (!home.getNow().get(0).getId().equals(((IndexHomeEntity.HotBean) adapter.getItem(hotRow - 1)).getId())) {
            hotRow++;
        }
        // The subscription made from the footer also shows on that topic's hot row.
        assertEquals(ON, icon(row(list, hotRow).findViewById(R.id.img_add)));
        tapChild(list, hotRow, R.id.img_add);
        // Unsubscribing from the row resets the footer icon too, so both views follow one state.
        waitIcon(footer, R.id.img_now_add_one, OFF);
        recent.getChildAt(0).findViewById(R.id.img_add).performClick();
        waitIcon(recent, R.id.img_add, ON);
        recent.getChildAt(0).findViewById(R.id.img_add).performClick();
        waitIcon(recent, R.id.img_add, OFF);
    }

    @Test
    public void topicPageShowsArticlesSharesAndSubscribes() throws Exception {
        TopicListActivity.start(app, "1");
        // The activity is built from the queued intent, so it receives the TID extra passed to
        // start.
        TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, started(TopicListActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = waitForRows(list);
        TopicListEntity topic = backendGet("theme_detail.php?uid=&tid=1&page=1", TopicListEntity.class);
        View window = activity.getWindow().getDecorView();
        assertEquals(topic.getThemedetail().getName(), text(window, R.id.tv_name));
        int count = topic.getThemedetail().getSubscribe();
        // The count is shown with a 人订阅 suffix: 12 subscribers show as 12人订阅.
        assertEquals(count + "人订阅", text(window, R.id.tv_sub));
        assertEquals(topic.getData().size(), adapter.getData().size());
        int video = -1;
        int plain = -1;
        for (int i = 0; i < topic.getData().size(); i++) {
            TopicListEntity.DataBean article = topic.getData().get(i);
            assertEquals(article.getTitle(), ((TopicListEntity.DataBean) adapter.getItem(i)).getTitle());
            if (article.getImages().isEmpty()) { // a tap in the middle of such a row misses the pictures
                // The last image-less row of showtype 3 is taken as the video row, and the last
                // other image-less row as the plain row. Each stays -1 if page 1 lacks that kind.
                video = "3".equals(article.getShowtype()) ? i : video;
                plain = "3".equals(article.getShowtype()) ? plain : i;
            }
        }
        tapRow(list, video);
        started(VideoActivity.class);
        tapRow(list, plain);
        started(NewsDetailActivity.class);

        View dy = window.findViewById(R.id.img_dy);
        dy.performClick();
        started(LoginActivity.class);
        // A null adapter makes login return without waiting for a reload.
        login(activity, null);
        int all = Integer.parseInt(topic.getAllnum());
        // All pages are loaded first, so that the next check can show the subscription reloading
        // page 1 only.
        scrollToAll(list, all);
        dy.performClick();
        // Subscribing raises the shown count by one: 12 becomes 13人订阅.
        waitText(window, R.id.tv_sub, (count + 1) + "人订阅");
        assertEquals(ON, icon(dy));
        // After the subscribe reload, the data is back to page 1's size.
        assertEquals(topic.getData().size(), adapter.getData().size());
        scrollToAll(list, all); // the reload of page 1 starts paging over: page 2 comes again
        dy.performClick();
        waitText(window, R.id.tv_sub, count + "人订阅");
        assertEquals(OFF, icon(dy));

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());

        TopicListActivity.start(app, "999");
        // An unknown topic id is expected to produce the 话题不存在 toast.
        Robolectric.buildActivity(TopicListActivity.class, started(TopicListActivity.class)).setup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "话题不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void allTopicsListOpensTopicAndSubscribes() throws Exception {
        AllTopicActivity.start(app);
        AllTopicActivity activity = Robolectric.buildActivity(AllTopicActivity.class, started(AllTopicActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = waitForRows(list);
        // The request uses page 1, an empty uid and an empty country.
        List<AllTopicEntity.DataBean> all = backendGet("theme_more.php?uid=&country=&page=1", AllTopicEntity.class).getData();
        assertEquals(all.size(), adapter.getData().size());
        for (int i = 0; i < all.size(); i++) {
            assertEquals(all.get(i).getName(), ((AllTopicEntity.DataBean) adapter.getItem(i)).getName());
        }
        // This list has no header, so row 0 shows data item 0.
        assertEquals(all.get(0).getName(), text(row(list, 0), R.id.tv_title));
        tapRow(list, 1);
        assertEquals(all.get(1).getId(), started(TopicListActivity.class).getStringExtra(TopicListActivity.TID));
        toggleFirstRow(activity, list, adapter);
    }

    @Test
    public void hotRankingTabsRankBySubscriptionsAndSubscribe() throws Exception {
        HotActivity.start(app);
        HotActivity activity = Robolectric.buildActivity(HotActivity.class, started(HotActivity.class)).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        Fragment hot = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        String[] titles = {"最近7天", "最近30天", "最近90天"};
        int[] days = {7, 30, 90};
        RecyclerView list = null;
        BaseQuickAdapter adapter = null;
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            pager.setCurrentItem(i);
            // Idling lets the pager attach the selected tab's fragment before its view is
            // searched.
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : hot.getChildFragmentManager().getFragments()) {
                // Each tab's fragment is picked by its dayType argument rather than by its
                // position in the manager.
                if (f.getArguments().getInt("dayType") == days[i]) {
                    list = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
                }
            }
            adapter = waitForRows(list);
            List<HotListEntity.DataBean> rank = backendGet("ranking.php?uid=&daytype=" + days[i], HotListEntity.class).getData();
            for (int r = 0; r < rank.size(); r++) {
                assertEquals(rank.get(r).getId(), ((HotListEntity.DataBean) adapter.getItem(r)).getId());
            }
            // Rank numbers start at 1 on the first row.
            assertEquals("1", text(row(list, 0), R.id.tv_numb));
            assertEquals("2", text(row(list, 1), R.id.tv_numb));
        }
        // After the loop, list and adapter belong to the last, 90-day tab.
        String second = ((HotListEntity.DataBean) adapter.getItem(1)).getId();
        tapRow(list, 1);
        assertEquals(second, started(TopicListActivity.class).getStringExtra(TopicListActivity.TID));
        toggleFirstRow(activity, list, adapter);
    }

    /** Logged out the first row's icon opens login; logged in it subscribes, then unsubscribes. */
    private void toggleFirstRow(Context ctx, RecyclerView list, BaseQuickAdapter adapter) throws Exception {
        tapChild(list, 0, R.id.img_add);
        started(LoginActivity.class);
        login(ctx, adapter);
        // After login, row 0 starts unsubscribed.
        assertEquals(OFF, icon(row(list, 0).findViewById(R.id.img_add)));
        tapChild(list, 0, R.id.img_add);
        waitRowIcon(list, ON);
        tapChild(list, 0, R.id.img_add);
        waitRowIcon(list, OFF);
    }

    /** Logs carol in as LoginFragment does; waits for the list that the login event reloads. */
    private static void login(Context ctx, final BaseQuickAdapter reloaded) throws Exception {
        // The uid and nickname come from calling the login script directly, as LoginFragment
        // would.
        LoginEntity user = backendGet("member_login.php?type=400&loginname=carol@example.com&password=abcdef&nickname=", LoginEntity.class);
        // The old data list is kept by reference. The reload is detected when the adapter holds a
        // different list object, not by its content.
        final List<?> before = reloaded == null ? null : reloaded.getData();
        LoginHelper.login(ctx, user.getUid(), user.getNickname(), "carol@example.com");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reloaded == null || reloaded.getData() != before;
            }
        });
    }

    private Intent started(Class<?> screen) {
        // The intent is removed from the queue, so each started screen can be checked only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static BaseQuickAdapter waitForRows(RecyclerView list) throws Exception {
        final BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getData().size() > 0;
            }
        });
        return adapter;
    }

    private static View row(RecyclerView list, int adapterPosition) {
        // This lays out the row like laidOutRow but skips the double-tap wait, because it is used
        // only to read views.
        list.scrollToPosition(adapterPosition);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int icon(View image) {
        // Robolectric's drawable shadow reports the resource id the drawable was created from.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static void waitIcon(final View parent, final int id, final int res) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return icon(parent.findViewById(id)) == res;
            }
        });
    }

    private static void waitRowIcon(final RecyclerView list, final int res) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Row 0 is laid out again on each check, because the reply may rebind its view
                // holder.
                return icon(row(list, 0).findViewById(R.id.img_add)) == res;
            }
        });
    }

    private static void waitText(final View parent, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(parent, id));
            }
        });
    }
}
