/*
 * Service stand-in, customer applications (Saas service). TabIndex "0" custom service, "1" purchase,
 * "2" cooperative supplies, "3" invoicing; CheckStatus "0" pending, "1" passed, "-1" refused with a
 * Reason. Each audit method takes its own tab; RefuseInvoicing only refuses (CheckStatus "-1") and
 * PurchasesAudit with no CheckStatus passes. Data: SaasApplications in data/saas.json.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.StandIn.*;

class Saas {
    private final StandIn s;

    Saas(StandIn s) {
        this.s = s;
        s.on("Saas", "GetApplications", this::list);
        s.on("Saas", "GetApplicationsDetail", q -> ok("", view(app(q))));
        s.on("Saas", "CustomServiceAudit", q -> audit(q, "0"));
        s.on("Saas", "PurchasesAudit", q -> audit(q, "1"));
        s.on("Saas", "CooperativeSuppliesAudit", q -> audit(q, "2"));
        s.on("Saas", "RefuseInvoicing", q -> audit(q, "3"));
    }

    private JsonObject app(JsonObject q) {
        JsonObject a = s.find("SaasApplications", "SerialNo", str(q, "SerialNo"), "申请不存在！");
        if (!str(a, "SaleId").equals(str(s.user(q), "SaleID"))) {
            throw new Refusal("404", "申请不存在！");
        }
        return a;
    }

    /** An application as the app reads it (Saas row, ApplicationsDetail). */
    private static JsonObject view(JsonObject a) {
        JsonObject v = a.deepCopy();
        String st = str(a, "CheckStatus");
        boolean invoice = "3".equals(str(a, "TabIndex"));
        String text = "0".equals(st) ? (invoice ? "待开票" : "待审核") : "1".equals(st) ? (invoice ? "已开票" : "审核通过") : (invoice ? "已拒绝" : "审核未通过");
        v.addProperty("StatusText", text);
        v.addProperty("AuditStatus", text);
        v.addProperty("Company", str(a, "CompanyName"));
        if (a.has("ContentJson")) {
            v.add("ApplyDetails", a.get("ContentJson"));
        }
        return v;
    }

    /** GetApplications: one tab, searched in company and number; IsShow "1" hides the audited ones; newest first. */
    private JsonObject list(JsonObject q) {
        JsonObject u = s.user(q);
        List<JsonObject> list = new ArrayList<JsonObject>();
        List<JsonObject> apps = s.rows("SaasApplications");
        for (int i = apps.size() - 1; i >= 0; i--) {
            JsonObject a = apps.get(i);
            if (str(a, "SaleId").equals(str(u, "SaleID")) && str(a, "TabIndex").equals(str(q, "TabIndex"))
                    && has(str(q, "KeyWord"), str(a, "CompanyName"), str(a, "SerialNo"))
                    && !("1".equals(str(q, "IsShow")) && !"0".equals(str(a, "CheckStatus")))) {
                list.add(view(a));
            }
        }
        return ok("", page(list, q));
    }

    private JsonObject audit(JsonObject q, String tab) {
        JsonObject a = app(q);
        if (!tab.equals(str(a, "TabIndex"))) {
            throw new Refusal("400", "申请类型不符！");
        }
        if (!"0".equals(str(a, "CheckStatus"))) {
            throw new Refusal("400", "该申请已审核！");
        }
        String st = str(q, "CheckStatus").isEmpty() ? "1" : str(q, "CheckStatus");
        if (!"-1".equals(st) && ("3".equals(tab) || !"1".equals(st))) {
            throw new Refusal("400", "审核状态有误！");
        }
        if ("-1".equals(st) && str(q, "Remarks").trim().isEmpty()) {
            throw new Refusal("400", "请填写拒绝原因！");
        }
        a.addProperty("CheckStatus", st);
        a.addProperty("Reason", "-1".equals(st) ? str(q, "Remarks") : "");
        a.addProperty("AuditTime", now());
        return ok("审核成功", null);
    }
}
