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
            Db.Payment p = s.db.addPayment(u.id, 3, u.id, MoneyApi.VIP_PRICE, "wallet");
            p.referrer = referrerMobile;
            p.status = "PAID";
            u.vip = true;
            u.vipStart = System.currentTimeMillis();
            u.vipExpire = u.vipStart + 365L * 24 * 3600 * 1000;
        }
    }

}
