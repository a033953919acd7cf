/*
 * Stand-in for the Unity engine's player, which is not rebuilt here. It is a plain view that writes
 * every call the activity makes, and every message sent to the game, to the log under "UnityPlayer".
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	static final String TAG = "UnityPlayer";

	public UnityPlayer(Context context)
	{
		super(context);
		setFocusableInTouchMode(true);
	}

	public static void UnitySendMessage(String gameObject, String method, String payload)
	{
		Log.i(TAG, "UnitySendMessage " + gameObject + " " + method + " " + payload);
	}

	public void quit() { Log.i(TAG, "quit"); }

	public void pause() { Log.i(TAG, "pause"); }

	public void resume() { Log.i(TAG, "resume"); }

	public void start() { Log.i(TAG, "start"); }

	public void stop() { Log.i(TAG, "stop"); }

	public void lowMemory() { Log.i(TAG, "lowMemory"); }

	public void configurationChanged(Configuration newConfig) { Log.i(TAG, "configurationChanged " + newConfig); }

	public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

	public boolean injectEvent(InputEvent event)
	{
		Log.i(TAG, "injectEvent " + event);
		return true;
	}
}
