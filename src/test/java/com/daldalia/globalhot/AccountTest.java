/*
 * Screens are reached the way the app starts them: a static start(...) queues an intent, and
 * next(...) takes that intent, checks its target class and builds the activity from it. Forms are
 * filled by typing into EditTexts and clicking their button. waitFor then runs the main looper
 * until the asynchronous server reply has had a visible effect, such as the screen finishing or a
 * toast appearing. Expected server wording and data come from backendGet or from the backend
 * itself, so the assertions do not fix that text.
 */
package com.daldalia.globalhot;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.daldalia.globalhot.entity.ForgetPwdEntity;
import com.daldalia.globalhot.entity.LoginEntity;
import com.daldalia.globalhot.helper.LoginHelper;
import com.daldalia.globalhot.ui.activity.FindPsdActivity;
import com.daldalia.globalhot.ui.activity.LoginActivity;
import com.daldalia.globalhot.ui.activity.MainActivity;
import com.daldalia.globalhot.ui.activity.MyCollectActivity;
import com.daldalia.globalhot.ui.activity.MyCommentActivity;
import com.daldalia.globalhot.ui.activity.MyDyActivity;
import com.daldalia.globalhot.ui.activity.SettingActivity;
import com.daldalia.globalhot.ui.fragment.LoginFragment;
import com.daldalia.globalhot.ui.fragment.RegisterFragment;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, forgot password, the 我的 tab and logout. */
public class AccountTest extends BackendTest {

    /**
     * This is the non-Activity context used for start(...) calls and for ConfigPreferences
     * lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Builds the activity that the last start(...) asked for. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // With no source activity, the intent was started from the application context, so the
        // application's shadow holds it. getNextStartedActivity also removes the intent from the
        // queue.
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        // The target is checked before building, so a wrong screen fails here rather than inside
        // setup().
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its views and fragments
        // exist when it returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private LoginActivity openLogin(boolean intentMain) {
        // The register test passes true and later expects MainActivity to be started once the
        // login screen finishes.
        LoginActivity.start(app, intentMain);
        return next(null, LoginActivity.class);
    }

    private static Fragment page(FragmentActivity activity, Class<?> type) {
        // Both LoginFragment and RegisterFragment are found this way, so both are expected to be
        // held by the manager after setup.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Failing with the class name is clearer than returning null and getting a
        // NullPointerException later.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Types the texts into the fields of the view and taps the button. */
    private static void fill(Fragment f, int button, int[] fields, String... texts) {
        // fields and texts pair by index, so texts needs at least fields.length entries.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) f.getView().findViewById(fields[i])).setText(texts[i]);
        }
        // The click comes after every setText, so the button's handler reads the complete form.
        f.getView().findViewById(button).performClick();
    }

    private void login(LoginActivity activity, String email, String password) {
        fill(page(activity, LoginFragment.class), R.id.btn_login, new int[]{R.id.et_loginname, R.id.et_password},
                email, password);
    }

    /**
     * Login and register screens finish themselves once the server accepts the request, and this
     * waits for that.
     */
    private static void waitFinishing(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void registerThenLoginShowsNicknameOnMy() throws Exception {
        LoginActivity register = openLogin(true);
        // The register form takes email, nickname, password and a matching confirmation.
        fill(page(register, RegisterFragment.class), R.id.btn_register,
                new int[]{R.id.et_email, R.id.et_nickname, R.id.et_password, R.id.et_confirmpsd},
                "dave@example.com", "大卫", "abc123", "abc123");
        // The register screen finishing is taken as the server having created the account.
        waitFinishing(register);

        LoginActivity login = openLogin(true);
        login(login, "dave@example.com", "abc123");
        waitFinishing(login);
        // A login opened with intentMain true starts MainActivity as it finishes, and the 我的 tab
        // shows the nickname given at registration.
        MainActivity main = next(login, MainActivity.class);
        assertEquals("大卫", ((TextView) main.findViewById(R.id.tv_login_nickname)).getText().toString());
    }

    @Test
    public void loginChecksFieldsAndShowsServerMessage() throws Exception {
        LoginActivity activity = openLogin(false);
        // An empty password is rejected before any request is made: the toast appears and no
        // progress dialog was ever created.
        login(activity, "alice@example.com", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        login(activity, "alice@example.com", "wrong1");
        // The same login call is made directly against the backend, so its message is compared
        // rather than fixed text.
        String msg = backendGet("member_login.php?type=400&loginname=alice@example.com&password=wrong1",
                LoginEntity.class).getMsg();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The progress dialog shown for the request closes when the reply arrives, and
                // only then is the toast compared.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        // A rejected login leaves the screen open and the stored login state false.
        assertFalse(activity.isFinishing());
        assertFalse(ConfigPreferences.getInstance(app).getLoginState());
    }

    @Test
    public void forgotPasswordSetsNewPassword() throws Exception {
        LoginActivity login = openLogin(false);
        page(login, LoginFragment.class).getView().findViewById(R.id.tv_forget_pwd).performClick();
        FindPsdActivity find = next(login, FindPsdActivity.class);
        // The forgot-password form lives in the fl_content fragment of FindPsdActivity.
        final Fragment form = find.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        fill(form, R.id.tv_getcode, new int[]{R.id.et_email}, "bob@example.com");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both a toast and a disabled get-code button are required before the code is
                // treated as sent.
                return ShadowToast.getTextOfLatestToast() != null && !form.getView().findViewById(R.id.tv_getcode).isEnabled();
            }
        });
        // the server sets no password without the code that it mailed
        assertEquals("0", backendGet("member_wjmm.php?email=bob@example.com&password=other1", ForgetPwdEntity.class).getCode());
        // backend.mailedCode reads the code the server produced for that address, as the user
        // would read it from the mail.
        fill(form, R.id.btn_submit, new int[]{R.id.et_authcode, R.id.et_password, R.id.et_confirmpsd},
                backend.mailedCode("bob@example.com"), "newpw1", "newpw1");
        waitFinishing(find);

        login = openLogin(false);
        login(login, "bob@example.com", "newpw1");
        waitFinishing(login);
        // The stored nickname comes from the account's seed data, which shows that the login used
        // the reset password.
        assertEquals("小红", ConfigPreferences.getInstance(app).getNickname());
    }

    @Test
    public void myRowsOpenScreensAndLogoutClearsLogin() throws Exception {
        // The user is stored directly through LoginHelper, so MainActivity is built already logged
        // in without using the login screen.
        LoginHelper.login(app, "1", "小明", "alice@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rows and screens pair by index.
        int[] rows = {R.id.rel_comment, R.id.rel_dy, R.id.rel_collect, R.id.rel_setting};
        Class<?>[] screens = {MyCommentActivity.class, MyDyActivity.class, MyCollectActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // peekNextStartedActivity leaves the intent queued.
            assertEquals(screens[i].getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
            // Each earlier intent is taken off so the next peek sees the newer start. The last one
            // stays queued for next(main, ...) to build SettingActivity.
            if (i < rows.length - 1) {
                shadowOf(main).getNextStartedActivity();
            }
        }
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.rel_clear).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // Logout finishes the settings screen, clears the login flag and resets the stored user id
        // to an empty string.
        setting.findViewById(R.id.btn_logout).performClick();
        assertTrue(setting.isFinishing());
        assertFalse(ConfigPreferences.getInstance(app).getLoginState());
        assertEquals("", ConfigPreferences.getInstance(app).getUserId());
    }
}
