package com.melvolor.leahy.driver.http;

/**
 * 整个项目URL链接都在此
 */

public class Url {
    /** 域名 */
    public static final String URL = "https://www.driverapp.example";
    /** 获取MSG */
    public static final String GET_MSG =URL+ "/car/version1/message/getUserSystemMessagesList";
    /** 获取验证码 */
    public  static final String GET_CODE =URL+ "/car/version1/driver/getdrivercode";
    /** 校验验证码 */
    public  static final String VERIFICATION_CODE =URL+ "/car/version1/driver/driververificationcode";
    /** 获取用户信息 */
    public  static final String USER_INFO =URL+ "/car/version1/chauffeur/getChauffeurInformation";
    /** 修改密码 */
    public  static final String NEW_PWD =URL+ "/car/version1/driver/updatepassword";
    /** 修改用户信息 */
    public  static final String UP_USER_INFO=URL+"/car/version1/driver/updatedriverinfo";
    /** 修改用户开户城市 */
    public  static final String UP_CITY=URL+"/car/version1/driver/updatedriverinfocity";
    /** 自定义网页链接 */
    public  static final String WEB_OTHERS=URL+":8080/carmanage/custom.html?type=%d";
    /** 上传id */
    public  static final String ID=URL+"/car/version1/driver/driveriphoneandcarid";

    /** 出车加盟 */
    public  static final String ADD_CAR_JOIN=URL+"/car/version1/driver/addcarjoin";
    /** 获取流水 */
    public  static final String MONEY =URL+"/car/version1/driver/getdrivermoney";
    /** 获取流水详情 */
    public  static final String INCOME_DETAILS =URL+"/car/version1/chauffeur/spendRecord";
    /** 提现 */
    public  static final String WITHDRAWALS =URL+"/car/version1/driver/driverwithdrawals";
    /** 获取提现列表 */
    public  static final String WITHDRAWALS_LIST =URL+"/car/version1/driver/getwithdrawalslist";
    /** 获取结束地址 */
    public static final String GET_END_ADDRESS = URL+"/car/version1/route/getCorrespondingEndpoint";
    /** 获取起点和终点 */
    public static final String START_END = URL+"/car/version1/route/viewStartingPointAndEndingPoint";
    /** 数据信息 */
    public static final String NUMBER = URL+"/car/version1/chauffeur/datainformation";
    /** 上班下班 */
    public static final String WORK = URL+"/car/version1/chauffeur/setWorkingState";
    /** 订单 */
    public static final String ORDERS = URL+"/car/version1/chauffeur/isMeetOrder";
    /** 设置接单模式 */
    public static final String SET_UP_MODE = URL+"/car/version1/chauffeur/setUpMode";
    /** 添加位置信息 */
    public static final String ADD_LOCATION = URL+"/car/version1/driver/addlatitudeandlongitude";
    /** 发出 */
    public static final String SET_OUT = URL+"/car/version1/chauffeur/setOut";
    /** 上车 */
    public static final String GET_ON = URL+"/car/version1/chauffeur/confirmGetOn";
    /** 到达 */
    public static final String END = URL+"/car/version1/chauffeur/arriveDestination";
    /** 取消订单 */
    public static final String CANCEL_ORDER = URL+"/car/version1/chauffeur/calloffOrder";
    /** 取消订单全部 */
    public static final String CANCEL_ORDER_ALL = URL+"/car/version1/chauffeur/forceGoffWork";
    /** 订单详情 */
    public static final String ORDER_DETAILS = URL+"/car/version1/order/seeCompleteOrderDetails";
    /** 发送信息 */
    public static final String SEND_MSG = URL+"/car/version1/chauffeur/meetSendMsg";
    /** 清除消息 */
    public static final String EMPTY = URL+"/car/version1/message/emptySystemMessages";
    /** 获取市的id */
    public static final String CITY_ID = URL+"/car/version1/region/adoptNameQueryId";
    /** 获取加盟详情信息 */
    public static final String JOIN_DETAILS = URL +"/car/version1/driver/getregionaljoining";
    /** 修改电话号码 */
    public static final String PHONE = URL +"/car/version1/driver/driveriphone";
    /** 行程列表 */
    public static final String TRIP_LIST = URL+"/car/version1/chauffeur/travelList";
    /** 行程列表详情 */
    public static final String TRIP_DETAILS = URL+"/car/version1/chauffeur/getTaskDetails";
    /** 任务列表 */
    public static final String TASK_LIST = URL+"/car/version1/chauffeur/getTaskList";
    /** 设置密码 */
    public static final String SET_PWD = URL+"/car/version1/driver/setdriverloginpassword";
    /** 获取银行列表 */
    public static final String BANK_LIST = URL+"/car/version1/driver/getbanklist";
    /** 登录 */
    public static final String LOGIN = URL+"/car/version1/driver/driverlogin";
    /** 退出 */
    public static final String LOGIN_OUT = URL+"/car/version1/driver/driveroutlogin";
}
