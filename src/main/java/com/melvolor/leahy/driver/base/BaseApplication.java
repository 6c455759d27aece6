/*
 * Application object that holds the driver's session state in static fields and starts the
 * third-party SDKs. On creation it records itself as the static application and restores the
 * token, user info and evaluation from preferences through SPUtils. It then initialises JPush and
 * the EaseUI/EMClient IM stack, with attachBaseContext installing MultiDex before any of that.
 * Other code reads and replaces session state through the static getters and setters, and setToken
 * and setUserInfo also write through to preferences. A name-keyed map of open activities lets all
 * of them be finished at once, and a static block sets the default SmartRefreshLayout header and
 * footer.
 */
package com.melvolor.leahy.driver.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.bean.DriverEvaluateBean;
import com.melvolor.leahy.driver.bean.LoginBean;
import com.melvolor.leahy.driver.bean.UserInfoBean;
import com.melvolor.leahy.driver.utils.DriverUtils;
import com.melvolor.leahy.driver.utils.SPUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseApplication extends Application {
    public Vibrator mVibrator;
    /**
     * Set once EMClient has been initialised, so a repeated initEasemob call on this instance
     * returns early.
     */
    private boolean isInit = false;
    /**
     * Assigned in onCreate and read by setToken, setUserInfo and the footer creator, so none of
     * those may run before onCreate has started.
     */
    private static Application application;
    /**
     * An empty string, not null, means no token is held: initUserData sets it from preferences or
     * to "", and initLoginUserInfo only fills it while it is "".
     */
    private static String Token;
    /**
     * Stays null until initUserData finds a stored "userInfo" entry or until setUserInfo or
     * initLoginUserInfo supplies one; getUserInfo(String) dereferences it for the current IM user.
     */
    private static UserInfoBean.ResultBean userInfo;
    private static DriverEvaluateBean.ResultBean driverEvaluate;
    /**
     * setMapLocation replaces the whole map, so a caller still holding the map returned earlier by
     * getMapLocation does not see the new one.
     */
    private static HashMap<String, String> mapLocation = new HashMap<>();//保存当前currentlatitude和currentLongitude
    /**
     * Created lazily by addActivity and set back to null by removeAllActivity; adding a second
     * activity under an existing name replaces the earlier entry without finishing that activity.
     */
    private static HashMap<String, Activity> activityMap;//方便一键退出所有activity
    private static AMapLocation aMapLocation;// 全局保存当前的定位信息
    /**
     * Assigned in initEM, which must run before setEaseUIProviders dereferences it.
     */
    private EaseUI easeUI;

    /**
     * 统一设置下拉刷新
     */
    static {
        // Registered once when the class loads; the library asks these creators whenever a
        // SmartRefreshLayout needs a default header or footer, so every refresh layout in the app
        // gets the same look.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimaryDark, android.R.color.white);
                layout.setEnableHeaderTranslationContent(false);
                MaterialHeader materialHeader = new MaterialHeader(context).setShowBezierWave(false);
                materialHeader.setColorSchemeColors(context.getResources().getColor(R.color.colorPrimaryDark));
                return materialHeader;
            }
        });
        //设置 Footer 为 球脉冲 样式
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                BallPulseFooter ballPulseFooter = new BallPulseFooter(context);
                ballPulseFooter.setSpinnerStyle(SpinnerStyle.Scale);
                // The colour is read through the static application rather than the passed
                // context, so this creator only works once onCreate has set that field.
                ballPulseFooter.setBackgroundColor(application.getResources().getColor(R.color.colorGray));
                return ballPulseFooter;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: initUserData can reach setToken through initLoginUserInfo, and setToken
        // writes preferences through getApplication().
        setApplication(this);
        //初始化用户数据
        initUserData();
        // 初始化极光推送
        JPushInterface.init(this);
        //初始化环信IM
        initEM();
        //init easeMob
        initEasemob();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so installing MultiDex here makes classes in
        // secondary dex files loadable before any SDK is initialised.
        super.attachBaseContext(base);
        //加上后可缓解65535的问题，通过分包，绕过此限制
        MultiDex.install(this);
    }

    /**
     * 初始化用户数据
     */
    private void initUserData() {
        // Falls back to "" instead of null when no token is stored, so the Token.equals("") check
        // in initLoginUserInfo has a string to compare.
        if (SPUtils.contains(this, "token")) {
            Token = (String) SPUtils.get(this, "token", "");
        } else {
            Token = "";
        }
        // With no "userInfo" key the field is left as it is (null on a fresh start), and the login
        // fallback below is not tried either.
        if (SPUtils.contains(this, "userInfo")) {
            String user = (String) SPUtils.get(this, "userInfo", "");
            UserInfoBean userInfoBean = JSON.parseObject(user, UserInfoBean.class);
            // A stored response with a code other than 200, for example 500, is ignored; the
            // driver info is then rebuilt from the cached "loginUserInfo" response through
            // initLoginUserInfo, if that key exists.
            if (userInfoBean.getCode() == 200) {
                userInfo = userInfoBean.getResult();
            } else {
                if (SPUtils.contains(this, "loginUserInfo")) {
                    String userInfo = (String) SPUtils.get(this, "loginUserInfo", "");
                    List<LoginBean.ResultBean> resultBeen = JSON.parseObject(userInfo, LoginBean.class).getResult();
                    initLoginUserInfo(resultBeen);
                }
            }
        }
        // Without a stored "driverEvaluate" entry the evaluation is null.
        if (SPUtils.contains(this, "driverEvaluate")) {
            String driverEvaluateStr = (String) SPUtils.get(this, "driverEvaluate", "");
            DriverEvaluateBean driverBean = JSON.parseObject(driverEvaluateStr, DriverEvaluateBean.class);
            driverEvaluate = driverBean.getResult();
        } else {
            driverEvaluate = null;
        }
    }

    /**
     * 当获取不到用户信息时，加载缓存信息
     */
    public static void initLoginUserInfo(List<LoginBean.ResultBean> resultBeen) {
        // Expects a non-empty list and reads only its first entry, since get(0) throws on an empty
        // list; the login token is adopted only when no token is held, so an existing token is
        // kept.
        if (Token.equals("")) {
            setToken(resultBeen.get(0).getToken());
        }
        LoginBean.ResultBean.DriverBean driverBean = resultBeen.get(0).getDriver();
        // A fresh object replaces userInfo here, unlike setUserInfo which copies into the held
        // object, so references taken earlier from getUserInfo keep the old values; fields the
        // login driver data does not carry stay at their defaults and join is always false.
        userInfo = new UserInfoBean.ResultBean();
        userInfo.setBrandid(driverBean.getBrandid());
        userInfo.setChauffeurname(driverBean.getChauffeurname());
        userInfo.setChauffeuridnmuber(driverBean.getChauffeuridnmuber());
        userInfo.setIphone(driverBean.getIphone());
        userInfo.setWalletmoney(driverBean.getWalletmoney());
        userInfo.setWorkingcondition(driverBean.getWorkingcondition());
        userInfo.setRegularbusid(driverBean.getRegularbusid());
        userInfo.setIsfrozen(driverBean.getIsfrozen());
        userInfo.setSetupmode(driverBean.getSetupmode());
        userInfo.setLicenseplate(driverBean.getLicenseplate());
        userInfo.setBrandid(driverBean.getBrandid());
        userInfo.setCountnumber(driverBean.getCountnumber());
        userInfo.setRegionleagueid(driverBean.getRegionleagueid());
        userInfo.setLocation(driverBean.getLocation());
        userInfo.setJoin(false);
    }

    public static Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        BaseApplication.application = application;
    }

    public static String getToken() {
        return Token;
    }

    public static void setToken(String token) {
        // The static copy and the "token" preference get the same value, so the next launch
        // restores it through initUserData.
        Token = token;
        SPUtils.put(getApplication(), "token", token);
        if (token == null) {
            SPUtils.contains(getApplication(), "token");
        }
    }

    public static UserInfoBean.ResultBean getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfoBean.ResultBean userInfo) {
        // The first non-null call stores the passed object itself. Later calls copy fields into
        // that existing object, so references already returned by getUserInfo see the new values.
        // A null argument leaves the held info unchanged and removes the stored copy.
        if (BaseApplication.userInfo == null) {
            BaseApplication.userInfo = userInfo;
        } else {
            if (userInfo != null) {
                BaseApplication.userInfo.setSetupmode(userInfo.getSetupmode());
                BaseApplication.userInfo.setChauffeurid(userInfo.getChauffeurid());
                BaseApplication.userInfo.setWorkingcondition(userInfo.getWorkingcondition());
                BaseApplication.userInfo.setFunctionstate(userInfo.getFunctionstate());
                BaseApplication.userInfo.setIsexistenceorders(userInfo.getIsexistenceorders());
                BaseApplication.userInfo.setRegionleagueid(userInfo.getRegionleagueid());
                BaseApplication.userInfo.setChauffeurname(userInfo.getChauffeurname());
                BaseApplication.userInfo.setChauffeurimages(userInfo.getChauffeurimages());
                BaseApplication.userInfo.setChauffeuridnmuber(userInfo.getChauffeuridnmuber());
                BaseApplication.userInfo.setIphone(userInfo.getIphone());
                BaseApplication.userInfo.setWalletmoney(userInfo.getWalletmoney());
                BaseApplication.userInfo.setDrivinglicensetime(userInfo.getDrivinglicensetime());
                BaseApplication.userInfo.setThefirsttimereceive(userInfo.getThefirsttimereceive());
                BaseApplication.userInfo.setWorkingcondition(userInfo.getWorkingcondition());
                BaseApplication.userInfo.setRegularbusid(userInfo.getRegularbusid());
                BaseApplication.userInfo.setIsfrozen(userInfo.getIsfrozen());
                BaseApplication.userInfo.setLicenseplate(userInfo.getLicenseplate());
                BaseApplication.userInfo.setBrandid(userInfo.getBrandid());
                BaseApplication.userInfo.setCountnumber(userInfo.getCountnumber());
                BaseApplication.userInfo.setOrdertakingstate(userInfo.getOrdertakingstate());
                BaseApplication.userInfo.setLocation(userInfo.getLocation());
                BaseApplication.userInfo.setIsreturn(userInfo.getIsreturn());
                BaseApplication.userInfo.setRouteoriginid(userInfo.getRouteoriginid());
                BaseApplication.userInfo.setOutpostionid(userInfo.getOutpostionid());
                BaseApplication.userInfo.setJoin(userInfo.isJoin());
                BaseApplication.userInfo.setCarandorderid(userInfo.getCarandorderid());
            }
        }
        if (userInfo == null) {
            SPUtils.put(getApplication(), "userInfo", null);
        }
    }

    public static DriverEvaluateBean.ResultBean getDriverEvaluate() {
        return driverEvaluate;
    }

    public static void setDriverEvaluate(DriverEvaluateBean.ResultBean driverEvaluate) {
        // Kept in memory only; unlike setToken nothing is written to "driverEvaluate", which is
        // the key initUserData reads on the next start.
        BaseApplication.driverEvaluate = driverEvaluate;
    }

    public static HashMap<String, String> getMapLocation() {
        return mapLocation;
    }

    public static void setMapLocation(HashMap<String, String> mapLocation) {
        BaseApplication.mapLocation = mapLocation;
    }

    public static AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    public static void setaMapLocation(AMapLocation aMapLocation) {
        // Kept only in memory for getaMapLocation, which returns null until the first call.
        BaseApplication.aMapLocation = aMapLocation;
    }

    /**
     * 添加activity到map中
     */
    public static void addActivity(String activityName, Activity activity) {
        if (activityMap == null) {
            // The map is created on first use and again after removeAllActivity has nulled it.
            activityMap = new HashMap();
        }
        activityMap.put(activityName, activity);
    }

    public static void removeActivity(String activityName) {
        // Only drops the entry and does not finish the activity; an unknown name or an unset map
        // is ignored.
        if (activityMap != null && activityMap.containsKey(activityName)) {
            activityMap.remove(activityName);
        }
    }

    /**
     * 移除map中所有的activity
     */
    public static void removeAllActivity() {
        if (activityMap != null) {
            Set<Map.Entry<String, Activity>> entries = activityMap.entrySet();
            for (Map.Entry<String, Activity> entry : entries) {
                // Every registered activity is asked to finish while the entries are walked.
                entry.getValue().finish();
                if (activityMap.containsKey(entry.getKey())) {
                    //这里不能直接remove，需要遍历完后再移除 ？？？？
                }
            }
            // Discarding the whole map after the loop empties it without changing it during
            // iteration, which a HashMap entry-set iterator rejects with
            // ConcurrentModificationException; the next addActivity starts a new map.
            activityMap = null;
        }
    }
    /*********************************************环信IM初始化***************************************************/

    private void initEM() {
        // Runs on every onCreate, unlike initEasemob, and gives EaseUI a default EMOptions rather
        // than the options built by initOptions.
        easeUI = EaseUI.getInstance();
        easeUI.init(this, new EMOptions());
        setEaseUIProviders();
    }

    /**
     * set providers
     */
    protected void setEaseUIProviders() {
        // set profile provider if you want easeUI to handle avatar and nickname
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                // EaseUI asks this provider for the avatar and nickname of each username it shows,
                // and the lookup is handed to getUserInfo(String).
                return getUserInfo(username);
            }
        });
    }

    private EaseUser getUserInfo(String username) {
        EaseUser user = null;
        // For the logged-in IM user the avatar path and nickname come from the static driver info,
        // so getUserInfo() must be non-null by then or this throws NullPointerException.
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            user = new EaseUser(username);
            String chauffeurimages = DriverUtils.getImgPath(getUserInfo().getChauffeurimages());
            user.setAvatar(chauffeurimages);
            String chauffeurname = getUserInfo().getChauffeurname();
            user.setNickname(chauffeurname);
            return user;
        }
        // if user is not in your contacts, set inital letter for him/her
        if (user == null) {
            // Any other username gets a bare EaseUser with only its initial letter set by
            // EaseCommonUtils.
            user = new EaseUser(username);
            EaseCommonUtils.setUserInitialLetter(user);
        } else if (TextUtils.isEmpty(user.getAvatar())) {
            user.setNickname(user.getUsername());
        }
        return user;
    }

    private void initEasemob() {
        int pid = android.os.Process.myPid();
        // The pid is turned into this process's name so the check below can tell the main process,
        // which is named after the package, from the app's other processes.
        String processAppName = getAppName(pid);
        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回
        if (processAppName == null
                || !processAppName.equalsIgnoreCase(getApplication().getPackageName())
                || isInit) {
            return;
        }
        // 初始化环信IM
        EMClient.getInstance().init(getApplication(), initOptions());
        // debug
        EMClient.getInstance().setDebugMode(true);
        // From here on, a further call on this instance returns early through the isInit check.
        isInit = true;
    }

    /**
     * Builds a new options object on each call; initEasemob passes it to EMClient once.
     */
    private EMOptions initOptions() {
        // 创建options对象
        EMOptions options = new EMOptions();
        // 设置自动登录
        options.setAutoLogin(true);
        //设置是否需要发送已读回执
        options.setRequireAck(true);
        //设置是否需要发送送达回执
        options.setRequireDeliveryAck(true);
        //设置是否根据服务器时间排序
        options.setSortMessageByServerTime(false);
        // 设置是否自动接受好友邀请
        options.setAcceptInvitationAlways(false);
        // 设置是否自动接受群邀请
        options.setAutoAcceptGroupInvitation(false);
        // 退出群组是否删除聊天记录
        options.setDeleteMessagesAsExitGroup(false);
        // 群主是否可以离开群组
        options.allowChatroomOwnerLeave(true);
        return options;
    }

    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Walks the app's running processes from ActivityManager and returns the name of the first
        // one whose pid matches, or null when none matches; a null name makes initEasemob skip IM
        // setup.
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }
}
