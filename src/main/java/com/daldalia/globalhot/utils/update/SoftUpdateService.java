/*
 * Checks the server for a newer app version. When the user asked for the check, it offers the
 * update in a dialog; otherwise it posts a notification whose tap starts SimpleDownloadService for
 * the APK. Downloads started here carry the package name as identifier, and a static receiver
 * registered on the application context listens for their completion or failure broadcast. It
 * installs the finished file only if it lies inside the download directory, then unregisters
 * itself. The service runs one silent check per start and stops right away, leaving the request to
 * finish asynchronously.
 */
package com.daldalia.globalhot.utils.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.UpdateSoftEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.utils.Logger;
import com.daldalia.globalhot.utils.TelephoneUtils;

import java.io.File;
import java.io.IOException;

import rx.Subscriber;

public class SoftUpdateService extends Service {
	
	/**
	 * Static, so the same instance is registered and unregistered across calls; broadcasts for
	 * other identifiers are ignored.
	 */
	private static BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null) {
				if (intent.getAction().equals(SimpleDownloadService.ACTION_SIMPLE_DOWNLOAD)) {
					String identifier = intent.getStringExtra(SimpleDownloadService.IDENTIFIER);
					if (identifier.equals(CommonGlobal.PACKAGE_NAME)) {
						int state = intent.getIntExtra(SimpleDownloadService.DOWNLOAD_STATE, SimpleDownloadService.DOWNLOAD_STATE_PROGRESS);
						// Failure broadcasts carry no file path, so for them only the
						// unregistering happens.
						if (state == SimpleDownloadService.DOWNLOAD_STATE_COMPLETED || state == SimpleDownloadService.DOWNLOAD_STATE_FAILURE) {
							String filePath = intent.getStringExtra(SimpleDownloadService.DOWNLOAD_FILE_PATH);
							if (!TextUtils.isEmpty(filePath)) {
								File apkFile = new File(filePath);
								if (apkFile.exists() && isInDownloadDir(apkFile)) {
									ApkUtils.installApplication(context, apkFile);
								}
							}
							unregisterDownloadReceiver(context);
						}
					}
				}
			}
		}
	};

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
	 * stops a sibling such as "/data/dl2/x.apk" from matching the base "/data/dl"; any IOException
	 * counts as outside.
	 */
	private static boolean isInDownloadDir(File file) {
		try {
			String base = new File(CommonGlobal.DOWNLOAD_DIR).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs a non-manual check with a Handler on the main thread and stops itself at once; the
		// network reply is handled later by the subscriber, not by this service.
		final Intent updateIntent = new Intent(this, SoftUpdateService.class);
		softUpdate(SoftUpdateService.this, new Handler(), false);
		stopSelf();
		return super.onStartCommand(updateIntent, flags, startId);
	}

	/**
	 * 检测软件更新
	 * 
	 */
	public static void softUpdate(final Context ctx, Handler handler, final boolean isManualRequestUpdate){
		// A null handler aborts the whole check. Without a network, a manual check still shows the
		// toast and then goes on with the request.
		if (null == handler){
			return;
		}
		if (!TelephoneUtils.isNetworkAvailable(ctx) && isManualRequestUpdate){
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(ctx, R.string.network_empty, Toast.LENGTH_SHORT).show();
				}
			});            
		}		 
		String versionName = TelephoneUtils.getVersionName(ctx); 
		Subscriber<UpdateSoftEntity> subscriber = new Subscriber<UpdateSoftEntity>() {
			@Override
			public void onCompleted() {
			}
			@Override
			public void onError(Throwable e) {
				Logger.e("SoftUpdateService", "onError:" + e.getMessage());
			}
			@Override
			public void onNext(UpdateSoftEntity entity) {
				// Code 1 means an update description was returned. The file name is the text after
				// the last slash, so ".../files/app-2.apk" gives "app-2.apk".
				if(entity.getCode() == 1){
					final String apkDownloadUrl = entity.getUrl();
					String newVersionName = entity.getVersion();
					String upgradeNote = entity.getWords();
					final String fileName = apkDownloadUrl.substring(apkDownloadUrl.lastIndexOf("/") + 1);
					if (entity.getCode() == 1) {
						if (TelephoneUtils.isExistNewVersion(newVersionName, versionName)) {							
							// The dialog needs a context that can show windows, such as an
							// Activity. If the APK is already in the download directory it is
							// installed straight away; otherwise the download starts and the
							// receiver is registered to install the file on completion.
							if(isManualRequestUpdate){
								AlertDialog.Builder bulider = new AlertDialog.Builder(ctx);
								bulider.setTitle(R.string.version_upgrade_dialog_title);
								bulider.setMessage(upgradeNote);
								bulider.setPositiveButton(R.string.version_upgrade_now, new DialogInterface.OnClickListener() {
									public void onClick(final DialogInterface dialogInterface, final int i) {
										File apkFile = new File(CommonGlobal.DOWNLOAD_DIR + fileName);
										if(apkFile.exists()){
											ApkUtils.installApplicationNormal(ctx, apkFile);
										} else {
											ctx.startService(getDownloadIntent(ctx, fileName, apkDownloadUrl));
											registerDownloadReceiver(ctx);
										}
									}
								});  
								bulider.setNegativeButton(R.string.version_upgrade_later, null);                 
								bulider.create().show();	
							} else{
								showNotify(ctx, getDownloadIntent(ctx, fileName, apkDownloadUrl), newVersionName);
							}							
						} else if(isManualRequestUpdate){
							Toast.makeText(ctx, R.string.version_upgrade_is_new, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		};
		HttpMethods.getInstance().version(subscriber);
	}
	
	/**
	 * No notification position is set, so SimpleDownloadService uses its default id; the
	 * package-name identifier is what the receiver matches.
	 */
	private static Intent getDownloadIntent(Context ctx, String fileName, String apkDownloadUrl){
		Intent intent = new Intent(ctx, SimpleDownloadService.class);
		intent.putExtra(SimpleDownloadService.IDENTIFIER, CommonGlobal.PACKAGE_NAME);
		intent.putExtra(SimpleDownloadService.TITLE, ctx.getString(R.string.app_name));
		intent.putExtra(SimpleDownloadService.FILE_DIR, CommonGlobal.DOWNLOAD_DIR);
		intent.putExtra(SimpleDownloadService.FILE_NAME, fileName);
		intent.putExtra(SimpleDownloadService.DOWNLOAD_URL, apkDownloadUrl);
		return intent;
	}
	
	public static void registerDownloadReceiver(Context ctx) {
		IntentFilter filter;
		filter = new IntentFilter(SimpleDownloadService.ACTION_SIMPLE_DOWNLOAD);
		ctx.getApplicationContext().registerReceiver(mDownloadReceiver, filter);
	}

	public static void unregisterDownloadReceiver(Context ctx) {
		// Exceptions, such as one from unregistering a receiver that is not registered, are
		// printed and ignored.
		try {
			ctx.unregisterReceiver(mDownloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the launcher icon resource id as the notification id, so a newer notice replaces the
	 * old one; tapping passes the intent to startService.
	 */
	private static void showNotify(final Context ctx, Intent intent, String versionName) {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification.Builder builder = new Notification.Builder(ctx);
		builder.setContentTitle(ctx.getString(R.string.app_name));
		String contentText = String.format(ctx.getString(R.string.version_upgrade_find_new), versionName);
		builder.setContentText(contentText);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		PendingIntent pendingIntent = PendingIntent.getService(ctx, 0, intent, 0);
		builder.setContentIntent(pendingIntent);
		Notification notification = builder.getNotification();
		nm.notify(R.mipmap.ic_launcher, notification);
	}

}
