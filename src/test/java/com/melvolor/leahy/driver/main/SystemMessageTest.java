/*
 * Tests the message list reached from the main screen against the in-test Backend. The first test
 * checks the first page of twenty rows, newest first, then a second page of five loaded by a
 * simulated upward drag at the end of the list. It also covers a repeated request after a cut one,
 * the end-of-list toast once a page comes back short, and clearing through a confirm dialog. The
 * second test starts the list with its first request cut and checks that load-more gives nothing
 * until a pull refresh. The helpers wait on the adapter's item count and re-lay out the
 * RecyclerView, so that rows exist as child views before they are read.
 */
package com.melvolor.leahy.driver.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.bean.MsgBean;
import com.melvolor.leahy.driver.Steps;
import com.melvolor.leahy.driver.http.Url;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** System messages from the main screen: newest first, 20 a page, load more, clear all. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

    private ActivityMain main;

    @Before
    public void setUp() {
        Steps.freshStart();
    }


    @Test
    public void pagesThroughMessagesAndClearsThem() throws Exception {
        Steps.loggedIn(Steps.PHONE, Steps.PASSWORD);
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The settings button becoming visible is used as the sign that the main screen has
        // finished starting, before its toolbar icon is tapped.
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.main_btn_setting).getVisibility() == View.VISIBLE;
            }
        });
        main.findViewById(R.id.toolbar_right_menu_img).performClick();
        ActivityMessage messages = Steps.follow(main, ActivityMessage.class);
        final RecyclerView list = (RecyclerView) messages.findViewById(R.id.mRecyclerView);
        waitForRows(list, 20);
        // getChildAt(0) is the top row only because waitForRows has just laid the list out.
        View first = list.getChildAt(0);
        assertEquals("系统通知 25", text(first, R.id.item_msg_text));
        // The expected time is built from fixed epoch millis in the test's default zone, so it
        // matches wherever the test runs as long as the screen formats the same instant the same
        // way.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1529901000000L)), text(first, R.id.item_msg_time));
        assertEquals("第25条系统消息：请遵守平台服务规范，安全驾驶。", text(first, R.id.item_msg));

        // page 2 holds the last five; one that fails to come is asked for again; a short page ends loading more
        Steps.cut(Url.GET_MSG, true);
        loadMore(messages, list);
        Steps.failed();
        Steps.cut(Url.GET_MSG, false);
        loadMore(messages, list);
        waitForRows(list, 25);
        // The private list is read by reflection because index 24, the 25th and oldest row, can
        // lie off screen and so have no child view.
        List<MsgBean.ResultBean> rows = ReflectionHelpers.getField(messages, "msgResultList");
        assertEquals("系统通知 1", rows.get(24).getMsgtatile());
        // A third drag: the last page brought only 5 rows, fewer than 20, so the screen reports
        // that there is no more and the count stays at 25.
        loadMore(messages, list);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(25, list.getAdapter().getItemCount());

        // 清空: asks, then clears this driver's messages
        messages.findViewById(R.id.toolbar_right_menu).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(list, 0);
        // After clearing, the only messages left in the backend carry user id 1003, so this
        // driver's messages were removed and other drivers' messages were kept.
        for (Object m : Backend.state().getJSONArray("messages")) {
            assertEquals("1003", ((JSONObject) m).getString("userid"));
        }
        // an empty list: nothing to ask
        ShadowDialog.reset();
        messages.findViewById(R.id.toolbar_right_menu).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedFirstPageHasNoMoreUntilARefresh() throws Exception {
        Steps.loggedIn(Steps.PHONE, Steps.PASSWORD);
        Steps.cut(Url.GET_MSG, true);
        ActivityMessage messages = Robolectric.buildActivity(ActivityMessage.class).setup().get();
        Steps.failed();
        Steps.cut(Url.GET_MSG, false);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.mRecyclerView);
        // After a failed first page the adapter may still be null; loadMore then skips scrolling
        // and only drags, and the screen answers with the no-more toast.
        loadMore(messages, list);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        ((SmartRefreshLayout) messages.findViewById(R.id.mSmartRefreshLayout)).autoRefresh();
        waitForRows(list, 20);
        loadMore(messages, list);
        waitForRows(list, 25);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitForRows(final RecyclerView list, final int count) throws Exception {
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is checked for null because it may only be set once the first
                // response arrives.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        layout(list);
    }

    private static void layout(RecyclerView list) {
        // Measuring at the list's own size with EXACTLY specs and then laying it out makes
        // RecyclerView bind child views for new items without waiting for a drawn frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** Scrolls to the end of the list and drags up, as the driver does to load more. */
    private static void loadMore(Activity a, RecyclerView list) {
        if (list.getAdapter() != null) {
            // Scrolls to the last item. For an empty adapter this is position -1.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(list);
        }
        // Runs the queued main-looper work so the scroll and layout have settled before the bottom
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Precondition: the list must already be at its bottom, otherwise the drag would scroll
        // the list instead of pulling up the refresh layout's footer.
        assertFalse(list.canScrollVertically(1));
        View refresh = a.findViewById(R.id.mSmartRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // Down at y=300, move to y=100 50 ms later, up at 100 ms: a 200-pixel upward drag on the
        // refresh layout, the gesture that asks it to load more.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
