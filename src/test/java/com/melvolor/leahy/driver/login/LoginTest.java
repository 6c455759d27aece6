package com.melvolor.leahy.driver.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.Steps;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.main.ActivityMain;
import com.melvolor.leahy.driver.main.ActivityStartUp;
import com.melvolor.leahy.driver.ui.IdentifyingCodeView;
import com.melvolor.leahy.driver.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four login jobs, from the app's start (guide → phone screen) to the main screen's intent. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Application app;

    @Before
    public void setUp() {
        Steps.freshStart();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** No token stored: the guide, its last page clicked, then the phone screen. */
    private Activity phoneScreen() throws Exception {
        Activity startUp = Robolectric.buildActivity(ActivityStartUp.class).setup().get();
        ViewPager pager = startUp.findViewById(R.id.mViewPager);
        pager.setCurrentItem(2, false);
        Steps.settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick(); // only the last page goes on
        }
        return Steps.follow(startUp, ActivityLoginInputPhone.class);
    }

    private static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.mEditText)).setText(text);
    }

    private static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Steps.settle();
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    /** Waits for the next screen the activity starts, without bringing it up. */
    private static Intent next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = Steps.nextStarted(from);
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static JSONObject driver(String phone) {
        for (Object d : Backend.state().getJSONArray("drivers")) {
            if (phone.equals(((JSONObject) d).getString("iphone"))) {
                return (JSONObject) d;
            }
        }
        return null;
    }

    /** The main screen opened on a cleared task, with a token the backend issued to this driver, and the push alias. */
    private void assertLoggedIn(Activity from, String phone) throws Exception {
        Intent main = next(from);
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(from.isFinishing());
        String chauffeurid = driver(phone).getString("chauffeurid");
        assertEquals(chauffeurid, Backend.state().getJSONObject("tokens").getString(BaseApplication.getToken()));
        assertEquals(BaseApplication.getToken(), SPUtils.get(app, "token", ""));
        assertEquals(phone, app.getSharedPreferences("jpush", 0).getString("alias", null));
        assertEquals(JPushInterface.getRegistrationID(app), driver(phone).getString("registrationid"));
    }

    @Test
    public void phoneEntry() throws Exception {
        Activity phone = phoneScreen();
        click(phone, R.id.login_next);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(Steps.nextStarted(phone));
        type(phone, "12345678901");
        click(phone, R.id.login_next);
        assertToast("请输入正确的手机号码");
        assertNull(Steps.nextStarted(phone));

        type(phone, Steps.PHONE);
        click(phone, R.id.login_next);
        Intent intent = next(phone);
        assertEquals(ActivityLoginInputPwd.class.getName(), intent.getComponent().getClassName());
        assertEquals(Steps.PHONE, intent.getStringExtra("iphone"));
        // on record without a password (101) and unknown (100) both go to the ID check
        for (String number : new String[]{Steps.NEW_PHONE, "13712345678"}) {
            type(phone, number);
            click(phone, R.id.login_next);
            intent = next(phone);
            assertEquals(ActivityLoginInputId.class.getName(), intent.getComponent().getClassName());
            assertEquals(number, intent.getStringExtra("iphone"));
        }
    }

    @Test
    public void passwordLogin() throws Exception {
        Activity phone = phoneScreen();
        type(phone, Steps.PHONE);
        click(phone, R.id.login_next);
        Activity pwd = Steps.follow(phone, ActivityLoginInputPwd.class);
        EditText edit = pwd.findViewById(R.id.mEditText);
        assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
        ((CheckBox) pwd.findViewById(R.id.login_pwd)).setChecked(true);
        assertTrue(edit.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        ((CheckBox) pwd.findViewById(R.id.login_pwd)).setChecked(false);
        assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(pwd, R.id.login_next);
        assertToast("密码不能为空");
        type(pwd, "a" + Steps.PHONE);
        click(pwd, R.id.login_next);
        assertToast("密码中不能包含电话号码");
        type(pwd, "12345678");
        click(pwd, R.id.login_next);
        assertToast("密码必须包含“数字、字母、符号”其中两种");
        type(pwd, "abc99999");
        click(pwd, R.id.login_next);
        assertToast("密码错误");
        assertNull(Steps.nextStarted(pwd));
        assertEquals("", BaseApplication.getToken());

        type(pwd, Steps.PASSWORD);
        click(pwd, R.id.login_next);
        assertLoggedIn(pwd, Steps.PHONE);
        assertToast("登录成功！");
        assertTrue(((String) SPUtils.get(app, "loginUserInfo", "")).contains(BaseApplication.getToken()));
        assertEquals("张建国", BaseApplication.getUserInfo().getChauffeurname());
        assertEquals("d" + Steps.PHONE, EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void forgottenPasswordBySmsCode() throws Exception {
        Activity phone = phoneScreen();
        type(phone, Steps.PHONE);
        click(phone, R.id.login_next);
        Activity pwd = Steps.follow(phone, ActivityLoginInputPwd.class);
        click(pwd, R.id.login_button_hint);
        final Activity code = Steps.follow(pwd, ActivityLoginInputCode.class);
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) code.findViewById(R.id.login_hint)).getText().toString().equals("验证码已发送至" + Steps.PHONE);
            }
        });
        // the code goes to the phone by SMS only, the screen does not show it
        String sent = Backend.state().getJSONObject("codes").getString(Steps.PHONE);
        assertTrue(sent.matches("\\d{6}"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) code.findViewById(R.id.login_button_hint)).getText().toString().endsWith("s后重发"));

        IdentifyingCodeView codeView = code.findViewById(R.id.mCodeView);
        EditText digits = (EditText) codeView.getChildAt(1);
        digits.setText(sent.equals("000000") ? "111111" : "000000");
        click(code, R.id.login_next);
        assertNull(Steps.nextStarted(code));

        digits.setText(sent);
        click(code, R.id.login_next);
        Activity pwdNew = Steps.follow(code, ActivityLoginInputPwdNew.class);
        assertEquals(sent, pwdNew.getIntent().getStringExtra("code"));
        EditText edit = pwdNew.findViewById(R.id.mEditText);
        for (char c : "ab c123 4".toCharArray()) {
            edit.getText().append(c);
        }
        assertEquals("abc1234", edit.getText().toString());
        edit.setText("");
        for (char c : "road!@#$".toCharArray()) {
            edit.getText().append(c);
        }
        assertEquals("road!@#$", edit.getText().toString());
        click(pwdNew, R.id.login_next);
        assertLoggedIn(pwdNew, Steps.PHONE);
        assertEquals("road!@#$", driver(Steps.PHONE).getString("password"));
        assertNull(Backend.state().getJSONObject("codes").getString(Steps.PHONE));
        assertEquals("d" + Steps.PHONE, EMClient.getInstance().getCurrentUser());

        Activity phone2 = Robolectric.buildActivity(ActivityLoginInputPhone.class).setup().get();
        type(phone2, Steps.PHONE);
        click(phone2, R.id.login_next);
        Activity again = Steps.follow(phone2, ActivityLoginInputPwd.class);
        type(again, "road!@#$");
        click(again, R.id.login_next);
        assertLoggedIn(again, Steps.PHONE);
        assertToast("登录成功！");
    }

    @Test
    public void newNumberByIdCard() throws Exception {
        Activity phone = phoneScreen();
        type(phone, Steps.NEW_PHONE);
        click(phone, R.id.login_next);
        Activity id = Steps.follow(phone, ActivityLoginInputId.class);
        assertEquals(Steps.NEW_PHONE, ((TextView) id.findViewById(R.id.a_phone)).getText().toString());
        type(id, "320106199203184525");
        click(id, R.id.a_btn_verification);
        assertToast("请输入正确的身份证号码");
        // a valid number, but another driver's
        type(id, driver(Steps.PHONE).getString("chauffeuridnmuber"));
        click(id, R.id.a_btn_verification);
        assertToast("号码和身份证不匹配,请检查手机号码是否正确，或者点击加盟示例出行。");
        assertNull(Steps.nextStarted(id));

        type(id, Steps.NEW_ID);
        click(id, R.id.a_btn_verification);
        Activity pwdNew = Steps.follow(id, ActivityLoginInputPwdNew.class);
        assertEquals("null", pwdNew.getIntent().getStringExtra("code"));
        type(pwdNew, "new12345");
        click(pwdNew, R.id.login_next);
        assertLoggedIn(pwdNew, Steps.NEW_PHONE);
        assertToast("密码设置成功");
        assertEquals("new12345", driver(Steps.NEW_PHONE).getString("password"));
    }
}
