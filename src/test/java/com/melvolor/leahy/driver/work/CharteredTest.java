/*
 * Drives the chartered-trip screens end to end under Robolectric, against an in-process backend
 * whose records are read and edited through Backend.state(). Each test resets through
 * Steps.freshStart() and puts the chartered driver at work with atWork(). Most tests then accept
 * order C50001 from a pushed offer with atWorkWith(). From there they walk the passenger screen,
 * the map and the trip end with the slide(), confirm() and shows() helpers. Backend order fields
 * are changed between steps to stage races and outside changes, and pushes go through
 * sendBroadcast so the app's receiver handles them.
 */
package com.melvolor.leahy.driver.work;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.Steps;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.em.ActivityChat;
import com.melvolor.leahy.driver.main.ActivityMain;
import com.melvolor.leahy.driver.work.chartered.ActivityCharteredPassenger;
import com.melvolor.leahy.driver.work.chartered.ActivityCharteredTripEnd;
import com.melvolor.leahy.driver.work.chartered.ActivityMapChartered;
import com.melvolor.leahy.driver.work.chartered.ActivityOrders;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Chartered work: the pushed offer, the passenger, the pick-up / drop-off map and the trip end. */
@RunWith(RobolectricTestRunner.class)
public class CharteredTest {

    /**
     * The broadcast action used for most pushes here; only the notification-opened case in the
     * first test uses a different action.
     */
    private static final String RECEIVED = JPushInterface.ACTION_NOTIFICATION_RECEIVED;

    private Application app;

    @Before
    public void setUp() {
        // The reset runs before each test, so every backend record that the assertions read starts
        // from the same values.
        Steps.freshStart();
        app = getApplication();
    }

    @Test
    public void pushedOfferIsShownAndAcceptedOrRefused() throws Exception {
        ActivityMain main = atWork();
        // One notification is posted before any offer so the first case can check that handling
        // the push removes it: zero active notifications are expected afterwards.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1, new Notification.Builder(app, "push").build());
        // 已被其他司机接走的单: 提示后关闭
        ActivityOrders offer = offer(main, "C50002", RECEIVED);
        assertEquals(0, shadowOf(nm).size());
        assertEquals("订单已被其他司机接单", ShadowToast.getTextOfLatestToast());
        assertTrue(offer.isFinishing());
        // 点开通知: 订单详情和 30 秒倒计时, 到时关闭
        offer = offer(main, "C50001", JPushInterface.ACTION_NOTIFICATION_OPENED);
        // shows() only checks that each given text is present; the list it returns is in screen
        // order, and the positional checks below index into it.
        List<String> texts = shows(offer, "单程包车", "南京站", "常州北站", "接单");
        // Index 1 must hold a date and the fixed 10:00 time on two lines, and index 4 must hold a
        // countdown such as "00:29秒"; on failure the message prints the whole list.
        assertTrue(texts.toString(), texts.get(1).matches("\\d{4}-\\d\\d-\\d\\d\n10:00") && texts.get(4).matches("00:\\d\\d秒"));
        // Advancing the main looper 31 seconds moves past the 30-second countdown, after which the
        // screen must be finishing with no click at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(offer.isFinishing());
        // 右上角拒绝: 关闭, 订单仍待接
        offer = offer(main, "C50001", RECEIVED);
        // The toolbar image is the refuse action; after confirming, the backend order keeps an
        // empty chauffeurid, so it is still open.
        offer.findViewById(R.id.toolbar_right_menu_img).performClick();
        confirm();
        assertTrue(offer.isFinishing());
        assertEquals("", order("C50001").getString("chauffeurid"));
        // 接单时已被别人接走: 提示, 不当作接单成功关闭
        offer = offer(main, "C50001", RECEIVED);
        // The order is reassigned to driver 1004 with state 2 after the offer is on screen but
        // before the accept click, so the accept meets an order already taken.
        order("C50001").fluentPut("chauffeurid", "1004").put("orderstate", 2);
        offer.findViewById(R.id.o_btn_orders).performClick();
        confirm();
        Steps.idleUntil(() -> "订单已被其他司机接走".equals(ShadowToast.getTextOfLatestToast()));
        // settle() lets the remaining posted work run, so a late finish() would still be caught by
        // the next assertion.
        Steps.settle();
        assertFalse(offer.isFinishing());
        // 接单: 订单归司机, 首页刷新为接单中
        order("C50001").fluentPut("chauffeurid", "").put("orderstate", 1);
        // The order was first put back to unassigned with state 1, so accept() pushes a fresh
        // offer for it and this time succeeds.
        accept(main);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1003", order("C50001").getString("chauffeurid"));
        // After a successful accept, the backend order holds chauffeurid 1003 and orderstate 2.
        assertEquals(2, order("C50001").getIntValue("orderstate"));
        // The 800 ms idle gives the main screen time to update before its status text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(shows(main).toString().contains("接单中"));
    }

    @Test
    public void charteredPassengerCallMessageAndCancel() throws Exception {
        ActivityCharteredPassenger passenger = passenger(atWorkWith(1));
        // Each expected text must appear somewhere on screen; "尾号 0101" is the last four digits of
        // the number dialled below.
        shows(passenger, "尾号 0101", "南京站", "常州北站");
        passenger.findViewById(R.id.c_call).performClick();
        confirm();
        Intent call = Steps.nextStarted(passenger);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13722220101", call.getDataString());
        passenger.findViewById(R.id.c_msg).performClick();
        Intent chat = Steps.nextStarted(passenger);
        // The message button opens chat with an id built as "u" plus the passenger's phone number.
        assertEquals(ActivityChat.class.getName(), chat.getComponent().getClassName());
        assertEquals("u13722220101", chat.getStringExtra("EMUserId"));
        // 取消订单: 订单取消, 司机下班
        passenger.findViewById(R.id.toolbar_right_menu).performClick();
        // Confirming the toolbar action cancels the order and also takes the driver off work: the
        // test expects orderstate 6 and workingcondition 2.
        confirm();
        Steps.idleUntil(passenger::isFinishing);
        assertEquals("订单已取消，您已下班", ShadowToast.getTextOfLatestToast());
        assertEquals(6, order("C50001").getIntValue("orderstate"));
        assertEquals(2, driver().getIntValue("workingcondition"));
    }

    @Test
    public void mapPicksUpAndDropsOff() throws Exception {
        ActivityMapChartered map = pickUpMap(passenger(atWorkWith(1)));
        // Reaching the map must already have written meetmsgtime into the backend order.
        assertTrue(order("C50001").containsKey("meetmsgtime"));
        // The distance to the pick-up point is kept as text, so it can be compared with the
        // distance to the destination later.
        String toPickUp = distance(shows(map, "接包车乘客", "去南京站", "尾号 0101", "乘客已上车"));
        // 一次定位失败: 接送途中的页面留着
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The current fix is saved here so it can be restored after the failure is simulated.
        Location here = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Both the GPS and the passive provider are cleared, so neither can supply a last-known
        // location during the three seconds.
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        for (String p : providers) {
            shadowOf(lm).setLastKnownLocation(p, null);
        }
        // Three seconds of looper time let the map's location work run with no fix available; the
        // screen must stay open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(map.isFinishing());
        for (String p : providers) {
            shadowOf(lm).setLastKnownLocation(p, here);
        }
        // The first slide, once confirmed, marks the passenger aboard and switches the map to the
        // destination.
        slide(map);
        confirm();
        Steps.idleUntil(() -> Steps.texts(map.getWindow().getDecorView()).contains("去常州北站"));
        String toDestination = distance(shows(map, "去常州北站", "到达目的地"));
        // The destination must be more than 100 km farther away than the pick-up point; for
        // example, 0.3 and 150.2 pass, because 150.2 > 100.3.
        assertTrue(Double.parseDouble(toDestination) > Double.parseDouble(toPickUp) + 100);
        assertEquals(3, order("C50001").getIntValue("orderstate"));
        // While under way, the application's map location record carries "CO" plus the order
        // number under carandorderid.
        assertEquals("COC50001", BaseApplication.getMapLocation().get("carandorderid"));
        // The second slide ends the trip and leads to the trip-end screen.
        slide(map);
        confirm();
        Steps.follow(map, ActivityCharteredTripEnd.class);
        assertEquals(4, order("C50001").getIntValue("orderstate"));
        // Ending the trip credits the wallet to 1660.00 and sets isexistenceorders to 1, whereas
        // accept() waits for the value 2.
        assertEquals("1660.00", driver().getString("walletmoney"));
        assertEquals(1, driver().getIntValue("isexistenceorders"));
    }

    @Test
    public void orderGoneElsewhereAndNoChartTypeKeepScreensUp() throws Exception {
        ActivityCharteredPassenger passenger = passenger(atWorkWith(1));
        // 乘客在别处取消, 推送未到: 刷新得到空列表
        order("C50001").put("orderstate", 6);
        ((SmartRefreshLayout) passenger.findViewById(R.id.mSmartRefreshLayout)).autoRefresh();
        // The refresh runs while the only order is in state 6 and nothing was pushed, so the list
        // comes back empty with a toast; the row already drawn stays on screen.
        Steps.idleUntil(() -> "暂无包车订单".equals(ShadowToast.getTextOfLatestToast()));
        shows(passenger, "尾号 0101");
        // 记录里没有包车类型: 滑动照常进入地图, 地图也得到空列表
        BaseApplication.getUserInfo().setCharttype(null);
        // The toast is reset so that the wait below needs a new empty-list toast from the map, not
        // the one the passenger screen already showed.
        ShadowToast.reset();
        slide(passenger);
        ActivityMapChartered map = Steps.follow(passenger, ActivityMapChartered.class);
        Steps.idleUntil(() -> "暂无包车订单".equals(ShadowToast.getTextOfLatestToast()));
        // An empty list on the map shows the toast but leaves the map open.
        assertFalse(map.isFinishing());
    }

    @Test
    public void pushesSwitchToDropOffAndCloseOnCancel() throws Exception {
        ActivityMapChartered map = pickUpMap(passenger(atWorkWith(1)));
        // 乘客自己确认上车 ("5"): 切换为送乘客
        order("C50001").put("orderstate", 3);
        // The backend order is moved to state 3 before code "5" is pushed, so the backend already
        // agrees that the passenger is aboard.
        push("5", RECEIVED);
        shows(map, "送包车乘客", "到达目的地");
        // 乘客取消 ("2"): 关闭行程中的页面
        push("2", RECEIVED);
        // No idle is needed here, because push() settles the looper before it returns.
        assertTrue(map.isFinishing());
    }

    @Test
    public void allDayTripEndsWithSummaryAndBackToMain() throws Exception {
        // With charttype 3, atWorkWith() also blanks the destination.
        ActivityCharteredPassenger passenger = passenger(atWorkWith(3));
        // For this type, departure starts from the passenger screen itself; no separate pick-up
        // map is opened.
        shows(passenger, "出发（乘客已上车）");
        slide(passenger);
        // The first slide's dialog must carry the departure message before it is confirmed.
        assertTrue(Steps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认乘客已上车，准备出发！"));
        confirm();
        Steps.idleUntil(() -> Steps.texts(passenger.getWindow().getDecorView()).contains("到达终点"));
        // Departure sets orderstate 3 in the backend without leaving the passenger screen.
        assertEquals(3, order("C50001").getIntValue("orderstate"));
        slide(passenger);
        confirm();
        ActivityCharteredTripEnd end = Steps.follow(passenger, ActivityCharteredTripEnd.class);
        TextView money = end.findViewById(R.id.e_money);
        // The money field fills in after loading, so the wait holds until it has text before the
        // summary is read.
        Steps.idleUntil(() -> money.length() > 0);
        // The summary must show the all-day label, the fare and the pick-up point, but not 常州北站,
        // because the destination was blanked.
        assertFalse(shows(end, "包天", "380.00", "南京站", "完成").contains("常州北站"));
        end.findViewById(R.id.e_next).performClick();
        // The next button returns to the main screen; workingcondition stays 1 here, while the
        // cancel path sets 2.
        assertEquals(ActivityMain.class.getName(), Steps.nextStarted(end).getComponent().getClassName());
        assertEquals(4, order("C50001").getIntValue("orderstate"));
        assertEquals(1, driver().getIntValue("workingcondition"));
    }

    /** 包车司机登录, 在首页上班 */
    private ActivityMain atWork() throws Exception {
        // Logs in the chartered account, then builds the main screen and waits for the "100分" text
        // to load before pressing the go-to-work button.
        Steps.loggedIn(Steps.CHARTERED_PHONE, Steps.CHARTERED_PASSWORD);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Steps.idleUntil(() -> Steps.texts(main.getWindow().getDecorView()).contains("100分"));
        main.findViewById(R.id.go_to_work).performClick();
        confirm();
        // Being at work is judged by the off-work button becoming visible after the confirmation.
        Steps.idleUntil(() -> main.findViewById(R.id.go_off_work).isShown());
        return main;
    }

    /** 上班并接下推送来的 C50001 (包车类型 charttype), 司机在某处 */
    private ActivityMain atWorkWith(int charttype) throws Exception {
        ActivityMain main = atWork();
        // Order fields are edited in the backend before accept(), so the offer and every later
        // screen load the chosen charter type.
        order("C50001").put("charttype", charttype);
        if (charttype == 3) {
            order("C50001").put("destination", ""); // 包天没有目的地
        }
        accept(main);
        // The fix at 32.05, 118.78 is given both to the shadow LocationManager and to the
        // application's AMapLocation, so screens reading either source see the same point.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.05);
        here.setLongitude(118.78);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        BaseApplication.setaMapLocation(new AMapLocation(here));
        return main;
    }

    /** 首页点状态进入包车乘客页 */
    private ActivityCharteredPassenger passenger(ActivityMain main) throws Exception {
        // The status button opens the chartered passenger screen; the helper returns only once the
        // phone field is filled, which shows that the order has loaded.
        main.findViewById(R.id.main_type).performClick();
        ActivityCharteredPassenger passenger = Steps.follow(main, ActivityCharteredPassenger.class);
        TextView phone = passenger.findViewById(R.id.c_phone);
        Steps.idleUntil(() -> phone.length() > 0);
        return passenger;
    }

    /** 乘客页滑动出发: 通知乘客, 进入接乘客地图 */
    private ActivityMapChartered pickUpMap(ActivityCharteredPassenger passenger) throws Exception {
        // The slide starts the pick-up leg, and the map counts as loaded once its passenger phone
        // field has text.
        slide(passenger);
        ActivityMapChartered map = Steps.follow(passenger, ActivityMapChartered.class);
        TextView phone = map.findViewById(R.id.passenger_item_phone);
        Steps.idleUntil(() -> phone.length() > 0);
        return map;
    }

    /** 推送一个包车单, 打开接单页 */
    private ActivityOrders offer(Activity main, String ordernumber, String action) throws Exception {
        push(ordernumber, action);
        ActivityOrders offer = Steps.follow(main, ActivityOrders.class);
        // The loop drains every further started intent, so a later nextStarted() call in the test
        // sees only intents started after the offer.
        while (Steps.nextStarted(main) != null) {
            // 点开通知时接单页会再启动一次
        }
        TextView count = offer.findViewById(R.id.o_count);
        // The wait ends either when the offer has loaded its countdown or when the screen is
        // already closing, as it does for an order taken by someone else.
        Steps.idleUntil(() -> offer.isFinishing() || count.length() > 0);
        return offer;
    }

    /** 推送 C50001, 确认接单 */
    private void accept(Activity main) throws Exception {
        ActivityOrders offer = offer(main, "C50001", RECEIVED);
        offer.findViewById(R.id.o_btn_orders).performClick();
        confirm();
        // Accepting is complete when the offer closes; the next wait then holds until the app's
        // user record reports isexistenceorders 2.
        Steps.idleUntil(offer::isFinishing);
        // 首页随之刷新司机状态
        Steps.idleUntil(() -> BaseApplication.getUserInfo().getIsexistenceorders() == 2);
    }

    /** 推送服务发给 MyReceiver 的广播 */
    private void push(String extras, String action) throws Exception {
        // The intent is limited to the app's package, and its extras are a JSON object whose
        // "extras" field is an order number or a push code; push("C50001", RECEIVED), for example,
        // sends {"extras":"C50001"} with the alert "推送 C50001".
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"extras\":\"" + extras + "\"}")
                .putExtra(JPushInterface.EXTRA_ALERT, "推送 " + extras));
        // settle() runs the broadcast and the work it starts before the caller asserts.
        Steps.settle();
    }

    private static void confirm() {
        // button1 is the dialog's positive button; idling the main looper afterwards runs the work
        // the click posts.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 按住滑块左端拖过右端再松开 */
    private static void slide(Activity activity) {
        View v = activity.findViewById(R.id.mSlideToUnlock);
        // The touch starts at x equal to half the height, near the left end. On a 60 px high
        // slider, for example, DOWN lands at x 30, then MOVE and UP land 100 px past the right
        // edge, 50 ms apart.
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, y, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, v.getWidth() + 100f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, v.getWidth() + 100f, y, 0));
    }

    /** "距您X公里预计…" 的公里数 */
    private static String distance(List<String> texts) {
        for (String s : texts) {
            if (s.startsWith("距您")) {
                // For "距您12.5公里预计20分钟" this returns "12.5": the first two characters are skipped,
                // and the text stops before 公里.
                return s.substring(2, s.indexOf("公里"));
            }
        }
        // If no distance line is found, the test fails with the screen texts as its message.
        throw new AssertionError(texts.toString());
    }

    /** 屏幕上的文字, 须含所给的各项 */
    private static List<String> shows(Activity a, String... expected) {
        List<String> texts = Steps.texts(a.getWindow().getDecorView());
        // Containment only: order and any extra texts are ignored.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(expected)));
        return texts;
    }

    private static JSONObject order(String ordernumber) {
        // Orders are found by ordernumber rather than by position; the tests write to the returned
        // object to stage backend changes.
        for (Object o : Backend.state().getJSONArray("orders")) {
            if (ordernumber.equals(((JSONObject) o).getString("ordernumber"))) {
                return (JSONObject) o;
            }
        }
        // An unknown order number fails the test with that number as the message.
        throw new AssertionError(ordernumber);
    }

    private static JSONObject driver() {
        // The chartered driver is read as the entry at index 2 of the backend drivers array.
        return Backend.state().getJSONArray("drivers").getJSONObject(2);
    }
}
