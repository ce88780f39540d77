/*
 * Base for fragments that keep one view for their whole life. onCreateView inflates only the first
 * time and otherwise detaches the kept view from its old parent so it can be added again.
 * onViewCreated guards the one-time setup with a flag.
 */
package com.daldalia.globalhot.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates setLayout() into mLayout and calls createTask() once, when the view first exists. The
 * same mLayout is handed back if the view is created again, so createTask (which may register on
 * the event bus) runs once per instance.
 */
public abstract class BaseFragment extends Fragment {
    protected View mLayout;
    /**
     * Held per instance, so a new fragment instance, such as one restored by the system, runs
     * createTask again.
     */
    private boolean mIsTaskCreated;

    protected abstract int setLayout();

    protected abstract void createTask();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false: the container only supplies layout params, and the
        // fragment manager adds the view itself.
        if (mLayout == null) {
            mLayout = inflater.inflate(setLayout(), container, false);
        } else if (mLayout.getParent() != null) {
            ((ViewGroup) mLayout.getParent()).removeView(mLayout);
        }
        return mLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mIsTaskCreated) {
            mIsTaskCreated = true;
            createTask();
        }
    }
}
