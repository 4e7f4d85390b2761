/*
 * Sets the contract for a channel SDK adapter. The host activity forwards its lifecycle events and
 * permission results to it, and game code asks it for init, login, logout, account switch,
 * payment, exit and role reporting. Every request method is void, and its results come back
 * through the listener interfaces instead.
 */
package com.valneza.sanguo.sdkConfig;

import android.app.Activity;
import android.content.Intent;

import com.valneza.sanguo.listener.OnExitListener;
import com.valneza.sanguo.listener.OnInitListener;
import com.valneza.sanguo.listener.OnLoginListener;
import com.valneza.sanguo.listener.OnLogoutListener;
import com.valneza.sanguo.listener.OnPayListener;
import com.valneza.sanguo.listener.OnSwitchListener;

public abstract class BaseSdkConfig {
    public abstract void doExit(Activity activity);

    public abstract void switchAccount(OnSwitchListener onSwitchListener);

    public abstract void onCreate(Activity activity);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void init(Activity activity, OnInitListener onInitListener);

    public abstract void login(Activity activity, OnLoginListener onLoginListener);

    /**
     * Every value arrives as a string, the amount included, so an implementation must parse money
     * and counts itself.
     */
    public abstract void pay(Activity activity, String serverId, String uid, String charId, String orderId, String attach, String money, OnPayListener onPayListener);

    public abstract void exit(Activity activity, OnExitListener onExitListener);

    public abstract void logout(OnLogoutListener onLogoutListener);

    /**
     * All role fields are strings, and isCreate is a text flag for a newly created role. The
     * QuickSDK adapter URL-decodes the name-like fields before using them.
     */
    public abstract void submitRole(Activity activity,String ServerID, String ServerName, String GameRoleName, String GameRoleID, String GameUserLevel, String VipLevel, String GameBalance, String PartyName, String RoleCreateTime, String PartyId, String GameRoleGender, String GameRolePower, String PartyRoleId, String PartyRoleName, String ProfessionId, String Profession,String Friendlist,String isCreate);
}
