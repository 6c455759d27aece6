package com.melvolor.leahy.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.LoginBean;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the backend stand-in, waiting for callbacks, following started screens. */
public class Steps {

    /** Seed drivers of the backend stand-in: registered and joined (express), on record without password, chartered. */
    public static final String PHONE = "13800138001";
    public static final String PASSWORD = "abc12345";
    public static final String NEW_PHONE = "13900139002";
    public static final String NEW_ID = "320106199203184524";
    public static final String CHARTERED_PHONE = "15800158003";
    public static final String CHARTERED_PASSWORD = "qwe12345";

    private static final Map<String, Object> CUT = new HashMap<>();

    /** Starts the backend stand-in with its seed data and forgets the statics (and subscribers) an earlier test left. */
    public static void freshStart() {
        // An earlier test's requests still under way would answer into this test: end them and drop their answers.
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        calls.cancelAll();
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            Thread.yield();
        }
        Shadow.<ShadowPausedMessageQueue>extract(Looper.getMainLooper().getQueue()).reset();
        Backend.start();
        Backend.reset();
        for (String url : new ArrayList<>(CUT.keySet())) {
            cut(url, false);
        }
        ReflectionHelpers.setStaticField(BaseApplication.class, "userInfo", null);
        ReflectionHelpers.setStaticField(BaseApplication.class, "driverEvaluate", null);
        ReflectionHelpers.setStaticField(BaseApplication.class, "aMapLocation", null);
        ReflectionHelpers.setStaticField(BaseApplication.class, "activityMap", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        EMClient.getInstance().logout(true);
    }

    /** Cuts the backend's answer to a Url off (the app's request fails as on a network error), or puts it back. */
    public static void cut(String url, boolean cut) {
        Map<String, Object> handlers = ReflectionHelpers.getStaticField(Backend.class, "HANDLERS");
        String path = url.substring(Url.URL.length());
        if (cut) {
            CUT.put(url, handlers.remove(path));
        } else {
            handlers.put(path, CUT.remove(url));
        }
    }

    /** Waits for the toast of a failed request, and clears it. */
    public static void failed() throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "访问失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ShadowToast.reset();
    }

    /** Runs the main looper until the condition holds (HTTP callbacks arrive from worker threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Idles for a moment so that requests under way come back. */
    public static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one (or the application) started, or null. */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started activity and brings it up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(final Activity from, Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = nextStarted(from);
                return started[0] != null;
            }
        });
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Logs in through the backend as the app's password screen does, and keeps the result as it does. */
    public static void loggedIn(String phone, String password) throws Exception {
        Request request = new Request.Builder().url(Url.LOGIN).post(new FormBody.Builder()
                .add("terminaltype", "1").add("iphone", phone).add("password", password).build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        SPUtils.put(RuntimeEnvironment.getApplication(), "loginUserInfo", body);
        SPUtils.put(RuntimeEnvironment.getApplication(), "First", true);
        BaseApplication.initLoginUserInfo(JSON.parseObject(body, LoginBean.class).getResult());
    }

    /** Fetches the page a web view was given, as "status body". */
    public static String fetch(String url) throws Exception {
        okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        return response.code() + " " + response.body().string();
    }

    /** The texts shown on the screen, top to bottom. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
