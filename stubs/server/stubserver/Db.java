package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** In-memory state of the stand-in services, plus the small fixed catalogues (regions, goods, banks). */
final class Db {

    static final class User {
        long id;
        String mobile;
        String pwd;
        int driverType;
        int regFrom;
        long createTime;
        String accessToken;
        String refreshToken;
        long accessIssuedAt;
        String prevRefreshToken;
        long prevRefreshUntil;
        // driver identity
        String realName;
        String headImg;
        String idCard;
        String licnImg;
        boolean approved;
        int driverStatus;
        Vehicle vehicle;
        double lng;
        double lat;
        // wallet
        double balance;
        double withdrawn;
        int withdrawing;
        long lastCardId;
        final List<Record> records = new ArrayList<>();
        boolean vip;
        long vipStart;
        long vipExpire;
        // owner certification by authType (1 personal, 2 company)
        final Map<Integer, Map<String, Object>> ownerAuth = new HashMap<>();

        boolean identityDone() {
            return realName != null;
        }

        /** 0 nothing uploaded, 1 identity only, 2 vehicle only, 3 both and under review, 4 approved. */
        int authStep() {
            boolean car = vehicle != null;
            if (identityDone() && car) {
                return approved ? 4 : 3;
            }
            return identityDone() ? 1 : car ? 2 : 0;
        }
    }

    static final class Vehicle {
        long id;
        String plateNo;
        double length;
        double weight;
        double minTmprtu;
        int vehicleType;
        List<String> cargoIds = new ArrayList<>();
        String licnImg;
        String vehicleImg;
        int auditStatus;
    }

    static final class Record {
        String title;
        String content;
        double amount;
        int amountType; // 1 income, 2 withdrawal
        long createTime;
    }

    static final class Order {
        long id;
        long ownerId;
        long driverId;
        int status; // 0 waiting for a driver, 1 to load, 3 in transit, 4 to unload, 5 done, 6 cancelled
        int startId;
        int arriveId;
        String startName;
        String arriveName;
        String startStrgId;
        String startStrgName;
        String startAddress;
        String startContact;
        String startConMobile;
        String arriveStrgId;
        String arriveStrgName;
        String arriveAddress;
        String arriveContact;
        String arriveConMobile;
        String ownerMsg;
        String routeId;
        long startDate;
        long arriveDate;
        long createTime;
        long loadTime;
        long unloadTime;
        double weight;
        double unitPrice;
        double carrierAmount;
        List<String> cargoIds = new ArrayList<>();
        List<String> cargoNames = new ArrayList<>();
        List<String> shipPics = new ArrayList<>();
        List<String> markPics = new ArrayList<>();
        List<String> cargoPics = new ArrayList<>();
        List<String> unloadPics = new ArrayList<>();
        List<String> unloadCargoPics = new ArrayList<>();
        final List<Map<String, Object>> track = new ArrayList<>();
        Map<String, Object> remittance;
    }

    static final class Card {
        long id;
        long userId;
        int bankId;
        String cardNo;
        String userName;
        String regionId;
    }

    static final class Store {
        long id;
        int type; // 0 public, 1 a user's own
        long userId;
        String name;
        int regionId;
        String address;
        long createTime;
        long updateTime;
    }

    static final class Payment {
        long id;
        String outTradeNo;
        long userId;
        int payType; // 1 order, 3 VIP
        long relatedId;
        double amount;
        String channel;
        String referrer; // mobile of the driver who recommended a VIP purchase
        String status = "UNPAID";
    }

    static final class Voucher {
        long id;
        long userId;
        int amount; // whole yuan, as the app reads couponMoney
        String name;
        long grantTime;
        long orderId; // the order it was spent on; 0 while usable
    }

    static final class FileItem {
        String name;
        String contentType;
        byte[] bytes;
    }

    final SecureRandom random = new SecureRandom();
    private long seq = 1000;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> byAccess = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<Long, Card> cards = new LinkedHashMap<>();
    final Map<Long, Store> stores = new LinkedHashMap<>();
    final Map<Long, Payment> payments = new LinkedHashMap<>();
    final Map<String, FileItem> files = new HashMap<>();
    final Map<Long, Voucher> vouchers = new LinkedHashMap<>();

    long versionCode;
    String versionName;
    int versionForce;
    String versionContent;
    String versionUrl;

    Db() {
        // public warehouses, one per city
        for (Object[] r : REGIONS) {
            if ((Integer) r[2] != 0) {
                Store s = new Store();
                s.id = nextId();
                s.name = r[1] + "冷库"; // the app accepts no spaces in warehouse names
                s.regionId = (Integer) r[0];
                s.address = "物流园路1号";
                s.createTime = s.updateTime = System.currentTimeMillis();
                stores.put(s.id, s);
            }
        }
    }

    long nextId() {
        return ++seq;
    }

    /** Records a new payment (UNPAID until its status is set) and returns it. */
    Payment addPayment(long userId, int payType, long relatedId, double amount, String channel) {
        Payment p = new Payment();
        p.id = nextId();
        p.outTradeNo = "PAY" + p.id;
        p.userId = userId;
        p.payType = payType;
        p.relatedId = relatedId;
        p.amount = amount;
        p.channel = channel;
        payments.put(p.id, p);
        return p;
    }

    String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    // ---- catalogues: {id, shortName, parentId, isCentral} ----
    static final Object[][] REGIONS = {
            {1, "北京", 0, 1}, {101, "东城", 1, 0}, {102, "海淀", 1, 0},
            {2, "上海", 0, 1}, {201, "浦东", 2, 0}, {202, "徐汇", 2, 0},
            {3, "广东", 0, 0}, {301, "广州", 3, 0}, {302, "深圳", 3, 0},
            {4, "浙江", 0, 0}, {401, "杭州", 4, 0}, {402, "宁波", 4, 0},
            {5, "河北", 0, 0}, {501, "石家庄", 5, 0}, {502, "保定", 5, 0},
    };

    static Object[] region(int id) {
        for (Object[] r : REGIONS) {
            if ((Integer) r[0] == id) {
                return r;
            }
        }
        return null;
    }

    static String regionName(int id) {
        Object[] r = region(id);
        if (r == null) {
            return "";
        }
        Object[] parent = region((Integer) r[2]);
        return parent == null ? (String) r[1] : parent[1] + (String) r[1];
    }

    /** True if region id is regionFilter itself or lies inside it; a filter of 0 matches all. */
    static boolean inRegion(int id, int regionFilter) {
        if (regionFilter == 0 || id == regionFilter) {
            return true;
        }
        Object[] r = region(id);
        return r != null && (Integer) r[2] == regionFilter;
    }

    static final Object[][] GOODS = {
            {1, "普通货物"}, {2, "生鲜果蔬"}, {3, "冷冻食品"}, {4, "乳制品"}, {5, "药品"},
    };

    /** The name of id in a {id, name} catalogue such as GOODS or VEHICLE_TYPES, or null. */
    static String catalogueName(Object[][] catalogue, Object id) {
        for (Object[] g : catalogue) {
            if (String.valueOf(g[0]).equals(String.valueOf(id))) {
                return (String) g[1];
            }
        }
        return null;
    }

    static final Object[][] VEHICLE_TYPES = {{1, "冷藏车"}, {2, "保温车"}};

    /** {bankId, bankName, firstChar (pinyin initial of the name), shortName, hot} sorted by firstChar. */
    static final Object[][] BANKS = {
            {3, "城市储蓄银行", "C", "城储银行", true},
            {5, "港湾银行", "G", "港湾银行", true},
            {2, "海湾商业银行", "H", "海湾商行", true},
            {1, "农信银行", "N", "农信银行", true},
            {6, "商联银行", "S", "商联银行", false},
            {4, "沿海银行", "Y", "沿海银行", false},
            {7, "邮政储蓄银行", "Y", "邮储银行", false},
            {8, "至诚银行", "Z", "至诚银行", false},
    };

    static Object[] bank(int id) {
        for (Object[] b : BANKS) {
            if ((Integer) b[0] == id) {
                return b;
            }
        }
        return null;
    }
}
