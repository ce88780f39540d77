/*
 * Hands an apk file to the system installer through an ACTION_VIEW intent with the package-archive
 * type. installApplicationNormal only forwards to installApplication.
 */
package com.daldalia.globalhot.utils.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装 apk：交给系统的安装界面
 */
public class ApkUtils {

	/**
	 * 下载完成后安装（context 可以不是 Activity，例如广播接收者的 context）
	 */
	public static void installApplication(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// from Android 7 a file:// uri may not leave the app: the installer reads it through the FileProvider
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, "com.daldalia.globalhot.fileprovider", apkFile) : Uri.fromFile(apkFile);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an Activity start the installer. The read grant lets
		// the installer open the content uri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	/**
	 * 安装已下载好的 apk
	 */
	public static void installApplicationNormal(Context context, File apkFile) {
		installApplication(context, apkFile);
	}
}
