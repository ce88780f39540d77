/*
 * Collects the server address, the app type and version, the tab identifiers, and the request
 * codes for the mobile servlet. Each request code is paired with its own _VER constant. Every _VER
 * constant is assigned APP_VER, so changing APP_VER changes the version paired with all of the
 * codes at once. All members are compile-time constants, so the class is never instantiated to use
 * them.
 */
package com.daldalia.globalhot.constant;

public class Urls {
    /**
     * MOBILE_SERVER_URL is built by appending the servlet name to DO_MAIN, so DO_MAIN keeps its
     * trailing slash, and changing DO_MAIN also changes MOBILE_SERVER_URL.
     */
    public static final String DO_MAIN = "http://203.0.113.10/";
    public static final String MOBILE_SERVER_URL = DO_MAIN + "PylsMobileServlet";


    public static final String APP_TYPE = "1";
    public static final String APP_VER = "1.0";


    /**
     * Tab identifiers are held as strings "0" to "3". TAB_TYPE_REDERS and TAB_TYPE_RECUIT below
     * repeat 2 and 3 as ints for two of these tabs.
     */
    public static final String TAB_TITLE_NEWS = "0";
    public static final String TAB_TITLE_PLAY = "1";
    public static final String TAB_TITLE_REDERS = "2";
    public static final String TAB_TITLE_RECUIT = "3";


    /**
     * These ints mirror TAB_TITLE_RECUIT and TAB_TITLE_REDERS numerically. There are no int forms
     * for the news and play tabs.
     */
    public static final int TAB_TYPE_RECUIT = 3;
    public static final int TAB_TYPE_REDERS = 2;


    /**
     * 上传设备信息
     */
    public static final String UPLOAD_MOBILE_INFO_CODE = "UPLOAD_MOBILE_INFO";
    public static final String UPLOAD_MOBILE_INFO_CODE_VER = APP_VER;


    /**
     * 获取城市列表
     */
    public static final String GET_CITY_LIST_CODE = "GET_CITY_LIST";
    public static final String GET_CITY_LIST_CODE_VER = APP_VER;


    /**
     * 用户注册
     */
    public static final String USER_REGISTER_CODE = "USER_REGISTER";
    public static final String USER_REGISTER_CODE_VER = APP_VER;


    /**
     * 获取验证码
     */
    public static final String GET_VERIFICAT_CODE = "GET_VERIFICAT_CODE";
    public static final String GET_VERIFICAT_CODE_VER = APP_VER;


    /**
     * 获取关键字列表
     */
    public static final String GET_KEYWORD_LIST_CODE = "GET_KEY_WORD_LIST";
    /**
     * The value GET_KEY_WORD_LIST has an underscore that the constant name lacks, so a search for
     * the wire code must use the value.
     */
    public static final String GET_KEYWORD_LIST_CODE_VER = APP_VER;


    /**
     * 获取随机关键字
     */
    public static final String RANDOM_KEY_CODE = "RANDOM_KEY_WORD";
    /**
     * The value RANDOM_KEY_WORD differs from the constant name RANDOM_KEY_CODE.
     */
    public static final String RANDOM_KEY_CODE_VER = APP_VER;


    /**
     * 获取定阅次数最多的关键字
     */
    public static final String RANK_SUB_COUNT_KEY_WORD_CODE = "RANK_SUB_COUNT_KEY_WORD";
    public static final String RANK_SUB_COUNT_KEY_WORD_CODE_VER = APP_VER;


    /**
     * 最新关键字
     */
    public static final String ORDER_KEY_WORD_BY_TIME_CODE = "ORDER_KEY_WORD_BY_TIME";
    /**
     * This version constant drops the _CODE part that the other _VER names carry.
     */
    public static final String ORDER_KEY_WORD_BY_TIME_VER = APP_VER;


    /**
     * 用户登录
     */
    public static final String USER_LOGIN_CODE = "USER_LOGIN";
    public static final String USER_LOGIN_CODE_VER = APP_VER;


    /**
     * 定阅关键字
     */
    public static final String SUB_KEY_WORD_CODE = "SUB_KEY_WORD";
    public static final String SUB_KEY_WORD_CODE_VER = APP_VER;


    /**
     * 取消定阅关键字
     */
    public static final String UN_SUB_KEY_WORD_CODE = "UN_SUB_KEY_WORD";
    public static final String UN_SUB_KEY_WORD_CODE_VER = APP_VER;


    /**
     * 获取当前登录用户定阅关键字
     */
    public static final String GET_MY_SUB_KEY_WORD_LIST_CODE = "GET_MY_SUB_KEY_WORD_LIST";
    public static final String GET_MY_SUB_KEY_WORD_LIST_CODE_VER = APP_VER;


    /**
     * 获取用户定阅关键字的文章列表
     */
    public static final String GET_USERKEYWORD_ARTICLE_LIST_CODE = "GET_USERKEYWORD_ARTICLE_LIST";
    public static final String GET_USERKEYWORD_ARTICLE_LIST_CODE_VER = APP_VER;


    /**
     * 获取文章列表
     */
    public static final String GET_ARTICLE_LIST_CODE = "GET_ARTICLE_LIST";
    public static final String GET_ARTICLE_LIST_CODE_VER = APP_VER;


    /**
     * 获取文章详情
     */
    public static final String GET_ARTICLE_DETAIL_CODE = "GET_ARTICLE_DETAIL";
    public static final String GET_ARTICLE_DETAIL_CODE_VER = APP_VER;


    /**
     * 收藏文章
     */
    public static final String COLLECTION_ARTICLE_CODE = "COLLECTION_ARTICLE";
    public static final String COLLECTION_ARTICLE_CODE_VER = APP_VER;


    /**
     * 取消收藏
     */
    public static final String UN_COLLECTION_ARTICLE_CODE = "UN_COLLECTION_ARTICLE";
    public static final String UN_COLLECTION_ARTICLE_CODE_VER = APP_VER;


    /**
     * 获取我的收藏文章列表
     */
    public static final String GET_COLLECTION_ARTICLE_CODE = "GET_MY_COLLECTION_ARTICLE";
    /**
     * The value GET_MY_COLLECTION_ARTICLE carries a MY that the constant name omits.
     */
    public static final String GET_COLLECTION_ARTICLE_CODE_VER = APP_VER;


    /**
     * 获取用户推文列表
     */
    public static final String GET_USER_PUSH_ARTICLE_CODE = "GET_USER_PUSH_ARTICLE";
    public static final String GET_USER_PUSH_ARTICLE_CODE_VER = APP_VER;


    /**
     * 修改登录密码
     */
    public static final String USER_UPDATE_PASSWORD_CODE = "USER_UPDATE_PASSWORD";
    public static final String USER_UPDATE_PASSWORD_CODE_VER = APP_VER;


    /**
     * 忘记登录密码
     */
    public static final String USER_FORGET_PASSWORD_CODE = "USER_FORGET_PASSWORD";
    public static final String USER_FORGET_PASSWORD_CODE_VER = APP_VER;
}
