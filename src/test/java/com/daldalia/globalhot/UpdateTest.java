/*
 * Drives the update flow against the backend field inherited from BackendTest: the manual check in
 * SettingActivity, the background check that MainActivity requests, and SimpleDownloadService
 * running several downloads. Robolectric only records service starts, so each test takes the
 * recorded intent and runs the service with buildService(...).startCommand. The asserts then read
 * what Robolectric recorded: toasts, dialogs, started activities and services, broadcasts and
 * notifications. Results arrive from other threads, so conditions are polled with waitFor rather
 * than checked once.
 */
package com.daldalia.globalhot;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.daldalia.globalhot.ui.activity.MainActivity;
import com.daldalia.globalhot.ui.activity.SettingActivity;
import com.daldalia.globalhot.utils.ThreadUtils;
import com.daldalia.globalhot.utils.update.CommonGlobal;
import com.daldalia.globalhot.utils.update.SimpleDownloadService;
import com.daldalia.globalhot.utils.update.SoftUpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void manualCheckDownloadsAndInstallsNewerApk() throws Exception {
        backend.setApkBroken(false);
        File apk = new File(CommonGlobal.DOWNLOAD_DIR + "globalhot.apk");
        // An apk already in the download dir makes the update click install at once. The last part
        // of this test relies on that happening only after this run's download.
        apk.delete();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();

        // same version, and no network: the two toasts
        backend.setUpdateVersion("1.0");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the click shows the no-network toast as well as the up-to-date
        // one, which both checks below expect. The saved info is put back before the next check.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.rel_update).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("已是最新版本");
            }
        });
        assertTrue(ShadowToast.showedToast("网络不可用，请检查网络设置"));
        shadowOf(cm).setActiveNetworkInfo(network);

        // newer version: dialog with the note, "立即更新" downloads the apk, then install
        backend.setUpdateVersion("1.0.1");
        final AlertDialog dialog = clickUpdate(activity, null);
        assertEquals("新版本1.0.1：修复已知问题，优化使用体验",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button only records a service start. The test builds SimpleDownloadService
        // from that intent itself and polls until the install activity start appears.
        Intent download = shadowOf(app).getNextStartedService();
        Robolectric.buildService(SimpleDownloadService.class, download).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(backend.apkBytes(), Files.readAllBytes(apk.toPath()));
        // the installer reads the apk through the uri it is handed
        assertArrayEquals(backend.apkBytes(), app.getContentResolver().openInputStream(install.getData()).readAllBytes());
        // States are gathered in send order, so the checks below pin the first and last download
        // broadcast and need PROGRESS only somewhere between them.
        List<Integer> states = new ArrayList<Integer>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (SimpleDownloadService.ACTION_SIMPLE_DOWNLOAD.equals(sent.getAction())) {
                states.add(sent.getIntExtra(SimpleDownloadService.DOWNLOAD_STATE, -1));
            }
        }
        assertEquals(SimpleDownloadService.DOWNLOAD_STATE_START, (int) states.get(0));
        assertTrue(states.contains(SimpleDownloadService.DOWNLOAD_STATE_PROGRESS));
        assertEquals(SimpleDownloadService.DOWNLOAD_STATE_COMPLETED, (int) states.get(states.size() - 1));

        // the apk already downloaded is installed at once, without a new download
        clickUpdate(activity, dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null means no service start was recorded after the one consumed above, so no second
        // download was begun. The install intent reuses the same uri.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    /**
     * Clicks the update row and waits until the latest dialog is showing and is not previous, so a
     * dialog from an earlier round is not taken for the new one. A null previous accepts any
     * showing dialog.
     */
    private static AlertDialog clickUpdate(SettingActivity activity, final Dialog previous) throws Exception {
        activity.findViewById(R.id.rel_update).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d != previous && d.isShowing();
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backgroundCheckPostsNotificationAndFailedDownloadBroadcasts() throws Exception {
        backend.setUpdateVersion("1.0.1");
        File apk = new File(CommonGlobal.DOWNLOAD_DIR + "globalhot.apk");
        apk.delete();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(SoftUpdateService.class.getName(), check.getComponent().getClassName());
        Robolectric.buildService(SoftUpdateService.class, check).create().startCommand(0, 1);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(nm).size() > 0;
            }
        });
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("发现新版本 1.0.1，点击下载更新",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // tapping it starts the download; the stand-in fails it
        backend.setApkBroken(true);
        // The content intent must target a service; starting SimpleDownloadService with its saved
        // intent has the effect a tap would have.
        Intent download = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isServiceIntent());
        Robolectric.buildService(SimpleDownloadService.class, download).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold at once: some broadcast carries the FAILURE state, and some
                // notification shows the failure text. String.valueOf turns a missing text into
                // "null" instead of throwing.
                boolean broadcast = false;
                boolean shown = false;
                for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                    broadcast |= sent.getIntExtra(SimpleDownloadService.DOWNLOAD_STATE, -1) == SimpleDownloadService.DOWNLOAD_STATE_FAILURE;
                }
                for (Notification n : shadowOf(nm).getAllNotifications()) {
                    shown |= "下载失败".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
                }
                return broadcast && shown;
            }
        });
        // Cleared before asserting, so the flag is off even if the assert fails. A failed download
        // must leave no apk file behind.
        backend.setApkBroken(false);
        assertFalse(apk.exists());
    }

    @Test
    public void downloadsRunOneAtATimeIntoTheCallersDirUnderItsNotification() throws Exception {
        // "a" waits on a server that has not answered yet while "b" (sent whole without a length, over
        // a partial file left from before) and "c" are asked for
        ServerSocket slow = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        File dir = Files.createTempDirectory("downloads").toFile();
        // Three leftover bytes in b.temp; the byte-for-byte check on "b" later shows they do not
        // end up in the finished file.
        Files.write(new File(dir, "b.temp").toPath(), new byte[]{1, 2, 3});
        // the first two start requests come so close that each finds no worker running and hands one over
        Field more = ThreadUtils.class.getDeclaredField("moreExecutorService");
        more.setAccessible(true);
        Object pool = more.get(null);
        final List<Runnable> workers = new ArrayList<Runnable>();
        more.set(null, new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            public void execute(Runnable worker) {
                workers.add(worker);
            }
        });
        ServiceController<SimpleDownloadService> service;
        try {
            service = Robolectric.buildService(SimpleDownloadService.class,
                    download("a", "http://127.0.0.1:" + slow.getLocalPort() + "/a.apk", dir, 1)).create().startCommand(0, 1);
            service.withIntent(download("b", backend.url() + "/download/globalhot.apk?chunked", dir, 2)).startCommand(0, 2);
        } finally {
            more.set(null, pool);
        }
        // Worker 0 runs on its own thread and connects for "a". Accept returns only after that
        // connection, so "a" is already under way when worker 1 runs on this thread.
        new Thread(workers.get(0)).start();
        Socket held = slow.accept();
        // Runs the second worker on the test thread. The empty broadcast list after the sleep then
        // shows that neither "b" nor the later "c" started while "a" held its connection.
        workers.get(1).run();
        service.withIntent(download("c", backend.url() + "/download/globalhot.apk?c", dir, 3)).startCommand(0, 3);
        Thread.sleep(1000);
        assertTrue(downloads(-1).isEmpty()); // nothing runs beside "a"
        // Closing both sockets ends "a" without success, after which the queued "b" and "c" must
        // both complete; hence the count of two.
        slow.close();
        held.close();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return downloads(SimpleDownloadService.DOWNLOAD_STATE_COMPLETED).size() == 2;
            }
        });
        List<Intent> done = downloads(SimpleDownloadService.DOWNLOAD_STATE_COMPLETED);
        assertArrayEquals(backend.apkBytes(), Files.readAllBytes(new File(dir, "b").toPath()));
        // The first COMPLETED broadcast belongs to "b", so queue order held. Its path is FILE_DIR
        // plus FILE_NAME, with no .temp suffix.
        assertEquals(new File(dir, "b").getPath(), done.get(0).getStringExtra(SimpleDownloadService.DOWNLOAD_FILE_PATH));
        assertArrayEquals(backend.apkBytes(), Files.readAllBytes(new File(dir, "c").toPath()));
        // the progress of "c" showed under its own notification, gone once done; the failure of "a" stays
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
    }

    /**
     * Builds a SimpleDownloadService start intent. The name is both identifier and file name,
     * FILE_DIR gets a trailing separator, and each test download passes its own
     * NOTIFICATION_POSITION.
     */
    private Intent download(String name, String url, File dir, int position) {
        Intent intent = new Intent(app, SimpleDownloadService.class);
        intent.putExtra(SimpleDownloadService.IDENTIFIER, name);
        intent.putExtra(SimpleDownloadService.FILE_DIR, dir.getPath() + File.separator);
        intent.putExtra(SimpleDownloadService.FILE_NAME, name);
        intent.putExtra(SimpleDownloadService.DOWNLOAD_URL, url);
        intent.putExtra(SimpleDownloadService.NOTIFICATION_POSITION, position);
        return intent;
    }

    /**
     * Returns the download broadcasts in the given state, or all of them when state is negative.
     * It loops over a copy because waitFor calls it while downloads are still running.
     */
    private List<Intent> downloads(int state) {
        List<Intent> found = new ArrayList<Intent>();
        for (Intent sent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
            if (SimpleDownloadService.ACTION_SIMPLE_DOWNLOAD.equals(sent.getAction())
                    && (state < 0 || sent.getIntExtra(SimpleDownloadService.DOWNLOAD_STATE, -1) == state)) {
                found.add(sent);
            }
        }
        return found;
    }
}
