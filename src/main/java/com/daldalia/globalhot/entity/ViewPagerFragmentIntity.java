/*
 * Pairs a fragment class with its argument Bundle; the constructor stores both as given, and the
 * setters replace them afterwards.
 */
package com.daldalia.globalhot.entity;

import android.os.Bundle;

/**
 * One page of ViewPagerFragmentAdapter: the fragment class and the arguments it is built with
 * (null when it needs none).
 */
public class ViewPagerFragmentIntity {

    /**
     * Class<?> accepts any class; nothing here checks that it is a fragment.
     */
    private Class<?> clazz;
    private Bundle bundle;

    public ViewPagerFragmentIntity(Class<?> clazz, Bundle bundle) {
        this.clazz = clazz;
        this.bundle = bundle;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
