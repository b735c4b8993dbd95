/*
 * Plays a scripted session and prints each step: it starts MainActivity and installs
 * BillingService with the products system property. Then, for each product, it prints the details,
 * buys or subscribes, answers the buy screen, and checks ownership and consumption. It ends with a
 * dialog and by hiding the splash. Listener callbacks print as they arrive, between the results of
 * the calls. The key for create comes from the key system property.
 */
package com.galvario.apuzzleaday;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.vending.PlayStore;
import com.galvario.apuzzleaday.resources.R;
import com.galvario.iap.InAppPurchasing;
import com.galvario.iap.UnityPurchasingListener;
import com.galvario.splash.SplashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start example: plays the game's C# side, which Unity hosts, against MainActivity as
 * Robolectric starts it, with the billing service stand-in listing -Dproducts. See README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample implements UnityPurchasingListener
{
	public void onProductPurchasedCallback()
	{
		print("listener", "purchased");
	}

	public void onPurchaseHistoryRestoredCallback()
	{
		print("listener", "history restored");
	}

	public void onBillingErrorCallback(int errorCode)
	{
		print("listener", "billing error " + errorCode);
	}

	/**
	 * Each line reads "call -> result", e.g. "coins consume -> false".
	 */
	private static void print(String call, Object result)
	{
		System.out.println(call + " -> " + result);
	}

	private static void printDialog()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		print("dialog", shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + " / "
				+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
	}

	@Test
	public void play()
	{
		// Must be in the "id,type,title,price;..." form; without it this is null and the splits
		// throw.
		String products = System.getProperty("products");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		print("splash overlay at start", activity.findViewById(R.id.splash_logo) != null);
		PlayStore.install(products);
		InAppPurchasing iap = new InAppPurchasing(activity, this);
		// Before create this fails with a dialog; the id is the first field of the first product.
		print("purchase before create", iap.purchase(products.split(",")[0]));
		printDialog();
		iap.create(System.getProperty("key"));
		// Lets the bind and history restore finish on the main looper before the toast is read.
		shadowOf(getMainLooper()).idle();
		print("toast", ShadowToast.getTextOfLatestToast());
		for (String product : products.split(";"))
		{
			String id = product.split(",")[0];
			// E.g. "vip,subs,VIP,4.99 USD" is a subscription.
			boolean subscription = product.contains(",subs,");
			print(id + " details", subscription ? iap.getSubscriptionListingDetails(id) : iap.getProductListingDetails(id));
			print(id + (subscription ? " subscribe" : " purchase"), subscription ? iap.subscribe(id) : iap.purchase(id));
			// Answered before the next product, since each call takes the next started buy intent.
			PlayStore.answerBuyScreen(activity);
			print(id + (subscription ? " isSubscribed" : " isPurchased"), subscription ? iap.isSubscribed(id) : iap.isPurchased(id));
			print(id + " consume", iap.consume(id));
		}
		print("loadOwnedPurchasesFromGoogle", iap.loadOwnedPurchasesFromGoogle());
		iap.showDialog("Puzzle", "Thanks for playing", "OK");
		printDialog();
		SplashHandler.hideSplash();
		print("splash overlay after hideSplash", activity.findViewById(R.id.splash_logo) != null);
	}
}
