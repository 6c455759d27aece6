/*
 * Shows the driver's profile: an avatar loaded with Glide and a list of nine label/value rows
 * built from the cached user info, with the ID and phone numbers partly masked. Tapping the avatar
 * starts an image pick, and the result arriving in onActivityResult is uploaded by upUserHead.
 * Tapping the city row opens a three-level province/city/area picker, whose data initJsonData
 * parses on a background thread started in onCreate. The chosen path is sent by upUserInfo, which
 * then updates that row. Both uploads post a "meetsatae" EventBus message on success.
 */
package com.melvolor.leahy.driver.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.me.bean.CityJsonBean;
import com.melvolor.leahy.driver.me.bean.UserInfoBean;
import com.melvolor.leahy.driver.ui.CircleImageView;
import com.melvolor.leahy.driver.utils.DriverUtils;
import com.melvolor.leahy.driver.utils.GetJsonDataUtil;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.utils.UploadImage;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ActivityUserInfo extends BaseActivity {

    @BindView(R.id.user_head)
    CircleImageView userHead;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private QuickAdapter mAdapter;
    private List<UserInfoBean> userInfo;
    private List<LocalMedia> mediaList;
    private File head;
    private Loading loading;
    private String city;
    /**
     * Three parallel picker levels: options1Items holds provinces, options2Items.get(p) holds the
     * city names of province p, and options3Items.get(p).get(c) holds the area names of city c.
     * The indexes must line up for a selection to resolve.
     */
    private List<CityJsonBean> options1Items = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsing the bundled province file runs on a new thread so it does not block creation;
        // the three option lists are filled from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();//子线程中解析省市区数据
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picture selector's cache files when the screen is destroyed.
        PictureFileUtils.deleteCacheDirFile(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_user_info;
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list scrolls together with its parent rather than
        // on its own.
        mRecyclerView.setNestedScrollingEnabled(false);

        Glide.with(activity).load(DriverUtils.getImgPath(BaseApplication.getUserInfo().getChauffeurimages()))
                .apply(new RequestOptions().error(R.drawable.pd_defaulthead))
                .into(userHead);
        userInfo = new ArrayList<>();
        userInfo.add(new UserInfoBean("姓名", BaseApplication.getUserInfo().getChauffeurname()));
        // Keeps the first 6 characters and everything from index 14 of the ID number, so an
        // 18-character number shows 6 digits, eight stars and its last 4. A number shorter than 14
        // characters makes substring throw.
        userInfo.add(new UserInfoBean("身份证号", BaseApplication.getUserInfo().getChauffeuridnmuber()
                .subSequence(0, 6) + "********" + BaseApplication.getUserInfo().getChauffeuridnmuber().substring(14)));
        userInfo.add(new UserInfoBean("初次领证时间", BaseApplication.getUserInfo().getThefirsttimereceive()));
        // Masks the phone the same way: the first 3 characters, four stars, then everything from
        // index 7, so an 11-digit number shows its last 4.
        userInfo.add(new UserInfoBean("手机号", BaseApplication.getUserInfo().getIphone().subSequence(0, 3) + "****" + BaseApplication.getUserInfo().getIphone().substring(7), true, false));
        userInfo.add(new UserInfoBean("车牌号", BaseApplication.getUserInfo().getLicenseplate()));
        userInfo.add(new UserInfoBean("车型", BaseApplication.getUserInfo().getBrandid()));
        userInfo.add(new UserInfoBean("车辆所有人", BaseApplication.getUserInfo().getChauffeurname()));
        userInfo.add(new UserInfoBean("行驶证日期", BaseApplication.getUserInfo().getDrivinglicensetime(), true, false));
        // The city row is the ninth entry, at index 8, and upUserInfo updates it by that position;
        // inserting a row above it would shift the index.
        userInfo.add(new UserInfoBean("城市", BaseApplication.getUserInfo().getLocation(), false, true));
        mRecyclerView.setAdapter(mAdapter = new QuickAdapter<UserInfoBean>(userInfo) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_me_user_info;
            }

            @Override
            public void convert(VH holder, UserInfoBean data, int position) {
                holder.setTextView(R.id.item_user_title, data.getTitle());
                holder.setTextView(R.id.item_user_hint, data.getHint());
                if (data.isShowRightView()) {
                    holder.setImageView(R.id.item_user_right).setVisibility(View.VISIBLE);
                }
                if (data.isShowView()) {
                    holder.setTextView(R.id.item_user_view, null).setVisibility(View.VISIBLE);
                    holder.setTextView(R.id.item_user_line, null).setVisibility(View.GONE);
                }
                holder.setLinearLayout(R.id.item_user_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the city row reacts to taps, matched by its title text; a new
                        // picker is built on each tap.
                        if (data.getTitle().equals("城市")) {
                            OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    // Builds "province-city-area" from the three selected indexes.
                                    // For a city without areas the area is the empty string, so
                                    // the result ends in a dash, for example "P-C-".
                                    city = options1Items.get(options1).getPickerViewText() + "-" + options2Items.get(options1).get(options2)
                                            + "-" + options3Items.get(options1).get(options2).get(options3);
                                    upUserInfo();
                                }
                            }).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK)
                                    .setOutSideCancelable(true).setSubmitColor(getResources().getColor(R.color.colorTextBlackDark))
                                    .setCancelColor(getResources().getColor(R.color.colorTextBlack)).setContentTextSize(16).build();
                            pvOptions.setPicker(options1Items, options2Items, options3Items);
                            pvOptions.show();
                        }
                    }
                });
            }
        });
    }

    @OnClick(R.id.user_head)
    public void onViewClicked() {
        new UploadImage().up(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. For requestCode 1, the first selected item's
        // compressed path becomes the new avatar file.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    mediaList = PictureSelector.obtainMultipleResult(data);
                    head = new File(mediaList.get(0).getCompressPath());
                    upUserHead();
                    break;
                default:
                    break;
            }
        }
    }

    private void upUserHead() {
        // Sends the avatar as the multipart field "file", named img.png, along with the token and
        // driver id. A Loading instance is created here and dismissed in either callback.
        if (head != null) {
            loading = new Loading(activity);
            OkHttpUtils.post().url(Url.UP_USER_INFO)
                    .addParams("token", BaseApplication.getToken())
                    .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                    .addFile("file", "img.png", head)
                    .build().execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (loading != null) {
                        loading.dismiss();
                    }
                    Show.error();
                }

                @Override
                public void onResponse(JsonResult response, int id) {
                    if (loading != null) {
                        loading.dismiss();
                    }
                    // On success, posts a "meetsatae" flag and a "file" message carrying the local
                    // path, then shows the local compressed image in the avatar view.
                    if (Result.isCode(response.getCode())) {
                        Show.makeToast("资料修改成功");
                        EventBus.getDefault().post(new MessageEvent("meetsatae", true));
                        EventBus.getDefault().post(new MessageEvent("file", mediaList.get(0).getCompressPath()));
                        Glide.with(activity).load(mediaList.get(0).getCompressPath())
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.pd_defaulthead))
                                .into(userHead);
                    }
                }
            });
        }
    }

    private void upUserInfo() {
        // city stays null until a picker selection is made, so no request is sent before that.
        if (city != null) {
            Show.logd(city);
            loading = new Loading(activity);
            OkHttpUtils.post().url(Url.UP_CITY)
                    .addParams("token", BaseApplication.getToken())
                    .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                    .addParams("location", city)
                    .build().execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    if (loading != null) {
                        loading.dismiss();
                    }
                    Show.error();
                }

                @Override
                public void onResponse(JsonResult response, int id) {
                    if (loading != null) {
                        loading.dismiss();
                    }
                    if (Result.isCode(response.getCode())) {
                        EventBus.getDefault().post(new MessageEvent("meetsatae", true));
                        // Updates the row at index 8 (the city row) in place and redraws only that
                        // item.
                        userInfo.get(8).setHint(city);
                        mAdapter.notifyItemChanged(8);
                        Show.makeToast("资料修改成功");
                    }
                }
            });
        }
    }

    private void initJsonData() {//解析数据
        // Reads the bundled province.json and parses it with fastjson into the top picker level;
        // the loops below derive the city and area levels from the same beans.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//读取province.json数据

        List<CityJsonBean> jsonBean = JSON.parseArray(JsonData, CityJsonBean.class);
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {//遍历该省份的所有城市

                String CityName = jsonBean.get(i).getCity().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止三个选项长度不匹配
                if (jsonBean.get(i).getCity().get(c).getArea() == null
                        || jsonBean.get(i).getCity().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCity().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCity().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                // One area list is added per city, in city order, so each area list sits at the
                // same index as its city in CityList.
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }
}
