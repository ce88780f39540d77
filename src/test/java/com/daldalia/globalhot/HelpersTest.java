/*
 * Exercises the app's utility classes against the local backend that BackendTest serves on
 * backend.port(). It covers OkHttpUtils sync and async GET and POST, SignUtil request signing,
 * CodeUtil URL encoding and MD5, the DeviceUtil preference round-trip, AlipayHelper order storage,
 * ThreadUtils task ordering and the UmengStaHelper lifecycle calls. Expected values come from
 * plain JDK code, a raw URL read and a local HMAC-SHA1, so each result is checked against
 * something other than the code under test.
 */
package com.daldalia.globalhot;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.daldalia.globalhot.helper.AlipayHelper;
import com.daldalia.globalhot.helper.UmengStaHelper;
import com.daldalia.globalhot.ui.activity.SettingActivity;
import com.daldalia.globalhot.utils.CodeUtil;
import com.daldalia.globalhot.utils.DeviceBean;
import com.daldalia.globalhot.utils.DeviceUtil;
import com.daldalia.globalhot.utils.SignUtil;
import com.daldalia.globalhot.utils.ThreadUtils;
import com.daldalia.globalhot.utils.okhttp.OkHttpUtils;
import com.daldalia.globalhot.utils.okhttp.Platform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HelpersTest extends BackendTest {

    @Test
    public void okHttpUtilsGetAndPostSyncAndAsync() throws Exception {
        final String news = "http://127.0.0.1:" + backend.port() + "/yyss/json/news.php?uid=&page=1";
        // A path the backend has no page for, used to get a non-2xx reply.
        final String missing = "http://127.0.0.1:" + backend.port() + "/yyss/json/nothing.php";
        // Reads through java.net.URL rather than OkHttpUtils, so the expected body does not depend
        // on the class being checked.
        String expected = read(news);
        // Makes sure the reply is a real feed; without this, the equality checks below could pass
        // on two empty strings.
        assertTrue(expected.contains("\"data\""));
        OkHttpUtils http = OkHttpUtils.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", 1);
        assertEquals(expected, http.getSync(news));
        // The backend gives the same body for the POST with page=1 as for the GET whose query
        // string already carries page=1.
        assertEquals(expected, http.postSync(news, params));
        // The sync calls return "" for a failing reply instead of throwing.
        assertEquals("", http.getSync(missing));
        assertEquals("", http.postSync(missing, params));

        // Synchronized because the callbacks may run on threads other than the test thread.
        final List<String> replies = Collections.synchronizedList(new ArrayList<String>());
        // One count per async request; a failure also counts down, and then shows up as "failed"
        // in replies.
        final CountDownLatch done = new CountDownLatch(2);
        OkHttpUtils.DataCallBack callBack = new OkHttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result, Platform platform) {
                replies.add(result);
                done.countDown();
            }

            @Override
            public void requestFailure(Call call, IOException e, Platform platform) {
                replies.add("failed");
                done.countDown();
            }
        };
        http.getAsync(news, callBack);
        http.postAsync(news, params, callBack);
        // The 15-second bound makes a lost callback fail the test instead of hanging it.
        assertTrue(done.await(15, TimeUnit.SECONDS));
        // Both entries are the same body, so the order in which the two replies arrive does not
        // matter.
        assertEquals(Arrays.asList(expected, expected), replies);

        // a non-2xx reply calls back the failure
        replies.clear();
        http.getAsync(missing, callBack);
        http.postAsync(missing, params, callBack);
        // The latch has already reached zero and cannot be reused, so this phase polls the list
        // size through the inherited waitFor instead.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return replies.size() == 2;
            }
        });
        assertEquals(Arrays.asList("failed", "failed"), replies);
    }

    /**
     * Copies the stream into a buffer 4096 bytes at a time until read reports no more data, then
     * decodes it as UTF-8; the finally block closes the stream even when reading fails.
     */
    private static String read(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    @Test
    public void signAndCodeUtils() throws Exception {
        JSONObject json = new JSONObject(SignUtil.getParameters(RuntimeEnvironment.getApplication(), "101", "2", "data"));
        assertEquals("101", json.getString("api_code"));
        assertEquals("2", json.getString("api_ver"));
        assertEquals("data", json.getString("app_data"));
        // Only api_code, app_type and app_ver go into the signed string, as key+value pairs with
        // no separators; api_ver and app_data are left out, so changing them does not change the
        // sign.
        assertEquals(hmacSha1("api_code101app_type1app_ver1.0"), json.getString("sign"));

        Map<String, String> post = new LinkedHashMap<String, String>();
        post.put("a", "1");
        post.put("b", "x y");
        // Pairs are joined with & in the map's insertion order, values are not URL-encoded (the
        // space stays), and the sign covers the same pairs concatenated as "a1bx y".
        assertEquals("a=1&b=x y&sign=" + hmacSha1("a1bx y"), SignUtil.signPostParameters(post));

        String text = "全球 热点&a=1";
        // Form encoding over UTF-8: each byte of the Chinese text becomes %XX, the space becomes
        // +, & becomes %26 and = becomes %3D.
        assertEquals("%E5%85%A8%E7%90%83+%E7%83%AD%E7%82%B9%26a%3D1", CodeUtil.urlEncode(text));
        assertEquals(text, CodeUtil.urlDecode(CodeUtil.urlEncode(text)));
        // Encoding the already-encoded text again turns every % into %25 and the + into %2B.
        assertEquals("%25E5%2585%25A8%25E7%2590%2583%2B%25E7%2583%25AD%25E7%2582%25B9%2526a%253D1",
                CodeUtil.twoTimesEncode(text));
        assertEquals(text, CodeUtil.twoTimesDecode(CodeUtil.twoTimesEncode(text)));
        assertEquals("", CodeUtil.urlDecode(""));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", CodeUtil.md5("abc"));
        // Empty input yields null rather than the digest of an empty string.
        assertNull(CodeUtil.md5(""));
        // md5 returns uppercase hex; 900150983CD24FB0D6963F7D28E17F72 is the well-known MD5 of
        // "abc".
        assertTrue(CodeUtil.checkValue("abc", "900150983CD24FB0D6963F7D28E17F72"));
        // checkValue compares case-sensitively, so the same digest in lowercase is rejected.
        assertFalse(CodeUtil.checkValue("abc", "900150983cd24fb0d6963f7d28e17f72"));
    }

    /**
     * HMAC-SHA1 with the key that these assertions show SignUtil uses, returned as lowercase hex.
     * "%02x" keeps leading zeros and prints negative bytes as two digits, for example -1 becomes
     * "ff".
     */
    private static String hmacSha1(String value) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("abcdefghijklmn".getBytes("UTF-8"), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(value.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void deviceInfoSavedInPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh application has nothing stored, so the getter returns null until
        // savePhoneDeviceInfo has run.
        assertNull(DeviceUtil.getPhoneDeviceInfo(app));
        DeviceUtil.savePhoneDeviceInfo(app);
        DeviceBean device = DeviceUtil.getPhoneDeviceInfo(app);
        assertEquals(Build.MODEL, device.getDev_name());
        assertEquals(Build.VERSION.RELEASE, device.getDev_ver());
    }

    @Test
    public void alipayOrdersThreadsAndUmeng() throws Exception {
        AlipayHelper orders = AlipayHelper.getInstance();
        assertEquals("", orders.get());
        orders.save("20170101001");
        // Saving the same order number twice leaves a single value, not a repeated or joined one.
        orders.save("20170101001");
        assertEquals("20170101001", orders.get());

        // execute runs tasks one after another in order, even when earlier ones take longer
        final List<Integer> ran = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(4);
        for (int i = 0; i < 4; i++) {
            final int n = i;
            // Task n sleeps 40 - 10n ms: task 0 sleeps 40 ms and task 3 sleeps 10 ms. Run in
            // parallel they would finish 3,2,1,0, so getting 0,1,2,3 shows that the tasks run one
            // at a time.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(40 - n * 10);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    ran.add(n);
                    done.countDown();
                }
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(0, 1, 2, 3), ran);

        // SettingActivity only supplies a real, fully set-up Activity; the two calls pass as long
        // as they do not throw.
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UmengStaHelper.onResume(activity);
        UmengStaHelper.onPause(activity);
    }
}
