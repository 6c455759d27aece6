/*
 * Shows a join application: its text fields, uploaded document photos and audit status. initView
 * takes the result from the serializable "bean" intent extra. If that is missing or unreadable, it
 * posts the token and phone number to Url.JOIN_DETAILS and closes the screen on a network error or
 * a non-success code. Both paths run initTopView, initPhotoView and initAuditView on the same
 * joinDetailsResult, then show the submit button. The activity is registered with BaseApplication
 * in onCreate and removed in onDestroy. Tapping the button opens ActivityJoin only when the audit
 * status is 3.
 */
package com.melvolor.leahy.driver.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.JoinDetails;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.me.bean.JoinPhotoBean;
import com.melvolor.leahy.driver.me.bean.RuleBean;
import com.melvolor.leahy.driver.utils.DriverUtils;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.window.WindowImage;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ActivityJoinDetails extends BaseActivity {

    @BindView(R.id.topRecyclerView)
    RecyclerView topRecyclerView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.jd_audit)
    TextView jdAudit;
    @BindView(R.id.jd_reason)
    TextView jdReason;
    @BindView(R.id.auditView)
    CardView auditView;
    @BindView(R.id.join_submit)
    Button joinSubmit;

    /**
     * Set once, either from the intent or from the network. Every init method and onViewClicked
     * read it, so it must be non-null before any of them runs.
     */
    private JoinDetails.ResultBean joinDetailsResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This key must match the one removed in onDestroy.
        BaseApplication.addActivity("ActivityJoinDetails", activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.removeActivity("ActivityJoinDetails");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_join;
    }

    @Override
    protected void initView() {
        // The button stays hidden until data is loaded, because onViewClicked reads
        // joinDetailsResult without a null check.
        joinSubmit.setVisibility(View.GONE);
        // activity_me_join is shared with ActivityJoin, whose submit button has no use here
        findViewById(R.id.tv_restart).setVisibility(View.GONE);

        topRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        topRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setNestedScrollingEnabled(false);

        // A missing extra gives null, and calling getResult on it throws; an extra of another
        // class throws ClassCastException. Both cases end here and fall back to the network
        // request.
        try {
            joinDetailsResult = ((JoinDetails) getIntent().getSerializableExtra("bean")).getResult();
        } catch (Exception e) {
            joinDetailsResult = null;
        }

        if (joinDetailsResult == null) {
            postJoinDetails();
        } else {
            initTopView();
            initPhotoView();
            initAuditView();
            joinSubmit.setVisibility(View.VISIBLE);
        }

    }

    private void postJoinDetails() {
        OkHttpUtils.post().url(Url.JOIN_DETAILS)
                .addParams("token", BaseApplication.getToken())
                .addParams("iphone", BaseApplication.getUserInfo().getIphone())
                .build().execute(new GenericsCallback<JoinDetails>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Show.error();
                // Without data the screen has nothing to show, so it is closed instead of being
                // left empty.
                finish();
            }

            @Override
            public void onResponse(JoinDetails response, int id) {
                if (Result.isCode(response.getCode())) {
                    // The field is assigned before the init methods because they read it rather
                    // than taking a parameter.
                    joinDetailsResult = response.getResult();
                    initTopView();
                    initPhotoView();
                    initAuditView();
                    joinSubmit.setVisibility(View.VISIBLE);
                } else {
                    Show.makeToast(response.getMsg());
                    finish();
                }
            }
        });
    }

    /**
     * Builds ten label/value rows. The divider rule in convert depends on their order, so
     * inserting a row before index 4 would hide the divider of the wrong row.
     */
    private void initTopView() {
        List<RuleBean> top = new ArrayList<>();
        top.add(new RuleBean("真实姓名", joinDetailsResult.getRealname()));
        top.add(new RuleBean("联系电话", joinDetailsResult.getContactnumber()));
        top.add(new RuleBean("身份证号", joinDetailsResult.getIdnumber()));
        top.add(new RuleBean("所属地区", joinDetailsResult.getSubordinateregion()));
        // This row has empty data and works as a section heading; convert hides its divider.
        top.add(new RuleBean("车辆信息", ""));
        top.add(new RuleBean("车牌号  ", joinDetailsResult.getPlatenumber()));
        top.add(new RuleBean("车辆类型", joinDetailsResult.getBrandid()));
        top.add(new RuleBean("车辆座数", joinDetailsResult.getSeat()));
        top.add(new RuleBean("行驶证号", joinDetailsResult.getDrivinglicenseno()));
        top.add(new RuleBean("注册时间", joinDetailsResult.getDrivinglicensetime()));
        topRecyclerView.setAdapter(new QuickAdapter<RuleBean>(top) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_me_join_details_top;
            }

            @Override
            public void convert(VH holder, RuleBean data, int position) {
                holder.setTextView(R.id.join_item_title, data.getTitle());
                holder.setTextView(R.id.join_item_data, data.getData());
                // setTextView is used here only to get the divider view from the holder.
                TextView line = holder.setTextView(R.id.join_item_line, null);
                // Both branches are needed because holders are recycled: a holder last used at
                // position 4 would otherwise keep its divider hidden.
                if (position == 4) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Five fixed cards at indices 0–4. Each file's filetype (1–5) selects card filetype − 1; e.g.
     * filetype 3 with isback 1 sets the left path of photo.get(2). If two files hit the same card
     * and side, the later one wins.
     */
    private void initPhotoView() {
        List<JoinPhotoBean> photo = new ArrayList<>();
        photo.add(new JoinPhotoBean("身份证", null, null, "正面", "反面"));
        photo.add(new JoinPhotoBean("驾驶证", null, null, "主页", "副页"));
        photo.add(new JoinPhotoBean("行驶证", null, null, "主页", "副页"));
        photo.add(new JoinPhotoBean("健康证", null, null, "主页", "副页"));
        photo.add(new JoinPhotoBean("无犯罪证明", null, null, "主页", "副页"));

        for (JoinDetails.ResultBean.FilelistBean filelistBean : joinDetailsResult.getFilelist()) {
            // isback equal to 1 fills the left image; any other value fills the right.
            if (filelistBean.getIsback() == 1) {
                photo.get(filelistBean.getFiletype() - 1).
                        setLeftPath(DriverUtils.getImgPath(filelistBean.getFilepath()));
            } else {
                photo.get(filelistBean.getFiletype() - 1).
                        setRightPath(DriverUtils.getImgPath(filelistBean.getFilepath()));
            }
        }

        mRecyclerView.setAdapter(new QuickAdapter<JoinPhotoBean>(photo) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_me_join_img_details;
            }

            @Override
            public void convert(VH holder, final JoinPhotoBean data, int position) {
                holder.setTextView(R.id.join_item_title, data.getTitle());
                holder.setTextView(R.id.join_item_left_hint, data.getLeftHint());
                holder.setTextView(R.id.join_item_right_hint, data.getRightHint());
                // setImageView returns the image view so a click listener can be attached. The
                // listener opens WindowImage with the same path, captured through the final data
                // parameter.
                holder.setImageView(activity, R.id.join_item_left_img, data.getLeftPath()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new WindowImage(activity, data.getLeftPath());
                    }
                });
                holder.setImageView(activity, R.id.join_item_right_img, data.getRightPath()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new WindowImage(activity, data.getRightPath());
                    }
                });
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initAuditView() {
        // Statuses 1, 2 and 3 restyle the button. Only 3 also fills the failure card and makes it
        // visible. Any other status leaves the button and card as the layout set them.
        if (joinDetailsResult.getAuditstatus() == 1) {
            joinSubmit.setText("审核中");
            joinSubmit.setBackgroundResource(R.drawable.ripple_btn_gray);
            joinSubmit.setTextColor(getResources().getColor(R.color.white));
        } else if (joinDetailsResult.getAuditstatus() == 2) {
            joinSubmit.setText("审核成功");
            joinSubmit.setBackgroundResource(R.drawable.ripple_btn_yellow_edge);
            joinSubmit.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (joinDetailsResult.getAuditstatus() == 3) {
            jdAudit.setText("审核失败");
            jdReason.setText("原因：  " + joinDetailsResult.getFailurereason());
            auditView.setVisibility(View.VISIBLE);

            joinSubmit.setText("重新审核");
            joinSubmit.setBackgroundResource(R.drawable.ripple_btn_yellow_edge);
            joinSubmit.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    @OnClick(R.id.join_submit)
    public void onViewClicked() {
        // Statuses other than 3 make the tap do nothing. For 3, the contact number, a fixed type
        // "2" and the region league id are passed to ActivityJoin.
        if (joinDetailsResult.getAuditstatus() == 3) {
            startActivity(new Intent(activity, ActivityJoin.class)
                    .putExtra("iphone", joinDetailsResult.getContactnumber())
                    .putExtra("type", "2")
                    .putExtra("regionleagueid", joinDetailsResult.getRegionleagueid()));
        }
    }
}
