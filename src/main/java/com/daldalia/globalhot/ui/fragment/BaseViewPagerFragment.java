/*
 * Builds its tab pages once. On the first onViewCreated, a ViewPagerFragmentAdapter on the child
 * fragment manager is filled by addPageToAdapter and bound to the pager and tab strip.
 * BaseFragment's one-time createTask then runs.
 */
package com.daldalia.globalhot.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.adapter.ViewPagerFragmentAdapter;

/**
 * Tabs over a ViewPager. Subclasses fill mAdapter in addPageToAdapter().
 */
public abstract class BaseViewPagerFragment extends BaseFragment {
    protected ViewPagerFragmentAdapter mAdapter;

    protected abstract void addPageToAdapter();

    @Override
    protected int setLayout() {
        return R.layout.fragment_base_viewpager;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // mAdapter survives view re-creation, and the kept mLayout still holds the bound pager, so
        // the setup is skipped after the first time.
        if (mAdapter == null) {
            TabLayout tabLayout = (TabLayout) mLayout.findViewById(R.id.tabLayout);
            ViewPager viewPager = (ViewPager) mLayout.findViewById(R.id.viewPager);
            // Uses the child fragment manager, so the pages belong to this fragment rather than to
            // the activity.
            mAdapter = new ViewPagerFragmentAdapter(getActivity(), getChildFragmentManager());
            addPageToAdapter();
            viewPager.setAdapter(mAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }
        // Runs after the setup, so createTask already sees a filled mAdapter.
        super.onViewCreated(view, savedInstanceState);
    }
}
