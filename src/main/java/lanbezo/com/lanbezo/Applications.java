package lanbezo.com.lanbezo;

import android.app.Application;
import android.os.Build;

import com.lanbezo.FileTool;
import com.lanbezo.bean.Person;
import com.umeng.message.PushAgent;

/**
 * The app's start: restores the user saved at the last login (FileTool, "person"/"person") and
 * gets the push agent.
 */
public class Applications extends Application {

    public static Person person;
    public static PushAgent mPushAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        person = (Person) FileTool.getBeanFromSp(this, "person", "person");
        if (person == null) {
            person = new Person();
        }
        person.setMachinedesc(Build.MANUFACTURER + " " + Build.MODEL);
        mPushAgent = PushAgent.getInstance(this);
    }
}
