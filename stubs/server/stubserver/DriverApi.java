package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.m;

/** Driver side: profile, certification, vehicle, dashboard, menu, taking orders. */
final class DriverApi {

    static final String CUSTOMER_TEL = "4001234567";

    private final Db db;

    DriverApi(StubServer s) {
        db = s.db;
        s.on("GET", "userDriver/myInfo", false, this::myInfo);
        s.on("GET", "userDriver/dynamicMenu", true, this::dynamicMenu);
        s.on("GET", "home/driverHomeInfo", false, this::homeInfo);
        s.on("PUT", "userDriver/updateDriverStatus", false, this::updateStatus);
        s.on("POST", "userDriver/driverAuth", false, this::driverAuth);
        s.on("GET", "userDriver/driverInfo", false, this::driverInfo);
        s.on("PUT", "userDriver/updateHeadImg", false, this::updateHeadImg);
        s.on("POST", "home/saveLocation", false, this::saveLocation);
        s.on("GET", "order/getDriverInfo/{driverId}", false, this::driverCard);
        s.on("GET", "vehicle/vehicleType", false, r -> Res.ok(catalogue(Db.VEHICLE_TYPES, "type")));
        s.on("GET", "vehicle/vehicleInfo", false, this::vehicleInfo);
        s.on("POST", "vehicle/vehicleAuth", false, this::addVehicle);
        s.on("PUT", "vehicle/updateInfo", false, this::updateVehicle);
        s.on("DELETE", "vehicle/delete/{vehicleId}", false, this::deleteVehicle);
    }

    static List<Map<String, Object>> catalogue(Object[][] rows, String idKey) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] row : rows) {
            list.add(m(idKey, row[0], "name", row[1]));
        }
        return list;
    }

    private Res myInfo(Req r) {
        Db.User u = r.user;
        int step = u.authStep();
        return Res.ok(m("headImg", u.headImg, "realName", u.realName,
                "plateNo", u.vehicle == null ? null : u.vehicle.plateNo,
                "authStatus", step == 4 ? 1 : 0, "authStep", step, "showAuthBtn", step < 4,
                "balance", MoneyApi.money(u.balance), "isVip", u.vip, "vip", u.vip,
                "showRedPackPoint", false, "redPackUrl", r.base + "h5/10",
                "vipUrl", r.base + "h5/vip", "noVipUrl", r.base + "h5/novip"));
    }

    /** Rows: 1 driver, 2 vehicle, 3 VIP, 4 red packets, 5 settings (groups drawn with a gap). */
    private Res dynamicMenu(Req r) {
        List<Object> rows = Arrays.<Object>asList(
                Arrays.asList(m("id", 1, "name", "司机资料"), m("id", 2, "name", "车辆资料")),
                Arrays.asList(m("id", 3, "name", "超级司机"), m("id", 4, "name", "我的红包")),
                Arrays.asList(m("id", 5, "name", "设置")));
        Map<String, Object> body = StubServer.envelope(0, "success", rows);
        body.put("dataList", rows);
        return Res.json(200, body);
    }

    private Res homeInfo(Req r) {
        Db.User u = r.user;
        OrderApi.advance(db);
        int toLoad = 0;
        int toUnload = 0;
        for (Db.Order o : db.orders.values()) {
            if (o.driverId == u.id) {
                toLoad += o.status == 1 ? 1 : 0;
                toUnload += o.status == 4 ? 1 : 0;
            }
        }
        int step = u.authStep();
        return Res.ok(m("showRedPoint", toLoad + toUnload > 0, "startServerTime", StubServer.serviceHours()[0], "endServerTime", StubServer.serviceHours()[1],
                "driverStatus", u.driverStatus, "authStep", step, "identityStatus", step >= 3 ? 1 : 0,
                "countOrdersDLS", toLoad, "countOrdersDXH", toUnload, "customerTel", CUSTOMER_TEL,
                "driverHomeImgList", Arrays.asList(
                        m("imgUrl", r.base + "img/banner-news.png", "linkUrl", r.base + "h5/news"),
                        m("imgUrl", r.base + "img/banner-vip.png", "linkUrl", "goToSuperDriver"))));
    }

    private Res updateStatus(Req r) {
        int status = r.i("driverStatus", -1);
        if (status != 0 && status != 1) {
            return Res.fail(1, "未知的接单状态");
        }
        if (status == 1 && r.user.authStep() != 4) {
            return Res.fail(1, "请先完成认证");
        }
        r.user.driverStatus = status;
        if (status == 1) {
            OrderApi.dispatch(db);
        }
        return Res.ok();
    }

    private Res driverAuth(Req r) {
        String name = r.s("realName");
        String idCard = r.s("idCardNo");
        if (name == null || idCard == null) {
            return Res.fail(1, "请填写姓名和身份证号");
        }
        Db.User u = r.user;
        u.realName = name;
        u.idCard = idCard;
        if (r.s("headImg") != null) {
            u.headImg = r.s("headImg");
        }
        u.licnImg = r.s("licnImg");
        review(u);
        return Res.ok();
    }

    /** Certification is approved once identity and vehicle are in, when auto-approve is on. */
    private static void review(Db.User u) {
        if (u.identityDone() && u.vehicle != null && StubServer.autoApprove()) {
            u.approved = true;
            u.vehicle.auditStatus = 1;
        }
    }

    private Res driverInfo(Req r) {
        Db.User u = r.user;
        if (!u.identityDone()) {
            return Res.fail(1, "尚未上传司机资料");
        }
        return Res.ok(m("headImg", u.headImg, "realName", u.realName, "idCard", u.idCard,
                "licnImg", u.licnImg, "auditStatus", u.approved ? 1 : 0));
    }

    private Res updateHeadImg(Req r) {
        String img = r.s("headImg");
        if (img == null) {
            return Res.fail(1, "请上传头像");
        }
        r.user.headImg = img;
        return Res.ok();
    }

    private Res saveLocation(Req r) {
        r.user.lng = r.d("lng", 0);
        r.user.lat = r.d("lat", 0);
        return Res.ok();
    }

    private Res driverCard(Req r) {
        String key = r.s("driverId");
        Db.User d = null;
        for (Db.User u : db.users.values()) {
            if (String.valueOf(u.id).equals(key) || u.mobile.equals(key)) {
                d = u;
            }
        }
        if (d == null) {
            return Res.fail(1, "司机不存在");
        }
        Set<String> carriers = new LinkedHashSet<>();
        for (Db.Order o : db.orders.values()) {
            Db.User owner = db.users.get(o.ownerId);
            if (o.driverId == d.id && owner != null) {
                Map<String, Object> company = owner.ownerAuth.get(2);
                carriers.add(company != null ? (String) company.get("companyName") : OrderApi.name(owner));
            }
        }
        return Res.ok(m("realName", d.realName, "plateNo", d.vehicle == null ? null : d.vehicle.plateNo,
                "headImg", d.headImg, "mobile", d.mobile, "carrierNames", new ArrayList<>(carriers)));
    }

    static Map<String, Object> vehicleJson(Db.Vehicle v) {
        List<String> names = new ArrayList<>();
        for (String id : v.cargoIds) {
            names.add(Db.catalogueName(Db.GOODS, id));
        }
        return m("vehicleId", v.id, "plateNo", v.plateNo, "length", v.length, "weight", v.weight,
                "minTmprtu", v.minTmprtu, "vehicleType", v.vehicleType, "cargoCtgryId", v.cargoIds,
                "cargoCtgryName", names, "licnImg", v.licnImg, "vehicleImg", v.vehicleImg,
                "auditStatus", v.auditStatus);
    }

    private Res vehicleInfo(Req r) {
        Db.Vehicle v = r.user.vehicle;
        return v == null ? Res.fail(1, "尚未上传车辆资料") : Res.ok(vehicleJson(v));
    }

    private Res addVehicle(Req r) {
        if (r.user.vehicle != null) {
            return Res.fail(1, "已登记车辆，请勿重复提交");
        }
        if (r.s("plateNo") == null) {
            return Res.fail(1, "请填写车牌号");
        }
        Db.Vehicle v = new Db.Vehicle();
        v.id = db.nextId();
        fillVehicle(v, r);
        r.user.vehicle = v;
        review(r.user);
        return Res.ok();
    }

    private Res updateVehicle(Req r) {
        Db.Vehicle v = r.user.vehicle;
        if (v == null) {
            return Res.fail(1, "尚未上传车辆资料");
        }
        fillVehicle(v, r);
        return Res.ok();
    }

    private static void fillVehicle(Db.Vehicle v, Req r) {
        if (r.s("plateNo") != null) {
            v.plateNo = r.s("plateNo");
        }
        v.length = r.d("length", v.length);
        v.weight = r.d("weight", v.weight);
        v.minTmprtu = r.d("minTmprtu", v.minTmprtu);
        v.vehicleType = r.i("vehicleType", v.vehicleType);
        if (r.s("cargoCtgryId") != null) {
            v.cargoIds = OrderApi.list(r.s("cargoCtgryId"));
        }
        if (r.s("licnImg") != null) {
            v.licnImg = r.s("licnImg");
        }
        if (r.s("vehicleImg") != null) {
            v.vehicleImg = r.s("vehicleImg");
        }
    }

    /** Deletes the user's vehicle only when the path's vehicleId and the plateNo both name it. */
    private Res deleteVehicle(Req r) {
        Db.User u = r.user;
        if (u.vehicle == null) {
            return Res.fail(1, "没有可删除的车辆");
        }
        if (!String.valueOf(u.vehicle.id).equals(r.s("vehicleId")) || !u.vehicle.plateNo.equals(r.s("plateNo"))) {
            return Res.fail(1, "车辆信息不符，无法删除");
        }
        u.vehicle = null;
        u.approved = false;
        u.driverStatus = 0;
        return Res.ok();
    }
}
