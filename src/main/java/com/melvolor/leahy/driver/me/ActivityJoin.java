/*
 * Collects a driver's join application as a list of text and picker rows plus a list of paired
 * document photos, then checks all of it and posts it as one multipart request. initView builds
 * both RecyclerView adapters and parses the province, city and area JSON on a worker thread for
 * the region picker. Each row writes its value back into its bean as the user types, picks a value
 * or confirms the plate keyboard. Each photo tap records its row and side in upImgIndex and isLeft
 * before the picker opens, so onActivityResult can store the compressed path in the right slot.
 * onViewClicked reads the beans by fixed position, checks them in order and, on success, routes by
 * the type intent extra.
 */
package com.melvolor.leahy.driver.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.parkingwang.vehiclekeyboard.core.KeyboardEntry;
import com.parkingwang.vehiclekeyboard.support.KeyboardInputController;
import com.parkingwang.vehiclekeyboard.view.InputView;
import com.parkingwang.vehiclekeyboard.view.KeyboardCallback;
import com.parkingwang.vehiclekeyboard.view.KeyboardView;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.login.ActivityLoginInputPwdNew;
import com.melvolor.leahy.driver.me.bean.CityJsonBean;
import com.melvolor.leahy.driver.me.bean.JoinEditBean;
import com.melvolor.leahy.driver.me.bean.JoinImgBean;
import com.melvolor.leahy.driver.ui.MyNestedScrollView;
import com.melvolor.leahy.driver.utils.DriverUtils;
import com.melvolor.leahy.driver.utils.GetJsonDataUtil;
import com.melvolor.leahy.driver.utils.IDCard;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.utils.UploadImage;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Both lists live in one MyNestedScrollView, and the custom plate KeyboardView is shared by every
 * row. Any tap elsewhere hides that keyboard before doing its own work.
 */
public class ActivityJoin extends BaseActivity {
    @BindView(R.id.topRecyclerView)
    RecyclerView topRecyclerView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.keyboard)
    KeyboardView keyboard;
    @BindView(R.id.mNestedScrollView)
    MyNestedScrollView mNestedScrollView;
    /**
     * Created only once all checks in onViewClicked pass, and dismissed in both network callbacks.
     */
    private Loading loading;
    /**
     * Row order is a contract: onViewClicked reads index 0 name, 1 phone, 2 ID number, 5 plate, 6
     * vehicle type and 8 license number. Inserting or moving a row shifts these reads.
     */
    private List<JoinEditBean> joinEditlist;
    private QuickAdapter topAdapter;
    /**
     * Rows 0 to 2 need both a left and a right photo. Rows 3 and 4 send only their right photo,
     * but the submit check still looks at both paths of every row.
     */
    private List<JoinImgBean> joinImgList;
    private QuickAdapter imgAdapter;
    /**
     * Set when the plate row is bound. The keyboard callbacks read the plate text from it, so it
     * refers to whichever plate row view was bound last.
     */
    private InputView mInputView;
    private KeyboardInputController mController;
    /**
     * Together with upImgIndex, records which photo slot the pending image-picker result belongs
     * to. Both are written just before UploadImage launches the picker.
     */
    private boolean isLeft;
    private int upImgIndex;
    /**
     * time, region and seatCount are set only by the pickers, in the same callbacks that set the
     * matching row's data. Because the empty-row check passes only after all three rows are
     * filled, these fields are non-null when the request is built.
     */
    private String time;
    private String region;
    private String seatCount;
    /**
     * The three lists are parallel by index: options2Items.get(p) holds the city names of province
     * p, and options3Items.get(p).get(c) holds the area names of city c in that province. The
     * region picker needs all three lengths to line up.
     */
    private List<CityJsonBean> options1Items = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_join;
    }

    @Override
    protected void initView() {
        // Nested scrolling is turned off on both lists, so the outer scroll view handles all
        // scrolling and the lists lay out at full height.
        topRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        topRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        // The rows are built first so the screen can show at once. The city data is parsed on a
        // separate thread because it is read from an assets file, and the region picker reads it
        // only once the user taps that row.
        initTopEditView();
        initUpImgView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        }).start();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initTopEditView() {
        joinEditlist = new ArrayList<>();
        // From the way convert reads the beans, a length of 0 or -1 adds no input filter. For
        // example, the name row allows at most 5 characters, the phone row 11 and the ID number
        // row 18.
        joinEditlist.add(new JoinEditBean("真实姓名", "", "请输入真实姓名", false, false, -1, 5));
        joinEditlist.add(new JoinEditBean("联系电话", "", "请输入联系电话", false, false, InputType.TYPE_CLASS_PHONE, 11));
        joinEditlist.add(new JoinEditBean("身份证号", "", "请输入身份证号", false, false, 16, 18));
        joinEditlist.add(new JoinEditBean("所属地区", "", "请选择所属地区", false, true, -1, 0));
        // The section heading row has the data "_" rather than an empty string, so the per-row
        // empty check at submit lets it through.
        joinEditlist.add(new JoinEditBean("车辆信息", "_", "", true, false, -1, 0));
        // The only row built with the extra flag. convert shows the plate InputView for it and
        // connects it to the shared keyboard instead of the EditText.
        joinEditlist.add(new JoinEditBean("车牌号  ", "", "请选择车牌号", false, false, -1, 0, true));
        joinEditlist.add(new JoinEditBean("车辆类型", "", "请输入车辆类型", false, false, -1, 30));
        joinEditlist.add(new JoinEditBean("车辆座数", "", "请选择车辆座数", false, true, -1, 0));
        joinEditlist.add(new JoinEditBean("行驶证号", "", "请输入行驶证号", false, false, InputType.TYPE_CLASS_NUMBER, 18));
        joinEditlist.add(new JoinEditBean("注册时间", "", "请选择注册时间", false, true, -1, 0));
        topAdapter = new QuickAdapter<JoinEditBean>(joinEditlist) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_me_join_edit;
            }

            // Held as adapter fields rather than locals so the custom time layout's click handlers
            // can call pvTime after build() has returned and the picker has been assigned.
            OptionsPickerView optionsPickerView;
            TimePickerView pvTime;

            @Override
            public void convert(final VH holder, final JoinEditBean data, final int position) {
                holder.setTextView(R.id.join_item_title, data.getTitle());
                final TextView dataText = holder.setTextView(R.id.join_item_data, data.getData());
                dataText.setHint(data.getHint());
                final EditText editText = holder.setEditText(R.id.join_item_edit);
                editText.setText(data.getData());
                editText.setHint(data.getHint());
                // The filter is set only when a positive length is given. Because views are
                // recycled, a row with no limit may keep a filter left by an earlier row that was
                // bound into the same holder.
                if (data.getLength() > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(data.getLength())});
                }
                // Picker rows show a read-only TextView and plain input rows show the EditText
                // with the bean's input type. The heading row hides both and swaps the divider for
                // a heading label.
                if (data.isClick() && !data.isHead()) {
                    dataText.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                } else if (!data.isClick() && !data.isHead()) {
                    dataText.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    editText.setInputType(data.getInputType());
                } else {
                    dataText.setVisibility(View.GONE);
                    editText.setVisibility(View.GONE);
                    holder.setTextView(R.id.join_item_line, null).setVisibility(View.GONE);
                    holder.setTextView(R.id.join_item_head, null).setVisibility(View.VISIBLE);
                }

                // For the plate row, the InputView replaces both the text and the edit views.
                // Selecting a character slot closes the system keyboard and opens the plate
                // keyboard, so the two never show together.
                if (data.isShowKeyboardView()) {
                    mInputView = holder.getView(R.id.join_item_inputView);
                    mInputView.setVisibility(View.VISIBLE);
                    dataText.setVisibility(View.GONE);
                    editText.setVisibility(View.GONE);
                    holder.setTextView(R.id.join_item_line, null).setVisibility(View.GONE);
                    mInputView.addOnItemSelectedListener(new InputView.OnItemSelectedListener() {
                        @Override
                        public void onSelected(int index) {
                            DriverUtils.closekeyboard(activity);
                            if (keyboard.getVisibility() == View.GONE) {
                                keyboard.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    mController = KeyboardInputController
                            .with(keyboard, mInputView);
                    mController.useDefaultMessageHandler();

                    keyboard.addKeyboardCallback(new KeyboardCallback() {
                        @Override
                        public void onTextKey(String text) {

                        }

                        @Override
                        public void onDeleteKey() {

                        }

                        @Override
                        public void onConfirmKey() {
                            // Both confirm and every keyboard update copy the InputView's current
                            // number into the bean, so the plate value is kept even if the user
                            // never presses confirm.
                            data.setData(mInputView.getNumber());
                            if (keyboard.getVisibility() == View.VISIBLE) {
                                keyboard.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onUpdateKeyboard(KeyboardEntry keyboard) {
                            data.setData(mInputView.getNumber());
                        }
                    });
                }
                // Returning false leaves the touch to the EditText so it still gains focus. The
                // listener only hides the plate keyboard when the touch starts.
                editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (keyboard.getVisibility() == View.VISIBLE) {
                                keyboard.setVisibility(View.GONE);
                            }
                        }
                        return false;
                    }
                });
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit is copied straight into the bean. Submit reads the beans and
                        // never the views, and this keeps values that were typed into rows later
                        // recycled off screen.
                        data.setData(editText.getText().toString());
                    }
                });

                holder.setRelativeLayout(R.id.join_item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (keyboard.getVisibility() == View.VISIBLE) {
                            keyboard.setVisibility(View.GONE);
                        }
                        // Picker rows are told apart by their title text, so changing a title in
                        // initTopEditView also changes which picker opens.
                        if (data.getTitle().equals("所属地区")) {
                            DriverUtils.closekeyboard(activity);
                            //条件选择器
                            optionsPickerView = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    // Indexes come from the three wheels. For example, options1 =
                                    // 2, options2 = 0 and options3 = 1 give the name of province
                                    // 2, a "-", the first city of that province, a "-" and the
                                    // second area of that city. notifyItemChanged then rebinds the
                                    // row so the TextView shows the new value.
                                    region = options1Items.get(options1).getPickerViewText()
                                            + "-" + options2Items.get(options1).get(options2)
                                            + "-" + options3Items.get(options1).get(options2).get(options3);
                                    data.setData(region);
                                    topAdapter.notifyItemChanged(position);
                                }
                            })
                                    .setTitleText("城市选择")
                                    .setDividerColor(Color.BLACK)
                                    .setTextColorCenter(Color.BLACK)
                                    .setOutSideCancelable(true)
                                    .setSubmitColor(getResources().getColor(R.color.colorTextBlackDark))
                                    .setCancelColor(getResources().getColor(R.color.colorTextBlack))
                                    .setContentTextSize(16)
                                    .build();
                            optionsPickerView.setPicker(options1Items, options2Items, options3Items);
                            optionsPickerView.show();
                        } else if (data.getTitle().equals("车辆座数")) {
                            DriverUtils.closekeyboard(activity);
                            //条件选择器
                            final List<String> seatItems = Arrays.asList("4", "7");
                            optionsPickerView = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    seatCount = seatItems.get(options1);
                                    data.setData(seatCount);
                                    topAdapter.notifyItemChanged(position);
                                }
                            })
                                    .setSubmitColor(getResources().getColor(R.color.colorTextBlack))
                                    .setCancelColor(getResources().getColor(R.color.colorTextBlack))
                                    .build();
                            optionsPickerView.setPicker(seatItems);
                            optionsPickerView.show();
                        } else if (data.getTitle().equals("注册时间")) {
                            DriverUtils.closekeyboard(activity);
                            //time选择器
                            Calendar selectedDate = Calendar.getInstance();
                            Calendar startDate = Calendar.getInstance();
                            startDate.set(selectedDate.get(Calendar.YEAR) - 8, selectedDate.get(Calendar.MONTH) + 1,
                                    selectedDate.get(Calendar.DAY_OF_MONTH));
                            pvTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // Formatted as a four-digit year, two-digit month and
                                    // two-digit day joined by hyphens. This string is sent as
                                    // drivinglicensetime.
                                    time = new SimpleDateFormat("yyyy-MM-dd").format(date);
                                    data.setData(time);
                                    topAdapter.notifyItemChanged(position);
                                }
                            })
                                    .setSubmitColor(getResources().getColor(R.color.colorTextBlack))
                                    .setCancelColor(getResources().getColor(R.color.colorTextBlack))
                                    .setDate(selectedDate)
                                    .setRangDate(startDate, selectedDate)
                                    .setLayoutRes(R.layout.window_time_pickerview, new CustomListener() {

                                        @Override
                                        public void customLayout(View v) {
                                            TextView tvSubmit = v.findViewById(R.id.tv_finish);
                                            TextView ivCancel = v.findViewById(R.id.iv_cancel);
                                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // returnData hands the wheels' current date to the
                                                    // OnTimeSelectListener above, and dismiss then
                                                    // closes the custom layout. The cancel button only
                                                    // dismisses, so neither time nor the row changes.
                                                    pvTime.returnData();
                                                    pvTime.dismiss();
                                                }
                                            });
                                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pvTime.dismiss();
                                                }
                                            });
                                        }
                                    })
                                    .setType(new boolean[]{true, true, true, false, false, false})
                                    .setLabel("年", "月", "日", "", "", "")
                                    .isCenterLabel(false)
                                    .build();
                            pvTime.show();
                        } else {
                            if (keyboard.getVisibility() == View.VISIBLE) {
                                keyboard.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        };
        topRecyclerView.setAdapter(topAdapter);
    }

    private void initUpImgView() {
        joinImgList = new ArrayList<>();
        // From convert: a hint of "-" keeps that hint label hidden, and a path of "-" means no
        // photo has been chosen yet, which shows the add icon.
        joinImgList.add(new JoinImgBean("身份证", "-", "-", "正面", "反面", false));
        joinImgList.add(new JoinImgBean("驾驶证", "-", "-", "主页", "副页", false));
        joinImgList.add(new JoinImgBean("行驶证", "-", "-", "主页", "副页", false));
        // The two sample rows carry a drawable as the left image. convert does not show their left
        // add icon, and their left card ignores taps, so only the right side takes a photo.
        joinImgList.add(new JoinImgBean("健康证", R.mipmap.logo, "-", "null", "健康证", true));
        joinImgList.add(new JoinImgBean("无犯罪证明", R.drawable.crime_sample, "-", "", "无犯罪证明", true));
        imgAdapter = new QuickAdapter<JoinImgBean>(joinImgList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_me_join_img;
            }

            @Override
            public void convert(VH holder, final JoinImgBean data, final int position) {
                holder.setTextView(R.id.join_item_title, data.getTitle());
                // Hint labels are only ever made visible here and never hidden again, so a
                // recycled holder can keep a label from an earlier row.
                if (!joinImgList.get(position).getLeftHint().equals("-")) {
                    holder.setTextView(R.id.join_item_left_hint, joinImgList.get(position).getLeftHint()).setVisibility(View.VISIBLE);
                }
                if (!joinImgList.get(position).getRightHint().equals("-")) {
                    holder.setTextView(R.id.join_item_right_hint, joinImgList.get(position).getRightHint()).setVisibility(View.VISIBLE);
                }
                // Once a path is set, the image loads into the slot and the add icon hides. For
                // rows that are not samples, a "-" path shows the add icon again.
                if (!joinImgList.get(position).getLeftPath().equals("-")) {
                    holder.setImageView(activity, R.id.join_item_left_img, joinImgList.get(position).getLeftPath());
                    holder.setImageView(R.id.join_item_left_add, 0).setVisibility(View.GONE);
                }
                if (joinImgList.get(position).getLeftPath().equals("-") && !joinImgList.get(position).isDemo()) {
                    holder.setImageView(R.id.join_item_left_add, 0).setVisibility(View.VISIBLE);
                }

                if (!joinImgList.get(position).getRightPath().equals("-")) {
                    holder.setImageView(activity, R.id.join_item_right_img, joinImgList.get(position).getRightPath());
                    holder.setImageView(R.id.join_item_right_add, 0).setVisibility(View.GONE);
                } else {
                    holder.setImageView(R.id.join_item_right_add, 0).setVisibility(View.VISIBLE);
                }

                holder.setCardView(R.id.leftView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (keyboard.getVisibility() == View.VISIBLE) {
                            keyboard.setVisibility(View.GONE);
                        }
                        // Sample rows skip the picker, so their left sample image cannot be
                        // replaced.
                        if (!data.isDemo()) {
                            upImgIndex = position;
                            isLeft = true;
                            new UploadImage().up(activity);
                        }
                    }
                });
                holder.setCardView(R.id.rightView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (keyboard.getVisibility() == View.VISIBLE) {
                            keyboard.setVisibility(View.GONE);
                        }
                        // The right card has no sample check, because every row, samples included,
                        // needs a right photo at submit.
                        upImgIndex = position;
                        isLeft = false;
                        new UploadImage().up(activity);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(imgAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1 is handled. Cancelled pickers and other
        // codes leave the photo slots unchanged.
        switch (resultCode) {
            case RESULT_OK:
                // 图片，视频，音频选择结果回调
                List<LocalMedia> selectList;
                switch (requestCode) {
                    case 1:
                        // 图片选择结果回调
                        selectList = PictureSelector.obtainMultipleResult(data);
                        // Only the first selected item is used, and only if its compressed path
                        // contains the compression cache folder name. Otherwise the path is logged
                        // and the user is asked to choose again. A null path becomes the string
                        // "null" through String.valueOf, so it is refused here rather than
                        // throwing.
                        if (!String.valueOf(selectList.get(0).getCompressPath()).contains("luban_disk_cache")) {
                            Show.logd(selectList.get(0).getCompressPath());
                            Show.makeToast("图片解析错误，请重新选择");
                        } else {
                            // isLeft and upImgIndex were set by the card tap that launched the
                            // picker, and the path goes into that side of that row. The row is
                            // then rebound to show the image.
                            if (isLeft) {
                                joinImgList.get(upImgIndex).setLeftPath(selectList.get(0).getCompressPath());
                            } else {
                                joinImgList.get(upImgIndex).setRightPath(selectList.get(0).getCompressPath());
                            }
                            imgAdapter.notifyItemChanged(upImgIndex);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picture library's cache folder when the screen closes, which removes the
        // compressed files whose paths the photo rows hold.
        PictureFileUtils.deleteCacheDirFile(this);
    }

    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        // Province is the first level, each province's city list the second, and each city's area
        // list the third. The loops below flatten these into the parallel string lists the picker
        // takes.
        List<CityJsonBean> jsonBean = JSON.parseArray(JsonData, CityJsonBean.class);//用fastjson 转成实体

        // options1Items is replaced by the parsed list, while options2Items and options3Items are
        // appended to. Running this a second time would leave the lists out of step.
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCity().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCity().get(c).getArea() == null
                        || jsonBean.get(i).getCity().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCity().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCity().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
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

    @OnClick({R.id.tv_restart})
    public void onViewClicked() {
        // Checks run in a fixed order, and the first failure shows a toast and stops. The order is
        // empty rows, phone pattern, ID number, plate pattern, then photos.
        for (JoinEditBean bean : joinEditlist) {
            if (bean.getData().equals("")) {
                Show.makeToast(bean.getTitle() + "为空");
                return;
            }
        }
        // A three-character prefix from the allowed groups, then exactly 8 digits, so only
        // 11-digit numbers pass. This matches the phone row's length limit of 11. A prefix such as
        // 154 fails because the 15 group excludes a third digit of 4.
        String Phone = "^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$";
        if (!Pattern.matches(Phone, joinEditlist.get(1).getData())) {
            Show.makeToast("请输入正确的手机号码");
            return;
        }

        if (!IDCard.IDCardValidate(joinEditlist.get(2).getData())) {
            Show.makeToast("请输入正确的身份证号码");
            return;
        }

        // Exactly 7 characters: a province character or capital letter, a capital letter, four
        // letters or digits, then a letter, digit or one of the listed suffix characters.
        String Card = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$";
        if (!Pattern.matches(Card, joinEditlist.get(5).getData())) {
            Show.makeToast("请输入正确的车牌号");
            return;
        }
        for (JoinImgBean bean : joinImgList) {
            // Every photo row needs both paths set. The sample rows pass on the left only because
            // their left side was built with a drawable instead of "-".
            if (bean.getLeftPath().equals("-") || bean.getRightPath().equals("-")) {
                Show.makeToast("请确认" + bean.getTitle() + "资料");
                return;
            }
        }


        loading = new Loading(activity);
        Map<String, File> fileMap = new HashMap<>();
        // The keys become the upload file names under the single form field "file". The sample
        // rows add only their right photos, so eight files are sent in all.
        fileMap.put("faccard.png", new File(joinImgList.get(0).getLeftPath()));
        fileMap.put("backcard.png", new File(joinImgList.get(0).getRightPath()));

        fileMap.put("facdriver.png", new File(joinImgList.get(1).getLeftPath()));
        fileMap.put("backdriver.png", new File(joinImgList.get(1).getRightPath()));

        fileMap.put("factravel.png", new File(joinImgList.get(2).getLeftPath()));
        fileMap.put("backtravel.png", new File(joinImgList.get(2).getRightPath()));

        fileMap.put("backhealth.png", new File(joinImgList.get(3).getRightPath()));
        fileMap.put("backcrime.png", new File(joinImgList.get(4).getRightPath()));
        // brandid carries the free-text vehicle type from row 6. region, seatCount and time come
        // from the picker fields rather than the row list.
        OkHttpUtils.post().url(Url.ADD_CAR_JOIN)
                .addParams("realname", joinEditlist.get(0).getData())
                .addParams("contactnumber", joinEditlist.get(1).getData())
                .addParams("idnumber", joinEditlist.get(2).getData())
                .addParams("subordinateregion", region)
                .addParams("platenumber", joinEditlist.get(5).getData())
                .addParams("brandid", joinEditlist.get(6).getData())
                .addParams("seat", seatCount)
                .addParams("drivinglicenseno", joinEditlist.get(8).getData())
                .addParams("drivinglicensetime", time)
                .addParams("regionleagueid", getIntent().getStringExtra("regionleagueid"))
                .files("file", fileMap)
                .build()
                .execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading.dismiss();
                        Show.error();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(JsonResult response, int id) {
                        loading.dismiss();
                        // The server's message is shown for every response, and only code 200
                        // counts as success.
                        Show.makeToast(response.getMsg());
                        if (response.getCode() == 200) {
                            // Type "1" goes on to the password page and passes the phone extra
                            // with the code "null". Any other type closes this screen and every
                            // other activity tracked by BaseApplication.
                            if (getIntent().getStringExtra("type").equals("1")) {
                                startActivity(new Intent(activity, ActivityLoginInputPwdNew.class)
                                        .putExtra("iphone", getIntent().getStringExtra("iphone")).putExtra("code", "null"));
                            } else {
                                finish();
                                BaseApplication.removeAllActivity();
                            }
                        }
                    }
                });
    }
}
