/*
 * Service stand-in, customer area: companies and their contacts (GetCompanies, GetContacts on
 * SaleCashCardApply; CompanyEdit on SaleTaste), invoice titles with their photos (GetInvoiceTitles,
 * AddInvoiceTitle, AddInvoiceTitle4UploadImg) and the edit-audit records every change leaves
 * (GetCompanies with LabelType "2"). Rows have the Address bean's keys. Data: Companies, Titles and
 * Audits in data/customers.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static standin.StandIn.*;

class Customers {
    static final String COMPANY = "Taste_Company", CONTACT = "Taste_Company_Contact", TITLE = "Taste_Company_InvoiceTitle";
    private static final String[] CONTACT_KEYS = {"Contacts", "ContactNumber", "AreaNumber", "Machine", "ExensionNumber"};
    private static final String[] TITLE_KEYS = {"Title", "TaxId", "BankDeposit", "AccountNumber", "Phone", "Address", "ImgList"};
    private final StandIn s;

    Customers(StandIn s) {
        this.s = s;
        s.on("SaleCashCardApply", "GetCompanies", this::companies);
        s.on("SaleCashCardApply", "GetContacts", this::contacts);
        s.on("SaleTaste", "CompanyEdit", this::edit);
        s.on("SaleCashCardApply", "GetInvoiceTitles", this::titles);
        s.on("SaleCashCardApply", "AddInvoiceTitle", this::addTitle);
        s.on("SaleCashCardApply", "AddInvoiceTitle4UploadImg", this::upload);
    }

    private JsonObject company(JsonObject u, String id) {
        JsonObject c = s.find("Companies", "Id", id, "企业不存在！");
        if (!str(c, "SaleId").equals(str(u, "SaleID"))) {
            throw new Refusal("404", "企业不存在！");
        }
        return c;
    }

    /** The company as a row, with this contact's fields (empty without one). */
    private static JsonObject withContact(JsonObject c, JsonObject p) {
        JsonObject r = c.deepCopy();
        for (String k : CONTACT_KEYS) {
            r.addProperty(k, p == null ? "" : str(p, k));
        }
        return r;
    }

    private static JsonObject firstContact(JsonObject c) {
        JsonArray contacts = c.getAsJsonArray("ContactsList");
        return contacts.size() > 0 ? contacts.get(0).getAsJsonObject() : null;
    }

    /** LabelType "1": the user's companies by CompanyName, each with its first contact; else the edit-audit records, newest first. */
    private JsonObject companies(JsonObject q) {
        JsonObject u = s.user(q);
        String kw = str(q, "CompanyName");
        List<JsonObject> list = new ArrayList<JsonObject>();
        if ("2".equals(str(q, "LabelType"))) {
            List<JsonObject> audits = s.rows("Audits");
            for (int i = audits.size() - 1; i >= 0; i--) {
                JsonObject a = audits.get(i).deepCopy();
                if (str(a, "SaleId").equals(str(u, "SaleID")) && has(kw, str(a, "CompanyName"), str(a, "Title"))) {
                    a.addProperty("OperationTypeValue", "1".equals(str(a, "OperationType")) ? "新增" : "修改");
                    a.addProperty("AuditStatusValue", "1".equals(str(a, "AuditStatus")) ? "待审核" : "2".equals(str(a, "AuditStatus")) ? "审核通过" : "审核驳回");
                    list.add(a);
                }
            }
        } else {
            for (JsonObject c : s.rows("Companies")) {
                if (str(c, "SaleId").equals(str(u, "SaleID")) && has(kw, str(c, "CompanyName"))) {
                    list.add(withContact(c, firstContact(c)));
                }
            }
        }
        return ok("", page(list, q));
    }

    private JsonObject contacts(JsonObject q) {
        return ok("", company(s.user(q), str(q, "CompanyId")).getAsJsonArray("ContactsList"));
    }

    /** A record of a change, waiting for review: the row as it now is, what was done and which fields changed. */
    private void audit(JsonObject u, String table, JsonObject row, JsonArray changed, boolean added) {
        JsonObject a = row.deepCopy();
        a.remove("ContactsList");
        a.addProperty("AuditId", s.next("A"));
        a.addProperty("SaleId", str(u, "SaleID"));
        a.addProperty("SourceTable", table);
        a.addProperty("OperationType", added ? "1" : "2");
        a.addProperty("AuditStatus", "1");
        a.addProperty("Remarks", "");
        a.addProperty("CreateTime", now());
        a.add("TableJson", changed);
        s.arr("Audits").add(a);
    }

    /** Sets each key to the request's value, adding the key to changed when the value differs. */
    private static void set(JsonObject row, JsonObject q, String[] keys, JsonArray changed) {
        for (String k : keys) {
            if (!str(row, k).equals(str(q, k))) {
                changed.add(k);
            }
            row.addProperty(k, str(q, k));
        }
    }

    /**
     * CompanyEdit: no CompanyID adds a company (name, area and address required); else changes the
     * company's given fields. ContactsList rows with an Id change that contact, others are added;
     * empty rows are skipped. LandlineNumber "area-machine-extension" is kept in its three parts.
     */
    private JsonObject edit(JsonObject q) {
        JsonObject u = s.user(q);
        String id = str(q, "CompanyID");
        JsonObject c;
        if (id.isEmpty()) {
            if (str(q, "CompanyName").trim().isEmpty() || str(q, "Area").isEmpty() || str(q, "CompanyAddress").trim().isEmpty()) {
                throw new Refusal("400", str(q, "CompanyName").trim().isEmpty() ? "请填写企业名称！" : str(q, "Area").isEmpty() ? "请选择环线区域！" : "请填写地址！");
            }
            for (JsonObject other : s.rows("Companies")) {
                if (str(other, "SaleId").equals(str(u, "SaleID")) && str(other, "CompanyName").equals(str(q, "CompanyName").trim())) {
                    throw new Refusal("400", "该企业已存在！");
                }
            }
            c = new JsonObject();
            c.addProperty("Id", s.next("C"));
            c.addProperty("SaleId", str(u, "SaleID"));
            c.add("ContactsList", new JsonArray());
            set(c, q, new String[]{"CompanyName", "Area", "CompanyAddress"}, new JsonArray());
            s.arr("Companies").add(c);
        } else {
            c = company(u, id);
            JsonArray changed = new JsonArray();
            for (String k : new String[]{"CompanyName", "Area", "CompanyAddress"}) {
                if (!str(q, k).isEmpty() && !str(q, k).equals(str(c, k))) {
                    changed.add(k);
                    c.addProperty(k, str(q, k));
                }
            }
            if (changed.size() > 0) {
                audit(u, COMPANY, withContact(c, firstContact(c)), changed, false);
            }
        }
        JsonArray rows = q.has("ContactsList") ? q.getAsJsonArray("ContactsList") : new JsonArray();
        for (JsonElement e : rows) {
            JsonObject in = e.getAsJsonObject().deepCopy();
            String[] parts = (str(in, "LandlineNumber") + "--").split("-", -1);
            in.addProperty("AreaNumber", "null".equals(parts[0]) ? "" : parts[0]);
            in.addProperty("Machine", "null".equals(parts[1]) ? "" : parts[1]);
            in.addProperty("ExensionNumber", "null".equals(parts[2]) ? "" : parts[2]);
            if ((str(in, "Contacts") + str(in, "ContactNumber") + str(in, "AreaNumber") + str(in, "Machine") + str(in, "ExensionNumber")).trim().isEmpty()) {
                continue;
            }
            JsonObject p = null;
            for (JsonElement old : c.getAsJsonArray("ContactsList")) {
                if (!str(in, "Id").isEmpty() && str(in, "Id").equals(str(old.getAsJsonObject(), "Id"))) {
                    p = old.getAsJsonObject();
                }
            }
            JsonArray changed = new JsonArray();
            boolean added = p == null;
            if (added) {
                p = new JsonObject();
                p.addProperty("Id", s.next("P"));
                p.addProperty("CompanyId", str(c, "Id"));
                c.getAsJsonArray("ContactsList").add(p);
            }
            set(p, in, new String[]{"Contacts", "ContactNumber"}, changed);
            JsonArray land = new JsonArray();
            set(p, in, new String[]{"AreaNumber", "Machine", "ExensionNumber"}, land);
            if (land.size() > 0) {
                changed.add("LandlineNumber");
            }
            if (!id.isEmpty() && (added || changed.size() > 0)) {
                audit(u, CONTACT, withContact(c, p), added ? new JsonArray() : changed, added);
            }
        }
        if (id.isEmpty()) {
            audit(u, COMPANY, withContact(c, firstContact(c)), new JsonArray(), true);
        }
        return ok("保存成功", str(c, "Id"));
    }

    /** The titles of CompanyId's company, else of the card application's or receivable's company, else of all the user's companies. */
    private JsonObject titles(JsonObject q) {
        JsonObject u = s.user(q);
        Set<String> ids = new HashSet<String>();
        String one = str(q, "CompanyId");
        if (one.isEmpty() && !str(q, "ApplyNo").isEmpty()) {
            one = str(s.find("CardApplications", "ApplyNo", str(q, "ApplyNo"), "申请不存在！"), "CompanyId");
        } else if (one.isEmpty() && !str(q, "ReceivableApplyNo").isEmpty()) {
            one = str(s.find("Receivables", "ReceivableApplyNo", str(q, "ReceivableApplyNo"), "应收账款不存在！"), "CompanyId");
        }
        for (JsonObject c : s.rows("Companies")) {
            if (str(c, "SaleId").equals(str(u, "SaleID")) && (one.isEmpty() || one.equals(str(c, "Id")))) {
                ids.add(str(c, "Id"));
            }
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject t : s.rows("Titles")) {
            if (ids.contains(str(t, "CompanyId")) && has(str(q, "Title"), str(t, "Title"))) {
                JsonObject r = t.deepCopy();
                r.addProperty("CompanyName", str(s.find("Companies", "Id", str(t, "CompanyId"), "企业不存在！"), "CompanyName"));
                list.add(r);
            }
        }
        return ok("", page(list, q));
    }

    /** AddInvoiceTitle: no Id adds a title to CompanyId's company, else changes that title. */
    private JsonObject addTitle(JsonObject q) {
        JsonObject u = s.user(q);
        if (str(q, "Title").trim().isEmpty()) {
            throw new Refusal("400", "请填写抬头！");
        }
        JsonObject t;
        JsonArray changed = new JsonArray();
        boolean added = str(q, "Id").isEmpty();
        if (added) {
            t = new JsonObject();
            t.addProperty("Id", s.next("I"));
            t.addProperty("CompanyId", str(company(u, str(q, "CompanyId")), "Id"));
            s.arr("Titles").add(t);
        } else {
            t = s.find("Titles", "Id", str(q, "Id"), "抬头不存在！");
            company(u, str(t, "CompanyId"));
        }
        set(t, q, TITLE_KEYS, changed);
        if (added || changed.size() > 0) {
            JsonObject row = t.deepCopy();
            row.addProperty("CompanyName", str(s.find("Companies", "Id", str(t, "CompanyId"), "企业不存在！"), "CompanyName"));
            audit(u, TITLE, row, added ? new JsonArray() : changed, added);
        }
        return ok("保存成功", str(t, "Id"));
    }

    /** AddInvoiceTitle4UploadImg: keeps the base64 image img_buff and answers its URL as Data. */
    private JsonObject upload(JsonObject q) {
        s.user(q);
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(str(q, "img_buff"));
        } catch (IllegalArgumentException e) {
            throw new Refusal("400", "图片格式错误！");
        }
        if (b.length == 0) {
            throw new Refusal("400", "请选择图片！");
        }
        return ok("上传成功", s.save("upload-" + s.next("") + ".jpg", b));
    }
}
