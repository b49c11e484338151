/*
 * Drives the review screens end to end under Robolectric against the shared standIn data. Each
 * test logs in with a phone number, opens a tile's AuditActivity list and taps a row to reach
 * Particulars. From there the action button leads either to AuditTimeActivity (director review) or
 * to OrderReveiw (order handling). Each test then checks the toast, which screens finish, the
 * order's status on the reviewed tab and what the details show afterwards. Lists load
 * asynchronously, so every read of rows is polled through until after a click. row locates a row
 * by its order number, and pick drives the station popup.
 */
package lanbezo.com.lanbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ReviewTest extends AppTest {

    @Test
    public void directorRejectsAnOrderWithItsReason() {
        AuditActivity audit = list("13800000001", "总监审核");
        // Both rows have to be loaded before searching; otherwise the later absence of T0005 could
        // mean the list was still loading rather than that the search filtered it out.
        until(() -> row(audit, "T0005") != null && row(audit, "T0008") != null);
        type(audit, R.id.et_grabble, "T0008");
        audit.findViewById(R.id.bt_grabble).performClick();
        until(() -> row(audit, "T0005") == null && row(audit, "T0008") != null);

        row(audit, "T0008").performClick();
        Particulars order = next(audit, Particulars.class);
        // For a director the action button reads 审核; on the order-review tile the same view reads
        // 处理.
        assertEquals("审核", text(order, R.id.tv_qiandao));
        order.findViewById(R.id.tv_qiandao).performClick();
        AuditTimeActivity review = next(order, AuditTimeActivity.class);
        review.findViewById(R.id.rb_reject).performClick();
        type(review, R.id.ed_cause, "超出试吃标准");
        review.findViewById(R.id.bt_commit).performClick();
        toast("审核成功");
        // The detail screen and the review screen both close on success, and the reviewed list is
        // reached from the review screen, not from the first list.
        assertTrue(order.isFinishing() && review.isFinishing());

        AuditActivity reviewed = next(review, AuditActivity.class);
        // radioButton1 switches to the tab of orders already reviewed, where the rejected T0008
        // carries its status text.
        reviewed.findViewById(R.id.radioButton1).performClick();
        until(() -> row(reviewed, "T0008") != null);
        assertEquals("审核未通过", ((TextView) row(reviewed, "T0008").findViewById(R.id.tv_zhengtai)).getText().toString());
        row(reviewed, "T0008").performClick();
        Particulars done = next(reviewed, Particulars.class);
        assertEquals("超出试吃标准", text(done, R.id.tv_yuanying));
        // Once reviewed, the order's details no longer offer the action button.
        assertEquals(View.GONE, done.findViewById(R.id.tv_qiandao).getVisibility());
    }

    @Test
    public void aRejectNeedsAReasonAndAPassMovesTheOrder() {
        AuditActivity audit = list("13800000001", "总监审核");
        until(() -> row(audit, "T0005") != null);
        row(audit, "T0005").performClick();
        Particulars order = next(audit, Particulars.class);
        order.findViewById(R.id.tv_qiandao).performClick();
        AuditTimeActivity review = next(order, AuditTimeActivity.class);
        review.findViewById(R.id.rb_reject).performClick();
        // Committing a rejection with an empty reason only raises a toast and keeps the screen
        // open, so the same screen can go on to pass the order.
        review.findViewById(R.id.bt_commit).performClick();
        toast("请填写驳回原因！");
        assertTrue(!review.isFinishing());

        review.findViewById(R.id.rb_pass).performClick();
        review.findViewById(R.id.bt_commit).performClick();
        toast("审核成功");
        AuditActivity reviewed = next(review, AuditActivity.class);
        // T0009 appearing shows the pending list has reloaded, so the absence of T0005 afterwards
        // is meaningful.
        until(() -> row(reviewed, "T0009") != null);
        assertNull(row(reviewed, "T0005"));
        reviewed.findViewById(R.id.radioButton1).performClick();
        until(() -> row(reviewed, "T0005") != null);
        assertEquals("审核通过", ((TextView) row(reviewed, "T0005").findViewById(R.id.tv_zhengtai)).getText().toString());
    }

    @Test
    public void orderHandlingAssignsTheOrderToAStation() {
        // A second account sees the order-review tile, whose action handles orders instead of
        // reviewing them.
        AuditActivity audit = list("13800000003", "订单审核");
        until(() -> row(audit, "T0011") != null);
        row(audit, "T0011").performClick();
        Particulars order = next(audit, Particulars.class);
        assertEquals("处理", text(order, R.id.tv_qiandao));
        order.findViewById(R.id.tv_qiandao).performClick();
        OrderReveiw deal = next(order, OrderReveiw.class);
        // Four stations are offered, and position 0 is 海淀配送站.
        assertEquals("海淀配送站", pick(deal, 0, 4));
        deal.findViewById(R.id.bt_commit).performClick();
        toast("处理成功");
        assertTrue(order.isFinishing() && deal.isFinishing());

        // The original list's onResume is called by hand to make it reload, because the screens
        // above it finishing does not move its lifecycle in this test.
        audit.onResume();
        until(() -> row(audit, "T0011") == null && row(audit, "T0012") != null);
        audit.findViewById(R.id.radioButton1).performClick();
        until(() -> row(audit, "T0011") != null);
        assertEquals("已处理", ((TextView) row(audit, "T0011").findViewById(R.id.tv_zhengtai)).getText().toString());
        row(audit, "T0011").performClick();
        assertEquals("海淀配送站", text(next(audit, Particulars.class), R.id.tv_quyu));
    }

    @Test
    public void handlingIsBlockedWhenLateAndAVoidShowsItsReason() {
        AuditActivity audit = list("13800000003", "订单审核");
        until(() -> row(audit, "T0011") != null && row(audit, "T0012") != null);
        row(audit, "T0012").performClick();
        Particulars late = next(audit, Particulars.class);
        late.findViewById(R.id.tv_qiandao).performClick();
        toast("活动日期已过，不能处理！");
        // A late order raises a toast instead of starting any screen.
        assertNull(shadowOf(late).getNextStartedActivity());

        row(audit, "T0011").performClick();
        Particulars order = next(audit, Particulars.class);
        order.findViewById(R.id.tv_qiandao).performClick();
        OrderReveiw deal = next(order, OrderReveiw.class);
        // Waits for the loading dialog to close so that the stations have arrived; committing with
        // none picked must then fail validation.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        deal.findViewById(R.id.bt_commit).performClick();
        toast("请选择配送站！");
        // Choosing void hides the station field, and the commit then asks for a reason instead of
        // a station.
        deal.findViewById(R.id.rb_void).performClick();
        assertEquals(View.GONE, deal.findViewById(R.id.tv_station).getVisibility());
        deal.findViewById(R.id.bt_commit).performClick();
        toast("请填写作废原因！");
        type(deal, R.id.ed_cause, "客户取消");
        deal.findViewById(R.id.bt_commit).performClick();
        toast("处理成功");

        audit.onResume();
        audit.findViewById(R.id.radioButton1).performClick();
        until(() -> row(audit, "T0011") != null);
        assertEquals("已作废", ((TextView) row(audit, "T0011").findViewById(R.id.tv_zhengtai)).getText().toString());
        row(audit, "T0011").performClick();
        Particulars voided = next(audit, Particulars.class);
        // A voided order labels its reason as 作废原因, not with the reject label.
        assertEquals("作废原因", text(voided, R.id.tv_yuan));
        assertEquals("客户取消", text(voided, R.id.tv_yuanying));
    }

    /** Logs in and opens the review list of this tile. */
    @Test
    public void aSearchKeepsItsWordOnTheNextPage() {
        // Adds 21 copies of the order at index 4, numbered TB100 to TB120; each one matches the
        // word TB1, so the expected count of 21 is reached only if later pages are also fetched
        // with that word.
        JsonArray orders = standIn.data().getAsJsonArray("Orders");
        for (int i = 0; i < 21; i++) {
            JsonObject o = orders.get(4).getAsJsonObject().deepCopy();
            o.addProperty("OrderId", "TB" + (100 + i));
            orders.add(o);
        }
        assertEquals(21, searchThenNextPage(list("13800000001", "总监审核"), "TB1"));
    }

    /**
     * Logs in with the shared password, taps the tile and returns the AuditActivity that main
     * starts.
     */
    private static AuditActivity list(String phone, String tile) {
        MainActivity main = login(phone, "123456");
        tile(main, tile);
        return next(main, AuditActivity.class);
    }

    /** The list's row showing this order number, or null. */
    private static View row(AuditActivity audit, String orderId) {
        // The id says recyclerview, but the view is a ListView, read through its adapter.
        ListView list = (ListView) audit.findViewById(R.id.recyclerview);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row on every call, so the returned
            // view is not the one on screen and repeated calls give different objects.
            View row = adapter.getView(i, null, list);
            TextView number = (TextView) row.findViewById(R.id.tv_number);
            // Rows without a tv_number view are skipped rather than failing the cast lookup.
            if (number != null && orderId.equals(number.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Opens the station picker once the stations have come, checks their count, picks one. */
    private static String pick(OrderReveiw deal, int position, int count) {
        // getLatestDialog is dereferenced here, so a dialog must have been shown by the time this
        // runs; the station request's loading dialog fulfils that.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        deal.findViewById(R.id.tv_station).performClick();
        // The picker is the application's latest PopupWindow, whose content view is the station
        // ListView.
        ListView stations = (ListView) shadowOf(deal.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(count, stations.getAdapter().getCount());
        // performItemClick is given no view and uses the position as the row id.
        stations.performItemClick(null, position, position);
        return text(deal, R.id.tv_station);
    }
}
