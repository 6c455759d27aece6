/*
 * Tests the main driver screen under Robolectric against an in-process Backend state. Each test
 * signs in, follows the start-up screen to the main screen and waits for its pull-to-refresh to
 * end. It then changes Backend rows or sends pushes, and checks views, toasts, started intents and
 * the stored user info. The helpers share the controller and main fields, which open() replaces
 * after destroying the previous screen, so any helper that reads views must run after open().
 * setUp clears the static message list, so messages from one test do not carry into the next, and
 * tearDown closes whatever screen is current.
 */
package com.melvolor.leahy.driver.main;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.Steps;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.me.ActivityMe;
import com.melvolor.leahy.driver.me.ActivityTrip;
import com.melvolor.leahy.driver.me.ActivityWallet;
import com.melvolor.leahy.driver.utils.SPUtils;
import com.melvolor.leahy.driver.utils.Setting;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: driver and figures, work and off work, the status tap, the buttons, pushes read aloud. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    /**
     * The Robolectric application; permissions, broadcasts and started or stopped services are
     * read through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by each open(); tearDown destroys only the latest one, because open() already
     * destroyed the one before it.
     */
    private ActivityController<ActivityMain> controller;
    private ActivityMain main;

    @Before
    public void setUp() {
        Steps.freshStart();
        // All six permissions are granted on the application shadow before any screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        // ActivityMain keeps its messages in a static field, so the list outlives a screen; the
        // recreate step in the push test relies on that.
        ReflectionHelpers.setStaticField(ActivityMain.class, "msgList", null);
    }

    @After
    public void tearDown() {
        // Null when a test failed before open() or never opened a screen.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Logged in (after a sign-out), the app's start opens the main screen; waits for its refresh. */
    private void open(String phone, String password) throws Exception {
        // Destroys the previous main screen first, so only one ActivityMain is live when a test
        // opens the screen again with another account.
        tearDown();
        // Setting an empty token before Steps.loggedIn is the sign-out the method comment refers
        // to.
        BaseApplication.setToken("");
        Steps.loggedIn(phone, password);
        // The start-up screen is built only to learn which screen it starts; that intent, extras
        // included, then builds the main screen, and the assertion fails early if start-up went
        // elsewhere.
        Intent next = Steps.nextStarted(Robolectric.buildActivity(ActivityStartUp.class).setup().get());
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(ActivityMain.class, next).setup();
        main = controller.get();
        // The main screen starts a refresh by itself after setup, so its views are read only once
        // that refresh ends.
        refreshed();
    }

    /**
     * Polls until the SmartRefreshLayout stops refreshing, then calls Steps.settle for the work
     * queued after it, so the views show the backend's answer.
     */
    private void refreshed() throws Exception {
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((SmartRefreshLayout) main.findViewById(R.id.mSmartRefreshLayout)).isRefreshing();
            }
        });
        Steps.settle();
    }

    private void pull() throws Exception {
        ((SmartRefreshLayout) main.findViewById(R.id.mSmartRefreshLayout)).autoRefresh();
        refreshed();
    }

    /**
     * Linear scan of a Backend list for the first object whose string field equals value. It
     * returns the stored object itself, so a put on it changes what the backend serves next. It
     * returns null when nothing matches, and callers that chain on the result then throw
     * NullPointerException.
     */
    private static JSONObject find(String list, String key, String value) {
        for (Object o : Backend.state().getJSONArray(list)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * Drivers are keyed by chauffeurid; the tests pair 1001 with the Steps.PHONE account and 1003
     * with the chartered one.
     */
    private static JSONObject driver(String id) {
        return find("drivers", "chauffeurid", id);
    }

    /**
     * Builds a GPS-provider Location; every other field keeps its default.
     */
    private static Location at(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        return l;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Advances the main looper's clock by ms and runs every delayed task that falls due in that
     * span.
     */
    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks; the class name of the screen it started, or null. */
    private String click(int id) throws Exception {
        main.findViewById(id).performClick();
        Steps.settle();
        // A null intent means the click started no screen.
        Intent next = Steps.nextStarted(main);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Clicks a work button, confirms the dialog, waits for the answer and the refresh. */
    private void work(int id) throws Exception {
        click(id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.settle();
        refreshed();
    }

    /** Plays the push service: a push with these extras and alert to the app's receiver. */
    private void push(String extras, String alert) throws Exception {
        // The extras value is wrapped as a JSON string in an "extras" field, e.g. push("1", …)
        // sends {"extras":"1"}, and the category is the app's package name.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"extras\":\"" + extras + "\"}")
                .putExtra(JPushInterface.EXTRA_ALERT, alert));
        Steps.settle();
    }

    private String messages() {
        idleFor(50); // the added row is laid out in the next frame
        // The visible row texts in list order, newest first, e.g. "[second, first]" after two
        // pushes.
        return Steps.texts(main.findViewById(R.id.mRecyclerView)).toString();
    }

    private int scoreColour() {
        Spanned score = (Spanned) ((TextView) main.findViewById(R.id.main_score)).getText();
        // Colour of the first ForegroundColorSpan in the score text; a score without any span
        // throws ArrayIndexOutOfBoundsException here.
        return score.getSpans(0, score.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void showsTheDriverAndTodaysFigures() throws Exception {
        open(Steps.PHONE, Steps.PASSWORD);
        // ratings 5 and 4 → 90; one express order finished today, 90 yuan
        assertEquals("90分", text(R.id.main_score));
        assertEquals(app.getResources().getColor(R.color.colorAccent), scoreColour());
        assertEquals("今日接单\n1单", text(R.id.main_today_receipt));
        assertEquals("今日收入\n90.00元", text(R.id.main_today_incom));
        // Besides the views, the driver's functionstate is read back from the stored user info,
        // and the user info and evaluation figures are also saved to shared preferences as JSON
        // strings.
        assertEquals(2, BaseApplication.getUserInfo().getFunctionstate());
        assertTrue(((String) SPUtils.get(app, "userInfo", "")).contains("张建国"));
        assertTrue(((String) SPUtils.get(app, "driverEvaluate", "")).contains("\"todayIncome\":\"90.00\""));
        assertTrue(shown(R.id.go_to_work) && shown(R.id.main_btn_setting) && !shown(R.id.main_type));

        // The figures fit the mean star rating times 20: (5+4)/2×20=90 in colorAccent,
        // (5+2)/2×20=70 in good, (5+1)/2×20=60 in red.
        find("orders", "ordernumber", "C40003").put("evaluatestar", 2);
        pull();
        assertEquals("70分", text(R.id.main_score));
        assertEquals(app.getResources().getColor(R.color.good), scoreColour());
        find("orders", "ordernumber", "C40003").put("evaluatestar", 1);
        pull();
        assertEquals("60分", text(R.id.main_score));
        assertEquals(app.getResources().getColor(R.color.red), scoreColour());

        // no setup mode → route setting; no regional league → no route button
        driver("1003").fluentPut("setupmode", "").put("regionleagueid", "");
        open(Steps.CHARTERED_PHONE, Steps.CHARTERED_PASSWORD);
        // This intent is read right after open(), before any click, so the screen started it by
        // itself; the go-to-work button then leads to the same setting screen instead of a confirm
        // dialog.
        assertEquals(ActivitySetting.class.getName(), Steps.nextStarted(main).getComponent().getClassName());
        assertFalse(shown(R.id.main_btn_setting));
        assertEquals(ActivitySetting.class.getName(), click(R.id.go_to_work));
    }

    @Test
    public void goesToWorkReportingThePositionAndOffWork() throws Exception {
        // The location manager shadow acts as the device: GPS is enabled and a last-known position
        // is set before the screen opens.
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(32.04, 118.78));
        open(Steps.CHARTERED_PHONE, Steps.CHARTERED_PASSWORD);
        work(R.id.go_to_work);
        // workingcondition 1 is at work; going off work below sets it to 2.
        assertEquals(1, driver("1003").getIntValue("workingcondition"));
        assertTrue(shown(R.id.go_off_work) && shown(R.id.main_type) && shown(R.id.mWaveView) && !shown(R.id.go_to_work));
        // The status text changes with time, so it is checked after a fixed 1400 ms on the looper
        // clock.
        idleFor(1400);
        assertEquals("等待中 .", text(R.id.main_type));

        // Going to work starts LocationService; Robolectric only records that start, so the test
        // builds and starts the service itself from the recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        Steps.settle();
        // The first report uses the last-known position 32.04 set before the screen opened.
        assertEquals(32.04, BaseApplication.getaMapLocation().getLatitude(), 1e-9);
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(32.05, 118.79));
        // After the device moves and 10 s pass on the looper clock, the service has reported
        // again, so the app's position and the backend's second report both read 32.05/118.79.
        idleFor(10000);
        Steps.settle();
        assertEquals(32.05, BaseApplication.getaMapLocation().getLatitude(), 1e-9);
        JSONArray reported = Backend.state().getJSONArray("locations");
        assertEquals(2, reported.size());
        // Joining id, latitude and longitude with slashes checks all three in one assertion.
        assertEquals("1003/32.05/118.79", reported.getJSONObject(1).getString("chauffeurid") + "/"
                + reported.getJSONObject(1).getString("latitude") + "/" + reported.getJSONObject(1).getString("longitude"));

        work(R.id.go_off_work);
        assertEquals(2, driver("1003").getIntValue("workingcondition"));
        assertTrue(shown(R.id.go_to_work) && !shown(R.id.go_off_work) && !shown(R.id.main_type) && !shown(R.id.mWaveView));
        // Going off work stops the service through the context; the test destroys its own
        // controller because Robolectric only records the stop.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        idleFor(20000);
        Steps.settle();
        // Twenty more seconds with the service destroyed add no report, so the count stays at 2.
        assertEquals(2, reported.size());

        // the backend refuses off work with a run under way
        driver("1001").put("workingcondition", 1);
        open(Steps.PHONE, Steps.PASSWORD);
        work(R.id.go_off_work);
        // The refusal arrives as a toast, and the screen keeps its at-work layout.
        assertEquals("您还有未完成的订单，暂不能下班", ShadowToast.getTextOfLatestToast());
        assertEquals(1, driver("1001").getIntValue("workingcondition"));
        assertTrue(shown(R.id.go_off_work));
    }

    /** Opens the main screen, gives it a position, taps the status and waits for the screen it opens. */
    private Intent tapStatus(String phone, String password) throws Exception {
        open(phone, password);
        BaseApplication.setaMapLocation(new AMapLocation(at(31.97, 118.80)));
        main.findViewById(R.id.main_type).performClick();
        // A one-element array lets the anonymous Callable hand back the intent it found, since the
        // locals it captures must be final.
        final Intent[] next = new Intent[1];
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (next[0] = Steps.nextStarted(main)) != null;
            }
        });
        return next[0];
    }

    private static String screen(Intent i) {
        // Short class name, the int extra "type" (0 when absent) and the string extra
        // "requesttype" ("null" when absent), e.g. ".work.intercity.ActivityMapPickUp 3 1".
        return i.getComponent().getShortClassName() + " " + i.getIntExtra("type", 0) + " " + i.getStringExtra("requesttype");
    }

    @Test
    public void tappingTheStatusOpensTheWorkScreen() throws Exception {
        driver("1001").put("workingcondition", 1);
        open(Steps.PHONE, Steps.PASSWORD);
        // Before any position is set, tapping the status starts nothing and only shows a toast;
        // tapStatus sets a position first.
        assertNull(click(R.id.main_type));
        assertEquals("正在获取位置信息，请稍后再试", ShadowToast.getTextOfLatestToast());

        assertEquals(".work.intercity.ActivityPassenger 0 null", screen(tapStatus(Steps.PHONE, Steps.PASSWORD)));
        driver("1001").put("functionstate", 3);
        // functionstate 3 switches the intercity target from the passenger screen to the pickup
        // map with type 3 and requesttype 1.
        assertEquals(".work.intercity.ActivityMapPickUp 3 1", screen(tapStatus(Steps.PHONE, Steps.PASSWORD)));

        // chartered: an accepted order, passenger not yet aboard / under way
        JSONObject order = find("orders", "ordernumber", "C50001").fluentPut("chauffeurid", "1003").fluentPut("orderstate", 2);
        driver("1003").fluentPut("workingcondition", 1).fluentPut("isexistenceorders", 2).put("ordertakingstate", 2);
        assertEquals(".work.chartered.ActivityCharteredPassenger 0 null",
                screen(tapStatus(Steps.CHARTERED_PHONE, Steps.CHARTERED_PASSWORD)));
        // The tap also leaves charttype "1" in the stored user info.
        assertEquals("1", BaseApplication.getUserInfo().getCharttype());
        order.put("orderstate", 3);
        driver("1003").put("ordertakingstate", 3);
        // With orderstate and ordertakingstate both 3, the target becomes the chartered map with
        // type 4 and requesttype 2.
        assertEquals(".work.chartered.ActivityMapChartered 4 2", screen(tapStatus(Steps.CHARTERED_PHONE, Steps.CHARTERED_PASSWORD)));
    }

    @Test
    public void toolbarAndFiguresOpenTheirScreens() throws Exception {
        open(Steps.PHONE, Steps.PASSWORD);
        assertEquals(ActivityMe.class.getName(), click(R.id.toolbar_left_menu));
        assertEquals(ActivityMessage.class.getName(), click(R.id.toolbar_right_menu_img));
        assertEquals(ActivityTrip.class.getName(), click(R.id.main_today_receipt));
        assertEquals(ActivityWallet.class.getName(), click(R.id.main_today_incom));
        assertEquals(ActivitySetting.class.getName(), click(R.id.main_btn_setting));

        // driver info refused (signed out elsewhere): the buttons only tell so
        Backend.state().getJSONObject("tokens").clear();
        // Clearing the backend's token table makes this refresh fail with the expired-login toast.
        pull();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.toolbar_right_menu_img, R.id.main_today_receipt, R.id.main_today_incom, R.id.go_to_work}) {
            // The toast is reset before each click, so the message checked comes from that click
            // and not from the refresh.
            ShadowToast.reset();
            assertNull(click(id));
            assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        }
        // No dialog at all, so go_to_work did not open its confirm dialog either.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushedMessagesAreListedAndReadAloudInOrder() throws Exception {
        driver("1001").fluentPut("workingcondition", 1).put("functionstate", 1);
        open(Steps.PHONE, Steps.PASSWORD);
        // The speech engine taken here is the last one Robolectric saw created, during open().
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Type "0" pushes are plain notices: they are listed newest first and queued for speech.
        push("0", "平台通知一");
        push("0", "平台通知二");
        assertEquals("[平台通知二, 平台通知一]", messages());
        // the speech engine gets ready: the first is read, the second after it is done
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Arrays.asList("平台通知一"), tts.getSpokenTextList());
        Steps.settle();
        assertEquals(Arrays.asList("平台通知一", "平台通知二"), tts.getSpokenTextList());

        // With speaking turned off in Setting, a new push is still listed but not read, so the
        // spoken count stays at 2.
        Setting.setSpeaking(false);
        push("0", "平台通知三");
        assertEquals("[平台通知三, 平台通知二, 平台通知一]", messages());
        assertEquals(2, tts.getSpokenTextList().size());

        // "1" order placed, "5" passenger aboard: the screen refreshes
        idleFor(700);
        assertTrue(text(R.id.main_type).startsWith("排队中"));
        driver("1001").put("functionstate", 2);
        push("1", "您有新的订单");
        refreshed();
        idleFor(2800);
        assertTrue(text(R.id.main_type).startsWith("接单中"));
        driver("1001").fluentPut("functionstate", 3).put("carandorderid", "CO301");
        push("5", "乘客已上车");
        refreshed();
        idleFor(2800);
        assertTrue(text(R.id.main_type).startsWith("行驶中"));
        // After the type "5" push, the refreshed screen has copied the backend's carandorderid
        // into BaseApplication's map location data.
        assertEquals("CO301", BaseApplication.getMapLocation().get("carandorderid"));

        // a new main screen keeps the messages and adds on top
        controller.recreate();
        // recreate builds a new ActivityMain on the same controller, so main must be read again.
        main = controller.get();
        push("0", "平台通知四");
        assertTrue(messages().startsWith("[平台通知四, 乘客已上车, 您有新的订单, 平台通知三"));

        // back: a hint, then within two seconds the app ends (System.exit stopped here)
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The current security manager is kept and restored in finally, so later tests do not run
        // under this one.
        SecurityManager kept = System.getSecurityManager();
        // This manager allows every permission check but turns System.exit into a
        // SecurityException that carries the status, so the exit can be seen without ending the
        // test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try { // Java 17 still allows a security manager
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // The second back press reaches System.exit(0); fail runs only if no exit was
            // attempted.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(kept);
        }
        // Checked after the exception, so the screen was finished before the exit call.
        assertTrue(main.isFinishing());
    }
}
