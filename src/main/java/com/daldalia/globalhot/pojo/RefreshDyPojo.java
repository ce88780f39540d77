package com.daldalia.globalhot.pojo;

/**
 * EventBus event: the user's subscriptions (or the login) changed, so screens showing subscribe
 * states reload.
 */
public class RefreshDyPojo {
}
