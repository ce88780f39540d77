/*
 * Keeps one process-wide set of order number strings behind a lazily created singleton. save adds
 * a number, and get returns one stored number, or an empty string when none exist.
 */
package com.daldalia.globalhot.helper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 支付宝支付的一些信息对象保存在这里
 */

public class AlipayHelper {

    private static AlipayHelper instance;
    private AlipayHelper() {
        if (orderNums == null) {
            orderNums = new HashSet<>();
        }
    }
    /**
     * A HashSet drops duplicates and keeps no order, so get may return any saved number, not
     * necessarily the most recent. Nothing is ever removed.
     */
    private Set<String> orderNums;

    public static AlipayHelper getInstance(){
        if (instance == null) {
            synchronized (AlipayHelper.class) {
                if (instance == null) {
                    instance = new AlipayHelper();
                }
            }
        }
        return instance;
    }

    public void save(String ordernum){
        orderNums.add(ordernum);
    }


    public String get(){
        Iterator<String> iter = orderNums.iterator();
        if (iter.hasNext()) {
            return iter.next();
        }
        // An empty string, not null, signals that nothing has been saved yet.
        return "";
    }
}
