/*
 * Tests the join application from both ends. The first test stores the First preference, so
 * start-up goes to the phone login, then enters a number that has no application and reaches the
 * ID-card screen. It fills the form: text rows, dialog pickers, a plate typed on the in-app
 * keyboard, and eight photos handed back as a played gallery result. Along the way it checks each
 * refusal at submit, then what the backend stored, then what the details screen shows. The second
 * test opens the details of a joined driver from the profile and the large photo view, then marks
 * the stored application refused and follows the reapply button back to the form. The helpers
 * search view trees by type or shown text and read rows by adapter position.
 */
package com.melvolor.leahy.driver.me;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.Steps;
import com.melvolor.leahy.driver.login.ActivityLoginInputId;
import com.melvolor.leahy.driver.login.ActivityLoginInputPhone;
import com.melvolor.leahy.driver.main.ActivityMain;
import com.melvolor.leahy.driver.main.ActivityStartUp;
import com.melvolor.leahy.driver.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Joining: the application form from the ID-card screen, and the application details. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {

    private Application app;

    @Before
    public void setUp() {
        Steps.freshStart();
        app = RuntimeEnvironment.getApplication();
        // Every permission the join flows touch is granted before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    @Test
    public void unknownNumberAppliesThroughTheForm() throws Exception {
        // With First stored as true, start-up skips the guide pager that a fresh start shows and
        // goes straight on to the phone login, as follow asserts.
        SPUtils.put(app, "First", true);
        ActivityStartUp start = Robolectric.buildActivity(ActivityStartUp.class).setup().get();
        ActivityLoginInputPhone phone = Steps.follow(start, ActivityLoginInputPhone.class);
        ((EditText) phone.findViewById(R.id.mEditText)).setText(Steps.NEW_PHONE);
        phone.findViewById(R.id.login_next).performClick();
        ActivityLoginInputId id = Steps.follow(phone, ActivityLoginInputId.class);
        id.findViewById(R.id.a_btn_join).performClick();
        final ActivityJoin join = Steps.follow(id, ActivityJoin.class);
        Steps.settle();
        RecyclerView top = join.findViewById(R.id.topRecyclerView);
        RecyclerView imgs = join.findViewById(R.id.mRecyclerView);
        View submit = join.findViewById(R.id.tv_restart);
        // On a new application the visible submit is tv_restart while join_submit stays hidden, so
        // every submit below taps tv_restart.
        assertTrue(submit.isShown());
        assertFalse(join.findViewById(R.id.join_submit).isShown());

        // With nothing entered, the first rule checked is the real name.
        assertEquals("真实姓名为空", refusal(submit));

        // Rows 0, 1 and 2 take name, phone and ID number; the ID number comes back later as
        // idnumber. Row 4 is never filled.
        edit(top, 0).setText("李明");
        edit(top, 1).setText(Steps.NEW_PHONE);
        edit(top, 2).setText(Steps.NEW_ID);
        row(top, 3).findViewById(R.id.join_item_layout).performClick();   // region: three linked wheels
        // Confirming the region dialog without turning any wheel keeps each wheel's first entry,
        // which is checked later as 北京市-北京市-东城区.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // plate on the vehicle keyboard, one character short
        ViewGroup plate = row(top, 5).findViewById(R.id.join_item_inputView);
        View keyboard = join.findViewById(R.id.keyboard);
        // Tapping the first plate cell opens the keyboard. The six keys fill cells 0 to 5 of
        // seven, and 确定 closes the keyboard.
        plate.getChildAt(0).performClick();
        assertTrue(keyboard.isShown());
        for (String key : new String[]{"苏", "A", "1", "2", "3", "4", "确定"}) {
            click(keyboard, key);
        }
        assertFalse(keyboard.isShown());
        edit(top, 6).setText("大众朗逸");
        row(top, 7).findViewById(R.id.join_item_layout).performClick();   // seats: one wheel of 4 and 7
        Dialog seats = ShadowDialog.getLatestDialog();
        // Value 1 is the second of the two seat counts, 4 and 7, so the row reads "7".
        find(seats.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        click(seats.getWindow().getDecorView(), "确定");
        edit(top, 8).setText("320106123456");
        // The date dialog uses its own layout. Cancelling through iv_cancel must leave row 9
        // empty.
        row(top, 9).findViewById(R.id.join_item_layout).performClick();   // date, custom layout: cancel keeps it empty
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel).performClick();
        Steps.settle();
        assertEquals("", text(top, 9));
        row(top, 9).findViewById(R.id.join_item_layout).performClick();
        Calendar day = Calendar.getInstance();
        // The registration date is the run's own date minus three years, so the expected
        // yyyy-MM-dd text is computed rather than fixed.
        day.add(Calendar.YEAR, -3);
        Dialog date = ShadowDialog.getLatestDialog();
        find(date.getWindow().getDecorView(), DatePicker.class).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.findViewById(R.id.tv_finish).performClick();
        Steps.settle();
        String registered = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals("北京市-北京市-东城区", text(top, 3));
        assertEquals("7", text(top, 7));
        assertEquals(registered, text(top, 9));

        // The plate holds only six characters, so submit is now refused on the plate, before any
        // photo is checked.
        assertEquals("请输入正确的车牌号", refusal(submit));
        // Cell 6 is the seventh and last cell; typing 5 there completes 苏A12345.
        plate.getChildAt(6).performClick();
        click(keyboard, "5");
        click(keyboard, "确定");

        // photos: the test plays the gallery; sample rows keep their sample on the left
        File png = new File(app.getCacheDir(), "document.png");
        Bitmap bitmap = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(row(imgs, 0).findViewById(R.id.join_item_left_add).isShown());
        // Each pair is {row, side}. Rows 0 to 2 take both sides, while rows 3 and 4 take only the
        // right side because their left side keeps a sample. That gives 8 photos, matching the
        // filelist size checked after submit.
        int[][] slots = {{0, R.id.leftView}, {0, R.id.rightView}, {1, R.id.leftView}, {1, R.id.rightView},
                {2, R.id.leftView}, {2, R.id.rightView}, {3, R.id.rightView}, {4, R.id.rightView}};
        for (int i = 0; i < slots.length; i++) {
            if (i == slots.length - 1) {
                // Just before the eighth photo (row 4, right side) the form refuses over the
                // missing no-crime proof, so the other seven slots are already accepted.
                assertEquals("请确认无犯罪证明资料", refusal(submit));
            }
            row(imgs, slots[i][0]).findViewById(slots[i][1]).performClick();
            // Each tap's request is taken from both Robolectric queues, for-result and started, so
            // the next slot's reads see only their own request.
            ShadowActivity.IntentForResult gallery = shadowOf(join).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(join).getNextStartedActivity().getAction());
            // Plays the gallery: RESULT_OK with the PNG's file URI delivered to the waiting
            // request.
            shadowOf(join).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        }
        Steps.settle();
        assertFalse(row(imgs, 0).findViewById(R.id.join_item_left_add).isShown());
        shown(row(imgs, 0).<ImageView>findViewById(R.id.join_item_left_img));
        shown(row(imgs, 3).<ImageView>findViewById(R.id.join_item_left_img));
        // Files in luban_disk_cache show the photos went through compression before upload.
        assertTrue(new File(app.getCacheDir(), "luban_disk_cache").list().length > 0);

        submit.performClick();
        // The join screen finishing is the sign that the submit came back successful.
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return join.isFinishing();
            }
        });
        assertEquals("加盟申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        JSONObject sent = joinOf(Steps.NEW_PHONE);
        StringBuilder kept = new StringBuilder();
        // Joining the stored fields with '|' makes a single comparison whose failure shows every
        // field at once. brandid holds the model text from row 6.
        for (String key : new String[]{"realname", "idnumber", "subordinateregion", "platenumber", "brandid", "seat",
                "drivinglicenseno", "drivinglicensetime", "auditstatus"}) {
            kept.append(sent.getString(key)).append('|');
        }
        assertEquals("李明|320106199203184524|北京市-北京市-东城区|苏A12345|大众朗逸|7|320106123456|" + registered + "|1|", kept.toString());
        assertEquals(8, sent.getJSONArray("filelist").size());

        // the ID-card screen now hands the application on file to the details: under review, photos served back
        id.findViewById(R.id.a_btn_join).performClick();
        ActivityJoinDetails details = Steps.follow(id, ActivityJoinDetails.class);
        Steps.settle();
        List<String> texts = Steps.texts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("苏A12345") && texts.contains("审核中") && !texts.contains("提交"));
        // Row 4's right image loading shows the uploaded photo is served back to the details
        // screen.
        shown(row((RecyclerView) details.findViewById(R.id.mRecyclerView), 4).<ImageView>findViewById(R.id.join_item_right_img));
    }

    @Test
    public void detailsShowTheAuditStateAndARefusedOneAppliesAgain() throws Exception {
        Steps.loggedIn(Steps.PHONE, Steps.PASSWORD);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Steps.settle();
        // The left toolbar button opens the profile, and row 0 of its menu opens the join details.
        main.findViewById(R.id.toolbar_left_menu).performClick();
        ActivityMe me = Steps.follow(main, ActivityMe.class);
        Steps.settle();
        row((RecyclerView) me.findViewById(R.id.mRecyclerView), 0).performClick();
        ActivityJoinDetails details = Steps.follow(me, ActivityJoinDetails.class);
        Steps.settle();
        List<String> texts = Steps.texts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("张建国") && texts.contains("江苏省-南京市-玄武区")
                && texts.contains("审核成功") && !texts.contains("提交"));
        ImageView card = row((RecyclerView) details.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.join_item_left_img);
        shown(card);
        // Tapping the card photo opens a dialog with the large image; tapping that image must
        // dismiss the dialog.
        card.performClick();
        Dialog large = ShadowDialog.getLatestDialog();
        ImageView image = find(large.getWindow().getDecorView(), ImageView.class);
        shown(image);
        image.performClick();
        assertFalse(large.isShowing());

        // the application is refused: the reason shows, and it applies again through the form
        joinOf(Steps.PHONE).fluentPut("auditstatus", 3).put("failurereason", "行驶证照片不清晰");
        row((RecyclerView) me.findViewById(R.id.mRecyclerView), 0).performClick();
        details = Steps.follow(me, ActivityJoinDetails.class);
        Steps.settle();
        texts = Steps.texts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("审核失败") && texts.contains("原因：  行驶证照片不清晰"));
        TextView again = details.findViewById(R.id.join_submit);
        assertEquals("重新审核", again.getText().toString());
        again.performClick();
        ActivityJoin join = Steps.follow(details, ActivityJoin.class);
        // The three extras are checked as one string: the phone, type 2 and regionleagueid 1.
        assertEquals(Steps.PHONE + "|2|1", join.getIntent().getStringExtra("iphone") + "|"
                + join.getIntent().getStringExtra("type") + "|" + join.getIntent().getStringExtra("regionleagueid"));
        assertTrue(join.findViewById(R.id.tv_restart).isShown());
    }

    /** Taps submit and gives the toast; idling lets ButterKnife's debounced clicks through again. */
    private static String refusal(View submit) {
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If a tap raises no toast, the previous toast's text comes back, so a skipped rule shows
        // up as a repeated message.
        return ShadowToast.getTextOfLatestToast();
    }

    private static JSONObject joinOf(String phone) {
        // Linear search by contactnumber. It returns null when no application matches, and callers
        // then fail on their next call.
        for (Object j : Backend.state().getJSONArray("joins")) {
            if (phone.equals(((JSONObject) j).getString("contactnumber"))) {
                return (JSONObject) j;
            }
        }
        return null;
    }

    /** Waits until the image view shows a loaded picture. */
    private static void shown(final ImageView view) throws Exception {
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() != null;
            }
        });
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for positions not currently laid out, so
        // this throws for rows off screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static EditText edit(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.join_item_edit);
    }

    private static String text(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.join_item_data)).getText().toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and pre-order, starting with the view itself. Returns the first match, or
        // null if there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the shown view with this text. */
    private static boolean click(View view, String text) {
        // Only shown TextViews whose whole text equals the given text qualify; buttons count,
        // since they are TextViews. If performClick returns false the search goes on into later
        // siblings.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
