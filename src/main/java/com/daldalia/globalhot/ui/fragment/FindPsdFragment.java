/*
 * Runs the forgotten-password screen: the user enters an email, requests a code, then submits the
 * code with a new password twice. A code click in onClick goes to getCode, which checks the email
 * and network, starts a 60-second countdown on the label and calls asynctaskGetCode. On success
 * that callback stores the returned code in emailCode. A submit click goes to submit, which checks
 * the entered code against emailCode before sending email, password and code. The shared Timer
 * drives the countdown and is cancelled in onDestroy.
 */
package com.daldalia.globalhot.ui.fragment;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.EmailCodeEntity;
import com.daldalia.globalhot.entity.ForgetPwdEntity;
import com.daldalia.globalhot.http.HttpMethods;
import com.daldalia.globalhot.http.subscribers.ProgressSubscriber;
import com.daldalia.globalhot.http.subscribers.SubscriberOnNextListener;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.TelephoneUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 */

public class FindPsdFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_email;
    private AppCompatEditText et_authcode,//验证码
            et_password,//新密码
            et_confirmpsd;//确认密码
    private TextView tv_getcode;

    /**
     * Seconds left on the resend countdown; set back to 60 before each countdown is scheduled and
     * decremented once per tick on the UI thread.
     */
    private int time = 60;
    /**
     * One Timer shared by every countdown; its background thread fires the ticks, and onDestroy
     * cancels it.
     */
    private Timer timer = new Timer();
    /**
     * Code from the last successful code request, kept as a string; it stays null until one
     * arrives, and since a non-empty entry never equals null, submit rejects every code until
     * then.
     */
    private String emailCode;

    public static FindPsdFragment start() {
        return new FindPsdFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_find_psd;
    }

    @Override
    protected void createTask() {
        initUI();
    }

    private void initUI() {
        // The email view is cast to AppCompatEditText, so the layout must declare it as that type
        // or the cast throws.
        et_email = (AppCompatEditText) mLayout.findViewById(R.id.et_email);
        tv_getcode = (TextView) mLayout.findViewById(R.id.tv_getcode);
        et_authcode = (AppCompatEditText) mLayout.findViewById(R.id.et_authcode);
        et_password = (AppCompatEditText) mLayout.findViewById(R.id.et_password);
        et_confirmpsd = (AppCompatEditText) mLayout.findViewById(R.id.et_confirmpsd);
        AppCompatButton btn_submit = (AppCompatButton) mLayout.findViewById(R.id.btn_submit);

        // Both clickable views share this fragment as listener, and onClick tells them apart by
        // view id.
        tv_getcode.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                getCode();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 确定提交
     */
    private void submit() {
        // Checks run in a fixed order and stop at the first failure with one toast: email present
        // and well-formed, code present and matching, password at least 6 characters, confirmation
        // present and equal, network up. For example, a 5-character password stops at the length
        // check even when the confirmation also differs.
        final String email = CommUtils.etToString(et_email);
        String authcode = CommUtils.etToString(et_authcode);
        String password = CommUtils.etToString(et_password);
        String confirmpsd = CommUtils.etToString(et_confirmpsd);

        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getActivity(), R.string.register_et_email_hint_length_null,
                    Toast.LENGTH_SHORT).show();
        } else if (!TelephoneUtils.isEmail(email)) {
            Toast.makeText(getActivity(), "邮箱格式错误，请重新输入",
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(authcode)) {
            Toast.makeText(getActivity(), "请输入验证码",
                    Toast.LENGTH_SHORT).show();
        } else if (!authcode.equals(emailCode)) {
            Toast.makeText(getActivity(), "您输入的验证码有误，请重新输入",
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), "请输入新密码",
                    Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(getActivity(), "密码长度必须大于或等于6位",
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(confirmpsd)) {
            Toast.makeText(getActivity(), "请再次输入密码",
                    Toast.LENGTH_SHORT).show();
        } else if (!password.equals(confirmpsd)) {
            Toast.makeText(getActivity(), "您输入的两次密码不一致，请重新输入",
                    Toast.LENGTH_SHORT).show();
        } else if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_SHORT).show();
        } else {
            SubscriberOnNextListener subscriber = new SubscriberOnNextListener<ForgetPwdEntity>() {
                @Override
                public void onNext(ForgetPwdEntity forgetPwdEntity) {
                    // The response code is a string here, and "1" marks success; the activity is
                    // finished and the server message shown, otherwise only the message is shown.
                    if (forgetPwdEntity.getCode().equals("1")) {
                        getActivity().finish();
                        Toast.makeText(getActivity(), forgetPwdEntity.getMsg(),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), forgetPwdEntity.getMsg(),
                                Toast.LENGTH_LONG).show();
                    }
                }
            };

            // Only reached after every check passes; the request carries the email, the new
            // password and the entered code.
            HttpMethods.getInstance().member_wjmm(new ProgressSubscriber<>(subscriber, getActivity()),
                    email, password, authcode);

        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Validates the email and network before any request or countdown starts, so an invalid
        // email leaves the label enabled.
        final String email = CommUtils.etToString(et_email);

        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getActivity(), R.string.register_et_email_hint_length_null,
                    Toast.LENGTH_SHORT).show();
        } else if (!TelephoneUtils.isEmail(email)) {
            Toast.makeText(getActivity(), "邮箱格式错误，请重新输入",
                    Toast.LENGTH_SHORT).show();
        } else if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_SHORT).show();
        } else {
            // The countdown starts before the request is sent, so the label is disabled even if
            // the request later fails.
            changgeBtnState();//修改按钮显示状态

            asynctaskGetCode(email);
        }
    }

    /**
     * 获取验证码
     */
    private void asynctaskGetCode(String email) {
        // Checks the network again because this method takes the email as a parameter and does not
        // assume the caller checked.
        if (!TelephoneUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_empty, Toast.LENGTH_SHORT).show();
        } else {
            SubscriberOnNextListener subscriber = new SubscriberOnNextListener<EmailCodeEntity>() {
                @Override
                public void onNext(EmailCodeEntity emailCodeEntity) {
                    if (emailCodeEntity.getCode().equals("1")) {
                        // The returned code is converted with String.valueOf, so submit compares
                        // the user's text against the code's string form.
                        emailCode = String.valueOf(emailCodeEntity.getYzm());
                        Toast.makeText(getActivity(),
                                emailCodeEntity.getMsg(),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), emailCodeEntity.getMsg(),
                                Toast.LENGTH_LONG).show();
                    }
                }
            };
            HttpMethods.getInstance().member_email(new ProgressSubscriber<>(subscriber, getActivity()),
                    email);
        }
    }

    /**
     * 衰减变换
     */
    private void changgeBtnState() {
        // Each tick runs on the Timer thread and hands its work to the UI thread, because the
        // label may only be changed there.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Worked trace: time is 60 when scheduled; the first tick at 0s shows 59,
                        // the tick at 59s shows 0, and the tick at 60s makes it -1, which resets
                        // the label.
                        time--;
                        //显示倒计时
                        tv_getcode.setText("(" + time + ")秒后再次获取");

                        // The label is disabled on the first tick, which blocks further code
                        // clicks and so stops a second countdown from being scheduled while one
                        // runs.
                        if (tv_getcode.isEnabled())
                            tv_getcode.setEnabled(false);

                        // Reached on the 61st tick; the label text and enabled state are restored
                        // in the same tick, so the -1 is never visible.
                        if (time < 0) {
                            tv_getcode.setText(R.string.get_code);//重置

                            if (!tv_getcode.isEnabled())
                                tv_getcode.setEnabled(true);

                            // Runnable has no cancel, so this calls the enclosing
                            // TimerTask.cancel, which stops only this task and leaves the Timer
                            // for later countdowns.
                            cancel();
                        }
                    }
                });
            }
        };
        // Reset before scheduling so a new countdown always starts from 60 whatever an earlier one
        // left behind.
        time = 60;
        // Delay 0 runs the first tick at once, then one every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void onDestroy() {
        try {
            // Cancelling the Timer stops any running countdown, whose ticks would otherwise keep
            // calling getActivity after the fragment is gone.
            if (timer != null) timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
