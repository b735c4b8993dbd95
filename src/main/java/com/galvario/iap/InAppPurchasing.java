/*
 * Wraps a BillingProcessor for a Unity host activity and relays billing events to a
 * UnityPurchasingListener. The constructor registers this object by reflection as the activity's
 * result listener, create() builds and initializes the processor, and the onBillingInitialized
 * callback sets isReady. Purchase, query and consume calls reach the processor only after isReady
 * is set; before that they return false or an empty string, and purchase and subscribe also show a
 * not-initialized dialog. Activity results are passed back into the processor, so create must have
 * run before any result arrives.
 */
package com.galvario.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.lang.reflect.Method;

public class InAppPurchasing implements BillingProcessor.IBillingHandler, ActivityResultListener
{
	private static final String TAG_IAB = "Iap";
	/**
	 * Null until create runs; onActivityResult and every ready-gated method dereference it.
	 */
	private BillingProcessor mBillingProcessor;
    private UnityPurchasingListener mUnityPurchasingListener;
    /**
     * Only onBillingInitialized sets this, and nothing shown clears it, so it gates every
     * processor call after creation.
     */
    private boolean isReady;
    /**
     * Serves as the context for dialogs, toasts and the processor, and as the activity that
     * launches purchase and subscription flows.
     */
    private Activity mUnityPlayerActivity;


    public InAppPurchasing(Activity unityPlayerActivity, UnityPurchasingListener listener) {
        this.mUnityPlayerActivity = unityPlayerActivity;
        this.mUnityPurchasingListener = listener;
		//设置当前iap对象为activity返回结果监听者
		try {
			// getMethod finds only a public setActivityResultListener(ActivityResultListener),
			// inherited ones included; if the activity lacks it, the exception is logged and this
			// object never receives activity results.
			Method setActivityResultListenerMethod = this.mUnityPlayerActivity.getClass().getMethod(
					"setActivityResultListener", ActivityResultListener.class);
			setActivityResultListenerMethod.invoke(this.mUnityPlayerActivity, this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG_IAB, e.toString());
		}
    }

    /**
     * 该方法是在购买成功之后调用的
     * @param productId 商品id
     * @param details 商品详细结算信息
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
	    // Only a bare signal reaches the listener; productId and details are not passed on.
	    if(null != mUnityPurchasingListener)
        {
            mUnityPurchasingListener.onProductPurchasedCallback();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
		if(null != mUnityPurchasingListener)
        {
            mUnityPurchasingListener.onPurchaseHistoryRestoredCallback();
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
	    // Only the error code is forwarded; the Throwable is dropped.
	    if(null != mUnityPurchasingListener)
        {
            mUnityPurchasingListener.onBillingErrorCallback(errorCode);
        }
    }

    @Override
    public void onBillingInitialized()
    {
        // Invoked by the processor once initialize() has finished setting up.
        isReady = true;
    }

    /**
     * Must be called before any purchase or query method; public_key is handed to the processor as
     * its license key.
     */
    public void create(String public_key)
    {
         //Check is in app billing service available or not.
		//检查in-app billing服务是否可用
        if(!BillingProcessor.isIabServiceAvailable(mUnityPlayerActivity))
        {
            // The toast is only a warning: the processor is still created and initialized below.
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
		 mBillingProcessor = new BillingProcessor(mUnityPlayerActivity,
				public_key, this);
        // Readiness is reported later through onBillingInitialized, not by this call.
        mBillingProcessor.initialize();
    }


    /**
     * 购买商品
     * @param productId 商品id
     */
    public boolean purchase(String productId)
    {
       //检查Service是否初始化好了，如果初始化好了，则向google服务器请求购买商品
	    if(isReady)
        {
			// False means the flow could not be started; a real outcome arrives later through
			// onActivityResult and then onProductPurchased or onBillingError.
			boolean purchase = mBillingProcessor.purchase(mUnityPlayerActivity, productId);
			if (!purchase)
			{
				showDialog("提示", "发起支付失败");
			}
			return purchase;

        } else
        {
            showDialogNotReady();
            return false;
        }

    }

    /**
     * Returns the listing's string form, or an empty string before the processor is ready.
     */
    public String getProductListingDetails(String productId)
    {
        if (isReady)
        {
            return mBillingProcessor.getPurchaseListingDetails(productId).toString();
        } else
        {
           return "";
        }
    }

    /**
     * Unlike purchase, a not-ready state here yields false with no dialog.
     */
    public boolean consume(String productId)
    {
       if(isReady)
       {
            return mBillingProcessor.consumePurchase(productId);
       }
        return false;
    }

    public boolean isPurchased(String productId)
    {
        if(isReady)
        {
             //Check if this product is purchased before.
             return  mBillingProcessor.isPurchased(productId);
        }
        return false;
    }

    public boolean subscribe(String productId)
    {
        if (isReady)
        {
            return mBillingProcessor.subscribe(mUnityPlayerActivity, productId);
		}else
        {
              showDialogNotReady();
              return false;
        }
    }

    public boolean isSubscribed( String productId)
    {
        if (isReady)
        {
            return  mBillingProcessor.isSubscribed(productId);
        }
        return false;
    }

    /**
     * Asks the processor to reload owned purchases; false both on failure and before readiness.
     */
    public boolean loadOwnedPurchasesFromGoogle()
    {
        if (isReady)
        {
            return  mBillingProcessor.loadOwnedPurchasesFromGoogle();
        }
        return false;
    }

    public String getSubscriptionListingDetails(String productId)
    {
        if (isReady)
        {
            return mBillingProcessor.getSubscriptionListingDetails(productId).toString();
        }
        return "";
    }

    /**
     * The button's empty handler just lets the dialog close.
     */
    public void showDialogNotReady()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mUnityPlayerActivity);
        builder.setTitle("提示");
        builder.setMessage("InAppBilling not initialized.");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener()  {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }


    public void showDialog(String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mUnityPlayerActivity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        builder.show();
    }

    /**
     * Same as the two-argument form but with a caller-chosen button label.
     */
    public void showDialog(String title, String message, String buttonName)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mUnityPlayerActivity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(buttonName, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        builder.show();
    }


    private  void showToast(String msg)
    {
        Toast.makeText(mUnityPlayerActivity, msg, Toast.LENGTH_LONG).show();
    }

	/**
	 * Hands every result to the processor, which completes pending purchase flows and fires the
	 * billing callbacks above.
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		return this.mBillingProcessor.handleActivityResult(requestCode, resultCode, data);
	}

}
