package com.melvolor.leahy.driver.em;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.Steps;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.main.ActivityMain;
import com.melvolor.leahy.driver.me.ActivityMe;
import com.melvolor.leahy.driver.utils.SPUtils;
import com.melvolor.leahy.driver.work.intercity.ActivityMapPickUp;
import com.melvolor.leahy.driver.work.intercity.ActivityPassenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat with a passenger or customer service, and the passengers' unread badges on the work screens. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static final String DRIVER_IM = "d" + Steps.PHONE;
    private static final String PASSENGER_IM = "u13611110001";
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        Steps.freshStart();
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(31.99);
        here.setLongitude(118.78);
        BaseApplication.setaMapLocation(here);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // sign in to IM as the password screen does
        Steps.loggedIn(Steps.PHONE, Steps.PASSWORD);
        final boolean[] done = new boolean[1];
        EMClient.getInstance().login(DRIVER_IM, "", new EMCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Steps.settle();
    }

    @Test
    public void chatShowsConversationAndSends() throws Exception {
        find(Backend.state().getJSONArray("orders"), "ordernumber", "E30101").put("images", "/upload/p2001.png");
        receive(PASSENGER_IM, "我在地铁站2号口");
        ActivityController<ActivityPassenger> passengers = passengers();

        // the row's chat button: the passenger's conversation under "尾号…", with the avatar, read
        passenger(passengers.get(), "0001").findViewById(R.id.passenger_item_msg).performClick();
        ActivityController<ActivityChat> chatScreen = follow(passengers.get(), ActivityChat.class);
        ActivityChat chat = chatScreen.get();
        assertEquals(Url.URL + "/upload/p2001.png", SPUtils.get(chat, "userHead", ""));
        View view = chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals("尾号0001", Steps.texts(view).get(0));
        assertNotNull(find(view, ImageView.class));
        assertTrue(Steps.texts(view).contains("我在地铁站2号口"));
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(PASSENGER_IM);
        assertEquals(0, conversation.getUnreadMsgCount());

        // typing and sending adds the driver's message; one that arrives meanwhile shows and stays read
        find(view, EditText.class).setText("马上到，白色帕萨特");
        find(view, Button.class).performClick();
        receive(PASSENGER_IM, "好的");
        Steps.settle();
        EMMessage sent = conversation.getAllMessages().get(1);
        assertEquals(DRIVER_IM, sent.getFrom());
        assertEquals(PASSENGER_IM, sent.getTo());
        assertEquals("马上到，白色帕萨特", sent.getText());
        assertEquals("", find(view, EditText.class).getText().toString());
        assertTrue(Steps.texts(view).containsAll(Arrays.asList("马上到，白色帕萨特", "好的")));
        assertEquals(0, conversation.getUnreadMsgCount());
        // turned (recreated), the screen holds the one restored conversation
        chatScreen.recreate();
        assertEquals(1, ((ViewGroup) chatScreen.get().findViewById(R.id.container)).getChildCount());

        // the profile's customer service: the name stored under "userHead", no avatar
        main.findViewById(R.id.toolbar_left_menu).performClick();
        ActivityMe me = Steps.follow(main, ActivityMe.class);
        row(me, 3).performClick();
        view = Steps.follow(me, ActivityChat.class).getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals("星途客服", Steps.texts(view).get(0));
        assertNull(find(view, ImageView.class));
        find(view, EditText.class).setText("请问如何修改车牌？");
        find(view, Button.class).performClick();
        assertEquals(DRIVER_IM, EMClient.getInstance().chatManager().getConversation("customerService_001").getAllMessages().get(0).getFrom());
    }

    @Test
    public void unreadBadgeRisesAndClearsOnReading() throws Exception {
        ActivityController<ActivityPassenger> passengers = passengers();
        assertEquals(View.GONE, badge(passenger(passengers.get(), "0001")).getVisibility());

        receive(PASSENGER_IM, "师傅到哪了？");
        receive("u13611110002", "我们两个人");
        Steps.settle();
        assertEquals(View.VISIBLE, badge(passenger(passengers.get(), "0001")).getVisibility());
        assertEquals("1", badge(passenger(passengers.get(), "0001")).getText().toString());
        assertEquals("1", badge(passenger(passengers.get(), "0002")).getText().toString());
        for (int i = 0; i < 98; i++) {
            receive(PASSENGER_IM, "催 " + i);
        }
        Steps.settle();
        assertEquals("n+", badge(passenger(passengers.get(), "0001")).getText().toString());

        // reading the chat clears that passenger's badge, the other's stays
        passenger(passengers.get(), "0001").findViewById(R.id.passenger_item_msg).performClick();
        passengers.pause().stop();
        follow(passengers.get(), ActivityChat.class).pause().stop().destroy();
        passengers.restart().resume();
        Steps.settle();
        assertEquals(View.GONE, badge(passenger(passengers.get(), "0001")).getVisibility());
        assertEquals("1", badge(passenger(passengers.get(), "0002")).getText().toString());

        // the pick-up screen counts through EM: a new message raises its badge, reading clears it
        passenger(passengers.get(), "0001").findViewById(R.id.passenger_item_btn_go).performClick();
        passengers.pause().stop();
        final ActivityController<ActivityMapPickUp> pickUp = follow(passengers.get(), ActivityMapPickUp.class);
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) pickUp.get().findViewById(R.id.passenger_item_phone)).getText().length() > 0;
            }
        });
        TextView hint = badge(pickUp.get().getWindow().getDecorView());
        receive(PASSENGER_IM, "我穿红色外套");
        Steps.settle();
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("1", hint.getText().toString());
        pickUp.get().findViewById(R.id.passenger_item_msg).performClick();
        pickUp.pause().stop();
        follow(pickUp.get(), ActivityChat.class).pause().stop().destroy();
        pickUp.restart().resume();
        Steps.settle();
        assertEquals(View.GONE, hint.getVisibility());
        // closed, it hears no more messages
        pickUp.pause().stop().destroy();
        receive(PASSENGER_IM, "到了吗");
        Steps.settle();
        assertEquals(View.GONE, hint.getVisibility());
    }

    /** Go to work on the main screen, then its status opens the passengers of the run, once listed. */
    private ActivityController<ActivityPassenger> passengers() throws Exception {
        main.findViewById(R.id.go_to_work).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(Backend.state().getJSONArray("drivers"), "chauffeurid", "1001").getIntValue("workingcondition") == 1;
            }
        });
        main.findViewById(R.id.main_type).performClick();
        final ActivityController<ActivityPassenger> controller = follow(main, ActivityPassenger.class);
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) controller.get().findViewById(R.id.mRecyclerView)).getAdapter() != null;
            }
        });
        return controller;
    }

    /** As Steps.follow, but keeps the controller to pause and resume the screen around the next one. */
    private static <T extends Activity> ActivityController<T> follow(final Activity from, Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        Steps.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = Steps.nextStarted(from);
                return started[0] != null;
            }
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    /** The list's row at that position, laid out. */
    private static View row(Activity a, int position) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.mRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position);
    }

    /** The passenger's row, by the phone's last digits. */
    private static View passenger(Activity a, String tail) {
        RecyclerView list = (RecyclerView) row(a, 0).getParent();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView phone = (TextView) list.getChildAt(i).findViewById(R.id.passenger_item_phone);
            if (("尾号 " + tail).equals(phone.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no passenger " + tail);
    }

    private static TextView badge(View view) {
        return (TextView) view.findViewById(R.id.passenger_item_msg_hint);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The IM server pushes a message from that user to the driver. */
    private static void receive(String from, String text) {
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createReceiveMessage(from, text));
    }

    private static JSONObject find(Iterable<Object> rows, String key, String value) {
        for (Object o : rows) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError(key + " " + value);
    }
}
