/*
 * Service stand-in, tasting area (SaleTaste service): tasting orders and the calendar, sign-in,
 * the director's review and order handling. An order's ReviewStatus is 待审核, 审核通过 or 审核未通过;
 * its OrderStatus 未处理, 已处理 (given a station), 已取消 or 已作废. Data: SignRules, TimeSlots,
 * Areas, CakeGroups, Stations and Orders (with their Signs) in data/tasting.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.StandIn.*;

/**
 * Serves the SaleTaste tasting-order calls: the constructor registers fourteen handlers on the
 * StandIn, and each handler resolves the caller through s.user, reads or edits the JSON rows
 * (Orders, Stations, TimeSlots, Areas, CakeGroups, SignRules), and answers with ok or throws a
 * Refusal. An order is created by add as pending, unhandled and unsigned, and only if its pounds
 * (the number in each Size times Num) fit what the user's MonthPounds leaves after their live
 * orders that month. Only the director (IsShow 1) passes or rejects it in review. Only an
 * approved, unhandled order whose date has not passed can then be given a station or voided in
 * deal, by IsShow 1 or 2. On the delivery day an approved live order takes at most two sign-ins,
 * the second after SignRules Minutes. Cancelling needs no sign-in yet and a date that has not
 * passed.
 */
class Tasting {
    static final String PENDING = "待审核", PASSED = "审核通过", REJECTED = "审核未通过";
    static final String OPEN = "未处理", DONE = "已处理", CANCELLED = "已取消", VOID = "已作废";
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");
    private final StandIn s;

    Tasting(StandIn s) {
        this.s = s;
        s.on("SaleTaste", "GetAddTasteDetail", this::tasteDetail);
        s.on("SaleTaste", "GetAddCompanyDetail", this::tasteDetail);
        s.on("SaleTaste", "AddTasteOrderNew", this::add);
        s.on("SaleTaste", "GetCalendar", this::calendar);
        s.on("SaleTaste", "GetTasteByDate", this::byDate);
        s.on("SaleTaste", "GetTasteOrderDetail", this::detail);
        s.on("SaleTaste", "CancelTaste", this::cancel);
        s.on("SaleTaste", "GetSignTimeSpace", this::signTime);
        s.on("SaleTaste", "AddSaleSign", this::sign);
        s.on("SaleTaste", "GetReviewOrderList", q -> list(q, false));
        s.on("SaleTaste", "GetReviewOrderList_New", q -> list(q, true));
        s.on("SaleTaste", "ReviewOrder", this::review);
        s.on("SaleTaste", "GetStations4Order", this::stations);
        s.on("SaleTaste", "DealOrder", this::deal);
    }

    static boolean mine(JsonObject o, JsonObject u) {
        return str(o, "SaleId").equals(str(u, "SaleID"));
    }

    static boolean approved(JsonObject o) {
        return PASSED.equals(str(o, "ReviewStatus"));
    }

    /** Neither cancelled, voided nor rejected. */
    static boolean live(JsonObject o) {
        return !CANCELLED.equals(str(o, "OrderStatus")) && !VOID.equals(str(o, "OrderStatus")) && !REJECTED.equals(str(o, "ReviewStatus"));
    }

    private static LocalDate day(JsonObject o) {
        return date(str(o, "DeliveryDate"));
    }

    private static boolean cancellable(JsonObject o) {
        return live(o) && num(str(o, "SignNum")) == 0 && !day(o).isBefore(LocalDate.now());
    }

    private static boolean signable(JsonObject o) {
        return approved(o) && live(o) && day(o).equals(LocalDate.now()) && num(str(o, "SignNum")) < 2;
    }

    /** Pounds of an order's cakes: the number in each Size times Num. */
    static double weight(JsonObject o) {
        double p = 0;
        for (JsonElement e : o.getAsJsonArray("TasteProductList")) {
            Matcher m = NUMBER.matcher(str(e.getAsJsonObject(), "Size"));
            p += (m.find() ? Double.parseDouble(m.group()) : 0) * num(str(e.getAsJsonObject(), "Num"));
        }
        return p;
    }

    /** The user's MonthPounds less the pounds of the user's live orders in that month. */
    static double remaining(StandIn s, JsonObject u, YearMonth month) {
        double left = num(str(u, "MonthPounds"));
        for (JsonObject o : s.rows("Orders")) {
            if (mine(o, u) && live(o) && YearMonth.from(day(o)).equals(month)) {
                left -= weight(o);
            }
        }
        return left;
    }

    static String plain(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** An order as the app reads it (ShiChi), with what is computed from it. */
    private static JsonObject row(JsonObject o) {
        JsonObject r = o.deepCopy();
        r.remove("Signs");
        int n = 0;
        for (JsonElement e : o.getAsJsonArray("TasteProductList")) {
            n += (int) num(str(e.getAsJsonObject(), "Num"));
        }
        boolean past = day(o).isBefore(LocalDate.now());
        r.addProperty("OrderNum", String.valueOf(n));
        r.addProperty("CanAudit", past ? "0" : "1");
        r.addProperty("canAuditWarnMsg", past ? "活动日期已过，不能处理！" : "");
        r.addProperty("OrderUrl", "{base}/order/" + str(o, "OrderId"));
        return r;
    }

    private JsonObject order(JsonObject q) {
        return s.find("Orders", "OrderId", str(q, "OrderId"), "订单不存在！");
    }

    /** TasteDetail: the time slots, the cake groups and the ring-road areas. */
    private JsonObject tasteDetail(JsonObject q) {
        s.user(q);
        JsonArray times = new JsonArray(), areas = new JsonArray();
        for (JsonElement e : s.arr("TimeSlots")) {
            JsonObject t = new JsonObject();
            t.add("Time", e);
            times.add(t);
        }
        for (JsonElement e : s.arr("Areas")) {
            JsonObject t = new JsonObject();
            t.add("Area", e);
            areas.add(t);
        }
        JsonObject d = new JsonObject();
        d.add("TimeList", times);
        d.add("CakeList", s.arr("CakeGroups"));
        d.add("TslList", areas);
        return ok("", d);
    }

    private JsonObject add(JsonObject q) {
        JsonObject u = s.user(q);
        LocalDate day = date(str(q, "DeliveryDate"));
        if (day == null) {
            throw new Refusal("400", "请选择日期！");
        }
        if (day.isBefore(LocalDate.now())) {
            throw new Refusal("400", "不能预约今天以前的试吃！");
        }
        if (!s.arr("TimeSlots").contains(new JsonPrimitive(str(q, "DeliveryTime")))) {
            throw new Refusal("400", "请选择时间！");
        }
        JsonArray products = q.getAsJsonArray("ProductList");
        if (products == null || products.size() == 0) {
            throw new Refusal("400", "请添加试吃蛋糕！");
        }
        s.find("Companies", "Id", str(q, "CompanyID"), "企业不存在！");
        JsonObject o = new JsonObject();
        o.addProperty("OrderId", s.next("T"));
        o.addProperty("SaleId", str(u, "SaleID"));
        o.addProperty("SaleMember", str(u, "Name"));
        o.addProperty("City", str(u, "City"));
        for (String k : new String[]{"CompanyID", "TasteCompany", "District", "Address", "Consignee", "CellPhone", "DeliveryTime", "Remarks"}) {
            o.addProperty(k, str(q, k));
        }
        o.addProperty("DeliveryDate", day.format(DAY));
        o.addProperty("SignTimeSlot", str(q, "DeliveryTime"));
        o.addProperty("OrderTime", now());
        o.addProperty("ReviewStatus", PENDING);
        o.addProperty("OrderStatus", OPEN);
        o.addProperty("ReviewRemarks", "");
        o.addProperty("DistributionStation", "");
        o.addProperty("SignNum", "0");
        o.add("TasteProductList", products);
        o.add("Signs", new JsonArray());
        if (weight(o) > remaining(s, u, YearMonth.from(day))) {
            throw new Refusal("400", "本月剩余磅数不足！");
        }
        s.arr("Orders").add(o);
        return ok("提交成功，请等待审核", str(o, "OrderId"));
    }

    /** Calendar: every day of the asked month (this month when not given) with the user's orders that day. */
    private JsonObject calendar(JsonObject q) {
        JsonObject u = s.user(q);
        YearMonth m = num(str(q, "Year")) > 0 && num(str(q, "Month")) > 0
                ? YearMonth.of((int) num(str(q, "Year")), (int) num(str(q, "Month"))) : YearMonth.now();
        int[] counts = new int[m.lengthOfMonth() + 1];
        for (JsonObject o : s.rows("Orders")) {
            if (mine(o, u) && !CANCELLED.equals(str(o, "OrderStatus")) && !VOID.equals(str(o, "OrderStatus")) && YearMonth.from(day(o)).equals(m)) {
                counts[day(o).getDayOfMonth()]++;
            }
        }
        JsonArray days = new JsonArray();
        for (int i = 1; i <= m.lengthOfMonth(); i++) {
            JsonObject d = new JsonObject();
            d.addProperty("Day", m.atDay(i).format(DAY));
            d.addProperty("Num", counts[i] == 0 ? "" : String.valueOf(counts[i]));
            days.add(d);
        }
        JsonObject d = new JsonObject();
        d.addProperty("NowDate", LocalDate.now().format(DAY));
        d.add("caList", days);
        return ok("", d);
    }

    /** The user's orders on Date: type "1" the approved tastings, else all applications. No Date: today's tastings still open. */
    private JsonObject byDate(JsonObject q) {
        JsonObject u = s.user(q);
        String asked = str(q, "Date");
        LocalDate day = asked.isEmpty() ? LocalDate.now() : date(asked);
        JsonArray list = new JsonArray();
        for (JsonObject o : s.rows("Orders")) {
            if (mine(o, u) && day(o).equals(day) && (approved(o) || !"1".equals(str(q, "type")))
                    && (!asked.isEmpty() || live(o))) {
                list.add(row(o));
            }
        }
        return ok("", list);
    }

    private JsonObject detail(JsonObject q) {
        JsonObject u = s.user(q), o = order(q);
        JsonObject d = new JsonObject();
        d.addProperty("IsCancel", mine(o, u) && cancellable(o) ? 1 : 0);
        d.addProperty("IsSign", mine(o, u) && signable(o) ? 1 : 0);
        return ok("", d);
    }

    private JsonObject cancel(JsonObject q) {
        JsonObject u = s.user(q), o = order(q);
        if (!mine(o, u) || !cancellable(o)) {
            throw new Refusal("400", "该活动不能取消！");
        }
        if (str(q, "Remarks").trim().isEmpty()) {
            throw new Refusal("400", "请填写取消原因！");
        }
        o.addProperty("OrderStatus", CANCELLED);
        o.addProperty("CancelRemarks", str(q, "Remarks"));
        return ok("取消成功", "活动已取消！");
    }

    /** Minutes since the order's last sign-in; 0 when none. */
    private static int since(JsonObject o) {
        JsonArray signs = o.getAsJsonArray("Signs");
        if (signs.size() == 0) {
            return 0;
        }
        LocalDateTime last = LocalDateTime.parse(str(signs.get(signs.size() - 1).getAsJsonObject(), "Time"), TIME);
        return (int) Math.max(0, Duration.between(last, LocalDateTime.now()).toMinutes());
    }

    /**
     * SignTimeSpace: IsSign 1 when the order may be signed now (approved, today, signed fewer than twice);
     * TimeSpace minutes since the last sign-in; lat/lng the tasting place (0 when not geocoded);
     * TasteSignDistance the largest distance in metres; TasteSignTime the minutes the second sign-in waits.
     */
    private JsonObject signTime(JsonObject q) {
        JsonObject u = s.user(q), o = order(q), rules = s.data.getAsJsonObject("SignRules");
        JsonObject place = s.place(str(o, "City"), str(o, "Address"));
        JsonObject d = new JsonObject();
        d.addProperty("IsSign", mine(o, u) && signable(o) ? 1 : 0);
        d.addProperty("TimeSpace", since(o));
        d.add("lat", place == null ? new JsonPrimitive(0) : place.get("lat"));
        d.add("lng", place == null ? new JsonPrimitive(0) : place.get("lng"));
        d.add("TasteSignDistance", rules.get("Distance"));
        d.add("TasteSignTime", rules.get("Minutes"));
        d.addProperty("SignNum", str(o, "SignNum"));
        d.addProperty("NowTime", now());
        return ok("", d);
    }

    /** A sign-in: checked against the rules, stored with its photos; answered with SignNum and the photos' URLs. */
    private JsonObject sign(JsonObject q) {
        JsonObject u = s.user(q), o = order(q), rules = s.data.getAsJsonObject("SignRules");
        if (!mine(o, u) || !signable(o)) {
            throw new Refusal("400", "该活动现在不能签到！");
        }
        if (num(str(q, "Distance")) > rules.get("Distance").getAsDouble()) {
            throw new Refusal("400", "距离试吃地点超过" + str(rules, "Distance") + "米，不能签到！");
        }
        int n = (int) num(str(o, "SignNum")), wait = rules.get("Minutes").getAsInt(), since = since(o);
        if (n == 1 && since < wait) {
            throw new Refusal("400", "距上次签到不足" + wait + "分钟！");
        }
        JsonArray urls = new JsonArray(), flows = new JsonArray();
        JsonArray imgs = q.has("ImgList") ? q.getAsJsonArray("ImgList") : new JsonArray();
        for (int i = 0; i < imgs.size(); i++) {
            byte[] b = Base64.getMimeDecoder().decode(str(imgs.get(i).getAsJsonObject(), "Flow"));
            String url = s.save("sign-" + str(o, "OrderId") + "-" + (n + 1) + "-" + (i + 1) + ".jpg", b);
            urls.add(url);
            JsonObject f = new JsonObject();
            f.addProperty("Flow", url);
            flows.add(f);
        }
        JsonObject record = new JsonObject();
        record.addProperty("Time", now());
        for (String k : new String[]{"CurrentAddress", "CurrentLat", "CurrentLng", "Distance", "Remarks"}) {
            record.addProperty(k, str(q, k));
        }
        record.add("Images", urls);
        o.getAsJsonArray("Signs").add(record);
        o.addProperty("SignNum", String.valueOf(n + 1));
        JsonObject d = new JsonObject();
        d.addProperty("SignNum", String.valueOf(n + 1));
        d.addProperty("TimeSpace", String.valueOf(n == 0 ? 0 : since));
        d.addProperty("Remarks", str(q, "Remarks"));
        d.add("tsiList", flows);
        return ok("签到成功", d);
    }

    /**
     * The review lists of the orders in the user's city, newest first, searched by Key.
     * Director (IsShow 1): ReviewStatus "1" pending, else reviewed. Handling (IsShow 1 or 2):
     * approved orders, "1" unhandled, else handled or voided.
     */
    private JsonObject list(JsonObject q, boolean handling) {
        JsonObject u = s.user(q);
        int show = (int) num(str(u, "IsShow"));
        if (show != 1 && (!handling || show != 2)) {
            throw new Refusal("403", "没有审核权限！");
        }
        boolean first = "1".equals(str(q, "ReviewStatus"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : s.rows("Orders")) {
            boolean open = handling ? OPEN.equals(str(o, "OrderStatus")) : PENDING.equals(str(o, "ReviewStatus"));
            if (str(o, "City").equals(str(u, "City")) && !CANCELLED.equals(str(o, "OrderStatus"))
                    && (!handling || approved(o)) && open == first
                    && has(str(q, "Key"), str(o, "OrderId"), str(o, "TasteCompany"), str(o, "SaleMember"))) {
                list.add(row(o));
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "OrderTime")).reversed());
        return ok("", page(list, q));
    }

    /** ReviewOrder: ReviewStatus "2" passes a pending order, "3" rejects it with the reason in Remarks. */
    private JsonObject review(JsonObject q) {
        JsonObject u = s.user(q), o = order(q);
        if (num(str(u, "IsShow")) != 1) {
            throw new Refusal("403", "没有审核权限！");
        }
        if (!PENDING.equals(str(o, "ReviewStatus")) || !live(o)) {
            throw new Refusal("400", "该订单已审核！");
        }
        if ("2".equals(str(q, "ReviewStatus"))) {
            o.addProperty("ReviewStatus", PASSED);
            o.addProperty("ReviewRemarks", "");
        } else if ("3".equals(str(q, "ReviewStatus"))) {
            if (str(q, "Remarks").trim().isEmpty()) {
                throw new Refusal("400", "请填写驳回原因！");
            }
            o.addProperty("ReviewStatus", REJECTED);
            o.addProperty("ReviewRemarks", str(q, "Remarks"));
        } else {
            throw new Refusal("400", "审核状态有误！");
        }
        o.addProperty("Reviewer", str(u, "Name"));
        return ok("审核成功", null);
    }

    /** The stations of the order's city, nearest to its address first, as [{Key: id, Value: name}]. */
    private JsonObject stations(JsonObject q) {
        s.user(q);
        JsonObject o = order(q);
        String city = str(q, "City").isEmpty() ? str(o, "City") : str(q, "City");
        final JsonObject at = s.place(city, str(q, "Address").isEmpty() ? str(o, "Address") : str(q, "Address"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject st : s.rows("Stations")) {
            if (city.contains(str(st, "City")) || str(st, "City").contains(city)) {
                list.add(st);
            }
        }
        if (at != null) {
            list.sort(Comparator.comparingDouble((JsonObject st) -> metres(at.get("lat").getAsDouble(), at.get("lng").getAsDouble(),
                    st.get("lat").getAsDouble(), st.get("lng").getAsDouble())));
        }
        JsonArray d = new JsonArray();
        for (JsonObject st : list) {
            JsonObject kv = new JsonObject();
            kv.add("Key", st.get("Key"));
            kv.add("Value", st.get("Value"));
            d.add(kv);
        }
        return ok("", d);
    }

    /** DealOrder: ReviewStatus "2" gives an unhandled order to DistributionStation (its Key or name), "3" voids it with Remarks. */
    private JsonObject deal(JsonObject q) {
        JsonObject u = s.user(q), o = order(q);
        int show = (int) num(str(u, "IsShow"));
        if (show != 1 && show != 2) {
            throw new Refusal("403", "没有处理权限！");
        }
        if (!approved(o) || !OPEN.equals(str(o, "OrderStatus"))) {
            throw new Refusal("400", "该订单已处理！");
        }
        if (day(o).isBefore(LocalDate.now())) {
            throw new Refusal("400", "活动日期已过，不能处理！");
        }
        if ("2".equals(str(q, "ReviewStatus"))) {
            JsonObject station = null;
            for (JsonObject st : s.rows("Stations")) {
                if (!str(q, "DistributionStation").isEmpty() && (str(q, "DistributionStation").equals(str(st, "Key")) || str(q, "DistributionStation").equals(str(st, "Value")))) {
                    station = st;
                }
            }
            if (station == null) {
                throw new Refusal("400", "请选择配送站！");
            }
            o.addProperty("OrderStatus", DONE);
            o.addProperty("DistributionStation", str(station, "Value"));
        } else if ("3".equals(str(q, "ReviewStatus"))) {
            if (str(q, "Remarks").trim().isEmpty()) {
                throw new Refusal("400", "请填写作废原因！");
            }
            o.addProperty("OrderStatus", VOID);
            o.addProperty("ReviewRemarks", str(q, "Remarks"));
        } else {
            throw new Refusal("400", "处理状态有误！");
        }
        o.addProperty("Handler", str(u, "Name"));
        return ok("处理成功", null);
    }
}
