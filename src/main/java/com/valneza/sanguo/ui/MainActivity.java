/*
 * Launch screen that signs the user in through the SDK wrapper and then shows the game in a
 * WebView. onCreate creates the wrapper and registers init, exit, logout and account-switch
 * listeners, and every lifecycle callback is passed on to it. A successful init starts login(). A
 * login or switch success stores uid and token and calls getLoadUrl, which fetches a package list
 * on a worker thread. setData then picks the matching entry, clears stale cached files and hands
 * the built URL to initWeb. A logout clears the saved user and goes back into login.
 */
package com.valneza.sanguo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valneza.sanguo.App;
import com.valneza.sanguo.entry.PackageInfo;
import com.valneza.sanguo.listener.OnExitListener;
import com.valneza.sanguo.listener.OnInitListener;
import com.valneza.sanguo.listener.OnLoginListener;
import com.valneza.sanguo.listener.OnLogoutListener;
import com.valneza.sanguo.listener.OnSwitchListener;
import com.valneza.sanguo.sdkConfig.BaseSdkConfig;
import com.valneza.sanguo.sdkConfig.QuickSdkConfig;
import com.valneza.sanguo.utils.AppUtil;
import com.valneza.sanguo.utils.DeleteFileUtil;
import com.valneza.sanguo.utils.NetUtils;
import com.valneza.sanguo.utils.PrefNormalUtils;
import com.valneza.sanguo.utils.Utils;
import com.valneza.sanguo.webview.MyWebChromeClient;
import com.valneza.sanguo.webview.MyWebViewClient;
import com.quicksdk.Extend;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动界面
 */
public class MainActivity extends Activity {


    /**
     * The WebView currently on screen, or null before the first load; initWeb replaces it on each
     * load.
     */
    private WebView wbContent;
    public static String GET_APP_INFO = "https://appinfo.example/info.json";
    //SDK实例
    private BaseSdkConfig mSdkConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtil.getLayoutId(this, "activity_main"));
        // The hardware-acceleration flag is only set from API 11 on, where the constant exists.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        //SDK实例化
        mSdkConfig = new QuickSdkConfig();
        //SDK初始化
        mSdkConfig.init(this, new OnInitListener() {
            @Override
            public void onSuccess() {
                Log.e("app_init_success", "app_init_success");
                // Login starts only here, after init succeeds; on init failure the user gets a
                // toast and nothing retries.
                login();
            }

            @Override
            public void onFailure(String msg) {
                Log.e("app_init_Failure", msg);
                Toast.makeText(MainActivity.this,"SDK初始化失败，请尝试重新启动",Toast.LENGTH_SHORT).show();
            }

        });
        //SDK退出监听
        mSdkConfig.exit(this, new OnExitListener() {
            @Override
            public void onSuccess() {
                Log.e("app_exit_Success", "app_exit_Success");
            }

            @Override
            public void onFailure(String trace, String message) {
                Log.e("app_exit_Failure", message);

            }
        });
        //发送注销（退出）游戏通知
        mSdkConfig.logout(new OnLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                // Puts the launch layout back in place of the game WebView and clears the saved
                // user bean before asking for login again, so the next success rebuilds the page
                // with new credentials.
                setContentView(AppUtil.getLayoutId(MainActivity.this, "activity_main"));
                PrefNormalUtils.getInstance(MainActivity.this).putJsonBean("user", null);
                login();
                Log.e("app_LogoutSuccess", "LogoutSuccess");
            }

            @Override
            public void onLogoutFailure(String code, String msg) {
                Log.e("app_LogoutFailure", msg);
            }
        });
        //切换账号
        mSdkConfig.switchAccount(new OnSwitchListener() {
            @Override
            public void onSwitchSuccess(String uid, String token) {
                // A switch takes the same path as a login: new uid and token are stored and the
                // package list is fetched again, which reloads the page.
                setLoginInfo(uid, token);
                Log.e("app_SwitchSuccess", "app_SwitchSuccess");

            }

            @Override
            public void onSwitchCancel() {
                Log.e("app_SwitchCancel", "app_SwitchCancel");
            }

            @Override
            public void onSwitchFailure(String code, String msg) {
                Log.e("app_SwitchFailure", "onSwitchFailure" + msg);
            }
        });

        //SDK退出，成功后结束进程
        mSdkConfig.exit(this, new OnExitListener() {
            @Override
            public void onSuccess() {
                Log.e("app_exit_Success", "app_exit_Success");
                // finish() alone would leave the process running, so System.exit(0) ends it once
                // this listener reports exit success.
                finish();
                System.exit(0);
            }

            @Override
            public void onFailure(String trace, String message) {
                Log.e("app_exit_Failure", message);

            }
        });
        // Called last, after every listener above is registered.
        mSdkConfig.onCreate(this);

    }

    /**
     * Builds a new WebView on every call rather than reloading the old one. The new view is set as
     * content before the previous view is destroyed, so the screen always has a live view. Both
     * clients get this activity and the SDK wrapper, so page events can reach the SDK. Caching is
     * set to LOAD_NO_CACHE, so the page comes from the network on each load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb(String localUrl) {
        WebView oldContent = wbContent;
        wbContent = new WebView(this);
        WebSettings webSetting = wbContent.getSettings();
        webSetting.setJavaScriptEnabled(true);//支持JS
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//支持JS打开新窗口
        webSetting.setAllowFileAccess(true);//允许访问文件
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应选择
        webSetting.setSupportZoom(true);//支持缩放
        webSetting.setBuiltInZoomControls(true);//显示缩放控件
        webSetting.setUseWideViewPort(true);//广泛视窗
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wbContent.setWebViewClient(new MyWebViewClient(this, mSdkConfig));
        wbContent.setWebChromeClient(new MyWebChromeClient(this, mSdkConfig));
        wbContent.loadUrl(localUrl);
        setContentView(wbContent);
        if (oldContent != null) {
            oldContent.destroy();
        }

    }

    //获取网页地址
    public void getLoadUrl() {

        // Runs the request and the Gson parse on a worker thread, then delivers the list to
        // onPostExecute on the main thread.
        new AsyncTask<String,Void,List<PackageInfo>>(){

            //后台执行
            @Override
            protected List<PackageInfo> doInBackground(String... strings) {
                String url = strings[0];
                // On failure postGetJson returns "error" or a status code such as "404". Gson
                // rejects both for a list type, and the catch turns that into null. An empty body
                // also makes fromJson return null.
                String json = NetUtils.postGetJson(url);
                List<PackageInfo> list;
                try {
                    list = new Gson().fromJson(json,new TypeToken<List<PackageInfo>>(){}.getType());
                } catch (JsonSyntaxException e) {
                    // 请求失败时返回的不是列表
                    list = null;
                }
                return list;

            }

            //主线程执行
            @Override
            protected void onPostExecute(List<PackageInfo> packageInfos) {
                // Null covers a failed request, an unparseable body and an empty body; each case
                // only shows the toast.
                if(packageInfos != null){

                    Log.e("list",packageInfos.toString());
                    setData(packageInfos);
                } else {
                    Toast.makeText(MainActivity.this, "获取游戏地址失败，请检查网络后重新启动", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(GET_APP_INFO);

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mSdkConfig != null) {
            mSdkConfig.onStart(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mSdkConfig != null) {
            mSdkConfig.onRestart(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSdkConfig != null) {
            mSdkConfig.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSdkConfig != null) {
            mSdkConfig.onResume(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSdkConfig != null) {
            mSdkConfig.onStop(this);
        }
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        if (mSdkConfig != null) {
            mSdkConfig.onNewIntent(data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSdkConfig != null) {
            mSdkConfig.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mSdkConfig != null) {
            mSdkConfig.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void setData(List<PackageInfo> list) {
        String packageName = "com.syvelia.bgsg";
        for (int i = 0; i < list.size(); i++) {
            if (packageName.equals(list.get(i).getPkg())) {
                // The stored version is keyed by this app's package name and defaults to 0. For
                // example, stored 3 and listed 4 deletes the cached directory and stores 4; listed
                // 3 keeps the files. Every matching entry runs this and calls initWeb.
                int old = PrefNormalUtils.getInstance(App.sContext).getInt(App.sContext.getPackageName(), 0);
                if (list.get(i).getVer() != old) {
                    // Joins the separator and "/" to give a doubled slash, e.g. files//<package>,
                    // which the file system treats as a single one.
                    String path = App.sContext.getFilesDir()
                            + File.separator
                            + "/" + App.sContext.getPackageName();
                    Log.e("android_path", path);
                    boolean b = DeleteFileUtil.deleteDirectory(path);
                    Log.e("delete", "删除旧版本" + b);
                    // The new version is recorded even when the delete returned false.
                    PrefNormalUtils.getInstance(App.sContext).putInt(App.sContext.getPackageName(), list.get(i).getVer());
                } else {
                    Log.e("delete", "已是最新版本，无需删除");
                }
                String loadUrl = list.get(i).getUrl();
                String uid = PrefNormalUtils.getInstance(this).getString("uid", "");
                String token = PrefNormalUtils.getInstance(this).getString("token", "");
                String loginUrl = Utils.appendLogin(loadUrl, uid, String.valueOf(Extend.getInstance().getChannelType()), token);
                String url = loadUrl.substring(loadUrl.indexOf("//") + 2);
                String shareUrl;
                // '/' is checked first, so the cut happens at the first '/' even when a '?'
                // appears earlier.
                if (url.contains("/")) {
                    shareUrl = url.substring(0, url.indexOf("/"));
                } else if (url.contains("?")) {
                    shareUrl = url.substring(0, url.indexOf("?"));
                } else {
                    shareUrl = url;
                }
                shareUrl = "http://gm-" + shareUrl + "/api/share_recharge";
                Log.e("init_url", loadUrl);
                // ApiUtils.getShare later reads this endpoint for its share reports.
                App.sGameUrl = shareUrl;
                Log.e("share_url", shareUrl);
                initWeb(Utils.appendUrl(loginUrl));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mSdkConfig != null) {
            mSdkConfig.onDestroy(this);
        }
        super.onDestroy();
    }

    //执行登陆
    public void login() {
        Log.e("app_login", "app_login");
        // Cancel and failure both call login again at once, so the login prompt comes back with no
        // limit on attempts.
        mSdkConfig.login(this, new OnLoginListener() {
            @Override
            public void onLoginSuccess(String uid, String token) {
                setLoginInfo(uid, token);
                Log.e("app_onLoginSuccess", uid);
            }

            @Override
            public void onLoginCancel() {
                Toast.makeText(MainActivity.this, "取消登录", Toast.LENGTH_SHORT).show();
                login();
                Log.e("app_onLoginCancel", "取消登录");
            }

            @Override
            public void onLoginFailure(String code, String msg) {
                Toast.makeText(MainActivity.this, "登录失败" + msg, Toast.LENGTH_SHORT).show();
                login();
                Log.e("app_Failure", "登录失败");
            }
        });
    }

    //登陆成功的缓存
    private void setLoginInfo(String uid, String token) {
        // The values must be written before getLoadUrl, because setData reads uid and token back
        // from preferences when it builds the login URL.
        PrefNormalUtils.getInstance(this).putString("uid", uid);
        PrefNormalUtils.getInstance(this).putString("token", token);
        getLoadUrl();
    }


    @Override
    public void onBackPressed() {
        exitBy2Click();
    }

    /**
     * Static, so the flag is shared by all instances of this activity in the process.
     */
    private static boolean isExit = false;


    //连续按退出（直接退出程序）
    private void exitBy2Click() {
        // The first press sets the flag and starts a one-shot Timer that clears it after 1500 ms;
        // a second press inside that window calls doExit. Each first press creates its own Timer,
        // which cancels itself after running.
        if (!isExit) {
            isExit = true; //准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; //取消退出
                    tExit.cancel(); //结束定时器线程
                }
            }, 1500); // 如果1.5秒内没有按下返回键，则启动定时器取消退出

        } else {
            mSdkConfig.doExit(MainActivity.this);
        }
    }
}
