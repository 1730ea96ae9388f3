/*
 * Channel-backed implementation of the game's user system. It initialises the channel SDK, gates
 * login on that initialisation, and routes logout, purchase and role-data reports to
 * ChannelInterface. initStep tracks initialisation and is what login checks, so initSDK or
 * initJunhai must run first. Login and payment results come back through LoginListener and
 * PayListener, not here. extraAPI takes integer action codes with JSON payloads; code 30001
 * changes mAgentCode, which purchase appends to the notify URL.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.veltevio.jni.usersystem.ProductInfo;
import com.veltevio.jni.usersystem.UserSystemBase;
import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.veltevio.jni.usersystem.UserSystemManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.channelapi.ExtraActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.exception.JunhaiRuntimeException;

public class UserSystem extends UserSystemBase {

    /**
     * Static; when true, the next logout skips the channel logout once and clears the flag.
     */
    public static boolean logoutFromSDK = false;
    /**
     * Reset to zero and false on every logout.
     */
    public static int retryTimes = 0;
    public static boolean isRetrying = false;
    /**
     * Order ID of the most recent purchase call.
     */
    public static String ordId = null;
    private String TAG = "cocos2d-x debug(java)";
    /**
     * Filled by the role reports in extraAPI and overwritten by each one.
     */
    public ProductInfo.RoleInfo roleInfo = new ProductInfo.RoleInfo();
    /**
     * Path segment appended to the purchase notify URL; extraAPI code 30001 replaces it.
     */
    private String mAgentCode = "/junhai";
    private int initStep = 1; //1-未初始化或初始化失败，2-初始化中，3-初始化成功


    private void showTips(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void initSDK() { //SDK初始化
        Log.e(TAG, "initSDK");
        // initStep is reset before initJunhai moves it to 2, and the channel onCreate is forwarded
        // only after init has been requested.
        initStep = 1;
        initJunhai(null);

        // The open-shop listener has an empty body, so shop requests from the channel do nothing.
        ChannelInterface.setExtraActionListener(new ExtraActionListener() {
            @Override
            public void onOpenShop(Activity context) {

            }
        });
        //渠道SDK生命周期回调：onCreate
        ChannelInterface.onCreate(mActivity);
    }


    /**
     * 初始化君海SDK，结果通过回调通知
     *
     * @param cb 初始化回调，可为null
     */
    public void initJunhai(final InitCallback cb) {
        // Set before the asynchronous call, so a login made during the wait only shows a toast.
        initStep = 2;
        ChannelInterface.init(mActivity, false, new IDispatcherCb() {
            @Override
            public void onFinished(int code, JSONObject data) {
                Log.e(TAG, String.format("初始化回调code:%d json:%s ", code, data));
                // Code 0 moves to state 3; any other code returns to 1, so the next login retries
                // init.
                if (code == 0) {
                    Log.e(TAG, "君海sdk初始化成功!");
                    initStep = 3;
                    if (cb != null) {
                        cb.onSuccess();
                    }
                } else {
                    initStep = 1;
                    Log.e(TAG, "君海sdk初始化失败!!!");
                    if (cb != null) {
                        cb.onFailed();
                    }
                }
            }
        });
    }

    @Override
    public void login() { //登陆接口
        Log.e(TAG, "pelvero invoke login");
        // In state 1, login starts init and calls UserSystemManager.login() again when init
        // succeeds. A failed init does nothing, so login has to be requested again.
        if (initStep == 2) {
            Toast.makeText(mActivity, "正在初始化中...", Toast.LENGTH_LONG).show();
        } else if (initStep == 1) {
            initJunhai(new InitCallback() {
                @Override
                public void onSuccess() {//初始化成功，调一次登陆
                    UserSystemManager.login();
                }

                @Override
                public void onFailed() {
                    //do nothing
                }
            });
        } else {
            try {
                // A shared LoginListener is reinitialised with the current activity and passed as
                // both listener arguments.
                LoginListener loginListener = LoginListener.getInstance();
                loginListener.init(mActivity);
                //登陆结果由LoginListener回调
                ChannelInterface.login(mActivity, loginListener, loginListener);
            }catch(JunhaiRuntimeException e){

                Log.e(TAG, "神奇啊，明明加了初始化成功才调登陆的判断，为毛还会跑到这里...");
                LogConfig.getInstance().ShowMessage(e.getMessage());
                // Any channel error here is shown and reported through ReportStep.
                LogConfig.getInstance().ReportStep("10");
            }

        }
    }

    @Override
    public void logout() {
        Log.i(TAG, "lua端调切账号");

        // Retry state is cleared on every logout, whatever its source.
        isRetrying = false;
        retryTimes = 0;

        try {
            //切账号来自SDK时不再调用SDK登出
            if (logoutFromSDK) {
                Log.i(TAG, "从sdk调过来的切账号");
                // The flag is cleared here, so only the single next logout skips the channel.
                logoutFromSDK = false;
            } else {
                //登出监听器，其他流程由SDK自行处理
                ChannelInterface.logout(mActivity, new IDispatcherCb() {
                    @Override
                    public void onFinished(int code, JSONObject data) {
                        // Codes 22 to 24 are logged, and any other code passes silently.
                        switch (code) {
                            case 22:
                                //渠道账号登出成功
                                Log.d(TAG, "channel logout success");
                                break;
                            case 23:
                                //渠道账号登出失败
                                Log.d(TAG, "channel logout fail");
                                break;
                            case 24:
                                //渠道账号不支持登出接口调用
                                Log.d(TAG, "channel not support logout api");
                                break;
                        }
                    }
                });
            }
        } catch (JunhaiRuntimeException ex) {
            LogConfig.getInstance().ShowMessage(ex.getMessage());
        }
    }

    @Override
    public boolean hasUserCenter() {
        return false;
    }

    @Override
    public void openUserCenter() {

    }

    @Override
    public UserSystemConfig.USPayType[] getSupportPayType() {
        // Returns null, not an empty array.
        return null;
    }

    @Override
    public String getAgent() {
        //getChannelId
        return ChannelInterface.getChannelID();
    }

    @Override
    public void purchase(ProductInfo info, UserSystemConfig.USPayType type) {
        // Stored before the buy call, so it is set even if buy throws.
        ordId = info.itemInfo.orderID;
        // The item amount is scaled by 100, so 6 becomes 600; in debug mode it is replaced by 1.
        int amount = info.itemInfo.amount * 100;
        if (isDebugMode) {
            amount = 1;
        }

        String notify_url = info.itemInfo.notifyURL;
        // With the default code the URL gets /junhai appended; after extraAPI 30001 with mes abc,
        // it gets /abc instead.
        notify_url += mAgentCode;
        System.out.println("notifyUrl: " + notify_url);
        try {
            // Quantity is fixed at 1, and the result arrives through PayListener.
            ChannelInterface.buy(mActivity, info.itemInfo.orderID, info.roleInfo.roleID,
                    info.roleInfo.roleName, info.roleInfo.unitServerID, info.itemInfo.productName, info.itemInfo.productID,
                    info.itemInfo.description, 1,
                    amount, notify_url, PayListener.getInstance()); //支付结果由PayListener回调
        }catch (JunhaiRuntimeException e){
            LogConfig.getInstance().ShowMessage(e.getMessage());
        }
    }

    @Override
    public void update(String args) {
        super.update(args);
    }

    @Override
    public void extraAPI(int extra, String mes) {

            // The base handler runs first for every code.
            super.extraAPI(extra, mes);
            Log.e(TAG, "extraAPI flag " + extra);

            // Maps role events to upload flags: 2015 gives 1, 444 gives 2 and 442 gives 3.
            if (extra == 2015 || extra == 444 || extra == 442) {
                String flag = "1";
                if (extra == 2015)
                    flag = "1";
                else if (extra == 444) {
                    flag = "2";
                } else if (extra == 442) {
                    flag = "3";
                }
                Log.e(TAG, "extraAPI flag " + flag);

                try {
                    /*flag	1	自动登录后，选中角色点击开始游戏后调用,发送该条协议
                    2	角色创建，创建成功后，发送该条协议
                            3	角色升级时，发送该条协议*/
                    JSONObject jsonObject = new JSONObject(mes);

                    // Fields are written one at a time. If a key such as roleid is missing,
                    // getString throws: the fields set earlier stay changed and no upload happens.
                    roleInfo.serverID = jsonObject.getString("serverid");
                    roleInfo.zoneName = jsonObject.getString("servername");
                    roleInfo.roleName = jsonObject.getString("rolename");
                    roleInfo.roleID = jsonObject.getString("roleid");
                    roleInfo.roleLevel = jsonObject.getInt("rolelevel");

                    HashMap<String, Object> userDataMap = new HashMap<String, Object>();
                    userDataMap.put("action", flag);
                    userDataMap.put("roleID", roleInfo.roleID);//角色id
                    userDataMap.put("roleName", roleInfo.roleName);//角色名称
                    userDataMap.put("roleLevel", String.valueOf(roleInfo.roleLevel));//角色等级
                    userDataMap.put("serverID", roleInfo.serverID);//区服id
                    userDataMap.put("serverName", roleInfo.zoneName);//区服名称
                    // Balance, VIP level and party name are sent as fixed values, not taken from
                    // the role.
                    userDataMap.put("balance", "0");
                    userDataMap.put("vipLevel","0");
                    userDataMap.put("partyName", "无帮派");
                    try {
                        // An upload error is caught and shown here, so it never reaches the outer
                        // setExtraData fail log.
                        ChannelInterface.uploadUserData(mActivity, userDataMap);
                        Log.e(TAG, "setExtraData succ,flag " + extra);
                    }catch(JunhaiRuntimeException e){
                        LogConfig.getInstance().ShowMessage(e.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "setExtraData fail");
                }
            }
            if(extra == 30001){
                // A null mes leaves the previous agent code in place.
                if(mes != null){
                    mAgentCode = "/" + mes;
                    Log.e(TAG, "mes>>>" + mes);

                }

            }

            if (extra == 448) {
                //用uid和token向渠道回传登录结果
                try {
                    // A missing uid or token throws JSONException, which is caught below and only
                    // logged, and nothing is sent to the channel.
                    JSONObject object = new JSONObject(mes);
                    String uid = object.getString("uid");
                    String token = object.getString("token");
                    if (uid != null && token != null) {

                        JSONObject loginInfo = new JSONObject();
                        loginInfo.put("uid", uid);
                        loginInfo.put("token", token);

                        // The response is built as code 0 plus loginInfo holding uid and token,
                        // then passed to the channel as a string.
                        JSONObject data = new JSONObject();
                        data.put("code", 0);
                        data.put("loginInfo", loginInfo);
                        try {
                            ChannelInterface.onLoginRsp(data.toString());
                        }catch (JunhaiRuntimeException e){
                            LogConfig.getInstance().ShowMessage(e.getMessage());
                        }

                        // Logged even if onLoginRsp threw, since the inner catch only shows the
                        // message.
                        LogD("ChannelInterface.onLoginRsp succ");
                    } else {
                        UserSystemCallback.getInstance().nativeCallback(UserSystemConfig.USAction.kActionLogout, UserSystemConfig.USStatusCode.kStatusSuccess, "logout");
                        login();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogD("ChannelInterface.onLoginRsp fail");
                }
            }
    }


}
