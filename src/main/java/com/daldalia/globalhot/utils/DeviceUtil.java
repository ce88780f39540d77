/*
 * Collects the device model, IMSI and OS version into a JSON string stored under the "android"
 * preference key, and later parses that string back into a DeviceBean.
 */
package com.daldalia.globalhot.utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备工具类
 * 
 * 
 */
public class DeviceUtil {

	/**
	 * 保存设备属性信息
	 * 
	 * @param context
	 */
	public static void savePhoneDeviceInfo(Context context) {
		try {
			String model = Build.MODEL;// 机型
			String imsi = Util.getIMSI(context);// IMSI号
			String mobileVersion = Build.VERSION.RELEASE;// 系统版本号
			JSONObject deviceBeanObject = new JSONObject();
			deviceBeanObject.put("dev_name", model);
			deviceBeanObject.put("dev_ver", mobileVersion);
			deviceBeanObject.put("imsi", imsi);
			// These keys must match the ones read back in getPhoneDeviceInfo.
			SharedUtil.saveSharedData(context, "android",
					deviceBeanObject.toString());// 把设备信息保存到偏好设置的android节点中
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取设备属性信息
	 * 
	 * @param context
	 * @return
	 */
	public static DeviceBean getPhoneDeviceInfo(Context context) {
		String deviceStr = SharedUtil.getSharedData(context, "android");
		DeviceBean deviceBean = null;
		try {
			// When nothing was saved, getSharedData returns "" and this throws, so null is
			// returned; a missing key throws after the bean exists, which returns it only partly
			// filled.
			JSONObject deviceObject = new JSONObject(deviceStr);
			deviceBean = new DeviceBean();
			deviceBean.setDev_name(deviceObject.getString("dev_name"));
			deviceBean.setDev_ver(deviceObject.getString("dev_ver"));
			deviceBean.setImsi(deviceObject.getString("imsi"));
		} catch (JSONException e) {
		}
		return deviceBean;

	}
}
