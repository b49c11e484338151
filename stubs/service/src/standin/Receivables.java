/*
 * Service stand-in, receivables (Receivable service): GetList and GetInfo. A receivable is paid when
 * what was recovered covers its amount, and overdue when unpaid after RepaymentDate. Data:
 * Receivables in data/receivables.json.
 */
package standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.StandIn.*;

class Receivables {
    private final StandIn s;

    Receivables(StandIn s) {
        this.s = s;
        s.on("Receivable", "GetList", this::list);
        s.on("Receivable", "GetInfo", this::info);
    }

    /** A receivable as the app reads it, with what is still owed, its state and what may still be invoiced. */
    private JsonObject view(JsonObject r) {
        JsonObject v = r.deepCopy();
        double amount = num(str(r, "AmountRreceivable")), back = num(str(r, "RecoveryAmount"));
        v.addProperty("AmountRreceivable", money(amount));
        v.addProperty("RecoveryAmount", money(back));
        v.addProperty("NeedAmount", money(amount - back));
        v.addProperty("IsOverdue", amount > back && date(str(r, "RepaymentDate")).isBefore(LocalDate.now()) ? "1" : "0");
        v.addProperty("StatusText", amount <= back ? "已回款" : back > 0 ? "部分回款" : "未回款");
        v.addProperty("MaxMoneys", money(Cards.maxMoney(s, "", str(r, "ReceivableApplyNo"))));
        return v;
    }

    /** GetList: Status "1" unpaid or "2" paid, IsOverdue "1"/"0" or "" for both, Keyword in company or number; by repayment date. */
    private JsonObject list(JsonObject q) {
        JsonObject u = s.user(q);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : s.rows("Receivables")) {
            JsonObject v = view(r);
            boolean paid = "已回款".equals(str(v, "StatusText"));
            if (str(r, "SaleId").equals(str(u, "SaleID")) && paid == "2".equals(str(q, "Status"))
                    && (str(q, "IsOverdue").isEmpty() || str(q, "IsOverdue").equals(str(v, "IsOverdue")))
                    && has(str(q, "Keyword"), str(r, "CompanyName"), str(r, "ReceivableApplyNo"))) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparing((JsonObject v) -> str(v, "RepaymentDate")));
        return ok("", page(list, q));
    }

    private JsonObject info(JsonObject q) {
        JsonObject r = s.find("Receivables", "ReceivableApplyNo", str(q, "ReceivableApplyNo"), "应收账款不存在！");
        if (!str(r, "SaleId").equals(str(s.user(q), "SaleID"))) {
            throw new Refusal("404", "应收账款不存在！");
        }
        return ok("", view(r));
    }
}
