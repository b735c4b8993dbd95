/*
 * Callbacks for a purchase, restored purchase history, or a billing error with its code.
 */
package com.galvario.iap;

/**
 * Implemented by the game's C# side, which InAppPurchasing tells of billing events.
 */
public interface UnityPurchasingListener
{
	void onProductPurchasedCallback();

	void onPurchaseHistoryRestoredCallback();

	void onBillingErrorCallback(int errorCode);
}
