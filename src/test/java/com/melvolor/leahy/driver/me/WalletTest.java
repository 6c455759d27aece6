/*
 * Exercises the wallet screens of the seed driver under Robolectric against the in-memory backend,
 * whose drivers, incomes, withdrawals and banks tables the tests edit before or during a flow.
 * Each test logs in through Steps, reaches the wallet from the main screen or the profile menu,
 * and checks texts, toasts, started screens and backend rows. Small helpers tap and then idle the
 * looper, type one character at a time, detect a shake animation, and simulate load more with
 * scrolling plus an upward drag on the SmartRefreshLayout. The withdrawal tests check both the
 * screen's input rules and what a submitted or refused request does in the backend.
 */
package com.melvolor.leahy.driver.me;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.Steps;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.main.ActivityMain;
import com.melvolor.leahy.driver.main.ActivityWeb;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet of the joined seed driver 1001: balance, menu, income details, withdrawal, records, rules. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        // Runs before each test because the tests change the driver's walletmoney and add rows to
        // backend tables in place.
        Steps.freshStart();
    }

    /** A tap; the looper then runs what it posted (ButterKnife re-enables clicks that way). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button and tells whether the view shook (the refusals without a toast). */
    private static boolean shakes(View button, View view) {
        button.performClick();
        // Read straight after the click and before the looper runs, so an animation started by the
        // click is still attached.
        boolean shook = view.getAnimation() != null;
        shadowOf(Looper.getMainLooper()).idle();
        return shook;
    }

    private static void type(EditText edit, String keys) {
        for (char c : keys.toCharArray()) {
            // Inserting at the cursor one character at a time lets the field handle each
            // keystroke. For example, 12.345 stays at 12.34 because the third decimal is refused.
            edit.getText().insert(edit.getSelectionEnd(), String.valueOf(c));
        }
    }

    private static List<String> texts(Activity a) {
        return Steps.texts(a.getWindow().getDecorView());
    }

    /** Seed driver 1001 in the backend (the first of the seed). */
    private static JSONObject driver() {
        // Returns the live backend object, so a put on it changes what the app's next request
        // sees.
        return Backend.state().getJSONArray("drivers").getJSONObject(0);
    }

    private static ActivityMain main() throws Exception {
        Steps.loggedIn(Steps.PHONE, Steps.PASSWORD);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Waits until the main activity's private userinfo field is set, reading it by reflection.
        Steps.idleUntil(() -> ReflectionHelpers.getField(main, "userinfo") != null);
        return main;
    }

    /** The wallet as the main screen's income opens it. */
    private static ActivityWallet wallet() throws Exception {
        ActivityMain main = main();
        // click() idles after the tap, so the wallet start has happened before follow() looks for
        // it.
        click(main.findViewById(R.id.main_today_incom));
        return Steps.follow(main, ActivityWallet.class);
    }

    /** The user scrolls the list to its end and drags further up (load more). */
    private static void loadMore(View list, View refreshLayout) throws Exception {
        // At most five jumps to the last item, settling between them because more rows may be laid
        // out. A RecyclerView uses scrollToPosition; an ExpandableListView uses setSelection on
        // its flat count.
        for (int i = 0; i < 5 && list.canScrollVertically(1); i++) {
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
            } else {
                ((ExpandableListView) list).setSelection(((ExpandableListView) list).getCount() - 1);
            }
            Steps.settle();
        }
        // Same gesture as in TripTest: DOWN at y=300, then MOVE and UP at y=100, all sharing
        // downTime t.
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Chooses a bank in the bank list (20 a page) opened from the withdrawal screen. */
    private static void chooseBank(ActivityWalletWithdrawals w, String name) throws Exception {
        click(w.findViewById(R.id.w_btn_see));
        ActivityWalletBankList banks = Steps.follow(w, ActivityWalletBankList.class);
        Steps.idleUntil(() -> banks.mAdapter != null);
        // The first page holds 20 banks. If the wanted name isn't among the shown texts, one load
        // more brings 3 more (23 in all) and the next one says 没有更多了.
        assertEquals(20, banks.mAdapter.getItemCount());
        if (!texts(banks).contains(name)) {
            loadMore(banks.mRecyclerView, banks.mSmartRefreshLayout);
            Steps.idleUntil(() -> banks.mAdapter.getItemCount() == 23);
            loadMore(banks.mRecyclerView, banks.mSmartRefreshLayout);
            assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
            assertFalse(banks.mSmartRefreshLayout.isLoading());
            Steps.settle();
        }
        // Clicks the attached row whose title equals the name. The bank list then finishes, and
        // the withdrawal screen shows the name on its select button.
        for (int i = 0; i < banks.mRecyclerView.getChildCount(); i++) {
            View row = banks.mRecyclerView.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.item_title)).getText().toString())) {
                click(row);
            }
        }
        assertTrue(banks.isFinishing());
        assertEquals(name, ((TextView) w.findViewById(R.id.w_btn_see)).getText().toString());
    }

    @Test
    public void walletShowsBalanceMenuAndOpensItsPages() throws Exception {
        ActivityMain main = main();
        click(main.findViewById(R.id.toolbar_left_menu));
        ActivityMe me = Steps.follow(main, ActivityMe.class);
        click(me.findViewById(R.id.me_wallet));
        ActivityWallet wallet = Steps.follow(me, ActivityWallet.class);
        assertTrue(texts(wallet).toString(), texts(wallet).containsAll(Arrays.asList(
                "我的钱包", "356.50", "提现", "收支明细", "提现记录", "提现规则", "计价说明")));

        RecyclerView menu = wallet.findViewById(R.id.mRecyclerView);
        // Menu rows 1 and 2 open web pages; row 0 opens the withdrawal records further down.
        String[] titles = {"提现规则", "计价说明"};
        String[] rules = {"每日提现限额15000元", "快车按座位计价"};
        for (int i = 1; i <= 2; i++) {
            click(menu.getChildAt(i));
            ActivityWeb web = Steps.follow(wallet, ActivityWeb.class);
            assertEquals(titles[i - 1], ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
            String url = shadowOf((WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl();
            // Url.WEB_OTHERS is formatted with 5 + i, which is 6 for the first page and 7 for the
            // second.
            assertEquals(String.format(Locale.getDefault(), Url.WEB_OTHERS, 5 + i), url);
            String page = Steps.fetch(url);
            // The fetched page has to start with a 200 status and hold that page's rule text.
            assertTrue(page, page.startsWith("200 ") && page.contains(rules[i - 1]));
        }
        click(menu.getChildAt(0));
        Steps.follow(wallet, ActivityWithdrawalsDetails.class);
        click(wallet.findViewById(R.id.wallet_withdrawals));
        Steps.follow(wallet, ActivityWalletWithdrawals.class);
        click(wallet.findViewById(R.id.wallet_detailed));
        Steps.follow(wallet, ActivityWalletDetails.class);
    }

    @Test
    public void incomeDetailsComeTwentyAPageWithLoadMore() throws Exception {
        // Together with the seeded incomes these make 23 rows: 20 on the first page and 3 after
        // load more.
        for (int i = 0; i < 20; i++) {// 20 条更早的收入
            Backend.state().getJSONArray("incomes").add(new JSONObject().fluentPut("spid", 100 + i)
                    .fluentPut("chauffeurid", 1001).fluentPut("spendtype", 1).fluentPut("ordernumber", "E1" + i)
                    .fluentPut("ordertype", 1).fluentPut("createtime", 1500000000000L + i * 60000L)
                    .fluentPut("ordermoney", 50.5).fluentPut("routeoriginid", "南京").fluentPut("outpostionid", "苏州"));
        }
        ActivityWallet wallet = wallet();
        click(wallet.findViewById(R.id.wallet_detailed));
        ActivityWalletDetails details = Steps.follow(wallet, ActivityWalletDetails.class);
        Steps.idleUntil(() -> details.mAdapter != null);
        assertEquals(20, details.mAdapter.getItemCount());
        List<String> shown = texts(details);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
                "收入明细", "+￥90.0", "订单编号 | E20001", "南京南站", "苏州火车站", "订单编号 | E20002")));
        // The second text ends with the order type label, in the same way as C40003's 2018-06-10
        // 15:30 | 包车 below.
        assertTrue(shown.get(1), shown.get(1).endsWith(" | 快车"));

        loadMore(details.mRecyclerView, details.mSmartRefreshLayout);
        Steps.idleUntil(() -> details.mAdapter.getItemCount() == 23);
        // With all 23 loaded, C40003's row is at adapter position 2. Scrolling there attaches it,
        // because texts come only from attached rows.
        details.mRecyclerView.scrollToPosition(2);
        Steps.settle();
        shown = texts(details);
        assertTrue(shown.toString(), shown.contains("订单编号 | C40003") && shown.contains("2018-06-10 15:30 | 包车"));
        loadMore(details.mRecyclerView, details.mSmartRefreshLayout);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawToABankTakesTheMoneyOffTheBalance() throws Exception {
        ActivityWallet wallet = wallet();
        click(wallet.findViewById(R.id.wallet_withdrawals));
        ActivityWalletWithdrawals w = Steps.follow(wallet, ActivityWalletWithdrawals.class);
        // Here the amount offered is the whole 356.5 balance. With 12000 below, it is capped at
        // 10000.0.
        assertTrue(texts(w).contains("本次可提现356.5元"));
        EditText money = w.findViewById(R.id.w_money);
        type(money, "12.345");
        assertEquals("12.34", money.getText().toString());
        // The all button fills in the offered amount, 356.5.
        click(w.findViewById(R.id.w_btn_money_all));
        assertEquals("356.5", money.getText().toString());
        money.setText("100");
        EditText card = w.findViewById(R.id.w_bank_number);
        // The 19 digits are spaced every four as they are typed; the stored moneyaccount below has
        // no spaces.
        type(card, "6222021234567890128");
        assertEquals("6222 0212 3456 7890 128", card.getText().toString());
        chooseBank(w, "南京银行");
        // On success the screen finishes, and then the toast and the wallet balance update follow.
        click(w.findViewById(R.id.w_btn_confirm));
        Steps.idleUntil(() -> w.isFinishing());
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        TextView balance = wallet.findViewById(R.id.wallet_sum_num);
        // 356.50 minus 100.00 gives 256.50 on the wallet screen, in the app's user info and in the
        // backend row.
        Steps.idleUntil(() -> balance.getText().toString().equals("256.50"));
        // 主界面收到 meetsatae 后重新取司机信息
        Steps.idleUntil(() -> BaseApplication.getUserInfo().getWalletmoney().equals("256.50"));
        assertEquals("256.50", driver().getString("walletmoney"));
        JSONArray withdrawals = Backend.state().getJSONArray("withdrawals");
        // There were three withdrawals before, so the new one is at index 3 with extractstate 1
        // and its amount in two-decimal form.
        assertEquals(4, withdrawals.size());
        JSONObject last = withdrawals.getJSONObject(3);
        assertEquals(Arrays.asList("100.00", "南京银行", "6222021234567890128", "1"), Arrays.asList(last.getString("extractmoney"),
                last.getString("bankname"), last.getString("moneyaccount"), last.getString("extractstate")));
    }

    @Test
    public void withdrawalRefusals() throws Exception {
        // The balance is above the per-request cap: the wallet shows 12000.00, but the withdrawal
        // screen offers 10000.0.
        driver().put("walletmoney", "12000.00");
        ActivityWallet wallet = wallet();
        assertEquals("12000.00", ((TextView) wallet.findViewById(R.id.wallet_sum_num)).getText().toString());
        click(wallet.findViewById(R.id.wallet_withdrawals));
        ActivityWalletWithdrawals w = Steps.follow(wallet, ActivityWalletWithdrawals.class);
        assertTrue(texts(w).contains("本次可提现10000.0元"));
        EditText money = w.findViewById(R.id.w_money);
        click(w.findViewById(R.id.w_btn_money_all));
        assertEquals("10000.0", money.getText().toString());
        money.setText("");
        View confirm = w.findViewById(R.id.w_btn_confirm);
        EditText card = w.findViewById(R.id.w_bank_number);

        // A 19-digit number ending in 7 is refused with a toast, while the same number ending in 8
        // passes, so the check depends on the digits and not just the length.
        type(card, "6222021234567890127");
        click(confirm);
        assertEquals("请输入正确的银行卡号码", ShadowToast.getTextOfLatestToast());
        // The toast count is saved to show that the two shake-only refusals below add no toast.
        int toasts = ShadowToast.shownToastCount();
        card.setText("6222021234567890128");
        // With no bank chosen, confirm shakes the bank button instead.
        assertTrue(shakes(confirm, w.findViewById(R.id.w_btn_see)));// 未选银行
        chooseBank(w, "中国工商银行");
        assertTrue(shakes(confirm, money));// 未填金额
        assertEquals(toasts, ShadowToast.shownToastCount());
        // 10000.01 is one cent over the 10000 cap, so a toast appears and no row is added (still
        // 3).
        type(money, "10000.01");
        click(confirm);
        assertEquals("超出最大提款额度", ShadowToast.getTextOfLatestToast());
        Steps.settle();
        assertEquals(3, Backend.state().getJSONArray("withdrawals").size());

        // 10000 passes the screen's cap, but the lowered backend balance gives 余额不足: the screen
        // stays open and nothing is deducted or recorded.
        driver().put("walletmoney", "9000.00");// 余额在别处已减少
        money.setText("10000");
        click(confirm);
        Steps.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(w.isFinishing());
        assertEquals("9000.00", driver().getString("walletmoney"));
        assertEquals(3, Backend.state().getJSONArray("withdrawals").size());
    }

    @Test
    public void withdrawalRecordsAreGroupedByMonthWithLoadMore() throws Exception {
        // i/12 and i%12+1 give the months: i=0 is 2016-01-15, i=11 is 2016-12-15, i=12 is
        // 2017-01-15 and i=19 is 2017-08-15.
        for (int i = 0; i < 20; i++) {// 2016-01 起 20 个月各一笔失败的提现
            Backend.state().getJSONArray("withdrawals").add(new JSONObject().fluentPut("chauffeurid", "1001")
                    .fluentPut("createtime", String.format(Locale.ROOT, "%d-%02d-15 10:00:00", 2016 + i / 12, i % 12 + 1))
                    .fluentPut("extractstate", 3).fluentPut("extractmoney", "10.00").fluentPut("walletmoney", "356.50"));
        }
        ActivityWallet wallet = wallet();
        click(((RecyclerView) wallet.findViewById(R.id.mRecyclerView)).getChildAt(0));
        ActivityWithdrawalsDetails records = Steps.follow(wallet, ActivityWithdrawalsDetails.class);
        ExpandableListView list = records.findViewById(R.id.mExpandableListView);
        Steps.idleUntil(() -> list.getExpandableListAdapter() != null);
        // Groups are months. The seeded 2018-06 and 2018-05 plus these 20 make 22, of which 20
        // come on the first page.
        assertEquals(20, list.getExpandableListAdapter().getGroupCount());
        Steps.settle();
        // Each month header shows the month and its total. 2018-06 holds two 100.00 requests,
        // 200.00 in all, and each record shows its amount, time, balance and state text.
        assertEquals(Arrays.asList("提现记录", "2018-06", "总提现￥200.00",
                "余额提现", "-￥100.00", "2018-06-20 09:40:00", "余额￥356.50", "待审核...",
                "余额提现", "-￥100.00", "2018-06-12 16:05:00", "余额￥456.50", "提现成功...",
                "2018-05", "总提现￥200.00"), texts(records).subList(0, 15));

        loadMore(list, records.findViewById(R.id.mSmartRefreshLayout));
        Steps.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 22);
        // Jumps to the last flat position so that the oldest month, 2016-01 with its single failed
        // 10.00 request, is attached and can be read.
        list.setSelection(list.getCount() - 1);
        Steps.settle();
        assertTrue(texts(records).containsAll(Arrays.asList("2016-01", "总提现￥10.00", "提现失败...")));
        loadMore(list, records.findViewById(R.id.mSmartRefreshLayout));
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyListsHaveNoMoreToLoad() throws Exception {
        // With all three tables empty, each list screen shows 暂无数据 after its first refresh. Load
        // more then says 没有更多了 and does not stay loading.
        Backend.state().getJSONArray("incomes").clear();
        Backend.state().getJSONArray("withdrawals").clear();
        Backend.state().getJSONArray("banks").clear();
        Steps.loggedIn(Steps.PHONE, Steps.PASSWORD);
        for (Class<? extends Activity> screen : Arrays.asList(ActivityWalletDetails.class,
                ActivityWithdrawalsDetails.class, ActivityWalletBankList.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            SmartRefreshLayout refresh = a.findViewById(R.id.mSmartRefreshLayout);
            Steps.idleUntil(() -> !refresh.isRefreshing());
            assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
            // The withdrawal records use an expandable list; the other two screens use a
            // RecyclerView.
            loadMore(a.findViewById(screen == ActivityWithdrawalsDetails.class
                    ? R.id.mExpandableListView : R.id.mRecyclerView), refresh);
            assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
            assertFalse(refresh.isLoading());
        }
    }

    @Test
    public void ruleScreenShowsItsTwoLists() {
        ActivityWalletRule rule = Robolectric.buildActivity(ActivityWalletRule.class).setup().get();
        // The rule screen's lists are filled without waiting on the backend: 6 rows on top and 4
        // below.
        assertEquals(6, ((RecyclerView) rule.findViewById(R.id.topRecyclerView)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) rule.findViewById(R.id.bottomRecyclerView)).getAdapter().getItemCount());
        assertTrue(texts(rule).toString(), texts(rule).containsAll(Arrays.asList("提现规则", "提现时间",
                "每周二9:00-22:00", "每日提现限额", "15000元", "提现次数", "当日最多3次", "仅支持提现到储蓄卡")));
    }
}
