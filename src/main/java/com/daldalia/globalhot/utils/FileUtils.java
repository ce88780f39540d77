/*
 * Prepares a path for writing by creating any missing parent directories; a bare file name has no
 * parent.
 */
package com.daldalia.globalhot.utils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * 建好 path 的上级目录并返回该文件（文件本身由调用者创建）
	 */
	public static File createFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		return file;
	}
}
