package lanbezo.com.lanbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanbezo.FileTool;
import com.lanbezo.bean.Person;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.email)).getText().toString());
        assertEquals("123456", ((TextView) login.findViewById(R.id.password)).getText().toString());
        assertTrue(((TextView) login.findViewById(R.id.tv_banben)).getText().toString().contains("1.0"));
        assertTrue(login.findViewById(R.id.email_sign_in_button).isShown());
    }
}
