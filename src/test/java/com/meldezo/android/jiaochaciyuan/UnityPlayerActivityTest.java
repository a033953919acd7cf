/*
 * Robolectric tests that drive UnityPlayerActivity and check, through the lines JYSDK and
 * UnityPlayer write to the log under their own tags, which SDK calls, player calls and game
 * messages each entry point causes. The helpers read ShadowLog by tag, and sent() reduces each
 * game message to "method payload". Most tests call ShadowLog.clear() after launch so that only
 * the step under test is counted. sdkField opens private static fields of JYSDK so a test can fire
 * the kept account-switch callback or set the paid flag, which must be reset afterwards because
 * static state outlives the test.
 */
package com.meldezo.android.jiaochaciyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.jy.integrate.JYSDK;
import com.jy.integrate.callback.SDKChangeAccCallBack;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
	/**
	 * setup() runs create, start, postCreate, resume and visible, so the returned activity is
	 * fully resumed and its launch calls are already in the log.
	 */
	private static UnityPlayerActivity launch()
	{
		return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	/** What reached the stand-in under this log tag, in order. */
	private static List<String> logs(String tag)
	{
		List<String> out = new ArrayList<>();
		// Items come back in logging order, and only the message text is kept so that tests
		// compare plain strings.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			out.add(item.msg);
		}
		return out;
	}

	/** The messages sent to the game, as "method payload". */
	private static List<String> sent()
	{
		List<String> out = new ArrayList<>();
		for (String msg : logs("UnityPlayer")) {
			// UnitySendMessage logs "UnitySendMessage <gameObject> <method> <payload>", so this
			// prefix keeps only messages to the "Builtin Data" object. For example,
			// "UnitySendMessage Builtin Data OnGetChannelNameCallBack 1_official" becomes
			// "OnGetChannelNameCallBack 1_official".
			if (msg.startsWith("UnitySendMessage Builtin Data ")) {
				out.add(msg.substring("UnitySendMessage Builtin Data ".length()));
			}
		}
		return out;
	}

	/** A private static field of the SDK stand-in, where a test stands in for the SDK's own screens. */
	private static Field sdkField(String name) throws Exception
	{
		// getDeclaredField throws NoSuchFieldException if the field is renamed, and setAccessible
		// allows get and set with a null receiver on these static fields.
		Field field = JYSDK.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@Test
	public void startShowsPlayerAndRegistersSwitchListenerAfterInit() throws Exception
	{
		// Only create() runs here, so the view tree can be checked before start adds any player
		// calls.
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
		UnityPlayerActivity activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertTrue(content.getChildAt(0).isFocused());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		controller.start().postCreate(null).resume().visible();
		// Create adds nothing to the player log, and only start and resume reach it.
		assertEquals(List.of("start", "resume"), logs("UnityPlayer"));
		// subList(1, 5) skips the first JYSDK entry, "onCreate <bundle>", whose text depends on
		// the saved state. The listener is registered after initSDK, which calls initSuccess at
		// once.
		assertEquals(List.of("initSDK", "sdkChangeAccListener", "onStart", "onResume"), logs("JYSDK").subList(1, 5));

		((SDKChangeAccCallBack) sdkField("changeAccCallBack").get(null)).doSwitch();
		// Invoking the kept callback, as the SDK would, makes the activity send the payload
		// "ChangeAcount" to OnSwitchAcountCallback.
		assertEquals(List.of("OnSwitchAcountCallback ChangeAcount"), sent());
	}

	@Test
	public void loginAndChangeAccountSendTheSignedInAccount()
	{
		UnityPlayerActivity activity = launch();
		activity.OpenLoginView();
		List<String> login = sent();
		assertEquals("OnOpenLoginMask ", login.get(0));
		// The payload is userId_token_advChannel: JYSDK gives 1000 + account, a random
		// 36-character UUID and "0", e.g. "1001_<uuid>_0". The login mask message before it has an
		// empty payload.
		assertTrue(login.get(1), login.get(1).matches("OnLoginResultCallback \\d+_[0-9a-f-]{36}_0"));
		assertEquals("账号登录成功！", ShadowToast.getTextOfLatestToast());

		// Clearing here makes the next sent() hold only the change-account messages.
		ShadowLog.clear();
		activity.OpenChangeAcountView();
		List<String> change = sent();
		assertEquals("OnOpenLoginMask ", change.get(0));
		assertTrue(change.get(1).matches("OnLoginResultCallback \\d+_[0-9a-f-]{36}_0"));
		// changeAccount increments the static account counter before signing in, so the user ids
		// differ, e.g. 1001 and then 1002.
		assertNotEquals(login.get(1).split("_")[0], change.get(1).split("_")[0]);
		assertEquals("切换账号登录成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void channelNameComesFromManifestMetaData()
	{
		launch().GetChannelName();
		assertEquals(List.of("OnGetChannelNameCallBack 1_official"), sent());
	}

	@Test
	public void joinQQGroupOpensGroupUriOrToastsWithoutApp()
	{
		UnityPlayerActivity activity = launch();
		activity.joinQQGroup("k1");
		String uri = shadowOf(activity).getNextStartedActivity().getDataString();
		// The group key is carried URL-encoded inside the url parameter, so "&k=k1" appears as
		// "%26k%3Dk1".
		assertTrue(uri, uri.startsWith("mqqopensdkapi://bizAgent/qm/qr?url=") && uri.endsWith("%26k%3Dk1"));

		// With checkActivities(true), starting an intent that no activity resolves throws
		// ActivityNotFoundException, so the second call takes the toast branch.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.joinQQGroup("k1");
		assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void roleDataReachesSdkWithSubmitType()
	{
		UnityPlayerActivity activity = launch();
		ShadowLog.clear();
		// Each payload is roleId|roleName|extra. EnterGameSetData must give submitType 1 and
		// CreateRoleSetData submitType 2.
		activity.EnterGameSetData("42|Hero|x");
		activity.CreateRoleSetData("43|Mage|y");
		// String.split drops a trailing empty field, so "44|Monk|" yields two parts, yet rExInfo
		// must still come out empty rather than fail.
		activity.EnterGameSetData("44|Monk|");
		activity.CreateRoleSetData("45|Bard|");
		List<String> sdk = logs("JYSDK");
		// startsWith leaves the later fields (serverName, levels, society) unchecked, while
		// serverId is pinned to 1.
		assertTrue(sdk.get(0), sdk.get(0).startsWith("setData roleId=42 roleName=Hero rExInfo=x submitType=1 serverId=1"));
		assertTrue(sdk.get(1), sdk.get(1).startsWith("setData roleId=43 roleName=Mage rExInfo=y submitType=2 serverId=1"));
		assertTrue(sdk.get(2), sdk.get(2).startsWith("setData roleId=44 roleName=Monk rExInfo= submitType=1"));
		assertTrue(sdk.get(3), sdk.get(3).startsWith("setData roleId=45 roleName=Bard rExInfo= submitType=2"));
	}

	@Test
	public void payAnswersUnpaidUnlessTheTestSetsPaid() throws Exception
	{
		UnityPlayerActivity activity = launch();
		// Eight '|'-separated fields: orderId, productId, productDesc, productName, money, roleId,
		// roleName, notifyUrl.
		String order = "o1|p1|desc|gem|6|42|Hero|http://localhost/notify";
		activity.OnStartPay(order);
		List<String> unpaid = sent();
		// JYSDK builds the transaction id as "T" + orderId + "-" + current millis, so order o1
		// gives "To1-…".
		assertTrue(unpaid.get(0), unpaid.get(0).startsWith("OnStartPayTransactionIdCallBack To1"));
		assertEquals("OnStartPayFailCallBack PayFail", unpaid.get(1));
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		// Fields the order string lacks are filled with fixed values: serverId and both levels 1,
		// serverName and roleParty "NULL".
		assertTrue(logs("JYSDK").contains("startPay orderId=o1 productId=p1 productDesc=desc productName=gem money=6"
				+ " roleId=42 roleName=Hero serverId=1 serverName=NULL roleLevel=1 roleVIPLevel=1 roleParty=NULL"
				+ " notifyUrl=http://localhost/notify"));

		Field paid = sdkField("paid");
		// paid is static, so the finally block restores it; otherwise every later payment in the
		// same JVM would succeed.
		paid.setBoolean(null, true);
		try {
			ShadowLog.clear();
			activity.OnStartPay(order);
			assertEquals("OnStartPaySuccessCallBack PaySuccess", sent().get(1));
		} finally {
			paid.setBoolean(null, false);
		}

		ShadowLog.clear();
		activity.OnStartPay("o2|p1|desc|gem|6|42|Hero|");
		// An empty notifyUrl still reaches startPay, and it fails only because paid is false
		// again.
		assertEquals("OnStartPayFailCallBack PayFail", sent().get(1));

		ShadowLog.clear();
		try {
			// Only three fields, so reading the later ones must throw before any SDK call, which
			// leaves the JYSDK log empty.
			activity.OnStartPay("o1|p1|desc");
		} catch (ArrayIndexOutOfBoundsException expected) {
			assertTrue(logs("JYSDK").isEmpty());
			return;
		}
		// This line is reached only when the short string did not throw.
		throw new AssertionError("a short pay string must throw");
	}

	@Test
	public void firstBackPressExitsThroughSdkAndRepeatGoesToPlayer()
	{
		UnityPlayerActivity activity = launch();
		ShadowLog.clear();
		// The last constructor argument is the repeat count, 1. This repeated press goes to the
		// player as one injected event and does not exit.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		assertFalse(activity.isFinishing());
		assertEquals(1, logs("UnityPlayer").size());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A press with repeat 0 calls exit, whose didExit leads to JYSDK.onBackPressed. That
		// finishes the activity JYSDK kept from onCreate, and the player gets nothing.
		assertEquals(List.of("exit", "onBackPressed"), logs("JYSDK"));
		assertEquals(1, logs("UnityPlayer").size());
		assertTrue(activity.isFinishing());

		ShadowLog.clear();
		// Calling onBackPressed directly also goes through the SDK's exit.
		launch().onBackPressed();
		assertTrue(logs("JYSDK").contains("exit"));
	}

	@Test
	public void toastShowsFromAnyThread() throws Exception
	{
		UnityPlayerActivity activity = launch();
		Thread thread = new Thread(() -> activity.Toast("hello"));
		thread.start();
		thread.join();
		// The toast appears only after the main looper runs, so the call from the worker thread
		// must post its work to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearAppCacheDeletesInternalAndExternalCache() throws Exception
	{
		UnityPlayerActivity activity = launch();
		List<File> made = new ArrayList<>();
		for (File cache : new File[] {activity.getCacheDir(), activity.getExternalCacheDir()}) {
			File nested = new File(cache, "a/b");
			assertTrue(nested.mkdirs());
			assertTrue(new File(nested, "f").createNewFile());
			assertTrue(new File(cache, "g").createNewFile());
			// Only the top-level entries are recorded. If they are gone, the nested a/b/f is gone
			// too, while the cache directories themselves may remain.
			made.add(new File(cache, "a"));
			made.add(new File(cache, "g"));
		}
		// The -1 start value makes a callback that never fires fail the check against 1.
		int[] result = {-1};
		activity.clearAPPCache(errCode -> result[0] = errCode);
		assertEquals(1, result[0]);
		for (File file : made) {
			assertFalse(file.getPath(), file.exists());
		}
	}

	@Test
	public void lifecycleReachesSdkAndPlayer()
	{
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		UnityPlayerActivity activity = controller.get();
		Intent next = new Intent("next");
		controller.newIntent(next);
		// getIntent returning the new intent shows that onNewIntent replaces the activity's
		// intent.
		assertEquals(next, activity.getIntent());

		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 7);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		// RESULT_OK is -1 and the data is null, so JYSDK logs "7 -1 null".
		assertTrue(logs("JYSDK").contains("onActivityResult 7 -1 null"));

		ShadowLog.clear();
		controller.pause().stop().destroy();
		// Destroy maps to the player's quit, and pause and stop keep their order.
		assertEquals(List.of("pause", "stop", "quit"), logs("UnityPlayer"));
		assertEquals(List.of("onPause", "onStop", "onDestroy"), logs("JYSDK"));
	}

	@Test
	public void memoryConfigurationAndFocusReachPlayer()
	{
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		UnityPlayerActivity activity = controller.get();
		ShadowLog.clear();
		activity.onLowMemory();
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		// Three calls give only two lowMemory entries, so one of them is filtered out by the
		// activity.
		assertEquals(List.of("lowMemory", "lowMemory"), logs("UnityPlayer"));

		ShadowLog.clear();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// The same instance means the activity handled the orientation change itself instead of
		// being recreated.
		assertEquals(activity, controller.get());
		assertTrue(logs("UnityPlayer").get(0).startsWith("configurationChanged"));

		ShadowLog.clear();
		controller.windowFocusChanged(false);
		assertEquals(List.of("windowFocusChanged false"), logs("UnityPlayer"));
	}

	@Test
	public void inputReachesPlayer()
	{
		UnityPlayerActivity activity = launch();
		ShadowLog.clear();
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		MotionEvent hover = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0);
		hover.setSource(InputDevice.SOURCE_MOUSE);
		activity.dispatchGenericMotionEvent(hover);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3));
		List<String> player = logs("UnityPlayer");
		// Touch, hover, key down, key up and ACTION_MULTIPLE each reach injectEvent exactly once,
		// in dispatch order, and the event text logged for each carries its action name.
		assertEquals(5, player.size());
		assertTrue(player.get(0).contains("ACTION_DOWN") && player.get(1).contains("ACTION_HOVER_MOVE"));
		assertTrue(player.get(2).contains("ACTION_DOWN") && player.get(3).contains("ACTION_UP"));
		assertTrue(player.get(4).contains("ACTION_MULTIPLE"));
	}
}
