/*
 * Tests InAppPurchasing with MainActivity, BillingService and this class as the listener: each
 * call is tried before create, where it fails or returns empty, and again after create has bound
 * the service. Callbacks land in heard in arrival order, so a test can assert exactly which events
 * a step caused.
 */
package com.galvario.iap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.vending.PlayStore;
import com.galvario.apuzzleaday.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchasingTest implements UnityPurchasingListener
{
	/**
	 * Tests clear this before the step they check, so the "restored" from create does not count.
	 */
	private final List<String> heard = new ArrayList<>();
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final InAppPurchasing iap = new InAppPurchasing(activity, this);

	public void onProductPurchasedCallback()
	{
		heard.add("purchased");
	}

	public void onPurchaseHistoryRestoredCallback()
	{
		heard.add("restored");
	}

	public void onBillingErrorCallback(int errorCode)
	{
		heard.add("error " + errorCode);
	}

	/**
	 * One inapp and one subs product; idling lets binding and history restore finish before the
	 * test goes on.
	 */
	private void create()
	{
		PlayStore.install("coins,inapp,Coins,0.99 USD;vip,subs,VIP,4.99 USD");
		iap.create("key");
		shadowOf(getMainLooper()).idle();
	}

	private static void assertDialog(String title, String message, String button)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		assertEquals(message, shadowOf(dialog).getMessage());
		assertEquals(button, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
	}

	@Test
	public void createWarnsWithoutBillingService()
	{
		// No install here, so no service can be bound and create reports that by toast.
		iap.create("key");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("In-app billing service is unavailable"));
	}

	@Test
	public void createBindsTheServiceAndRestoresHistory()
	{
		// True once bound, even though nothing is owned.
		assertFalse(iap.loadOwnedPurchasesFromGoogle());
		create();
		assertTrue(heard.contains("restored"));
		assertTrue(iap.loadOwnedPurchasesFromGoogle());
	}

	@Test
	public void purchaseNeedsSetUpAndAnswersThroughTheActivity()
	{
		assertFalse(iap.purchase("coins"));
		assertDialog("提示", "InAppBilling not initialized.", "确定");
		create();
		// An empty id fails after create too, with its own message.
		assertFalse(iap.purchase(""));
		assertDialog("提示", "发起支付失败", "确定");
		heard.clear();
		assertTrue(iap.purchase("coins"));
		PlayStore.answerBuyScreen(activity);
		// BuyScreen always cancels, and the activity hands the result to InAppPurchasing, which
		// reports error 1, the cancel code.
		assertEquals(List.of("error 1"), heard);
	}

	@Test
	public void subscribeNeedsSetUpAndAnswersThroughTheActivity()
	{
		assertFalse(iap.subscribe("vip"));
		create();
		heard.clear();
		assertTrue(iap.subscribe("vip"));
		PlayStore.answerBuyScreen(activity);
		assertEquals(List.of("error 1"), heard);
	}

	@Test
	public void listingDetailsComeFromTheStoreOnceSetUp()
	{
		// Before create the details are empty strings, not null.
		assertEquals("", iap.getProductListingDetails("coins"));
		assertEquals("", iap.getSubscriptionListingDetails("vip"));
		create();
		assertTrue(iap.getProductListingDetails("coins").matches(".*Coins.*0.99 USD.*"));
		assertTrue(iap.getSubscriptionListingDetails("vip").matches(".*VIP.*4.99 USD.*"));
	}

	@Test
	public void nothingIsOwnedUnpaid()
	{
		assertFalse(iap.isPurchased("coins"));
		create();
		assertFalse(iap.isPurchased("coins"));
		assertFalse(iap.isSubscribed("vip"));
		// BillingService lists no purchases and never consumes, so these stay false after create.
		assertFalse(iap.consume("coins"));
	}

	@Test
	public void showDialogShowsTitleMessageAndButton()
	{
		// Works without create.
		iap.showDialog("Title", "Message", "Button");
		assertDialog("Title", "Message", "Button");
	}
}
