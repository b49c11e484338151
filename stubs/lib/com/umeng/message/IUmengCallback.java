// Stand-in for the Umeng push SDK's callback of PushAgent.enable (no registry serves the SDK).
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
