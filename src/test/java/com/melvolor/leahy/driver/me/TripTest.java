/*
 * Drives the driver app's trip list under Robolectric against an in-memory backend whose tables
 * each test edits before it opens screens. A test logs in through Steps and opens the trip list
 * from the profile menu or from the main screen's today's-orders entry. It then checks the visible
 * rows, the toasts or the next started activity. The helpers poll with Steps.idleUntil until
 * asynchronous loads land, so assertions run only once the adapter, a row or the details view has
 * appeared. Load more and pull-to-refresh are simulated by scrolling the list and sending raw
 * touch drags to the SmartRefreshLayout.
 */
package com.melvolor.leahy.driver.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.Steps;
import com.melvolor.leahy.driver.main.ActivityMain;
import com.melvolor.leahy.driver.work.ActivityCancelOrder;
import com.melvolor.leahy.driver.work.chartered.ActivityCharteredPassenger;
import com.melvolor.leahy.driver.work.chartered.ActivityMapChartered;
import com.melvolor.leahy.driver.work.intercity.ActivityMapPickUp;
import com.melvolor.leahy.driver.work.intercity.ActivityPassenger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Trips from the profile and from today's orders: grouped by day, paged, refreshed; a trip opens by its type and state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TripTest {

    /**
     * Today's date as the assertions format it: the first day title and the E20001 details time
     * are both built from this value.
     */
    private static final Date NOW = new Date();

    @Before
    public void setUp() {
        // Runs before each test because every test below changes Backend.state() in place and then
        // looks up seeded rows such as E30101 or driver 1001.
        Steps.freshStart();
    }

    @Test
    public void listsTripsByDayLoadsMoreAndRefreshesAfterCancel() throws Exception {
        // 20 more finished trips on days of May 2018: 24 days, a page holds 20
        for (int day = 1; day <= 20; day++) {
            // Each added order gets its own day, so each forms a separate group. Counting today,
            // 2018-06-19, 2018-06-18 and 2018-06-10 as four groups, the first page of 20 reaches
            // down to May 5, and May 1 to 4 are left for load more.
            Backend.state().getJSONArray("orders").add(new JSONObject().fluentPut("ordernumber", "E1" + day)
                    .fluentPut("ordertype", 1).fluentPut("chauffeurid", "1001").fluentPut("orderstate", 4)
                    .fluentPut("rideplace", "南京南站").fluentPut("destination", "苏州火车站")
                    .fluentPut("createtime", String.format("2018-05-%02d 10:00", day)));
        }
        // Logs in and waits for the main screen's settings button to become visible before any
        // click on that screen.
        ActivityMain main = main(Steps.PHONE, Steps.PASSWORD);
        // The left menu starts the profile screen, and its trips entry then starts the trip list;
        // each Steps.follow returns the activity started from the screen before.
        main.findViewById(R.id.toolbar_left_menu).performClick();
        ActivityMe me = Steps.follow(main, ActivityMe.class);
        me.findViewById(R.id.me_trips).performClick();
        ActivityTrip trip = Steps.follow(me, ActivityTrip.class);
        ExpandableListView list = trip.findViewById(R.id.mExpandableListView);
        // Blocks until the adapter reports the full first page of 20 groups.
        waitForGroups(list, 20);
        // Each day title is followed by its trip rows, newest day first and, within a day, latest
        // time first. A trip row reads state, time, order number, origin and destination, and a
        // liable cancellation adds 联系客服. The 2000dp height from @Config keeps these 12 rows
        // attached, so rows() can read them.
        assertEquals(Arrays.asList(new SimpleDateFormat("yyyy年M月dd日").format(NOW),
                "待上车 07:40  订单编号:E30103 南京南站 苏州火车站",
                "待上车 07:25  订单编号:E30102 南京南站 苏州火车站",
                "待上车 07:10  订单编号:E30101 南京南站 苏州火车站",
                "已评价 05:20  订单编号:E20001 南京南站 苏州火车站",
                "2018年6月19日", "有责 | 取消 09:00  订单编号:E20003 南京南站 苏州火车站 联系客服",
                "2018年6月18日", "已完成 08:10  订单编号:E20002 南京南站 苏州火车站",
                "2018年6月10日", "已评价 14:00  订单编号:C40003 新街口 南京禄口机场",
                "2018年5月20日"), rows(list).subList(0, 12));

        // load more: once the server errs; the next one still brings the last four days; then no more
        JSONArray orders = Backend.state().getJSONArray("orders");
        // Removing the orders array makes the next page request fail, which the screen reports
        // with the 访问失败 toast.
        Backend.state().remove("orders");
        loadMore(trip, list);
        final SmartRefreshLayout refresh = trip.findViewById(R.id.mSmartRefreshLayout);
        // Waits for the load-more spinner to stop before the toast is read.
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !refresh.isLoading();
            }
        });
        assertEquals("访问失败", ShadowToast.getTextOfLatestToast());
        // The same array object is put back, so the retry asks for the same page again and brings
        // groups 21 to 24.
        Backend.state().put("orders", orders);
        loadMore(trip, list);
        waitForGroups(list, 24);
        // A third drag past the last page gives 没有更多了 and leaves the group count at 24.
        loadMore(trip, list);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(24, list.getExpandableListAdapter().getGroupCount());

        // a cancellation (the cancel screen as the trip details open it) refreshes the trips
        ActivityCancelOrder cancel = Robolectric.buildActivity(ActivityCancelOrder.class, new Intent()
                .putExtra("file", "").putExtra("ordernumber", "E30101").putExtra("requesttype", "1")).setup().get();
        // Confirming cancels E30101. The trip list, still open behind it, has to reload by itself,
        // which waitForRow shows when the row turns into a liable cancellation.
        cancel.findViewById(R.id.c_btn_cancel).performClick();
        waitForRow(list, "有责 | 取消 07:10  订单编号:E30101 南京南站 苏州火车站 联系客服");
        // On the backend side of the same cancel, the order's orderstate becomes 6.
        assertEquals(6, find("orders", "ordernumber", "E30101").getIntValue("orderstate"));
    }

    @Test
    public void noTripsHaveNoMoreUntilARefreshBringsSome() throws Exception {
        // Clearing the array, unlike removing it above, gives an empty successful answer: the
        // screen shows 暂无数据 instead of 访问失败.
        Backend.state().getJSONArray("orders").clear();
        ActivityMain main = main(Steps.PHONE, Steps.PASSWORD);
        // Opens the trip list from the main screen's today's-orders entry instead of the profile
        // menu.
        main.findViewById(R.id.main_today_receipt).performClick();
        ActivityTrip trip = Steps.follow(main, ActivityTrip.class);
        ExpandableListView list = trip.findViewById(R.id.mExpandableListView);
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂无数据".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        loadMore(trip, list);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        // trips on 24 days come; a pull down shows 20 of them, loading more the other four
        for (int day = 1; day <= 24; day++) {
            Backend.state().getJSONArray("orders").add(new JSONObject().fluentPut("ordernumber", "E1" + day)
                    .fluentPut("ordertype", 1).fluentPut("chauffeurid", "1001").fluentPut("orderstate", 4)
                    .fluentPut("rideplace", "南京南站").fluentPut("destination", "苏州火车站")
                    .fluentPut("createtime", String.format("2018-05-%02d 10:00", day)));
        }
        // A downward drag from y=100 to y=300 is the pull-to-refresh gesture. The three events
        // share downTime t, so the layout sees them as one gesture.
        View refresh = trip.findViewById(R.id.mSmartRefreshLayout);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        // The refresh reloads from the first page, so 20 of the 24 days appear until load more is
        // used.
        waitForGroups(list, 20);
        loadMore(trip, list);
        waitForGroups(list, 24);
    }

    @Test
    public void opensDetailsByTypeAndRunningExpressOrdersByState() throws Exception {
        // trips() returns once at least one trip row is shown, so row() can find an order by its
        // number.
        ActivityTrip trip = trips(Steps.PHONE, Steps.PASSWORD);
        // The express details texts, in the order Steps.texts returns them and joined by |, end
        // with the written comment; details() checks the 5-star rating separately.
        assertEquals("订单详情|时间|" + new SimpleDateFormat("yyyy-MM-dd").format(NOW) + " 05:20|起点|南京南站|终点|苏州火车站|已评价|"
                + "订单号：|E20001|购票数量：|1张|是否需要接车：|是|上车地点：|河西万达广场|下车地点：|苏州中心|票价：|￥ 90.00|"
                + "文字评价：司机很准时，车内干净", details(trip, "E20001", ActivityIntercityOrderDetails.class, 5f));
        // A cancelled order with no rating: 0 stars and 无 as the comment text.
        assertEquals("订单详情|时间|2018-06-19 09:00|起点|南京南站|终点|苏州火车站|已取消|订单号：|E20003|购票数量：|1张|"
                + "是否需要接车：|是|上车地点：|新街口|下车地点：|苏州火车站|票价：|￥ 90.00|文字评价：无",
                details(trip, "E20003", ActivityIntercityOrderDetails.class, 0f));
        // A chartered order opens the chartered details screen, which puts the price and the car
        // type before the time.
        assertEquals("订单详情|￥300.00元|商务轿车|时间|2018-06-10 14:00|订单号|C40003|起点|新街口|终点|南京禄口机场|已评价|"
                + "文字评价：服务周到", details(trip, "C40003", ActivityCharteredOrderDetails.class, 4f));

        // running express orders: the passengers before departure, the pick-up map after
        row(trip, "E30101").performClick();
        // "0 null" means the passengers screen got neither extra: getIntExtra falls back to 0 and
        // getStringExtra to null.
        assertEquals(ActivityPassenger.class.getName() + " 0 null", started(trip));
        // Raising driver 1001's functionstate to 3 changes where the same order leads. A new trip
        // screen is opened so that the changed driver record is read.
        find("drivers", "chauffeurid", "1001").put("functionstate", 3);
        trip = trips(Steps.PHONE, Steps.PASSWORD);
        row(trip, "E30101").performClick();
        // After the change, the pick-up map opens with type 3 and requesttype 1.
        assertEquals(ActivityMapPickUp.class.getName() + " 3 1", started(trip));
    }

    @Test
    public void charteredRunningOrderOpensItsWorkScreenAndOneOfTheOtherModeSaysSo() throws Exception {
        // 1003 has taken C50001: the passenger before boarding, the map after
        JSONObject order = find("orders", "ordernumber", "C50001").fluentPut("chauffeurid", "1003").fluentPut("orderstate", 2);
        JSONObject driver = find("drivers", "chauffeurid", "1003").fluentPut("isexistenceorders", 2)
                .fluentPut("ordertakingstate", 2).fluentPut("charttype", "1");
        ActivityTrip trip = trips(Steps.CHARTERED_PHONE, Steps.CHARTERED_PASSWORD);
        row(trip, "C50001").performClick();
        assertEquals(ActivityCharteredPassenger.class.getName() + " 0 null", started(trip));
        // Both the order and the driver's ordertakingstate move to 3, and the map then opens with
        // type 4 and requesttype 2.
        order.put("orderstate", 3);
        driver.put("ordertakingstate", 3);
        trip = trips(Steps.CHARTERED_PHONE, Steps.CHARTERED_PASSWORD);
        row(trip, "C50001").performClick();
        assertEquals(ActivityMapChartered.class.getName() + " 4 2", started(trip));

        // the route set to express while the chartered order still runs
        driver.put("setupmode", "1");
        trip = trips(Steps.CHARTERED_PHONE, Steps.CHARTERED_PASSWORD);
        row(trip, "C50001").performClick();
        assertEquals("行车类型不匹配", ShadowToast.getTextOfLatestToast());
        // Pending work is run first, so a late startActivity would still be caught by nextStarted.
        Steps.settle();
        assertNull(Steps.nextStarted(trip));
    }

    /**
     * Shared login path for every test. It waits for the settings button, whereas WalletTest waits
     * on a field.
     */
    private static ActivityMain main(String phone, String password) throws Exception {
        Steps.loggedIn(phone, password);
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.main_btn_setting).getVisibility() == View.VISIBLE;
            }
        });
        return main;
    }

    /** Today's orders on the main screen open the trips. */
    private static ActivityTrip trips(String phone, String password) throws Exception {
        ActivityMain main = main(phone, password);
        main.findViewById(R.id.main_today_receipt).performClick();
        ActivityTrip trip = Steps.follow(main, ActivityTrip.class);
        // A null row means any trip row: rows() has to hold more than one entry, since the first
        // one is a day title.
        waitForRow((ExpandableListView) trip.findViewById(R.id.mExpandableListView), null);
        return trip;
    }

    /** Opens the order's details; its texts joined by "|" once loaded, and the rating bar checked. */
    private static String details(ActivityTrip trip, String number, Class<? extends Activity> screen, float stars) throws Exception {
        row(trip, number).performClick();
        // The details load asynchronously, and the scroll view turning visible is the ready signal
        // before the texts are read.
        final Activity details = Steps.follow(trip, screen);
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.findViewById(R.id.mScrollView).getVisibility() == View.VISIBLE;
            }
        });
        // Delta 0 asks for an exact match; the expected ratings here are whole stars.
        assertEquals(stars, ((RatingBar) details.findViewById(R.id.ticket_star)).getRating(), 0f);
        // The expected strings in the tests depend on the order in which Steps.texts returns the
        // window's texts.
        return String.join("|", Steps.texts(details.getWindow().getDecorView()));
    }

    private static JSONObject find(String table, String key, String value) {
        // A linear scan that compares getString(key) and returns the first match, so a numeric
        // column value is compared in its string form.
        for (Object o : Backend.state().getJSONArray(table)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        // A missing row fails the test, with the value looked for as the message.
        throw new AssertionError(value);
    }

    /** The screen started: its class, and the extras "type" and "requesttype". */
    private static String started(final Activity from) throws Exception {
        // A one-element array lets the anonymous Callable hand the Intent back out, because a
        // captured local has to be final.
        final Intent[] started = new Intent[1];
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = Steps.nextStarted(from);
                return started[0] != null;
            }
        });
        return started[0].getComponent().getClassName() + " " + started[0].getIntExtra("type", 0)
                + " " + started[0].getStringExtra("requesttype");
    }

    /** The rows on screen: a day title, or a trip's texts joined by spaces. */
    private static List<String> rows(ExpandableListView list) {
        List<String> rows = new ArrayList<>();
        // Reads only the children attached to the list, meaning the rows laid out on screen, not
        // every adapter entry.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", Steps.texts(list.getChildAt(i))));
        }
        return rows;
    }

    private static View row(ActivityTrip trip, String number) {
        ExpandableListView list = trip.findViewById(R.id.mExpandableListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Day titles have no time view and give null here, so they are skipped. A trip's time
            // text ends with its order number, which allows the suffix match.
            TextView time = list.getChildAt(i).findViewById(R.id.trip_item_child_time);
            if (time != null && time.getText().toString().endsWith("订单编号:" + number)) {
                // Returns the row's inner layout, which is what the tests click.
                return list.getChildAt(i).findViewById(R.id.trip_item_child_layout);
            }
        }
        // The failure message lists the visible rows, to show what was on screen.
        throw new AssertionError(number + " not in " + rows(list));
    }

    private static void waitForGroups(final ExpandableListView list, final int count) throws Exception {
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter stays null until the first response arrives, so it is checked before
                // the groups are counted.
                return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == count;
            }
        });
        // Lets pending work run after the count matches, before callers read the rows.
        Steps.settle();
    }

    /** Waits until the row is shown (any trip row when null). */
    private static void waitForRow(final ExpandableListView list, final String row) throws Exception {
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> rows = rows(list);
                return row == null ? rows.size() > 1 : rows.contains(row);
            }
        });
    }

    /** Scrolls to the end of the list and drags up, as the driver does to load more. */
    private static void loadMore(Activity a, ExpandableListView list) {
        // scrolled through as a finger does: groups open as they are drawn, so the end moves on
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
            // Scrolls half a list height per step and idles the looper each time, so new groups
            // are drawn and expanded; at most 50 steps.
            list.scrollListBy(list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list has to be at its end, or the upward drag below would scroll it instead of
        // loading more.
        assertFalse(list.canScrollVertically(1));
        View refresh = a.findViewById(R.id.mSmartRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // An upward drag from y=300 to y=100, the reverse of the pull-to-refresh gesture.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
