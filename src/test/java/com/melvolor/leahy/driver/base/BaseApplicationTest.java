package com.melvolor.leahy.driver.base;

import android.app.Application;

import com.melvolor.leahy.driver.Steps;
import com.melvolor.leahy.driver.utils.SPUtils;
import com.melvolor.leahy.driver.utils.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the application restores from storage at start, and the stored settings. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    private Application app;

    @Before
    public void setUp() {
        Steps.freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    private void restart() {
        ReflectionHelpers.callInstanceMethod(app, "initUserData");
    }

    @Test
    public void restoresTokenAndUserFromStoredJson() {
        SPUtils.put(app, "token", "t1");
        SPUtils.put(app, "userInfo", "{\"code\":200,\"msg\":\"\",\"result\":{\"chauffeurname\":\"王师傅\",\"setupmode\":\"1\"}}");
        SPUtils.put(app, "driverEvaluate", "{\"code\":200,\"result\":{\"serviceScore\":\"4.8\"}}");
        restart();
        assertEquals("t1", BaseApplication.getToken());
        assertEquals("王师傅", BaseApplication.getUserInfo().getChauffeurname());
        assertEquals("4.8", BaseApplication.getDriverEvaluate().getServiceScore());
    }

    @Test
    public void fallsBackToTheLoginAnswerWhenTheStoredUserIsNot200() {
        SPUtils.put(app, "userInfo", "{\"code\":201,\"msg\":\"登录已失效\"}");
        SPUtils.put(app, "loginUserInfo", "{\"code\":200,\"result\":[{\"token\":\"t2\",\"driver\":{\"chauffeurname\":\"李师傅\",\"iphone\":\"13800000000\"}}]}");
        restart();
        assertEquals("t2", BaseApplication.getToken());
        assertEquals("李师傅", BaseApplication.getUserInfo().getChauffeurname());
        assertFalse(BaseApplication.getUserInfo().isJoin());
    }

    @Test
    public void settingsAreKept() {
        assertTrue(Setting.isSpeaking());
        assertFalse(Setting.isRoundTripMode());
        Setting.setSpeaking(false);
        Setting.setDay(true);
        ReflectionHelpers.setStaticField(Setting.class, "speaking", true);
        ReflectionHelpers.setStaticField(Setting.class, "Day", false);
        assertFalse(Setting.isSpeaking());
        assertTrue(Setting.isDay());
    }
}
