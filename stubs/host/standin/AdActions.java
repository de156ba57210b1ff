// Stand-in for the server's ad actions: placement config, revenue ratios, reward reports, per-device ad times and the low-income config.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class AdActions {
    static void register(StandInServer s) {
        s.on("getAdConfig", req -> withData(StandInServer.ok("获取成功"), config(s).deepCopy()));

        s.on("getUserRevenueRatio", req -> {
            JsonObject account = s.account(req.str("username"));
            if (account == null) return StandInServer.fail("用户不存在");
            JsonObject data = new JsonObject();
            data.add("revenue_ratio", account.has("revenue_ratio") ? account.get("revenue_ratio") : config(s).get("default_revenue_ratio"));
            return withData(StandInServer.ok("获取成功"), data);
        });

        s.on("reportAdRevenue", req -> {
            String username = req.str("username");
            JsonObject account = s.account(username);
            if (account == null) return StandInServer.fail("用户不存在");
            double coins = req.body.has("coins") ? req.body.get("coins").getAsDouble() : 0;
            if (!(coins >= 0)) return StandInServer.fail("金币数无效");
            double yuan = coins / WalletActions.COINS_PER_YUAN;
            WalletActions.addBalance(account, yuan);
            JsonObject record = new JsonObject();
            record.addProperty("username", username);
            record.addProperty("oaid", req.str("oaid"));
            record.addProperty("ad_type", req.str("ad_type"));
            record.addProperty("coins", coins);
            record.addProperty("platform", req.str("platform"));
            record.addProperty("clicked", req.body.has("clicked") && req.body.get("clicked").getAsBoolean());
            record.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            WalletActions.list(s, "ad_records").add(record);
            return StandInServer.ok("收益已到账");
        });

        s.on("uploadAdTime", req -> {
            String oaid = req.str("oaid");
            String adType = req.str("ad_type");
            if (oaid.isEmpty() || adType.isEmpty()) return StandInServer.fail("参数不完整");
            boolean success = req.body.has("success") && req.body.get("success").getAsBoolean();
            JsonObject entry = new JsonObject();
            entry.addProperty("time", System.currentTimeMillis() / 1000);
            entry.addProperty("cooldown", config(s).get(success ? "success_cooldown" : "failed_cooldown").getAsLong());
            deviceTimes(s, oaid).add(adType, entry);
            return StandInServer.ok("已记录");
        });

        s.on("getDeviceAdTimes", req -> {
            long now = System.currentTimeMillis() / 1000;
            JsonObject data = new JsonObject();
            JsonObject times = s.data.getAsJsonObject("ad_times").getAsJsonObject(req.str("oaid"));
            for (Map.Entry<String, JsonElement> e : (times == null ? new JsonObject() : times).entrySet()) {
                JsonObject entry = e.getValue().getAsJsonObject().deepCopy();
                long end = entry.get("time").getAsLong() + entry.get("cooldown").getAsLong();
                entry.addProperty("remaining", Math.max(0, end - now));
                data.add(e.getKey(), entry);
            }
            return withData(StandInServer.ok("获取成功"), data);
        });

        s.on("getRiskConfig", req -> withData(StandInServer.ok("获取成功"), s.data.getAsJsonObject("low_income").deepCopy()));

        s.on("getDeviceAdRecords", req -> {
            String oaid = req.str("oaid");
            String adType = req.str("ad_type");
            JsonArray records = new JsonArray();
            JsonArray all = WalletActions.list(s, "ad_records");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject r = all.get(i).getAsJsonObject();
                if (!WalletActions.text(r, "oaid").equals(oaid) || (!adType.isEmpty() && !WalletActions.text(r, "ad_type").equals(adType))) continue;
                JsonObject out = new JsonObject();
                for (String key : new String[]{"ad_type", "time", "coins", "platform"}) out.add(key, r.get(key));
                records.add(out);
            }
            JsonObject data = new JsonObject();
            data.add("records", records);
            return withData(StandInServer.ok("获取成功"), data);
        });
    }

    private static JsonObject config(StandInServer s) {
        return s.data.getAsJsonObject("ad_config");
    }

    private static JsonObject deviceTimes(StandInServer s, String oaid) {
        JsonObject all = s.data.getAsJsonObject("ad_times");
        if (!all.has(oaid)) all.add(oaid, new JsonObject());
        return all.getAsJsonObject(oaid);
    }

    private static JsonObject withData(JsonObject answer, JsonObject data) {
        answer.add("data", data);
        return answer;
    }
}
