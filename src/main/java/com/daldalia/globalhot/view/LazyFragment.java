/*
 * One FrameLayout root is kept across view recreations and returned from every onCreateView. init
 * runs the subclass hook at most once, from whichever comes first: onCreateView with the hint
 * already true, or setUserVisibleHint(true) after the root exists. setContentView depends on the
 * inflater saved in onCreateView, so it must be called after it, typically from onCreateViewLazy.
 */
package com.daldalia.globalhot.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fragment that builds its real view only when its page is first shown. Outside a ViewPager the
 * user visible hint stays true, so the view is built at once. Subclasses put their setup in
 * onCreateViewLazy, which runs once per instance.
 */
public class LazyFragment extends Fragment {
    private FrameLayout mRoot;
    private View mContentView;
    private LayoutInflater mInflater;
    private Bundle mSavedInstanceState;
    private boolean mIsInit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mSavedInstanceState = savedInstanceState;
        // The root is created only once, so the content inflated by the hook survives when the
        // fragment's view is destroyed and created again.
        if (mRoot == null) {
            mRoot = new FrameLayout(inflater.getContext());
            mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (mRoot.getParent() != null) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
        if (!mIsInit && getUserVisibleHint()) {
            init();
        }
        return mRoot;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the page becomes visible after its root exists.
        if (isVisibleToUser && !mIsInit && mRoot != null && getActivity() != null) {
            init();
        }
    }

    private void init() {
        // The flag is set before the hook runs, so a visibility change made during the hook cannot
        // start a second init.
        mIsInit = true;
        onCreateViewLazy(mSavedInstanceState);
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        // attachToRoot is false, so mRoot supplies only the layout params; removeAllViews then
        // makes a second call replace the content rather than stack on it.
        mContentView = mInflater.inflate(layoutResID, mRoot, false);
        mRoot.removeAllViews();
        mRoot.addView(mContentView);
    }

    public View findViewById(int id) {
        // Searches only the inflated content, and returns null before setContentView has run.
        return mContentView == null ? null : mContentView.findViewById(id);
    }
}
