/*
 * Lists the possible destinations for a chosen start point and reports the driver's pick back
 * through EventBus. Each refresh posts the city id and start name taken from the launching intent,
 * then rebuilds the list from the response. A tapped row sends its name under the tag
 * "EventAddressStop" and closes the screen. ActivitySetting's subscriber then stores that name as
 * the destination.
 */
package com.melvolor.leahy.driver.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.base.BaseRefreshActivity;
import com.melvolor.leahy.driver.bean.EndAddressBean;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.Show;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ActivitySetEnd extends BaseRefreshActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_toolbar_refresh;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Debug logs only: they print whether the token and the two intent extras are empty before
        // the request goes out.
        Log.e("数据", "" + TextUtils.isEmpty(BaseApplication.getToken()));
        Log.e("数据", "" + TextUtils.isEmpty(getIntent().getStringExtra("cityId")));
        Log.e("数据", "" + TextUtils.isEmpty(getIntent().getStringExtra("originName")));
        // cityId and originName come from the extras ActivitySetting puts on the intent. The end
        // list depends on the start name, which is why that screen requires a start first.
        OkHttpUtils.post().url(Url.GET_END_ADDRESS)
                .addParams("token", BaseApplication.getToken())
                .addParams("cityId", getIntent().getStringExtra("cityId"))
                .addParams("originName", getIntent().getStringExtra("originName"))
                .build().execute(new GenericsCallback<EndAddressBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The refresh indicator is stopped on both outcomes; on failure any earlier list
                // stays on screen.
                mSmartRefreshLayout.finishRefresh();
                Show.error();
            }

            @Override
            public void onResponse(EndAddressBean response, int id) {
                mSmartRefreshLayout.finishRefresh();
                if (Result.isResult(response)) {
                    initAddressView(response.getResult());
                } else {
                    Show.makeToast(response.getMsg());
                }
            }
        });
    }

    /**
     * A new adapter is set on every successful refresh, replacing the old rows with the response
     * list.
     */
    private void initAddressView(final List<EndAddressBean.ResultBean> result) {
        mRecyclerView.setAdapter(new QuickAdapter<EndAddressBean.ResultBean>(result) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_main_setting;
            }

            @Override
            public void convert(VH holder, final EndAddressBean.ResultBean data, int position) {
                holder.setTextView(R.id.item_text, data.getOutpostionid());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The posted message is the same string shown in the row, and the
                        // receiving subscriber reads it back as the destination.
                        EventBus.getDefault().post(new MessageEvent("EventAddressStop", data.getOutpostionid()));
                        finish();
                    }
                });
            }
        });
    }
}
