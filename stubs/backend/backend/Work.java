// Stand-in for the driver app's backend server: the order and work paths — passengers of the express run
// and the chartered order, pick-up, departure, drop-off, cancelling, chartered offers, trips, order
// details, today's figures and income records. State: "orders", "runs" and "incomes" (orders.json).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Work {

    private static final String V = "/car/version1/";
    /** TaskListBean.ResultBean 的字段(distance, duration 另算) */
    private static final String[] TASK = {"ordernumber", "orderstate", "purchasenumber", "rideplace", "isShuttle",
            "contactiphone", "chat", "images", "startingpositioname", "terminalpositioname",
            "getlongitude", "getlatitude", "outlongitude", "outlatitude"};
    /** CharteredPassengerBean.ResultBean 的字段 */
    private static final String[] CHARTERED = {"ordernumber", "orderstate", "charttime", "charttype", "carmodels",
            "rideplace", "destination", "contactiphone", "chat", "images",
            "getlongitude", "getlatitude", "outlongitude", "outlatitude"};
    /** TripDetailsBean / OrdersDetailsBean 共有的字段 */
    private static final String[] DETAILS = {"chauffeurid", "ordernumber", "contactiphone", "images", "rideplace",
            "getlatitude", "getlongitude", "outlatitude", "outlongitude", "ordermoney"};
    /** TripListBean.ResultBean.ParamsListBean 的字段(insertdate 另算) */
    private static final String[] TRIP = {"ordernumber", "ordertype", "orderstate", "rideplace", "destination",
            "isresponsible", "cause", "createtime"};

    private Work() {
    }

    static void register() {
        // requesttype 1: 本班次的快车乘客(seeType 1 全部, 2 已上车), 由近到远; 2: 当前包车订单
        on("chauffeur/getTaskList", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                String[] at = String.valueOf(c.param("origins")).split(",");
                if ("2".equals(c.param("requesttype"))) {
                    JSONArray rows = new JSONArray();
                    for (JSONObject o : mine(d, 2)) {
                        if (active(o)) {
                            rows.add(copy(o, CHARTERED));
                        }
                    }
                    return rows.isEmpty() ? Backend.ok(rows).fluentPut("msg", "暂无包车订单") : Backend.ok(rows);
                }
                boolean aboard = "2".equals(c.param("seeType"));
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject o : mine(d, 1)) {
                    int state = o.getIntValue("orderstate");
                    if (state == 3 || state == 2 && !aboard) {
                        // 待上车的量到上车点, 已上车的量到下车点
                        String p = state == 2 ? "get" : "out";
                        long m = metres(at, o.getString(p + "longitude"), o.getString(p + "latitude"));
                        JSONObject t = copy(o, TASK);
                        t.put("distance", m);
                        t.put("duration", m * 9 / 100); // 40 km/h, 秒
                        rows.add(t);
                    }
                }
                Collections.sort(rows, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(a.getLongValue("distance"), b.getLongValue("distance"));
                    }
                });
                JSONObject reply = Backend.ok(rows);
                if (rows.isEmpty()) {
                    reply.put("msg", "暂无乘客");
                }
                return reply;
            }
        });
        // requesttype 1: TripDetailsBean, 2: OrdersDetailsBean(也给推送来的未接包车单)
        on("chauffeur/getTaskDetails", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject o = order(c.param("ordernumber"));
                if (o == null) {
                    return Backend.fail(300, "订单不存在");
                }
                String owner = o.getString("chauffeurid");
                if (!empty(owner) && !owner.equals(c.driver().getString("chauffeurid"))) {
                    return Backend.fail(300, "订单已被其他司机接单");
                }
                if (empty(owner) && o.getIntValue("orderstate") == 6) {
                    return Backend.fail(300, "订单已取消");
                }
                if (!type(o, c.param("requesttype"))) {
                    return Backend.fail(300, "订单类型有误");
                }
                JSONObject r = copy(o, DETAILS);
                r.put("regularbusid", o.getIntValue("regularbusid"));
                if (o.getIntValue("ordertype") == 1) {
                    r.put("startingpositioname", o.getString("startingpositioname"));
                    r.put("terminalpositioname", o.getString("terminalpositioname"));
                    r.put("chat", o.getString("chat"));
                } else {
                    r.put("destination", o.getString("destination"));
                    r.put("charttime", o.getString("charttime"));
                    r.put("charttype", o.getIntValue("charttype"));
                }
                return Backend.ok(r);
            }
        });
        // 通知乘客司机正在前来
        on("chauffeur/meetSendMsg", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject o = own(c);
                if (o == null || !type(o, c.param("ordertype"))) {
                    return Backend.fail(300, "订单不存在");
                }
                if (o.getIntValue("orderstate") != 2) {
                    return Backend.fail(300, "乘客已上车");
                }
                o.put("meetmsgtime", System.currentTimeMillis());
                return Backend.ok(null).fluentPut("msg", "已通知乘客");
            }
        });
        // 乘客上车: 2 → 3; 包车即进入行驶中
        on("chauffeur/confirmGetOn", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                JSONObject o = own(c);
                if (o == null || !type(o, c.param("requesttype"))) {
                    return Backend.fail(300, "订单不存在");
                }
                if (o.getIntValue("orderstate") != 2) {
                    return Backend.fail(300, "订单状态有误");
                }
                o.put("orderstate", 3);
                if (o.getIntValue("ordertype") == 2) {
                    d.put("ordertakingstate", 3);
                    d.put("carandorderid", "CO" + o.getString("ordernumber"));
                }
                return Backend.ok(null).fluentPut("msg", "乘客已上车");
            }
        });
        // 发车, result 为本次行程的 carandorderid
        on("chauffeur/setOut", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                if ("2".equals(c.param("requesttype"))) {
                    JSONObject o = own(c);
                    if (o == null || o.getIntValue("ordertype") != 2) {
                        return Backend.fail(300, "订单不存在");
                    }
                    if (o.getIntValue("orderstate") != 3) {
                        return Backend.fail(300, "乘客尚未上车");
                    }
                    d.put("ordertakingstate", 3);
                    d.put("carandorderid", "CO" + o.getString("ordernumber"));
                    return Backend.ok(d.getString("carandorderid"));
                }
                JSONObject run = run(c.param("regularbusid"));
                if (run == null || !run.getString("chauffeurid").equals(d.getString("chauffeurid"))
                        || run.getIntValue("runstate") != 1) {
                    return Backend.fail(300, "班次不存在或已发车");
                }
                int aboard = 0;
                for (JSONObject o : passengers(run)) {
                    if (o.getIntValue("orderstate") == 2) {
                        return Backend.fail(300, "接完所有乘客才能发车");
                    }
                    aboard++;
                }
                if (aboard == 0) {
                    return Backend.fail(300, "暂无乘客，不能发车");
                }
                String id = "CO" + run.getString("regularbusid");
                run.put("runstate", 2);
                run.put("carandorderid", id);
                d.put("functionstate", 3);
                d.put("carandorderid", id);
                return Backend.ok(id);
            }
        });
        // 乘客送达: 订单完成并入账; 快车最后一位送达时回 204 和本班次小结
        on("chauffeur/arriveDestination", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                JSONObject o = own(c);
                if (o == null || !type(o, c.param("requesttype"))) {
                    return Backend.fail(300, "订单不存在");
                }
                if (o.getIntValue("orderstate") != 3) {
                    return Backend.fail(300, "乘客尚未上车");
                }
                if (o.getIntValue("ordertype") == 2) {
                    finish(o, d);
                    d.put("isexistenceorders", 1);
                    d.put("ordertakingstate", 1);
                    d.put("carandorderid", "");
                    return Backend.ok(null).fluentPut("msg", "行程已结束");
                }
                JSONObject run = run(o.getString("regularbusid"));
                if (run == null || run.getIntValue("runstate") != 2) {
                    return Backend.fail(300, "尚未发车");
                }
                finish(o, d);
                if (!passengers(run).isEmpty()) {
                    return Backend.ok(null).fluentPut("msg", "乘客已送达");
                }
                run.put("runstate", 3);
                d.put("functionstate", 1);
                d.put("carandorderid", "");
                d.put("regularbusid", "");
                JSONObject end = copy(run, "outpostionid", "routeoriginid", "regularbusnumber", "routeadmissionfee");
                return Backend.fail(204, "行程已结束").fluentPut("result", end);
            }
        });
        // 司机取消一位乘客的订单(有责), 空出座位
        on("chauffeur/calloffOrder", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                JSONObject o = own(c);
                if (o == null || !type(o, c.param("requestype"))) {
                    return Backend.fail(300, "订单不存在");
                }
                if (o.getIntValue("orderstate") != 2) {
                    return Backend.fail(300, "乘客已上车，不能取消");
                }
                cancel(o, "司机取消订单");
                if (o.getIntValue("ordertype") == 2) {
                    d.put("isexistenceorders", 1);
                    d.put("ordertakingstate", 1);
                } else if (mineActive(d, 1) == 0) {
                    JSONObject run = run(o.getString("regularbusid"));
                    if (run != null) {
                        run.put("runstate", 4);
                    }
                    d.put("functionstate", 1);
                    d.put("regularbusid", "");
                }
                return Backend.ok(null).fluentPut("msg", "订单已取消");
            }
        });
        // 强制下班: 取消司机这一类的全部未完成订单, 并下班
        on("chauffeur/forceGoffWork", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                int type = "2".equals(c.param("requestype")) ? 2 : 1;
                for (JSONObject o : mine(d, type)) {
                    if (active(o)) {
                        cancel(o, "司机下班");
                    }
                }
                if (type == 1) {
                    JSONObject run = run(d.getString("regularbusid"));
                    if (run != null && run.getIntValue("runstate") < 3) {
                        run.put("runstate", 4);
                    }
                    d.put("regularbusid", "");
                }
                d.put("workingcondition", 2);
                d.put("functionstate", 1);
                d.put("ordertakingstate", 1);
                d.put("isexistenceorders", 1);
                d.put("carandorderid", "");
                return Backend.ok(null).fluentPut("msg", "订单已取消，您已下班");
            }
        });
        // 包车抢单: meetsatae 1 接单, 2 拒绝
        on("chauffeur/isMeetOrder", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                JSONObject o = order(c.param("ordernumber"));
                if (o == null || o.getIntValue("ordertype") != 2) {
                    return Backend.fail(300, "订单不存在");
                }
                String owner = o.getString("chauffeurid");
                if (d.getString("chauffeurid").equals(owner)) {
                    return Backend.fail(300, "您已接过该订单");
                }
                if (o.getIntValue("orderstate") == 6) {
                    return Backend.fail(300, "订单已取消");
                }
                if (!empty(owner)) {
                    return Backend.fail(300, "订单已被其他司机接走");
                }
                if ("2".equals(c.param("meetsatae"))) {
                    JSONArray refused = o.getJSONArray("refused");
                    if (refused == null) {
                        o.put("refused", refused = new JSONArray());
                    }
                    refused.add(d.getString("chauffeurid"));
                    return Backend.ok(null).fluentPut("msg", "已拒绝该订单");
                }
                if (!"2".equals(d.getString("setupmode")) || d.getIntValue("workingcondition") != 1) {
                    return Backend.fail(300, "您不在包车接单状态");
                }
                if (d.getIntValue("isexistenceorders") == 2) {
                    return Backend.fail(300, "您还有未完成的包车订单");
                }
                o.put("chauffeurid", d.getString("chauffeurid"));
                o.put("orderstate", 2);
                d.put("isexistenceorders", 2);
                d.put("ordertakingstate", 2);
                d.put("charttype", o.getString("charttype"));
                d.put("carandorderid", "");
                return Backend.ok(null).fluentPut("msg", "接单成功");
            }
        });
        // 行程: 司机的订单新的在前, 按日期(yyyyMMdd)分组, 按页取组 — rows 是每页的天数, 应用以整页 20 组判断还有下一页
        on("chauffeur/travelList", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                Map<String, JSONArray> groups = new LinkedHashMap<>();
                for (JSONObject o : newestFirst(mine(c.driver(), 0))) {
                    String day = day(o.getLongValue("createtime"));
                    JSONObject t = copy(o, TRIP);
                    t.put("insertdate", Integer.parseInt(day));
                    if (t.getString("isresponsible") == null) {
                        t.put("isresponsible", "1");
                    }
                    if (!groups.containsKey(day)) {
                        groups.put(day, new JSONArray());
                    }
                    groups.get(day).add(t);
                }
                List<JSONObject> result = new ArrayList<>();
                for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
                    JSONObject group = new JSONObject(true);
                    group.put("insertdate", g.getKey());
                    group.put("paramsList", g.getValue());
                    result.add(group);
                }
                return Backend.page(result, c);
            }
        });
        // type 1 城际(IntercityOrderDetails), 2 包车(CharteredOrderDetails)
        on("order/seeCompleteOrderDetails", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject o = own(c);
                if (o == null) {
                    return Backend.fail(300, "订单不存在");
                }
                if (!type(o, c.param("type"))) {
                    return Backend.fail(300, "订单类型有误");
                }
                JSONObject r = copy(o, "rideplace", "destination", "createtime", "evaluatecontent");
                r.put("consumptionmoney", o.getString("ordermoney"));
                r.put("evaluatestar", o.getFloatValue("evaluatestar"));
                if (o.getIntValue("ordertype") == 1) {
                    r.putAll(copy(o, "ordernumber", "purchasenumber", "orderstate", "isShuttle",
                            "startingpositioname", "terminalpositioname"));
                } else {
                    r.put("carmodels", o.getIntValue("carmodels"));
                }
                return Backend.ok(r);
            }
        });
        // 服务分(评价星级均值 × 20)、今日完成单数和收入(modes = 接单模式)、未完成订单数
        on("chauffeur/datainformation", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                String today = day(System.currentTimeMillis());
                double stars = 0;
                int rated = 0;
                int count = 0;
                int open = 0;
                BigDecimal income = BigDecimal.ZERO;
                for (JSONObject o : mine(d, 0)) {
                    int state = o.getIntValue("orderstate");
                    if (state == 5) {
                        stars += o.getDoubleValue("evaluatestar");
                        rated++;
                    }
                    if (state == 2 || state == 3) {
                        open++;
                    }
                    if ((state == 4 || state == 5) && o.getString("ordertype").equals(c.param("modes"))
                            && today.equals(day(o.getLongValue("finishtime")))) {
                        count++;
                        income = income.add(new BigDecimal(o.getString("ordermoney")));
                    }
                }
                double average = rated == 0 ? 0 : stars / rated;
                JSONObject r = new JSONObject(true);
                r.put("average", String.valueOf(average));
                r.put("serviceScore", String.valueOf(Math.round(average * 20)));
                r.put("todayIeceipt", String.valueOf(count));
                r.put("todayIncome", income.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                r.put("hangInTheAir", open);
                return Backend.ok(r);
            }
        });
        // 收入明细, 新的在前
        on("chauffeur/spendRecord", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject s : list("incomes")) {
                    if (s.getString("chauffeurid").equals(c.driver().getString("chauffeurid"))) {
                        rows.add(s);
                    }
                }
                return Backend.page(newestFirst(rows), c);
            }
        });
    }

    /** 注册路径; 先把种子数据里 "today HH:mm" 形式的时间换成今天 */
    private static void on(String path, final Backend.Handler h) {
        Backend.on(V + path, new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) throws Exception {
                settle();
                return h.handle(c);
            }
        });
    }

    private static void settle() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (String key : new String[]{"orders", "incomes"}) {
            for (JSONObject o : list(key)) {
                for (String k : new String[]{"createtime", "finishtime"}) {
                    if (o.get(k) instanceof String) {
                        String t = o.getString(k).replace("today", today);
                        o.put(k, new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(t).getTime());
                    }
                }
                String chart = o.getString("charttime");
                if (chart != null && chart.startsWith("today")) {
                    o.put("charttime", chart.replace("today", today));
                }
            }
        }
    }

    /** 订单完成: 状态 4, 金额入司机钱包并记一条收入 */
    private static void finish(JSONObject o, JSONObject d) {
        long now = System.currentTimeMillis();
        BigDecimal money = new BigDecimal(o.getString("ordermoney"));
        o.put("orderstate", 4);
        o.put("finishtime", now);
        d.put("walletmoney", new BigDecimal(d.getString("walletmoney")).add(money)
                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        JSONArray incomes = Backend.state().getJSONArray("incomes");
        JSONObject s = new JSONObject(true);
        s.put("spid", incomes.size() + 1);
        s.put("chauffeurid", d.getIntValue("chauffeurid"));
        s.put("spendtype", 1);
        s.put("ordernumber", o.getString("ordernumber"));
        s.put("createtime", now);
        s.put("ordermoney", money.doubleValue());
        s.put("userid", o.getIntValue("userid"));
        s.put("routeoriginid", o.getString("rideplace"));
        s.put("outpostionid", o.getString("destination"));
        s.put("ordertype", o.getIntValue("ordertype"));
        incomes.add(s);
    }

    /** 司机取消(有责) */
    private static void cancel(JSONObject o, String cause) {
        o.put("orderstate", 6);
        o.put("isresponsible", "2");
        o.put("cause", cause);
    }

    private static List<JSONObject> list(String key) {
        JSONArray a = Backend.state().getJSONArray(key);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            l.add(a.getJSONObject(i));
        }
        return l;
    }

    private static JSONObject order(String ordernumber) {
        for (JSONObject o : list("orders")) {
            if (o.getString("ordernumber").equals(ordernumber)) {
                return o;
            }
        }
        return null;
    }

    /** 请求中 ordernumber 所指、属于该司机的订单 */
    private static JSONObject own(Call c) {
        JSONObject o = order(c.param("ordernumber"));
        return o != null && c.driver().getString("chauffeurid").equals(o.getString("chauffeurid")) ? o : null;
    }

    /** 司机的订单; type 0 为全部, 1 快车, 2 包车 */
    private static List<JSONObject> mine(JSONObject d, int type) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : list("orders")) {
            if (d.getString("chauffeurid").equals(o.getString("chauffeurid"))
                    && (type == 0 || o.getIntValue("ordertype") == type)) {
                l.add(o);
            }
        }
        return l;
    }

    private static int mineActive(JSONObject d, int type) {
        int n = 0;
        for (JSONObject o : mine(d, type)) {
            if (active(o)) {
                n++;
            }
        }
        return n;
    }

    private static JSONObject run(String regularbusid) {
        for (JSONObject r : list("runs")) {
            if (r.getString("regularbusid").equals(regularbusid)) {
                return r;
            }
        }
        return null;
    }

    /** 班次上待上车和已上车的乘客 */
    private static List<JSONObject> passengers(JSONObject run) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : list("orders")) {
            if (run.getString("regularbusid").equals(o.getString("regularbusid")) && active(o)) {
                l.add(o);
            }
        }
        return l;
    }

    /** 2 待上车, 3 行驶中 */
    private static boolean active(JSONObject o) {
        int state = o.getIntValue("orderstate");
        return state == 2 || state == 3;
    }

    private static boolean type(JSONObject o, String type) {
        return o.getString("ordertype").equals(type);
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime"));
            }
        });
        return rows;
    }

    private static JSONObject copy(JSONObject o, String... keys) {
        JSONObject r = new JSONObject(true);
        for (String k : keys) {
            r.put(k, o.get(k));
        }
        return r;
    }

    /** 道路距离(米): 大圆距离 × 1.3, 与地图路线规划一致; origins 为 "经度,纬度" */
    private static long metres(String[] origins, String lng, String lat) {
        double lat1 = Math.toRadians(Double.parseDouble(origins[1]));
        double lat2 = Math.toRadians(Double.parseDouble(lat));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(lng) - Double.parseDouble(origins[0]));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)) * 1.3);
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
