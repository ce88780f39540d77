/*
 * Plain holder for three device strings; DeviceUtil fills it from the JSON saved under the
 * "android" preference key, whose field names match these.
 */
package com.daldalia.globalhot.utils;

/**
 * android设备基本属性信息
 * 
 * 
 */
public class DeviceBean {

	private String dev_name;// 机型名
	private String dev_ver;// android系统版本
	private String imsi;// 运营商标识

	public String getDev_name() {
		return dev_name;
	}

	public void setDev_name(String dev_name) {
		this.dev_name = dev_name;
	}

	public String getDev_ver() {
		return dev_ver;
	}

	public void setDev_ver(String dev_ver) {
		this.dev_ver = dev_ver;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

}
