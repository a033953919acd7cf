/*
 * Stand-in for the JYSDK login and payment SDK, which is not rebuilt here. It signs in local guest
 * accounts with no server, answers every payment unpaid, and writes each call to the log under "JYSDK".
 */
package com.jy.integrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.callback.GameExitCallBack;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GameNewPayCallBack;
import com.jy.integrate.callback.GameSetDataBack;
import com.jy.integrate.callback.SDKChangeAccCallBack;

import java.util.UUID;

public class JYSDK
{
	static final String TAG = "JYSDK";
	private static Activity activity;
	/** Kept for doSwitch, which the real SDK raises from its own account screen. */
	private static SDKChangeAccCallBack changeAccCallBack;
	private static int account = 1;
	/** Billing stand-in: payments answer unpaid, and nothing in the project sets this. */
	private static boolean paid;

	public static void onCreate(Bundle savedInstanceState, Activity activity)
	{
		Log.i(TAG, "onCreate " + savedInstanceState);
		JYSDK.activity = activity;
	}

	public static void initSDK(Activity activity, String appKey, GameInitCallBack callBack)
	{
		Log.i(TAG, "initSDK");
		callBack.initSuccess();
	}

	public static void login(Activity activity, String extra, GameLoginCallBack callBack)
	{
		Log.i(TAG, "login");
		signIn(callBack);
	}

	public static void changeAccount(Activity activity, GameLoginCallBack callBack)
	{
		Log.i(TAG, "changeAccount");
		account++;
		signIn(callBack);
	}

	/** Signs the current local guest account in with a fresh token. */
	private static void signIn(GameLoginCallBack callBack)
	{
		callBack.loginSuccess(new LoginResult(String.valueOf(1000 + account), UUID.randomUUID().toString(), "0"));
	}

	public static void sdkChangeAccListener(Activity activity, SDKChangeAccCallBack callBack)
	{
		Log.i(TAG, "sdkChangeAccListener");
		changeAccCallBack = callBack;
	}

	public static void setData(Activity activity, SubmitExtraDataParams params, GameSetDataBack callBack)
	{
		Log.i(TAG, "setData " + params);
		callBack.setDataSuccess();
	}

	public static void startPay(Activity activity, PayParams params, GameNewPayCallBack callBack)
	{
		Log.i(TAG, "startPay " + params);
		callBack.payTransactionId("T" + params.getOrderId() + "-" + System.currentTimeMillis());
		if (paid) {
			callBack.paySuccess();
		} else {
			callBack.payFail();
		}
	}

	public static void exit(Activity activity, GameExitCallBack callBack)
	{
		Log.i(TAG, "exit");
		callBack.didExit();
	}

	public static void onBackPressed()
	{
		Log.i(TAG, "onBackPressed");
		activity.finish();
	}

	public static void onStart() { Log.i(TAG, "onStart"); }

	public static void onResume() { Log.i(TAG, "onResume"); }

	public static void onPause() { Log.i(TAG, "onPause"); }

	public static void onStop() { Log.i(TAG, "onStop"); }

	public static void onDestroy() { Log.i(TAG, "onDestroy"); }

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
	}
}
