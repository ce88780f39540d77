/*
 * Shared endpoint strings. PATH_INDEX_HOME ends with an open page= parameter, so callers append a
 * page number to build each list request.
 */
package com.daldalia.globalhot.constant;

public interface ConstantData {

	String PATH_INDEX_HOME = "http://203.0.113.20:100/yyss/json/list.php?vison=1&page=";

	String PATH_APP_DOWNLOAD = "http://sj.qq.com/myapp/detail.htm?apkName=com.daldalia.globalhot";

	String COMMON_PATH = "http://203.0.113.10/PylsMobileServlet";

	String COMMON_PATH1 = "http://203.0.113.20:100/yyss/json/";
	
	// 更新交换数据的网络路径
	String PATH_UPDATE_VERSION = "http://cdn.example/teamallupdate.txt";
}
