// Stand-in for the server's wallet actions: balances, Alipay binding, transfers, withdraws, income records and team subsidies.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class WalletActions {
    /** Share of each withdraw by a team member that is paid to the member's inviter as a subsidy. */
    static final double SUBSIDY_SHARE = 0.10;
    static final double COINS_PER_YUAN = 100000;

    static void register(StandInServer s) {
        s.on("getUserInfo", req -> {
            String username = req.str("username");
            JsonObject account = s.account(username);
            if (account == null) return StandInServer.fail("用户不存在");
            JsonObject data = new JsonObject();
            data.addProperty("username", username);
            data.addProperty("balance", num(account, "balance"));
            data.addProperty("today_forecast", todayIncome(s, username));
            data.addProperty("promotion_id", account.get("promotion_id").getAsString());
            JsonObject answer = StandInServer.ok("获取成功");
            answer.add("data", data);
            return answer;
        });

        s.on("bindAlipay", req -> {
            JsonObject account = s.account(req.str("username"));
            if (account == null) return StandInServer.fail("用户不存在");
            if (req.str("alipay_account").isEmpty() || req.str("alipay_name").isEmpty()) {
                return StandInServer.fail("支付宝账号和姓名不能为空");
            }
            account.addProperty("alipay_account", req.str("alipay_account"));
            account.addProperty("alipay_name", req.str("alipay_name"));
            return StandInServer.ok("绑定成功");
        });

        s.on("transferBalance", req -> {
            String from = req.str("from_username");
            String to = req.str("to_username");
            double amount = num(req.body, "amount");
            JsonObject sender = s.account(from);
            JsonObject receiver = s.account(to);
            if (sender == null) return StandInServer.fail("用户不存在");
            if (receiver == null) return StandInServer.fail("接收方账号不存在");
            if (from.equals(to)) return StandInServer.fail("不能转赠给自己");
            if (!(amount > 0)) return StandInServer.fail("转赠金额必须大于0");
            if (amount > num(sender, "balance")) return StandInServer.fail("余额不足");
            addBalance(sender, -amount);
            addBalance(receiver, amount);
            return StandInServer.ok("转赠成功");
        });

        s.on("applyWithdraw", req -> {
            String username = req.str("user_name");
            double amount = num(req.body, "amount");
            JsonObject account = s.account(username);
            if (account == null) return StandInServer.fail("用户不存在");
            if (!(amount > 0)) return StandInServer.fail("提现金额必须大于0");
            if (amount > num(account, "balance")) return StandInServer.fail("余额不足");
            String alipayAccount = text(account, "alipay_account");
            if (alipayAccount.isEmpty()) return StandInServer.fail("请先绑定支付宝账号");
            addBalance(account, -amount);
            String now = now();
            JsonArray withdraws = list(s, "withdraw_records");
            JsonObject record = new JsonObject();
            record.addProperty("id", withdraws.size() + 1);
            record.addProperty("user_name", username);
            record.addProperty("amount", amount);
            record.addProperty("status", "0");
            record.addProperty("alipay_account", alipayAccount);
            record.addProperty("alipay_name", text(account, "alipay_name"));
            record.addProperty("create_time", now);
            record.addProperty("update_time", now);
            record.addProperty("fail_reason", "");
            withdraws.add(record);
            JsonObject inviter = byPromotionId(s, text(account, "inviter"));
            if (inviter != null) {
                double subsidy = round(amount * SUBSIDY_SHARE);
                addBalance(inviter.get("account").getAsJsonObject(), subsidy);
                JsonObject entry = new JsonObject();
                entry.addProperty("inviter", inviter.get("phone").getAsString());
                entry.addProperty("user_name", username);
                entry.addProperty("user_level", "一级成员");
                entry.addProperty("amount", subsidy);
                entry.addProperty("withdraw_time", now);
                entry.addProperty("subsidy_time", now);
                list(s, "subsidy_records").add(entry);
            }
            return StandInServer.ok("提现申请已提交，请等待审核");
        });

        s.on("getWithdrawRecords", req -> {
            String username = req.str("username");
            JsonArray mine = new JsonArray();
            for (JsonElement e : list(s, "withdraw_records")) {
                if (text(e.getAsJsonObject(), "user_name").equals(username)) mine.add(e);
            }
            JsonObject answer = StandInServer.ok("获取成功");
            answer.add("data", newestFirst(mine));
            return answer;
        });

        s.on("getMyAdRecords", req -> {
            String username = req.str("username");
            int page = req.body.has("page") ? req.body.get("page").getAsInt() : 1;
            int pageSize = req.body.has("page_size") ? req.body.get("page_size").getAsInt() : 100;
            JsonArray mine = new JsonArray();
            JsonArray all = list(s, "ad_records");
            for (int i = 0; i < all.size(); i++) {
                JsonObject r = all.get(i).getAsJsonObject();
                if (!text(r, "username").equals(username)) continue;
                JsonObject out = new JsonObject();
                out.addProperty("id", i + 1);
                out.addProperty("platform", text(r, "platform"));
                out.addProperty("coins", num(r, "coins"));
                out.addProperty("time", text(r, "time"));
                out.addProperty("ad_type", text(r, "ad_type"));
                mine.add(out);
            }
            mine = newestFirst(mine);
            JsonArray pageRecords = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(mine.size(), page * pageSize); i++) pageRecords.add(mine.get(i));
            JsonObject data = new JsonObject();
            data.addProperty("total", mine.size());
            data.add("records", pageRecords);
            JsonObject answer = StandInServer.ok("获取成功");
            answer.add("data", data);
            return answer;
        });

        s.on("getTeamData", req -> {
            String username = req.str("username");
            JsonObject account = s.account(username);
            if (account == null) return StandInServer.fail("用户不存在");
            String promotionId = text(account, "promotion_id");
            int teamCount = 0;
            for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("accounts").entrySet()) {
                if (!promotionId.isEmpty() && promotionId.equals(text(e.getValue().getAsJsonObject(), "inviter"))) teamCount++;
            }
            JsonArray subsidies = new JsonArray();
            double total = 0;
            for (JsonElement e : list(s, "subsidy_records")) {
                JsonObject r = e.getAsJsonObject();
                if (!text(r, "inviter").equals(username)) continue;
                total += num(r, "amount");
                subsidies.add(r);
            }
            JsonObject data = new JsonObject();
            data.addProperty("team_count", teamCount);
            data.addProperty("total_income", round(total));
            data.add("subsidy_records", newestFirst(subsidies));
            JsonObject answer = StandInServer.ok("获取成功");
            answer.add("data", data);
            return answer;
        });
    }

    /** Yuan earned today from the ad rewards that reportAdRevenue recorded (coins / 100000). */
    static double todayIncome(StandInServer s, String username) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        double coins = 0;
        for (JsonElement e : list(s, "ad_records")) {
            JsonObject r = e.getAsJsonObject();
            if (text(r, "username").equals(username) && dayOf(r.get("time")).equals(today)) coins += num(r, "coins");
        }
        return round(coins / COINS_PER_YUAN);
    }

    private static String dayOf(JsonElement time) {
        if (time == null || time.isJsonNull()) return "";
        String t = time.getAsString();
        if (t.matches("\\d+")) return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(t) * 1000));
        return t.length() >= 10 ? t.substring(0, 10) : t;
    }

    private static JsonObject byPromotionId(StandInServer s, String promotionId) {
        if (promotionId.isEmpty()) return null;
        for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("accounts").entrySet()) {
            if (promotionId.equals(text(e.getValue().getAsJsonObject(), "promotion_id"))) {
                JsonObject found = new JsonObject();
                found.addProperty("phone", e.getKey());
                found.add("account", e.getValue());
                return found;
            }
        }
        return null;
    }

    static JsonArray list(StandInServer s, String key) {
        if (!s.data.has(key)) s.data.add(key, new JsonArray());
        return s.data.getAsJsonArray(key);
    }

    private static JsonArray newestFirst(JsonArray records) {
        JsonArray out = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) out.add(records.get(i));
        return out;
    }

    static void addBalance(JsonObject account, double delta) {
        account.addProperty("balance", round(num(account, "balance") + delta));
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double round(double yuan) {
        return Math.round(yuan * COINS_PER_YUAN) / COINS_PER_YUAN;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
