// Stand-in for the Umeng push SDK's agent (a push service; no registry serves it): enabling
// succeeds at once and the alias is accepted and kept (getAlias); nothing is registered or sent.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private String alias;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable(IUmengCallback callback) {
        callback.onSuccess();
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        this.alias = alias;
        callBack.onMessage(true, alias);
    }

    public String getAlias() {
        return alias;
    }
}
