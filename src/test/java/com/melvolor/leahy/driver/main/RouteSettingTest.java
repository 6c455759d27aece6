/*
 * Walks the route-setting flow that starts from the main screen's route button. The setting screen
 * opens start and end lists, the row picked in each comes back into its fields, and submit writes
 * setupmode, start, end and two switch values into the Backend driver row. Each test signs in
 * first and reaches screens through Steps.follow; setUp gives BaseApplication a stored position
 * before any screen is built. The second test checks that a driver with no route is sent to the
 * setting screen and can neither choose an end nor submit before a start is picked.
 */
package com.melvolor.leahy.driver.main;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.Steps;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.ui.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Route setting from the main screen: mode, start and end of the city, switches, submit. */
@RunWith(RobolectricTestRunner.class)
public class RouteSettingTest {


    @Before
    public void setUp() {
        Steps.freshStart();
        // 设备位置: 南京市 (the screen reads the saved position first)
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(32.04);
        here.setLongitude(118.78);
        here.setCity("南京市");
        // Stored before login, so it is already there when the setting screen and its lists first
        // read it.
        BaseApplication.setaMapLocation(here);
    }


    @Test
    public void choosesModeStartAndEndThenSubmits() throws Exception {
        Steps.loggedIn(Steps.PHONE, Steps.PASSWORD);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final View routeButton = main.findViewById(R.id.main_btn_setting);
        // The test waits until the route button is visible before clicking it, because it is not
        // yet shown right after setup.
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return routeButton.getVisibility() == View.VISIBLE;
            }
        });
        routeButton.performClick();
        ActivitySetting setting = Steps.follow(main, ActivitySetting.class);
        Steps.settle();
        // The first view shows the driver's stored route with (起) and (终) suffixes, express
        // checked and the by-day row hidden.
        assertEquals("南京南站(起)", text(setting, R.id.setting_star));
        assertEquals("苏州火车站(终)", text(setting, R.id.setting_end));
        assertTrue(((RadioButton) setting.findViewById(R.id.setting_express)).isChecked());
        assertEquals(View.GONE, setting.findViewById(R.id.setting_layout_day).getVisibility());

        // 起点: the city's start points
        setting.findViewById(R.id.setting_star).performClick();
        ActivitySetStart start = Steps.follow(setting, ActivitySetStart.class);
        assertEquals(Arrays.asList("南京南站", "新街口"), rows(start));
        row(start, "新街口").performClick();
        // Picking a row finishes the start list, and the choice appears in the setting screen with
        // its suffix.
        assertTrue(start.isFinishing());
        assertEquals("新街口(起)", text(setting, R.id.setting_star));

        // 终点: the ends served from that start
        setting.findViewById(R.id.setting_end).performClick();
        ActivitySetEnd end = Steps.follow(setting, ActivitySetEnd.class);
        assertEquals(Arrays.asList("苏州火车站", "无锡火车站", "常州北站"), rows(end));
        row(end, "常州北站").performClick();
        assertEquals("常州北站(终)", text(setting, R.id.setting_end));

        // 包车 shows the by-the-day switch
        setting.findViewById(R.id.setting_chartered).performClick();
        assertEquals("设置包车接单", text(setting, R.id.setting_hint_top));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_layout_day).getVisibility());
        setting.findViewById(R.id.setting_switch_day).performClick();
        setting.findViewById(R.id.setting_switch_return).performClick();

        setting.findViewById(R.id.setting_submit).performClick();
        Steps.idleUntil(toast("路线设置成功"));
        assertTrue(setting.isFinishing());
        JSONObject driver = driver("1001");
        // Submit stores chartered as setupmode "2", the picked names as start and end, and each
        // switched-on switch as "1".
        assertEquals("2", driver.getString("setupmode"));
        assertEquals("新街口", driver.getString("routeoriginid"));
        assertEquals("常州北站", driver.getString("outpostionid"));
        assertEquals("1", driver.getString("isreturn"));
        assertEquals("1", driver.getString("isbaotian"));
        // "meetsatae": the main screen reads the driver again
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(BaseApplication.getUserInfo().getSetupmode());
            }
        });

        // opened again: what was stored, the switches kept; the right menu closes without saving
        routeButton.performClick();
        setting = Steps.follow(main, ActivitySetting.class);
        assertTrue(((RadioButton) setting.findViewById(R.id.setting_chartered)).isChecked());
        assertEquals("新街口(起)", text(setting, R.id.setting_star));
        assertEquals("常州北站(终)", text(setting, R.id.setting_end));
        assertTrue(((SwitchButton) setting.findViewById(R.id.setting_switch_day)).isChecked());
        assertTrue(((SwitchButton) setting.findViewById(R.id.setting_switch_return)).isChecked());
        setting.findViewById(R.id.setting_express).performClick();
        // Switching to express just before leaving tests that the change is dropped: after
        // settling, setupmode is still "2".
        setting.findViewById(R.id.toolbar_right_menu_img).performClick();
        assertTrue(setting.isFinishing());
        Steps.settle();
        assertEquals("2", driver("1001").getString("setupmode"));
    }

    @Test
    public void driverWithoutRouteMustChooseStartFirst() throws Exception {
        JSONObject driver = driver("1001");
        driver.put("setupmode", "");
        driver.put("routeoriginid", "");
        driver.put("outpostionid", "");
        Steps.loggedIn(Steps.PHONE, Steps.PASSWORD);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // no setup mode: the main screen opens the route setting itself
        ActivitySetting setting = Steps.follow(main, ActivitySetting.class);
        Steps.settle();
        assertEquals("", text(setting, R.id.setting_star));

        // Without a start, tapping the end shows a toast and starts no list.
        setting.findViewById(R.id.setting_end).performClick();
        assertEquals("请选择起点", ShadowToast.getTextOfLatestToast());
        assertNull(Steps.nextStarted(setting));

        // The toast is reset so a silent submit can be told apart: no toast, the screen stays open
        // and the backend mode is still empty.
        ShadowToast.reset();
        setting.findViewById(R.id.setting_submit).performClick();
        Steps.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
        assertEquals("", driver("1001").getString("setupmode"));
    }


    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Unlike the lookup in ActivityMainTest, a missing id fails the test with an AssertionError
     * naming it instead of returning null.
     */
    private static JSONObject driver(String id) {
        for (Object o : Backend.state().getJSONArray("drivers")) {
            if (id.equals(((JSONObject) o).getString("chauffeurid"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no driver " + id);
    }

    /**
     * A condition for Steps.idleUntil that becomes true once the latest toast has exactly this
     * text.
     */
    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** The texts of the list's rows, once the list has arrived. */
    private static List<String> rows(Activity a) throws Exception {
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.mRecyclerView);
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Measuring and laying the list out at a fixed 480×800 gives it child views to read; only
        // rows that fit in that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is taken to be a TextView itself; a row of another view type would throw
            // ClassCastException.
            out.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static View row(Activity a, String text) throws Exception {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.mRecyclerView);
        // Lays the list out again through rows and returns the child at the text's index; a
        // missing text gives index -1, and getChildAt returns null for it.
        return list.getChildAt(rows(a).indexOf(text));
    }
}
