/*
 * Exercises the driver's side of the intercity express flow for run 301 under Robolectric, against
 * an in-process backend. setUp() logs in and pins the device at 31.990, 118.780 through both the
 * shadow LocationManager and the application's AMapLocation. It then posts the work request over
 * HTTP, so the driver is at work before any screen exists. Tests reach the passenger list through
 * passengers() and open a row's pick-up map with go(). Sliders and dialogs are driven with
 * slide(), confirm() and drop(), while chat messages and pushes are fed straight into the app.
 * Backend orders and the driver record are read by array index and edited to stage changes made
 * elsewhere.
 */
package com.melvolor.leahy.driver.work;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.Steps;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.em.MyReceiver;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.main.ActivityMain;
import com.melvolor.leahy.driver.work.intercity.ActivityMapPickUp;
import com.melvolor.leahy.driver.work.intercity.ActivityPassenger;
import com.melvolor.leahy.driver.work.intercity.ActivityTripEnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Express work from the main screen's status button (run 301, passengers E30101..E30103). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ExpressWorkTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The reset comes before the login, so the login runs against fresh backend state.
        Steps.freshStart();
        app = RuntimeEnvironment.getApplication();
        Steps.loggedIn(Steps.PHONE, Steps.PASSWORD);
        // device position: 0.3 km from E30101's pick-up point
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.990);
        here.setLongitude(118.780);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a last-known fix; the navigation test later clears
        // this fix and restores it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The same point goes to the application's map location. The call that follows posts
        // Url.WORK for driver 1001 with type 1 and runs synchronously, so the driver is at work
        // before a test builds any screen.
        BaseApplication.setaMapLocation(new AMapLocation(here));
        // at work (the main screen's job), through the backend
        new OkHttpClient().newCall(new Request.Builder().url(Url.WORK).post(new FormBody.Builder()
                .add("token", BaseApplication.getToken()).add("chauffeurid", "1001").add("type", "1").build()).build()).execute();
    }

    private static JSONObject order(int i) {
        // Orders are addressed by position in the backend array; the tests treat indexes 0, 1 and
        // 2 as E30101, E30102 and E30103.
        return Backend.state().getJSONArray("orders").getJSONObject(i);
    }

    private static int state(int i) {
        return order(i).getIntValue("orderstate");
    }

    private static JSONObject driver() {
        // The express driver is the first entry of the backend drivers array, matching chauffeurid
        // 1001 as posted in setUp().
        return Backend.state().getJSONArray("drivers").getJSONObject(0);
    }

    private static List<String> texts(Activity a) {
        return Steps.texts(a.getWindow().getDecorView());
    }

    /** Main screen → status button → passengers, listed. */
    private ActivityPassenger passengers() throws Exception {
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final View status = main.findViewById(R.id.main_type);
        // The status button is waited for because it is shown only after the main screen has
        // loaded.
        Steps.idleUntil(() -> status.isShown());
        click(status);
        final ActivityPassenger p = Steps.follow(main, ActivityPassenger.class);
        // The list counts as ready once the RecyclerView has at least one child; settle() then
        // runs any remaining posted work.
        Steps.idleUntil(() -> ((RecyclerView) p.findViewById(R.id.mRecyclerView)).getChildCount() > 0);
        Steps.settle();
        return p;
    }

    private static View row(Activity a, int i) {
        // getChildAt indexes attached child views, so i is a position among the rows laid out on
        // screen, not an adapter position.
        return ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getChildAt(i);
    }

    /** The go button of a row → the pick-up map with the order's details loaded. */
    private static ActivityMapPickUp go(ActivityPassenger p, int i) throws Exception {
        click(row(p, i).findViewById(R.id.passenger_item_btn_go));
        final ActivityMapPickUp m = Steps.follow(p, ActivityMapPickUp.class);
        // The map counts as ready once its pick-up layout is shown.
        Steps.idleUntil(() -> m.findViewById(R.id.pick_up_layout).isShown());
        return m;
    }

    /** Clicks and lets the main looper run (ButterKnife's click debounce is lifted by a posted task). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Slides the thumb from the left edge past the right edge. */
    private static void slide(Activity a, int id) {
        View v = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        // DOWN lands at x 10, inside the left end; MOVE and UP land at the width plus 50, for
        // example x 410 on a 360 px slider, 50 ms apart.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, v.getWidth() + 50, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, v.getWidth() + 50, y, 0));
    }

    /** Checks the latest dialog's message and presses its positive button. */
    private static void confirm(String message) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message must match exactly before the positive button is pressed; pressing it
        // through click() also runs the posted follow-up work.
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void drop(Activity m) {
        // Every drop-off on the pick-up map gives the same confirmation text, whichever passenger
        // is being dropped.
        slide(m, R.id.mSlideToUnlock);
        confirm("已将乘客送达目的地，开始送下一位乘客！");
    }

    private void push(String extras, String alert) {
        // onReceive is called directly with ACTION_MESSAGE_RECEIVED, so the receiver runs
        // synchronously on the test thread, and callers assert right after push() without idling.
        new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"extras\":\"" + extras + "\"}")
                .putExtra(JPushInterface.EXTRA_ALERT, alert));
    }

    @Test
    public void passengersCallMessageGoAndRefusals() throws Exception {
        ActivityPassenger p = passengers();
        // nearest first: E30101, E30103, E30102 (2 seats); 4 seats, all booked
        assertEquals(asList("尾号 0001", "消息", "电话", "起点", "软件大道地铁站", "终点", "星海广场", "去接乘客",
                "1人在软件大道地铁站", "距您0公里预计1分钟"), Steps.texts(row(p, 0)));
        // The seat count is read from the whole screen, not from a row.
        assertTrue(texts(p).contains("剩余0座位"));
        // a passenger writes while the list is open: his unread count shows, the seats left stay
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createReceiveMessage("u13611110002", "我在夫子庙门口"));
        // The chat message arrives while the list is open; the wait holds until row 2 shows an
        // unread count of 1.
        Steps.idleUntil(() -> Steps.texts(row(p, 2)).contains("1"));
        EMClient.getInstance().chatManager().getConversation("u13611110002").markAllMessagesAsRead();
        // Marking the conversation read does not clear the badge already drawn: the row still
        // shows 1 between 消息 and 电话.
        assertEquals(asList("尾号 0002", "消息", "1", "电话"), Steps.texts(row(p, 2)).subList(0, 4));
        // Row 2 is E30102, with two passengers, 4 km and about 7 minutes away.
        assertTrue(Steps.texts(row(p, 2)).containsAll(asList("2人在夫子庙", "距您4公里预计7分钟")));
        assertTrue(texts(p).contains("剩余0座位"));

        click(row(p, 0).findViewById(R.id.passenger_item_call));
        confirm("确定要拨打电话？");
        Intent dial = shadowOf(p).getNextStartedActivity();
        // confirm() accepts the call prompt, and the dial intent carries E30101's full number.
        assertEquals(Intent.ACTION_DIAL + " tel:13611110001", dial.getAction() + " " + dial.getDataString());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(row(p, 2).findViewById(R.id.passenger_item_msg));
        // The message button opens chat with an id built as "u" plus that row's phone number.
        assertEquals("u13611110002", shadowOf(p).getNextStartedActivity().getStringExtra("EMUserId"));

        slide(p, R.id.slidetounlock);
        // Departing while passengers are not yet aboard is refused with a toast and no dialog.
        assertEquals("接完所有乘客才能发车", ShadowToast.getTextOfLatestToast());
        // Changing only the app's record, not the backend, is enough for the slider to show the
        // off-work dialog instead of the toast.
        BaseApplication.getUserInfo().setWorkingcondition(2); // the app's record says off work
        slide(p, R.id.slidetounlock);
        confirm("您现在处于下班状态，请前往首页上班");
        BaseApplication.getUserInfo().setWorkingcondition(1);
        // With the record back at 1, the backend run is checked to be still in runstate 1, so
        // neither refused slide departed.
        assertEquals(1, Backend.state().getJSONArray("runs").getJSONObject(0).getIntValue("runstate")); // not departed

        ActivityMapPickUp m = go(p, 0);
        assertTrue(texts(m).containsAll(asList("行程详情", "去软件大道地铁站", "距您0公里预计1分钟", "尾号 0001", "星海广场")));
        // Opening the map writes meetmsgtime into order 0 in the backend; the wait polls for that
        // key.
        Steps.idleUntil(() -> order(0).containsKey("meetmsgtime")); // the passenger was told
    }

    @Test
    public void closedPassengersNoLongerHearTheChat() throws Exception {
        // The passenger list is built directly, without the main screen, so its chat handling can
        // be checked after teardown.
        ActivityController<ActivityPassenger> c = Robolectric.buildActivity(ActivityPassenger.class).setup();
        RecyclerView list = c.get().findViewById(R.id.mRecyclerView);
        Steps.idleUntil(() -> list.getChildCount() > 0);
        Steps.settle();
        // A one-element array serves as the counter, because the anonymous observer can capture
        // only effectively final locals.
        final int[] changed = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed[0]++;
            }
        });
        // The activity is paused, stopped and destroyed before the message arrives; any row update
        // after that would raise onItemRangeChanged and fail the count check.
        c.pause().stop().destroy();
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createReceiveMessage("u13611110002", "我在夫子庙门口"));
        Steps.settle();
        assertEquals(0, changed[0]);
    }

    @Test
    public void endOfDayCancelsEveryOrder() throws Exception {
        ActivityPassenger p = passengers();
        click(p.findViewById(R.id.toolbar_right_menu));
        confirm("现在下班将取消所有订单");
        Steps.idleUntil(() -> p.isFinishing());
        assertEquals("订单已取消，您已下班", ShadowToast.getTextOfLatestToast());
        // Ending the day from the list cancels all three orders of the run, putting each in
        // orderstate 6, and sets the driver's workingcondition to 2.
        assertEquals(asList(6, 6, 6), asList(state(0), state(1), state(2)));
        assertEquals(2, driver().getIntValue("workingcondition"));
    }

    @Test
    public void pickUpConfirmsAboard() throws Exception {
        ActivityPassenger p = passengers();
        ActivityMapPickUp m = go(p, 0);
        slide(m, R.id.mSlideToUnlock);
        confirm("确认乘客已上车？");
        // The confirmed slide closes the map and moves order 0 to orderstate 3.
        Steps.idleUntil(() -> m.isFinishing());
        assertEquals(3, state(0));
        Steps.idleUntil(() -> texts(p).contains("乘客已上车"));
        // The refreshed list marks row 0 aboard, while the other two rows keep their "去接乘客" label,
        // so it appears exactly twice.
        assertEquals(2, Collections.frequency(texts(p), "去接乘客"));
    }

    @Test
    public void navigationToThePickUpPoint() throws Exception {
        ActivityMapPickUp m = go(passengers(), 0);
        // one failed fix on the way: the screen stays
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The fix from setUp() is kept so it can be restored after the simulated failure.
        Location here = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // Three seconds of looper time pass with no GPS fix, and the map must stay open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(m.isFinishing());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        click(m.findViewById(R.id.pick_up_btn_gps));
        ActivityMapNavigation n = Steps.follow(m, ActivityMapNavigation.class);
        Steps.settle();
        // With the fix restored, the navigation screen shows the start and end coordinates with
        // the 0.3 km distance set up in setUp().
        assertTrue(texts(n).containsAll(asList("起点：31.99, 118.78", "终点：31.988, 118.779", "距离：0.3公里", "预计：1分钟")));
    }

    @Test
    public void departDropOffEachAndEndTheTrip() throws Exception {
        for (int i = 0; i < 3; i++) {
            // All three orders are put in state 3 before the list loads, so the list allows
            // departure.
            order(i).put("orderstate", 3); // all three aboard
        }
        ActivityPassenger p = passengers();
        slide(p, R.id.slidetounlock);
        confirm("确定要出发吗？");
        final ActivityMapPickUp m = Steps.follow(p, ActivityMapPickUp.class);
        // Departing sets the driver's functionstate to 3 and opens the pick-up map with a sheet
        // for choosing the next passenger.
        assertEquals(3, driver().getIntValue("functionstate"));
        Steps.idleUntil(() -> m.findViewById(R.id.pick_up_layout).isShown());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet lists the destinations with ascending distances: 苏州火车站 at 244 km, 观前街 at 247
        // km, then 星海广场 at 252 km.
        assertEquals(asList("选择下一位乘客", "去苏州火车站", "距您244公里预计6小时7分钟", "去观前街",
                "距您247公里预计6小时11分钟", "去星海广场", "距您252公里预计6小时19分钟"), Steps.texts(sheet.getWindow().getDecorView()));
        // Child 1 of the sheet's list is 观前街, so the map switches to that destination.
        click(((RecyclerView) sheet.findViewById(R.id.mRecyclerView)).getChildAt(1));
        assertTrue(texts(m).contains("去观前街"));
        click(m.findViewById(R.id.pick_up_btn_gps));
        // Navigation receives the chosen destination's longitude, 120.626, as endLongitude.
        assertEquals(120.626, Steps.nextStarted(m).getDoubleExtra("endLongitude", 0), 1e-9);

        drop(m); // the chosen one, E30102; then the nearest is shown and chosen
        // After each drop, the nearest remaining destination is chosen: E30102 first as picked,
        // then E30103 at 苏州火车站, then E30101 at 星海广场.
        Steps.idleUntil(() -> state(1) == 4 && texts(m).contains("去苏州火车站"));
        drop(m);
        Steps.idleUntil(() -> state(2) == 4 && texts(m).contains("去星海广场"));
        drop(m);
        // The third drop leaves nobody aboard, so the trip-end screen follows.
        ActivityTripEnd e = Steps.follow(m, ActivityTripEnd.class);
        assertEquals(asList("本趟行程已结束", "南京南站", "→", "苏州火车站", "班次：", "K301", "人均票价:90元", "完成"), texts(e));
        assertEquals(4, state(0));
        // The trip end credits the wallet to 716.50 and puts functionstate back to 1.
        assertEquals("716.50", driver().getString("walletmoney"));
        assertEquals(1, driver().getIntValue("functionstate"));
        click(e.findViewById(R.id.i_next));
        ActivityMain main = Steps.follow(e, ActivityMain.class);
        // Going back to the main screen sets workingcondition to 2, and the main screen counts
        // four orders for the day.
        assertEquals(2, driver().getIntValue("workingcondition"));
        Steps.idleUntil(() -> texts(main).contains("今日接单\n4单"));
        // The passenger list opened before departure has been closed as well.
        assertTrue(p.isFinishing());
    }

    @Test
    public void tripDetailsCallMessageServiceAndCancel() throws Exception {
        ActivityPassenger p = passengers();
        ActivityMapPickUp m = go(p, 0);
        click(m.findViewById(R.id.toolbar_right_menu));
        final ActivityTripDetails d = Steps.follow(m, ActivityTripDetails.class);
        assertTrue(texts(d).containsAll(asList("尾号 0001", "软件大道地铁站", "星海广场")));
        click(d.findViewById(R.id.passenger_item_call));
        confirm("确定要拨打电话？");
        assertEquals("tel:13611110001", shadowOf(d).getNextStartedActivity().getDataString());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(d.findViewById(R.id.passenger_item_msg));
        assertEquals("u13611110001", shadowOf(d).getNextStartedActivity().getStringExtra("EMUserId"));
        click(d.findViewById(R.id.trip_btn_service));
        // The service button opens chat with the fixed id customerService_001 rather than a
        // passenger's id.
        assertEquals("customerService_001", shadowOf(d).getNextStartedActivity().getStringExtra("EMUserId"));

        click(d.findViewById(R.id.trip_btn_cancel));
        final ActivityCancelOrder c = Steps.follow(d, ActivityCancelOrder.class);
        click(c.findViewById(R.id.c_btn_crule));
        String url = shadowOf(c).getNextStartedActivity().getStringExtra("url");
        // The rules link is Url.WEB_OTHERS filled with 8; fetching it must give text starting "200
        // " that mentions the deduction from the completion rate.
        assertEquals(String.format(Url.WEB_OTHERS, 8), url);
        String page = Steps.fetch(url);
        assertTrue(page, page.startsWith("200 ") && page.contains("扣除成交率"));
        click(c.findViewById(R.id.c_btn_cancel));
        Steps.idleUntil(() -> c.isFinishing());
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // Cancelling closes the cancel screen, the trip details and the map together, and sets
        // order 0 to state 6.
        assertTrue(d.isFinishing() && m.isFinishing());
        assertEquals(6, state(0));
        // The list frees the cancelled passenger's seat and drops that row.
        Steps.idleUntil(() -> texts(p).contains("剩余1座位"));
        assertFalse(texts(p).contains("尾号 0001"));
    }

    @Test
    public void pushesCancelledAndAboard() throws Exception {
        ActivityPassenger p = passengers();
        ActivityMapPickUp m = go(p, 0);
        click(m.findViewById(R.id.toolbar_right_menu));
        ActivityTripDetails d = Steps.follow(m, ActivityTripDetails.class);
        // The backend order changes before the push, so the backend already shows the cancellation
        // when code "2" arrives.
        order(0).put("orderstate", 6); // the passenger cancels in his app
        push("2", "乘客已取消订单");
        // No idle is needed: push() delivers synchronously, and both screens above the list finish
        // on code "2".
        assertTrue(m.isFinishing() && d.isFinishing());
        Steps.idleUntil(() -> texts(p).contains("剩余1座位"));
        assertFalse(texts(p).contains("尾号 0001"));

        // With E30101 removed from the list, row 0 now opens E30103.
        ActivityMapPickUp m2 = go(p, 0);
        assertTrue(texts(m2).contains("尾号 0003"));
        order(2).put("orderstate", 3); // the passenger confirms in his app
        push("5", "乘客已上车");
        // Code "5" closes the pick-up map, and the list then marks that passenger aboard.
        assertTrue(m2.isFinishing());
        Steps.idleUntil(() -> texts(p).contains("乘客已上车"));
    }
}
