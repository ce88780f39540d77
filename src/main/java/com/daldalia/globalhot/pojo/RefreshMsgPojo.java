package com.daldalia.globalhot.pojo;

/**
 * EventBus event: the login changed, so the news feed may reload.
 */
public class RefreshMsgPojo {
}
