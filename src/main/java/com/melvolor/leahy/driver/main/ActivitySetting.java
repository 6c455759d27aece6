/*
 * Lets the driver choose an order mode, a start and an end point, and the round-trip and full-day
 * flags, then submits them to the server. The screen first resolves the current city to a server
 * city id, using the cached location or a fresh location fix. The start and end pickers need that
 * id, and they report their choices back through EventBus, where onMessageEvent stores them.
 * Switch changes are saved to Setting at once. Mode, route and flags are sent only by
 * submitSetting, which posts a "meetsatae" event and closes the screen on success.
 */
package com.melvolor.leahy.driver.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.bean.JsonResultString;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.ui.SwitchButton;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.Setting;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.utils.map.LocationUtils;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both check listeners: the radio group picks express or chartered, and the two
 * switches set the return and full-day flags.
 */
public class ActivitySetting extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener,
        SwitchButton.OnCheckedChangeListener {
    @BindView(R.id.setting_express)
    RadioButton settingExpress;
    @BindView(R.id.setting_chartered)
    RadioButton settingChartered;
    @BindView(R.id.setting_group)
    RadioGroup settingGroup;
    @BindView(R.id.setting_end)
    TextView settingEnd;
    @BindView(R.id.setting_star)
    TextView settingStar;
    @BindView(R.id.setting_switch_return)
    SwitchButton settingSwitchReturn;
    @BindView(R.id.setting_switch_day)
    SwitchButton settingSwitchDay;
    @BindView(R.id.setting_hint_top)
    TextView settingHintTop;
    @BindView(R.id.setting_hint_bottom)
    TextView settingHintBottom;
    @BindView(R.id.setting_layout_day)
    RelativeLayout settingLayoutDay;
    /**
     * "1" for express and "2" for chartered, matching the user info's setup mode; it is sent as
     * mode on submit.
     */
    private String carType = "1";
    private String isShuttle = "2";//1为往返，2为不往返
    private String isDay = "2";//1为包天，2为不包天

    /**
     * starting and destination must both be set before submit proceeds. city is the location's
     * city name, used to look up cityId.
     */
    private String starting, destination, city;
    /**
     * Stays null until getCityId succeeds. While it is null, tapping start or end runs the lookup
     * instead of opening a picker.
     */
    private String cityId = null;
    private Loading loading;
    /**
     * Set to false only when a tap starts the city lookup, which tells getCityId to open the start
     * picker on success; lookup errors reset it to true.
     */
    private boolean isFirst = true;
    private LocationUtils locationUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limit picker events to the lifetime of
        // this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (locationUtils != null) {
            locationUtils.destroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_setting;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        setRightMenu(R.drawable.delete_press, R.drawable.delete_normal);
        setHideBacking();
        // The flags start from the stored Setting values, so a switch the driver leaves untouched
        // still sends the saved choice.
        if (Setting.isRoundTripMode()) {
            isShuttle = "1";
        } else {
            isShuttle = "2";
        }
        if (Setting.isDay()) {
            isDay = "1";
        } else {
            isDay = "2";
        }
        // Prefills the route from the saved user info. An empty value leaves the field unset, so
        // submit stays blocked until the driver picks one.
        if (!TextUtils.isEmpty(BaseApplication.getUserInfo().getRouteoriginid())) {
            starting = BaseApplication.getUserInfo().getRouteoriginid();
            settingStar.setText(starting + "(起)");
        }
        if (!TextUtils.isEmpty(BaseApplication.getUserInfo().getOutpostionid())) {
            destination = BaseApplication.getUserInfo().getOutpostionid();
            settingEnd.setText(destination + "(终)");
        }
        settingHintTop.setText("设置快车接单");
        settingHintBottom.setText("请选择快车起点或终点");
        // The listener is attached before the saved mode is checked below, so that check goes
        // through onCheckedChanged and applies the matching hints and full-day row visibility.
        settingGroup.setOnCheckedChangeListener(this);
        // The switches are set before their listeners are attached, so restoring the saved state
        // does not write back to Setting.
        settingSwitchReturn.setChecked(Setting.isRoundTripMode());
        settingSwitchDay.setChecked(Setting.isDay());
        settingSwitchReturn.setOnCheckedChangeListener(this);
        settingSwitchDay.setOnCheckedChangeListener(this);
        // A saved setup mode of "2" restores chartered; any other value falls back to express.
        if (BaseApplication.getUserInfo().getSetupmode().equals("2")) {
            carType = "2";
            settingChartered.setChecked(true);
        } else {
            carType = "1";
            settingExpress.setChecked(true);
        }
        initCityName();
    }

    @Override
    protected void rightMenuOnClick() {
        super.rightMenuOnClick();
        finish();
        overridePendingTransition(R.anim.push_zreo_out, R.anim.push_bottom_out);
    }

    @OnClick({R.id.setting_end, R.id.setting_star, R.id.setting_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_end:
                // The end list is queried by start name, so a start must be chosen first.
                if (starting == null) {
                    Show.makeToast("请选择起点");
                    break;
                }
                if (cityId == null) {
                    // Starts the city lookup behind a progress window. On success getCityId opens
                    // the start picker, whichever field was tapped.
                    loading = new Loading(activity);
                    isFirst = false;
                    initCityName();
                    break;
                }
                startActivity(new Intent(activity, ActivitySetEnd.class)
                        .putExtra("cityId", cityId)
                        .putExtra("originName", starting));
                break;
            case R.id.setting_star:
                if (cityId == null) {
                    loading = new Loading(activity);
                    isFirst = false;
                    initCityName();
                    break;
                }
                startActivity(new Intent(activity, ActivitySetStart.class)
                        .putExtra("cityId", cityId));
                break;
            case R.id.setting_submit:
                // Returns silently when the route is incomplete.
                if (starting == null || destination == null) {
                    return;
                }
                submitSetting();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.setting_chartered:
                carType = "2";
                settingHintTop.setText("设置包车接单");
                settingHintBottom.setText("请选择包车起点或终点");
                // The full-day row is shown only for chartered. isDay keeps its value while the
                // row is hidden and is still sent on submit.
                settingLayoutDay.setVisibility(View.VISIBLE);
                break;
            case R.id.setting_express:
                carType = "1";
                settingHintTop.setText("设置快车接单");
                settingHintBottom.setText("请选择快车起点或终点");
                settingLayoutDay.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.setting_switch_day:
                // Persisted immediately, unlike mode and route, which take effect only through
                // submitSetting.
                Setting.setDay(isChecked);
                isDay = isChecked ? "1" : "2";
                Log.e("数据", "shi" + isChecked + Setting.isDay());
                break;
            case R.id.setting_switch_return:
                Setting.setRoundTripMode(isChecked);
                isShuttle = isChecked ? "1" : "2";
                break;
            default:
                break;
        }
    }

    private void submitSetting() {
        Show.logd(isShuttle);
        // Progress window that both request callbacks dismiss.
        loading = new Loading(activity);
        OkHttpUtils.post().url(Url.SET_UP_MODE)
                .addParams("token", BaseApplication.getToken())
                .addParams("mode", carType)
                .addParams("starting", starting)
                .addParams("destination", destination)
                .addParams("isreturn", isShuttle)
                .addParams("isbaotian", isDay)
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .build().execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading.dismiss();
                Show.error();
            }

            @Override
            public void onResponse(JsonResult response, int id) {
                loading.dismiss();
                if (Result.isCode(response.getCode())) {
                    Show.makeToast("路线设置成功");
                    // Notifies other subscribers before the screen closes with the same exit
                    // animation as the right menu.
                    EventBus.getDefault().post(new MessageEvent("meetsatae", true));
                    finish();
                    overridePendingTransition(R.anim.push_zreo_out, R.anim.push_bottom_out);
                } else {
                    Show.makeToast(response.getMsg());
                }
            }
        });
    }

    private void initCityName() {
        // The cached location is tried first. If it is missing or has no city name, city stays
        // null and a location request starts instead.
        if (BaseApplication.getaMapLocation() != null) {
            city = BaseApplication.getaMapLocation().getCity();
            getCityId();
        }
        if (city == null) {
            locationUtils = new LocationUtils(activity);
            locationUtils.setOnMapLocationListener(new LocationUtils.OnMapLocationListener() {
                @Override
                public void onLocationChanged(final AMapLocation aMapLocation) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            city = aMapLocation.getCity();
                            getCityId();
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * Sends the city name and stores the returned id in cityId. When a tap is waiting (isFirst
     * false), it then opens the start picker.
     */
    public void getCityId() {
        OkHttpUtils.post().url(Url.CITY_ID)
                .addParams("token", BaseApplication.getToken())
                .addParams("cityName", city)
                .build().execute(new GenericsCallback<JsonResultString>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // loading is null when neither a tap nor a submit has created one.
                if (loading != null) {
                    loading.dismiss();
                }
                Show.error();
                // Resets the flag so a lookup started without a tap does not open the picker.
                isFirst = true;
            }

            @Override
            public void onResponse(JsonResultString response, int id) {
                if (loading != null) {
                    loading.dismiss();
                }
                if (Result.isCode(response.getCode())) {
                    cityId = response.getResult();
                    if (!isFirst) {
                        startActivity(new Intent(activity, ActivitySetStart.class)
                                .putExtra("cityId", cityId));
                    }
                } else {
                    isFirst = true;
                    Show.makeToast(response.getMsg());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onMessageEvent(MessageEvent event) {
        // The tags match those posted by ActivitySetStart and ActivitySetEnd, and the message is
        // cast to String, which is what both pickers send. This runs on the main thread because it
        // updates the text views.
        if (event.getTag().equals("EventAddressStart")) {
            starting = (String) event.getMessage();
            settingStar.setText(starting + "(起)");
        } else if (event.getTag().equals("EventAddressStop")) {
            destination = (String) event.getMessage();
            settingEnd.setText(destination + "(终)");
        }
    }
}
