/*
 * Checks that MainActivity starts with the splash theme and a splash view on the player, that the
 * splash lasts until about ten seconds from start, and that hiding it is final.
 */
package com.galvario.apuzzleaday;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.View;

import com.galvario.apuzzleaday.resources.R;
import com.galvario.splash.SplashHandler;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Read before setup, so the waits below count from the activity's start.
	 */
	private final long start = SystemClock.uptimeMillis();
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void startShowsThePlayerUnderTheSplashForTenSeconds()
	{
		// Application here is this package's class, since android.app.Application is not imported.
		assertTrue(activity.getApplication() instanceof Application);
		assertEquals(R.style.SplashTheme, activity.getThemeResId());
		View splash = activity.findViewById(R.id.splash_logo);
		assertTrue(splash.getParent() instanceof UnityPlayer);
		assertEquals(5000, splash.getAnimation().getDuration());
		// Idles until 9.9 s after start; e.g. if setup took 40 ms, it idles for 9860 ms.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + 9900 - SystemClock.uptimeMillis()));
		assertNotNull(activity.findViewById(R.id.splash_logo));
		// Calling showSplash again does not keep the splash past about ten seconds.
		SplashHandler.showSplash((UnityPlayer) splash.getParent());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertNull(activity.findViewById(R.id.splash_logo));
	}

	@Test
	public void hideSplashRemovesItOnce()
	{
		SplashHandler.hideSplash();
		assertNull(activity.findViewById(R.id.splash_logo));
		SplashHandler.hideSplash();
		SplashHandler.showSplash(null);
		assertNull(activity.findViewById(R.id.splash_logo));
	}
}
