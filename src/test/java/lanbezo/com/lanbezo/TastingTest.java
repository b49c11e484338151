package lanbezo.com.lanbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import lanbezo.com.lanbezo.calendar.Journey;

public class TastingTest extends AppTest {

    /** Waits until no progress dialog shows. */
    static void loaded() {
        // Also passes when no dialog has ever shown, since getLatestDialog is then null.
        until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Picks an entry of the dropdown shown last. */
    static void pick(int position) {
        // The content of the latest popup window must be a ListView, or the cast fails.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The position is passed as the item id too, and the row view argument is null.
        list.performItemClick(null, position, position);
    }

    /** Taps the view and waits for what it loads. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        loaded();
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.recyclerview);
    }

    /** The first row whose view id shows this text. */
    static View row(ListView list, int id, String text) {
        for (int i = 0; i < count(list); i++) {
            // Adapter positions count the header views first, so i is offset by them. With a null
            // convertView the adapter builds a new row that is not the one on screen, so clicking
            // the returned view fires only listeners the adapter sets on the row itself.
            View v = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            if (text(v, id).equals(text)) {
                return v;
            }
        }
        // No match gives null, which the tests assert to check that a row is absent.
        return null;
    }

    /** Taps the calendar's cell at column col, row row (0 the title row, 1 the week row). */
    static void tap(View cal, int col, int row) {
        // Cells are taken as squares of a seventh of the view's width, and the tap lands in the
        // middle of one. For example, width 700 gives cells of 100, so column 5, row 0 is tapped
        // at x 550, y 50.
        float cell = cal.getWidth() / 7f, x = (col + .5f) * cell, y = (row + .5f) * cell;
        // A down and an up at the same point make a tap rather than a drag.
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        loaded();
    }

    static void tapDay(View cal, LocalDate day) {
        // getValue numbers Monday 1 to Sunday 7, so % 7 puts Sunday in column 0. i is the day's
        // place in the grid. For a month starting on a Wednesday, day 10 gives i = 3 + 9 = 12,
        // which is column 5, row 2 + 1 = 3, counting the title and week rows.
        int i = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        tap(cal, i % 7, 2 + i / 7);
    }

    /** What the calendar draws. */
    static List<String> drawn(View cal) {
        final List<String> texts = new ArrayList<>();
        // Only this drawText overload is recorded, in drawing order. Text drawn through the other
        // overloads, and all shapes, is not recorded.
        cal.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** The order mark drawn under the day, or "". */
    static String mark(View cal, LocalDate day) {
        List<String> texts = drawn(cal);
        int i = texts.indexOf(String.valueOf(day.getDayOfMonth()));
        // The mark is the text drawn right after the first text equal to the day number, and only
        // when it ends in 单. For example, [..., "15", "2单", "16"] gives "2单" for day 15, while
        // "15" followed by "16" gives "".
        return i + 1 < texts.size() && texts.get(i + 1).endsWith("单") ? texts.get(i + 1) : "";
    }

    static LocalDate dateOf(String orderId) {
        for (JsonElement e : standIn.data().getAsJsonArray("Orders")) {
            if (e.getAsJsonObject().get("OrderId").getAsString().equals(orderId)) {
                // DeliveryDate must be in ISO form (yyyy-MM-dd) for LocalDate.parse.
                return LocalDate.parse(e.getAsJsonObject().get("DeliveryDate").getAsString());
            }
        }
        // An unknown order id fails the test and names that id.
        throw new AssertionError(orderId);
    }

    /** The mark due on the day: the count of 王敏's orders then, neither cancelled nor voided. */
    static String marked(LocalDate day) {
        int n = 0;
        for (JsonElement e : standIn.data().getAsJsonArray("Orders")) {
            JsonObject o = e.getAsJsonObject();
            String status = o.get("OrderStatus").getAsString();
            // Dates are compared as ISO strings, so a DeliveryDate written in another form never
            // counts.
            n += o.get("SaleId").getAsString().equals("S001") && o.get("DeliveryDate").getAsString().equals(day.toString())
                    && !status.equals("已取消") && !status.equals("已作废") ? 1 : 0;
        }
        // No orders gives "", the same value mark() returns for a day without a mark. Three orders
        // give "3单".
        return n == 0 ? "" : n + "单";
    }

    static ActivityController<Journey> calendar() {
        MainActivity main = login("13800000001", "123456");
        tile(main, "活动日历");
        // setup() runs the activity through create, start and resume. The controller is returned
        // so that cancelATasting can later deliver a new intent to the same Journey.
        ActivityController<Journey> c = Robolectric.buildActivity(Journey.class, shadowOf(main).getNextStartedActivity()).setup();
        loaded();
        return c;
    }

    @Test
    public void applyForATasting() {
        MainActivity main = login("13800000001", "123456");
        tile(main, "试吃申请");
        AddressActivity companies = next(main, AddressActivity.class);
        // Waits for the company list to fill before searching it.
        until(() -> count(list(companies)) > 0);
        row(list(companies), R.id.tv_ming, "北京星光科技有限公司").performClick();
        assertTrue(companies.isFinishing());
        LanbezoActivity form = next(companies, LanbezoActivity.class);
        loaded();
        // The submit checks report the first missing field in order (date, then time, then cake),
        // so each field is filled and the submit repeated to reach the next message.
        click(form, R.id.toolbar_menu_title);
        toast("请选择日期！");
        click(form, R.id.tv_data);
        pick(0);
        click(form, R.id.toolbar_menu_title);
        toast("请选择时间！");
        click(form, R.id.tv_time);
        pick(0);
        click(form, R.id.toolbar_menu_title);
        toast("请添加试吃蛋糕！");

        click(form, R.id.tv_addcake);
        // Robolectric does not run the started activity itself, so the cake screen is built from
        // the intent the form started, and its result is passed back below.
        Intent cakeIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        AddCakeActivity cake = Robolectric.buildActivity(AddCakeActivity.class, cakeIntent).setup().get();
        click(cake, R.id.tv_cake);
        // Picks the second entry of each dropdown.
        pick(1);
        click(cake, R.id.tv_size);
        pick(1);
        ((TextView) cake.findViewById(R.id.tv_cakenum)).setText("2");
        click(cake, R.id.toolbar_menu_title);
        shadowOf(form).receiveResult(cakeIntent, shadowOf(cake).getResultCode(), shadowOf(cake).getResultIntent());

        click(form, R.id.enterprise_contact);
        Intent contactIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        SelectContactsActivity contacts = Robolectric.buildActivity(SelectContactsActivity.class, contactIntent).setup().get();
        RecyclerView rv = (RecyclerView) contacts.findViewById(R.id.recyclerView);
        // Waits until the RecyclerView has laid out a holder for position 1.
        until(() -> rv.findViewHolderForAdapterPosition(1) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(form).receiveResult(contactIntent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        // Picking the contact in position 1 fills both the contact name and the phone.
        assertEquals("王刚", text(form, R.id.enterprise_contact));
        assertEquals("13900000012", text(form, R.id.enterprise_phone));
        ((TextView) form.findViewById(R.id.enterprise_remake)).setText("前台签收");
        click(form, R.id.toolbar_menu_title);
        toast("提交成功，请等待审核");

        MainActivity back = next(form, MainActivity.class);
        tile(back, "活动日历");
        Journey journey = next(back, Journey.class);
        loaded();
        click(journey, R.id.rb_shenqing);
        // The applications tab lists the new application as pending, with the first time slot
        // picked above.
        View order = row(list(journey), R.id.tv_yes, "待审核");
        assertEquals("北京星光科技有限公司", text(order, R.id.tv_ming));
        assertEquals("10:00-11:00", text(order, R.id.tv_shijian));
        assertEquals(marked(LocalDate.now()), mark(journey.findViewById(R.id.cal), LocalDate.now()));
    }

    @Test
    public void calendarMarksDaysTypesAndMonths() {
        Journey journey = calendar().get();
        View cal = journey.findViewById(R.id.cal);
        LocalDate today = LocalDate.now();
        assertEquals(marked(today), mark(cal, today));
        assertEquals("已处理", text(row(list(journey), R.id.tv_ming, "北京星光科技有限公司"), R.id.tv_yes));
        assertEquals("已签到一次", text(row(list(journey), R.id.tv_ming, "北京华远贸易有限公司"), R.id.tv_yes));

        // On the delivery day of T0005, the default list has no pending row; the applications tab
        // shows it.
        tapDay(cal, dateOf("T0005"));
        assertEquals(null, row(list(journey), R.id.tv_yes, "待审核"));
        click(journey, R.id.rb_shenqing);
        assertEquals("北京华远贸易有限公司", text(row(list(journey), R.id.tv_yes, "待审核"), R.id.tv_ming));

        // Title-row cell 5 moves to the next month, where the test expects the new title, no 单
        // marks and an empty list.
        tap(cal, 5, 0);
        assertTrue(drawn(cal).contains(today.plusMonths(1).format(DateTimeFormatter.ofPattern("yyyy年MM月"))));
        assertFalse(drawn(cal).toString().contains("单"));
        assertEquals(0, count(list(journey)));
        // Title-row cell 1 moves back. The applications tab chosen before is still expected to
        // apply, so the same company now shows its application status rather than 已处理.
        tap(cal, 1, 0);
        assertEquals(marked(today), mark(cal, today));
        assertEquals("审核通过", text(row(list(journey), R.id.tv_ming, "北京星光科技有限公司"), R.id.tv_yes));

        tap(cal, 6, 0);
        // Title-row cell 6 opens the company picker.
        assertEquals(AddressActivity.class.getName(), shadowOf(journey).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsOfAnOrderAndOfARejectedApplication() {
        Journey journey = calendar().get();
        row(list(journey), R.id.tv_ming, "北京星光科技有限公司").performClick();
        Particulars order = next(journey, Particulars.class);
        loaded();
        assertEquals(View.VISIBLE, order.findViewById(R.id.toolbar_menu_title).getVisibility());
        assertTrue(order.findViewById(R.id.tv_qiandao).isEnabled());
        ListView cakes = (ListView) order.findViewById(R.id.tv_dangao);
        // Each cake line reads name, two spaces, size, "x", then count.
        assertEquals("黑森林  2磅x1", ((TextView) cakes.getAdapter().getView(0, null, cakes)).getText().toString());
        order.findViewById(R.id.tv_erweima).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_reweima)).getDrawable());
        qr.dismiss();
        click(order, R.id.imageview_dianhua);
        // A plain click starts a dial intent with a tel: URI.
        assertEquals("tel:13900000011", shadowOf(order).getNextStartedActivity().getDataString());
        order.findViewById(R.id.imageview_dianhua).performLongClick();
        // The denial is fed straight to onRequestPermissionsResult with request code 0, the code
        // the test expects the activity to use for the long-click call.
        order.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        toast("您已拒绝拨打电话");
        // Once the permission is granted, the long click starts ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        order.findViewById(R.id.imageview_dianhua).performLongClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(order).getNextStartedActivity().getAction());

        tapDay(journey.findViewById(R.id.cal), dateOf("T0006"));
        click(journey, R.id.rb_shenqing);
        row(list(journey), R.id.tv_yes, "审核未通过").performClick();
        Particulars application = next(journey, Particulars.class);
        loaded();
        // A rejected application hides the menu, disables sign-in and shows the refusal reason.
        assertEquals(View.GONE, application.findViewById(R.id.toolbar_menu_title).getVisibility());
        assertFalse(application.findViewById(R.id.tv_qiandao).isEnabled());
        assertEquals("蛋糕数量超出试吃标准", text(application, R.id.tv_yuanying));
    }

    @Test
    public void cancelATasting() {
        ActivityController<Journey> c = calendar();
        Journey journey = c.get();
        LocalDate day = dateOf("T0003");
        tapDay(journey.findViewById(R.id.cal), day);
        row(list(journey), R.id.tv_ming, "北京绿源餐饮管理有限公司").performClick();
        Particulars order = next(journey, Particulars.class);
        loaded();
        click(order, R.id.toolbar_menu_title);
        Cancel cancel = next(order, Cancel.class);
        click(cancel, R.id.toolbar_menu_title);
        // An empty reason is refused before anything is sent.
        toast("请填写取消原因！");
        ((TextView) cancel.findViewById(R.id.ed_yuanying)).setText("客户改期");
        click(cancel, R.id.toolbar_menu_title);
        toast("活动已取消！");
        Intent back = shadowOf(cancel).getNextStartedActivity();
        assertEquals(Journey.class.getName(), back.getComponent().getClassName());
        // The Journey intent that Cancel starts is delivered to the existing controller, so the
        // same Journey reloads instead of a new one being built.
        c.newIntent(back);
        loaded();
        assertEquals("已取消", text(row(list(journey), R.id.tv_ming, "北京绿源餐饮管理有限公司"), R.id.tv_yes));
        // The expected mark is counted again from the data, which no longer counts the cancelled
        // order.
        assertEquals(marked(day), mark(journey.findViewById(R.id.cal), day));
    }

    @Test
    public void companyPickerSearches() {
        login("13800000001", "123456");
        AddressActivity companies = Robolectric.buildActivity(AddressActivity.class).setup().get();
        loaded();
        ((TextView) companies.findViewById(R.id.et_grabble)).setText("华远");
        click(companies, R.id.bt_grabble);
        // The search for 华远 leaves exactly one company.
        assertEquals(1, count(list(companies)));
        assertNotNull(row(list(companies), R.id.tv_ming, "北京华远贸易有限公司"));
    }
}
