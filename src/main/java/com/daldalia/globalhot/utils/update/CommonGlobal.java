/*
 * Constants for the update code, including timeouts, -1 sentinels and directories under external
 * storage, plus a static application Context that stays null until setApplicationContext is
 * called.
 */
package com.daldalia.globalhot.utils.update;

import android.content.Context;
import android.os.Environment;

/**
 * 静态全局变量
 */
public class CommonGlobal {
	public static final String PACKAGE_NAME = "com.daldalia.globalhot";
	
	public static final String SOFT_DOWNLOAD_URL = "";
	public static final int CONNECTION_TIMEOUT = 10 * 1000;
	
	public static final int ALPHA_155 = 155;
	public static final long ANI_255 = 255;
	public static final int NO_DATA = -1;
	public static final float NO_DATA_FLOAT = -1f;
	
	/**
	 * Computed once when the class loads; with a storage root of /sdcard, DOWNLOAD_DIR becomes
	 * /sdcard/globalhot/Downloads/.
	 */
	public static final String BASE_DIR = Environment.getExternalStorageDirectory() + "/globalhot";
	public static final String NO_MEDIA = BASE_DIR  + "/.nomedia";	//屏蔽系统图库扫描
	public static final String CACHES_HOME = BASE_DIR  + "/caches/";
	public static final String BACKUP_DIR = BASE_DIR  + "/Backup/";
	public static final String EXCEPTION_BACKUP_DIR = BASE_DIR  + "/ExceptionBackup/";
	public static final String DOWNLOAD_DIR = BASE_DIR + "/Downloads/";


	private static Context applicationContext;
	
	public static Context getApplicationContext() {
		return applicationContext;
	}
	public static void setApplicationContext(Context context) {
		applicationContext = context;
	}
}
