/*
 * Robolectric tests for the balance, withdrawal and bank-card screens. earner seeds the backend
 * with a certified driver, one completed order and 600.00 of balance. addCard and call make direct
 * backend calls as the user in the token field. The screens are then driven by clicking views and
 * launching the intents those clicks record. open() stores the intent it launched in request, and
 * answer() replays the child's result against that same intent. So answer() must follow the open()
 * that started that child, with no other open() in between.
 */
package com.ixririo.carclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixririo.carclient.comm.model.GroupItem;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.profile.money.model.BankData;
import com.ixririo.carclient.profile.money.ui.AccountBalanceActivity;
import com.ixririo.carclient.profile.money.ui.AccountDetailActivity;
import com.ixririo.carclient.profile.money.ui.AddCardActivity;
import com.ixririo.carclient.profile.money.ui.AppliedWithdrawActivity;
import com.ixririo.carclient.profile.money.ui.BankCardActivity;
import com.ixririo.carclient.profile.money.ui.ApplyWithdrawActivity;
import com.ixririo.carclient.profile.money.ui.BankSearchActivity;
import com.ixririo.carclient.profile.money.ui.ReceiveCardActivity;
import com.ixririo.carclient.profile.money.ui.WithDrawDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

/**
 * Jobs 36-40: the balance behind its certification gate, balance and withdrawal records, a
 * withdrawal to a picked card, managing and adding receiving cards. The drivers earn their balance
 * by completing an order in the backend stand-in (freight 5 t x 120 = 600.00).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * The application context, set before each test and used for intents and string resources.
     */
    private Context app;
    /** The signed-in user's access token, for the backend calls that set a test up. */
    private String token;
    /** The intent of the activity open() started last, for handing its result back. */
    private Intent request;

    @Before
    public void setUp() {
        // Runs before each test, so every sign-in and backend call that follows goes to the
        // backend set up here.
        AppDriver.backend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Lets work still queued after the last assertion run out before the next test.
        AppDriver.settle(200);
    }

    @Test
    public void balanceOpensFromTheProfileRow() {
        earner("13300000001", "13300000101");
        AccountBalanceActivity balance = balanceScreen();
        // The balance arrives asynchronously, so the screen is polled until the amount is shown.
        AppDriver.waitFor(() -> texts(balance).contains("600.00 元"));
        assertTrue(texts(balance).contains("0张"));
        // With no withdrawals yet, the withdrawal-count link stays hidden.
        assertFalse(balance.findViewById(R.id.tv_balance_withdraw_apply_count).isShown());
        // The card-count row shows what the code paints (0张 in white) on a ground it stands out from.
        TextView count = (TextView) balance.findViewById(R.id.tv_balance_bank_count);
        // The count sits two levels inside the row; the row's ColorDrawable colour is the ground
        // that every character and cell text is compared with.
        android.view.ViewGroup row = (android.view.ViewGroup) count.getParent().getParent();
        int ground = ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor();
        android.text.Spanned painted = (android.text.Spanned) count.getText();
        for (int i = 0; i < painted.length(); i++) {
            android.text.style.ForegroundColorSpan[] spans = painted.getSpans(i, i + 1, android.text.style.ForegroundColorSpan.class);
            // For each character the last ForegroundColorSpan covering it wins; characters with no
            // span fall back to the view's current text colour.
            int color = spans.length > 0 ? spans[spans.length - 1].getForegroundColor() : count.getCurrentTextColor();
            assertTrue(painted.charAt(i) + " drawn in the row's colour", color != ground);
        }
        // Every cell of the row must be a ViewGroup holding only TextViews, or the casts throw.
        for (int column = 0; column < row.getChildCount(); column++) {
            android.view.ViewGroup cell = (android.view.ViewGroup) row.getChildAt(column);
            for (int i = 0; i < cell.getChildCount(); i++) {
                TextView text = (TextView) cell.getChildAt(i);
                assertTrue(text.getText() + " drawn in the row's colour", text.getCurrentTextColor() != ground);
            }
        }
    }

    @Test
    public void balanceNeedsCertification() {
        // Signed in, but no driverAuth call is made, so this driver is not certified.
        AppDriver.signIn("13300000006", "abc12345", 1);
        MaLiCar_PersonalActivity home = profileTab();
        // The upload prompt appearing shows that the profile has loaded in its uncertified state
        // before the row is tapped.
        AppDriver.waitFor(() -> home.findViewById(R.id.tv_profile_upload) != null
                && home.findViewById(R.id.tv_profile_upload).isShown());
        home.findViewById(R.id.rl_profile_account).performClick();
        // Nothing starts; instead the latest dialog must carry the use-condition text.
        assertNull(nextScreen(home));
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.getString(R.string.balance_use_condition)));
    }

    @Test
    public void recordsPageThroughIncomeAndWithdrawals() {
        earner("13300000002", "13300000102");
        // A second 5-tonne order doubles earnings to 1200.00; ten withdrawals of 100 then leave
        // 200.00, as the next wait expects.
        StubServer.addCompletedOrder("13300000102", "13300000002", 1, 2, 5);
        long card = addCard(5, "6222000011112222");
        for (int i = 0; i < 10; i++) {
            // The ten withdrawals go straight to the backend, with no screen involved.
            call("POST", "balance/withdrawApply", "bankCardId=" + card + "&amount=100");
        }
        AccountBalanceActivity balance = balanceScreen();
        AppDriver.waitFor(() -> texts(balance).contains("200.00 元"));
        assertTrue(texts(balance).contains(app.getString(R.string.balance_withdraw_count, "10")));

        AccountDetailActivity all = open(balance, R.id.tv_account_balance_detail);
        RecyclerView list = (RecyclerView) all.findViewById(R.id.rv_account_detail);
        // The first page stops at 10 rows, and no income row is among them.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertFalse(texts(all).contains("运费收入"));
        // Dragging up loads the next page, which brings the total to all 12 records: 10
        // withdrawals and 2 incomes.
        pullUp(all.findViewById(R.id.ptr_account_detail), list);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 12);
        layOut(list);
        // The row at position 10 is one of the +600.00 freight incomes.
        assertTrue(texts(list.getChildAt(10)).contains("运费收入\n+600.00"));

        // The withdrawal-count link opens the same activity, showing withdrawals only.
        AccountDetailActivity withdrawals = open(balance, R.id.tv_balance_withdraw_apply_count);
        RecyclerView list2 = (RecyclerView) withdrawals.findViewById(R.id.rv_account_detail);
        AppDriver.waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() == 10);
        String shown = texts(withdrawals);
        assertTrue(shown.contains(app.getString(R.string.withdraw_detail)));
        // A withdrawal row names the card's bank and its last four digits; bank id 5 is shown as
        // 港湾银行.
        assertTrue(shown.contains("提现\n-100.00\n提现至港湾银行（尾号2222）"));
    }

    @Test
    public void withdrawToAPickedCard() {
        earner("13300000003", "13300000103");
        addCard(5, "6222000011113333");
        // The first card added, ending 3333, is the one preselected on the apply screen.
        addCard(2, "6222000044445555");
        AccountBalanceActivity balance = balanceScreen();
        AppDriver.waitFor(() -> texts(balance).contains("2张"));
        ApplyWithdrawActivity apply = open(balance, R.id.tv_balance_withdraw_apply);
        AppDriver.waitFor(() -> texts(apply).contains(app.getString(R.string.can_withdraw_sum, "600")));
        assertTrue(texts(apply).contains("港湾银行（尾号3333）"));

        ReceiveCardActivity pick = open(apply, R.id.tv_withdraw_bank_card);
        RecyclerView cards = (RecyclerView) pick.findViewById(R.id.rv_receive_card);
        AppDriver.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        // Picks row 1, the card ending 5555; answer() then hands the choice back so the apply
        // screen shows it.
        clickRow(cards, 1);
        answer(apply, pick);
        assertTrue(texts(apply).contains("尾号5555 海湾商业银行"));

        ((EditText) apply.findViewById(R.id.et_withdraw_sum)).setText("150");
        AppliedWithdrawActivity done = open(apply, R.id.tv_withdraw_apply);
        assertTrue(texts(done).contains(app.getString(R.string.applied_withdraw)));
        done.findViewById(R.id.tv_applied_withdraw_check).performClick();
        AccountBalanceActivity again = AppDriver.follow(done);
        AppDriver.waitFor(() -> texts(again).contains("450.00 元"));
        assertTrue(texts(again).contains(app.getString(R.string.balance_withdraw_count, "1")));
        // With type=1 the detail list holds withdrawals, and its first entry is the 150 just
        // applied for.
        JsonObject record = call("GET", "balance/detailList?type=1", "").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("-150.00", record.get("amount").getAsString());
        assertEquals("提现至海湾商业银行（尾号5555）", record.get("content").getAsString());
    }

    @Test
    public void withdrawalChecksTheAmountAndTheCard() {
        earner("13300000007", "13300000107");
        ApplyWithdrawActivity apply = open(balanceScreen(), R.id.tv_balance_withdraw_apply);
        AppDriver.waitFor(() -> texts(apply).contains(app.getString(R.string.can_withdraw_sum, "600")));
        assertTrue(apply.findViewById(R.id.tv_withdraw_bank_card_add).isShown());
        EditText amount = (EditText) apply.findViewById(R.id.et_withdraw_sum);
        // Each pair is an input and the toast it must raise: empty asks for an amount, 99 is under
        // the 100 floor, and 601 or an eleven-digit number exceeds the 600 available.
        String[][] cases = {
                {"", app.getString(R.string.please_fill_amount_of_money)},
                {"99", app.getString(R.string.value_amount_less_than_100)},
                {"601", app.getString(R.string.beyond_value_amount)},
                {"12345678901", app.getString(R.string.beyond_value_amount)},
        };
        for (String[] c : cases) {
            amount.setText(c[0]);
            apply.findViewById(R.id.tv_withdraw_apply).performClick();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // Withdraw-all fills the whole balance as the whole number "600".
        apply.findViewById(R.id.tv_withdraw_all).performClick();
        assertEquals("600", amount.getText().toString());
        apply.findViewById(R.id.tv_withdraw_apply).performClick();
        // With no card added, the application is refused, and the backend balance stays at 600.00.
        AppDriver.waitForToast("请选择银行卡");
        assertNull(nextScreen(apply));
        assertEquals("600.00", call("GET", "balance/info", "").getAsJsonObject("data").get("amount").getAsString());
    }

    /**
     * The withdrawal rules the backend sends state the app's own floor of 100 yuan,
     * also after an earlier withdrawal, and 100 itself goes through.
     */
    @Test
    public void withdrawalRulesStateTheAppsMinimum() {
        earner("13300000010", "13300000110");
        long card = addCard(5, "6222000011117777");
        // The earlier 150 leaves 450 available; the 100 below then leaves 350.00.
        call("POST", "balance/withdrawApply", "bankCardId=" + card + "&amount=150");
        ApplyWithdrawActivity apply = open(balanceScreen(), R.id.tv_balance_withdraw_apply);
        AppDriver.waitFor(() -> texts(apply).contains(app.getString(R.string.can_withdraw_sum, "450")));
        TextView sum = (TextView) apply.findViewById(R.id.tv_withdraw_can_retrieve);
        android.text.Spanned link = (android.text.Spanned) sum.getText();
        // Opens the rules by calling the first ClickableSpan in the available-sum text, as a tap
        // on that link would.
        link.getSpans(0, link.length(), android.text.style.ClickableSpan.class)[0].onClick(sum);
        String rules = AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(rules, rules.contains(app.getString(R.string.withdraw_rule_explain_0, "100")));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) apply.findViewById(R.id.et_withdraw_sum)).setText("100");
        AppliedWithdrawActivity done = open(apply, R.id.tv_withdraw_apply);
        assertTrue(texts(done).contains(app.getString(R.string.applied_withdraw)));
        assertEquals("350.00", call("GET", "balance/info", "").getAsJsonObject("data").get("amount").getAsString());
    }

    @Test
    public void manageCardsDeletesTheSelectedOne() {
        earner("13300000004", "13300000104");
        addCard(5, "6222000011114444");
        addCard(2, "6222000044446666");
        AccountBalanceActivity balance = balanceScreen();
        AppDriver.waitFor(() -> texts(balance).contains("2张"));
        ReceiveCardActivity manage = open(balance, R.id.ll_balance_bank_count);
        RecyclerView cards = (RecyclerView) manage.findViewById(R.id.rv_receive_card);
        AppDriver.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        // Delete is pressed before and after edit mode is switched on; with nothing selected, the
        // latest toast must ask for a card.
        manage.findViewById(R.id.tv_receive_card_del).performClick();
        manage.findViewById(R.id.tv_receive_card_edit).performClick();
        manage.findViewById(R.id.tv_receive_card_del).performClick();
        assertEquals(app.getString(R.string.pelease_select_del_card), ShadowToast.getTextOfLatestToast());
        // Selects row 0, the card ending 4444, so deleting leaves only the card ending 6666.
        clickRow(cards, 0);
        manage.findViewById(R.id.tv_receive_card_del).performClick();
        AppDriver.waitFor(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals(app.getString(R.string.delete_successed), ShadowToast.getTextOfLatestToast());
        layOut(cards);
        // A card row reads bank, number and then an empty line, hence the trailing newline.
        assertEquals("海湾商业银行\n6222000044446666\n", texts(cards.getChildAt(0)));
        JsonArray left = call("GET", "bank/myBankCard", "").getAsJsonArray("data");
        assertEquals(1, left.size());
        assertEquals("6222000044446666", left.get(0).getAsJsonObject().get("cardNo").getAsString());
    }

    @Test
    public void addCardFromTheCardList() {
        earner("13300000005", "13300000105");
        ReceiveCardActivity manage = open(balanceScreen(), R.id.ll_balance_bank_count);
        AddCardActivity add = open(manage, R.id.tv_receive_card_add);
        // The cardholder name is prefilled with the realName that earner submitted for
        // certification.
        assertTrue(texts(add).contains("Wang Lei"));

        BankSearchActivity banks = open(add, R.id.tv_add_card_select_bank);
        // The search field is clicked before text is typed into it.
        banks.findViewById(R.id.et_bank_search).performClick();
        ((EditText) banks.findViewById(R.id.et_bank_search)).setText("港湾");
        ListView list = banks.getListView();
        // The filtered list holds two items with the bank at position 1; row() returns null until
        // that item carries data.
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 2 && row(list, 1) != null);
        assertEquals("港湾银行", row(list, 1).getBankName());
        list.performItemClick(null, 1, 0);
        answer(add, banks);

        add.findViewById(R.id.tv_add_card_select_city).performClick();
        RecyclerView grid = cityGrid();
        // The city picker is a popup grid of five entries; index 2 drills down to two entries, and
        // index 0 of those selects 广州, saved as regionId 301.
        AppDriver.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5);
        clickRow(grid, 2);
        AppDriver.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        clickRow(grid, 0);
        EditText number = (EditText) add.findViewById(R.id.et_add_card_no);
        number.setText("6222000011115555");
        // The number field groups the digits in fours as they are typed.
        assertEquals("6222 0000 1111 5555", number.getText().toString());
        assertTrue(texts(add).contains("港湾银行\n开户城市\n广州"));
        add.findViewById(R.id.tv_add_card_save).performClick();
        // Saving posts the card and finishes the screen; answer() then passes the result to the
        // card list so it reloads.
        AppDriver.waitFor(() -> add.isFinishing());
        answer(manage, add);

        RecyclerView cards = (RecyclerView) manage.findViewById(R.id.rv_receive_card);
        AppDriver.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        layOut(cards);
        assertEquals("港湾银行\n6222000011115555\n", texts(cards.getChildAt(0)));
        JsonObject card = call("GET", "bank/myBankCard", "").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(5, card.get("bankId").getAsInt());
        assertEquals("301", card.get("regionId").getAsString());
        assertEquals("Wang Lei", card.get("userName").getAsString());
    }

    @Test
    public void addCardNeedsBankCityAndAValidNumber() {
        earner("13300000008", "13300000108");
        // Nested opens: the card list first, then the add screen, so request ends up holding the
        // add screen's intent.
        AddCardActivity add = open(open(balanceScreen(), R.id.ll_balance_bank_count), R.id.tv_receive_card_add);
        add.findViewById(R.id.tv_add_card_save).performClick();
        assertEquals(app.getString(R.string.pelese_select_bank), ShadowToast.getTextOfLatestToast());

        BankSearchActivity banks = open(add, R.id.tv_add_card_select_bank);
        banks.findViewById(R.id.et_bank_search).performClick();
        ((EditText) banks.findViewById(R.id.et_bank_search)).setText("nowhere");
        // A search with no match shows the empty view and hides the list; cancel brings the list
        // back.
        AppDriver.waitFor(() -> banks.findViewById(R.id.ll_bank_search_no).isShown());
        assertFalse(banks.getListView().isShown());
        banks.findViewById(R.id.tv_bank_search_cancel).performClick();
        AppDriver.waitFor(() -> banks.getListView().isShown() && !banks.findViewById(R.id.ll_bank_search_no).isShown());
        View hot = banks.findViewById(R.id.ft_hot_bank);
        assertEquals("城储银行\n港湾银行\n海湾商行\n农信银行\n", texts(hot));
        ((android.view.ViewGroup) hot).getChildAt(1).performClick();
        answer(add, banks);
        add.findViewById(R.id.tv_add_card_save).performClick();
        assertEquals(app.getString(R.string.please_select_bank_of_city), ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_add_card_select_city).performClick();
        RecyclerView grid = cityGrid();
        AppDriver.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5);
        // Index 0 of the top-level grid, 北京, is selected directly without drilling down.
        clickRow(grid, 0);
        assertTrue(texts(add).contains("港湾银行\n开户城市\n北京"));
        add.findViewById(R.id.tv_add_card_save).performClick();
        assertEquals(app.getString(R.string.please_fill_card_no), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_add_card_no)).setText("6222 0000");
        add.findViewById(R.id.tv_add_card_save).performClick();
        AppDriver.waitForToast("银行卡号无效");
        assertFalse(add.isFinishing());
        assertEquals(0, call("GET", "bank/myBankCard", "").getAsJsonArray("data").size());
    }

    @Test
    public void unlinkedCardScreensStartByClass() {
        AppDriver.signIn("13300000009", "abc12345", 1);
        // Both screens launch without extras and stay open.
        assertFalse(AppDriver.launch(new Intent(app, BankCardActivity.class)).isFinishing());
        WithDrawDetailActivity detail = AppDriver.launch(new Intent(app, WithDrawDetailActivity.class));
        assertTrue(detail.findViewById(R.id.et_withdraw_sum).isShown());
    }

    // ---- driving the screens ----

    private MaLiCar_PersonalActivity profileTab() {
        // Does not wait for anything; callers wait for whatever view they need.
        MaLiCar_PersonalActivity home = AppDriver.launch(new Intent(app, MaLiCar_PersonalActivity.class));
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        return home;
    }

    /** Profile tab, once the profile (with its balance) has loaded, then the account row. */
    private AccountBalanceActivity balanceScreen() {
        MaLiCar_PersonalActivity home = profileTab();
        // A filled-in car number shows the profile has loaded before the account row is tapped.
        AppDriver.waitFor(() -> home.findViewById(R.id.tv_profile_carNumber) != null
                && ((TextView) home.findViewById(R.id.tv_profile_carNumber)).getText().length() > 0);
        return open(home, R.id.rl_profile_account);
    }

    private static String texts(Activity activity) {
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }

    private static String texts(View view) {
        return AppDriver.visibleTexts(view);
    }

    /** Clicks a view and starts the activity it opens, keeping the request for the answer. */
    private <T extends Activity> T open(Activity from, int viewId) {
        AppDriver.tap(from.findViewById(viewId));
        // The start happens after the tap, possibly asynchronously, so the code polls and keeps
        // the intent in request for answer().
        AppDriver.waitFor(() -> (request = nextScreen(from)) != null);
        // Robolectric only records started intents, so the recorded intent is launched here to get
        // a live activity.
        return AppDriver.launch(request);
    }

    /** The next screen an activity started, past the system's permission requests; null if none. */
    private static Intent nextScreen(Activity from) {
        Intent next;
        do {
            // Discards each recorded intent that has no component before returning the first
            // explicit one.
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Hands the finished activity's result back to the one that asked for it. */
    private void answer(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Replays the child's result code and data against request, so request must be the intent
        // that started this child.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private RecyclerView cityGrid() {
        // Takes the latest popup shown anywhere in the app, so the city picker must be the most
        // recent popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (RecyclerView) popup.getContentView().findViewById(R.id.rv_city);
    }

    private static BankData.DataBean.BankBean row(ListView list, int position) {
        GroupItem item = (GroupItem) list.getAdapter().getItem(position);
        // The item's data must be a BankBean, or the cast throws.
        return item == null ? null : (BankData.DataBean.BankBean) item.getData();
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    private static void clickRow(RecyclerView list, int position) {
        layOut(list);
        // Lays out first so the view holder exists; the position must fall within the 5000-pixel
        // height or the holder is null.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A finger drags the list up past the pull threshold and lets go. */
    private static void pullUp(View frame, RecyclerView list) {
        layOut(list);
        long t = SystemClock.uptimeMillis();
        // Touches down at y 1500, nudges to 1400, drags to 600 for a 900-pixel pull, holds, then
        // lifts; x stays at 500 and events are 10 ms apart.
        float[] ys = {1500, 1400, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 500, ys[i], 0);
            frame.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    // ---- backend set-up ----

    /**
     * A certified driver who completed one order of an owner (freight 600.00), signed in last so
     * the app's session is the driver's.
     */
    private void earner(String driver, String owner) {
        // The owner signs in first and the driver last; both tokens are kept so the calls below
        // can switch who they act as.
        String ownerToken = AppDriver.signIn(owner, "abc12345", 2).getData().getAccessToken();
        String driverToken = AppDriver.signIn(driver, "abc12345", 1).getData().getAccessToken();
        token = driverToken;
        call("POST", "userDriver/driverAuth", "realName=Wang Lei&idCardNo=110101199001011234");
        call("POST", "vehicle/vehicleAuth", "plateNo=A12345&length=9.6&weight=20");
        // Names this driver to the stub for the order created below; the finally block clears it
        // again.
        StubServer.setDispatchDriver(driver);
        try {
            // The driver's status is set to 1 before the order is created and back to 0 once it is
            // unloaded.
            call("PUT", "userDriver/updateDriverStatus", "driverStatus=1");
            token = ownerToken;
            long orderId = call("POST", "order/create", "startId=1&arriveId=2&weight=5")
                    .getAsJsonObject("data").get("orderId").getAsLong();
            token = driverToken;
            call("POST", "order/saveLoadList/" + orderId, "shipPics=load.jpg");
            // Zero transit time lets the unload follow the load immediately; finally restores 60.
            StubServer.setTransitSeconds(0);
            call("POST", "order/saveUnLoadList/" + orderId, "unloadPics=unload.jpg");
            call("PUT", "userDriver/updateDriverStatus", "driverStatus=0");
        } finally {
            StubServer.setTransitSeconds(60);
            StubServer.setDispatchDriver(null);
            token = driverToken;
        }
    }

    private long addCard(int bankId, String cardNo) {
        // Returns the new cardId, which the withdrawal calls need.
        return call("POST", "bank/createCard", "bankId=" + bankId + "&cardNo=" + cardNo + "&userName=Wang Lei&regionId=301")
                .getAsJsonObject("data").get("cardId").getAsLong();
    }

    /** One backend call as the signed-in user; fails unless the answer's code is 0. */
    private JsonObject call(String method, String path, String form) {
        // Acts as whoever's token is in the field, so earner must run before any call.
        return AppDriver.call(method, path, form, token);
    }
}
