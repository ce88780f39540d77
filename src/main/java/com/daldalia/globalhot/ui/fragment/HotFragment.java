/*
 * Builds a three-tab pager of HotListFragment pages for the last 7, 30 and 90 days.
 */
package com.daldalia.globalhot.ui.fragment;

import android.os.Bundle;

public class HotFragment extends BaseViewPagerFragment {
    private String DAY_TYPE = "dayType";

    @Override
    protected void addPageToAdapter() {
        mAdapter.addPage("最近7天", HotListFragment.class, getBundle(7));
        mAdapter.addPage("最近30天", HotListFragment.class, getBundle(30));
        mAdapter.addPage("最近90天", HotListFragment.class, getBundle(90));
    }

    @Override
    protected void createTask() {

    }

    /**
     * Each tab gets its day count under the "dayType" key, the same key HotListFragment reads.
     */
    public Bundle getBundle(int dayType) {
        Bundle bundle = new Bundle();
        bundle.putInt(DAY_TYPE, dayType);
        return bundle;
    }


}
