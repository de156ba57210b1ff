// Stand-in for the server's account actions: update check, SMS code, register, login, and the risk data the app's checks read.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class AccountActions {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer s) {
        s.on("checkUpdate", req -> {
            JsonObject update = s.data.getAsJsonObject("update");
            String latest = update.get("latest_version").getAsString();
            boolean hasUpdate = compareVersions(latest, req.query.getOrDefault("version", "0")) > 0;
            JsonObject answer = StandInServer.ok(hasUpdate ? "发现新版本" : "已是最新版本");
            answer.addProperty("has_update", hasUpdate);
            answer.addProperty("latest_version", latest);
            if (hasUpdate) answer.addProperty("download_url", req.baseUrl + "/apk/" + update.get("apk_name").getAsString());
            return answer;
        });

        s.on("sendSmsCode", req -> {
            String phone = req.str("phone");
            if (!phone.matches("^1[3-9]\\d{9}$")) return StandInServer.fail("手机号格式不正确");
            String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
            s.data.getAsJsonObject("sms_codes").addProperty(phone, code);
            StandInServer.log("SMS code for " + phone + ": " + code);
            return StandInServer.ok("验证码已发送");
        });

        s.on("register", req -> {
            String phone = req.str("phone");
            JsonObject codes = s.data.getAsJsonObject("sms_codes");
            JsonElement sent = codes.get(phone);
            if (sent == null || !sent.getAsString().equals(req.str("code"))) return StandInServer.fail("验证码错误");
            if (s.account(phone) != null) return StandInServer.fail("该手机号已注册");
            if (req.str("password").length() < 6) return StandInServer.fail("密码至少6位");
            String invite = req.str("invite_code");
            if (accountByPromotionId(s, invite) == null) return StandInServer.fail("邀请码不存在");
            JsonObject account = new JsonObject();
            account.addProperty("password", req.str("password"));
            account.addProperty("promotion_id", newPromotionId(s));
            account.addProperty("inviter", invite);
            account.addProperty("balance", 0.0);
            account.addProperty("today_income", 0.0);
            account.addProperty("alipay_account", "");
            account.addProperty("alipay_name", "");
            account.addProperty("android_id", req.str("android_id"));
            account.addProperty("last_login_time", "");
            account.addProperty("register_time", now());
            s.data.getAsJsonObject("accounts").add(phone, account);
            codes.remove(phone);
            return StandInServer.ok("注册成功");
        });

        s.on("loginByPassword", req -> {
            String phone = req.str("phone");
            JsonObject account = s.account(phone);
            if (account == null) return StandInServer.fail("账号不存在");
            if (!account.get("password").getAsString().equals(req.str("password"))) return StandInServer.fail("密码错误");
            account.addProperty("android_id", req.str("android_id"));
            account.addProperty("last_login_time", now());
            if (!req.str("oaid").isEmpty()) {
                s.data.getAsJsonObject("login_devices").addProperty(req.str("oaid"), req.str("ip").isEmpty() ? req.remoteAddress : req.str("ip"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("username", phone);
            data.addProperty("promotion_id", account.get("promotion_id").getAsString());
            data.addProperty("withdrawable", account.get("balance").getAsDouble());
            data.addProperty("today_income", WalletActions.todayIncome(s, phone));
            data.addProperty("alipay_account", WalletActions.text(account, "alipay_account"));
            data.addProperty("alipay_name", WalletActions.text(account, "alipay_name"));
            JsonObject answer = StandInServer.ok("登录成功");
            answer.add("data", data);
            return answer;
        });

        s.on("getRiskConfigAll", req -> {
            JsonObject answer = StandInServer.ok("获取成功");
            answer.add("data", s.data.getAsJsonObject("risk_config").deepCopy());
            return answer;
        });

        s.on("getForbiddenPackages", req -> {
            JsonObject answer = StandInServer.ok("获取成功");
            answer.add("packages", s.data.getAsJsonArray("forbidden_packages").deepCopy());
            return answer;
        });

        s.on("getLastLoginInfo", req -> {
            JsonObject account = s.account(req.str("username"));
            if (account == null) return StandInServer.fail("用户不存在");
            JsonObject answer = StandInServer.ok("获取成功");
            String time = WalletActions.text(account, "last_login_time");
            if (!time.isEmpty()) {
                JsonObject data = new JsonObject();
                data.addProperty("android_id", WalletActions.text(account, "android_id"));
                data.addProperty("create_time", time);
                answer.add("data", data);
            }
            return answer;
        });

        s.on("getDeviceCountByIP", req -> {
            String prefix = req.str("ip_prefix");
            if (prefix.isEmpty()) return StandInServer.fail("ip_prefix 不能为空");
            int count = 0;
            for (Map.Entry<String, JsonElement> device : s.data.getAsJsonObject("login_devices").entrySet()) {
                if (device.getValue().getAsString().startsWith(prefix + ".")) count++;
            }
            JsonObject answer = StandInServer.ok("获取成功");
            answer.addProperty("device_count", count);
            return answer;
        });
    }

    private static JsonObject accountByPromotionId(StandInServer s, String promotionId) {
        if (promotionId.isEmpty()) return null;
        for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("accounts").entrySet()) {
            if (promotionId.equals(WalletActions.text(e.getValue().getAsJsonObject(), "promotion_id"))) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    private static String newPromotionId(StandInServer s) {
        String id;
        do {
            id = String.valueOf(100000 + RANDOM.nextInt(900000));
        } while (accountByPromotionId(s, id) != null);
        return id;
    }

    /** Dotted versions, part by part as numbers: "1.10" is newer than "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
