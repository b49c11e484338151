// Stand-in for the Umeng push SDK's UTrack (no registry serves the SDK): only the callback type
// that PushAgent.setAlias answers through.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean b, String s);
    }
}
