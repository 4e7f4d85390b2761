// Stand-in for the Umeng analytics and push SDK (the served one contacts outside servers): nothing is contacted.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
