/*
 * Robolectric tests of gift card applications, run against standIn's seeded applications CA0001 to
 * CA0010. They cover the list with its two tabs, search and paging, the application form with its
 * line adder, and the details screen's edit, sign, delete and copy actions. Helpers read list rows
 * by asking each adapter for fresh views, once quiet() has seen no progress dialog for several
 * looks. Several tests rebuild a screen from its own intent to see it load the changed data.
 */
package lanbezo.com.lanbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class CardTest extends AppTest {

    /** Waits until no request has run (no progress dialog shows) for three looks in a row. */
    static void quiet() {
        // A one-element array lets the lambda keep the count across until()'s looks.
        final int[] calm = {0};
        until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    // Any showing progress dialog resets the count, so a request that starts
                    // between looks restarts the wait.
                    calm[0] = 0;
                    return false;
                }
            }
            // until() sleeps 20 ms between looks, so three calm looks in a row span at least 40
            // ms.
            return ++calm[0] >= 3;
        });
    }

    /** The rows the list's adapter shows (headers and footers left out). */
    static List<View> rows(View root, int listId) {
        quiet();
        ListView lv = (ListView) root.findViewById(listId);
        List<View> rows = new ArrayList<>();
        // Adapter positions include headers, hence the range. Each view is newly made by the
        // adapter, not taken from the screen, so clicking it runs only listeners the adapter set
        // on it.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            rows.add(lv.getAdapter().getView(i, null, lv));
        }
        return rows;
    }

    static String applyNos(GiftCardsActivity list) {
        StringBuilder sb = new StringBuilder();
        for (View row : rows(root(list), R.id.recyclerview)) {
            sb.append(text(row, R.id.tv_bianhao)).append(' ');
        }
        return sb.toString().trim();
    }

    static View row(GiftCardsActivity list, String applyNo) {
        for (View row : rows(root(list), R.id.recyclerview)) {
            if (applyNo.equals(text(row, R.id.tv_bianhao))) {
                return row;
            }
        }
        throw new AssertionError("no row " + applyNo);
    }

    static GiftCardsActivity openList() {
        MainActivity main = login("13800000001", "123456");
        tile(main, "代金卡申请");
        return next(main, GiftCardsActivity.class);
    }

    static GifParticularsActivity details(GiftCardsActivity list, String applyNo) {
        row(list, applyNo).performClick();
        GifParticularsActivity d = next(list, GifParticularsActivity.class);
        quiet();
        return d;
    }

    static void pick(View anchor, int position) {
        anchor.performClick();
        // The latest popup is the one the click opened; its list is clicked at position, with the
        // position also passed as the item id.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, position, position);
    }

    /** The texts of a list's rows (plain TextViews, or rows of layout text). */
    static String lines(View root, int listId) {
        StringBuilder sb = new StringBuilder();
        for (View row : rows(root, listId)) {
            // Each row is followed by '|', so an empty list gives "" and one row gives "text|".
            sb.append(row instanceof TextView ? ((TextView) row).getText() : text(row, R.id.tv_text)).append('|');
        }
        return sb.toString();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Adds a card line through AddGifCardActivity, as the user picks it. */
    static void addLine(ApplyForActivity apply, int useType, int brand, int size, String num) {
        AddGifCardActivity add = startAdd(apply);
        ((RadioGroup) add.findViewById(R.id.radioGroup)).getChildAt(useType).performClick();
        pick(add.findViewById(R.id.tv_cake), brand);
        pick(add.findViewById(R.id.tv_size), size);
        ((EditText) add.findViewById(R.id.enterprise_num)).setText(num);
        add.findViewById(R.id.toolbar_menu_title).performClick();
        // Finishing shows the add screen accepted the line and set its result.
        assertTrue(add.isFinishing());
        // The two activities are built separately, so the add screen's result is handed to the
        // form by hand, matched to the request by the add screen's intent.
        shadowOf(apply).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    static AddGifCardActivity startAdd(ApplyForActivity apply) {
        apply.findViewById(R.id.tv_addcard).performClick();
        // The add screen is started for a result; its intent is taken from that request.
        Intent intent = shadowOf(apply).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddGifCardActivity.class, intent).setup().get();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void confirm() {
        // btn_photograph confirms the dialogs these tests open; the new-application dialog also
        // offers btn_photo, which the loose-card path takes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photograph).performClick();
    }

    @Test
    public void listHasTabsSearchEyeAndAmountsOwed() {
        GiftCardsActivity list = openList();
        // Rows come newest first. The eye toggle then drops CA0006, the only row showing 0.00
        // owed.
        assertEquals("CA0006 CA0005 CA0004 CA0003 CA0002 CA0001", applyNos(list));
        View ca5 = row(list, "CA0005");
        assertEquals("2980.00", text(ca5, R.id.tv_need));
        assertEquals(View.VISIBLE, ca5.findViewById(R.id.linearLayout).getVisibility());
        assertEquals("0.00", text(row(list, "CA0006"), R.id.tv_need));

        list.findViewById(R.id.im_yanjing).performClick();
        assertEquals("CA0005 CA0004 CA0003 CA0002 CA0001", applyNos(list));

        // radioButton1 is the second tab, holding CA0007 to CA0010.
        list.findViewById(R.id.radioButton1).performClick();
        assertEquals("CA0010 CA0009 CA0008 CA0007", applyNos(list));
        ((EditText) list.findViewById(R.id.et_grabble)).setText("0008");
        list.findViewById(R.id.bt_grabble).performClick();
        assertEquals("CA0008", applyNos(list));

        // 21 more loose cards fill two pages of a search; its next page keeps the word.
        JsonArray apps = standIn.data().getAsJsonArray("CardApplications");
        for (int i = 0; i < 21; i++) {
            JsonObject c = apps.get(6).getAsJsonObject().deepCopy();
            c.addProperty("ApplyNo", "CB" + (100 + i));
            apps.add(c);
        }
        assertEquals(21, searchThenNextPage(list, "CB1"));
    }

    @Test
    public void applyForCompanyAndLooseCards() {
        GiftCardsActivity list = openList();
        // The new-application dialog's confirming button leads to the address picker, opened with
        // Type 0.
        list.findViewById(R.id.toolbar_menu_title).performClick();
        confirm();
        AddressActivity picker = next(list, AddressActivity.class);
        assertEquals(0, picker.getIntent().getIntExtra("Type", -1));
        for (View row : rows(root(picker), R.id.recyclerview)) {
            if ("北京华远贸易有限公司".equals(text(row, R.id.tv_ming))) {
                row.performClick();
            }
        }
        ApplyForActivity apply = next(picker, ApplyForActivity.class);
        quiet();
        assertEquals("地址：三至四环北京市朝阳区建国路88号", text(root(apply), R.id.tv_dizhi));
        // Radio 1 gives the 非固定面值 kind; brand 0 and size 1 read as 蛋糕卡 and 3磅.
        addLine(apply, 1, 0, 1, "4");
        assertEquals("蛋糕卡 3磅 × 4（非固定面值）|", lines(root(apply), R.id.no_list));
        ((EditText) apply.findViewById(R.id.enterprise_remake)).setText("中秋福利");
        apply.findViewById(R.id.toolbar_menu_title).performClick();
        toast("提交成功");
        assertTrue(apply.isFinishing());

        // With the search box empty, the search button reloads the list, the new application
        // first.
        list.findViewById(R.id.bt_grabble).performClick();
        View added = rows(root(list), R.id.recyclerview).get(0);
        assertEquals("北京华远贸易有限公司", text(added, R.id.tv_gongsi));
        assertEquals("待审核", text(added, R.id.tv_zhuangtai));
        // This is 1152.00 owed for four cards, 288.00 each.
        assertEquals("1152.00", text(added, R.id.tv_need));

        list.findViewById(R.id.toolbar_menu_title).performClick();
        // btn_photo skips the address picker, and the form then hides its company part
        // (linearlayout).
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        apply = next(list, ApplyForActivity.class);
        quiet();
        assertEquals(View.GONE, apply.findViewById(R.id.linearlayout).getVisibility());
        // The quantity is left empty, and the saved line still reads × 1.
        addLine(apply, 0, 1, 0, "");
        apply.findViewById(R.id.toolbar_menu_title).performClick();
        toast("提交成功");
        // Loose applications are listed on the second tab.
        list.findViewById(R.id.radioButton1).performClick();
        View loose = rows(root(list), R.id.recyclerview).get(0);
        assertEquals("面包卡 100元 × 1（固定面值）|", lines(loose, R.id.no_list));
    }

    @Test
    public void editRemovesAndAddsLines() {
        GifParticularsActivity details = details(openList(), "CA0001");
        // CA0001 can be edited and deleted but not signed for.
        assertTrue(shown(details, R.id.bt_bianji) && shown(details, R.id.bt_shanchu) && !shown(details, R.id.bt_qianshou));
        details.findViewById(R.id.bt_bianji).performClick();
        ApplyForActivity apply = next(details, ApplyForActivity.class);
        quiet();
        assertEquals("北京星光科技有限公司", text(root(apply), R.id.tv_gongsi));
        assertEquals("年会福利", text(root(apply), R.id.enterprise_remake));
        assertEquals("蛋糕卡 2磅 × 20（固定面值）|", lines(root(apply), R.id.no_list));
        // In the form, tv_fuzhi removes the line; on the details screen the same id copies a card
        // number.
        rows(root(apply), R.id.no_list).get(0).findViewById(R.id.tv_fuzhi).performClick();
        assertEquals("", lines(root(apply), R.id.no_list));
        // Radio 0 is the 固定面值 kind; brand 1 and size 1 read as 面包卡 and 200元.
        addLine(apply, 0, 1, 1, "3");
        ((EditText) apply.findViewById(R.id.enterprise_remake)).setText("春节福利");
        apply.findViewById(R.id.toolbar_menu_title).performClick();
        toast("修改成功");
        assertTrue(apply.isFinishing());

        // The details screen is rebuilt from its own intent so it fetches the edited application
        // anew.
        details = Robolectric.buildActivity(GifParticularsActivity.class, details.getIntent()).setup().get();
        quiet();
        assertEquals("面包卡 200元 × 3（固定面值）|", lines(root(details), R.id.no_list));
        assertEquals("备        注：春节福利", text(root(details), R.id.tv_beizhu));
        assertEquals("地址：北京市东城区东直门南大街1号", text(root(details), R.id.tv_dizhi));
    }

    @Test
    public void deleteSignAndCopyCardNumbers() {
        GiftCardsActivity list = openList();
        GifParticularsActivity details = details(list, "CA0005");
        // The details screen groups card numbers by kind: each row of no_Listview holds its own
        // no_list of numbers.
        View group = rows(root(details), R.id.no_Listview).get(0);
        assertEquals("蛋糕卡 2磅", text(group, R.id.tv_text));
        rows(group, R.id.no_list).get(0).findViewById(R.id.tv_fuzhi).performClick();
        assertEquals("K2001001", ((ClipboardManager) details.getSystemService(Activity.CLIPBOARD_SERVICE)).getText().toString());
        assertTrue(ShadowToast.showedToast("复制成功"));
        // Signing asks for confirmation, then toasts and closes the details screen.
        details.findViewById(R.id.bt_qianshou).performClick();
        confirm();
        toast("签收成功");
        assertTrue(details.isFinishing());
        details = Robolectric.buildActivity(GifParticularsActivity.class, details.getIntent()).setup().get();
        quiet();
        assertEquals("状        态：已签收", text(root(details), R.id.tv_zhuangtai));
        // Once signed, the sign button hides, while xiangqing and linearlayout3 show.
        assertTrue(!shown(details, R.id.bt_qianshou) && shown(details, R.id.bt_xiangqing) && shown(details, R.id.linearlayout3));

        list.findViewById(R.id.radioButton1).performClick();
        details = details(list, "CA0007");
        details.findViewById(R.id.bt_shanchu).performClick();
        confirm();
        toast("删除成功");
        assertTrue(details.isFinishing());
        list.findViewById(R.id.bt_grabble).performClick();
        // CA0007 is gone from the second tab after the reload.
        assertEquals("CA0010 CA0009 CA0008", applyNos(list));
    }

    @Test
    public void reasonsAndButtonsFollowTheChecks() {
        GiftCardsActivity list = openList();
        GifParticularsActivity refused = details(list, "CA0002");
        // Each refused application shows its own reason.
        assertEquals("原        因：单价与合同不符", text(root(refused), R.id.tv_yuanying));
        GifParticularsActivity financeRefused = details(list, "CA0004");
        assertEquals("原        因：客户信用额度不足", text(root(financeRefused), R.id.tv_yuanying));
        GifParticularsActivity waiting = details(list, "CA0003");
        assertFalse(shown(waiting, R.id.tv_yuanying) || shown(waiting, R.id.linearlayout3));
        for (Activity a : new Activity[]{refused, financeRefused, waiting}) {
            // None of the five action buttons shows for refused, finance-refused or waiting
            // applications.
            for (int id : new int[]{R.id.bt_bianji, R.id.bt_shanchu, R.id.bt_qianshou, R.id.bt_kaipiao, R.id.bt_xiangqing}) {
                assertFalse(shown(a, id));
            }
        }
        list.findViewById(R.id.radioButton1).performClick();
        GifParticularsActivity voided = details(list, "CA0009");
        assertEquals("原        因：客户取消订购", text(root(voided), R.id.tv_yuanying));
        // A voided application shows its reason but hides linearlayout.
        assertFalse(shown(voided, R.id.linearlayout));
    }

    @Test
    public void cardLinesAreChecked() {
        GiftCardsActivity list = openList();
        list.findViewById(R.id.toolbar_menu_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        ApplyForActivity apply = next(list, ApplyForActivity.class);
        quiet();
        apply.findViewById(R.id.toolbar_menu_title).performClick();
        // Submitting a form with no lines is refused with a toast.
        assertTrue(ShadowToast.showedToast("请添加代金卡！"));

        AddGifCardActivity add = startAdd(apply);
        // The add screen checks brand before size, and tapping size before a brand is refused too;
        // the screen stays open while either is missing.
        add.findViewById(R.id.toolbar_menu_title).performClick();
        assertTrue(ShadowToast.showedToast("请先选择品牌！"));
        add.findViewById(R.id.tv_size).performClick();
        assertTrue(ShadowToast.showedToast("请先选择蛋糕！"));
        pick(add.findViewById(R.id.tv_cake), 0);
        add.findViewById(R.id.toolbar_menu_title).performClick();
        assertTrue(ShadowToast.showedToast("请先选择磅数！"));
        assertFalse(add.isFinishing());

        // A quantity of "0" passes the add screen, but the form refuses it on submit and stays
        // open.
        addLine(apply, 0, 0, 2, "0");
        apply.findViewById(R.id.toolbar_menu_title).performClick();
        toast("请填写数量！");
        assertFalse(apply.isFinishing());
    }
}
