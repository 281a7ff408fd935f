package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.m;

/** Wallet (balance, withdrawals, bank cards), VIP info and reward lists, and the payment server. */
final class MoneyApi {

    static final double VIP_PRICE = 199.0;
    /** ApplyWithdrawActivity refuses less than 100 yuan, so the rules it shows say the same. */
    static final int MIN_WITHDRAW = 100;

    private final Db db;

    MoneyApi(StubServer s) {
        db = s.db;
        s.on("GET", "balance/info", false, this::balance);
        s.on("GET", "balance/detailList", false, this::details);
        s.on("GET", "balance/withdrawInit", false, this::withdrawInit);
        s.on("POST", "balance/withdrawApply", false, this::withdraw);
        s.on("GET", "bank/bankList", false, this::bankList);
        s.on("GET", "bank/hotList", false, this::hotBanks);
        s.on("GET", "bank/searchBank", false, this::searchBank);
        s.on("POST", "bank/createCard", false, this::createCard);
        s.on("GET", "bank/myBankCard", false, this::myCards);
        s.on("DELETE", "bank/delete", false, this::deleteCards);
        s.on("GET", "vip/initPayVip", false, this::vipInit);
        s.on("GET", "userDriver/getDriverVipInfo", false, this::vipInfo);
        s.on("GET", "vip/listDriverMath", false, this::completedOrders);
        s.on("GET", "reward/listOrderRewards", false, this::orderRewards);
        s.on("GET", "reward/listOrderRewardsMonth", false, r -> Res.ok(page(byMonth(orderRewardRows(r.user)), r)));
        s.on("GET", "reward/listRecomRewards", false, r -> Res.ok(page(recomRewardRows(r.user), r)));
        s.on("GET", "reward/listRecomRewardsMonth", false, r -> Res.ok(page(byMonth(recomRewardRows(r.user)), r)));
        s.on("GET", "vip/listRecomFriends", false, r -> Res.ok(page(friendRows(r.user), r)));
        s.on("GET", "vip/listFrontRecomFriends", false, r -> Res.ok(page(friendRows(r.user), r)));
        // payment server
        s.on("POST", "ali/makeOrderInfo", false, r -> createPayment(r, "wallet"));
        s.on("POST", "pay/weixin/orderParams", false, r -> createPayment(r, "chat"));
        s.on("POST", "ali/clientNotify", false, this::walletPayResult);
        s.on("POST", "pay/weixin/queryPayStatus", false, this::chatPayStatus);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static void credit(Db.User u, double amount, String title, String content) {
        u.balance += amount;
        Db.Record rec = new Db.Record();
        rec.title = title;
        rec.content = content;
        rec.amount = amount;
        rec.amountType = 1;
        rec.createTime = System.currentTimeMillis();
        u.records.add(rec);
    }

    /** code 1 and 3 are paid through the payment server, 2 is a bank transfer. */
    static List<Object> payWays() {
        return Arrays.<Object>asList(m("code", 1, "value", "支付宝支付", "rate", 0.0),
                m("code", 3, "value", "微信支付", "rate", 0.0),
                m("code", 2, "value", "银行转账", "rate", 0.0));
    }

    private static Map<String, Object> page(List<Object> all, Req r) {
        int page = Math.max(1, r.i("currentPage", 1));
        int size = OrderApi.PAGE_SIZE;
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        return m("currentPage", page, "pageSize", size, "totalPage", (all.size() + size - 1) / size,
                "totalResult", all.size(), "currentResult", list.size(), "list", list);
    }

    private Res balance(Req r) {
        Db.User u = r.user;
        return Res.ok(m("amount", money(u.balance), "withdrawAmount", money(u.withdrawn),
                "bankCardNum", cardsOf(u).size(), "withdrawing", u.withdrawing));
    }

    /** type 1 lists withdrawals only, any other type every record. */
    private Res details(Req r) {
        int type = r.i("type", 0);
        List<Object> all = new ArrayList<>();
        for (Db.Record rec : r.user.records) {
            if (type != 1 || rec.amountType == 2) {
                all.add(m("title", rec.title, "content", rec.content,
                        "amount", (rec.amountType == 1 ? "+" : "-") + money(rec.amount),
                        "amountType", rec.amountType, "createTime", rec.createTime));
            }
        }
        Collections.reverse(all);
        return Res.ok(page(all, r));
    }

    private Res withdrawInit(Req r) {
        Db.User u = r.user;
        Db.Card last = db.cards.get(u.lastCardId);
        if (last == null && !cardsOf(u).isEmpty()) {
            last = cardsOf(u).get(0);
        }
        return Res.ok(m("lastCardId", last == null ? 0 : last.id, "lastCardName", last == null ? null : cardName(last),
                "totalAmount", (int) u.balance, "useAmount", (int) u.balance,
                // preAmount is a per-withdrawal threshold ("每次提现需满"); 0: none beyond the minimum
                "minAmount", MIN_WITHDRAW, "preAmount", 0));
    }

    private Res withdraw(Req r) {
        Db.User u = r.user;
        Db.Card card = db.cards.get(r.l("bankCardId", r.l("cardId", 0)));
        double amount = r.d("amount", 0);
        if (card == null || card.userId != u.id) {
            return Res.fail(1, "请选择银行卡");
        }
        if (amount < MIN_WITHDRAW) {
            return Res.fail(1, "提现金额不能少于" + MIN_WITHDRAW + "元");
        }
        if (amount > u.balance) {
            return Res.fail(1, "提现金额超出可提现余额");
        }
        u.balance -= amount;
        u.withdrawn += amount;
        u.withdrawing++;
        u.lastCardId = card.id;
        Db.Record rec = new Db.Record();
        rec.title = "提现";
        rec.content = "提现至" + cardName(card);
        rec.amount = amount;
        rec.amountType = 2;
        rec.createTime = System.currentTimeMillis();
        u.records.add(rec);
        return Res.ok();
    }

    // ---- banks and cards ----

    private static Map<String, Object> bankJson(Object[] b, Req r) {
        return m("bankId", b[0], "bankName", b[1], "firstChar", b[2], "shortName", b[3],
                "icon", r.base + "img/bank-" + b[0] + ".png");
    }

    private Res bankList(Req r) {
        List<Object> all = new ArrayList<>();
        for (Object[] b : Db.BANKS) {
            all.add(bankJson(b, r));
        }
        return Res.ok(page(all, r));
    }

    private Res hotBanks(Req r) {
        List<Object> hot = new ArrayList<>();
        for (Object[] b : Db.BANKS) {
            if ((Boolean) b[4]) {
                hot.add(bankJson(b, r));
            }
        }
        return Res.ok(hot);
    }

    private Res searchBank(Req r) {
        String key = r.s("keyword") == null ? "" : r.s("keyword").toLowerCase(Locale.US);
        List<Object> found = new ArrayList<>();
        for (Object[] b : Db.BANKS) {
            if (((String) b[1]).toLowerCase(Locale.US).contains(key)) {
                found.add(bankJson(b, r));
            }
        }
        return Res.ok(found);
    }

    private List<Db.Card> cardsOf(Db.User u) {
        List<Db.Card> list = new ArrayList<>();
        for (Db.Card c : db.cards.values()) {
            if (c.userId == u.id) {
                list.add(c);
            }
        }
        return list;
    }

    private static String cardName(Db.Card c) {
        String no = c.cardNo;
        return Db.bank(c.bankId)[1] + "（尾号" + no.substring(Math.max(0, no.length() - 4)) + "）";
    }

    private static Map<String, Object> cardJson(Db.Card c, Req r) {
        Object[] b = Db.bank(c.bankId);
        return m("cardId", c.id, "cardNo", c.cardNo, "bankId", c.bankId, "bankName", b[1],
                "bankIcon", r.base + "img/bank-" + b[0] + ".png", "userName", c.userName, "regionId", c.regionId);
    }

    private Res createCard(Req r) {
        String no = r.s("cardNo") == null ? null : r.s("cardNo").replace(" ", "");
        Object[] bank = Db.bank(r.i("bankId", 0));
        if (bank == null) {
            return Res.fail(1, "请选择开户银行");
        }
        if (no == null || !no.matches("[0-9]{12,19}")) {
            return Res.fail(1, "银行卡号无效");
        }
        if (r.s("userName") == null) {
            return Res.fail(1, "请填写持卡人姓名");
        }
        for (Db.Card c : cardsOf(r.user)) {
            if (c.cardNo.equals(no)) {
                return Res.fail(1, "该银行卡已添加");
            }
        }
        Db.Card c = new Db.Card();
        c.id = db.nextId();
        c.userId = r.user.id;
        c.bankId = (Integer) bank[0];
        c.cardNo = no;
        c.userName = r.s("userName");
        c.regionId = r.s("regionId");
        db.cards.put(c.id, c);
        return Res.ok(cardJson(c, r));
    }

    private Res myCards(Req r) {
        List<Object> list = new ArrayList<>();
        for (Db.Card c : cardsOf(r.user)) {
            list.add(cardJson(c, r));
        }
        return Res.ok(list);
    }

    /** Ids come as cardIds[]=1&cardIds[]=2 or as cardIds=1,2 / [1,2] in the body. */
    private Res deleteCards(Req r) {
        List<String> texts = new ArrayList<>(r.all("cardIds[]"));
        texts.addAll(r.all("cardIds"));
        int removed = 0;
        for (String t : texts) {
            Matcher m = Pattern.compile("[0-9]+").matcher(t);
            while (m.find()) {
                Db.Card c = db.cards.get(Long.parseLong(m.group()));
                if (c != null && c.userId == r.user.id) {
                    db.cards.remove(c.id);
                    removed++;
                }
            }
        }
        return removed == 0 ? Res.fail(1, "银行卡不存在") : Res.ok();
    }

    // ---- VIP and rewards ----

    private Res vipInit(Req r) {
        return Res.ok(m("titleText", "一年期", "vipPrice", money(VIP_PRICE), "payWayses",
                Arrays.asList(payWays().get(0), payWays().get(1))));
    }

    private Res vipInfo(Req r) {
        Db.User u = r.user;
        double weight = 0;
        for (Db.Order o : db.orders.values()) {
            if (o.driverId == u.id && o.status == 5) {
                weight += o.weight;
            }
        }
        return Res.ok(m("startDate", u.vipStart, "expiredDate", u.vipExpire,
                "transportAward", sum(orderRewardRows(u)), "recommendAward", sum(recomRewardRows(u)),
                "weight", weight, "titleText", u.vip ? "超级司机" : "尚未开通超级司机",
                "isVip", u.vip, "headImg", u.headImg, "userId", u.id));
    }

    @SuppressWarnings("unchecked")
    private static double sum(List<Object> rows) {
        double total = 0;
        for (Object row : rows) {
            total += Double.parseDouble((String) ((Map<String, Object>) row).get("amount"));
        }
        return total;
    }

    private List<Object> completed(Db.User u) {
        List<Object> list = new ArrayList<>();
        for (Db.Order o : db.orders.values()) {
            if (o.driverId == u.id && o.status == 5) {
                String month = new java.text.SimpleDateFormat("yyyy-MM", Locale.US).format(new java.util.Date(o.unloadTime));
                list.add(m("orderId", o.id, "amount", money(o.carrierAmount), "weight", String.valueOf(o.weight),
                        "createTimeMonth", month, "ownerName", OrderApi.name(db.users.get(o.ownerId)),
                        "createTime", o.createTime, "endDate", o.unloadTime));
            }
        }
        Collections.reverse(list);
        return list;
    }

    private Res completedOrders(Req r) {
        return Res.ok(page(completed(r.user), r));
    }

    /** Rewards are paid on completed orders of VIP drivers only. */
    private Res orderRewards(Req r) {
        return Res.ok(page(orderRewardRows(r.user), r));
    }

    List<Object> orderRewardRows(Db.User u) {
        return u.vip ? completed(u) : new ArrayList<Object>();
    }

    /** Drivers who bought VIP with u as their referrer (a paid VIP payment naming u's mobile). */
    private List<Db.User> friends(Db.User u) {
        List<Db.User> list = new ArrayList<>();
        for (Db.Payment p : db.payments.values()) {
            Db.User f = db.users.get(p.userId);
            if (p.payType == 3 && "PAID".equals(p.status) && u.mobile.equals(p.referrer) && !list.contains(f)) {
                list.add(f);
            }
        }
        return list;
    }

    private List<Object> friendRows(Db.User u) {
        List<Object> rows = new ArrayList<>();
        for (Db.User f : friends(u)) {
            double sum = 0;
            for (Db.Order o : db.orders.values()) {
                sum += o.driverId == f.id && o.status == 5 ? o.carrierAmount : 0;
            }
            rows.add(m("headImg", f.headImg, "realName", OrderApi.name(f), "sumFinishAmount", money(sum)));
        }
        return rows;
    }

    /** A VIP driver is rewarded for the completed orders of the friends they referred. */
    List<Object> recomRewardRows(Db.User u) {
        List<Object> rows = new ArrayList<>();
        if (u.vip) {
            for (Db.User f : friends(u)) {
                rows.addAll(completed(f));
            }
        }
        return rows;
    }

    /** Monthly totals of reward rows: amount of the month, weight = total up to that month. */
    @SuppressWarnings("unchecked")
    private static List<Object> byMonth(List<Object> rows) {
        Map<String, Double> months = new java.util.TreeMap<>();
        for (Object row : rows) {
            Map<String, Object> x = (Map<String, Object>) row;
            String month = (String) x.get("createTimeMonth");
            months.put(month, (months.containsKey(month) ? months.get(month) : 0) + Double.parseDouble((String) x.get("amount")));
        }
        List<Object> list = new ArrayList<>();
        double total = 0;
        for (Map.Entry<String, Double> e : months.entrySet()) {
            total += e.getValue();
            list.add(0, m("createTimeMonth", e.getKey(), "amount", money(e.getValue()), "weight", money(total)));
        }
        return list;
    }

    // ---- payment server: payments stay unpaid ----

    private Res createPayment(Req r, String channel) {
        int payType = r.i("payType", 0);
        long related = r.l("relatedId", 0);
        double amount;
        String referrer = null;
        String extra = r.s("extra");
        JsonObject x = extra != null && extra.startsWith("{") ? new JsonParser().parse(extra).getAsJsonObject() : null;
        if (payType == 3) {
            amount = VIP_PRICE;
            referrer = x != null && x.has("mobile") && !x.get("mobile").isJsonNull() ? x.get("mobile").getAsString() : null;
            if (referrer != null && db.userByMobile(referrer) == null) {
                return Res.fail(1703, "推荐人不是已注册的司机");
            }
            if (r.user.mobile.equals(referrer)) {
                return Res.fail(1706, "不能填写自己为推荐人");
            }
        } else if (payType == 1) {
            Db.Order o = db.orders.get(related);
            if (o == null || o.ownerId != r.user.id) {
                return Res.fail(1704, "订单不存在");
            }
            long couponId = x != null && x.has("couponId") && !x.get("couponId").isJsonNull() ? x.get("couponId").getAsLong() : 0;
            amount = OrderApi.charge(o, OrderApi.voucher(db, o, couponId));
        } else {
            return Res.fail(1702, "未知的支付类型");
        }
        Db.Payment p = db.addPayment(r.user.id, payType, related, amount, channel);
        p.referrer = referrer;
        if ("wallet".equals(channel)) {
            return Res.ok(m("outTradeNo", p.outTradeNo, "orderInfo", "out_trade_no=" + p.outTradeNo
                    + "&total_amount=" + money(amount) + "&subject=" + (payType == 3 ? "超级司机服务" : "订单" + related)));
        }
        return Res.ok(m("orderPayId", String.valueOf(p.id), "appId", "stubapp0001", "partnerId", "1000000001",
                "prePayId", "prepay" + p.id, "nonceStr", db.token().substring(0, 16),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packAge", "Sign=Pay",
                "sign", db.token().toUpperCase(Locale.US)));
    }

    private Res walletPayResult(Req r) {
        String outTradeNo = r.s("outTradeNo");
        String msg = r.s("msg");
        if (outTradeNo == null && msg != null && msg.startsWith("{")) {
            JsonObject o = new JsonParser().parse(msg).getAsJsonObject();
            outTradeNo = o.has("outTradeNo") && !o.get("outTradeNo").isJsonNull() ? o.get("outTradeNo").getAsString() : null;
        }
        for (Db.Payment p : db.payments.values()) {
            if (p.outTradeNo.equals(outTradeNo) && p.userId == r.user.id) {
                return Res.ok(p.status);
            }
        }
        return Res.fail(1705, "支付记录不存在");
    }

    private Res chatPayStatus(Req r) {
        Db.Payment p = db.payments.get(r.l("orderPayId", 0));
        if (p == null || p.userId != r.user.id) {
            return Res.fail(1705, "支付记录不存在");
        }
        return Res.ok(m("orderPayId", p.id, "orderId", p.payType == 1 ? p.relatedId : 0,
                "tradeAmount", p.amount, "payAmount", 0.0, "tradeState", p.status, "payResult", false));
    }
}
