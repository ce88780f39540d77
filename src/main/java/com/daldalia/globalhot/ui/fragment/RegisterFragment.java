/*
 * Collects email, nickname, password and its confirmation, checks them in a fixed order that stops
 * at the first failure with a toast, and then sends the registration through
 * HttpMethods.member_login. A response code of "1" closes the host activity and shows the server's
 * message; any other code only shows the message and leaves the form filled in.
 */
package com.daldalia.globalhot.ui.fragment;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.LoginEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.TelephoneUtils;

/**
 * 注册
 */

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_email;
    private AppCompatEditText et_nickname, et_password, et_confirmpsd;

    public static RegisterFragment start() {
        return new RegisterFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_register;
    }

    @Override
    protected void createTask() {
        initUI();
    }

    private void initUI() {
        et_email = (AppCompatEditText) mLayout.findViewById(R.id.et_email);
        et_nickname = (AppCompatEditText) mLayout.findViewById(R.id.et_nickname);
        et_password = (AppCompatEditText) mLayout.findViewById(R.id.et_password);
        et_confirmpsd = (AppCompatEditText) mLayout.findViewById(R.id.et_confirmpsd);
        // The button is kept as a local because only its click listener is needed after setup.
        AppCompatButton btn_register = (AppCompatButton) mLayout.findViewById(R.id.btn_register);

        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the register button is handled; any other view id falls through to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_register:
                register();
                break;

            default:
                break;
        }
    }

    /**
     * Checks run as email present, email format, nickname, password present, password length,
     * confirmation present, passwords equal, then network, so a three-letter password is reported
     * before an empty confirmation is.
     */
    private void register() {
        //获取输入框的内容
        String email = CommUtils.etToString(et_email);
        String nickname = CommUtils.etToString(et_nickname);
        String password = CommUtils.etToString(et_password);
        String confirmpsd = CommUtils.etToString(et_confirmpsd);

        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getActivity(), R.string.register_et_email_hint_length_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TelephoneUtils.isEmail(email)) {
            Toast.makeText(getActivity(), "邮箱格式错误，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(getActivity(), "请输入昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The minimum is six characters: "12345" is rejected, "123456" passes.
        if (password.length() < 6) {
            Toast.makeText(getActivity(), "密码长度必须大于或等于6位", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(confirmpsd)) {
            Toast.makeText(getActivity(), "请再次输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The match is an exact, case-sensitive String.equals, so "Abc123" and "abc123" are
        // rejected.
        if (!password.equals(confirmpsd)) {
            Toast.makeText(getActivity(), "您输入的两次密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }

        // The network is checked after the inputs, so input errors are still reported while
        // offline.
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        SubscriberOnNextListener subscriber = new SubscriberOnNextListener<LoginEntity>() {
            @Override
            public void onNext(LoginEntity entity) {
                if (entity.getCode().equals("1")) {
                    // The toast after finish still uses getActivity, so the message shows as the
                    // screen closes.
                    getActivity().finish();

                    Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_LONG).show();
                } else {
                    //注册失败时提示错误信息
                    Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        //注册与登录共用接口，类型 0 为注册
        HttpMethods.getInstance()
                .member_login(
                        new ProgressSubscriber<>(subscriber, getActivity()),
                        0, email, password, nickname);
    }

}
