package com.daldalia.globalhot.utils.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 安装已下载好的 apk
	 */
	public static void installApplicationNormal(Context context, File apkFile) {
		installApplication(context, apkFile);
	}
}
