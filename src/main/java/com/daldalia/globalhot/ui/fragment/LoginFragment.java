/*
 * Login form that validates the input and sends the name and password to member_login. On a code
 * of "1" it stores the session through LoginHelper, opens MainActivity if the IS_INTENT_MAIN
 * argument allows, and then finishes the host activity. Any other code shows the server's message
 * and leaves the form in place. The flag comes from the bundle built by start and defaults to true
 * when it is absent.
 */
package com.daldalia.globalhot.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.LoginEntity;
import com.daldalia.globalhot.helper.LoginHelper;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.ui.activity.FindPsdActivity;
import com.daldalia.globalhot.ui.activity.MainActivity;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.TelephoneUtils;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private AppCompatEditText et_loginname;
    private AppCompatEditText et_password;
    private AppCompatButton btn_login;
    //是否跳转到主页
    public static String IS_INTENT_MAIN = "IS_INTENT_MAIN";
    private boolean mIsIntentMain;

    /**
     * The flag goes into the arguments bundle rather than a field, so it survives when the
     * framework re-creates the fragment.
     */
    public static LoginFragment start(boolean isIntentMain) {
        LoginFragment f = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_INTENT_MAIN, isIntentMain);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_login;
    }

    @Override
    protected void createTask() {
        initUI();
    }

    private void initUI() {
        // If there are no arguments, or the key is missing, the value is true, which means
        // MainActivity opens after a successful login.
        mIsIntentMain = getArguments() != null ? getArguments().getBoolean(IS_INTENT_MAIN, true) : true;
        et_loginname = (AppCompatEditText) mLayout.findViewById(R.id.et_loginname);
        et_password = (AppCompatEditText) mLayout.findViewById(R.id.et_password);
        TextView tv_forget_pwd = (TextView) mLayout.findViewById(R.id.tv_forget_pwd);
        btn_login = (AppCompatButton) mLayout.findViewById(R.id.btn_login);
        tv_forget_pwd.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forget_pwd:
                FindPsdActivity.start(getActivity());
                break;
        }
    }

    private void login() {
        // Both fields are read before any check. The checks then run in order, and the first one
        // that fails shows its toast and nothing is sent.
        final String loginname = CommUtils.etToString(et_loginname);
        final String password = CommUtils.etToString(et_password);
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(loginname)) {
            Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_SHORT).show();
        } else {
            SubscriberOnNextListener subscriber = new SubscriberOnNextListener<LoginEntity>() {
                @Override
                public void onNext(LoginEntity entity) {
                    // The code is compared as a string, so only the exact text "1" counts as
                    // success.
                    if (entity.getCode().equals("1")) {
                        // The login name the user typed is saved together with the uid and
                        // nickname from the response.
                        LoginHelper.login(getActivity(), entity.getUid(), entity.getNickname(), loginname);
                        if (mIsIntentMain) {
                            MainActivity.start(getActivity());
                        }
                        // The host activity finishes in both cases, so with the flag false the
                        // user goes back to whatever screen opened the login.
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            };
            // The listener is wrapped in a ProgressSubscriber tied to the host activity, and the
            // name and password are passed as typed.
            HttpMethods.getInstance().member_login(new ProgressSubscriber(subscriber, getActivity()), 400, loginname, password, "");
        }
    }


}
