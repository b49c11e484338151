/*
 * Tests the customer-application tile through KuShenQingActivity, whose four tabs each list their
 * own applications and open their own detail screen. Lists and screens are compared as flattened
 * text: texts joins the visible TextViews of a view with "|", and rows ends each row with ";".
 * shows and sees poll these strings until they match, then repeat the comparison with assertEquals
 * so a failure prints what was shown. Audits that need a form go through examine, which checks the
 * launch extras and builds ExamineActivity from the captured intent. They then go through audited,
 * which hands the form's result code 2 back to the detail screen. idle counts a closed or absent
 * dialog as no request in flight, and most waits combine it with their condition.
 */
package lanbezo.com.lanbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanbezo.UtilTool;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Customer applications (tile 客户申请): the list, and the details of each tab with their audits. */
public class SaasTest extends AppTest {

    @Test
    public void listShowsTabsSearchesHidesAuditedAndPages() {
        KuShenQingActivity ku = open();
        // The first tab is selected on opening, and rows come newest first.
        shows(ku, R.id.recyclerview, "申请号：|SA0003|审核未通过|北京绿源餐饮管理有限公司|定制产品：|企业定制蛋糕|数量：|20;"
                + "申请号：|SA0002|审核通过|北京华远贸易有限公司|定制产品：|企业定制蛋糕|数量：|20;"
                + "申请号：|SA0001|待审核|北京星光科技有限公司|定制产品：|企业定制蛋糕|数量：|20;");
        tab(ku, 3);
        shows(ku, R.id.recyclerview, "申请号：|SA0012|已拒绝|北京绿源餐饮管理有限公司|开票金额：|¥1500.00;"
                + "申请号：|SA0011|已开票|北京华远贸易有限公司|开票金额：|¥1500.00;申请号：|SA0010|待开票|北京星光科技有限公司|开票金额：|¥1500.00;");
        ((EditText) ku.findViewById(R.id.et_grabble)).setText("绿源");
        ku.findViewById(R.id.bt_grabble).performClick();
        // A search for 绿源 narrows the invoicing tab to one row and empties the search field
        // afterwards.
        shows(ku, R.id.recyclerview, "申请号：|SA0012|已拒绝|北京绿源餐饮管理有限公司|开票金额：|¥1500.00;");
        assertEquals("", ((EditText) ku.findViewById(R.id.et_grabble)).getText().toString());
        // im_yanjing hides audited rows, leaving only the pending SA0010 on this tab.
        ku.findViewById(R.id.im_yanjing).performClick();
        shows(ku, R.id.recyclerview, "申请号：|SA0010|待开票|北京星光科技有限公司|开票金额：|¥1500.00;");

        // 21 more pending supplies fill two pages; scrolling to the end loads the second.
        JsonArray apps = standIn.data().getAsJsonArray("SaasApplications");
        for (int i = 0; i < 21; i++) {
            // Copies the application at index 6 into serials SB100 to SB120, giving 22 pending
            // rows on the supplies tab.
            JsonObject a = apps.get(6).getAsJsonObject().deepCopy();
            a.addProperty("SerialNo", "SB" + (100 + i));
            apps.add(a);
        }
        tab(ku, 2);
        // rows always ends in ";", and split drops the trailing empty part, so for 20 rows the
        // length is 20; an empty list gives length 1, not 0.
        until(() -> idle() && rows(ku, R.id.recyclerview).split(";").length == 20);
        ((ListView) ku.findViewById(R.id.recyclerview)).setSelection(20);
        // The count is 22: the 21 copies plus SA0007.
        until(() -> idle() && rows(ku, R.id.recyclerview).split(";").length == 22);
        // Serials run from newest to oldest, SB120 down to SB100, followed by SA0007.
        assertTrue(rows(ku, R.id.recyclerview).startsWith("申请号：|SB120|待审核|北京星光科技有限公司;申请号：|SB119|"));
        assertTrue(rows(ku, R.id.recyclerview).endsWith(";申请号：|SB100|待审核|北京星光科技有限公司;申请号：|SA0007|待审核|北京星光科技有限公司;"));
        // The next page of a search keeps its word.
        assertEquals(21, searchThenNextPage(ku, "SB1"));
    }

    @Test
    public void purchaseDetailsPassOnOneTapAndRefusedShowsReason() {
        KuShenQingActivity ku = open();
        tab(ku, 1);
        PurchaseparticularsActivity p = row(ku, "SA0004", PurchaseparticularsActivity.class);
        sees(p, "申请单号：SA0004", "状        态：待审核", "北京星光科技有限公司", "联系人：张丽");
        // no_maplist shows one row per purchase item with its type, brand, size and count.
        assertEquals("采购类型1：员工福利|品牌：蛋糕卡|尺寸：2磅|数量：30;采购类型2：客户礼品|品牌：面包卡|尺寸：200元|数量：10;",
                rows(p, R.id.no_maplist));
        // On the purchase tab a single tap on bt_bianji passes the application, without
        // ExamineActivity, and then hides the button.
        p.findViewById(R.id.bt_bianji).performClick();
        toast("审核成功");
        sees(p, "状        态：审核通过");
        assertFalse(p.findViewById(R.id.bt_bianji).isShown());
        // onResume is called by hand so the list reloads and shows SA0004 as passed.
        ku.onResume();
        shows(ku, R.id.recyclerview, "申请号：|SA0006|审核未通过|北京绿源餐饮管理有限公司;申请号：|SA0005|审核通过|北京华远贸易有限公司;"
                + "申请号：|SA0004|审核通过|北京星光科技有限公司;");

        PurchaseparticularsActivity refused = row(ku, "SA0006", PurchaseparticularsActivity.class);
        sees(refused, "状        态：审核未通过", "原        因：采购数量超出额度");
        assertFalse(refused.findViewById(R.id.bt_bianji).isShown());
    }

    @Test
    public void customServiceAndSuppliesAreAuditedThroughExamine() {
        KuShenQingActivity ku = open();
        KuHuparticularsActivity d = row(ku, "SA0001", KuHuparticularsActivity.class);
        sees(d, "定制服务详情", "申请单号：SA0001", "状        态：待审核", "服务类型：LOGO定制", "数量：20");
        // The requirement rows show the application's CreateTime, read from the data so the check
        // does not depend on when it was set.
        String time = standIn.data().getAsJsonArray("SaasApplications").get(0).getAsJsonObject().get("CreateTime").getAsString();
        assertEquals("定制要求1：蛋糕表面印企业LOGO|时间：" + time + ";定制要求2：包装盒使用企业主色|时间：" + time + ";", rows(d, R.id.no_maplist));
        until(() -> { // Picasso hands its images on in timed batches
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ((ImageView) d.findViewById(R.id.iv_sheji)).getDrawable() != null;
        });
        ExamineActivity e = examine(d, UtilTool.CUSTOMSERVICEAUDIT, 0);
        sees(e, "审核");
        ((TextView) e.findViewById(R.id.rb_reject)).performClick();
        e.findViewById(R.id.bt_commit).performClick();
        toast("请填写拒绝原因！");
        assertFalse(e.isFinishing());
        ((EditText) e.findViewById(R.id.ed_cause)).setText("设计稿不清晰");
        audited(d, e);
        sees(d, "状        态：审核未通过", "原        因：设计稿不清晰");
        assertFalse(d.findViewById(R.id.bt_bianji).isShown());

        tab(ku, 2);
        KuHuparticularsActivity s = row(ku, "SA0007", KuHuparticularsActivity.class);
        sees(s, "合作物资详情", "申请单号：SA0007", "状        态：待审核");
        // The supplies detail hides the customisation block that custom service shows.
        assertFalse(s.findViewById(R.id.li_dingzhi).isShown());
        audited(s, examine(s, UtilTool.COOPERATIVESUPPLIESAUDIT, 0));
        sees(s, "状        态：审核通过");
        ku.onResume();
        shows(ku, R.id.recyclerview, "申请号：|SA0009|审核未通过|北京绿源餐饮管理有限公司;申请号：|SA0008|审核通过|北京华远贸易有限公司;"
                + "申请号：|SA0007|审核通过|北京星光科技有限公司;");
    }

    @Test
    public void invoicingApplicationIsRefusedWithAReason() {
        KuShenQingActivity ku = open();
        tab(ku, 3);
        MakeparticularsActivity m = row(ku, "SA0010", MakeparticularsActivity.class);
        sees(m, "开票详情", "申请单号：SA0010", "状        态：待开票", "备        注：请尽快开具", "关联单号：CA0006",
                "开票金额：¥1500.00", "发票内容：食品", "发票抬头：北京星光科技有限公司", "税号：91110101MA01A1B2C3",
                "开户行：中国工商银行北京东直门支行", "账号：0200001009200012345", "电话：010-64001234",
                "地址：北京市东城区东直门南大街1号", "收件人：张丽", "收件电话：13900000011");
        // Invoicing opens the form in refuse-only mode, with index 1 and the radio group hidden.
        ExamineActivity e = examine(m, UtilTool.REFUSEINVOICING, 1);
        sees(e, "拒绝审核");
        assertFalse(e.findViewById(R.id.radioGroup).isShown());
        ((EditText) e.findViewById(R.id.ed_cause)).setText("抬头有误");
        audited(m, e);
        sees(m, "状        态：已拒绝", "原        因：抬头有误");
        assertFalse(m.findViewById(R.id.bt_bianji).isShown());
        ku.onResume();
        shows(ku, R.id.recyclerview, "申请号：|SA0012|已拒绝|北京绿源餐饮管理有限公司|开票金额：|¥1500.00;"
                + "申请号：|SA0011|已开票|北京华远贸易有限公司|开票金额：|¥1500.00;申请号：|SA0010|已拒绝|北京星光科技有限公司|开票金额：|¥1500.00;");
    }

    private static KuShenQingActivity open() {
        MainActivity main = login("13800000001", "123456");
        tile(main, "客户申请");
        KuShenQingActivity ku = next(main, KuShenQingActivity.class);
        // Returns only after the first load has shown rows and its dialog has closed.
        until(() -> idle() && !rows(ku, R.id.recyclerview).isEmpty());
        return ku;
    }

    private static void tab(KuShenQingActivity ku, int index) {
        ((TabLayout) ku.findViewById(R.id.tabs)).getTabAt(index).select();
    }

    /** Taps the list's row of this application once the list has loaded, and opens the screen it starts. */
    private static <T extends Activity> T row(KuShenQingActivity ku, String serialNo, Class<T> type) {
        // The serial is bracketed by "|" so that it matches a whole field, not part of a longer
        // serial.
        until(() -> idle() && rows(ku, R.id.recyclerview).contains("|" + serialNo + "|"));
        ListView list = (ListView) ku.findViewById(R.id.recyclerview);
        // Every matching row is clicked, and next then takes the screen that was started.
        for (int i = 0; i < adapter(list).getCount(); i++) {
            View v = adapter(list).getView(i, null, list);
            if (texts(v).contains("|" + serialNo + "|")) {
                v.performClick();
            }
        }
        return next(ku, type);
    }

    /** Whether no request is under way: its loading dialog has closed. */
    private static boolean idle() {
        // Before any request no dialog exists, which also counts as idle.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    /** Taps the audit button of a detail screen and opens the ExamineActivity it starts for a result. */
    private static ExamineActivity examine(Activity detail, String method, int intdex) {
        until(() -> detail.findViewById(R.id.bt_bianji).isShown());
        detail.findViewById(R.id.bt_bianji).performClick();
        // The started intent is taken from the detail screen's queue. ExamineActivity is then
        // built from that intent, because Robolectric does not launch started activities itself.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(method, intent.getStringExtra("MethodName"));
        assertEquals(intdex, intent.getIntExtra("intdex", -1));
        return Robolectric.buildActivity(ExamineActivity.class, intent).setup().get();
    }

    /** Submits the audit form and hands its result back to the detail screen. */
    private static void audited(Activity detail, ExamineActivity e) {
        e.findViewById(R.id.bt_commit).performClick();
        until(e::isFinishing);
        ShadowActivity shadow = shadowOf(e);
        // The form reports code 2 rather than RESULT_OK.
        assertEquals(2, shadow.getResultCode());
        // receiveResult matches the pending request by its intent and delivers code 2 and the
        // form's result intent to the detail screen.
        shadowOf(detail).receiveResult(shadowOf(detail).peekNextStartedActivityForResult().intent, 2, shadow.getResultIntent());
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        // Unwraps a header or footer wrapper so that counts and positions cover only the data
        // rows.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The rows of a list as their shown texts: "a|b;" a row. */
    private static String rows(Activity a, int id) {
        ListView list = (ListView) a.findViewById(id);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < adapter(list).getCount(); i++) {
            b.append(texts(adapter(list).getView(i, null, list))).append(';');
        }
        return b.toString();
    }

    private static String texts(View v) {
        // Gone or invisible views add nothing, so hidden labels and buttons never appear in the
        // compared text.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        // The loop condition includes the ViewGroup check, so a view that is neither text nor
        // group yields "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // The separator goes only between non-empty parts: children "申请号：", "" and "SA0003"
            // give "申请号：|SA0003".
            b.append(b.length() > 0 && !t.isEmpty() ? "|" : "").append(t);
        }
        return b.toString();
    }

    private static void shows(Activity a, int id, String expected) {
        try {
            until(() -> idle() && expected.equals(rows(a, id)));
        } catch (AssertionError e) {
            // Reached after the wait times out; it repeats the comparison so the failure shows
            // both strings.
            assertEquals(expected, rows(a, id));
        }
    }

    /** Waits until the screen shows every text. */
    private static void sees(Activity a, String... expected) {
        View root = a.getWindow().getDecorView();
        for (String t : expected) {
            try {
                // Bracketing both sides with "|" makes t match a whole field: "数量：20" does not
                // match inside "数量：200".
                until(() -> ("|" + texts(root) + "|").contains("|" + t + "|"));
            } catch (AssertionError e) {
                // Compared against the whole screen text so the failure prints what was shown.
                assertEquals(t, texts(root));
            }
        }
    }
}
