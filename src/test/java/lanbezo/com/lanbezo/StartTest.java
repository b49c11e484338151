/*
 * Checks that launching the app opens LoginActivity prefilled with the saved user. A Person is
 * saved to shared preferences under "person" and the application's onCreate runs again.
 * LoginActivity is then built from the package's launch intent, and the test checks the fields,
 * the version text and the sign-in button. Finally it prints the shown texts and draws the screen
 * to a PNG. The class runs in native graphics mode so that drawing produces real pixels.
 */
package lanbezo.com.lanbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbezo.FileTool;
import com.lanbezo.bean.Person;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherOpensLoginWithTheSavedUser() {
        Applications app = (Applications) RuntimeEnvironment.getApplication();
        Person saved = new Person();
        saved.setPhone("13800000001");
        saved.setPassword("123456");
        FileTool.saveBean2Sp(app, saved, "person", "person");
        app.onCreate();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        // The launch intent must name LoginActivity, so the launcher entry is checked as well as
        // the screen.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.email)).getText().toString());
        assertEquals("123456", ((TextView) login.findViewById(R.id.password)).getText().toString());
        // Only requires the version text to contain 1.0, not to equal it.
        assertTrue(((TextView) login.findViewById(R.id.tv_banben)).getText().toString().contains("1.0"));
        assertTrue(login.findViewById(R.id.email_sign_in_button).isShown());
        show(login.getWindow().getDecorView());
    }

    /** Prints what the screen shows, and draws it to target/start.png. */
    static void show(View root) {
        print(root);
        // The bitmap takes the root's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and any failure to write is rethrown as
        // an AssertionError.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void print(View view) {
        // Only shown TextViews are printed; an empty one prints its hint in parentheses.
        if (view.isShown() && view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(view.getClass().getSimpleName() + ": " + text.getText() + (text.getText().length() == 0 && text.getHint() != null ? "(" + text.getHint() + ")" : ""));
        }
        // Recurses into every child, printing in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
