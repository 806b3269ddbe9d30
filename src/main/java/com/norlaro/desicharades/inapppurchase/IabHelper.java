/*
 * Binds to the Play Store's billing service and wraps its calls. startSetup has to run first: it
 * binds, asks isBillingSupported and sets mSetupDone, the flag that launchPurchaseFlow checks.
 * Inventory queries and consumes make the blocking service calls on new threads and post their
 * answers back through a main-looper Handler, with mAsyncInProgress set in between. A purchase
 * spans two calls: launchPurchaseFlow stores a request code and a listener, and the activity
 * passes its onActivityResult arguments to handleActivityResult, which matches and clears them.
 * dispose unbinds and drops the service.
 */
package com.norlaro.desicharades.inapppurchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * In-app billing (API version 3) over the Play Store's billing service, for in-app items only.
 * Purchase signatures are not verified: no screen relies on them, and the key handed in is a
 * placeholder that is not used.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    /**
     * Package-private so that IabResult.isSuccess can compare against it; 0 is the store's success
     * code.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Codes the helper makes up for failures where no store answer came back. They are negative,
     * so they stay apart from the store's codes, which start at 0.
     */
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    private static final int API_VERSION = 3;
    /**
     * The only item type ever passed, so subscriptions are never queried or bought.
     */
    private static final String ITEM_TYPE_INAPP = "inapp";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    /**
     * Called at once from launchPurchaseFlow on an early failure, otherwise later from
     * handleActivityResult.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Unlike the other listeners, the purchase comes before the result.
     */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The application context, so the service binding does not hold on to the activity that made
     * the helper.
     */
    private final Context mContext;
    /**
     * Worker threads post through this, so the query and consume listeners run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until connected, and null again after a disconnect or dispose.
     */
    private IInAppBillingService mService;
    /**
     * Set only when bindService succeeded, so dispose unbinds only a real binding.
     */
    private ServiceConnection mServiceConn;
    private boolean mSetupDone;
    private boolean mAsyncInProgress;
    private int mRequestCode;
    /**
     * Non-null while a purchase flow waits for its result; handleActivityResult and dispose clear
     * it.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
    }

    /**
     * When binding fails, the listener is called before this returns; otherwise it is called from
     * onServiceConnected after the support check.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Android may call onServiceConnected again once the service is back, which
                // repeats the support check.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                int response;
                try {
                    response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    Log.e(TAG, "isBillingSupported", e);
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // Only an OK answer marks setup done. An answer of 3, for example, leaves
                // mSetupDone false, and launchPurchaseFlow then refuses every purchase.
                mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                listener.onIabSetupFinished(new IabResult(response,
                        mSetupDone ? "Setup successful." : "Error checking for billing v3 support."));
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The explicit package limits the bind to the Play Store's own service; Android 5 and
        // later also reject binding with an implicit intent.
        serviceIntent.setPackage("com.android.vending");
        // False means no service matched, so no connection callback will come.
        if (mContext.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = conn;
        } else {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public boolean isAsyncInProgress() {
        return mAsyncInProgress;
    }

    /** Lists the owned in-app items off the main thread; the listener is called on the main thread. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Read on the calling thread, so the worker keeps this service even if dispose clears
        // mService in the meantime.
        final IInAppBillingService service = mService;
        final String packageName = mContext.getPackageName();
        mAsyncInProgress = true;
        new Thread(new Runnable() {
            public void run() {
                final Inventory inv = new Inventory();
                int response;
                try {
                    String continuationToken = null;
                    // The store answers in pages, and each non-empty continuation token asks for
                    // the next one. For example, a first call with null returns token T, a second
                    // call with T returns no token, and the loop ends after two pages.
                    do {
                        Bundle owned = service.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, continuationToken);
                        response = getResponseCode(owned);
                        // On a failed page, the purchases from earlier pages stay in inv, but the
                        // result carries the error code.
                        if (response != BILLING_RESPONSE_RESULT_OK) break;
                        ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        // The data and signature lists run in parallel: entry i of one belongs to
                        // entry i of the other.
                        for (int i = 0; i < dataList.size(); i++) {
                            // Unparsable purchase JSON throws a JSONException, which ends the
                            // whole query as a bad response.
                            inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, dataList.get(i), signatureList.get(i)));
                        }
                        continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
                    } while (!TextUtils.isEmpty(continuationToken));
                } catch (RemoteException e) {
                    Log.e(TAG, "getPurchases", e);
                    response = IABHELPER_REMOTE_EXCEPTION;
                } catch (JSONException e) {
                    Log.e(TAG, "getPurchases", e);
                    response = IABHELPER_BAD_RESPONSE;
                }
                final IabResult result = new IabResult(response,
                        response == BILLING_RESPONSE_RESULT_OK ? "Inventory refresh successful." : "Error refreshing inventory.");
                // The flag is cleared and the listener run together on the main thread, so a
                // listener that starts another operation already sees the flag down.
                mHandler.post(new Runnable() {
                    public void run() {
                        mAsyncInProgress = false;
                        listener.onQueryInventoryFinished(result, inv);
                    }
                });
            }
        }).start();
    }

    /** The store's detail JSON (productId, price, title...) of each of these in-app SKUs. */
    public ArrayList<String> getPricesDetails(String packageName, ArrayList<String> skus)
            throws RemoteException, JSONException {
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skus);
        // Blocks until the service answers; unlike the async methods, this runs on the caller's
        // thread.
        Bundle skuDetails = mService.getSkuDetails(API_VERSION, packageName, ITEM_TYPE_INAPP, querySkus);
        ArrayList<String> details = skuDetails.getStringArrayList("DETAILS_LIST");
        // A non-OK code and a missing list both end in an empty list rather than an exception.
        if (getResponseCode(skuDetails) != BILLING_RESPONSE_RESULT_OK || details == null) {
            Log.e(TAG, "getSkuDetails failed: " + getResponseCode(skuDetails));
            return new ArrayList<>();
        }
        return details;
    }

    /** The price of the first SKU's details, "" when the store has none. */
    public String getPricesDev(String packageName, ArrayList<String> skus) throws RemoteException, JSONException {
        ArrayList<String> details = getPricesDetails(packageName, skus);
        // Only the first entry is read; a detail without "price" throws a JSONException.
        return details.isEmpty() ? "" : new JSONObject(details.get(0)).getString("price");
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // Without a finished setup, the listener hears at once, with code 3 and no purchase.
        if (!mSetupDone) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."), null);
            return;
        }
        try {
            // extraData goes to the store as the developer payload.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the store screen starts, so handleActivityResult can match the answer
            // that comes back.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The store screen's answer reaches act's onActivityResult under requestCode.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "launchPurchaseFlow", e);
            // No screen started, so no answer will come to clear the listener.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            Log.e(TAG, "launchPurchaseFlow", e);
            // getBuyIntent threw before the request code and listener were stored, so there is
            // nothing to clear.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /** Takes the store's answer to the purchase flow; false when the result is not its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or arriving with no flow pending, go back to the
        // caller untouched.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared first, so a second delivery of the same result returns false.
        mPurchaseListener = null;
        // A missing intent counts as a bad response; an intent without RESPONSE_CODE counts as OK,
        // as getResponseCode does.
        int response = data == null ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
        // For example, when the store reports 0 but the screen ended with RESULT_CANCELED, the
        // response becomes 1, user canceled.
        if (response == BILLING_RESPONSE_RESULT_OK && resultCode != Activity.RESULT_OK) {
            response = BILLING_RESPONSE_RESULT_USER_CANCELED;
        }
        Purchase purchase = null;
        if (response == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            try {
                // A missing payload takes the same path as unparsable JSON.
                if (purchaseData == null) throw new JSONException("No INAPP_PURCHASE_DATA");
                purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
            } catch (JSONException e) {
                Log.e(TAG, "Failed to parse purchase data: " + purchaseData, e);
                response = IABHELPER_BAD_RESPONSE;
            }
        }
        // purchase is non-null only when the response is OK.
        listener.onIabPurchaseFinished(new IabResult(response,
                response == BILLING_RESPONSE_RESULT_OK ? "Success" : "Problem purchasing item."), purchase);
        return true;
    }

    /** Consumes the purchase off the main thread; the listener is called on the main thread. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IInAppBillingService service = mService;
        final String packageName = mContext.getPackageName();
        mAsyncInProgress = true;
        new Thread(new Runnable() {
            public void run() {
                int response;
                try {
                    // Consuming ends ownership, so the same SKU can be bought again.
                    response = service.consumePurchase(API_VERSION, packageName, purchase.getToken());
                } catch (RemoteException e) {
                    Log.e(TAG, "consumePurchase", e);
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                final IabResult result = new IabResult(response,
                        response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getSku()
                                : "Error consuming sku " + purchase.getSku());
                mHandler.post(new Runnable() {
                    public void run() {
                        mAsyncInProgress = false;
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    public void dispose() {
        // After this, startSetup has to run again before any purchase, and a purchase result still
        // on its way is ignored because the listener is gone.
        mSetupDone = false;
        mPurchaseListener = null;
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
    }

    /** RESPONSE_CODE of a store answer; the store may send it as an int or a long, and leaves it out for OK. */
    private static int getResponseCode(Bundle b) {
        // Any Number type counts: an Integer 6 gives 6 and a Long 0 gives 0. A null bundle, a
        // missing key or a non-number value all give OK (0).
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        return o instanceof Number ? ((Number) o).intValue() : BILLING_RESPONSE_RESULT_OK;
    }
}
