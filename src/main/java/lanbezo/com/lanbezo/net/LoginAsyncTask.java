/*
 * Sends one request through HttpTools.GetMember on a background thread and delivers the resulting
 * MakeJson string to a Handler. execute must be given the JSON body, key and method name, and the
 * reply arrives as msg.obj tagged with the constructor's what code.
 */
package lanbezo.com.lanbezo.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lanbezo.HttpTools;
import com.lanbezo.MakeJson;

import org.ksoap2.serialization.SoapObject;

public class LoginAsyncTask extends AsyncTask<String, Void, String> {
   Context context;
    Handler handler;
    int what;

    public LoginAsyncTask(Context context, Handler handler, int what) {
        super();
        this.context = context;
        this.handler = handler;
        this.what = what;
    }

    @Override
    protected String doInBackground(String... params) {
        // The three parameters are read by position, so execute needs at least three, or indexing
        // throws ArrayIndexOutOfBoundsException.
        String json = params[0];
        String key = params[1];
        String method = params[2];
        HttpTools.getService();
        SoapObject so = HttpTools.GetMember(json, key, method);
        String reply = "";
        // A null reply, or one that is not a JSON object, falls back to MakeJson.getMakeJson(),
        // so the handler still receives a message it can read.
        if (so != null) {
            // Only the first property of the SOAP reply is used, converted to text.
            reply = MakeJson.getMakeJson(so.getProperty(0).toString());
        } else {
            reply = MakeJson.getMakeJson();
        }
        return reply;
    }

    @Override
    protected void onPostExecute(String s) {
        // onPostExecute runs on the main thread, and what lets one handler tell this request apart
        // from others.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = s;
        msg.sendToTarget();
        super.onPostExecute(s);
    }


}
