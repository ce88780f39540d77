/*
 * Fixed user-facing Chinese messages for dialogs, location, network, loading and upload errors,
 * kept as constants so callers refer to them by name.
 */
package com.daldalia.globalhot.utils;

public class Prompts {
	/** 对话框的标题文字  */
	public static final String DIALOG_TITLE = "示例提示";
	/** 没有获取到当前位置 */
	public static final String LOC_NULL_MSG = "无法获取当前位置,请点击右上角按钮选择当前位置!";  
	/** 网络连接失败 */
	public static final String NETWORK_FAIL = "网络连接失败，请检查网络设置";
	/** 网络断开连接 */
	public static final String NETWORK_DIALOG_FAIL = "网络连接失败，请先确认网络连接，再进行您接下来的操作。";
	/** 网络连接超时 */
	public static final String NETWORK_TIME_OUT = "网络连接超时，请重新操作";
	/** 加载数据失败*/
	public static final String ERROR_MSG_INFO = "加载数据失败!";
	/** 系统错误 */
	public static final String ERROR_SYSTEM_INFO = "系统错误";
	/** 无效的请求 */  
	public static final String ERROR_MSG_INVALID_REQUEST = "无效的请求!";  
	
	/**
	 * Shorter network-error and timeout texts that, unlike the ones above, give no advice to check
	 * settings or retry.
	 */
	public static final String REQUEST_MSG_NETWORK_ERROR= "网络连接错误";
	public static final String REQUEST_MSG_NETWORK_TIME_OUT= "网络连接超时";
    public static final String UPLOAD_IMG_MSG = "不支持该图片格式类型，请拍照或上传jpg图片";
	
}
