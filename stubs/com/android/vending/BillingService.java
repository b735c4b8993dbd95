/*
 * Answers the in-app billing calls in process from the product list it is given, with no purchase
 * ever made or kept.
 */
package com.android.vending;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play's billing service, not the store: it lists the products it is given;
 * the user owns none, and its buy screen always answers that the user cancelled.
 */
public class BillingService extends IInAppBillingService.Stub
{
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final int OK = 0, USER_CANCELED = 1, ERROR = 6, ITEM_NOT_OWNED = 8;
	private final Context mContext;
	private final Map<String, String[]> mProducts = new HashMap<>();

	/**
	 * @param products "id,type,title,price;..." with type inapp or subs, price such as "0.99 USD"
	 */
	public BillingService(Context context, String products)
	{
		mContext = context;
		for (String product : products.split(";"))
		{
			String[] fields = product.split(",");
			mProducts.put(fields[0], fields);
		}
	}

	private static Bundle response(int code)
	{
		Bundle bundle = new Bundle();
		bundle.putInt(RESPONSE_CODE, code);
		return bundle;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return OK;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus)
	{
		ArrayList<String> details = new ArrayList<>();
		for (String id : skus.getStringArrayList("ITEM_ID_LIST"))
		{
			String[] product = mProducts.get(id);
			if (product != null && product[1].equals(type))
			{
				String price = product[3];
				details.add(new JSONObject(Map.of("productId", id, "type", type, "title", product[2],
						"description", product[2], "price", price,
						"price_amount_micros", Math.round(Double.parseDouble(price.replaceAll("[^0-9.]", "")) * 1e6),
						"price_currency_code", price.replaceAll("[^A-Z]", ""))).toString());
			}
		}
		Bundle bundle = response(OK);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle bundle = response(OK);
		// The sku is ignored and every buy opens BuyScreen, which cancels, unlike Google Play,
		// whose buy screen sells the sku asked for.
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0,
				new Intent(mContext, BuyScreen.class), PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		return response(OK);
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		// Always item not owned, whereas Google Play consumes a purchase token the user owns and
		// answers OK.
		return ITEM_NOT_OWNED;
	}

	@Override
	public int stub(int apiVersion, String packageName, String type)
	{
		return ERROR;
	}

	@Override
	public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
			String type, String developerPayload)
	{
		return response(ERROR);
	}

	@Override
	public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
			String developerPayload, Bundle extraParams)
	{
		return response(ERROR);
	}

	@Override
	public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
			Bundle extraParams)
	{
		return response(ERROR);
	}

	@Override
	public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams)
	{
		return ERROR;
	}

	/**
	 * The store's buy screen: it sells nothing, so it answers that the user cancelled.
	 */
	public static class BuyScreen extends Activity
	{
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setResult(RESULT_CANCELED, new Intent().putExtra(RESPONSE_CODE, USER_CANCELED));
			finish();
		}
	}
}
