package stubserver;

import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.m;

/**
 * Orders. An owner creates one; it goes to a certified driver who is taking orders (or waits
 * for one). The driver uploads the loading list (status 1 to 3), after transitSeconds the order
 * is "to unload" (4), the unloading list completes it (5) and pays the freight into the driver's
 * balance. The owner may cancel while status is 0 or 1 (6).
 */
final class OrderApi {

    static final int PAGE_SIZE = 10;

    private final Db db;

    OrderApi(StubServer s) {
        db = s.db;
        s.on("POST", "order/create", false, this::create);
        s.on("GET", "order/listOrders/{status}", false, this::listByStatus);
        s.on("GET", "order/myOrder", false, this::myOrders);
        s.on("DELETE", "order/myOrder/{orderId}", false, this::cancel);
        s.on("GET", "order/myOrderDetail/{orderId}", false, this::detail);
        s.on("GET", "order/trackList/{orderId}", false, this::track);
        s.on("GET", "order/loadList/{orderId}", false, this::loadList);
        s.on("GET", "order/unLoadList/{orderId}", false, this::unloadList);
        s.on("POST", "order/saveLoadList/{orderId}", false, this::saveLoadList);
        s.on("POST", "order/saveUnLoadList/{orderId}", false, this::saveUnloadList);
        s.on("GET", "order/pay/{orderId}", false, this::payMethods);
        s.on("POST", "order/transfer", false, this::transfer);
        s.on("POST", "order/remittance", false, this::remittance);
        s.on("GET", "sys/findUnitPrice", false, this::findUnitPrice);
    }

    // ---- shared rules ----

    static String statusText(int status) {
        switch (status) {
            case 0: return "待接单";
            case 1: return "待装货";
            case 3: return "运输中";
            case 4: return "待卸货";
            case 5: return "已完成";
            case 6: return "已取消";
            default: return "";
        }
    }

    static void addTrack(Db.Order o, int step, String title, String content) {
        o.track.add(m("step", step, "title", title, "content", content,
                "status", o.status, "createTime", System.currentTimeMillis()));
    }

    /** Orders in transit for transitSeconds reach their destination ("to unload"). */
    static void advance(Db db) {
        long now = System.currentTimeMillis();
        for (Db.Order o : db.orders.values()) {
            if (o.status == 3 && now - o.loadTime >= StubServer.transitSeconds() * 1000) {
                o.status = 4;
                addTrack(o, 4, "已到达", "货物已到达" + o.arriveName + "，等待卸货");
            }
        }
    }

    /** Gives each waiting order to the certified, available driver with the fewest open orders. */
    static void dispatch(Db db) {
        for (Db.Order o : db.orders.values()) {
            if (o.status != 0) {
                continue;
            }
            Db.User best = null;
            int bestLoad = Integer.MAX_VALUE;
            for (Db.User u : db.users.values()) {
                String only = StubServer.dispatchDriver();
                if (u.driverStatus != 1 || u.authStep() != 4 || only != null && !only.equals(u.mobile)) {
                    continue;
                }
                int load = 0;
                for (Db.Order x : db.orders.values()) {
                    load += x.driverId == u.id && x.status >= 1 && x.status <= 4 ? 1 : 0;
                }
                if (load < bestLoad) {
                    best = u;
                    bestLoad = load;
                }
            }
            if (best == null) {
                return;
            }
            o.driverId = best.id;
            o.status = 1;
            addTrack(o, 2, "已派车", "司机" + name(best) + "将前往装货");
        }
    }

    /** Driver name, else the owner's certified name, else the mobile number. */
    static String name(Db.User u) {
        if (u == null) {
            return null;
        }
        Map<String, Object> personal = u.ownerAuth.get(1);
        return u.realName != null ? u.realName : personal != null ? (String) personal.get("realName") : u.mobile;
    }

    /** The user's real or certified name; null when only the mobile number is known. */
    static String knownName(Db.User u) {
        return u.realName != null || u.ownerAuth.containsKey(1) ? name(u) : null;
    }

    /** A list sent as JSON ("[\"a\",\"b\"]"), as "[1,2]" or as "a,b"; "null" entries are dropped. */
    static List<String> list(String text) {
        List<String> out = new ArrayList<>();
        if (text == null) {
            return out;
        }
        List<String> raw = null;
        String t = text.trim();
        if (t.startsWith("[")) {
            try {
                raw = StubServer.GSON.fromJson(t, new TypeToken<List<String>>() { }.getType());
            } catch (RuntimeException e) {
                t = t.substring(1, t.endsWith("]") ? t.length() - 1 : t.length());
            }
        }
        if (raw == null) {
            raw = new ArrayList<>();
            Collections.addAll(raw, t.split(","));
        }
        for (String s : raw) {
            if (s != null && !s.trim().isEmpty() && !"null".equals(s.trim())) {
                out.add(s.trim());
            }
        }
        return out;
    }

    static int unitPrice(int startId, int arriveId) {
        Object[] a = Db.region(startId);
        Object[] b = Db.region(arriveId);
        int pa = a == null ? 0 : (Integer) a[2] == 0 ? startId : (Integer) a[2];
        int pb = b == null ? 0 : (Integer) b[2] == 0 ? arriveId : (Integer) b[2];
        return 80 + 40 * Math.abs(pa - pb);
    }

    /** The app lays out statuses 1 and 3 to 6: an order still waiting for a driver shows as to load (1). */
    static int shownStatus(Db.Order o) {
        return o.status == 0 ? 1 : o.status;
    }

    /** When the goods are due: transitSeconds after loading, or after the delivery time until then. */
    static long dueArrival(Db.Order o) {
        return (o.loadTime != 0 ? o.loadTime : o.startDate) + StubServer.transitSeconds() * 1000;
    }

    /**
     * The voucher an order is paid with. An order without one takes couponId if that is an unspent
     * voucher of the order's owner, which is then spent on it (one voucher per order, for good).
     */
    static Db.Voucher voucher(Db db, Db.Order o, long couponId) {
        for (Db.Voucher v : db.vouchers.values()) {
            if (v.orderId == o.id) {
                return v;
            }
        }
        Db.Voucher v = db.vouchers.get(couponId);
        if (v == null || v.userId != o.ownerId || v.orderId != 0) {
            return null;
        }
        v.orderId = o.id;
        return v;
    }

    /** What the owner is charged: the freight less the order's voucher. */
    static double charge(Db.Order o, Db.Voucher v) {
        return v == null ? o.carrierAmount : Math.max(0, o.carrierAmount - v.amount);
    }

    /** Paid through the payment server or reported as a bank transfer; a cancelled order owes nothing. */
    private boolean settled(Db.Order o) {
        if (o.status == 6 || o.remittance != null) {
            return true;
        }
        for (Db.Payment p : db.payments.values()) {
            if (p.payType == 1 && p.relatedId == o.id && "PAID".equals(p.status)) {
                return true;
            }
        }
        return false;
    }

    Map<String, Object> orderJson(Db.Order o) {
        Db.User driver = db.users.get(o.driverId);
        Db.User owner = db.users.get(o.ownerId);
        Db.Vehicle v = driver == null ? null : driver.vehicle;
        return m("orderId", o.id, "orderNo", "FO" + o.id, "status", shownStatus(o), "statusText", statusText(o.status),
                "startId", o.startId, "arriveId", o.arriveId, "startName", o.startName, "arriveName", o.arriveName,
                "startStrgId", o.startStrgId, "startStrgName", o.startStrgName, "startAddress", o.startAddress,
                "startContact", o.startContact, "startConMobile", o.startConMobile,
                "arriveStrgId", o.arriveStrgId, "arriveStrgName", o.arriveStrgName, "arriveAddress", o.arriveAddress,
                "arriveContact", o.arriveContact, "arriveConMobile", o.arriveConMobile, "ownerMsg", o.ownerMsg,
                "startDate", o.startDate, "arriveDate", o.arriveDate != 0 ? o.arriveDate : dueArrival(o), "createTime", o.createTime,
                "weight", o.weight, "unitPrice", o.unitPrice, "carrierAmount", o.carrierAmount,
                "cargoCtgryId", o.cargoIds, "cargoCtgryName", o.cargoNames,
                "vehicleLen", v == null ? null : v.length, "vehicleType", v == null ? "" : Db.catalogueName(Db.VEHICLE_TYPES, v.vehicleType),
                "plateNo", v == null ? null : v.plateNo, "driverName", name(driver), "ownerName", name(owner));
    }

    private Db.Order visible(Req r) {
        Db.Order o = db.orders.get(r.l("orderId", -1));
        return o != null && (o.ownerId == r.user.id || o.driverId == r.user.id) ? o : null;
    }

    private Res page(List<Db.Order> orders, int page, boolean redPoint) {
        Collections.reverse(orders);
        int total = orders.size();
        page = Math.max(page, 1);
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(total, page * PAGE_SIZE); i++) {
            list.add(orderJson(orders.get(i)));
        }
        return Res.ok(m("showRedPoint", redPoint, "page", m("currentPage", page, "pageSize", PAGE_SIZE,
                "totalPage", (total + PAGE_SIZE - 1) / PAGE_SIZE, "totalResult", total, "list", list)));
    }

    // ---- endpoints ----

    private Res create(Req r) {
        Db.Order o = new Db.Order();
        o.startId = r.i("startId", 0);
        o.arriveId = r.i("arriveId", 0);
        o.startName = r.s("startName") != null ? r.s("startName") : Db.regionName(o.startId);
        o.arriveName = r.s("arriveName") != null ? r.s("arriveName") : Db.regionName(o.arriveId);
        o.weight = r.d("weight", 0);
        if (o.startName.isEmpty() || o.arriveName.isEmpty()) {
            return Res.fail(1, "请选择出发城市和到达城市");
        }
        if (o.weight <= 0) {
            return Res.fail(1, "货物重量必须大于0");
        }
        o.id = db.nextId();
        o.ownerId = r.user.id;
        o.createTime = System.currentTimeMillis();
        o.startDate = date(r.s("startDate"), o.createTime);
        o.unitPrice = r.d("unitPrice", unitPrice(o.startId, o.arriveId));
        o.carrierAmount = Math.round(o.unitPrice * o.weight * 100) / 100.0;
        o.cargoIds = list(r.s("cargoCtgryId"));
        o.cargoNames = list(r.s("cargoCtgryName"));
        if (o.cargoNames.isEmpty()) {
            for (String id : o.cargoIds) {
                o.cargoNames.add(Db.catalogueName(Db.GOODS, id));
            }
        }
        o.startStrgId = r.s("startStrgId");
        o.startStrgName = r.s("startStrgName");
        o.startAddress = r.s("startAddress");
        o.startContact = r.s("startContact");
        o.startConMobile = r.s("startConMobile");
        o.arriveStrgId = r.s("arriveStrgId");
        o.arriveStrgName = r.s("arriveStrgName");
        o.arriveAddress = r.s("arriveAddress");
        o.arriveContact = r.s("arriveContact");
        o.arriveConMobile = r.s("arriveConMobile");
        o.ownerMsg = r.s("ownerMsg");
        o.routeId = r.s("routeId");
        db.orders.put(o.id, o);
        addTrack(o, 1, "已下单", "订单" + o.id + "：" + o.startName + "发往" + o.arriveName);
        dispatch(db);
        return Res.ok(m("orderId", o.id));
    }

    private static long date(String text, long def) {
        if (text == null) {
            return def;
        }
        if (text.matches("[0-9]{10,}")) {
            return Long.parseLong(text);
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f, Locale.US).parse(text).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return def;
    }

    private Res listByStatus(Req r) {
        advance(db);
        String status = r.s("status");
        List<Db.Order> found = new ArrayList<>();
        boolean redPoint = false;
        for (Db.Order o : db.orders.values()) {
            if (o.driverId != r.user.id && o.ownerId != r.user.id) {
                continue;
            }
            redPoint |= o.driverId == r.user.id && (o.status == 1 || o.status == 4);
            if (status == null || !status.matches("[0-9]+") || Integer.parseInt(status) == shownStatus(o)) {
                found.add(o);
            }
        }
        return page(found, r.i("currentPage", 1), redPoint);
    }

    private Res myOrders(Req r) {
        advance(db);
        int start = r.i("startRegionId", 0);
        int arrive = r.i("arriveRegionId", 0);
        List<Db.Order> found = new ArrayList<>();
        for (Db.Order o : db.orders.values()) {
            if ((o.ownerId == r.user.id || o.driverId == r.user.id)
                    && Db.inRegion(o.startId, start) && Db.inRegion(o.arriveId, arrive)) {
                found.add(o);
            }
        }
        return page(found, r.i("currentPage", 1), false);
    }

    private Res cancel(Req r) {
        Db.Order o = visible(r);
        if (o == null || o.ownerId != r.user.id) {
            return Res.fail(1, "订单不存在");
        }
        if (o.status > 1) {
            return Res.fail(1, "订单已无法取消");
        }
        o.status = 6;
        addTrack(o, 6, "已取消", "货主已取消订单");
        return Res.ok();
    }

    private Res detail(Req r) {
        advance(db);
        Db.Order o = visible(r);
        if (o == null) {
            return Res.fail(1, "订单不存在");
        }
        Db.User owner = db.users.get(o.ownerId);
        Map<String, Object> company = owner.ownerAuth.get(2);
        return Res.ok(m("orderInfo", orderJson(o), "statusText", statusText(o.status),
                "controlInfo", m("showLoadList", o.status >= 3 && o.status <= 5, "showUnloadList", o.status == 5,
                        "showPolicy", o.status >= 1 && o.status <= 5, "showDriverFiled", o.status >= 1 && o.status <= 5),
                "ownerInfo", m("headImg", owner.headImg, "realName", name(owner), "mobile", owner.mobile,
                        "companyName", company == null ? null : company.get("companyName"))));
    }

    private Res track(Req r) {
        advance(db);
        Db.Order o = visible(r);
        if (o == null) {
            return Res.fail(1, "订单不存在");
        }
        Object step = o.track.get(o.track.size() - 1).get("step");
        return Res.ok(m("orderId", o.id, "step", step, "orderTrack", o.track));
    }

    private Res loadList(Req r) {
        Db.Order o = visible(r);
        if (o == null) {
            return Res.fail(1, "订单不存在");
        }
        if (o.loadTime == 0) {
            return Res.fail(1, "装货单尚未上传");
        }
        return Res.ok(m("shipPics", o.shipPics, "markPics", o.markPics, "cargoPics", o.cargoPics,
                "dirverSign", new ArrayList<String>(), "driverName", name(db.users.get(o.driverId)),
                "createTime", o.loadTime));
    }

    private Res unloadList(Req r) {
        Db.Order o = visible(r);
        if (o == null) {
            return Res.fail(1, "订单不存在");
        }
        if (o.unloadTime == 0) {
            return Res.fail(1, "卸货单尚未上传");
        }
        return Res.ok(m("unloadPics", o.unloadPics, "cargoPics", o.unloadCargoPics,
                "dirverSign", new ArrayList<String>(), "driverName", name(db.users.get(o.driverId)),
                "createTime", o.unloadTime));
    }

    private Res saveLoadList(Req r) {
        Db.Order o = visible(r);
        if (o == null || o.driverId != r.user.id) {
            return Res.fail(1, "订单不存在");
        }
        if (o.status != 1) {
            return Res.fail(1, "该订单不在待装货状态");
        }
        List<String> ship = list(r.s("shipPics"));
        if (ship.isEmpty()) {
            return Res.fail(1, "请上传装货单照片");
        }
        o.shipPics = ship;
        o.markPics = list(r.s("markPics"));
        o.cargoPics = list(r.s("cargoPics"));
        o.loadTime = System.currentTimeMillis();
        o.status = 3;
        addTrack(o, 3, "已装货", "货物已装车，正发往" + o.arriveName);
        advance(db);
        return Res.ok();
    }

    private Res saveUnloadList(Req r) {
        advance(db);
        Db.Order o = visible(r);
        if (o == null || o.driverId != r.user.id) {
            return Res.fail(1, "订单不存在");
        }
        if (o.status != 4) {
            return Res.fail(1, "该订单不在待卸货状态");
        }
        List<String> unload = list(r.s("unloadPics"));
        if (unload.isEmpty()) {
            return Res.fail(1, "请上传卸货单照片");
        }
        o.unloadPics = unload;
        o.unloadCargoPics = list(r.s("cargoPics"));
        o.unloadTime = o.arriveDate = System.currentTimeMillis();
        o.status = 5;
        addTrack(o, 5, "已完成", "货物已在" + o.arriveName + "卸货");
        MoneyApi.credit(r.user, o.carrierAmount, "运费收入", "订单" + o.id + " " + o.startName + "—" + o.arriveName);
        return Res.ok();
    }

    private Res payMethods(Req r) {
        Db.Order o = visible(r);
        if (o == null) {
            return Res.fail(1, "订单不存在");
        }
        Db.Voucher bound = voucher(db, o, 0);
        int usable = 0;
        for (Db.Voucher v : db.vouchers.values()) {
            usable += v.userId == o.ownerId && v.orderId == 0 ? 1 : 0;
        }
        return Res.ok(m("h5Url", r.base + "h5/9?orderId=" + o.id, "totalAmount", o.carrierAmount,
                "couponAmount", bound == null ? 0.0 : bound.amount, "couponId", bound == null ? 0 : bound.id,
                "count", usable, "payWayses", MoneyApi.payWays()));
    }

    private Res transfer(Req r) {
        Db.Order o = visible(r);
        if (o == null) {
            return Res.fail(1, "订单不存在");
        }
        Db.User owner = db.users.get(o.ownerId);
        Db.Voucher v = voucher(db, o, o.ownerId == r.user.id ? r.l("couponId", 0) : 0);
        Map<String, Object> last = o.remittance;
        return Res.ok(m("orderId", o.id, "bankName", "港湾银行", "bankCardNo", "6200 1234 5678 0001",
                "bankUserName", "冷链货运平台有限公司",
                "latelyContact", last != null ? last.get("transName") : knownName(owner),
                "latelyContactMobile", last != null ? last.get("mobile") : owner.mobile,
                "payAmount", charge(o, v), "couponMoney", v == null ? 0.0 : v.amount, "tradeAmount", o.carrierAmount));
    }

    private Res remittance(Req r) {
        Db.Order o = visible(r);
        if (o == null || o.ownerId != r.user.id) {
            return Res.fail(1, "订单不存在");
        }
        if (r.s("transName") == null || r.d("tradeAmount", 0) <= 0) {
            return Res.fail(1, "请填写汇款人姓名和汇款金额");
        }
        o.remittance = m("payAmount", r.d("payAmount", 0), "tradeAmount", r.d("tradeAmount", 0),
                "transTime", r.s("transTime"), "transName", r.s("transName"), "mobile", r.s("mobile"),
                "createTime", System.currentTimeMillis());
        addTrack(o, 1, "已提交汇款", r.s("transName") + "已提交银行转账" + r.s("tradeAmount") + "元");
        return Res.ok();
    }

    private Res findUnitPrice(Req r) {
        int start = r.i("startId", 0);
        int arrive = r.i("arriveId", 0);
        Db.User u = r.user;
        Db.Order last = null;
        boolean owing = false; // an earlier order is neither paid nor remitted
        for (Db.Order o : db.orders.values()) {
            if (o.ownerId == u.id) {
                last = o;
                owing |= !settled(o);
            }
        }
        boolean auth = false;
        for (Map<String, Object> a : u.ownerAuth.values()) {
            auth |= Integer.valueOf(1).equals(a.get("auditStatus"));
        }
        return Res.ok(m("unitPrice", unitPrice(start, arrive), "routeId", start * 1000 + arrive,
                "balanceIsEnough", !owing, "isFirstOrder", last == null, "isAuth", auth,
                "startContact", knownName(u), "startContactTel", u.mobile,
                "cargoCtgryId", last == null ? new ArrayList<String>() : last.cargoIds,
                "cargoCtgryName", last == null ? new ArrayList<String>() : last.cargoNames));
    }
}
