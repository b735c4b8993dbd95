/*
 * Launcher activity that lays the splash over the Unity player view once the base activity has set
 * it up, and offers each activity result to a registered listener before the default handling.
 */
package com.galvario.apuzzleaday;

import android.content.Intent;
import android.os.Bundle;

import com.galvario.iap.ActivityResultListener;
import com.galvario.splash.SplashHandler;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher activity: shows the Unity player under the splash overlay and hands activity
 * results to the listener that InAppPurchasing registers.
 */
public class MainActivity extends UnityPlayerActivity
{
	private ActivityResultListener mActivityResultListener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SplashHandler.showSplash(mUnityPlayer);
	}

	public void setActivityResultListener(ActivityResultListener listener)
	{
		mActivityResultListener = listener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A listener returning true consumes the result; false, or no listener set, leaves it to
		// the base activity.
		if (mActivityResultListener == null || !mActivityResultListener.onActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
