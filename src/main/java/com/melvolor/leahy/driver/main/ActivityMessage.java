/*
 * Shows the driver's messages as a paged list and lets the driver delete all of them on the
 * server. A pull-to-refresh resets to page 1 and rebuilds the adapter from the response. Load-more
 * asks for the next page of 20 and appends it to the list the adapter already holds. The inherited
 * page counter is moved forward before a later-page request and moved back when that request
 * fails, so a retry asks for the same page again. The right menu opens a confirmation dialog, and
 * its success path empties the list in place.
 */
package com.melvolor.leahy.driver.main;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.base.BaseRefreshMoreActivity;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.bean.MsgBean;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.utils.DateUtils;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class ActivityMessage extends BaseRefreshMoreActivity {

    /**
     * Backing list for mAdapter. Each page-1 response replaces it and later pages extend it in
     * place, so it stays null until the first successful load.
     */
    private List<MsgBean.ResultBean> msgResultList;
    /**
     * Created only when page 1 succeeds; later pages and the clear action call
     * notifyDataSetChanged on it.
     */
    private QuickAdapter mAdapter;
    /**
     * Progress window shown while the clear request runs and dismissed in both of its callbacks.
     */
    private Loading loading;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_toolbar_refresh;
    }

    @Override
    protected void initView() {
        // Adds the text menu whose click is handled by rightMenuOnClick.
        setRightMenu("清空");
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // A full last page is taken to mean more may follow. With 40 items, 40 % 20 is 0, so page
        // 3 is requested; with 35 items paging stops and load-more stays disabled until the next
        // refresh. A null list also stops paging, while an empty list passes because 0 % 20 is 0.
        if (msgResultList != null && msgResultList.size() % 20 == 0) {
            page++;
            getMsg();
        } else {
            mSmartRefreshLayout.finishLoadmore();
            mSmartRefreshLayout.setEnableLoadmore(false);
            Show.noMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Undoes the setEnableLoadmore(false) from onLoadmore so a fresh list can page again.
        mSmartRefreshLayout.setEnableLoadmore(true);
        getMsg();
    }

    private void getMsg() {
        // rows is fixed at 20, the same page size that onLoadmore tests against.
        OkHttpUtils.post().url(Url.GET_MSG)
                .addParams("token", BaseApplication.getToken())
                .addParams("requestype", "2")
                .addParams("id", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("page", String.valueOf(page))
                .addParams("rows", String.valueOf(20))
                .build().execute(new GenericsCallback<MsgBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Either indicator may be running, depending on which gesture started the request,
                // so both are checked and stopped.
                if (mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishRefresh();
                }
                if (mSmartRefreshLayout.isLoading()) {
                    mSmartRefreshLayout.finishLoadmore();
                }
                // Rolls back the increment from onLoadmore so the next load-more retries the same
                // page; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                Show.error();
            }

            @Override
            public void onResponse(MsgBean response, int id) {
                if (mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishRefresh();
                }
                if (mSmartRefreshLayout.isLoading()) {
                    mSmartRefreshLayout.finishLoadmore();
                }
                if (Result.isResult(response)) {
                    // Page 1 swaps in the new list and builds a fresh adapter; later pages append
                    // to the list the current adapter already wraps.
                    if (page == 1) {
                        msgResultList = response.getResult();
                        initMsgListView();
                    } else {
                        msgResultList.addAll(response.getResult());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Same rollback as in onError, used when the server answers but reports a
                    // failure.
                    if (page > 1) {
                        page--;
                    }
                    Show.makeToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Binds each message's title, send time and content into item_main_message rows.
     */
    private void initMsgListView() {
        mRecyclerView.setAdapter(mAdapter = new QuickAdapter<MsgBean.ResultBean>(msgResultList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_main_message;
            }

            @Override
            public void convert(QuickAdapter.VH holder, MsgBean.ResultBean data, int position) {
                holder.setTextView(R.id.item_msg_text, data.getMsgtatile());
                // The send time is divided by 1000 before formatting, so a value of 1500000000123
                // reaches DateUtils.timet as "1500000000".
                holder.setTextView(R.id.item_msg_time, DateUtils.timet(String.valueOf(data.getMsgsendouttime() / 1000)));
                holder.setTextView(R.id.item_msg, data.getMsgcontent());
            }
        });
    }


    @Override
    protected void rightMenuOnClick() {
        super.rightMenuOnClick();
        // With nothing to clear, no dialog or request is made. This also guarantees that mAdapter
        // exists when the success path below notifies it.
        if (msgResultList == null || msgResultList.size() < 1) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("清空消息")
                .setMessage("确定要清空消息吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Created before the request so that both callbacks below can dismiss it.
                        loading = new Loading(activity);
                        OkHttpUtils.post().url(Url.EMPTY)
                                .addParams("token", BaseApplication.getToken())
                                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                                .build().execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Show.error();
                                loading.dismiss();
                            }

                            @Override
                            public void onResponse(JsonResult response, int id) {
                                loading.dismiss();
                                if (Result.isCode(response.getCode())) {
                                    // Clears the list object the adapter holds rather than
                                    // replacing it, so notifyDataSetChanged is enough to empty the
                                    // view.
                                    msgResultList.clear();
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    Show.makeToast(response.getMsg());
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


}
