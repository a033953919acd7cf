/*
 * Hosts a Unity player view and bridges it to JYSDK for login, account switching, role reporting,
 * payment and exit. Unity calls the public methods by name, several of them with one '|'-separated
 * string, and every result goes back through UnityPlayer.UnitySendMessage to the "Builtin Data"
 * object under a fixed method name. onCreate must run first: it creates mUnityPlayer, which every
 * lifecycle and input override uses, and starts SDK initialization, whose success registers the
 * account-switch listener. Lifecycle events go to both JYSDK and the player, and a recursive
 * helper pair deletes cache folders.
 */
package com.meldezo.android.jiaochaciyuan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.jy.integrate.JYSDK;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.callback.GameExitCallBack;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GameNewPayCallBack;
import com.jy.integrate.callback.GameSetDataBack;
import com.jy.integrate.callback.SDKChangeAccCallBack;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class UnityPlayerActivity extends Activity
{
	/**
	 * Set only in onCreate; every lifecycle, memory and input override below dereferences it.
	 */
	protected UnityPlayer mUnityPlayer;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		JYSDK.onCreate(savedInstanceState, this);
		// Window features must be requested before setContentView, so this call stays ahead of the
		// player view being attached.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(this.mUnityPlayer);
		mUnityPlayer.requestFocus();
		initSDK();
    }
	
	public void OpenLoginView()
	{
    	// The login mask opens before the SDK call; fail and cancel send OnCloseLoginMask, while
    	// success sends only the login result.
    	UnityPlayer.UnitySendMessage("Builtin Data", "OnOpenLoginMask", "");
    	JYSDK.login(this,"",new GameLoginCallBack(){
    		@Override
    		public void loginSuccess(LoginResult result) {
    			// Payload is userId, token and advChannel joined by '_', e.g. "1001_abc_7".
    			UnityPlayer.UnitySendMessage("Builtin Data", "OnLoginResultCallback", result.getUserId()+"_"+result.getToken()+"_"+ result.getAdvChannel());
    			Toast("账号登录成功！");
    		}

    		@Override
    		public void loginFail() {
    			UnityPlayer.UnitySendMessage("Builtin Data", "OnCloseLoginMask", "");
    			Toast("账号登录失败！");
    		}

    		@Override
    		public void loginCancel() {
    			UnityPlayer.UnitySendMessage("Builtin Data", "OnCloseLoginMask", "");
    			Toast("账号登录取消！");
    		}
    	});
    }
	/**
	 * Same mask and message flow as OpenLoginView, but started through the SDK's account-change
	 * call, so Unity receives the same OnLoginResultCallback format.
	 */
	public void OpenChangeAcountView()
	{
		UnityPlayer.UnitySendMessage("Builtin Data", "OnOpenLoginMask", "");
		JYSDK.changeAccount(this, new GameLoginCallBack() {
			@Override
			public void loginSuccess(LoginResult result) {
				UnityPlayer.UnitySendMessage("Builtin Data", "OnLoginResultCallback", result.getUserId()+"_"+result.getToken()+"_"+ result.getAdvChannel());
				Toast("切换账号登录成功！");
			}

			@Override
			public void loginFail() {
				UnityPlayer.UnitySendMessage("Builtin Data", "OnCloseLoginMask", "");
				Toast("切换账号登录失败！");
			}

			@Override
			public void loginCancel() {
				UnityPlayer.UnitySendMessage("Builtin Data", "OnCloseLoginMask", "");
				Toast("切换账号登录取消！");
			}
		});
	}
	public void GetChannelName()
	{
		try {
			// Both values come from the application's meta-data; the reply is
			// "<IsChannelID>_<IsChannelName>", ID first. Only NameNotFoundException is caught,
			// which sends the fallback "0_NULL".
			String ChannelName = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("IsChannelName");
			UnityPlayer.UnitySendMessage("Builtin Data", "OnGetChannelNameCallBack", getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("IsChannelID")+'_'+ChannelName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			UnityPlayer.UnitySendMessage("Builtin Data", "OnGetChannelNameCallBack", "0_NULL");
		}
	}
	/**
	 * Builds a view intent from a fixed URI prefix followed by the unescaped key; if no activity
	 * can handle it, startActivity throws and a toast is shown instead.
	 */
	public void joinQQGroup(String key) {
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast("未安装手Q或安装的版本不支持");
		}
	}
	public void EnterGameSetData(String roleData)
	{
		// Expects at least three fields: roleId|roleName|extraInfo. "42|Hero|x" and "42|Hero|" give
		// three parts (split keeps trailing empty fields); "42|Hero" gives two, and data[2] throws
		// ArrayIndexOutOfBoundsException.
		String[] data = roleData.split("\\|", -1);

		SubmitExtraDataParams params = new SubmitExtraDataParams();
		params.setServerId("1");
		params.setServerName("NULL");
		params.setRoleId(data[0]);
		params.setRoleName(data[1]);
		params.setRoleLevel("1");
		params.setRoleVIPLevel("1");
		params.setSociety("1");
		// Submit type 1 here versus 2 in CreateRoleSetData is the only difference between the two
		// methods; server, level, VIP and society are fixed values.
		params.setSubmitType(1);
		params.setrExInfo(data[2]);

		JYSDK.setData(this, params, new GameSetDataBack()
		{
			@Override
			public void setDataFail()
			{
			}
			@Override
			public void setDataSuccess()
			{
			}
		});
	}
	public void CreateRoleSetData(String roleData)
	{
		// Same three-field format and out-of-bounds rule as EnterGameSetData.
		String[] data = roleData.split("\\|", -1);

		SubmitExtraDataParams params = new SubmitExtraDataParams();
		params.setServerId("1");
		params.setServerName("NULL");
		params.setRoleId(data[0]);
		params.setRoleName(data[1]);
		params.setRoleLevel("1");
		params.setRoleVIPLevel("1");
		params.setSociety("1");
		params.setSubmitType(2);
		params.setrExInfo(data[2]);

		JYSDK.setData(this, params, new GameSetDataBack()
		{
			@Override
			public void setDataFail()
			{
			}
			@Override
			public void setDataSuccess()
			{
			}
		});
	}
  	public void OnStartPay(String payData)
  	{
		// Requires at least eight '|'-separated fields in the order read below, data[0] through
		// data[7]; fewer throws before the SDK is called.
		String[] data = payData.split("\\|", -1);

		PayParams payParams = new PayParams();
		payParams.setOrderId(data[0]);//CP方的子订单订单号
		payParams.setProductId(data[1]);//游戏内对应的游戏商品ID
		payParams.setProductDesc(data[2]);//游戏内对应的游戏商品的描述
		payParams.setProductName(data[3]);//游戏内对应的游戏商品名称
		payParams.setMoney(data[4]);//游戏内对应的游戏商品的金额
		payParams.setRoleId(data[5]);//角色ID
		payParams.setRoleName(data[6]);//角色名称
		payParams.setServerId("1");//服务器编号
		payParams.setServerName("NULL");//服务器名称
		payParams.setRoleLevel("1");//角色等级
		payParams.setRoleVIPLevel("1");//角色VIP等级
		payParams.setRoleParty("NULL");//所属帮派
		payParams.setNotifyUrl(data[7]);//支付结果通知地址
		JYSDK.startPay(this, payParams, new GameNewPayCallBack() {
			@Override
			public void paySuccess() {
				UnityPlayer.UnitySendMessage("Builtin Data", "OnStartPaySuccessCallBack", "PaySuccess");
				Toast("支付成功！");
			}
			@Override
			public void payFail() {
				// Fail and cancel share the Unity method OnStartPayFailCallBack and differ only in
				// the payload, "PayFail" or "PayCancel".
				UnityPlayer.UnitySendMessage("Builtin Data", "OnStartPayFailCallBack", "PayFail");
				Toast("支付失败！");
			}
			@Override
			public void payCancel() {
				UnityPlayer.UnitySendMessage("Builtin Data", "OnStartPayFailCallBack", "PayCancel");
				Toast("取消支付！");
			}

			@Override
			public void payTransactionId(String transactionId) {
				// The transaction id is forwarded unchanged on its own message, separate from the
				// success or failure result.
				UnityPlayer.UnitySendMessage("Builtin Data", "OnStartPayTransactionIdCallBack", transactionId);
			}
		});
	}
	private void initSDK() {
		JYSDK.initSDK(this,"",new GameInitCallBack() {
			@Override
			public void initSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
				// The switch listener is registered only after a successful init, so
				// OnSwitchAcountCallback is never sent if initialization fails.
				addSwitchListener();
			}
			@Override
			public void initFail() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
	}
	public void addSwitchListener() {
		JYSDK.sdkChangeAccListener(this, new SDKChangeAccCallBack() {
			@Override
			public void doSwitch() {
				UnityPlayer.UnitySendMessage("Builtin Data", "OnSwitchAcountCallback", "ChangeAcount");
			}
		});
	}
	interface ClearCacheCallBack {
		void clearResult(int errCode);
	}
	/**
	 * Hands exit to the SDK; only didExit goes on to JYSDK.onBackPressed, and cancelExit leaves
	 * the activity running.
	 */
	private void exit() {
		JYSDK.exit(this, new GameExitCallBack() {
			@Override
			public void didExit() {
				JYSDK.onBackPressed();
			}

			@Override
			public void cancelExit() {
			}
		});
	}
	public void Toast(final String str)
	{
		// Posting to the UI thread lets SDK callbacks and Unity-invoked methods call this from any
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UnityPlayerActivity.this, str, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Reports 1 after the internal cache and, when available, the external cache are deleted; any
	 * exception reports 0 and returns early.
	 */
	public void clearAPPCache(ClearCacheCallBack clearCacheCallBack) {
		try {
			// 清除应用内部缓存
			delFolder(getCacheDir().getAbsolutePath());
			// External cache is touched when storage is mounted or not removable, and
			// getExternalCacheDir may still return null, hence the check.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
				// 清除外部存储缓存
				File ExternalCacheFile = getExternalCacheDir();
				if (ExternalCacheFile != null) {
					delFolder(ExternalCacheFile.getAbsolutePath());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			clearCacheCallBack.clearResult(0);
			return;
		}
		clearCacheCallBack.clearResult(1);
	}
	/**
	 * 删除文件夹
	 *
	 * @param folderPath 文件夹完整绝对路径
	 */
	public static void delFolder(String folderPath) {
		try {
			delAllFile(folderPath); // 删除完里面所有内容
			new java.io.File(folderPath).delete(); // 删除空文件夹
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除指定文件夹下所有文件
	 *
	 * @param path 文件夹完整绝对路径
	 */
	public static boolean delAllFile(String path) {
		// Returns true only if at least one subdirectory was found; a missing path or a plain file
		// returns false, and a folder holding only files also returns false even though they are
		// deleted.
		boolean flag = false;
		java.io.File file = new java.io.File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		java.io.File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Adds a separator only when the path lacks a trailing one, e.g. "/c" + "a" gives
			// "/c/a" while "/c/" + "a" gives "/c/a".
			if (path.endsWith(java.io.File.separator)) {
				temp = new java.io.File(path + tempList[i]);
			} else {
				temp = new java.io.File(path + java.io.File.separator
						+ tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				delAllFile(path + java.io.File.separator + tempList[i]);// 先删除文件夹里面的文件
				delFolder(path + java.io.File.separator + tempList[i]);// 再删除空文件夹
				flag = true;
			}
		}
		return flag;
	}
	@Override
	protected void onNewIntent(Intent intent)
	{
		// Stores the new intent so later getIntent calls see it rather than the launch intent.
		this.setIntent(intent);
	}

	@Override
	protected void onDestroy()
	{
		// The player quits before the SDK is torn down and before the activity's own onDestroy.
		this.mUnityPlayer.quit();
		JYSDK.onDestroy();
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exit();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		JYSDK.onPause();
		this.mUnityPlayer.pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		JYSDK.onResume();
		this.mUnityPlayer.resume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		JYSDK.onStart();
		mUnityPlayer.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		JYSDK.onStop();
		mUnityPlayer.stop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		JYSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		this.mUnityPlayer.lowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the critical running level is forwarded; milder trim levels are ignored.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			mUnityPlayer.lowMemory();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go straight to the player; all other key events use normal
		// dispatch, which reaches onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			return mUnityPlayer.injectEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, repeat count 0, starts the SDK exit flow and is consumed;
		// repeats and every other key go to the player.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
			return true;
		} else {
			return mUnityPlayer.injectEvent(event);
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
}
