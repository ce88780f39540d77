/*
 * Shows the settings screen and routes taps on three controls: the clear row shows a toast, the
 * update row starts SoftUpdateService.softUpdate, and the logout button runs LogoutHelper.logout
 * and then closes the host activity.
 */
package com.daldalia.globalhot.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.helper.LogoutHelper;
import com.daldalia.globalhot.utils.update.SoftUpdateService;

/**
 * 设置
 */

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    public static SettingFragment start() {
        return new SettingFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void createTask() {
        initUI();
    }

    private void initUI() {
        Button btn_logout = (Button) mLayout.findViewById(R.id.btn_logout);
        RelativeLayout relClear = (RelativeLayout) mLayout.findViewById(R.id.rel_clear);
        RelativeLayout relUpdate = (RelativeLayout) mLayout.findViewById(R.id.rel_update);

        relClear.setOnClickListener(this);
        relUpdate.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no default branch; taps on other ids are ignored.
        switch (v.getId()) {
            case R.id.rel_clear:
                Toast.makeText(getActivity(), "清除成功", Toast.LENGTH_LONG).show();
                break;
            case R.id.rel_update:
                showUpdate();
                break;
            case R.id.btn_logout:
                //清除登陆信息
                LogoutHelper.logout(getActivity());
                // The host activity is closed only after LogoutHelper.logout has returned.
                getActivity().finish();
                break;
        }
    }

    public void showUpdate() {
        // A new Handler bound to the calling thread's looper is handed to softUpdate together with
        // the flag true.
        SoftUpdateService.softUpdate(getActivity(), new Handler(), true);
    }

}
