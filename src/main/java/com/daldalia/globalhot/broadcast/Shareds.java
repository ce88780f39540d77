/*
 * Holds shared string constants in one class: two dotted action names, LOGIN_ACTION and
 * CITY_ACTION, and short lowercase names for the other keys.
 */
package com.daldalia.globalhot.broadcast;

public class Shareds {

    public static final String LOGIN_ACTION = "cn.footfast.LOGIN";
    public static final String USER_INFO = "user_info";
    public static final String GET_DEVICE = "get_device";
    public static final String OFF_SET_INFO = "off_set_info";
    public static final String IS_CLOSE = "is_close";
    public static final String SAVE_MY_CITY = "save_my_city";
    public static final String SAVE_MY_IMSI = "save_my_imsi";
    /**
     * The start and end hour and minute keys are separate from START_TIME_STR and END_TIME_STR,
     * and nothing here links a value stored under one to the other.
     */
    public static final String START_MIN = "start_min";
    public static final String START_HOUR = "start_hour";
    public static final String END_MIN = "end_min";
    public static final String END_HOUR = "end_hour";
    public static final String END_TIME_STR = "end_time_str";
    public static final String START_TIME_STR = "start_time_str";
    public static final String CITY_ACTION = "cn.footfast.city";

    public static final String IS_FIRST_IN = "is_first_in";
    public static final String IS_FIRST_COLLECT = "is_first_collect";
    public static final String IS_FIRST_SUBSCRIBE = "is_first_subscribe";

    public static final String APP_VERSION = "app_version";

}
