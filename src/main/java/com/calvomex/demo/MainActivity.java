/*
 * A demo screen that drives the ZSwanCore singleton SDK from buttons and shows the device
 * identifiers it collects. onCreate sets up the window and initialises the SDK with a listener. A
 * successful login callback stores uid and token, which later go into every pay request map. A
 * sticky, lifecycle-free observer on "EVENT_IDFA_UPDATE" refreshes the identifier text, and
 * onDestroy must remove it. onClick sends each button to one SDK call by view id. The lifecycle,
 * result, permission and key callbacks are passed on to the SDK after the framework's own
 * handling.
 */
package com.calvomex.demo;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.soldano.common.GameInfo;
import com.soldano.common.LiveEventBus;
import com.soldano.common.TinkerHelper;
import com.soldano.common.toast.Toaster;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.H5MiniGameCallback;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.listener.FakePayResultListener;
import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.utils.LogUtil;
import com.peltetra.utils.SimulatorCheckUtil;
import com.calleVik.view.RyDebugDialog;
import com.calleVik.view.RyPayWebDialog;
import com.tencent.tmgp.tcj1.R;

import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "CalvoMex";
    /**
     * Starts at 1 and is raised only by the level-up button, and logInfo reads it on every call.
     * After two level-up taps, the reports carry "3". It is not saved, so recreating the activity
     * resets it to 1.
     */
    private int roleLevel = 1;
    /**
     * Both stay null until LoginCallback reports success. The pay maps put them as they are, so a
     * pay tapped before login sends null values, which HashMap accepts.
     */
    private String uid, token;
    private EditText etPayNum;
    /**
     * Kept in a field because observeStickyForever is not tied to the lifecycle, and onDestroy
     * must remove this same instance.
     */
    private Observer<Object> idfaObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before initView, which looks up every control with findViewById.
        setContentView(R.layout.activity_main);
        //全屏沉浸
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The attributes are edited as a copy and take effect only through the setAttributes call
        // below.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // layoutInDisplayCutoutMode exists only from API 28. SHORT_EDGES lets the window draw into
        // the cutout area on the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ApiCompatHelper.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        getWindow().setAttributes(lp);
        initView();

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LogUtil.d("onCreate: MainActivity");

        // Reads the window attributes again after the setAttributes above, so the cutout mode set
        // earlier is kept when the display mode is added.
        enableHighRefreshRate();

        // Every callback below compares the code with PLATFORM_SUCCESS. Only the login and exit
        // callbacks change state; the others only log.
        ZSwanCore.getInstance().init(this, "", new TgPlatFormListener() {

            @Override
            public void InitCallback(int code, Bundle bundle) {
                if (code == OutilString.PLATFORM_SUCCESS) {
                    LogUtil.e(TAG, "初始化成功");
                } else {
                    LogUtil.e(TAG, "初始化失败");
                }
            }

            @Override
            public void LoginCallback(int code, Bundle bundle) {
                if (code == OutilString.PLATFORM_SUCCESS) {
                    // Bundle.getString returns null when a key is missing, so a success bundle
                    // without these keys leaves uid or token null.
                    uid = bundle.getString("uid");
                    token = bundle.getString("token");
                    LogUtil.i(TAG, "登录成功 uid:" + uid);
                } else {
                    LogUtil.e(TAG, "登录失败");
                }
            }

            @Override
            public void payCallback(int code, Bundle bundle) {
                if (code == OutilString.PLATFORM_SUCCESS) {
                    LogUtil.i(TAG, "支付成功");
                } else {
                    // Falls back to the given default text only when the bundle has no
                    // "errorMessage" key.
                    LogUtil.e(TAG, bundle.getString("errorMessage", "支付失败"));
                }
            }

            @Override
            public void ChangeAccountCallback(int code, Bundle bundle) {
                if (code == OutilString.PLATFORM_SUCCESS) {
                    LogUtil.i(TAG, "切换账号成功：" + bundle);
                } else {
                    LogUtil.e(TAG, "切换账号失败");
                }
            }

            @Override
            public void ExitCallback(int code, Bundle bundle) {
                if (code == OutilString.PLATFORM_SUCCESS) {
                    LogUtil.i(TAG, "退出成功");
                    // The activity finishes only on a successful exit code. Any other code leaves
                    // the screen open and logs nothing, and the back key depends on this path.
                    finish();
                }
            }

            @Override
            public void LoginOutCallback(int code, Bundle bundle) {
                if (code == OutilString.PLATFORM_SUCCESS) {
                    LogUtil.i(TAG, "注销成功");
                } else {
                    LogUtil.e(TAG, "注销失败");
                }
            }
        });

        // Because the observer is sticky, it is called at once with the last value if one was
        // already posted. So refreshParam can run here as well as from initView.
        LiveEventBus.get().with("EVENT_IDFA_UPDATE").observeStickyForever(idfaObserver = new Observer<Object>() {
            @Override
            public void onChanged(Object action) {
                refreshParam();
            }
        });
    }

    /**
     * Picks the supported mode with the highest refresh rate and asks the window to prefer it.
     * With modes at 60, 90 and 120 Hz, the loop ends on 120. The strict comparison keeps the first
     * of equal rates, and resolution is not taken into account.
     */
    private void enableHighRefreshRate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display = ApiCompatHelper.getDisplay(this);
            if (display != null) {
                Display.Mode[] supportedModes = display.getSupportedModes();
                if (supportedModes != null && supportedModes.length > 0) {
                    Display.Mode modeWithHighestRefreshRate = supportedModes[0];
                    for (Display.Mode mode : supportedModes) {
                        if (mode.getRefreshRate() > modeWithHighestRefreshRate.getRefreshRate()) {
                            modeWithHighestRefreshRate = mode;
                        }
                    }
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    ApiCompatHelper.setPreferredDisplayModeId(params, modeWithHighestRefreshRate.getModeId());
                    getWindow().setAttributes(params);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // API 29 has no per-window mode selection here, so this branch only logs a hint.
            LogUtil.d("请在系统设置中开启高刷新率模式以获得最佳体验");
        }
    }

    @Override
    public void onClick(View v) {
        // One else-if chain keyed on the view id. An id with no branch does nothing.
        int viewId = v.getId();
        if (viewId == R.id.btn_login) {
            ZSwanCore.getInstance().login(this);
        } else if (viewId == R.id.btn_switch_account) {
            ZSwanCore.getInstance().changeAccount(this);
        } else if (viewId == R.id.btn_logout) {
            ZSwanCore.getInstance().zhuxiao(this);
        } else if (viewId == R.id.btn_pay) {
            // An empty or all-blank field falls back to "0.01". Any other text is sent trimmed and
            // is not checked to be a number.
            String money = TextUtils.isEmpty(etPayNum.getText().toString().trim()) ? "0.01" : etPayNum.getText().toString().trim();
            HashMap<String, String> hashmap = new HashMap<>();
            // The order number is the current time in milliseconds, so each tap gets a new value.
            hashmap.put("gameOrder", System.currentTimeMillis() + ""); // 游戏CP订单
            hashmap.put("server", "394034"); // 服务器ID
            hashmap.put("money", money);
            hashmap.put("goodsId", "14");
            hashmap.put("goodName", "60元宝");
            hashmap.put("gooddescribe", "首充送60元宝");
            hashmap.put("goodsNum", "1");
            hashmap.put("roleLevel", "2");
            hashmap.put("rolename", "角色名称");
            hashmap.put("roleid", "62C3B80F40960332");
            hashmap.put("serverName", "服务器名称");
            // Passed through as a ready-made JSON string, not as separate fields.
            hashmap.put("pext", "{\"sid\":991008,\"order\":5901404761151733759,\"aid\":9910081001611,\"platform\":\"android\"}");
            hashmap.put("vipLevel", "0");

            hashmap.put("uid", uid);//用户UID
            hashmap.put("token", token);//用户登陆返回TOKEN

            // The result arrives later through the payCallback of the listener given to init.
            ZSwanCore.getInstance().pay(this, hashmap);
        } else if (viewId == R.id.btn_fakePay) {
            // Builds the same map as the pay branch. Only the SDK call and the way the result is
            // reported differ.
            String money = TextUtils.isEmpty(etPayNum.getText().toString().trim()) ? "0.01" : etPayNum.getText().toString().trim();
            HashMap<String, String> hashmap = new HashMap<>();
            hashmap.put("gameOrder", System.currentTimeMillis() + ""); // 游戏CP订单
            hashmap.put("server", "394034"); // 服务器ID
            hashmap.put("money", money);
            hashmap.put("goodsId", "14");
            hashmap.put("goodName", "60元宝");
            hashmap.put("gooddescribe", "首充送60元宝");
            hashmap.put("goodsNum", "1");
            hashmap.put("roleLevel", "2");
            hashmap.put("rolename", "角色名称");
            hashmap.put("roleid", "62C3B80F40960332");
            hashmap.put("serverName", "服务器名称");
            hashmap.put("pext", "{\"sid\":991008,\"order\":5901404761151733759,\"aid\":9910081001611,\"platform\":\"android\"}");
            hashmap.put("vipLevel", "0");

            hashmap.put("uid", uid);//用户UID
            hashmap.put("token", token);//用户登陆返回TOKEN

            ZSwanCore.getInstance().fakePay(this, hashmap, new FakePayResultListener() {
                @Override
                public void onSuccess(HashMap<String, String> hashMap) {
                    LogUtil.logMap("模拟充值成功", hashMap);
                    // Shows the "money" entry from the map handed back by the SDK, which may
                    // differ from the one sent.
                    Toaster.show("模拟充值成功，金额:" + hashMap.get("money"));
                }

                @Override
                public void onFailed(HashMap<String, String> hashMap) {
                    LogUtil.logMap("模拟充值失败", hashMap);
                }
            });
        } else if (viewId == R.id.btn_exit) {
            ZSwanCore.getInstance().exitGame(this);
        } else if (viewId == R.id.btn_server) {
            // The server events get emptyLogInfo, which has only server fields. The role events
            // get the full role map from logInfo.
            ZSwanCore.getInstance().sendInfoAboutGame("loginServer", emptyLogInfo());
        } else if (viewId == R.id.btn_role_create) {
            ZSwanCore.getInstance().sendInfoAboutGame("createRoleInfo", logInfo());
        } else if (viewId == R.id.btn_role_level_up) {
            // Raised before logInfo is built, so the report carries the new level.
            this.roleLevel++;
            ZSwanCore.getInstance().sendInfoAboutGame("postRoleLevel", logInfo());
        } else if (viewId == R.id.btn_enter_before) {
            ZSwanCore.getInstance().sendInfoAboutGame("loginServerBefore", emptyLogInfo());
        } else if (viewId == R.id.btn_enter_game) {
            ZSwanCore.getInstance().sendInfoAboutGame("enterGameView", logInfo());
        } else if (viewId == R.id.btn_close_account) {
            ZSwanCore.getInstance().closeAccountWithUserInfo(this, logInfo());
        } else if (viewId == R.id.btn_update_certification_status) {
            ZSwanCore.getInstance().updateCertificationStatus(this);
        } else if (viewId == R.id.btn_age) {
            Toaster.show("Age: " + ZSwanCore.getInstance().getUserAge());
        } else if (viewId == R.id.btn_real_name_certification) {
            // Fixed test arguments are sent; nothing here reads the fields on the screen.
            ZSwanCore.getInstance().realNameCertification(this, "专服", "132456", "ABCD1234");
        } else if (viewId == R.id.btn_check_has_certified) {
            Toaster.show("Has Certified: " + ZSwanCore.getInstance().hasCertified());
        } else if (viewId == R.id.btn_mini_game) {
            ZSwanCore.getInstance().launchMiniGame(this, 3, new H5MiniGameCallback() {
                @Override
                public void onFinish(boolean isWin) {
                    Toaster.show("游戏" + (isWin ? "通关" : "失败"));
                }
            });
        } else if (viewId == R.id.btn_switch_orientation) {
            // Anything that is not landscape, including an undefined orientation, switches to
            // landscape; only landscape switches to portrait.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

        } else if (viewId == R.id.btn_debug) {
            new RyDebugDialog(this).show();
        } else if (viewId == R.id.btn_loadTinkerPatch) {
            // The overload with no argument, unlike the download branch, which passes the string
            // the download reports.
            TinkerHelper.getInstance().loadTinkerPatch();
        } else if (viewId == R.id.btn_tinkerInfo) {
            String patchUrl = "https://cdn.example/package_child/144_4190/8202/patch_1.2.0.2.apk";
            String directory = "tesohou";
            // On success, the message string from the callback goes straight to loadTinkerPatch.
            // Errors and timeouts are only logged.
            RequestManager.getInstance().downloadFile(patchUrl, directory, new RequestCallBack() {
                @Override
                public void onRequestSuccess(String msg) {
                    LogUtil.d("downloadSuccess", msg);
                    TinkerHelper.getInstance().loadTinkerPatch(msg);
                }

                @Override
                public void onRequestError(String msg) {
                    LogUtil.d("downloadError", msg);
                }

                @Override
                public void onRequestTimeout(String msg) {
                    LogUtil.d("downloadTimeout", msg);
                }
            });
        } else if (viewId == R.id.btn_idfa) {
            // copyTextToBoard shows its own toast, so this tap shows two toasts one after the
            // other.
            copyTextToBoard(this, GameInfo.getInstance().getIdfa());
            Toaster.show("idfa: " + GameInfo.getInstance().getIdfa() + "已复制到剪切板");
        }
    }


    /**
     * 上报的角色信息
     */
    private HashMap<String, String> logInfo() {
        // A new map is built on each call. Only roleLevel changes between calls; every other entry
        // is a fixed test value.
        HashMap<String, String> logInfo = new HashMap<>();
        logInfo.put("serverId", "394033"); // 服务器ID
        logInfo.put("serverName", "服务器名称_01"); // 服务器名称
        logInfo.put("roleid", "62C2B4F1DC170331"); // 角色ID
        logInfo.put("rolename", "角色名称&符号"); // 角色名称,包含特殊符号，仅作测试用
        logInfo.put("roleLevel", String.valueOf(roleLevel)); // 角色等级
        logInfo.put("roleCTime", "1477895887"); // 角色创建时间
        logInfo.put("roleLevelMTime", "1477895887"); // 角色修改时间
        logInfo.put("vip", "2"); // VIP等级

        return logInfo;
    }

    /**
     * Holds only the server id and name, for events sent before a role exists.
     */
    private HashMap<String, String> emptyLogInfo() {
        HashMap<String, String> logInfo = new HashMap<>();
        logInfo.put("serverId", "260811"); // 服务器ID
        logInfo.put("serverName", "服务器名称_01"); // 服务器名称
        return logInfo;
    }

    private void refreshParam() {
        // Runs first so the GameInfo getters below read identifiers that have just been set.
        OutilInfo.setImeiOrOaid(this);

        // Looked up on each call. This works because refreshParam runs only after setContentView,
        // from initView or the IDFA observer.
        TextView tvInfo = findViewById(R.id.tv_info);
        tvInfo.setText(
                "\n出包需求使用idfa测试\n" +
                        "\n" +
                        "idfa: " + GameInfo.getInstance().getIdfa() + "\n" +
                        "\noaid: " + GameInfo.getInstance().getOaId() + "\n" +
                        "\nimei: " + GameInfo.getInstance().getImei() + "\n" +
                        "\n"
        );

    }


    /**
     * Static, so it needs only a Context. If the clipboard service is null, nothing is copied, but
     * the confirmation toast still shows.
     */
    public static void copyTextToBoard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        Toaster.show("已复制到粘贴板");
    }


    private void initView() {
        // Each id looked up here must exist in activity_main. A missing one makes findViewById
        // return null, and the setOnClickListener call then throws.
        View button = findViewById(R.id.btn_login);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_switch_account);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_logout);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_pay);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_exit);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_server);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_role_create);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_role_level_up);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_enter_before);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_enter_game);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_close_account);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_age);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_check_has_certified);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_real_name_certification);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_update_certification_status);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_mini_game);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_switch_orientation);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_debug);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_idfa);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_fakePay);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_loadTinkerPatch);
        button.setOnClickListener(this);
        button = findViewById(R.id.btn_tinkerInfo);
        button.setOnClickListener(this);
        // Kept in a field because both pay branches read it at click time.
        etPayNum = findViewById(R.id.et_pay_num);

        EditText etCustomPayName = findViewById(R.id.etCustomPayName);
        etCustomPayName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes to a static field on every edit, including an empty string when the field
                // is cleared.
                RyPayWebDialog.customPayName = s.toString();
            }
        });

        EditText etFakePayAge = findViewById(R.id.etFakePayAge);
        etFakePayAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Text such as "12" sets the age to 12. An empty or non-numeric value throws
                    // NumberFormatException, which is caught and printed, and the last age is
                    // kept.
                    GameInfo.getInstance().setAge(Integer.parseInt(String.valueOf(s)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView tvSimulatorCheck = findViewById(R.id.tv_simulatorCheck);
        // Only the returned boolean is shown. The callback is empty, so any emulator details it
        // gets are dropped.
        boolean emulatorCheckResult = SimulatorCheckUtil.getInstance().readSysProperty(MainActivity.this, new SimulatorCheckUtil.EmulatorCheckCallback() {
            @Override
            public void findEmulator(String emulatorInfo) {
            }
        });
        tvSimulatorCheck.setText("是否为模拟器: " + emulatorCheckResult);
        // Called last, after every view it reads has been bound.
        refreshParam();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        LogUtil.e("MainActivity onActivityResult requestCode="+requestCode+
                ")resultCode="+resultCode+" data="+data);
        // Forwarded after super so the SDK sees results for requests it started itself.
        ZSwanCore.getInstance().onActivityResult(requestCode,resultCode,data);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration on, for example after the orientation button changes it.
        ZSwanCore.getInstance().onConfigurationChanged(newConfig);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is removed after the SDK's destroy. Without the removal, the forever
        // observer would keep holding this activity.
        ZSwanCore.getInstance().onDestroy();
        LiveEventBus.get().with("EVENT_IDFA_UPDATE").removeObserver(idfaObserver);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press is consumed and routed to exitGame. The activity finishes only if
        // ExitCallback reports success. Repeats from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ZSwanCore.getInstance().exitGame(this);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Handed on after super, in the same order as the other forwarded callbacks.
        ZSwanCore.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each lifecycle method below calls super first and then tells the SDK.
        ZSwanCore.getInstance().onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        ZSwanCore.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        ZSwanCore.getInstance().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        ZSwanCore.getInstance().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        ZSwanCore.getInstance().onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ZSwanCore.getInstance().onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Permission results are forwarded whole, so the SDK can match request codes it issued
        // itself.
        ZSwanCore.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
