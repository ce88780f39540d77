/*
 * Base class that starts one BackendServer per test class, in-process on a free port, and points
 * the app at it through the HttpMethods.SERVER_PROPERTY system property. backendGet asks that
 * server directly for what a screen should show. waitFor pumps the main looper until an
 * asynchronous reply has had its effect. The row helpers lay a RecyclerView out at a fixed 1080 by
 * 1920 size and dispatch real touch events, so item and child click listeners fire as they would
 * for a finger. Before each test the ConfigPreferences and EventBus singletons are cleared, so
 * each test builds them again from its own application.
 */
package com.daldalia.globalhot;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the backend stand-in, started in-process on
 * a free port that the globalhot.server setting points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        // Port 0 lets the server choose a free port, and port() reports the one it chose.
        backend = BackendServer.start(0);
        // @BeforeClass runs before any test builds an activity, so every request the app makes
        // already sees this address.
        System.setProperty(HttpMethods.SERVER_PROPERTY, "http://127.0.0.1:" + backend.port());
    }

    /**
     * ConfigPreferences and EventBus keep the first test's context and screens in statics; each
     * test gets its own.
     */
    @Before
    public void freshStatics() throws Exception {
        // The private static singleton fields are set to null by reflection, so the next
        // getInstance or EventBus.getDefault creates a fresh instance.
        for (Field field : new Field[]{ConfigPreferences.class.getDeclaredField("mInstance"),
                EventBus.class.getDeclaredField("defaultInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @AfterClass
    public static void stopBackend() {
        // There is one server per test class, and it is stopped after that class's last test.
        backend.stop();
    }

    /** Asks the backend directly, as the app would, for what a screen should show. */
    protected static <T> T backendGet(String call, Class<T> type) throws Exception {
        // The URL uses the same /yyss/json/ path as the app. call carries the script name and its
        // query string.
        URL url = new URL("http://127.0.0.1:" + backend.port() + "/yyss/json/" + call);
        InputStreamReader reader = new InputStreamReader(url.openStream(), "UTF-8");
        try {
            // Gson parses the UTF-8 JSON body into type, and the reader is closed even when
            // parsing throws.
            return new Gson().fromJson(reader, type);
        } finally {
            reader.close();
        }
    }

    /** Runs the main looper until the condition holds, as replies arrive from the backend. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition gets up to 15 seconds of wall time, because replies arrive from the
        // network and real time has to pass, not only looper time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // idle() runs everything already posted to the main looper, including reply callbacks,
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // A condition that never holds fails the test rather than hanging it.
        fail("timed out waiting");
    }

    /** Lays the list out with its last row in view, as scrolling to the end does; returns that row. */
    protected static View showEnd(RecyclerView list) {
        // getItemCount counts every row the list shows, so this is the load-more row when one is
        // present.
        int last = list.getAdapter().getItemCount() - 1;
        // The second pass lays out again after scrollToPosition, so the last row is bound and its
        // view holder exists.
        for (int i = 0; i < 2; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.scrollToPosition(last);
        }
        return list.findViewHolderForAdapterPosition(last).itemView;
    }

    /** Scrolls to the end of the list until it holds all rows. */
    protected static void scrollToAll(final RecyclerView list, final int all) throws Exception {
        // The list must use a BaseQuickAdapter.
        final BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Binding the last row on each round lets the adapter ask for the next page. The
                // loop repeats until the data holds all rows.
                laidOutRow(list, adapter.getItemCount() - 1);
                // The comparison is exact, so a list that grew past all would time out.
                return adapter.getData().size() == all;
            }
        });
    }

    /**
     * The server fails the list's next page (a reply of call); a tap on the failed load-more row
     * asks for that page again, so scrolling on brings all rows.
     */
    protected static void retryFailedPage(final RecyclerView list, String call, int all) throws Exception {
        backend.failNext(call);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View end = showEnd(list);
                // The failed load-more row is recognised by its text. Laying out the end on each
                // check keeps the next page being requested until its failure shows.
                return end instanceof TextView && "加载失败，点击重试".equals(((TextView) end).getText().toString());
            }
        });
        // Tapping the failed row asks for the same page again, and scrollToAll then loads the
        // rest.
        showEnd(list).performClick();
        scrollToAll(list, all);
    }

    /** Taps the row at adapterPosition of a list, as a finger would, after laying the list out. */
    protected static void tapRow(RecyclerView list, int adapterPosition) {
        tap(list, laidOutRow(list, adapterPosition));
    }

    /** Long-presses a row of the list, as its item-touch long-click listeners see it. */
    protected static void longPressRow(RecyclerView list, int adapterPosition) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(adapterPosition).itemView;
        // The list is laid out at 0,0, so the row's left and top already give the centre in the
        // list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper past the long-press timeout, plus 100 ms, lets the pending
        // long-press check fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the child viewId of the row at adapterPosition, as a finger would. */
    protected static void tapChild(RecyclerView list, int adapterPosition, int viewId) {
        tap(list, laidOutRow(list, adapterPosition).findViewById(viewId));
    }

    private static View laidOutRow(RecyclerView list, int adapterPosition) {
        // A finger lifts between taps: the next tap is not taken for the second half of a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 1));
        list.scrollToPosition(adapterPosition);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    private static void tap(RecyclerView list, View view) {
        // Both locations are in window coordinates, so subtracting them gives the view's offset
        // inside the list. This works for a child nested deep in a row: a view at (200, 900) of
        // size 100 by 40 in a list at (0, 100) is tapped at (250, 820).
        int[] at = new int[2];
        int[] base = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(base);
        float x = at[0] - base[0] + view.getWidth() / 2f;
        float y = at[1] - base[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart make a tap shorter than the long-press
        // timeout.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
