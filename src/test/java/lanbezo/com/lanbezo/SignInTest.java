/*
 * Covers tasting sign-in from the main panel's 试吃签到 tile. at fakes a GPS fix and grants fine
 * location, and today opens the dialog listing the day's tastings. open taps a company's row there
 * and builds the DiTuActivity it starts, while submit goes from DiTuActivity through
 * SubmitActivity to SucceedActivity with a remark and a gallery photo. The first test signs in
 * twice and checks the sign stored in standIn's order. The second checks refusals for distance,
 * for a too-short interval and for a day without tastings.
 */
package lanbezo.com.lanbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class SignInTest extends AppTest {

    /** The device stands at lat/lng; the user allows locating. */
    private static void at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // Only the GPS provider gets the fix; its time is set to now.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Taps "试吃签到" and returns the dialog's list of today's tastings. */
    private static ListView today(MainActivity main) {
        tile(main, "试吃签到");
        // A one-element array lets the lambda store the list it finds.
        final ListView[] list = new ListView[1];
        until(() -> ShadowDialog.getLatestDialog().isShowing()
                && (list[0] = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview)) != null);
        return list[0];
    }

    /** Opens the row of this company from today's list on DiTuActivity. */
    private static ActivityController<DiTuActivity> open(MainActivity main, String company) {
        ListView list = today(main);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (company.equals(((TextView) row.findViewById(R.id.tv_ming)).getText().toString())) {
                row.performClick();
                Intent intent = shadowOf(main).getNextStartedActivity();
                return Robolectric.buildActivity(DiTuActivity.class, intent).setup();
            }
        }
        // Reached when no row shows this company.
        throw new AssertionError("no tasting " + company);
    }

    /** From a DiTuActivity that allows it: a remark and a photo from the gallery, then 提交. */
    private static SucceedActivity submit(ActivityController<DiTuActivity> ditu, String remark) throws Exception {
        until(() -> ditu.get().findViewById(R.id.btn_qiandao).isEnabled());
        ditu.get().findViewById(R.id.btn_qiandao).performClick();
        SubmitActivity submit = next(ditu.get(), SubmitActivity.class);
        // Pausing DiTuActivity here lets the later newIntent and resume bring it back to the
        // front.
        ditu.pause();
        ((TextView) submit.findViewById(R.id.ed_beizhu)).setText(remark);
        submit.findViewById(R.id.iv_zhaopian).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        photo.findViewById(R.id.btn_photo).performClick();
        // The permission prompt, answered "allow", reaches SubmitActivity's @PermissionSuccess.
        String[] asked = shadowOf(submit).getLastRequestedPermission().requestedPermissions;
        // A fresh int array is all zeros, and 0 is PERMISSION_GRANTED, so every asked permission
        // counts as granted; 100 is passed as the request code.
        int[] grants = new int[asked.length];
        submit.onRequestPermissionsResult(100, asked, grants);
        Intent pick = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = new File(submit.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        // A 40 by 30 PNG written to the cache dir serves as the picked image, returned as a file
        // Uri.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(1, ((RecyclerView) submit.findViewById(R.id.recyview)).getAdapter().getItemCount());
        // The permission prompt and the pick stay among the started activities; taken off here, so
        // that next() waits for the screen that the reply opens.
        while (shadowOf(submit).getNextStartedActivity() != null) {
        }
        // The toolbar's title view acts as the submit button.
        submit.findViewById(R.id.toolbar_menu_title).performClick();
        SucceedActivity done = next(submit, SucceedActivity.class);
        assertEquals(remark, text(done, R.id.tv_beizhu));
        assertEquals(1, ((RecyclerView) done.findViewById(R.id.recyview)).getAdapter().getItemCount());
        return done;
    }

    @Test
    public void firstAndSecondSignInWithAPhoto() throws Exception {
        at(39.9410, 116.4340);
        MainActivity main = login("13800000001", "123456");
        ActivityController<DiTuActivity> ditu = open(main, "北京星光科技有限公司");
        until(() -> text(ditu.get(), R.id.tv_zhuangtai).equals("可以签到（第一次）"));
        // From this spot the distance has two digits, well inside the allowed range.
        assertTrue(text(ditu.get(), R.id.tv_juli).matches("距离试吃地点\\d{2}米"));

        SucceedActivity first = submit(ditu, "到场布置");
        // After the first sign-in the popup's button returns to DiTuActivity, reopened without extras.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_xixi).performClick();
        Intent back = shadowOf(first).getNextStartedActivity();
        assertEquals(DiTuActivity.class.getName(), back.getComponent().getClassName());
        // The reopen carries no "shi" extra, unlike the first open from the list.
        assertTrue(back.getExtras() == null || !back.getExtras().containsKey("shi"));
        // Meanwhile the device has moved; back in front, the screen follows it.
        String firstDistance = text(ditu.get(), R.id.tv_juli);
        // A small move west changes the computed distance.
        at(39.9410, 116.4336);
        ditu.newIntent(back).resume();
        until(() -> text(ditu.get(), R.id.tv_zhuangtai).equals("可以签到（第二次）"));
        // Keeps only the digits, so "距离试吃地点34米" becomes "34", the form stored with the sign.
        String distance = text(ditu.get(), R.id.tv_juli).replaceAll("\\D", "");
        assertNotEquals(firstDistance, text(ditu.get(), R.id.tv_juli));

        SucceedActivity second = submit(ditu, "活动结束");
        JsonObject order = standIn.data().getAsJsonArray("Orders").get(0).getAsJsonObject();
        assertEquals("T0001", order.get("OrderId").getAsString());
        assertEquals("2", order.get("SignNum").getAsString());
        JsonObject sign = order.getAsJsonArray("Signs").get(1).getAsJsonObject();
        // The stored latitude reads 39.941, since the trailing zero of 39.9410 is lost as a
        // number.
        assertEquals("39.941", sign.get("CurrentLat").getAsString());
        assertEquals("116.4336", sign.get("CurrentLng").getAsString());
        assertEquals(distance, sign.get("Distance").getAsString());
        assertEquals(1, sign.getAsJsonArray("Images").size());
        // Up leads to the main panel, whose list no longer offers the tasting.
        shadowOf(second).clickMenuItem(android.R.id.home);
        assertTrue(ditu.get().isFinishing());
        MainActivity again = next(second, MainActivity.class);
        ListView list = today(again);
        String names = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_ming)).getText() + ";";
        }
        assertTrue(names, names.contains("北京华远贸易有限公司;") && !names.contains("北京星光科技有限公司"));
    }

    @Test
    public void signInRefusedWhenFarOrTooSoonAndNoneToday() {
        // About 1.2 km north of the tasting place, more than the 500 m allowed.
        at(39.9515, 116.4336);
        // The interval rule is set to 1441 minutes, more than a day, so a second sign-in is always
        // too soon; the status quotes that number.
        standIn.data().getAsJsonObject("SignRules").addProperty("Minutes", 24 * 60 + 1);
        // A sign count sent as the text "null" counts as none.
        standIn.data().getAsJsonArray("Orders").get(0).getAsJsonObject().addProperty("SignNum", "null");
        MainActivity main = login("13800000001", "123456");
        ActivityController<DiTuActivity> far = open(main, "北京星光科技有限公司");
        until(() -> text(far.get(), R.id.tv_zhuangtai).equals("距离试吃地点超过500米，不能签到！"));
        assertFalse(far.get().findViewById(R.id.btn_qiandao).isEnabled());

        // The second sign-in waits TasteSignTime minutes after the first.
        ActivityController<DiTuActivity> soon = open(main, "北京华远贸易有限公司");
        until(() -> text(soon.get(), R.id.tv_zhuangtai).startsWith("距上次签到不足1441分钟"));
        assertFalse(soon.get().findViewById(R.id.btn_qiandao).isEnabled());

        // The other account has no tasting today, so the tile only raises a toast.
        tile(login("13800000003", "123456"), "试吃签到");
        toast("今天暂无试吃活动！");
    }
}
