package stubserver;

import java.util.Map;

import static stubserver.StubServer.m;

/** Accounts, the SMS gateway and tokens: sms/validCode, user/*, sys/refreshToken. */
final class AccountApi {

    private static final long REFRESH_GRACE_MS = 30000;

    private final Db db;

    AccountApi(StubServer s) {
        db = s.db;
        s.on("POST", "sms/validCode", true, this::sendCode);
        s.on("POST", "user/register", true, this::register);
        s.on("POST", "user/login", true, this::login);
        s.on("PUT", "user/forgotPwd", true, this::forgotPwd);
        s.on("POST", "sys/refreshToken", true, this::refresh);
        s.on("PUT", "user/upPwd", false, this::updatePassword);
        s.on("PUT", "user/upMobile", false, this::updateMobile);
        s.on("GET", "user/myInfo", false, this::userInfo);
    }

    /** type 1 register, 2 forgotten password, 3 change phone (sent to the new number). */
    private Res sendCode(Req r) {
        String mobile = r.s("mobile");
        int type = r.i("type", 0);
        if (mobile == null || !mobile.matches("1[0-9]{10}")) {
            return Res.fail(1, "手机号格式不正确");
        }
        Db.User u = db.userByMobile(mobile);
        if (type == 1 && u != null) {
            return Res.fail(1, "该手机号已注册");
        } else if (type == 2 && u == null) {
            return Res.fail(1, "该手机号未注册");
        } else if (type == 3 && u != null) {
            return Res.fail(1, "该手机号已被使用");
        } else if (type < 1 || type > 3) {
            return Res.fail(1, "未知的验证码类型");
        }
        String code = String.format("%04d", db.random.nextInt(10000));
        db.smsCodes.put(mobile + "#" + type, code);
        // The verification code is printed to the server's standard output and no text message is
        // sent, so whoever tests the register, forgotten-password or change-phone flow reads the
        // code from this log.
        System.out.println("SMS to " + mobile + ": " + code);
        return Res.ok();
    }

    /** Accepts only the last code sent for (mobile, type); a used code is gone. */
    private boolean takeCode(String mobile, int type, String code) {
        String key = mobile + "#" + type;
        String sent = db.smsCodes.get(key);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        db.smsCodes.remove(key);
        return true;
    }

    private Res register(Req r) {
        String mobile = r.s("mobile");
        String pwd = r.s("password");
        String code = r.s("smsCode") != null ? r.s("smsCode") : r.s("code");
        if (mobile == null || pwd == null) {
            return Res.fail(1, "请输入手机号和密码");
        }
        Db.User u = db.userByMobile(mobile);
        if (u != null) {
            // The same number and password registered again within a minute get the session back.
            if (u.pwd.equals(pwd) && System.currentTimeMillis() - u.createTime < 60000) {
                return Res.ok(session(u));
            }
            return Res.fail(1, "该手机号已注册");
        }
        if (code == null || !takeCode(mobile, 1, code)) {
            return Res.fail(1, "验证码错误");
        }
        u = new Db.User();
        u.id = db.nextId();
        u.mobile = mobile;
        u.pwd = pwd;
        u.driverType = r.i("driverType", 1);
        u.regFrom = r.i("regFrom", 1);
        u.createTime = System.currentTimeMillis();
        db.users.put(u.id, u);
        issueTokens(u);
        return Res.ok(session(u));
    }

    private Res login(Req r) {
        Db.User u = db.userByMobile(String.valueOf(r.s("mobile")));
        if (u == null) {
            return Res.fail(1, "该手机号未注册");
        }
        if (!u.pwd.equals(r.s("password"))) {
            return Res.fail(1, "手机号或密码错误");
        }
        issueTokens(u);
        return Res.ok(session(u));
    }

    private Res forgotPwd(Req r) {
        String mobile = r.s("mobile");
        String pwd = r.s("newPwd");
        Db.User u = mobile == null ? null : db.userByMobile(mobile);
        if (u == null) {
            return Res.fail(1, "该手机号未注册");
        }
        if (pwd == null) {
            return Res.fail(1, "请输入新密码");
        }
        if (!takeCode(mobile, 2, r.s("smsCode"))) {
            return Res.fail(1, "验证码错误");
        }
        u.pwd = pwd;
        return Res.ok();
    }

    private Res updatePassword(Req r) {
        String oldPwd = r.s("oldPwd");
        String newPwd = r.s("newPwd");
        if (newPwd == null) {
            return Res.fail(1, "请输入新密码");
        }
        if (!r.user.pwd.equals(oldPwd)) {
            return Res.fail(1, "旧密码错误");
        }
        r.user.pwd = newPwd;
        return Res.ok();
    }

    private Res updateMobile(Req r) {
        String mobile = r.s("newMobile");
        if (mobile == null || !mobile.matches("1[0-9]{10}")) {
            return Res.fail(1, "手机号格式不正确");
        }
        if (db.userByMobile(mobile) != null) {
            return Res.fail(1, "该手机号已被使用");
        }
        if (!takeCode(mobile, 3, r.s("smsCode"))) {
            return Res.fail(1, "验证码错误");
        }
        r.user.mobile = mobile;
        return Res.ok();
    }

    /** New access and refresh tokens for a valid refresh token; 997 (log in again) otherwise. */
    private Res refresh(Req r) {
        String token = r.s("refreshToken");
        long userId = r.l("userId", 0);
        long now = System.currentTimeMillis();
        if (token != null) {
            for (Db.User u : db.users.values()) {
                if (userId != 0 && u.id != userId) {
                    continue;
                }
                if (token.equals(u.refreshToken)) {
                    issueTokens(u);
                    return Res.ok(session(u));
                }
                // A second refresh racing the first one with the same old token gets the new pair.
                if (token.equals(u.prevRefreshToken) && now < u.prevRefreshUntil) {
                    return Res.ok(session(u));
                }
            }
        }
        return Res.fail(997, "登录已过期，请重新登录");
    }

    private Res userInfo(Req r) {
        Db.User u = r.user;
        Map<String, Object> auth = u.ownerAuth.get(2);
        return Res.ok(m("userBase", m("userId", u.id, "mobile", u.mobile, "idCard", u.idCard,
                "realName", u.realName, "headImg", u.headImg,
                "companyName", auth == null ? null : auth.get("companyName"),
                "regFrom", u.regFrom, "deviceOs", 1, "status", 1),
                "couponUrl", r.base + "h5/8?userId=" + u.id));
    }

    private void issueTokens(Db.User u) {
        if (u.accessToken != null) {
            db.byAccess.remove(u.accessToken);
        }
        u.prevRefreshToken = u.refreshToken;
        u.prevRefreshUntil = System.currentTimeMillis() + REFRESH_GRACE_MS;
        u.accessToken = db.token();
        u.refreshToken = db.token();
        u.accessIssuedAt = System.currentTimeMillis();
        db.byAccess.put(u.accessToken, u);
    }

    /** The flat session the app saves as user preferences (LoginData / RefreshData "data"). */
    static Map<String, Object> session(Db.User u) {
        return m("userId", u.id, "mobile", u.mobile, "driverType", u.driverType,
                "accessToken", u.accessToken, "refreshToken", u.refreshToken,
                "realName", u.realName, "headImg", u.headImg);
    }
}
