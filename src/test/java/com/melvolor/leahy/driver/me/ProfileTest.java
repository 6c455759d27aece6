/*
 * Tests the profile screen reached from the main screen's left toolbar button against the in-test
 * Backend. It covers the menu's contents and targets, and trips and wallet giving nothing for a
 * driver who has not joined. It checks that sign-out ends the session on the server, in the chat
 * client and in local storage. It also covers editing the avatar and city, and the password rules
 * followed by logging in again. openProfile is the shared entry for most tests: it logs in, builds
 * the main screen, waits until that screen holds the driver and the day's figures, then follows to
 * the profile. Taps on ButterKnife-bound views go through click, which idles the main looper, so
 * the next tap is not swallowed.
 */
package com.melvolor.leahy.driver.me;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.Steps;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.em.ActivityChat;
import com.melvolor.leahy.driver.login.ActivityLoginInputPhone;
import com.melvolor.leahy.driver.main.ActivityMain;
import com.melvolor.leahy.driver.main.ActivityStartUp;
import com.melvolor.leahy.driver.utils.DriverUtils;
import com.melvolor.leahy.driver.utils.SPUtils;
import com.melvolor.leahy.driver.utils.Setting;
import com.melvolor.leahy.driver.ui.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, sign-out, edit profile and change password, from a logged-in start through the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Application app;
    private ActivityMain main;

    @Before
    public void setUp() {
        Steps.freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void profileShowsDriverFiguresAndMenu() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityMe me = openProfile(Steps.PHONE, Steps.PASSWORD);
        // name, average rating and the badge of 3 open orders from the day's figures, then the menu
        assertEquals(Arrays.asList("张建国", "4.5", "我的行程", "3", "我的钱包", "加盟详情", "修改密码", "语音播报", "联系客服", "退出登录"),
                Steps.texts(me.getWindow().getDecorView()));
        RecyclerView menu = me.findViewById(R.id.mRecyclerView);
        assertOpens(me, me.findViewById(R.id.me_head), ActivityUserInfo.class);
        assertOpens(me, me.findViewById(R.id.me_trips), ActivityTrip.class);
        assertOpens(me, me.findViewById(R.id.me_wallet), ActivityWallet.class);
        assertOpens(me, row(menu, 0), ActivityJoinDetails.class);
        assertOpens(me, row(menu, 1), ActivityResetPwd.class);
        // voice: the row and the switch both toggle the setting the main screen reads before speaking
        SwitchButton voice = row(menu, 2).findViewById(R.id.item_switch);
        assertTrue(Setting.isSpeaking());
        row(menu, 2).performClick();
        assertFalse(Setting.isSpeaking() || voice.isChecked());
        voice.performClick();
        assertTrue(Setting.isSpeaking());
        row(menu, 3).performClick();
        ActivityChat chat = Steps.follow(me, ActivityChat.class);
        // Row 3 opens chat with a fixed customer-service user id passed as an extra.
        assertEquals("customerService_001", chat.getIntent().getStringExtra("EMUserId"));
    }

    @Test
    public void tripsAndWalletRefusedBeforeJoining() throws Exception {
        // 1002 is on record without having joined; he set a password and a route mode
        Backend.state().getJSONArray("drivers").getJSONObject(1).fluentPut("password", "lm123456").put("setupmode", "1");
        ActivityMe me = openProfile(Steps.NEW_PHONE, "lm123456");
        assertEquals("李明", text(me.findViewById(R.id.me_name)));
        // Each tap idles the looper. If neither tap starts a screen, the queue of started
        // activities stays empty.
        click(me.findViewById(R.id.me_trips));
        click(me.findViewById(R.id.me_wallet));
        assertNull(shadowOf(me).getNextStartedActivity());
    }

    @Test
    public void signOutEndsTheSession() throws Exception {
        // Logs the chat client in as "d" plus the phone first, so sign-out has a chat session to
        // end; the empty callbacks leave the wait to idleUntil.
        EMClient.getInstance().login("d" + Steps.PHONE, "pwd", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        Steps.idleUntil(() -> EMClient.getInstance().isLoggedInBefore());
        final ActivityMe me = openProfile(Steps.PHONE, Steps.PASSWORD);
        String token = BaseApplication.getToken();
        assertTrue(SPUtils.contains(app, "userInfo"));
        me.findViewById(R.id.me_btn_sign_out).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录？", text(dialog.findViewById(android.R.id.message)));
        // Cancelling must keep the token on the server.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Steps.settle();
        assertTrue(Backend.state().getJSONObject("tokens").containsKey(token));
        me.findViewById(R.id.me_btn_sign_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Steps.idleUntil(me::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Backend.state().getJSONObject("tokens").containsKey(token));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertEquals("", BaseApplication.getToken());
        assertFalse(SPUtils.contains(app, "userInfo"));
        // nextStarted is read only after the profile finishes, so it sees the login screen the
        // sign-out started.
        Intent login = Steps.nextStarted(me);
        assertEquals(ActivityLoginInputPhone.class.getName(), login.getComponent().getClassName());
        // Exactly NEW_TASK plus CLEAR_TASK: the login starts a fresh task, leaving no signed-in
        // screen behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // a later start reads the stored (empty) token and goes to the phone login
        ReflectionHelpers.callInstanceMethod(app, "initUserData");
        Steps.follow(Robolectric.buildActivity(ActivityStartUp.class).setup().get(), ActivityLoginInputPhone.class);
    }

    @Test
    public void editProfileAvatarAndCity() throws Exception {
        ActivityMe me = openProfile(Steps.PHONE, Steps.PASSWORD);
        me.findViewById(R.id.me_name).performClick();
        final ActivityUserInfo info = Steps.follow(me, ActivityUserInfo.class);
        RecyclerView rows = info.findViewById(R.id.mRecyclerView);
        // The ID number and phone are expected masked. Row 8, used below, is the city row.
        assertEquals(Arrays.asList("个人信息", "头像", "姓名", "张建国", "身份证号", "320102********3016", "初次领证时间", "2008-05-20",
                "手机号", "138****8001", "车牌号", "苏A12345", "车型", "大众帕萨特", "车辆所有人", "张建国", "行驶证日期", "2016-03-15",
                "城市", "江苏省-南京市-玄武区"), Steps.texts(info.getWindow().getDecorView()));

        // avatar: the gallery (played here) answers with a PNG; it is compressed, uploaded, shown here and on the profile
        File png = new File(app.getCacheDir(), "gallery.png");
        Bitmap picked = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info.findViewById(R.id.user_head).performClick();
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        final ImageView userHead = info.findViewById(R.id.user_head);
        final ImageView meHead = me.findViewById(R.id.me_head);
        // Right after the result neither head shows a picture yet: compression and upload run only
        // when the looper is idled.
        assertFalse(picture(userHead) || picture(meHead));
        Steps.idleUntil(() -> picture(userHead) && picture(meHead));
        assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
        String image = Backend.state().getJSONArray("drivers").getJSONObject(0).getString("chauffeurimages");
        // The compressed file's bytes must equal what the backend serves at the image path stored
        // for driver 0. This shows that the compressed file, not the original PNG, was uploaded.
        File sent = new File(app.getCacheDir(), "luban_disk_cache").listFiles()[0];
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(DriverUtils.getImgPath(image)).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(sent.toPath()), served.body().bytes());
        }

        // city: the three-level picker over province.json
        row(rows, 8).findViewById(R.id.item_user_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Collects the pickers in tree order, which here is province, city, then district.
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<NumberPicker>());
        assertEquals(Arrays.asList("北京市", "浙江省", "江苏省"), Arrays.asList(wheels.get(0).getDisplayedValues()).subList(0, 3));
        // Turning province to 1 (浙江省), city to 1 and district to 2 (鄞州区) gives 浙江省-宁波市-鄞州区. turn
        // is used because each wheel's listener refills the next wheel.
        turn(wheels.get(0), 1);
        turn(wheels.get(1), 1);
        turn(wheels.get(2), 2);
        assertEquals("鄞州区", wheels.get(2).getDisplayedValues()[2]);
        // Clicks every Button reading 确定 in the dialog.
        for (Button button : views(picker.getWindow().getDecorView(), Button.class, new ArrayList<Button>())) {
            if (text(button).equals("确定")) {
                button.performClick();
            }
        }
        Steps.idleUntil(() -> "浙江省-宁波市-鄞州区".equals(text(row(rows, 8).findViewById(R.id.item_user_hint))));
        assertEquals("浙江省-宁波市-鄞州区", Backend.state().getJSONArray("drivers").getJSONObject(0).getString("location"));
        assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());

        // the main screen refreshed the driver; a new profile loads the avatar served at the image path
        Steps.idleUntil(() -> image.equals(BaseApplication.getUserInfo().getChauffeurimages()));
        final ActivityMe again = Robolectric.buildActivity(ActivityMe.class).setup().get();
        Steps.idleUntil(() -> picture(again.findViewById(R.id.me_head)));
    }

    @Test
    public void changePasswordRulesThenNewPasswordLogsIn() throws Exception {
        ActivityMe me = openProfile(Steps.PHONE, Steps.PASSWORD);
        row((RecyclerView) me.findViewById(R.id.mRecyclerView), 1).performClick();
        final ActivityResetPwd reset = Steps.follow(me, ActivityResetPwd.class);
        // Each entry holds the first field, the second field and the expected toast. The two
        // fields are the new password and its repeat, as the mismatch case shows.
        String[][] refused = {{"", "", "密码不能为空"}, {"a13800138001", "a13800138001", "密码中不能包含电话号码"},
                {"abcdefgh", "abcdefgh", "密码必须包含“数字、字母、符号”其中两种"}, {"new12345", "new12346", "两次密码输入不一致"}};
        for (String[] r : refused) {
            submit(reset, r[0], r[1]);
            Steps.settle();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // After all four refusals the stored password is still the original.
        assertEquals(Steps.PASSWORD, Backend.state().getJSONArray("drivers").getJSONObject(0).getString("password"));
        submit(reset, "new12345", "new12345");
        Steps.idleUntil(reset::isFinishing);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityLoginInputPhone.class.getName(), Steps.nextStarted(reset).getComponent().getClassName());
        assertEquals("", BaseApplication.getToken());
        // A successful change leaves no tokens on the server and an empty local token.
        assertTrue(Backend.state().getJSONObject("tokens").isEmpty());
        assertEquals("new12345", Backend.state().getJSONArray("drivers").getJSONObject(0).getString("password"));
        Steps.loggedIn(Steps.PHONE, "new12345");
        assertTrue(Backend.state().getJSONObject("tokens").containsKey(BaseApplication.getToken()));
    }

    /** Logged in, the main screen gets the driver and the day's figures, then its left toolbar button. */
    private ActivityMe openProfile(String phone, String password) throws Exception {
        Steps.loggedIn(phone, password);
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Polls the main screen's private userinfo field by reflection, together with the
        // application's day figures. The profile's name and rating need both before it opens.
        Steps.idleUntil(() -> ReflectionHelpers.getField(main, "userinfo") != null && BaseApplication.getDriverEvaluate() != null);
        main.findViewById(R.id.toolbar_left_menu).performClick();
        return Steps.follow(main, ActivityMe.class);
    }

    private static void assertOpens(Activity from, View view, Class<?> screen) {
        click(view);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static void submit(ActivityResetPwd reset, String first, String second) {
        ((EditText) reset.findViewById(R.id.old_EditText)).setText(first);
        ((EditText) reset.findViewById(R.id.new_EditText)).setText(second);
        reset.findViewById(R.id.submit).performClick();
    }

    /** A wheel turned by the user (which notifies its listener, unlike setValue). */
    private static void turn(NumberPicker wheel, int value) {
        // Calls the private setValueInternal with notify set to true, so the change listener fires
        // as it would for a user's turn.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    /** The image view shows a loaded picture, not the default head. */
    private static boolean picture(ImageView view) {
        // A picture counts only if it is a BitmapDrawable not created from the default head
        // resource.
        return view.getDrawable() instanceof BitmapDrawable
                && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.pd_defaulthead;
    }

    /** A tap; ButterKnife takes the next tap only after the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static <T extends View> List<T> views(View view, Class<T> type, List<T> out) {
        // A matching view is added and not searched further. Other groups are searched
        // depth-first, so out fills in tree order.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }
}
