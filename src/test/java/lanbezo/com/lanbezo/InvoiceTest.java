package lanbezo.com.lanbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import lanbezo.com.lanbezo.accounts.AccountDetailsActivity;
import lanbezo.com.lanbezo.accounts.AccountsListActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All list screens here keep their rows in a ListView with the id recyclerview. The helpers rely
 * on that id.
 */
public class InvoiceTest extends AppTest {

    /** The texts of one view in every row of the screen's list. */
    static List<String> rows(Activity a, int id) {
        // Every adapter position, headers included, gets a newly inflated row from getView. Rows
        // without the view, such as headers, are skipped, so the result holds only data rows in
        // adapter order.
        ListView list = (ListView) a.findViewById(R.id.recyclerview);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView t = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
            if (t != null) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    /**
     * The waited-on condition is an exact, ordered match, so an extra, missing or reordered row
     * keeps it false.
     */
    static void shows(Activity a, int id, String... texts) {
        until(() -> rows(a, id).equals(Arrays.asList(texts)));
    }

    /** Taps the row whose view shows this text. */
    static void tap(Activity a, int id, String text) {
        // Waits for the text to appear first, then clicks the first row whose view matches it
        // exactly. If no row matches, nothing is clicked.
        until(() -> rows(a, id).contains(text));
        ListView list = (ListView) a.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = (TextView) row.findViewById(id);
            if (t != null && t.getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
    }

    /** Opens a picker of the invoicing screen and picks the entry at this position. */
    static void pick(InvoicingActivity inv, int id, String popup, int position) {
        // Clicking the field must create or show the popup before the private field with the given
        // name is read. Choosing by position bypasses the popup's on-screen list.
        inv.findViewById(id).performClick();
        ReflectionHelpers.<ListPopupWindow>getField(inv, popup).performItemClick(position);
    }

    /**
     * Title rows show their name after a "抬头：" prefix, so the name is matched with that prefix
     * added. The form is returned only after it shows its maximum amount, which is loaded after it
     * opens.
     */
    static InvoicingActivity invoicing(Activity lookup, String title) {
        tap(lookup, R.id.tv_gongsi, "抬头：" + title);
        InvoicingActivity inv = next(lookup, InvoicingActivity.class);
        until(() -> text(inv, R.id.tv_jine).startsWith("最多可开"));
        return inv;
    }

    /**
     * Fills the amount and the recipient's name, phone and address, which are the fields the form
     * checks after company and content.
     */
    static void recipient(InvoicingActivity inv, String money) {
        type(inv, R.id.enterprise_jine, money);
        type(inv, R.id.enterprise_name, "张丽");
        type(inv, R.id.enterprise_telephone, "13900000011");
        type(inv, R.id.enterprise_address, "北京市东城区东直门南大街1号");
    }

    /**
     * Logs in afresh on every call, so each screen opened this way starts from its own home
     * screen.
     */
    static <T extends Activity> T fromTile(String name, Class<T> type) {
        MainActivity main = login("13800000001", "123456");
        tile(main, name);
        return next(main, type);
    }

    /**
     * All six records show newest first, and a company-name search leaves only FP0006.
     */
    @Test
    public void invoiceRecordsListAllAndSearch() {
        InvoiceListActivity list = fromTile("发票申请", InvoiceListActivity.class);
        shows(list, R.id.tv_bianhao, "FP0006", "FP0005", "FP0004", "FP0003", "FP0002", "FP0001");
        type(list, R.id.et_grabble, "绿源");
        list.findViewById(R.id.bt_grabble).performClick();
        shows(list, R.id.tv_bianhao, "FP0006");
    }

    /**
     * From FP0005's details, the receivable button opens receivable RA0002. Signing through the
     * dialog finishes the details, and after a refresh the second row, FP0005, shows as signed.
     */
    @Test
    public void invoiceDetailsOpenTheReceivableAndSign() {
        InvoiceListActivity list = fromTile("发票申请", InvoiceListActivity.class);
        tap(list, R.id.tv_bianhao, "FP0005");
        InvoiceParticularsActivity details = next(list, InvoiceParticularsActivity.class);
        assertEquals("应收账款详情", text(details, R.id.bt_xiangqing));
        details.findViewById(R.id.bt_xiangqing).performClick();
        AccountDetailsActivity receivable = next(details, AccountDetailsActivity.class);
        until(() -> text(receivable, R.id.tv_bianhao).endsWith("RA0002"));

        details.findViewById(R.id.bt_qianshou).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photograph).performClick();
        toast("签收成功");
        assertTrue(details.isFinishing());
        // The list's refresh handler is called directly rather than through a gesture, so the list
        // reloads the changed status.
        list.onRefresh();
        until(() -> rows(list, R.id.tv_zhuangtai).get(1).equals("已签收"));
    }

    /**
     * Card application CA0005 offers an invoice button once its details load. Invoicing goes
     * through the title list, and the new request then appears in the card's own invoice list.
     */
    @Test
    public void requestAnInvoiceForACardApplication() {
        GiftCardsActivity cards = fromTile("代金卡申请", GiftCardsActivity.class);
        tap(cards, R.id.tv_bianhao, "CA0005");
        GifParticularsActivity card = next(cards, GifParticularsActivity.class);
        until(() -> card.findViewById(R.id.bt_kaipiao).getVisibility() == View.VISIBLE);
        card.findViewById(R.id.bt_kaipiao).performClick();
        LookupActivity lookup = next(card, LookupActivity.class);
        InvoicingActivity inv = invoicing(lookup, "北京华远贸易有限公司");
        // The maximum amount comes from the application, not from the title that was picked.
        assertEquals("最多可开：¥1980.00", text(inv, R.id.tv_jine));

        pick(inv, R.id.tv_gongsi, "mgongsi", 0);
        pick(inv, R.id.tv_neirong, "mneirong", 1);
        recipient(inv, "1500");
        inv.findViewById(R.id.toolbar_menu_title).performClick();
        toast("提交成功");
        assertTrue(inv.isFinishing());

        card.findViewById(R.id.bt_xiangqing).performClick();
        InvoiceListActivity list = next(card, InvoiceListActivity.class);
        // The new 1500.00 request heads the card's list, above its two earlier ones. The search
        // box is hidden when the list is opened for a single application.
        shows(list, R.id.tv_jine, "1500.00", "500.00", "1000.00");
        assertEquals(View.GONE, list.findViewById(R.id.et_grabble).getVisibility());
    }

    /**
     * A refused request opens prefilled with its company, content, invoice type, amount and title.
     * Changing the amount and submitting closes both the form and the details screen.
     */
    @Test
    public void editARefusedInvoiceRecord() {
        InvoiceListActivity list = fromTile("发票申请", InvoiceListActivity.class);
        tap(list, R.id.tv_bianhao, "FP0004");
        InvoiceParticularsActivity details = next(list, InvoiceParticularsActivity.class);
        details.findViewById(R.id.bt_bianji).performClick();
        InvoicingActivity inv = next(details, InvoicingActivity.class);
        until(() -> text(inv, R.id.tv_gongsi).equals("北京甜园食品有限公司"));
        assertEquals("预付卡销售", text(inv, R.id.tv_neirong));
        RadioGroup types = (RadioGroup) inv.findViewById(R.id.radioGroup);
        assertEquals("增值税专用发票", ((RadioButton) inv.findViewById(types.getCheckedRadioButtonId())).getText().toString());
        assertEquals("500.00", text(inv, R.id.enterprise_jine));
        assertEquals("抬头：北京华远贸易有限公司", text(inv, R.id.tv_taitou));

        type(inv, R.id.enterprise_jine, "800");
        inv.findViewById(R.id.toolbar_menu_title).performClick();
        toast("提交成功");
        assertTrue(inv.isFinishing() && details.isFinishing());
        list.onRefresh();
        // With the order FP0006, FP0005, FP0004, index 2 is FP0004, so this checks that the edited
        // record has its new amount and is back to waiting for invoicing.
        until(() -> rows(list, R.id.tv_jine).get(2).equals("800.00"));
        assertEquals("待开票", rows(list, R.id.tv_zhuangtai).get(2));
    }

    /**
     * The two tabs split the receivables three and two. The overdue filter, chosen from a popup
     * read through its private field, keeps two of the first tab's three.
     */
    @Test
    public void receivablesByTabOverdueAndSearchAfterPaging() {
        AccountsListActivity list = fromTile("应收账款", AccountsListActivity.class);
        shows(list, R.id.tv_bianhao, "RA0002", "RA0004", "RA0001");
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        shows(list, R.id.tv_bianhao, "RA0005", "RA0003");
        tabs.getTabAt(0).select();
        shows(list, R.id.tv_bianhao, "RA0002", "RA0004", "RA0001");

        list.findViewById(R.id.tv_quanbu).performClick();
        PopupWindow popup = ReflectionHelpers.getField(list, "popupWindow");
        ((RadioGroup) popup.getContentView().findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        assertEquals("逾期", text(list, R.id.tv_quanbu));
        shows(list, R.id.tv_bianhao, "RA0002", "RA0004");

        // scrolled to its end, the list loads its next page, which is empty; a search starts again at page 1
        ListView rows = (ListView) list.findViewById(R.id.recyclerview);
        // Scrolls 200 px per poll until the list's private loadMoreEnable flag turns false. That
        // happens after the list reaches its end and the next page comes back empty.
        until(() -> {
            rows.scrollListBy(200);
            return !ReflectionHelpers.<Boolean>getField(rows, "loadMoreEnable");
        });
        type(list, R.id.et_grabble, "星光");
        list.findViewById(R.id.bt_grabble).performClick();
        // RA0004 is the receivable that matches the search. A search that kept the empty later
        // page would show no rows.
        shows(list, R.id.tv_bianhao, "RA0004");
    }

    /**
     * Adds 21 copies each of an invoice record, a title and a receivable, numbered FQ100 to FQ120,
     * 测试抬头0 to 测试抬头20 and RB100 to RB120. Each search word matches all 21, one more than a full
     * first page.
     */
    @Test
    public void searchesKeepTheirWordOnTheNextPage() {
        JsonObject data = standIn.data();
        for (int i = 0; i < 21; i++) {
            JsonObject r = data.getAsJsonArray("InvoiceRecords").get(5).getAsJsonObject().deepCopy();
            r.addProperty("SerialNumber", "FQ" + (100 + i));
            data.getAsJsonArray("InvoiceRecords").add(r);
            JsonObject t = data.getAsJsonArray("Titles").get(0).getAsJsonObject().deepCopy();
            t.addProperty("Title", "测试抬头" + i);
            data.getAsJsonArray("Titles").add(t);
            JsonObject a = data.getAsJsonArray("Receivables").get(0).getAsJsonObject().deepCopy();
            a.addProperty("ReceivableApplyNo", "RB" + (100 + i));
            data.getAsJsonArray("Receivables").add(a);
        }
        assertEquals(21, searchThenNextPage(fromTile("发票申请", InvoiceListActivity.class), "FQ1"));
        AccountsListActivity accounts = fromTile("应收账款", AccountsListActivity.class);
        assertEquals(21, searchThenNextPage(accounts, "RB1"));
        // The title list is built straight from an intent carrying the extras that the receivable
        // screens pass it, instead of being reached by tapping.
        Intent titles = new Intent(accounts, LookupActivity.class).putExtra("SkopNo", 1).putExtra("ReceivableApplyNo", "RA0001");
        assertEquals(21, searchThenNextPage(Robolectric.buildActivity(LookupActivity.class, titles).setup().get(), "测试抬头"));
    }

    @Test
    public void receivableWithoutContactOrDetails() {
        // Strips the contact, mobile, landline and address fields from the first receivable,
        // RA0001, so its row has nothing to show for them.
        JsonObject ra1 = standIn.data().getAsJsonArray("Receivables").get(0).getAsJsonObject();
        for (String k : new String[]{"CompanyContact", "CompanyNumber", "CompanyLandline", "CompanyAddress"}) {
            ra1.remove(k);
        }
        AccountsListActivity accounts = fromTile("应收账款", AccountsListActivity.class);
        shows(accounts, R.id.tv_bianhao, "RA0002", "RA0004", "RA0001");
        // RA0001's row, bound in the view that showed RA0002, keeps none of its texts.
        ListView rows = (ListView) accounts.findViewById(R.id.recyclerview);
        int h = rows.getHeaderViewsCount();
        // The view bound for row h is passed as the convertView for row h + 2, so the adapter has
        // to overwrite, not keep, the texts left by RA0002.
        View row = rows.getAdapter().getView(h + 2, rows.getAdapter().getView(h, null, rows), rows);
        assertEquals("RA0001", text(row, R.id.tv_bianhao));
        // Concatenating the three texts makes a single check require all of them to be empty.
        assertEquals("", text(row, R.id.tv_lianxiren) + text(row, R.id.tv_dianhua) + text(row, R.id.tv_dizhi));

        // Details that could not load still open their invoice list.
        AccountDetailsActivity details = Robolectric.buildActivity(AccountDetailsActivity.class,
                new Intent().putExtra("ApplyNo", "RA0009")).setup().get();
        // The unknown receivable number produces a toast rather than a closed screen.
        toast("应收账款不存在！");
        details.findViewById(R.id.bt_xiangqing).performClick();
        // The invoice list is given the number it was opened with, even though the receivable
        // never loaded.
        assertEquals("RA0009", next(details, InvoiceListActivity.class).getIntent().getStringExtra("ReceivableApplyNo"));
    }

    /**
     * RA0004 has two titles. Invoicing starts with the first and then switches to the second
     * through a second title list launched for a result, which the test builds and answers itself.
     */
    @Test
    public void invoiceAReceivableWithAnotherTitle() {
        AccountsListActivity accounts = fromTile("应收账款", AccountsListActivity.class);
        tap(accounts, R.id.tv_bianhao, "RA0004");
        AccountDetailsActivity details = next(accounts, AccountDetailsActivity.class);
        until(() -> details.findViewById(R.id.bt_kaipiao).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.bt_kaipiao).performClick();
        LookupActivity lookup = next(details, LookupActivity.class);
        shows(lookup, R.id.tv_gongsi, "抬头：北京星光科技有限公司", "抬头：北京星光科技有限公司工会委员会");
        InvoicingActivity inv = invoicing(lookup, "北京星光科技有限公司");
        assertEquals("最多可开：¥3000.00", text(inv, R.id.tv_jine));

        inv.findViewById(R.id.li_taitou).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(inv).getNextStartedActivityForResult();
        LookupActivity again = Robolectric.buildActivity(LookupActivity.class, asked.intent).setup().get();
        tap(again, R.id.tv_gongsi, "抬头：北京星光科技有限公司工会委员会");
        // The result code and intent set by the second title list are passed back unchanged, as
        // the system would deliver them.
        shadowOf(inv).receiveResult(asked.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("抬头：北京星光科技有限公司工会委员会", text(inv, R.id.tv_taitou));

        pick(inv, R.id.tv_gongsi, "mgongsi", 0);
        pick(inv, R.id.tv_neirong, "mneirong", 0);
        // An amount equal to the 3000.00 maximum is accepted.
        recipient(inv, "3000");
        inv.findViewById(R.id.toolbar_menu_title).performClick();
        toast("提交成功");

        details.findViewById(R.id.bt_xiangqing).performClick();
        InvoiceListActivity list = next(details, InvoiceListActivity.class);
        // Only one request is listed, and it carries the title that was switched to, not the one
        // picked at first.
        shows(list, R.id.tv_gongs, "抬头：北京星光科技有限公司工会委员会");
    }

    /**
     * Submitting checks the form in a fixed order: company, content, amount, then the amount's
     * limit, then the recipient. Each refusal names the first problem found.
     */
    @Test
    public void invoicingRefusesAnIncompleteFormOrTooMuch() {
        AccountsListActivity accounts = fromTile("应收账款", AccountsListActivity.class);
        tap(accounts, R.id.tv_bianhao, "RA0002");
        AccountDetailsActivity details = next(accounts, AccountDetailsActivity.class);
        until(() -> details.findViewById(R.id.bt_kaipiao).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.bt_kaipiao).performClick();
        InvoicingActivity inv = invoicing(next(details, LookupActivity.class), "北京华远贸易有限公司");
        View submit = inv.findViewById(R.id.toolbar_menu_title);

        submit.performClick();
        toast("请选择开票公司！");
        inv.findViewById(R.id.tv_neirong).performClick();
        // The content picker refuses to open before a company is chosen, because the content
        // choices depend on the company.
        toast("请先选择开票公司！");
        pick(inv, R.id.tv_gongsi, "mgongsi", 1);
        submit.performClick();
        toast("请选择发票内容！");
        inv.findViewById(R.id.tv_neirong).performClick();
        ListPopupWindow contents = ReflectionHelpers.getField(inv, "mneirong");
        // The company at position 1 offers a single kind of content.
        assertEquals(1, contents.getListView().getAdapter().getCount());
        contents.performItemClick(0);
        assertEquals("餐饮服务", text(inv, R.id.tv_neirong));
        submit.performClick();
        toast("请填写开票金额！");
        recipient(inv, "5000.01");
        submit.performClick();
        // 5000.01 exceeds the 5000.00 maximum by one cent and is refused, while 5000 on the next
        // submit gets past the amount checks.
        toast("开票金额不能超过5000.00元！");
        type(inv, R.id.enterprise_jine, "5000");
        type(inv, R.id.enterprise_name, "");
        submit.performClick();
        toast("请填写收件人！");
    }
}
