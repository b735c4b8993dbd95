/*
 * Unlike Unity's player, it renders nothing.
 */
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's player view, not the engine: an empty FrameLayout that records the activity
 * it was created for.
 */
public class UnityPlayer extends FrameLayout
{
	public static Activity currentActivity;

	public UnityPlayer(Activity activity)
	{
		super(activity);
		currentActivity = activity;
	}
}
