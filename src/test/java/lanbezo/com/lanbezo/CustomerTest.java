package lanbezo.com.lanbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Customer jobs from tile "客户管理" (13800000001 owns companies C001-C004). */
public class CustomerTest extends AppTest {
    /**
     * Logged-in home screen, created on the first customers() call and reused by every later call
     * in the same test.
     */
    MainActivity main;

    /**
     * Each call taps the tile again, so a second call gives a new list that reloads the data
     * changed by earlier steps. It waits until the list has at least one row.
     */
    CustomerActivity customers() {
        // A second login in the same test is skipped, so only one MainActivity ever starts the
        // customer screens.
        if (main == null) {
            main = login("13800000001", "123456");
        }
        tile(main, "客户管理");
        CustomerActivity list = next(main, CustomerActivity.class);
        until(() -> count(list.findViewById(R.id.recyclerview)) > 0);
        return list;
    }

    /** The details of the list's first company, C001. */
    CustomerDetailsActivity details() {
        // The list is reopened each time, so calling details() after a save shows the saved state.
        CustomerActivity list = customers();
        row(list.findViewById(R.id.recyclerview), 0).performClick();
        CustomerDetailsActivity d = next(list, CustomerDetailsActivity.class);
        // The details screen is returned only once its title list has rows.
        until(() -> count(d.findViewById(R.id.list_item)) > 0);
        return d;
    }

    /**
     * The ListView's adapter counts header views as positions, so the header count is added. For
     * example, with one header, row 0 is adapter position 1. A null convertView makes getView
     * inflate and bind a new view each time, detached from the list's own children.
     */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /**
     * findViewHolderForAdapterPosition returns null until that position is bound on screen.
     * Scrolling first and then waiting for the holder makes entries beyond the first screenful
     * reachable.
     */
    static View item(Activity a, int list, int i) {
        RecyclerView rv = a.findViewById(list);
        rv.scrollToPosition(i);
        until(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Sets the text directly, without key events, on a TextView found inside the given row or item
     * view.
     */
    static void type(View v, int id, String s) {
        ((TextView) v.findViewById(id)).setText(s);
    }

    /**
     * Returns the TextView's current text colour as an ARGB int, so it can be compared with Color
     * constants such as Color.RED.
     */
    static int color(View v, int id) {
        return ((TextView) v.findViewById(id)).getCurrentTextColor();
    }

    /**
     * The account starts with four companies. A search leaves one, and a drag down from the top
     * brings all four back. The audit tab lists five records, and the text colours of the fields
     * are checked there.
     */
    @Test
    public void listsSearchesAndShowsAudits() {
        CustomerActivity a = customers();
        ListView lv = a.findViewById(R.id.recyclerview);
        assertEquals(4, count(lv));
        View r = row(lv, 0);
        assertEquals("电话：13900000011", text(r, R.id.tv_telephone));
        assertEquals("地址：二环内北京市东城区东直门南大街1号", text(r, R.id.tv_dizhi));

        type(a, R.id.et_grabble, "华远");
        a.findViewById(R.id.bt_grabble).performClick();
        until(() -> count(lv) == 1);
        assertEquals("联系人：刘洋", text(row(lv, 0), R.id.tv_contacts));
        // pull down to refresh
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 400, 0));
        until(() -> count(lv) == 4);

        // edit-audit records, newest first
        ((RadioButton) a.findViewById(R.id.radioButton1)).setChecked(true);
        until(() -> count(lv) == 5);
        r = row(lv, 3);
        assertEquals("审核驳回", text(r, R.id.tv_zhuangtai));
        assertEquals("原因：手机号与登记信息不符", text(r, R.id.tv_cause));
        // The two colour checks on one record tell apart the fields shown in red from those shown
        // in gray.
        assertEquals(Color.RED, color(r, R.id.tv_telephone));
        assertEquals(Color.GRAY, color(r, R.id.tv_contacts));
        r = row(lv, 2);
        assertEquals("关联证明图片：2张", text(r, R.id.tv_img_buff));
        assertEquals(Color.RED, color(r, R.id.tv_taxcode));
        // A record without a rejection shows no cause line at all, not an empty one.
        assertEquals(View.GONE, r.findViewById(R.id.tv_cause).getVisibility());
    }

    /**
     * Adds 21 copies of the second company, so 4 + 21 = 25 companies. The first page shows 20, and
     * reaching the end loads the remaining 5.
     */
    @Test
    public void loadsTheNextPageAtTheEnd() {
        JsonArray companies = standIn.data().getAsJsonArray("Companies");
        for (int i = 0; i < 21; i++) {
            JsonObject c = companies.get(1).getAsJsonObject().deepCopy();
            c.addProperty("Id", "X" + i);
            c.addProperty("CompanyName", "测试公司" + i);
            companies.add(c);
        }
        CustomerActivity a = customers();
        ListView lv = a.findViewById(R.id.recyclerview);
        assertEquals(20, count(lv));
        // Scrolls half a screen at a time until the last row is visible, which is the trigger for
        // the next page.
        while (lv.getLastVisiblePosition() < lv.getCount() - 1) {
            lv.scrollListBy(lv.getHeight() / 2);
        }
        until(() -> count(lv) == 25);
        // Row 24 is the 25th and last company, the copy made when i was 20.
        assertEquals("测试公司20", text(row(lv, 24), R.id.tv_ming));

        // Matches that fit on the screen get no further page below them.
        until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        type(a, R.id.et_grabble, "测试公司20");
        a.findViewById(R.id.bt_grabble).performClick();
        // This only proves the search has replaced the 25 rows. The exact count is checked after
        // the clock is advanced.
        until(() -> count(lv) < 25);
        // Advancing the main looper by 500 ms gives any delayed next-page load time to fire, so
        // the next assertion would catch a page added below the single match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, count(lv));
        // The next page of a search keeps its word: 21 matches, not the rest of the whole list.
        assertEquals(21, searchThenNextPage(a, "测试公司"));
    }

    @Test
    public void showsDetailsWithContactsAndTitles() {
        // The first contact has a landline. The second has none, so its landline line is hidden
        // rather than left empty. Of the first two titles, the first carries a tax code and the
        // second has no proof images.
        CustomerDetailsActivity d = details();
        assertEquals("地址：北京市东城区东直门南大街1号", text(d, R.id.tv_dizhi));
        View c = item(d, R.id.recyclerView, 0);
        assertEquals("联系人：张丽", text(c, R.id.tv_ming));
        assertEquals("座机：010-64001234-801", text(c, R.id.tv_machine));
        assertEquals(View.GONE, item(d, R.id.recyclerView, 1).findViewById(R.id.tv_machine).getVisibility());
        ListView titles = d.findViewById(R.id.list_item);
        assertEquals("税号：91110101MA01A1B2C3", text(row(titles, 0), R.id.tv_taxcode));
        assertEquals("关联证明图片：无", text(row(titles, 1), R.id.tv_img_buff));
    }

    /**
     * The area picker is a popup window whose content view is a ListView. The wait holds until its
     * adapter lists exactly five areas. The position doubles as the item id in performItemClick.
     */
    static void pickArea(IncreasedActivity inc, int i) {
        inc.findViewById(R.id.tv_area).performClick();
        ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        until(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 5);
        areas.performItemClick(null, i, i);
    }

    /**
     * Submitting checks the fields in a fixed order: the name first, then the area, then the
     * address, and a toast names the first one missing.
     */
    @Test
    public void addsACompanyWithAContactOnceNameAreaAndAddressAreGiven() {
        CustomerActivity a = customers();
        a.findViewById(R.id.toolbar_menu_title).performClick();
        IncreasedActivity inc = next(a, IncreasedActivity.class);
        inc.findViewById(R.id.bt_commit).performClick();
        toast("请填写企业名称！");
        type(inc, R.id.enterprise_name, "百川物流");
        inc.findViewById(R.id.bt_commit).performClick();
        toast("请选择环线区域！");
        pickArea(inc, 2);
        // An address of only spaces is still rejected, so the check ignores whitespace.
        type(inc, R.id.enterprise_addres, "  ");
        inc.findViewById(R.id.bt_commit).performClick();
        toast("请填写地址！");
        type(inc, R.id.enterprise_addres, "百子湾路3号");
        View c = item(inc, R.id.recyclerView, 0);
        // The first item of the contact list is filled in. With a name, area and address already
        // set, this contact is saved along with the company.
        type(c, R.id.enterprise_contact, "马超");
        type(c, R.id.enterprise_phone, "13900000081");
        inc.findViewById(R.id.bt_commit).performClick();
        toast("保存成功");
        // On success the form closes itself.
        assertTrue(inc.isFinishing());

        // The new company is appended as the fifth row.
        ListView lv = customers().findViewById(R.id.recyclerview);
        assertEquals(5, count(lv));
        View r = row(lv, 4);
        assertEquals("联系人：马超", text(r, R.id.tv_contacts));
        // The list shows the address prefixed with the name of the area chosen by pickArea(inc,
        // 2), so position 2 yields the prefix seen here.
        assertEquals("地址：三至四环百子湾路3号", text(r, R.id.tv_dizhi));
    }

    /**
     * Editing opens the same form used to add a company, with the company name locked and only the
     * chosen contact in its list.
     */
    @Test
    public void editsOneContact() {
        CustomerDetailsActivity d = details();
        item(d, R.id.recyclerView, 1).findViewById(R.id.bt_copyreader).performClick();
        IncreasedActivity inc = next(d, IncreasedActivity.class);
        // A company name that cannot take focus marks the form as being in edit mode.
        assertFalse(inc.findViewById(R.id.enterprise_name).isFocusable());
        View c = item(inc, R.id.recyclerView, 0);
        assertEquals("王刚", text(c, R.id.enterprise_contact));
        type(c, R.id.enterprise_phone, "13900000099");
        type(c, R.id.enterprise_machine, "64009999");
        inc.findViewById(R.id.bt_commit).performClick();
        toast("保存成功");

        // details() reopens the screen, so this item shows what was saved, not what is still in
        // memory.
        c = item(details(), R.id.recyclerView, 1);
        assertEquals("手机：13900000099", text(c, R.id.tv_telephone));
        assertEquals("座机：64009999", text(c, R.id.tv_machine));
    }

    /**
     * Starts from the company's two contacts and adds two more on one screen. The details then
     * list four, with the new ones after the old ones.
     */
    @Test
    public void addsContacts() {
        CustomerDetailsActivity d = details();
        d.findViewById(R.id.toolbar_menu_title).performClick();
        AddContactActivity add = next(d, AddContactActivity.class);
        View c = item(add, R.id.recyclerView, 0);
        type(c, R.id.enterprise_contact, "赵六");
        type(c, R.id.enterprise_phone, "13900000013");
        // The toolbar button inserts a blank contact at position 0 and pushes the filled one down
        // to position 1.
        add.findViewById(R.id.toolbar_menu_title).performClick();
        // the new row goes on top; only the top row's name is editable
        c = item(add, R.id.recyclerView, 0);
        assertEquals("", text(c, R.id.enterprise_contact));
        assertTrue(c.findViewById(R.id.enterprise_contact).isFocusable());
        assertFalse(item(add, R.id.recyclerView, 1).findViewById(R.id.enterprise_contact).isFocusable());
        type(c, R.id.enterprise_contact, "钱七");
        type(c, R.id.enterprise_quhao, "010");
        type(c, R.id.enterprise_machine, "64005678");
        // Both new contacts are saved by one submit, and the screen finishes.
        add.findViewById(R.id.bt_commit).performClick();
        toast("保存成功");
        assertTrue(add.isFinishing());

        d = details();
        assertEquals(4, ((RecyclerView) d.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The area code and landline number are joined with a hyphen, so "010" and "64005678" show
        // as "010-64005678". The contact added last lands at position 2, before the one added
        // first at 3.
        assertEquals("座机：010-64005678", text(item(d, R.id.recyclerView, 2), R.id.tv_machine));
        assertEquals("联系人：赵六", text(item(d, R.id.recyclerView, 3), R.id.tv_ming));
    }

    /** Picks a gallery photo: it is uploaded at once and shown from the URL the stand-in answers. */
    static void pickPhoto(InvoiceActivity inv, int i) throws Exception {
        // Tapping the photo placeholder opens a dialog whose gallery button starts a
        // content-picking activity for its result.
        inv.findViewById(R.id.iv_zhaopian).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        photo.findViewById(R.id.btn_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(inv).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Writes a real 40×30 PNG into the cache directory, so the app can read an image from the
        // returned file Uri.
        File f = new File(inv.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the result by hand stands in for the gallery app, and the dialog must already
        // be closed afterwards.
        shadowOf(inv).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertFalse(photo.isShowing());
        // Position i is where the picked photo's thumbnail is expected among the images shown so
        // far.
        ImageView shown = item(inv, R.id.recyview, i).findViewById(R.id.iv_xianshi);
        // Picasso hands its results over after a short delay: let the clock run
        until(() -> {
            // Each poll advances the main looper by 250 ms, and the loop ends once the thumbnail
            // has a drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return shown.getDrawable() != null;
        });
    }

    /**
     * Adds a title to the company with one photo, reopens it for editing, adds two more photos and
     * a bank, and checks that the title list shows three images.
     */
    @Test
    public void addsATitleWithAPhotoThenEditsItUpToThreePhotos() throws Exception {
        CustomerDetailsActivity d = details();
        d.findViewById(R.id.li_add).performClick();
        InvoiceActivity inv = next(d, InvoiceActivity.class);
        // Submitting an empty form is refused with a toast asking for the title name.
        inv.findViewById(R.id.bt_commit).performClick();
        toast("请填写抬头！");
        type(inv, R.id.enterprise_lookup, "星光上海分公司");
        type(inv, R.id.enterprise_taxcode, "91310000MA1K000001");

        // The three permissions are granted before the photo button is used, so the permission
        // checks pass without a request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        pickPhoto(inv, 0);
        inv.findViewById(R.id.bt_commit).performClick();
        toast("保存成功");
        // Saving a new title also finishes the details screen beneath it, so the test opens
        // details again to see the title.
        assertTrue(d.isFinishing());

        d = details();
        // The new title comes third, after the company's two existing titles.
        View t = row(d.findViewById(R.id.list_item), 2);
        assertEquals("星光上海分公司", text(t, R.id.tv_gongsi));
        assertEquals("关联证明图片：1张", text(t, R.id.tv_img_buff));
        t.findViewById(R.id.bt_bianji).performClick();
        InvoiceActivity edit = next(d, InvoiceActivity.class);
        assertEquals("91310000MA1K000001", text(edit, R.id.enterprise_taxcode));
        // Waits for the first saved photo to be bound before adding more, so the new ones land at
        // positions 1 and 2.
        item(edit, R.id.recyview, 0);
        pickPhoto(edit, 1);
        pickPhoto(edit, 2);
        // Once three photos are present, the add-photo button is hidden, which caps a title at
        // three.
        assertEquals(View.GONE, edit.findViewById(R.id.iv_zhaopian).getVisibility());
        type(edit, R.id.enterprise_whereitis, "中国银行上海分行");
        edit.findViewById(R.id.bt_commit).performClick();
        // The edit screen closes after the upload and save, so the test waits instead of asserting
        // at once.
        until(edit::isFinishing);
        t = row(details().findViewById(R.id.list_item), 2);
        assertEquals("开户行：中国银行上海分行", text(t, R.id.tv_openingbank));
        assertEquals("关联证明图片：3张", text(t, R.id.tv_img_buff));
    }
}
