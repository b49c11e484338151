/*
 * Robolectric tests of logging in and of the main panel, run against the service standIn serves,
 * whose data AppTest reloads before each test. Each test drives the screens through their views.
 * Because replies come back from background calls, the tests wait on the main looper with until,
 * next and toast. Some tests first edit standIn's data or stop the service, to steer the app's
 * next reply.
 */
package lanbezo.com.lanbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanbezo.FileTool;
import com.lanbezo.HttpTools;
import com.lanbezo.MD5Util;
import com.lanbezo.MakeJson;
import com.lanbezo.UtilTool;
import com.lanbezo.bean.Person;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

public class AccountTest extends AppTest {

    @Test
    public void loginOpensMainSavesUserAndSetsPushAlias() {
        // login() returns only once MainActivity has started, so by then the app has saved the
        // person under key "person".
        login("13800000001", "123456");
        Person saved = (Person) FileTool.getBeanFromSp(RuntimeEnvironment.getApplication(), "person", "person");
        assertEquals("13800000001", saved.getPhone());
        assertEquals("123456", saved.getPassword());
        assertEquals("S001", saved.getSaleID());
        assertEquals("王敏", saved.getName());
        // The push alias is the sale ID, not the phone.
        assertEquals("S001", Applications.mPushAgent.getAlias());
    }

    @Test
    public void loginRefusals() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView phone = (TextView) login.findViewById(R.id.email);
        TextView password = (TextView) login.findViewById(R.id.password);
        View button = login.findViewById(R.id.email_sign_in_button);

        phone.setText("13800000001");
        // With the password empty, the password error shows even though the phone is filled. The
        // next try, with only the phone empty, must also clear that error, which the assertNull
        // checks.
        password.setText("");
        button.performClick();
        assertEquals(login.getString(R.string.error_invalid_password), password.getError().toString());
        phone.setText("");
        password.setText("123456");
        button.performClick();
        assertEquals(login.getString(R.string.error_field_required), phone.getError().toString());
        assertNull(password.getError());

        // Credentials the service rejects give a toast instead of a field error.
        phone.setText("13800000001");
        password.setText("654321");
        button.performClick();
        toast("密码错误，请重新输入！");

        // The port is kept so the service comes back where the app's URL, set once in AppTest,
        // still points.
        int port = standIn.port();
        standIn.stop();
        try {
            password.setText("123456");
            button.performClick();
            toast("无法连接至服务器，请稍后再试");
        } finally {
            standIn = StandIn.start(port);
        }
        // A reply that is not JSON is told as the same failure.
        int toasts = ShadowToast.shownToastCount();
        // breakNext makes the next Login request get this non-JSON body.
        standIn.breakNext("Login", "<html>Runtime Error</html>");
        button.performClick();
        until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("无法连接至服务器，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        // A higher Version in Settings makes the login offer an update; the change lasts only
        // until the next reset.
        standIn.data().getAsJsonObject("Settings").addProperty("Version", "2.0");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.email)).setText("13800000001");
        ((TextView) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.email_sign_in_button).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请更新最新版本！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button asks for permissions. The shadow only records the request, so the
        // test grants it and calls onRequestPermissionsResult itself, with a results array of two
        // grants.
        until(() -> shadowOf(login).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // The array lets the lambda store the intent. getNextStartedActivity removes each intent
        // it returns, so intents other than ACTION_VIEW are passed over until the installer's
        // comes.
        final Intent[] install = new Intent[1];
        until(() -> (install[0] = shadowOf(login).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        String name = install[0].getData().getLastPathSegment();
        File apk = new File(login.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        byte[] bytes = Files.readAllBytes(apk.toPath());
        // An APK is a zip archive, so the downloaded file must start with the bytes "PK".
        assertTrue(name.endsWith(".apk") && bytes.length > 2 && bytes[0] == 'P' && bytes[1] == 'K');
    }

    @Test
    public void mainPanelShowsTheUserAndLogsInAgainOnResume() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.email)).setText("13800000001");
        ((TextView) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.email_sign_in_button).performClick();
        final Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        // MainActivity is built from the very intent the login screen started, so it gets that
        // intent's extras.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started[0]).setup();
        MainActivity main = controller.get();
        until(() -> text(main, R.id.tv_ursename).equals("王敏"));
        // The expected counts come from sending the same login to the service directly, so the
        // test does not hard-code them.
        JSONObject user = service("13800000001", "123456");
        assertEquals(user.getString("NowDayTasteNum"), text(main, R.id.tv_avtivity));
        assertEquals(user.getString("RemainingPound"), text(main, R.id.tv_size));
        assertEquals(user.getString("SignRadio"), text(main, R.id.tv_sign));
        assertEquals("128", text(main, R.id.tv_exchangePounds));
        assertEquals(View.GONE, main.findViewById(R.id.iv_logo).getVisibility());

        // Editing the first seeded user changes what the next login returns.
        JsonObject seed = standIn.data().getAsJsonArray("Users").get(0).getAsJsonObject();
        seed.addProperty("Name", "王敏敏");
        seed.addProperty("CumulativePounds", "");
        // Pausing and resuming makes the panel log in again; it then shows the new name and the
        // logo, and hides the exchange row.
        controller.pause().resume();
        until(() -> text(main, R.id.tv_ursename).equals("王敏敏"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_logo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.li_exchangePounds).getVisibility());
    }

    @Test
    public void tilesFourAndFiveFollowIsShow() {
        // The three seeded users differ in these two tiles: the first has both (12 tiles), the
        // second neither (10), the third only 订单审核.
        List<String> director = tiles(login("13800000001", "123456"));
        assertTrue(director.contains("总监审核") && director.contains("订单审核"));
        assertEquals(12, director.size());
        List<String> sale = tiles(login("13800000002", "123456"));
        assertTrue(!sale.contains("总监审核") && !sale.contains("订单审核"));
        assertEquals(10, sale.size());
        List<String> dispatcher = tiles(login("13800000003", "123456"));
        assertTrue(!dispatcher.contains("总监审核") && dispatcher.contains("订单审核"));
    }

    @Test
    public void qrCodeShowsTheSaleUrlOrTheFollowImage() throws Exception {
        MainActivity main = login("13800000001", "123456");
        main.findViewById(R.id.tv_erweima).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_reweima)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The image holds the code alone; read as such, every port's URL decodes.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        // The encoded text is standIn's URL plus "/sale/" and the sale ID, so it changes with the
        // port.
        assertEquals(standIn.url() + "/sale/S001", read);

        // The second user's dialog shows an image loaded through Picasso instead of a generated
        // code.
        MainActivity follower = login("13800000002", "123456");
        follower.findViewById(R.id.tv_erweima).performClick();
        ImageView image = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_reweima);
        // Picasso hands its results to the main thread in batches, 200 ms apart.
        until(() -> {
            // Each look advances the main looper's clock by 200 ms so a pending batch is
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return image.getDrawable() instanceof BitmapDrawable;
        });
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void changedPasswordLogsInAndTheOldIsRefused() {
        MainActivity main = login("13800000001", "123456");
        tile(main, "修改密码");
        PasswordActivity form = next(main, PasswordActivity.class);
        ((TextView) form.findViewById(R.id.laopassword)).setText("123456");
        ((TextView) form.findViewById(R.id.password)).setText("654321");
        ((TextView) form.findViewById(R.id.newpassword)).setText("654321");
        form.findViewById(R.id.email_sign_in_button).performClick();
        // A successful change sends the app back to the login screen with an empty password field.
        LoginActivity again = next(form, LoginActivity.class);
        toast("修改成功，请重新登录");
        assertEquals("", ((TextView) again.findViewById(R.id.password)).getText().toString());

        // login() fails unless MainActivity opens, so this line checks that the new password
        // works.
        login("13800000001", "654321");
        // Only the password is typed, yet the expected toast is the wrong-password one, not the
        // empty-phone error seen in loginRefusals; the screen has therefore filled the phone
        // itself.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) old.findViewById(R.id.password)).setText("123456");
        old.findViewById(R.id.email_sign_in_button).performClick();
        toast("密码错误，请重新输入！");
    }

    @Test
    public void passwordFormChecksEachFieldAndTheOldPassword() {
        MainActivity main = login("13800000001", "123456");
        tile(main, "修改密码");
        PasswordActivity form = next(main, PasswordActivity.class);
        TextView old = (TextView) form.findViewById(R.id.laopassword);
        TextView pwd = (TextView) form.findViewById(R.id.password);
        TextView confirm = (TextView) form.findViewById(R.id.newpassword);
        View button = form.findViewById(R.id.email_sign_in_button);
        // Each click reports only the first empty field, in the order old, new, confirm.
        button.performClick();
        assertEquals("请输入原密码", old.getError().toString());
        old.setText("111111");
        button.performClick();
        assertEquals("请输入新密码", pwd.getError().toString());
        pwd.setText("654321");
        button.performClick();
        assertEquals("请确认新密码", confirm.getError().toString());
        confirm.setText("654321");
        // With every field filled, a wrong old password gives a toast and no screen opens.
        button.performClick();
        toast("原密码错误！");
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void logOutTileOpensTheLoginScreen() {
        MainActivity main = login("13800000001", "123456");
        tile(main, "退出登录");
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /** The user's data as the service answers the app's login. */
    private static JSONObject service(String phone, String password) throws Exception {
        String json = new MakeJson(RuntimeEnvironment.getApplication()).getCodeJson(phone, password);
        HttpTools.getService();
        return new JSONObject(HttpTools.GetMember(json, MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8"),
                UtilTool.LOGIN).getProperty(0).toString()).getJSONObject("Data");
    }

    private static List<String> tiles(MainActivity main) {
        // Binds every position into a new holder rather than reading on-screen ones, so tiles off
        // screen are counted without scrolling. All holders are created with view type 0.
        RecyclerView.Adapter adapter = ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) main.findViewById(R.id.recyclerView), 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }
}
