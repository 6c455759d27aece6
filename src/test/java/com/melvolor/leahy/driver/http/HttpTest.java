package com.melvolor.leahy.driver.http;

import android.os.Looper;

import com.melvolor.leahy.driver.Steps;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.bean.LoginBean;
import com.melvolor.leahy.driver.bean.MsgBean;
import com.melvolor.leahy.driver.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The HTTP layer end to end: OkHttpUtils and GenericsCallback against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    private final Object[] got = new Object[2];

    @Before
    public void setUp() {
        Steps.freshStart();
    }


    private Callable<Boolean> answered() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got[0] != null;
            }
        };
    }

    @Test
    public void parsesTheAnswerIntoTheBeanOnTheMainThread() throws Exception {
        OkHttpUtils.post().url(Url.PHONE).addParams("iphone", Steps.PHONE).build().execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                got[0] = e;
            }

            @Override
            public void onResponse(JsonResult response, int id) {
                got[0] = response;
                got[1] = Thread.currentThread();
            }
        });
        Steps.idleUntil(answered());
        assertEquals(200, ((JsonResult) got[0]).getCode());
        assertSame(Looper.getMainLooper().getThread(), got[1]);
    }

    @Test
    public void storageSerializatorKeepsTheBodyUnderItsKey() throws Exception {
        OkHttpUtils.post().url(Url.LOGIN).addParams("terminaltype", "1").addParams("iphone", Steps.PHONE)
                .addParams("password", Steps.PASSWORD).build()
                .execute(new GenericsCallback<LoginBean>(new JsonGenericsSerializatorStorage("loginUserInfo")) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        got[0] = e;
                    }

                    @Override
                    public void onResponse(LoginBean response, int id) {
                        got[0] = response;
                    }
                });
        Steps.idleUntil(answered());
        LoginBean login = (LoginBean) got[0];
        assertEquals(Steps.PHONE, login.getResult().get(0).getDriver().getIphone());
        String kept = (String) SPUtils.get(RuntimeEnvironment.getApplication(), "loginUserInfo", "");
        assertTrue(kept.contains(login.getResult().get(0).getToken()));
    }

    @Test
    public void refusedRequestReachesOnError() throws Exception {
        OkHttpUtils.post().url(Url.URL + "/car/version1/none").build().execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                got[0] = e;
            }

            @Override
            public void onResponse(JsonResult response, int id) {
                got[0] = response;
            }
        });
        Steps.idleUntil(answered());
        assertTrue(got[0] instanceof Exception);
    }

    @Test
    public void isResultNeedsCode200AndRows() {
        MsgBean bean = new MsgBean();
        bean.setCode(200);
        assertFalse(Result.isResult(bean));
        bean.setResult(new ArrayList<MsgBean.ResultBean>());
        assertFalse(Result.isResult(bean));
        bean.getResult().add(new MsgBean.ResultBean());
        assertTrue(Result.isResult(bean));
        bean.setCode(201);
        assertFalse(Result.isResult(bean));
    }
}
