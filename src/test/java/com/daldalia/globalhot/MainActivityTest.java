/*
 * Starts MainActivity under Robolectric, checks the titles in its three custom tab views, then
 * polls until the feed list matches the backend's first news page. It does this first with no user
 * and again after LoginHelper.login, which shows that logging in reloads the same adapter with the
 * user's feed. shows fetches the expected page once and turns it into a condition for the
 * inherited waitFor.
 */
package com.daldalia.globalhot;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daldalia.globalhot.entity.IndexMsgEntity;
import com.daldalia.globalhot.entity.LoginEntity;
import com.daldalia.globalhot.helper.LoginHelper;
import com.daldalia.globalhot.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends BackendTest {

    @Test
    public void startShowsTabsAndFirstNewsPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"消息", "发现", "我的"};
        for (int i = 0; i < 3; i++) {
            // Each tab uses a custom view, and its label is the tv_tab text inside it.
            TextView title = (TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
            assertEquals(titles[i], title.getText().toString());
        }

        // Searched from the window's root view rather than the activity, so any view in the window
        // can be found.
        RecyclerView list = (RecyclerView) tabs.getRootView().findViewById(R.id.recyclerView);
        final BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // An empty uid is the feed for a visitor who is not logged in.
        waitFor(shows(adapter, ""));

        // Logging in reloads the feed with the articles of the user's topics.
        LoginEntity user = backendGet("member_login.php?type=400&loginname=alice@example.com&password=123456&nickname=",
                LoginEntity.class);
        // Logs in on the running activity without recreating it, so the same adapter must end up
        // showing the new rows.
        LoginHelper.login(activity, user.getUid(), user.getNickname(), "alice@example.com");
        waitFor(shows(adapter, user.getUid()));
    }

    /** The feed shows the titles of page 1 of news for the user, in order. */
    private static Callable<Boolean> shows(final BaseQuickAdapter adapter, final String uid) throws Exception {
        // The expected page is fetched once, when the condition is built, not on every poll.
        final List<IndexMsgEntity.DataBean> expected = backendGet("news.php?uid=" + uid + "&page=1", IndexMsgEntity.class).getData();
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<?> shown = adapter.getData();
                // Returning false on a size mismatch keeps get(i) within bounds while the adapter
                // is still filling or holds the previous feed.
                if (shown.size() != expected.size()) {
                    return false;
                }
                for (int i = 0; i < expected.size(); i++) {
                    // Only titles are compared, in order.
                    if (!expected.get(i).getTitle().equals(((IndexMsgEntity.DataBean) shown.get(i)).getTitle())) {
                        return false;
                    }
                }
                return true;
            }
        };
    }
}
