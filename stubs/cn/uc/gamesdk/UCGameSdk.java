package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

/**
 * Stand-in for the channel's game SDK (an outside sign-in and billing service, not rebuilt here).
 * It answers through the events its receivers subscribe to: there is no account service, so a
 * sign-in fails, and a payment is checked and logged but never made (unpaid).
 */
public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk sdk = new UCGameSdk();
	private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
	private boolean initialized = false;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		initialized = true;
		dispatch(1, null);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		dispatch(5, "no account service: sign-in is not available");
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		dispatch(13, null);
	}

	/**
	 * Checks the order and logs it; nothing is charged and no payment event follows.
	 */
	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		for (String key : new String[] { "accountId", "amount", "callbackInfo", "notifyUrl", "cpOrderId" }) {
			if (params.get(key) == null) {
				Log.w(TAG, "pay refused, no " + key + ": " + params);
				return;
			}
		}
		Log.i(TAG, "pay unpaid: " + params);
	}

	/**
	 * Shows a confirm dialog: confirm gives event 15, cancel 16.
	 */
	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dispatch(15, "exit");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dispatch(16, "cancel");
					}
				}).show();
	}

	public void submitRoleData(Activity activity, SDKParams params)
			throws AliNotInitException, AliLackActivityException, IllegalArgumentException {
		check(activity);
		for (String key : new String[] { "roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName" }) {
			if (params.get(key) == null) {
				throw new IllegalArgumentException("no " + key);
			}
		}
		Log.i(TAG, "role: " + params);
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (!initialized) {
			throw new AliNotInitException();
		}
	}

	/**
	 * Calls each receiver's methods subscribed to the event, private ones too, with the message
	 * where the method takes one.
	 */
	private void dispatch(int event, Object message) {
		for (SDKEventReceiver receiver : receivers) {
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe == null || subscribe.event() != event) {
					continue;
				}
				method.setAccessible(true);
				try {
					method.invoke(receiver, method.getParameterCount() == 1 ? new Object[] { message } : new Object[0]);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
