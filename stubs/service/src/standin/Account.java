/*
 * Service stand-in, account area (SaleTaste service): Login, with the forced update for an old app,
 * and UpdatePassword. Data: Settings and Users in data/account.json.
 */
package standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;

import static standin.StandIn.*;

class Account {
    private final StandIn s;

    Account(StandIn s) {
        this.s = s;
        s.on("SaleTaste", "Login", this::login);
        s.on("SaleTaste", "UpdatePassword", this::updatePassword);
    }

    /** An app older than Settings.Version gets the APK's URL; else the phone (SaleName) and password are checked. */
    private JsonObject login(JsonObject q) {
        JsonObject set = s.data.getAsJsonObject("Settings");
        if (older(str(q, "versionnum"), str(set, "Version"))) {
            return reply("300", "请更新最新版本！", str(set, "ApkUrl"));
        }
        JsonObject u = s.find("Users", "Phone", str(q, "SaleName"), "该手机号未注册！");
        if (!str(u, "Password").equals(str(q, "SalePwd"))) {
            throw new Refusal("401", "密码错误，请重新输入！");
        }
        JsonObject r = new JsonObject();
        for (String k : new String[]{"Name", "City", "SaleID", "SourceName", "Roles", "IsShow", "SaleUrl", "CumulativePounds", "FollowUrl", "IsFollow"}) {
            r.add(k, u.get(k));
        }
        LocalDate today = LocalDate.now();
        int todays = 0, due = 0, signed = 0;
        for (JsonObject o : s.rows("Orders")) {
            LocalDate d = date(str(o, "DeliveryDate"));
            if (Tasting.mine(o, u) && Tasting.approved(o) && Tasting.live(o) && !d.isAfter(today)) {
                due++;
                signed += num(str(o, "SignNum")) > 0 ? 1 : 0;
                todays += d.equals(today) ? 1 : 0;
            }
        }
        r.addProperty("NowDayTasteNum", String.valueOf(todays));
        r.addProperty("RemainingPound", Tasting.plain(Tasting.remaining(s, u, YearMonth.now())));
        r.addProperty("SignRadio", (due == 0 ? 0 : Math.round(100.0 * signed / due)) + "%");
        return ok("登录成功", r);
    }

    private static boolean older(String version, String current) {
        String[] a = version.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            double x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private JsonObject updatePassword(JsonObject q) {
        JsonObject u = s.user(q);
        if (!str(u, "Password").equals(str(q, "OPassword"))) {
            throw new Refusal("401", "原密码错误！");
        }
        if (str(q, "NPassword").isEmpty()) {
            throw new Refusal("400", "请输入新密码");
        }
        if (!str(q, "NPassword").equals(str(q, "CPassword"))) {
            throw new Refusal("400", "两次输入的新密码不一致！");
        }
        u.addProperty("Password", str(q, "NPassword"));
        return ok("修改成功", null);
    }
}
