/*
 * Covers the 消息 tab's feed and the screens its rows open: paging to the end, tapping titles,
 * topics and pictures, the photo viewer and the video screen. feed waits until the adapter holds
 * rows, and the tests then compare the adapter's live list with pages fetched straight from the
 * backend.
 */
package com.daldalia.globalhot;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daldalia.globalhot.entity.IndexMsgEntity;
import com.daldalia.globalhot.ui.activity.MainActivity;
import com.daldalia.globalhot.ui.activity.NewsDetailActivity;
import com.daldalia.globalhot.ui.activity.PhotoViewActivity;
import com.daldalia.globalhot.ui.activity.TopicListActivity;
import com.daldalia.globalhot.ui.activity.VideoActivity;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 消息 tab's feed, the photo viewer and the video screen. */
public class NewsFeedTest extends BackendTest {

    /**
     * Polls until the feed adapter holds at least one row, so the first page has arrived.
     */
    private static RecyclerView feed(Activity activity) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        final BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getData().size() > 0;
            }
        });
        return list;
    }

    /**
     * Compares ids position by position, with expected row i matched against shown row from + i.
     */
    private static void assertIds(List<IndexMsgEntity.DataBean> expected, List<?> shown, int from) {
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).getId(), ((IndexMsgEntity.DataBean) shown.get(from + i)).getId());
        }
    }

    @Test
    public void feedPagesToTheEndAndRowsOpenTheirScreens() throws Exception {
        // Set before the activity starts, so the feed is requested with uid=1, the same as the
        // pages fetched below.
        ConfigPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserId("1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = feed(activity);
        // The adapter's own list, so rows appended later by load-more show up in it without
        // fetching it again.
        final List<IndexMsgEntity.DataBean> shown = ((BaseQuickAdapter) list.getAdapter()).getData();
        IndexMsgEntity page1 = backendGet("news.php?uid=1&page=1", IndexMsgEntity.class);
        final List<IndexMsgEntity.DataBean> page2 = backendGet("news.php?uid=1&page=2", IndexMsgEntity.class).getData();
        // Page 1 plus page 2 make up allnum, so the feed has exactly two pages.
        assertEquals(page1.getData().size() + page2.size(), Integer.parseInt(page1.getAllnum()));
        assertEquals(page1.getData().size(), shown.size());
        assertIds(page1.getData(), shown, 0);

        // Page 2 rows start at position 10, which assumes the first page holds 10 rows. For
        // example, with 4 rows on page 2 the list must reach 14.
        retryFailedPage(list, "news", 10 + page2.size());
        assertIds(page2, shown, 10);
        // all rows are in: scrolling to the end again ends load-more instead of asking for page 3
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有更多了".equals(((TextView) showEnd(list)).getText().toString());
            }
        });
        assertEquals(10 + page2.size(), shown.size());

        int video = 0;
        // Finds the first row whose showtype is "3", the kind the branch below expects to open
        // VideoActivity.
        while (!"3".equals(shown.get(video).getShowtype())) {
            video++;
        }
        // Taps the title of row 0 and of the video row: showtype "3" opens VideoActivity with the
        // row's url, any other showtype opens NewsDetailActivity with the row's id.
        for (int i : new int[]{0, video}) {
            IndexMsgEntity.DataBean item = shown.get(i);
            tapChild(list, i, R.id.tv_title);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            if ("3".equals(item.getShowtype())) {
                assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(item.getUrl(), opened.getStringExtra(VideoActivity.URL));
            } else {
                assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(item.getId(), opened.getStringExtra(NewsDetailActivity.ID));
            }
        }
        // The topic area of row 1 opens TopicListActivity, with the row's themeid passed as TID.
        tapChild(list, 1, R.id.linear_topic);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(shown.get(1).getThemeid(), topic.getStringExtra(TopicListActivity.TID));
    }

    @Test
    public void pictureOpensViewerAtItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = feed(main);
        List<IndexMsgEntity.DataBean> rows = ((BaseQuickAdapter) list.getAdapter()).getData();
        int one = 0;
        // Looks for the first row with exactly one image, since only such a row is expected to use
        // img_only.
        while (rows.get(one).getImages().size() != 1) {
            one++;
        }
        tapChild(list, one, R.id.img_only); // a row's only picture opens the viewer at that picture
        // A single picture opens the viewer at index 0.
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra(PhotoViewActivity.CUR_POSITION, -1));
        IndexMsgEntity.DataBean row = rows.get(0);
        // img_002 is expected to be the second picture, so the viewer should open at index 1.
        tapChild(list, 0, R.id.img_002);
        Intent intent = shadowOf(main).getNextStartedActivity();

        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.hackyViewpager);
        // A ViewPager places its pages only after measure and layout; without them no child has a
        // position to compare with the scroll offset.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        assertEquals(row.getImages().size(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one in view.
            if (page.getLeft() == pager.getScrollX()) {
                // The counter is 1-based, so index 1 shows "2/" followed by the number of
                // pictures.
                assertEquals("2/" + row.getImages().size(),
                        ((TextView) page.findViewById(R.id.tv_numb)).getText().toString());
                return;
            }
        }
        throw new AssertionError("no page in view");
    }

    @Test
    public void videoScreenShowsTitleAndPlaysUrl() throws Exception {
        IndexMsgEntity.DataBean video = null;
        // The loop keeps going after a match, so the last video row on page 1 is used.
        for (IndexMsgEntity.DataBean row : backendGet("news.php?uid=&page=1", IndexMsgEntity.class).getData()) {
            if ("3".equals(row.getShowtype())) {
                video = row;
            }
        }
        // A plain Activity serves only as the launcher, so the intent built by VideoActivity.start
        // can be read back from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoActivity.start(from, video.getTitle(), video.getThumb(), video.getUrl(), video.getId(), video.getThemeid());
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(video.getTitle(), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // The VideoView must have been given the row's url as its video URI.
        assertEquals(video.getUrl(), shadowOf((VideoView) screen.findViewById(R.id.video_view)).getVideoURIString());
    }
}
