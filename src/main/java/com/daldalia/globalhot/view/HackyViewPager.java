/*
 * Extends ViewPager so that an IllegalArgumentException thrown while intercepting or handling a
 * touch event is swallowed, and the event is reported as unhandled instead.
 */
package com.daldalia.globalhot.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos: PhotoView's multi-touch can make ViewPager throw
 * IllegalArgumentException (pointerIndex out of range), which is caught here.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False means the pager does not intercept, so the event goes on to the child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event is reported as not consumed, and the pager does nothing further with it.
            return false;
        }
    }
}
