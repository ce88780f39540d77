/*
 * Runs tasks in the background on two shared pools, one that handles tasks one at a time and one
 * that grows as needed.
 */
package com.daldalia.globalhot.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程相关操作工具类
 * 
 */
public class ThreadUtils {

	/**
	 * One worker runs tasks in submission order, each starting only after the previous one
	 * finishes.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(1); // 固定的单个线程
	/**
	 * Reuses idle threads and creates new ones when all are busy.
	 */
	private static ExecutorService moreExecutorService = Executors.newCachedThreadPool();  
	/**
	 * 开启线程
	 * 
	 * @param runnable
	 */
	public static void execute(Runnable runnable) {
		executorService.execute(runnable);
	}
	/**
	 * 开启线程，线程数目没有限制
	 * 
	 * @param runnable
	 */
	public static void executeMore(Runnable runnable) {
		moreExecutorService.execute(runnable);
	}
}
