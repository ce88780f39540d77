/*
 * Builds the profile tab. It pads the top bar below the status bar, shows the nickname stored in
 * ConfigPreferences, and sends taps on four rows to their activities through one click handler.
 * The comment row opens MyCommentActivity, rel_dy opens MyDyActivity, the collect row opens
 * MyCollectActivity, and the settings row opens SettingActivity.
 */
package com.daldalia.globalhot.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.ui.activity.MyCollectActivity;
import com.daldalia.globalhot.ui.activity.MyCommentActivity;
import com.daldalia.globalhot.ui.activity.MyDyActivity;
import com.daldalia.globalhot.ui.activity.SettingActivity;
import com.daldalia.globalhot.utils.ScreenUtils;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;

public class IndexMyFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int setLayout() {
        return R.layout.fragment_index_my;
    }

    @Override
    protected void createTask() {
        initUI();
    }

    private void initUI() {
        RelativeLayout rel_top = (RelativeLayout) mLayout.findViewById(R.id.rel_top);
        rel_top.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        RelativeLayout relSetting = (RelativeLayout) mLayout.findViewById(R.id.rel_setting);
        TextView tv_login_nickname = (TextView) mLayout.findViewById(R.id.tv_login_nickname);
        RelativeLayout rel_collect = (RelativeLayout) mLayout.findViewById(R.id.rel_collect);
        RelativeLayout rel_dy = (RelativeLayout) mLayout.findViewById(R.id.rel_dy);
        RelativeLayout rel_comment = (RelativeLayout) mLayout.findViewById(R.id.rel_comment);
        // The nickname is read once here, and nothing else in this class updates the text.
        tv_login_nickname.setText(ConfigPreferences.getInstance(getActivity()).getNickname());
        relSetting.setOnClickListener(this);
        rel_collect.setOnClickListener(this);
        rel_dy.setOnClickListener(this);
        rel_comment.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id other than the four rows registered in initUI does nothing.
        switch (view.getId()) {
            case R.id.rel_comment:
                MyCommentActivity.start(getActivity());
                break;
            case R.id.rel_dy:
                MyDyActivity.start(getActivity());
                break;
            case R.id.rel_collect:
                MyCollectActivity.start(getActivity());
                break;
            case R.id.rel_setting:
                SettingActivity.start(getActivity());
                break;
        }
    }
}
