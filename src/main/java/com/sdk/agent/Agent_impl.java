/*
 * Bridges the game's platform layer to the channel SDK, which is reached through
 * UCGameSdk.defaultSdk(). onCreate registers the event receiver and starts SDK init. The
 * receiver's handlers then report init, login, logout, exit and account-switch results back
 * through platform_2. Startup is reported only after both Initialize (game side) and the SDK's
 * init-success event have set their flags, so either one may arrive first. pay and submitGameInfo
 * turn the game's order and role objects into SDKParams for the SDK, and getGlobalVarStr tells the
 * platform which features this channel uses.
 */
package com.sdk.agent;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import platform.Platform;
import platform.datatracking.MD5Util;
import platform.sdk.NPCExitListener;
import platform.sdk.PackInitializeConfig;
import platform.sdk.SdkInterface;
import platform.sdk.model.NPCPayInfo;
import platform.sdk.model.NPCRoleInfo;

/**
 * 代替各个渠道实现的类
 */

public class Agent_impl extends SdkInterface {

    static final int ALIGAME_GAME_ID = 0; // 渠道分配的游戏ID
    /**
     * gameInit is set by Initialize and sdkInit by the SDK init-success handler. InitSuccess
     * clears both after reporting, so each pair of signals produces one success.
     */
    boolean gameInit = false;
    /**
     * Cached from the last submitGameInfo; role_lev is also updated by onLevelUP. Until then these
     * keep their defaults.
     */
    String role_lev = "1";
    String server_name = "无";
    static boolean sdkInit;

    /**
     * Built in ucSdkInit and reused by logout, so it is null if logout runs before onCreate.
     */
    SDKParams sdkParams;

    SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            sdkInit = true;
            // This reports success only if Initialize has already run. Otherwise Initialize's own
            // call to InitSuccess completes startup later.
            InitSuccess();
        }


        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            // Clearing the flag means the InitSuccess call that follows cannot report success.
            // Startup stays pending until a success event arrives.
            sdkInit = false;
            InitSuccess();
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // The session id fills both of the first two result slots, followed by a fixed
            // login-type tag.
            platform_2.setStateResult(new Object[]{sid, sid, "aligamelogin"});
            platform_2.setStateSuccess();
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            // The failure message is not forwarded; only the failed state is set.
            platform_2.setStateFail();
        }

        /**
         *  用户注销事件
         */
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            //需要跳转到 游戏的登陆界面
            platform_2.restartGame();
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
        }

        // The game ends here, after the player confirms in the SDK's exit flow that exit() starts.
        @Subscribe(event = 15)
        private void onExit(String msg) {
            //确认退出后结束游戏
            activity.finish();
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            //游戏点击退出确认按钮后取消退出时，会回调此接口
        }

        /**
         * 渠道切换账号事件，游戏收到此事件时需要重新启动游戏
         */
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String msg) {
            // The SDK session is logged out before the restart, so the game comes back through
            // login. If logout throws, the exception is printed and no restart happens.
            try {
                UCGameSdk.defaultSdk().logout(activity, null);
                Log.e("SdkInvoker", "渠道切换账号");
                //需要跳转到 游戏的登陆界面
                platform_2.restartGame();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void SelectService(Object[] objects) {

    }

    @Override
    public String[] getGlobalVarStr(PackInitializeConfig config, String agent, String channel) {

        // The platform's global vars go into the config first, and the channel-specific entries
        // below are added after them.
        config.addArgsFromArray(Platform._this.getGlobalvar());

        //填写 agent 和 channel
        config.setAgent(agent);
        config.setChannel(channel);

        //是否需要渠道退出界面
        config.AppWillCheckExit(true);

        //是否需要后台下单
        config.AppNeedPayOrder(true);

        //是否需要调用app支付
        config.addGlobalVar("AppNeedPayType", "String", "alipay");

        // Quality is only added below API 26. On newer devices no Quality entry is added here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            config.addGlobalVar("Quality", "Number", "0");
        }

        config.addGlobalVar("NPC_SDK", "Boolean", "false");

        //保存是否在登录时取消了登录
        config.addGlobalVar("HadLoginCacel", "Boolean", "false");

        //是否是防沉迷离线登录
        config.addGlobalVar("Outline", "Boolean", "false");


        return config.toArray();
    }

    @Override
    public void CreateRole(Object[] objects) {

    }

    @Override
    public void GuidEnd(Object[] objects) {

    }

    @Override
    public void RoleNameChange(Object[] objects) {

    }

    @Override
    public void SetPlatfromExtra(Object[] objects) {

    }

    @Override
    public void Initialize(Object[] objects) {
        //初始化完成以后, 请回调
        gameInit = true;
        // Initialize sets its flag and then checks. Whichever of this call and the SDK success
        // event comes second triggers the platform success.
        InitSuccess();
    }

    public void InitSuccess() {
        // Both flags must be true. Resetting them afterwards stops a repeated call, or a later
        // lone event, from reporting success twice.
        if (gameInit && sdkInit) {
            platform_2.setStateSuccess();
            gameInit = false;
            sdkInit = false;
        }
    }

    @Override
    public void reInitialize() {
    }


    @Override
    public void login() {
        //sdk登录调用
        try {
            // The outcome arrives asynchronously via onLoginSucc or onLoginFailed. If the SDK is
            // not initialized or has no activity, the exception is only printed and platform_2
            // gets no state change.
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (AliLackActivityException | AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doAction(String action, Object[] param) {

    }


    @Override
    public void pay(NPCPayInfo data) {
        //sdk支付调用
        String cpInfo = data.getOrderId() + "_" + data.getModel() + "_" + platform_2.agent + "_" + platform_2.channel;
        // cpInfo, built just above, joins order id, model, agent and channel with underscores
        // (order "A1", model 3 gives "A1_3_<agent>_<channel>") and is sent as callbackInfo. The
        // price is in cents.
        int price = data.getPrice();
        // Cents to yuan, exact: 1999 gives 19.99 and 1000 gives 10.
        String amount = BigDecimal.valueOf(price, 2).stripTrailingZeros().toPlainString();
        String orderId = data.getOrderId();
        String user_id = data.getUser_id();
        // An empty payUrl falls back to the built-in notify address; any non-empty payUrl is used
        // as given.
        String notifyUrl = platform_2.payUrl.equalsIgnoreCase("") ? "https://api-v1.alpha-games.example/api/paynotify/668/314/2/1/1/release" : platform_2.payUrl;

        Map<String, String> pay = new HashMap<>();
        pay.put("accountId", user_id);
        pay.put("amount", amount);
        pay.put("callbackInfo", cpInfo);
        pay.put("notifyUrl", notifyUrl);
        pay.put("cpOrderId", orderId);
        // The string map is copied into a Map<String, Object> and then into SDKParams.
        SDKParams sdkParamsMap = new SDKParams();
        Map<String, Object> map = new HashMap<>();
        map.putAll(pay);
        sdkParamsMap.putAll(map);
        // The sign is not computed here: the pay info's channel order id is passed as the sign.
        sdkParamsMap.put("sign", data.getChannel_order_id());

        try {
            // Payment start failures (no activity, SDK not initialized) are only printed.
            UCGameSdk.defaultSdk().pay(activity, sdkParamsMap);
        } catch (AliLackActivityException | AliNotInitException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies params into a TreeMap, so keys come out in sorted order. It appends key=value for
     * each entry except sign, signType and null values, with no separator, then appends key,
     * removes every '&', and returns the MD5 in lowercase. Example: {b:"2", a:"1", sign:"x"} with
     * key "K" hashes "a=1b=2K".
     */
    public static String getSign(Map<String, String> params, String key) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>(params);
        StringBuilder builder = new StringBuilder(1024);

        Set<Map.Entry<String, String>> entries = treeMap.entrySet();

        for (Map.Entry<String, String> entry : entries) {
            if (!"sign".equals(entry.getKey()) && !"signType".equals(entry.getKey()) && entry.getValue() != null) {
                builder.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        builder.append(key);

        // The '&' removal also applies inside values and the key, so a value "x&y" is signed as
        // "xy".
        String sign = MD5Util.MD5(builder.toString().replaceAll("&", ""));

        // Lowercasing makes the result lowercase whatever case MD5Util returns.
        return sign.toLowerCase();
    }

    @Override
    public void submitGameInfo(NPCRoleInfo pinfo) {
        reportGameDataToSdk(pinfo, 2);
        // The level is cached as a string, so roleLevel below is sent in string form.
        role_lev = "" + pinfo.getRoleLevel();
        server_name = pinfo.getServerName();

        //上报角色信息
        SDKParams roleParams = new SDKParams();
        roleParams.put("roleId", pinfo.getRoleId());
        roleParams.put("roleName", pinfo.getRoleName());
        roleParams.put("roleLevel", role_lev);
        roleParams.put("roleCTime", pinfo.getCreatRoleTime());
        roleParams.put("zoneId", pinfo.getServerID());
        roleParams.put("zoneName", pinfo.getServerName());
        // Argument and state exceptions are dropped without logging, so a failed role report
        // leaves no trace.
        try {
            UCGameSdk.defaultSdk().submitRoleData(activity, roleParams);
        } catch (IllegalArgumentException | AliNotInitException | AliLackActivityException e) {

        }
    }

    @Override
    public void switchAccount() {
        //sdk 切换账号  没有可以不实现
    }

    @Override
    public void logout() {
        //sdk登出调用
        {
            try {
                // This uses the init-time sdkParams.
                UCGameSdk.defaultSdk().logout(activity, sdkParams);
            } catch (AliLackActivityException | AliNotInitException e) {
                e.printStackTrace();
            }
            // Logout success is reported to the platform even when the SDK call above threw.
            npcsdkListener.onLogoutSuccess();
        }
    }

    @Override
    public void onBackPressed() {
        //按下返回键调用 用不到可以不实现

    }

    @Override
    public void exit(NPCExitListener pexitcheck) {
        //sdk退出调用 如果退出不需要使用可以不实现
        try {
            // The result comes back through the receiver's onExit or onExitCanceled, not through
            // pexitcheck.
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (AliLackActivityException | AliNotInitException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreateRole(NPCRoleInfo pinfo) {
        reportGameDataToSdk(pinfo, 1);
    }

    @Override
    public void onLevelUP(NPCRoleInfo pinfo) {
        reportGameDataToSdk(pinfo, 3);
        // Only the level is refreshed here; server_name stays from the last submitGameInfo.
        role_lev = "" + pinfo.getRoleLevel();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered before initSdk, so init result events have a handler to
        // reach.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        ucSdkInit();
    }

    private void ucSdkInit() {
        ParamInfo gameParamInfo = new ParamInfo();
        // Game id and portrait orientation are passed under gameParams, with
        // game_had_request_permission set to false.
        gameParamInfo.setGameId(ALIGAME_GAME_ID);
        gameParamInfo.setOrientation(UCOrientation.PORTRAIT);

        sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("game_had_request_permission", false);
        /**
         * 调用SDK初始化方法
         */
        try {
            // Only the missing-activity exception is caught. The init result arrives via
            // onInitSucc or onInitFailed.
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //on返回值处理
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, so no SDK callback reaches a
        // destroyed activity.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        super.onDestroy();
    }

    /**
     * This is the same SDK login call as login(), but exceptions are dropped without printing.
     */
    private void requestLogin() {
        try {
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (AliNotInitException | AliLackActivityException e) {

        }
    }

    private void reportGameDataToSdk(NPCRoleInfo pinfo, int dataType) {
    }
}
