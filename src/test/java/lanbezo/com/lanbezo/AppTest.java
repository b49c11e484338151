package lanbezo.com.lanbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandIn;

/**
 * Base of the app's tests: the service stand-in runs in-process and the app is pointed at it
 * (system property lanbezo.service) before any app class loads; its data is reloaded before
 * each test. Helpers drive the screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static StandIn standIn;

    static {
        try {
            standIn = StandIn.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("lanbezo.service", standIn.url());
    }

    @Before
    public void resetService() {
        standIn.reset();
    }

    /** Runs the main looper, letting background calls finish, until the condition holds. */
    static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another screen, which it opens and returns. */
    static <T extends Activity> T next(final Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Waits until a toast with this text has shown. */
    static void toast(final String text) {
        until(() -> ShadowToast.showedToast(text));
    }

    /** Logs in through the login screen and returns the main panel it opens. */
    static MainActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.email)).setText(phone);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return next(login, MainActivity.class);
    }

    /** Taps the main panel's tile with this name. */
    static void tile(MainActivity main, String name) {
        RecyclerView tiles = (RecyclerView) main.findViewById(R.id.recyclerView);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            until(() -> true);
            RecyclerView.ViewHolder holder = tiles.findViewHolderForAdapterPosition(i);
            assertNotNull(holder);
            if (name.equals(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString())) {
                holder.itemView.performClick();
                return;
            }
        }
        fail("no tile " + name);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Searches a list screen for the word, waits for its first page of 20 rows, then scrolls to
     * the end until the next page is in; returns how many rows the list then has.
     */
    static int searchThenNextPage(Activity a, String word) {
        ListView lv = a.findViewById(R.id.recyclerview);
        type(a, R.id.et_grabble, word);
        a.findViewById(R.id.bt_grabble).performClick();
        until(() -> (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) && count(lv) == 20);
        until(() -> {
            if (count(lv) > 20) {
                return true;
            }
            lv.scrollListBy(lv.getHeight());
            return false;
        });
        return count(lv);
    }

    /** The rows of a list, its headers and footers left out. */
    static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
