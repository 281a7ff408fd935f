package stubserver;

/**
 * Test-only: what the payment server would record after a real payment. The payment server
 * stand-in itself never reports a payment as paid; only tests may, through this class.
 */
public final class TestPayments {
    private TestPayments() {
    }

    /**
     * Records a paid VIP purchase (one year) by a driver, naming referrerMobile (may be null) as
     * referrer, as the payment server would after a real payment. For tests only: the payment
     * server itself never reports a payment as paid.
     */
    public static void payVip(String mobile, String referrerMobile) {
        StubServer s = StubServer.running();
        synchronized (s.db) {
            Db.User u = s.db.userByMobile(mobile);
            Db.Payment p = new Db.Payment();
            p.id = s.db.nextId();
            p.outTradeNo = "PAY" + p.id;
            p.userId = u.id;
            p.payType = 3;
            p.relatedId = u.id;
            p.amount = MoneyApi.VIP_PRICE;
            p.channel = "wallet";
            p.referrer = referrerMobile;
            p.status = "PAID";
            s.db.payments.put(p.id, p);
            u.vip = true;
            u.vipStart = System.currentTimeMillis();
            u.vipExpire = u.vipStart + 365L * 24 * 3600 * 1000;
        }
    }

}
