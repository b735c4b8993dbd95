/*
 * Binds the billing library to an in-process BillingService under Robolectric and replays its buy
 * screen's result to the activity that opened it; install must come before the code under test
 * binds the service, and answerBuyScreen must follow each purchase.
 */
package com.android.vending;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Hands the billing service stand-in to Robolectric, for the tests and the start example alike.
 */
public final class PlayStore
{
	/**
	 * Lets the billing library find and bind a BillingService of these products; runs background tasks at once.
	 */
	public static void install(String products)
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Makes the package manager resolve the bind intent, which otherwise finds no service.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, new ResolveInfo());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, BillingService.class), new BillingService(app, products));
		// AsyncTask work then runs at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Opens the buy screen that the last purchase started and hands its answer to the opener.
	 */
	public static void answerBuyScreen(Activity opener)
	{
		// Pops the intent that the buy PendingIntent started, so each call takes the next one in
		// order.
		Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ShadowActivity buyScreen = shadowOf(Robolectric.buildActivity(BillingService.BuyScreen.class, screen).create().get());
		ShadowActivity shadow = shadowOf(opener);
		// Uses the opener's last intent sender request code, so the result matches the request the
		// purchase made.
		shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, buyScreen.getResultCode(),
				buyScreen.getResultIntent());
	}
}
