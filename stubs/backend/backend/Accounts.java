// Stand-in for the driver app's backend server: the account, places and wallet paths — login, SMS
// codes, passwords, profile, work state and route mode, cities and routes, system messages, wallet,
// join applications and reported locations.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Accounts {

    private static final String V = "/car/version1/";
    /** UserInfoBean.ResultBean 的字段 */
    private static final String[] USER_FIELDS = {"chauffeurid", "chauffeurname", "chauffeurimages", "chauffeuridnmuber",
            "iphone", "walletmoney", "drivinglicensetime", "thefirsttimereceive", "workingcondition", "regularbusid",
            "isfrozen", "setupmode", "licenseplate", "brandid", "functionstate", "countnumber", "isexistenceorders",
            "ordertakingstate", "regionleagueid", "location", "isreturn", "routeoriginid", "outpostionid", "charttype",
            "carandorderid"};
    /** LoginBean.ResultBean.DriverBean 的字段 */
    private static final String[] LOGIN_FIELDS = {"chauffeurid", "chauffeurname", "chauffeuridnmuber", "iphone",
            "location", "walletmoney", "owner", "regionleagueid", "workingcondition", "regularbusid", "isfrozen",
            "setupmode", "countnumber", "licenseplate", "brandid"};
    /** 加盟申请上传的八个文件: 文件名 → {filetype, isback} */
    private static final Map<String, int[]> JOIN_FILES = new LinkedHashMap<>();

    static {
        JOIN_FILES.put("faccard.png", new int[]{1, 1});
        JOIN_FILES.put("backcard.png", new int[]{1, 2});
        JOIN_FILES.put("facdriver.png", new int[]{2, 1});
        JOIN_FILES.put("backdriver.png", new int[]{2, 2});
        JOIN_FILES.put("factravel.png", new int[]{3, 1});
        JOIN_FILES.put("backtravel.png", new int[]{3, 2});
        JOIN_FILES.put("backhealth.png", new int[]{4, 2});
        JOIN_FILES.put("backcrime.png", new int[]{5, 2});
    }

    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    static void register() {
        // 手机号: 200 已注册, 100 无此司机, 101 有档案但未设密码
        Backend.on(V + "driver/driveriphone", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = byPhone(c.param("iphone"));
                if (d == null) {
                    return Backend.fail(100, "该手机号未注册");
                }
                if (empty(d.getString("password"))) {
                    return Backend.fail(101, "该手机号未设置密码");
                }
                return Backend.ok(null);
            }
        });
        Backend.on(V + "driver/driverlogin", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = byPhone(c.param("iphone"));
                if (d == null) {
                    return Backend.fail(100, "该手机号未注册");
                }
                if (empty(d.getString("password"))) {
                    return Backend.fail(101, "请先设置登录密码");
                }
                if (!d.getString("password").equals(c.param("password"))) {
                    return Backend.fail(300, "密码错误");
                }
                return login(d, c);
            }
        });
        Backend.on(V + "driver/getdrivercode", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                String phone = c.param("iphone");
                if (byPhone(phone) == null) {
                    return Backend.fail(100, "该手机号未注册");
                }
                String vcode = String.format("%06d", RANDOM.nextInt(1000000));
                Backend.state().getJSONObject("codes").put(phone, vcode);
                JSONObject result = new JSONObject();
                result.put("vcode", vcode);
                return Backend.ok(result);
            }
        });
        Backend.on(V + "driver/driververificationcode", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                if (!codeMatches(c.param("iphone"), c.param("code"))) {
                    return Backend.fail(300, "验证码错误");
                }
                return Backend.ok(null);
            }
        });
        // 新号码身份证校验: 200 号码与身份证相符, 500 不符
        Backend.on(V + "driver/driveriphoneandcarid", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = byPhone(c.param("iphone"));
                String carid = c.param("carid");
                if (d == null || carid == null || !carid.equalsIgnoreCase(d.getString("chauffeuridnmuber"))) {
                    return Backend.fail(500, "号码和身份证不匹配");
                }
                return Backend.ok(null);
            }
        });
        // 设置密码: 带验证码(找回密码), 或不带(code 缺省或 "null", 仅限有档案而未设密码的司机)
        Backend.on(V + "driver/setdriverloginpassword", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                String phone = c.param("iphone");
                JSONObject d = byPhone(phone);
                if (d == null) {
                    return Backend.fail(100, "该手机号未注册");
                }
                String code = c.param("code");
                if (code == null || code.equals("null")) {
                    if (!empty(d.getString("password"))) {
                        return Backend.fail(300, "已设置过密码，请用验证码重置");
                    }
                } else if (!codeMatches(phone, code)) {
                    return Backend.fail(300, "验证码错误");
                } else {
                    Backend.state().getJSONObject("codes").remove(phone);
                }
                if (empty(c.param("password"))) {
                    return Backend.fail(300, "密码不能为空");
                }
                d.put("password", c.param("password"));
                return login(d, c).fluentPut("msg", "密码设置成功");
            }
        });
        // 修改密码: oldpassword 与 password 是修改密码界面两次输入的新密码
        Backend.on(V + "driver/updatepassword", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                if (empty(c.param("password"))) {
                    return Backend.fail(300, "新密码不能为空");
                }
                if (!c.param("password").equals(c.param("oldpassword"))) {
                    return Backend.fail(300, "两次密码输入不一致");
                }
                d.put("password", c.param("password"));
                // 改密码后所有登录失效
                endTokens(d.getString("chauffeurid"));
                return Backend.ok(null).fluentPut("msg", "密码修改成功，请重新登录");
            }
        });
        Backend.on(V + "driver/driveroutlogin", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                Backend.state().getJSONObject("tokens").remove(c.param("token"));
                return Backend.ok(null).fluentPut("msg", "退出成功");
            }
        });
        Backend.on(V + "driver/updatedriverinfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                if (c.files.isEmpty()) {
                    return Backend.fail(300, "请选择头像图片");
                }
                Map.Entry<String, byte[]> file = c.files.entrySet().iterator().next();
                c.driver().put("chauffeurimages", Backend.store(file.getKey(), file.getValue()));
                return Backend.ok(null).fluentPut("msg", "修改成功");
            }
        });
        Backend.on(V + "driver/updatedriverinfocity", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                if (empty(c.param("location"))) {
                    return Backend.fail(300, "请选择城市");
                }
                c.driver().put("location", c.param("location"));
                return Backend.ok(null).fluentPut("msg", "修改成功");
            }
        });
        Backend.on(V + "driver/getdrivermoney", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject result = new JSONObject();
                result.put("money", c.driver().getString("walletmoney"));
                return Backend.ok(result);
            }
        });
        Backend.on(V + "driver/getbanklist", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                return Backend.page(Backend.state().getJSONArray("banks"), c);
            }
        });
        Backend.on(V + "driver/driverwithdrawals", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                BigDecimal money;
                try {
                    money = new BigDecimal(c.param("money"));
                } catch (RuntimeException e) {
                    return Backend.fail(300, "提现金额有误");
                }
                BigDecimal balance = new BigDecimal(d.getString("walletmoney"));
                if (money.signum() <= 0) {
                    return Backend.fail(300, "提现金额有误");
                }
                if (money.compareTo(balance) > 0) {
                    return Backend.fail(300, "余额不足");
                }
                if (empty(c.param("bankname"))) {
                    return Backend.fail(300, "请选择开户行");
                }
                String left = balance.subtract(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                d.put("walletmoney", left);
                JSONObject w = new JSONObject(true);
                w.put("chauffeurid", d.getString("chauffeurid"));
                w.put("createtime", now());
                w.put("extractmoney", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                w.put("walletmoney", left);
                w.put("extractstate", 1);
                w.put("moneyaccount", c.param("moneyaccount"));
                w.put("bankname", c.param("bankname"));
                Backend.state().getJSONArray("withdrawals").add(w);
                return Backend.ok(null).fluentPut("msg", "提现申请已提交");
            }
        });
        // 提现记录: 按月分组, 新的在前; 分页按组
        Backend.on(V + "driver/getwithdrawalslist", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject w : list("withdrawals")) {
                    if (w.getString("chauffeurid").equals(c.driver().getString("chauffeurid"))) {
                        mine.add(w);
                    }
                }
                sortDesc(mine, "createtime");
                Map<String, JSONObject> months = new LinkedHashMap<>();
                for (JSONObject w : mine) {
                    String month = w.getString("createtime").substring(0, 7);
                    JSONObject group = months.get(month);
                    if (group == null) {
                        group = new JSONObject(true);
                        group.put("createtime", month);
                        group.put("money", "0.00");
                        group.put("list", new JSONArray());
                        months.put(month, group);
                    }
                    group.put("money", new BigDecimal(group.getString("money"))
                            .add(new BigDecimal(w.getString("extractmoney"))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                    JSONObject row = new JSONObject(true);
                    row.put("createtime", w.getString("createtime"));
                    row.put("extractstate", w.getIntValue("extractstate"));
                    row.put("extractmoney", w.getString("extractmoney"));
                    row.put("walletmoney", w.getString("walletmoney"));
                    group.getJSONArray("list").add(row);
                }
                return Backend.page(new ArrayList<>(months.values()), c);
            }
        });
        // 加盟申请(无 token): 以联系电话为准, 审核失败的可重新提交
        Backend.on(V + "driver/addcarjoin", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                String[] keys = {"realname", "contactnumber", "idnumber", "subordinateregion", "platenumber", "brandid",
                        "seat", "drivinglicenseno", "drivinglicensetime"};
                for (String key : keys) {
                    if (empty(c.param(key))) {
                        return Backend.fail(300, "加盟资料不完整");
                    }
                }
                for (String name : JOIN_FILES.keySet()) {
                    if (!c.files.containsKey(name)) {
                        return Backend.fail(300, "请上传全部证件照片");
                    }
                }
                String phone = c.param("contactnumber");
                JSONObject old = joinOf(phone, null);
                if (old != null && old.getIntValue("auditstatus") != 3) {
                    return Backend.fail(300, "该手机号已提交加盟申请");
                }
                JSONObject j = new JSONObject(true);
                for (String key : keys) {
                    j.put(key, c.param(key));
                }
                JSONObject d = byPhone(phone);
                j.put("chauffeurid", d == null ? "" : d.getString("chauffeurid"));
                j.put("regionleagueid", c.param("regionleagueid") == null ? "" : c.param("regionleagueid"));
                j.put("regularbusid", "");
                j.put("fileforeignkey", "F" + phone);
                j.put("auditstatus", 1);
                j.put("failurereason", "");
                JSONArray files = new JSONArray();
                for (Map.Entry<String, int[]> f : JOIN_FILES.entrySet()) {
                    JSONObject file = new JSONObject(true);
                    file.put("filetype", f.getValue()[0]);
                    file.put("isback", f.getValue()[1]);
                    file.put("filepath", Backend.store(f.getKey(), c.files.get(f.getKey())));
                    files.add(file);
                }
                j.put("filelist", files);
                JSONArray joins = Backend.state().getJSONArray("joins");
                joins.remove(old);
                joins.add(j);
                return Backend.ok(null).fluentPut("msg", "加盟申请已提交，请等待审核");
            }
        });
        // 加盟详情: 带 token 时查该司机(无申请则非 200); 不带时按 iphone 查, 无申请时 result 为空(去申请)
        Backend.on(V + "driver/getregionaljoining", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                if (d == null) {
                    return Backend.ok(joinOf(c.param("iphone"), null));
                }
                JSONObject j = joinOf(d.getString("iphone"), d.getString("chauffeurid"));
                if (j == null) {
                    return Backend.fail(300, "暂无加盟申请");
                }
                return Backend.ok(j);
            }
        });
        Backend.on(V + "driver/addlatitudeandlongitude", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                if (empty(c.param("longitude")) || empty(c.param("latitude"))) {
                    return Backend.fail(300, "位置信息为空");
                }
                JSONObject p = new JSONObject(true);
                p.put("chauffeurid", d.getString("chauffeurid"));
                p.put("longitude", c.param("longitude"));
                p.put("latitude", c.param("latitude"));
                p.put("carandorderid", c.param("carandorderid"));
                p.put("time", now());
                Backend.state().getJSONArray("locations").add(p);
                d.put("longitude", c.param("longitude"));
                d.put("latitude", c.param("latitude"));
                return Backend.ok(null);
            }
        });
        Backend.on(V + "chauffeur/getChauffeurInformation", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                JSONObject result = copy(d, USER_FIELDS);
                result.put("join", !empty(d.getString("regionleagueid")));
                return Backend.ok(result);
            }
        });
        // type 1 上班, 2 下班
        Backend.on(V + "chauffeur/setWorkingState", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                String type = c.param("type");
                if ("1".equals(type)) {
                    if (empty(d.getString("regionleagueid"))) {
                        return Backend.fail(300, "您还未加盟，暂不能上班");
                    }
                    if (empty(d.getString("setupmode"))) {
                        return Backend.fail(300, "请先设置接单路线");
                    }
                    if (d.getIntValue("workingcondition") != 1) {
                        d.put("workingcondition", 1);
                        if (d.getIntValue("functionstate") != 2 && d.getIntValue("functionstate") != 3) {
                            d.put("functionstate", 1);
                            d.put("ordertakingstate", 1);
                        }
                    }
                    return Backend.ok(null).fluentPut("msg", "上班成功");
                } else if ("2".equals(type)) {
                    int f = d.getIntValue("functionstate");
                    if (f == 2 || f == 3 || d.getIntValue("isexistenceorders") == 2) {
                        return Backend.fail(300, "您还有未完成的订单，暂不能下班");
                    }
                    d.put("workingcondition", 2);
                    return Backend.ok(null).fluentPut("msg", "下班成功");
                }
                return Backend.fail(300, "参数错误");
            }
        });
        // 设置接单模式和路线, 上班中不能修改
        Backend.on(V + "chauffeur/setUpMode", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONObject d = c.driver();
                String mode = c.param("mode");
                if (d.getIntValue("workingcondition") == 1) {
                    return Backend.fail(300, "请您下班后再设置路线");
                }
                if (!"1".equals(mode) && !"2".equals(mode)) {
                    return Backend.fail(300, "请选择接单模式");
                }
                if (route(c.param("starting"), c.param("destination")) == null) {
                    return Backend.fail(300, "没有该路线");
                }
                d.put("setupmode", mode);
                d.put("routeoriginid", c.param("starting"));
                d.put("outpostionid", c.param("destination"));
                d.put("isreturn", "1".equals(c.param("isreturn")) ? "1" : "2");
                d.put("isbaotian", "1".equals(c.param("isbaotian")) ? "1" : "2");
                return Backend.ok(null).fluentPut("msg", "设置成功");
            }
        });
        // 城市名 → id ("南京" 与 "南京市" 都认)
        Backend.on(V + "region/adoptNameQueryId", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                String name = c.param("cityName");
                if (!empty(name)) {
                    for (JSONObject city : list("cities")) {
                        String n = city.getString("name");
                        if (n.equals(name) || n.equals(name + "市")) {
                            return Backend.ok(city.getString("id"));
                        }
                    }
                }
                return Backend.fail(300, "该城市暂未开通");
            }
        });
        // type 1: 城市的起点(每个起点一条路线), 其他: 终点
        Backend.on(V + "route/viewStartingPointAndEndingPoint", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                String key = "1".equals(c.param("type")) ? "routeoriginid" : "outpostionid";
                Map<String, JSONObject> points = new LinkedHashMap<>();
                for (JSONObject r : list("routes")) {
                    if (r.getString("cityid").equals(c.param("cityId")) && !points.containsKey(r.getString(key))) {
                        points.put(r.getString(key), r);
                    }
                }
                if (points.isEmpty()) {
                    return Backend.fail(300, "该城市暂无路线");
                }
                return Backend.ok(new ArrayList<>(points.values()));
            }
        });
        Backend.on(V + "route/getCorrespondingEndpoint", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                JSONArray ends = new JSONArray();
                for (JSONObject r : list("routes")) {
                    if (r.getString("cityid").equals(c.param("cityId"))
                            && r.getString("routeoriginid").equals(c.param("originName"))) {
                        JSONObject end = new JSONObject();
                        end.put("outpostionid", r.getString("outpostionid"));
                        ends.add(end);
                    }
                }
                if (ends.isEmpty()) {
                    return Backend.fail(300, "该起点暂无终点");
                }
                return Backend.ok(ends);
            }
        });
        Backend.on(V + "message/getUserSystemMessagesList", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject m : list("messages")) {
                    if (m.getString("userid").equals(c.driver().getString("chauffeurid"))) {
                        mine.add(m);
                    }
                }
                sortDesc(mine, "msgsendouttime");
                return Backend.page(mine, c);
            }
        });
        Backend.on(V + "message/emptySystemMessages", new Backend.Handler() {
            @Override
            public JSONObject handle(Call c) {
                Iterator<Object> it = Backend.state().getJSONArray("messages").iterator();
                while (it.hasNext()) {
                    if (((JSONObject) it.next()).getString("userid").equals(c.driver().getString("chauffeurid"))) {
                        it.remove();
                    }
                }
                return Backend.ok(null).fluentPut("msg", "消息已清空");
            }
        });
    }

    /** 登录成功: 记下推送 id, 发 token, 回 LoginBean 的 result 列表 */
    private static JSONObject login(JSONObject d, Call c) {
        if (c.param("registrationid") != null) {
            d.put("registrationid", c.param("registrationid"));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        Backend.state().getJSONObject("tokens").put(token, d.getString("chauffeurid"));
        JSONObject entry = new JSONObject(true);
        entry.put("token", token);
        entry.put("driver", copy(d, LOGIN_FIELDS));
        JSONArray result = new JSONArray();
        result.add(entry);
        return Backend.ok(result).fluentPut("msg", "登录成功");
    }

    private static void endTokens(String chauffeurid) {
        Iterator<Object> it = Backend.state().getJSONObject("tokens").values().iterator();
        while (it.hasNext()) {
            if (chauffeurid.equals(it.next())) {
                it.remove();
            }
        }
    }

    private static boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(Backend.state().getJSONObject("codes").getString(phone));
    }

    static JSONObject byPhone(String phone) {
        for (JSONObject d : list("drivers")) {
            if (d.getString("iphone").equals(phone)) {
                return d;
            }
        }
        return null;
    }

    private static JSONObject joinOf(String phone, String chauffeurid) {
        for (JSONObject j : list("joins")) {
            if (j.getString("contactnumber").equals(phone)
                    || chauffeurid != null && chauffeurid.equals(j.getString("chauffeurid"))) {
                return j;
            }
        }
        return null;
    }

    private static JSONObject route(String start, String end) {
        for (JSONObject r : list("routes")) {
            if (r.getString("routeoriginid").equals(start) && r.getString("outpostionid").equals(end)) {
                return r;
            }
        }
        return null;
    }

    /** 状态中的一个列表(同一批对象, 改动即改状态) */
    private static List<JSONObject> list(String key) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : Backend.state().getJSONArray(key)) {
            rows.add((JSONObject) o);
        }
        return rows;
    }

    private static JSONObject copy(JSONObject d, String[] fields) {
        JSONObject o = new JSONObject(true);
        for (String f : fields) {
            o.put(f, d.get(f));
        }
        return o;
    }

    private static void sortDesc(List<JSONObject> rows, final String key) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                Object x = a.get(key);
                Object y = b.get(key);
                if (x instanceof Number && y instanceof Number) {
                    return Long.compare(((Number) y).longValue(), ((Number) x).longValue());
                }
                return String.valueOf(y).compareTo(String.valueOf(x));
            }
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
