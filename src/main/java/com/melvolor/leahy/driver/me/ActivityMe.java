/*
 * Shows the driver's profile screen: name, avatar, rating and a pending-count badge read from
 * BaseApplication, plus a five-row settings list whose rows are handled by adapter position. The
 * header views and sign-out share one ButterKnife click handler. Sign-out asks for confirmation
 * and posts a logout request; on an accepted reply it ends the chat session, clears the token and
 * user info, and restarts at the phone-login screen. The activity is registered on the default
 * EventBus from onCreate to onDestroy, so a "file" event can swap the avatar image while the
 * screen is open.
 */
package com.melvolor.leahy.driver.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMClient;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.base.SwipeBackActivity;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.em.ActivityChat;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.login.ActivityLoginInputPhone;
import com.melvolor.leahy.driver.me.bean.MeListBean;
import com.melvolor.leahy.driver.ui.CircleImageView;
import com.melvolor.leahy.driver.ui.SwitchButton;
import com.melvolor.leahy.driver.utils.DriverUtils;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.SPUtils;
import com.melvolor.leahy.driver.utils.Setting;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.utils.UserPermission;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMe extends SwipeBackActivity {

    @BindView(R.id.me_head)
    CircleImageView meHead;
    @BindView(R.id.me_msg)
    TextView meMsg;
    @BindView(R.id.me_name)
    TextView meName;
    @BindView(R.id.me_star)
    TextView meStar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Self-reference used as the Context inside the anonymous adapter, listener and callback
     * classes, where plain this would mean the inner object.
     */
    private ActivityMe activityMe = this;
    /**
     * Assigned anew for each logout request and dismissed in both its error and response
     * callbacks.
     */
    private Loading loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        // Binding comes before registration and initView because both the event handler and
        // initView write to the @BindView fields.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the default bus keeps a reference to
        // the destroyed activity and could still deliver events to it.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activityMe));// 纵向线性布局

        // The evaluation may be absent, in which case the rating and badge keep the values from
        // the layout.
        if (BaseApplication.getDriverEvaluate() != null) {
            meStar.setText(BaseApplication.getDriverEvaluate().getAverage());
            // The badge shows only when the count is above 0; at 0 it keeps its layout visibility.
            if (BaseApplication.getDriverEvaluate().getHangInTheAir() > 0) {
                meMsg.setText(String.valueOf(BaseApplication.getDriverEvaluate().getHangInTheAir()));
                meMsg.setVisibility(View.VISIBLE);
            }
        }

        // getUserInfo() is dereferenced without a check here and in the click handlers, so this
        // screen expects a logged-in user to be set.
        meName.setText(BaseApplication.getUserInfo().getChauffeurname());
        Glide.with(activityMe)
                .load(DriverUtils.getImgPath(BaseApplication.getUserInfo().getChauffeurimages()))
                .apply(new RequestOptions().error(R.drawable.pd_defaulthead))
                .into(meHead);

        // Row order is part of the contract with the click switch below: index 0 is join details,
        // 1 is the password reset, 2 is voice, 3 opens the chat and 4 is the update row. Only the
        // voice row passes true, so only that row shows a switch instead of the arrow.
        List<MeListBean> list = new ArrayList<>();
        list.add(new MeListBean(R.drawable.record, getString(R.string.str_me_join_details)));
        list.add(new MeListBean(R.drawable.revamp, getString(R.string.str_me_update_pwd)));
        list.add(new MeListBean(R.drawable.voice, getString(R.string.str_me_voice), true));
        list.add(new MeListBean(R.drawable.service, getString(R.string.str_me_complaint)));
        list.add(new MeListBean(R.drawable.update, getString(R.string.str_me_update)));
        mRecyclerView.setAdapter(new QuickAdapter<MeListBean>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_me_list;
            }

            @Override
            public void convert(VH holder, final MeListBean data, final int position) {
                holder.setImageView(R.id.item_icon, data.getIcon());
                holder.setTextView(R.id.item_title, data.getTitle());

                // Both branches set the visibility of the switch and of the arrow, so a row's look
                // does not depend on what its holder showed before.
                final SwitchButton switchButton = holder.getView(R.id.item_switch);
                ImageView next = holder.setImageView(R.id.item_right);
                if (data.isShowSwitch()) {
                    // The switch starts from the stored speaking setting, and toggling it writes
                    // the new value straight back to Setting.
                    switchButton.setChecked(Setting.isSpeaking());
                    switchButton.setVisibility(View.VISIBLE);
                    next.setVisibility(View.GONE);
                    switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                            Setting.setSpeaking(isChecked);
                        }
                    });
                } else {
                    switchButton.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured when the row was bound; for example,
                        // tapping the third row gives 2, which toggles voice. A position with no
                        // case does nothing.
                        switch (position) {
                            case 0:
                                startActivity(new Intent(activityMe, ActivityJoinDetails.class));
                                break;
                            case 1:
                                startActivity(new Intent(activityMe, ActivityResetPwd.class));
                                break;
                            case 2:
                                // A tap anywhere on the voice row flips the switch and stores the
                                // new state, so it acts like tapping the switch itself.
                                if (switchButton.isChecked()) {
                                    switchButton.setChecked(false);
                                    Setting.setSpeaking(false);
                                } else {
                                    switchButton.setChecked(true);
                                    Setting.setSpeaking(true);
                                }
                                break;
                            case 3:
                                // The chat opens only when the camera permission check returns
                                // true; otherwise the tap has no effect here.
                                if (UserPermission.checkCamera(ActivityMe.this)) {
                                    startActivity(new Intent(activityMe, ActivityChat.class)
                                            .putExtra("EMUserId","customerService_001")
                                            .putExtra("EMUserName","星途客服"));
                                    // Right after the chat starts, the service display name is
                                    // also stored under the "userHead" preference key.
                                    SPUtils.put(activityMe,"userHead","星途客服");
                                }

                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * One handler covers the back button, the three header views, trips, wallet and sign-out, and
     * branches on the clicked view's id.
     */
    @OnClick({R.id.me_btn_return, R.id.me_head, R.id.me_name, R.id.me_star, R.id.me_trips, R.id.me_wallet, R.id.me_btn_sign_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.me_btn_return:
                onBackPressed();
                break;
            case R.id.me_head:
            case R.id.me_name:
            case R.id.me_star:
                startActivity(new Intent(activityMe, ActivityUserInfo.class));
                break;
            case R.id.me_trips:
                // Trips and wallet open only for a user whose isJoin() is true; for anyone else
                // the click is silently ignored.
                if (BaseApplication.getUserInfo().isJoin())
                    startActivity(new Intent(activityMe, ActivityTrip.class));
                break;
            case R.id.me_wallet:
                if (BaseApplication.getUserInfo().isJoin())
                    startActivity(new Intent(activityMe, ActivityWallet.class));
                break;
            case R.id.me_btn_sign_out:

                // Sign-out asks first: only the positive button calls loginOut, and both buttons
                // dismiss the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("退出登录").setMessage("是否退出登录？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                loginOut();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();

                break;
        }
    }

    /**
     * Posts the token and phone number to the logout endpoint; the toast shows the server message
     * whatever the code.
     */
    private void loginOut() {
        loading = new Loading(activityMe);
        OkHttpUtils.post()
                .url(Url.LOGIN_OUT)
                .addParams("token", BaseApplication.getToken())
                .addParams("iphone", BaseApplication.getUserInfo().getIphone())
                .build()
                .execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading.dismiss();
                        Show.error();
                    }

                    @Override
                    public void onResponse(JsonResult response, int id) {
                        loading.dismiss();
                        Show.makeToast(response.getMsg());
                        // A code accepted by Result.isCode and a literal 201 both count as a
                        // completed logout; any other code only leaves the toast.
                        if (Result.isCode(response.getCode()) || response.getCode() == 201) {

                            // Local teardown runs in this order: end the chat SDK session, blank
                            // the token, null the user, then open the login screen.
                            EMClient.getInstance().logout(true);

                            BaseApplication.setToken("");
                            BaseApplication.setUserInfo(null);

                            // NEW_TASK together with CLEAR_TASK drops every activity in the task,
                            // so the login screen becomes the only one and Back cannot return
                            // here.
                            startActivity(new Intent(activityMe, ActivityLoginInputPhone.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();

                        }
                    }
                });
    }

    /**
     * Delivered on the main thread, which the Glide call into the ImageView needs. Only events
     * tagged "file" are handled, and their message is used as the image source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag().equals("file")) {
            Glide.with(activityMe)
                    .load(event.getMessage())
                    .apply(new RequestOptions().error(R.drawable.pd_defaulthead))
                    .into(meHead);
        }
    }
}
