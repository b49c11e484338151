/*
 * Service stand-in, voucher cards and invoices (SaleCashCardApply service). A card application's
 * SaleCheck is "0" pending, "1" passed, "-1" refused; after a pass its FinanceCheck is "0" pending,
 * "-1" refused, "6" voided, "2" cards issued (to sign) and "7" signed. An invoice record's Status is
 * "0" pending, "1" invoiced (to sign), "2" refused, "3" signed. What may still be invoiced is the
 * card total (issued or signed) or the receivable's amount, less the records not refused.
 * Data: CardConfig, CardApplications, InvoiceConfig and InvoiceRecords in data/cards.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.StandIn.*;

class Cards {
    private final StandIn s;

    Cards(StandIn s) {
        this.s = s;
        s.on("SaleCashCardApply", "GetApplications", this::list);
        s.on("SaleCashCardApply", "GetApplyDetail", q -> ok("", s.data.get("CardConfig")));
        s.on("SaleCashCardApply", "AddApplication", q -> save(q, false));
        s.on("SaleCashCardApply", "UpdateApplication", q -> save(q, true));
        s.on("SaleCashCardApply", "GetApplicationDetail", q -> ok("", view(app(q))));
        s.on("SaleCashCardApply", "DeleteApplication", this::delete);
        s.on("SaleCashCardApply", "SigningCashCard", this::signCards);
        s.on("SaleCashCardApply", "InitInvoiceRecords", this::initInvoice);
        s.on("SaleCashCardApply", "AddInvoiceRecords", this::addInvoice);
        s.on("SaleCashCardApply", "GetInvoiceRecords", this::invoices);
        s.on("SaleCashCardApply", "SigningInvoice", this::signInvoice);
    }

    private JsonObject app(JsonObject q) {
        JsonObject a = s.find("CardApplications", "ApplyNo", str(q, "ApplyNo"), "申请不存在！");
        if (!str(a, "SaleId").equals(str(s.user(q), "SaleID"))) {
            throw new Refusal("404", "申请不存在！");
        }
        return a;
    }

    private static double total(JsonObject a) {
        double t = 0;
        for (JsonElement e : a.getAsJsonArray("ApplyDetails")) {
            t += num(str(e.getAsJsonObject(), "CostPrice")) * num(str(e.getAsJsonObject(), "CardNum"));
        }
        return t;
    }

    private static String named(JsonArray options, String keyName, String key, String valueName) {
        for (JsonElement e : options) {
            if (str(e.getAsJsonObject(), keyName).equals(key)) {
                return str(e.getAsJsonObject(), valueName);
            }
        }
        return "";
    }

    /** A card application as the app reads it (GifCards row, Detail), with its lines' names and the amounts. */
    private JsonObject view(JsonObject a) {
        JsonObject r = a.deepCopy(), config = s.data.getAsJsonObject("CardConfig");
        JsonArray summary = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("ApplyDetails")) {
            JsonObject line = e.getAsJsonObject();
            line.addProperty("ApplyNo", str(a, "ApplyNo"));
            line.addProperty("CardUseTypeName", named(config.getAsJsonArray("CardUseType"), "Key", str(line, "CardUseType"), "Value"));
            line.addProperty("TypeValue", named(config.getAsJsonArray("Configs"), "Values", str(line, "Type"), "Names"));
            line.addProperty("ZTotalPrice", money(num(str(line, "CostPrice")) * num(str(line, "CardNum"))));
            summary.add(str(line, "TypeValue") + " " + str(line, "CardSize") + " × " + str(line, "CardNum") + "（" + str(line, "CardUseTypeName") + "）");
        }
        String sale = str(a, "SaleCheck"), finance = str(a, "FinanceCheck");
        boolean issued = "1".equals(sale) && ("2".equals(finance) || "7".equals(finance));
        double total = total(a), payed = num(str(a, "ReturnPayedPrice"));
        r.add("ApplicationDetails", summary);
        r.addProperty("ReturnTotalPrice", money(total));
        r.addProperty("ReturnPayedPrice", money(payed));
        r.addProperty("BackStatus", total > 0 && payed >= total ? "1" : "0");
        r.addProperty("AuditStatus", "0".equals(sale) ? "待审核" : "-1".equals(sale) ? "审核未通过" : "0".equals(finance) ? "待财务审核"
                : "-1".equals(finance) ? "财务审核未通过" : "6".equals(finance) ? "已作废" : "2".equals(finance) ? "待签收" : "已签收");
        r.addProperty("MaxMoneys", money(issued ? maxMoney(s, str(a, "ApplyNo"), "") : 0));
        if (!issued) {
            r.add("CardNumbers", new JsonArray());
        }
        return r;
    }

    /** GetApplications: Type "0" company cards or "2" loose cards, searched in company and number; IsCleared "1" hides the paid-up ones. */
    private JsonObject list(JsonObject q) {
        JsonObject u = s.user(q);
        List<JsonObject> list = new ArrayList<JsonObject>();
        List<JsonObject> apps = s.rows("CardApplications");
        for (int i = apps.size() - 1; i >= 0; i--) {
            JsonObject r = view(apps.get(i));
            if (str(r, "SaleId").equals(str(u, "SaleID")) && str(r, "Type").equals(str(q, "Type"))
                    && has(str(q, "FieldValue"), str(r, "Company"), str(r, "ApplyNo"))
                    && !("1".equals(str(q, "IsCleared")) && "1".equals(str(r, "BackStatus")))) {
                list.add(r);
            }
        }
        return ok("", page(list, q));
    }

    /** AddApplication / UpdateApplication: the lines are checked against CardConfig; only a pending application changes. */
    private JsonObject save(JsonObject q, boolean update) {
        JsonObject u = s.user(q), config = s.data.getAsJsonObject("CardConfig");
        String type = str(q, "Type");
        if (!"0".equals(type) && !"2".equals(type)) {
            throw new Refusal("400", "申请类型有误！");
        }
        if ("0".equals(type)) {
            JsonObject c = s.find("Companies", "Id", str(q, "CompanyId"), "请选择企业！");
            if (!str(c, "SaleId").equals(str(u, "SaleID"))) {
                throw new Refusal("404", "请选择企业！");
            }
        }
        JsonArray in = q.has("ApplyDetails") ? q.getAsJsonArray("ApplyDetails") : new JsonArray(), lines = new JsonArray();
        if (in.size() == 0) {
            throw new Refusal("400", "请添加代金卡！");
        }
        for (JsonElement e : in) {
            JsonObject l = e.getAsJsonObject(), line = new JsonObject();
            JsonArray pounds = null;
            for (JsonElement c : config.getAsJsonArray("Configs")) {
                if (str(c.getAsJsonObject(), "Values").equals(str(l, "Type"))) {
                    pounds = c.getAsJsonObject().getAsJsonArray("Pounds");
                }
            }
            String price = pounds == null ? "" : named(pounds, "Names", str(l, "CardSize"), "Price");
            if (price.isEmpty() || named(config.getAsJsonArray("CardUseType"), "Key", str(l, "CardUseType"), "Value").isEmpty()) {
                throw new Refusal("400", "代金卡信息有误！");
            }
            if (num(str(l, "CardNum")) <= 0) {
                throw new Refusal("400", "请填写数量！");
            }
            line.addProperty("ID", str(l, "ID").isEmpty() ? s.next("L") : str(l, "ID"));
            for (String k : new String[]{"CardUseType", "Type", "CardSize", "CardNum", "Remark"}) {
                line.addProperty(k, str(l, k));
            }
            line.addProperty("CostPrice", price);
            lines.add(line);
        }
        JsonObject a;
        if (update) {
            a = app(q);
            if (!"0".equals(str(a, "SaleCheck"))) {
                throw new Refusal("400", "该申请已审核，不能修改！");
            }
        } else {
            a = new JsonObject();
            a.addProperty("Id", s.next(""));
            a.addProperty("ApplyNo", "CA" + s.next(""));
            a.addProperty("SaleId", str(u, "SaleID"));
            a.addProperty("Type", type);
            a.addProperty("CreateTime", now());
            a.addProperty("SaleCheck", "0");
            a.addProperty("FinanceCheck", "0");
            a.addProperty("ReturnPayedPrice", "0");
            a.addProperty("Reason", "");
            a.add("CardNumbers", new JsonArray());
            s.arr("CardApplications").add(a);
        }
        for (String k : new String[]{"Remarks", "CompanyId", "Company", "Contactor", "ComPhone", "CompanyAddress"}) {
            a.addProperty(k, str(q, k));
        }
        a.add("ApplyDetails", lines);
        return ok(update ? "修改成功" : "提交成功", str(a, "ApplyNo"));
    }

    private JsonObject delete(JsonObject q) {
        JsonObject a = app(q);
        if (!"0".equals(str(a, "SaleCheck"))) {
            throw new Refusal("400", "该申请已审核，不能删除！");
        }
        s.arr("CardApplications").remove(a);
        return ok("删除成功", null);
    }

    private JsonObject signCards(JsonObject q) {
        JsonObject a = app(q);
        if (!"1".equals(str(a, "SaleCheck")) || !"2".equals(str(a, "FinanceCheck"))) {
            throw new Refusal("400", "当前状态不能签收！");
        }
        a.addProperty("FinanceCheck", "7");
        return ok("签收成功", null);
    }

    /** What may still be invoiced on a receivable (recNo) or a card application. */
    static double maxMoney(StandIn s, String applyNo, String recNo) {
        double max;
        if (!recNo.isEmpty()) {
            max = num(str(s.find("Receivables", "ReceivableApplyNo", recNo, "应收账款不存在！"), "AmountRreceivable"));
        } else {
            JsonObject a = s.find("CardApplications", "ApplyNo", applyNo, "申请不存在！");
            max = "1".equals(str(a, "SaleCheck")) && ("2".equals(str(a, "FinanceCheck")) || "7".equals(str(a, "FinanceCheck"))) ? total(a) : 0;
        }
        for (JsonObject r : s.rows("InvoiceRecords")) {
            if (!"2".equals(str(r, "Status")) && (recNo.isEmpty() ? str(r, "ReceivableApplyNo").isEmpty() && applyNo.equals(str(r, "ApplyNo"))
                    : recNo.equals(str(r, "ReceivableApplyNo")))) {
                max -= num(str(r, "Moneys"));
            }
        }
        return max;
    }

    /** The user's record by ID, or null for none. */
    private JsonObject record(JsonObject q) {
        if (str(q, "ID").isEmpty()) {
            return null;
        }
        JsonObject r = s.find("InvoiceRecords", "ID", str(q, "ID"), "发票记录不存在！");
        if (!str(r, "SaleMemberID").equals(str(s.user(q), "SaleID"))) {
            throw new Refusal("404", "发票记录不存在！");
        }
        return r;
    }

    /** InitInvoiceRecords: the billing companies, invoice types and contents, and MaxMoney (with the edited record's amount). */
    private JsonObject initInvoice(JsonObject q) {
        s.user(q);
        double max = maxMoney(s, str(q, "ApplyNo"), str(q, "ReceivableApplyNo"));
        if (!str(q, "SerialNumber").isEmpty()) {
            JsonObject r = s.find("InvoiceRecords", "SerialNumber", str(q, "SerialNumber"), "发票记录不存在！");
            max += "2".equals(str(r, "Status")) ? 0 : num(str(r, "Moneys"));
        }
        JsonObject d = s.data.getAsJsonObject("InvoiceConfig").deepCopy();
        d.addProperty("MaxMoney", money(max));
        return ok("", d);
    }

    /** AddInvoiceRecords: no ID adds a record, else changes a pending or refused one, which then waits again. */
    private JsonObject addInvoice(JsonObject q) {
        JsonObject u = s.user(q), r = record(q), config = s.data.getAsJsonObject("InvoiceConfig");
        if (r != null && !"0".equals(str(r, "Status")) && !"2".equals(str(r, "Status"))) {
            throw new Refusal("400", "发票已开出，不能修改！");
        }
        double money = num(str(q, "Moneys"));
        double max = maxMoney(s, str(q, "ApplyNo"), str(q, "ReceivableApplyNo")) + (r != null && "0".equals(str(r, "Status")) ? num(str(r, "Moneys")) : 0);
        if (money <= 0) {
            throw new Refusal("400", "请填写开票金额！");
        }
        if (money > max + 0.001) {
            throw new Refusal("400", "开票金额不能超过" + money(max) + "元！");
        }
        if (named(config.getAsJsonArray("Companies"), "Key", str(q, "BillingCompany"), "Value").isEmpty()) {
            throw new Refusal("400", "请选择开票公司！");
        }
        if (named(config.getAsJsonArray("InvoiceTypes"), "Key", str(q, "Types"), "Value").isEmpty()) {
            throw new Refusal("400", "请选择发票类型！");
        }
        if (named(config.getAsJsonArray("InvoiceContents"), "Key", str(q, "Content"), "Value").isEmpty()) {
            throw new Refusal("400", "请选择发票内容！");
        }
        if (str(q, "CompanyName").isEmpty()) {
            throw new Refusal("400", "请选择发票抬头！");
        }
        if (r == null) {
            r = new JsonObject();
            r.addProperty("ID", s.next(""));
            r.addProperty("SerialNumber", "FP" + s.next(""));
            r.addProperty("CreateTime", now());
            r.addProperty("SaleMemberID", str(u, "SaleID"));
            r.addProperty("SaleMember", str(u, "Name"));
            r.addProperty("City", str(u, "City"));
            s.arr("InvoiceRecords").add(r);
        }
        for (String k : new String[]{"ReceivableApplyNo", "ApplyNo", "SerialNo", "BillingCompany", "Types", "Content", "Names", "Phone",
                "CAddress", "Remark", "CompanyName", "PeoPleId", "BankDeposit", "AccountNumber", "CompanyPhone", "CompanyAddress"}) {
            r.addProperty(k, str(q, k));
        }
        r.addProperty("Moneys", money(money));
        r.addProperty("Status", "0");
        r.addProperty("Refuse", "");
        r.addProperty("InvoiceNo", "");
        return ok("提交成功", str(r, "SerialNumber"));
    }

    /** GetInvoiceRecords: the user's records, of ReceivableApplyNo or else of ApplyNo when given, searched by FieldValue; newest first. */
    private JsonObject invoices(JsonObject q) {
        JsonObject u = s.user(q), config = s.data.getAsJsonObject("InvoiceConfig");
        String recNo = str(q, "ReceivableApplyNo"), applyNo = str(q, "ApplyNo");
        List<JsonObject> list = new ArrayList<JsonObject>();
        List<JsonObject> records = s.rows("InvoiceRecords");
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject r = records.get(i).deepCopy();
            if (str(r, "SaleMemberID").equals(str(u, "SaleID"))
                    && (!recNo.isEmpty() ? recNo.equals(str(r, "ReceivableApplyNo")) : applyNo.isEmpty() || applyNo.equals(str(r, "ApplyNo")) && str(r, "ReceivableApplyNo").isEmpty())
                    && has(str(q, "FieldValue"), str(r, "CompanyName"), str(r, "SerialNumber"), str(r, "ApplyNo"), str(r, "ReceivableApplyNo"))) {
                String st = str(r, "Status");
                r.addProperty("StatusText", "0".equals(st) ? "待开票" : "1".equals(st) ? "已开票" : "2".equals(st) ? "已驳回" : "已签收");
                r.addProperty("BillingCompanyName", named(config.getAsJsonArray("Companies"), "Key", str(r, "BillingCompany"), "Value"));
                r.addProperty("TypesName", named(config.getAsJsonArray("InvoiceTypes"), "Key", str(r, "Types"), "Value"));
                r.addProperty("ContentName", named(config.getAsJsonArray("InvoiceContents"), "Key", str(r, "Content"), "Value"));
                list.add(r);
            }
        }
        return ok("", page(list, q));
    }

    private JsonObject signInvoice(JsonObject q) {
        JsonObject r = record(q);
        if (r == null || !"1".equals(str(r, "Status"))) {
            throw new Refusal("400", "当前状态不能签收！");
        }
        r.addProperty("Status", "3");
        return ok("签收成功", null);
    }
}
