package com.daldalia.globalhot;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.daldalia.globalhot.utils.preference.ConfigPreferences;
import com.google.gson.Gson;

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
        backend = BackendServer.start(0);
        System.setProperty("globalhot.server", "http://127.0.0.1:" + backend.port());
    }

    /** ConfigPreferences keeps the first test's context in a static; each test gets its own. */
    @Before
    public void freshPreferences() throws Exception {
        Field instance = ConfigPreferences.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Asks the backend directly, as the app would, for what a screen should show. */
    protected static <T> T backendGet(String call, Class<T> type) throws Exception {
        URL url = new URL("http://127.0.0.1:" + backend.port() + "/yyss/json/" + call);
        InputStreamReader reader = new InputStreamReader(url.openStream(), "UTF-8");
        try {
            return new Gson().fromJson(reader, type);
        } finally {
            reader.close();
        }
    }

    /** Runs the main looper until the condition holds, as replies arrive from the backend. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Taps a row of the list, as its item-touch click listeners see a tap. */
    protected static void tapRow(RecyclerView list, int adapterPosition) {
        touchRow(list, adapterPosition, 0);
    }

    /** Long-presses a row of the list, as its item-touch long-click listeners see it. */
    protected static void longPressRow(RecyclerView list, int adapterPosition) {
        touchRow(list, adapterPosition, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void touchRow(RecyclerView list, int adapterPosition, long holdMillis) {
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(adapterPosition).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out with the row in view and taps the centre of its child viewId. */
    protected static void tapChild(RecyclerView list, int adapterPosition, int viewId) {
        layOut(list);
        list.scrollToPosition(adapterPosition);
        layOut(list);
        View child = list.findViewHolderForAdapterPosition(adapterPosition).itemView.findViewById(viewId);
        int[] at = new int[2];
        int[] origin = new int[2];
        child.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + child.getWidth() / 2f;
        float y = at[1] - origin[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
