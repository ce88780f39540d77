/*
 * Drives article search from the 消息 and 发现 tabs and topic search from the all-topics screen.
 * search taps the search icon inside a given view, submits the query and builds the screen that
 * was started. results waits until the screen's adapter has items, including the empty view, and
 * returns its data. Each result list is compared by id and in order with the backend's own search
 * reply for the same keyword.
 */
package com.daldalia.globalhot;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daldalia.globalhot.entity.SearchArticleEntity;
import com.daldalia.globalhot.entity.SearchTopEntity;
import com.daldalia.globalhot.ui.activity.AllTopicActivity;
import com.daldalia.globalhot.ui.activity.MainActivity;
import com.daldalia.globalhot.ui.activity.NewsDetailActivity;
import com.daldalia.globalhot.ui.activity.SearchArticleActivity;
import com.daldalia.globalhot.ui.activity.VideoActivity;
import com.daldalia.globalhot.ui.activity.SearchTopActivity;
import com.daldalia.globalhot.ui.activity.TopicListActivity;
import com.daldalia.globalhot.ui.fragment.IndexFindFragment;
import com.daldalia.globalhot.ui.fragment.IndexMsgFragment;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Article search from the 消息 and 发现 tabs, topic search from the all-topics screen. */
public class SearchTest extends BackendTest {

    /** Taps the toolbar's search icon under root, submits query and starts the screen it opens. */
    private static <T extends Activity> T search(Activity from, View root, String query, Class<T> screen) throws Exception {
        // setQuery with submit set to true fires the submit listener, which starts the results
        // screen.
        root.findViewById(R.id.img_search).performClick();
        ((MaterialSearchView) root.findViewById(R.id.search_view)).setQuery(query, true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks that the intent targets the expected screen before building it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The rows shown once the reply is in; an empty list means the empty view is the only row. */
    private static List<?> results(Activity screen) throws Exception {
        final BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getItemCount also counts the empty view, so this wait ends both for real results
                // and for an empty reply.
                return adapter.getItemCount() > 0;
            }
        });
        // With no data, the only item must be the empty view and not a stale or loading row.
        if (adapter.getData().isEmpty()) {
            assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0));
        }
        return adapter.getData();
    }

    private static String call(String query, String type) throws Exception {
        // The keyword is URL-encoded here. The article searches in these tests use type "1" and
        // the topic searches type "0".
        return "search.php?keyword=" + URLEncoder.encode(query, "UTF-8") + "&type=" + type + "&page=1";
    }

    private static View tab(MainActivity main, Class<?> type) {
        // Returns the view of the first fragment of the given class and fails with the class name
        // when none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getName());
    }

    @Test
    public void articleSearchFromBothTabsShowsMatches() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] queries = {"芯片", "科技", "没有这篇文章"};
        for (int q = 0; q < queries.length; q++) {
            // The first query is typed on the 消息 tab (IndexMsgFragment), the other two on the 发现
            // tab (IndexFindFragment).
            View tab = tab(main, q == 0 ? IndexMsgFragment.class : IndexFindFragment.class);
            SearchArticleActivity screen = search(main, tab, queries[q], SearchArticleActivity.class);
            // The results screen shows the submitted query in its header.
            assertEquals(queries[q], ((TextView) screen.findViewById(R.id.tv_search_content)).getText().toString());
            List<?> shown = results(screen);
            List<SearchArticleEntity.DataBean> expected = backendGet(call(queries[q], "1"), SearchArticleEntity.class).getData();
            // Only the third query has no matches at the backend.
            assertEquals(q == 2, expected.isEmpty());
            assertEquals(expected.size(), shown.size());
            for (int i = 0; i < expected.size(); i++) {
                assertEquals(expected.get(i).getId(), ((SearchArticleEntity.DataBean) shown.get(i)).getId());
                // an article opens its detail, a video its player
                tapChild(((RecyclerView) screen.findViewById(R.id.recyclerView)), i, R.id.tv_title);
                Intent opened = shadowOf(screen).getNextStartedActivity();
                assertEquals(("3".equals(expected.get(i).getShowtype()) ? VideoActivity.class : NewsDetailActivity.class).getName(),
                        opened.getComponent().getClassName());
            }
            if (q == 1) { // 科技 names topic 1, whose 11 articles take two pages
                retryFailedPage((RecyclerView) screen.findViewById(R.id.recyclerView), "search", 11);
            }
            // The right-hand toolbar text closes the results screen, so the next query starts from
            // the tab again.
            screen.findViewById(R.id.tv_toolbar_right).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void topicSearchFromAllTopicsShowsMatchesAndOpensTopic() throws Exception {
        AllTopicActivity all = Robolectric.buildActivity(AllTopicActivity.class).setup().get();
        String[] queries = {"火箭", "与", "没有这个话题"};
        for (int q = 0; q < queries.length; q++) {
            // The whole window is passed as the root, because the search icon and search view are
            // looked up inside the window.
            SearchTopActivity screen = search(all, all.getWindow().getDecorView(), queries[q], SearchTopActivity.class);
            List<?> shown = results(screen);
            List<SearchTopEntity.DataBean> expected = backendGet(call(queries[q], "0"), SearchTopEntity.class).getData();
            assertEquals(q == 2, expected.isEmpty());
            assertEquals(expected.size(), shown.size());
            for (int i = 0; i < expected.size(); i++) {
                assertEquals(expected.get(i).getId(), ((SearchTopEntity.DataBean) shown.get(i)).getId());
            }
            // The second query must match at least two topics, since row 1 is tapped.
            if (q == 1) {
                RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
                tapChild(list, 1, R.id.tv_title);
                Intent topic = shadowOf(screen).getNextStartedActivity();
                assertEquals(TopicListActivity.class.getName(), topic.getComponent().getClassName());
                // The topic's id is passed on as TID.
                assertEquals(expected.get(1).getId(), topic.getStringExtra(TopicListActivity.TID));
            }
        }
    }
}
