/*
 * Adapts QuickSDK to the BaseSdkConfig contract. onCreate keeps the activity, obtains the
 * phone-state and storage permissions on Android 6.0 and later, and starts SDK initialisation
 * either at once or from onRequestPermissionsResult. The lifecycle methods pass straight through
 * to the Sdk singleton. Each request method installs a notifier on the QuickSDK singleton that
 * turns SDK callbacks into calls on the supplied listener. login and pay also start their action,
 * while init, logout, switchAccount and exit only register the notifier.
 */
package com.valneza.sanguo.sdkConfig;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valneza.sanguo.App;
import com.valneza.sanguo.listener.OnExitListener;
import com.valneza.sanguo.listener.OnInitListener;
import com.valneza.sanguo.listener.OnLoginListener;
import com.valneza.sanguo.listener.OnLogoutListener;
import com.valneza.sanguo.listener.OnPayListener;
import com.valneza.sanguo.listener.OnSwitchListener;
import com.valneza.sanguo.utils.PrefNormalUtils;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSdkConfig extends BaseSdkConfig {
    /**
     * Assigned by onCreate and used by initQuickSDK and the permission toast, so onCreate must run
     * before either of them.
     */
    private Activity mActivity = null;

    @Override
    public void onCreate(Activity activity) {
        mActivity = activity;
        QuickSDK.getInstance().setIsLandScape(false);//是否横屏
        //适配安卓6.0系统权限问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Initialisation runs now only if both permissions are already granted. Otherwise a
            // request with code 1 is made and initialisation waits for onRequestPermissionsResult.
            try {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // 权限已经允许
                    initQuickSDK();
                } else {
                    // 请求权限
                    ActivityCompat.requestPermissions(activity, new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 1);
                }
            } catch (Exception e) {
                // If the permission check throws, the request is made anyway, so the same result
                // path can still initialise the SDK.
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);
            }
        } else {
            // 非运行时权限，直接初始化SDK
            initQuickSDK();
        }
        // This runs on every path, including while a permission request is still pending and the
        // SDK has not been initialised yet.
        Sdk.getInstance().onCreate(mActivity);
    }

    private void initQuickSDK() {
        // This is the only call that starts the SDK's own initialisation; init() only listens for
        // the outcome.
        Sdk.getInstance().init(mActivity, "PRODUCT_CODE", "PRODUCT_KEY");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made in onCreate, and other codes are ignored. A single
        // denied permission shows a toast and skips initialisation. An empty result array, which
        // Android gives when the request is interrupted, leads straight to initQuickSDK.
        if (requestCode == 1) {

            for (int i = 0; i < grantResults.length; i++) {
                // 判断权限是否开启
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mActivity, "SDK初始化失败，缺少必要的权限！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            initQuickSDK();

        }
    }

    @Override
    public void onStart(Activity activity) {
        // Each lifecycle method forwards to the Sdk singleton, so the host activity must call them
        // from its matching callbacks.
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void init(Activity activity, final OnInitListener onInitListener) {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                onInitListener.onSuccess();

            }

            @Override
            public void onFailed(String code, String msg) {
                // Only the failure code reaches the listener; the SDK message is dropped.
                onInitListener.onFailure(code);

            }
        });
    }

    @Override
    public void login(Activity activity, final OnLoginListener onLoginListener) {
        // The notifier is installed before User.login is called, so the login result has a
        // receiver.
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                onLoginListener.onLoginSuccess(userInfo.getUID(), userInfo.getToken());
            }

            @Override
            public void onCancel() {
                onLoginListener.onLoginCancel();

            }

            @Override
            public void onFailed(String code, String s) {
                // The SDK message is passed first and the code second, so the listener's code
                // parameter receives the message.
                onLoginListener.onLoginFailure(s, code);

            }
        });
        User.getInstance().login(activity);

    }

    @Override
    public void logout(final OnLogoutListener onLogoutListener) {
        // Registering here does not log the user out; it only routes the SDK's later logout
        // result. Failure arguments reach the listener in the same swapped order as in login.
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.e("注销", "注销成功");
                onLogoutListener.onLogoutSuccess();
            }

            @Override
            public void onFailed(String code, String s) {
                // 登出失败
                Log.e("注销失败", "注销失败");
                onLogoutListener.onLogoutFailure(s, code);
            }
        });
    }

    @Override
    public void switchAccount(final OnSwitchListener onSwitchListener) {
        // Only registers the switch notifier. On failure the SDK's second string is passed first.
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // 切换账号成功
                onSwitchListener.onSwitchSuccess(userInfo.getUID(), userInfo.getToken());
            }

            @Override
            public void onCancel() {
                onSwitchListener.onSwitchCancel();

            }

            @Override
            public void onFailed(String s, String s1) {
                onSwitchListener.onSwitchFailure(s1, s);

            }
        });

    }

    @Override
    public void pay(Activity activity, final String appServerId, String uid, String roleId, final String OrderID, String extrasParams, String itemPrice, final OnPayListener onPayListener) {
        // uid 角色名为空时的替代值  extrasParams 商品ID，与服务器ID拼接后作为透传参数
        Log.e("attach", appServerId + "_" + extrasParams);
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderID, String cpOrderID, String extrasParams) {

                onPayListener.onPaySuccess(orderID, cpOrderID, extrasParams);
            }

            @Override
            public void onCancel(String cpOrder) {
                onPayListener.onPayCancel(cpOrder);
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onFailed(String cpOrder, String msg, String code) {
                // A failure whose message contains PAY_FINISH in any letter case is not reported.
                // For example, "pay_finish" is dropped, while "timeout" reaches onPayFailure.
                if (!msg.toUpperCase().contains("PAY_FINISH")) {
                    onPayListener.onPayFailure(cpOrder, msg, code);
                }


            }
        });


        // Role and product details that are not passed in come from saved preferences. When a key
        // is missing, the defaults are "1" for level, VIP level and count, "0" for balance, and
        // empty server, role and party names.
        String serverName = PrefNormalUtils.getInstance(App.sContext).getString("serverName", "");

        String roleName = PrefNormalUtils.getInstance(App.sContext).getString("roleName", "");

        String roleLeavel = PrefNormalUtils.getInstance(App.sContext).getString("roleLeavel", "1");

        String roleVipLeavel = PrefNormalUtils.getInstance(App.sContext).getString("roleVipLeavel", "1");

        String roleBalance = PrefNormalUtils.getInstance(App.sContext).getString("roleBalance", "0");

        String rolePartyName = PrefNormalUtils.getInstance(App.sContext).getString("rolePartyName", "");

        String productName = PrefNormalUtils.getInstance(App.sContext).getString("productName", "元宝");
        String productDesc = PrefNormalUtils.getInstance(App.sContext).getString("productDesc", "元宝");

        String produceCount = PrefNormalUtils.getInstance(App.sContext).getString("produceCount", "1");

        // Logs each value exactly as it is set on the role and order objects below.
        Log.e("pay_serverName", TextUtils.isEmpty(serverName) ? appServerId : serverName);
        Log.e("pay_serverId", appServerId);
        Log.e("pay_roleName", TextUtils.isEmpty(roleName) ? uid : roleName);
        Log.e("pay_roleId", roleId);
        Log.e("pay_roleLeavel", roleLeavel);
        Log.e("pay_roleVipLeavel", roleVipLeavel);
        Log.e("pay_roleBalance", roleBalance);
        Log.e("pay_rolePartyName", rolePartyName);
        Log.e("pay_productName", productName);
        Log.e("pay_productDesc", productDesc);
        Log.e("pay_productCount", produceCount);
        Log.e("pay_cporderId", OrderID);
        Log.e("pay_attach", appServerId + "_" + extrasParams);
        Log.e("pay_amount", itemPrice);

        Log.e("pay_setGoodsID", extrasParams);

        GameRoleInfo gameRoleInfo = new GameRoleInfo();

        gameRoleInfo.setServerID(appServerId);
        // An empty saved server name falls back to the server id: with serverName "" and
        // appServerId "s3", the SDK sees "s3". The role name falls back to uid in the same way.
        gameRoleInfo.setServerName(TextUtils.isEmpty(serverName) ? appServerId : serverName);
        gameRoleInfo.setGameRoleName(TextUtils.isEmpty(roleName) ? uid : roleName);
        gameRoleInfo.setGameRoleID(roleId);
        gameRoleInfo.setGameUserLevel(roleLeavel);
        gameRoleInfo.setVipLevel(roleVipLeavel);
        gameRoleInfo.setGameBalance(roleBalance);
        gameRoleInfo.setPartyName(rolePartyName);

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setGoodsName(productName);
        orderInfo.setGoodsDesc(productDesc);
        orderInfo.setCpOrderID(OrderID);
        // Count and amount are parsed from strings, so both must be numeric. "1" gives 1 and
        // "6.00" gives 6.0, while other text throws NumberFormatException before the SDK is
        // reached.
        orderInfo.setCount(Integer.valueOf(produceCount));
        orderInfo.setAmount(Double.valueOf(itemPrice));
        orderInfo.setGoodsID(extrasParams);
        // The passthrough extras are the server id and goods id joined by an underscore, so "s3"
        // and "gold60" give "s3_gold60". The goods id alone is set as GoodsID.
        orderInfo.setExtrasParams(appServerId + "_" + extrasParams);
        // Payment starts only after the notifier above is installed, so its result goes to this
        // call's listener.
        Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
    }

    @Override
    public void exit(Activity activity, final OnExitListener onExitListener) {
        // Only registers the exit notifier, and doExit starts the exit itself. Failure arguments
        // reach the listener message first, code second.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                onExitListener.onSuccess();
            }

            @Override
            public void onFailed(String code, String msg) {
                onExitListener.onFailure(msg, code);
            }
        });
    }

    @Override
    public void submitRole(Activity activity, String ServerID, String ServerName, String GameRoleName, String GameRoleID, String GameUserLevel, String VipLevel, String GameBalance, String PartyName, String RoleCreateTime, String PartyId, String GameRoleGender, String GameRolePower, String PartyRoleId, String PartyRoleName, String ProfessionId, String Profession, String Friendlist, String isCreate) {
        Log.e("submit_ServerID",ServerID);
        // Name-like fields are percent-decoded, so "Iron%20Guard" becomes "Iron Guard". Ids,
        // levels, times and counts pass through unchanged.
        Log.e("submit_ServerName",Uri.decode(ServerName));
        Log.e("submit_GameRoleName",Uri.decode(GameRoleName));
        Log.e("submit_GameRoleID",GameRoleID);
        Log.e("submit_GameUserLevel",GameUserLevel);
        Log.e("submit_VipLevel",VipLevel);
        Log.e("submit_GameBalance",GameBalance);
        Log.e("submit_PartyName",Uri.decode(PartyName));
        Log.e("submit_RoleCreateTime",RoleCreateTime);
        Log.e("submit_PartyId",PartyId);
        Log.e("submit_GameRoleGender",GameRoleGender);
        Log.e("submit_GameRolePower",GameRolePower);
        Log.e("submit_PartyRoleId",PartyRoleId);
        Log.e("submit_PartyRoleName",Uri.decode(PartyRoleName));
        Log.e("submit_ProfessionId",ProfessionId);
        // Profession is logged as received but decoded when it is set below.
        Log.e("submit_Profession",Profession);
        Log.e("submit_Friendlist",Uri.decode(Friendlist));
        Log.e("submit_isCreateRole",isCreate);
        GameRoleInfo gameRoleInfo = new GameRoleInfo();

        // 角色所在服务器ID
        gameRoleInfo.setServerID(ServerID);
        // 角色所在服务器名称
        gameRoleInfo.setServerName(Uri.decode(ServerName));
        // 当前登录的游戏角色名称
        gameRoleInfo.setGameRoleName(Uri.decode(GameRoleName));
        // 角色id
        gameRoleInfo.setGameRoleID(GameRoleID);
        // 当前角色等级
        gameRoleInfo.setGameUserLevel(GameUserLevel);
        // 当前角色的VIP等级
        gameRoleInfo.setVipLevel(VipLevel);
        // 当前角色游戏中拥有的游戏币数量
        gameRoleInfo.setGameBalance(GameBalance);
        // 当前角色所属帮派名称
        gameRoleInfo.setPartyName(Uri.decode(PartyName));
        // 角色创建时间
        gameRoleInfo.setRoleCreateTime(RoleCreateTime);
        // 角色所属帮派ID
        gameRoleInfo.setPartyId(PartyId);
        // 角色性别
        gameRoleInfo.setGameRoleGender(GameRoleGender);
        // 角色战力
        gameRoleInfo.setGameRolePower(GameRolePower);
        // 角色帮派职位id
        gameRoleInfo.setPartyRoleId(PartyRoleId);
        // 角色帮派职位名称
        gameRoleInfo.setPartyRoleName(Uri.decode(PartyRoleName));
        // 角色职业id
        gameRoleInfo.setProfessionId(ProfessionId);
        // 角色职业名称
        gameRoleInfo.setProfession(Uri.decode(Profession));
        // 好友关系列表
        gameRoleInfo.setFriendlist(Uri.decode(Friendlist));
        // Only the exact string "true" marks a newly created role; "TRUE", an empty string or null
        // all report an existing role.
        if("true".equals(isCreate)){
            User.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);
        }else {
            User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
        }
    }

    @Override
    public void doExit(Activity activity) {
        // Starts the SDK's exit flow, whose result reaches the notifier set by exit().
        Sdk.getInstance().exit(activity);
    }
}
