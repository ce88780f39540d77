/*
 * Queues download requests that arrive as service start intents, keyed by URL, and works through
 * them one at a time on a background thread through a single SimpleDownloadHelper. The details for
 * each URL live in the static sItemMap as an Object array of notification id, identifier, title,
 * directory and file name. The helper's listener callbacks look that entry up by the helper's
 * current URL to drive status-bar notifications and package-restricted broadcasts on
 * ACTION_SIMPLE_DOWNLOAD. The static pause and cancel methods take a URL out of both the queue and
 * the map, so a queued item is skipped when the thread reaches it. Completion and failure remove
 * the map entry, which lets the same URL be requested again.
 */
package com.daldalia.globalhot.utils.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.utils.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SimpleDownloadService extends Service implements SimpleDownloadHelper.DownloadListener {
    public static final String TAG = "SimpleDownloadService";

    public static final int BUFFER_SIZE = 1024;

    public static final int DEFAULT_CONNECTION_TIMEOUT = 10 * 1000;
    /**
     * Notification id used when the start intent carries no NOTIFICATION_POSITION; all such
     * downloads then share one status-bar slot and replace each other's notification there.
     */
    public static final int DEFAULT_NOTIFICATION_POSITION = 118101;

    /**
     * 广播通知Action tag
     */
    public static final String ACTION_SIMPLE_DOWNLOAD = "simpleDownload";

    /**
     * 下载状态
     */
    public static final String DOWNLOAD_STATE = "downloadState";

    /**
     * 下载文件标识，由服务注册者设定，可用于区分不同的文件数据
     */
    public static final String IDENTIFIER = "identifier";

    /**
     * 下载动作定义
     */
    public static final String DOWNLOAD_ACTION = "downloadAction";

    /** 下载开始 */
    public static final int DOWNLOAD_ACTION_START = 0;

    /** 下载暂停 */
    public static final int DOWNLOAD_ACTION_STOP = 1;

    /**
     * 服务注册者指定的下载的文件存放路径
     */
    public static final String FILE_DIR = "fileDir";

    /**
     * 下载保存的文件名称
     */
    public static final String FILE_NAME = "fileName";

    /**
     * 服务注册者提供的用于帮助显示文件名称的字符，无可留空
     */
    public static final String TITLE = "title";

    /**
     * 服务注册者提供的远程下载url地址
     */
    public static final String DOWNLOAD_URL = "downloadUrl";

    /**
     * 通知条id
     */
    public static final String NOTIFICATION_POSITION = "notificationPosition";

    /**
     * 下载进度
     */
    public static final String PROGRESS = "progress";

    /**
     * 下载文件路径
     */
    public static final String DOWNLOAD_FILE_PATH = "downloadFilePath";

    /**
     * 下载状态定义
     */
    public static final int DOWNLOAD_STATE_START = 0;
    /**
     * Only START, PROGRESS, COMPLETED and FAILURE are sent by the broadcast methods of this class.
     */
    public static final int DOWNLOAD_STATE_PROGRESS = 1;
    public static final int DOWNLOAD_STATE_COMPLETED = 2;
    public static final int DOWNLOAD_STATE_FAILURE = 3;
    public static final int DOWNLOAD_STATE_PAUSE = 4;
    public static final int DOWNLOAD_STATE_CANCEL = 5;

    /**
     * Identifiers are added when a task starts or reports progress and removed on pause, failure
     * or success; it is written both from the download thread's callbacks and from the static
     * pause methods.
     */
    private static HashSet<String> sRemainTaskId = new HashSet<String>();
    /**
     * Directory used when the start intent gives none.
     */
    private static final String DEFAULT_DOWN_DIR = CommonGlobal.DOWNLOAD_DIR;

    /**
     * First-in, first-out list of URLs waiting to be downloaded; onStart adds a URL only if it is
     * not already present.
     */
    private static ConcurrentLinkedQueue<String> sDownloadList = new ConcurrentLinkedQueue<String>();
    /**
     * Maps a URL to its task details: index 0 is the notification id (Integer), 1 the identifier,
     * 2 the title, 3 the directory and 4 the file name. A key here marks a URL as pending or in
     * progress, and the download thread skips queued URLs whose key has been removed.
     */
    private static ConcurrentHashMap<String, Object[]> sItemMap = new ConcurrentHashMap<String, Object[]>();

    /**
     * Maps an identifier to the path of its partially written file, fileDir + fileName + ".temp",
     * recorded just before each download so cancelDownTask can delete it.
     */
    private static HashMap<String, String> sTmpFilePathMap = new HashMap<String, String>();

    /** 下载线程是否执行标识 */
    private AtomicBoolean mRunning = new AtomicBoolean(false);

    /**
     * Notification ids posted by this class; one is appended on every post, including each
     * progress update, and one occurrence is removed on cancel or success.
     */
    public static ConcurrentLinkedQueue<Integer> notificationList = new ConcurrentLinkedQueue<Integer>();

    /**
     * One helper is shared by all downloads; the listener callbacks read its current URL to find
     * which task they concern.
     */
    private SimpleDownloadHelper mDownloadHelper;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; returning null means binding is not supported.
        return null;
    }

    /**
     * 初始化下载辅助
     */
    @Override
    public void onCreate() {
        // Created once per service instance, with this service registered as its listener, so the
        // helper's callbacks arrive at the listener methods below.
        if (mDownloadHelper == null) {
            mDownloadHelper = new SimpleDownloadHelper();
            mDownloadHelper.setDownloadListener(this);
        }
    }

    /**
     * Reads the task from the intent, falling back to DEFAULT_DOWN_DIR for the directory and to
     * the identifier for the file name, then registers and queues it by URL. Intents with no URL,
     * or with a URL already in sItemMap, are ignored, so repeating a start request while the file
     * is pending does not queue it twice.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        if (intent != null) {
            int notifyPostion = intent.getIntExtra(NOTIFICATION_POSITION,
                    DEFAULT_NOTIFICATION_POSITION);
            String identifier = intent.getStringExtra(IDENTIFIER);
            String title = intent.getStringExtra(TITLE);
            String fileDir = intent.getStringExtra(FILE_DIR);
            if (TextUtils.isEmpty(fileDir)) {
                fileDir = DEFAULT_DOWN_DIR;
            }
            String fileName = intent.getStringExtra(FILE_NAME);
            if (TextUtils.isEmpty(fileName)) {
                fileName = identifier;
            }
            String downloadUrl = intent.getStringExtra(DOWNLOAD_URL);

            if (TextUtils.isEmpty(downloadUrl) == false) {
                if (hasInDownList(downloadUrl)){
                    return;
                }

                if (!sItemMap.contains(downloadUrl)) {
                    sItemMap.put(
                            downloadUrl,
                            new Object[] { notifyPostion, identifier, title,
                                    fileDir, fileName });
                }

                if (!sDownloadList.contains(downloadUrl)) {
                    sDownloadList.add(downloadUrl);
                }

                // Starts a drain thread only when none is marked running; if two threads start at
                // once, the compareAndSet in run lets only one of them proceed.
                if (!mRunning.get()) {
                    ThreadUtils.executeMore(new DownloadThread());
                }
            }
        }
    }

    /**
     * True while the URL has an sItemMap entry, that is from onStart until success, failure, pause
     * or cancel removes it.
     */
    public static boolean hasInDownList(String downUrl) {
        return sItemMap.containsKey(downUrl);
    }

    /**
     * Takes the URL out of the queue and the map so DownloadThread skips it if it is still queued.
     * sceneId is the task identifier used as the key of sRemainTaskId and sTmpFilePathMap. The
     * temp file is kept, unlike in cancelDownTask.
     */
    public static void pauseDownTask(String pauseUrl, String sceneId) {
        if (sDownloadList.contains(pauseUrl)) {
            sDownloadList.remove(pauseUrl);
        }
        sItemMap.remove(pauseUrl);
        sRemainTaskId.remove(sceneId);
    }

    public static void cancelDownTask(String pauseUrl, String sceneId) {
        pauseDownTask(pauseUrl, sceneId);
        // If no temp path was recorded for sceneId, new File(null) throws, and the catch logs that
        // instead of passing it on.
        String tmpFilePath = sTmpFilePathMap.get(sceneId);
        try {
            File file = new File(tmpFilePath);
            if (file.exists()) {
                file.delete();
            }
        } catch(Exception e) {
            Log.e(TAG, "Tmp file no no exists");
        }
        sTmpFilePathMap.remove(sceneId);
    }

    /**
     * Each broadcast is limited with setPackage to this app's own package and carries the
     * identifier so receivers can tell tasks apart.
     */
    private void onDownloadStart(Context context, String identifier) {
        sRemainTaskId.add(identifier);
        Intent intent = new Intent(ACTION_SIMPLE_DOWNLOAD);
        intent.setPackage(context.getPackageName());
        intent.putExtra(DOWNLOAD_STATE, DOWNLOAD_STATE_START);
        intent.putExtra(IDENTIFIER, identifier);
        intent.putExtra(PROGRESS, 0);
        context.sendBroadcast(intent);
    }

    private void onDownloadProgress(Context context, String identifier,
                                    int progress) {
        sRemainTaskId.add(identifier);
        Intent intent = new Intent(ACTION_SIMPLE_DOWNLOAD);
        intent.setPackage(context.getPackageName());
        intent.putExtra(DOWNLOAD_STATE, DOWNLOAD_STATE_PROGRESS);
        intent.putExtra(IDENTIFIER, identifier);
        intent.putExtra(PROGRESS, progress);
        context.sendBroadcast(intent);
    }

    private void onDownloadSuccessed(Context context, String identifier,
                                     String fileDir, String fileName) {
        Intent intent = new Intent(ACTION_SIMPLE_DOWNLOAD);
        intent.setPackage(context.getPackageName());
        intent.putExtra(DOWNLOAD_STATE, DOWNLOAD_STATE_COMPLETED);
        // The path is plain concatenation, so fileDir must end with a separator: "/sdcard/dl/" and
        // "a.apk" give "/sdcard/dl/a.apk".
        intent.putExtra(DOWNLOAD_FILE_PATH, fileDir + fileName);
        intent.putExtra(IDENTIFIER, identifier);
        intent.putExtra(PROGRESS, 100);
        context.sendBroadcast(intent);
    }

    /**
     * Failure broadcasts carry neither progress nor a file path.
     */
    private void onDownloadFailure(Context context, String identifier) {
        Intent intent = new Intent(ACTION_SIMPLE_DOWNLOAD);
        intent.setPackage(context.getPackageName());
        intent.putExtra(DOWNLOAD_STATE, DOWNLOAD_STATE_FAILURE);
        intent.putExtra(IDENTIFIER, identifier);
        context.sendBroadcast(intent);
    }

    /**
     * Cancels whatever is posted at position first, so the running progress notification is
     * replaced by a completion entry that is dismissed automatically when tapped.
     */
    public static void downloadCompletedNotification(Context context,
                                                     int position, String title, String content, PendingIntent pIntent) {
        NotificationManager nManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancel(position);
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.simple_download_complete_notify);
        views.setImageViewResource(R.id.notify_image,
                android.R.drawable.stat_sys_download_done);
        views.setTextViewText(R.id.notify_title, title);
        views.setTextViewText(R.id.notify_content, content);
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = android.R.drawable.stat_sys_download_done;
        notification.contentView = views;
        notification.contentIntent = pIntent;
        nManager.notify(position, notification);
        notificationList.add(position);
    }

    /**
     * Same as the overload above, but the caller supplies the notification flags in place of
     * FLAG_AUTO_CANCEL.
     */
    public static void downloadCompletedNotification(Context context,
                                                     int position, String title, String content,
                                                     PendingIntent pIntent, int flags) {
        NotificationManager nManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancel(position);
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.simple_download_complete_notify);
        views.setImageViewResource(R.id.notify_image,
                android.R.drawable.stat_sys_download_done);
        views.setTextViewText(R.id.notify_title, title);
        views.setTextViewText(R.id.notify_content, content);
        Notification notification = new Notification();
        notification.flags = flags;
        notification.icon = android.R.drawable.stat_sys_download_done;
        notification.contentView = views;
        notification.contentIntent = pIntent;
        nManager.notify(position, notification);
        notificationList.add(position);
    }

    /**
     * Posted without a prior cancel; notifying the same id replaces the progress notification
     * shown there.
     */
    public static void downloadFailedNotification(Context context, int position, String title, PendingIntent pIntent) {
        NotificationManager nManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText("下载失败");
        builder.setSmallIcon(android.R.drawable.stat_notify_error);

        builder.setContentIntent(pIntent);
        Notification notification = builder.getNotification();
        nManager.notify(position, notification);
        notificationList.add(position);
    }

    public static void downloadCancelledNotification(Context context, int position) {
        NotificationManager nManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancel(position);
        // position is boxed to an Integer here, so one matching occurrence is removed from the
        // queue.
        notificationList.remove(position);
    }

    /**
     * Rebuilt and re-posted at the same id on every progress callback, so the notification updates
     * in place. The bar's maximum is 100, so progress is expected as a percentage from 0 to 100.
     * Any failure while building or posting is printed and swallowed so the download keeps going.
     */
    public static void downloadRunningNotification(Context context,
                                                   int position, String title, String content, PendingIntent pIntent,
                                                   int progress) {
        try {
            NotificationManager nManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.simple_download_notify);
            views.setImageViewResource(R.id.widget_image,
                    android.R.drawable.stat_sys_download);
            views.setTextViewText(R.id.percent, progress + "%");
            views.setTextViewText(R.id.widget_name, title);
            views.setProgressBar(R.id.progress, 100, progress, false);
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.contentView = views;
            notification.contentIntent = pIntent;
            nManager.notify(position, notification);
            notificationList.add(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener callbacks below index directly into the sItemMap entry for the helper's current
     * URL, so that entry must still exist when they run.
     */
    @Override
    public void onDownloadStart() {
        onDownloadStart(
                this,
                (String) sItemMap.get(mDownloadHelper.getDownloadUrl())[1]);
    }

    /**
     * Pausing clears the progress notification and the running identifier but keeps the sItemMap
     * entry.
     */
    @Override
    public void onDownloadPause() {
        Object[] objects = sItemMap.get(mDownloadHelper.getDownloadUrl());
        int notifyPostion = (Integer) objects[0];
        String identifier = (String) objects[1];
        sRemainTaskId.remove(identifier);
        downloadCancelledNotification(SimpleDownloadService.this,
                notifyPostion);
    }

    /**
     * Progress reaches two places: the notification's percentage and a PROGRESS broadcast.
     */
    @Override
    public void onDownloadProgress() {
        Object[] objects = sItemMap.get(mDownloadHelper.getDownloadUrl());
        String identifier = (String) objects[1];
        String title = (String) objects[2];
        String desc = title + " : downloading...";
        int progress = mDownloadHelper.getDownloadProgress();
        downloadRunningNotification(SimpleDownloadService.this,
                (Integer) objects[0], title, desc, null,
                progress);
        onDownloadProgress(SimpleDownloadService.this, identifier,
                progress);
    }

    @Override
    public void onDownloadCancel() {
    }

    /**
     * Removing the entry after notifying makes hasInDownList return false again, so a later start
     * intent for the same URL is accepted.
     */
    @Override
    public void onDownloadFail() {
        Object[] objects = sItemMap.get(mDownloadHelper.getDownloadUrl());
        String identifier = (String) objects[1];
        String title = (String) objects[2];
        onDownloadFailure(SimpleDownloadService.this, identifier);
        downloadFailedNotification(SimpleDownloadService.this,
                (Integer) objects[0], title, null);
        sRemainTaskId.remove(identifier);
        if (sItemMap.containsKey(mDownloadHelper.getDownloadUrl())) {
            sItemMap.remove(mDownloadHelper.getDownloadUrl());
        }
    }

    /**
     * Cancels the progress notification without posting a completion one; receivers get the final
     * path by broadcast. The temp-path record is dropped because nothing is left to delete.
     */
    @Override
    public void onDownloadSucc() {
        Object[] objects = sItemMap.get(mDownloadHelper.getDownloadUrl());
        int notifyPostion = (Integer) objects[0];
        String identifier = (String) objects[1];
        String fileName = (String) objects[4];
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(notifyPostion);
        notificationList.remove(notifyPostion);
        sRemainTaskId.remove(identifier);
        onDownloadSuccessed(SimpleDownloadService.this, identifier,
                (String) objects[3], fileName);
        sItemMap.remove(mDownloadHelper.getDownloadUrl());
        sTmpFilePathMap.remove(identifier);
    }

    /**
     * 下载线程，执行文件的下载
     *
     */
    private class DownloadThread extends Thread {

        /**
         * The compareAndSet lets only one thread work through the queue; any other thread started
         * meanwhile returns at once and leaves its URL to the running one. Each URL is handed to
         * the shared helper in turn, and the flag is cleared only after poll returns null.
         */
        @Override
        public void run() {

            if (mRunning.compareAndSet(false, true)) {
                String downloadUrl = sDownloadList.poll();
                Object[] objs;
                while (null != downloadUrl) {
                    objs = sItemMap.get(downloadUrl);
                    // The entry was removed by pause or cancel after the URL was queued, so the
                    // URL is skipped.
                    if (objs == null) {
                        downloadUrl = sDownloadList.poll();
                        continue;
                    }

                    String identifier = (String) objs[1];
                    String fileDir = (String) objs[3];
                    String fileName = (String) objs[4];
                    // The file name is null only when the intent had no usable file name and no
                    // identifier; such a task is skipped, but its map entry stays.
                    if (fileName == null) {
                        downloadUrl = sDownloadList.poll();
                        continue;
                    }
                    // Recorded before download() so that a cancel during the transfer can find the
                    // partial file.
                    sTmpFilePathMap.put(identifier, fileDir + fileName + ".temp");
                    // The map is passed along with the URL, so the helper sees the same entries
                    // that the pause methods remove.
                    mDownloadHelper.initParams(fileDir, fileName, identifier, downloadUrl,
                            sItemMap);
                    mDownloadHelper.download();
                    downloadUrl = sDownloadList.poll();
                }
                mRunning.set(false);
            }
        }
    }

}
