/*
 * Runs one in-app product purchase for a category, through the Play Store billing service. init
 * binds the billing service and wires the buttons. Once the service connects, callInApp sets up an
 * IabHelper, and its first inventory query shows the product price on the purchase button. After a
 * purchase, consumeItem queries the inventory again. This time the listener consumes the owned
 * purchase, and mConsumeFinishedListener saves the order id and marks the category as paid in the
 * "paymentDATA" preference list. The restore button skips the helper and asks the bound service
 * for owned items.
 */
package com.norlaro.desicharades.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlaro.desicharades.R;
import com.norlaro.desicharades.application.DesiCharadesApplication;
import com.norlaro.desicharades.inapppurchase.IabHelper;
import com.norlaro.desicharades.inapppurchase.IabResult;
import com.norlaro.desicharades.inapppurchase.Inventory;
import com.norlaro.desicharades.inapppurchase.Purchase;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.vo.PrefrenceVo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Activity_In_App_Purchase extends Activity {
	private Activity_In_App_Purchase activity;
	private DesiCharadesApplication application;
	private TextView textView_home, textView_cat_name, lb_inapp_info,
			txt_restor_purchase, txt_purchase;
	/**
	 * Product id from the launching intent; the same value is used to buy, to look up the price,
	 * to match the finished purchase and to find the purchase to consume.
	 */
	private String getInapp_prod_id = "";
	private RelativeLayout relativ_back;
	private String getDesh_catid;
	String paymentId;
	private String price = "";
	/**
	 * Lets the inventory listener tell the first query (price lookup only) from later ones
	 * (consume the purchase).
	 */
	boolean isFirstTime = true;
	/** for storing settings in Shared Preferences **/
	public static final String MY_PREFS_NAME = "MyPrefsFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirstTime = true;
		setContentView(R.layout.activity_inapp_purchase);
		activity = this;
		application = (DesiCharadesApplication) getApplicationContext();
		init();
	}

	/** initialize IabHelper for play store in-app-purchase **/
	private IabHelper helper;

	private void init() {
		/** bind service for play store purchasing **/
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// The bind result is kept so getPurchasedItems can stop early when the bind was refused;
		// helper setup waits for the connection callback, not for this call.
		bindServiceResult = bindService(serviceIntent, mServiceConn,
				Context.BIND_AUTO_CREATE);
		/** --- SERVICE --- **/
		/** get value from intent **/
		Intent intent;
		intent = getIntent();

		textView_home = (TextView) findViewById(R.id.textView_home);
		textView_cat_name = (TextView) findViewById(R.id.textView_cat_name);
		relativ_back = (RelativeLayout) findViewById(R.id.relativ_back);

		lb_inapp_info = (TextView) findViewById(R.id.lb_inapp_info);

		txt_purchase = (TextView) findViewById(R.id.txt_purchase);
		txt_restor_purchase = (TextView) findViewById(R.id.txt_restor_purchase);
		textView_cat_name.setText(intent.getStringExtra("title"));

		getDesh_catid = intent.getStringExtra("getDesh_catid");
		// Both ids come from the intent; when an extra is missing the field is null.
		getInapp_prod_id = intent.getStringExtra("getInapp_prod_id");

		textView_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});
		relativ_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		txt_purchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// helper is assigned only in callInApp, which runs after the billing service
				// connects, so buying depends on that callback having run; the result comes back
				// through onActivityResult with request code REQ_PURCHASE_VALUE_PLAN.
				helper.launchPurchaseFlow(activity,
						getInapp_prod_id, REQ_PURCHASE_VALUE_PLAN,
						mPurchaseFinishedListener, "");
				Log.e("#In-AppPurchase#", "ITEM_PURCHASED>>" + getInapp_prod_id);
				Log.e("#In-AppPurchase#",
						"REQ_PURCHASE_VALUE_PLAN>>"
								+ String.valueOf(REQ_PURCHASE_VALUE_PLAN));
			}
		});
		txt_restor_purchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(activity, "Restore", Toast.LENGTH_SHORT).show();
				// Restore reads owned items straight from the bound service; it does not go
				// through helper.
				getPurchasedItems();
				Log.e("click restore purchase ", "==");
			}
		});
	}

	/** call helper **/
	void callInApp() {
		/***** CHECK IN-APP IF IS SET UP PROPERLY *****/
		helper = new IabHelper(activity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		Log.e("helper", "==" + helper);
		/***** START CONNECTION WITH GOOGLE PLAY STORE *****/
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// A failed setup is only logged; on success the inventory query that follows is
				// the first one, so it fills in the price instead of consuming anything.
				if (!result.isSuccess()) {
					Log.d("#InAppStartSetup#", "In-app Billing setup failed: ");
				} else {
					/***** CONNECTION SUCCESSFUL *****/
					/***** QUERY INVENTORY *****/
					helper.queryInventoryAsync(mReceivedInventoryListener);
					Log.d("#InAppStartSetup#",
							"In-app Billing setup successful." + result);
				}
			}
		});
	}

	/***** CONSUME ITEM THAT QUERIED AND GET THE RESASE *****/
	private void consumeItem() {
		// Nothing is consumed here directly: the inventory is queried again, and because
		// isFirstTime is already false the listener takes the consume branch.
		helper.queryInventoryAsync(mReceivedInventoryListener);
	}

	/***** PURCHASE/PAID BY USER *****/
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// A response of 7 is checked before isFailure and leads to consumeItem, just like a
			// successful purchase whose SKU matches.
			if (result.getResponse() == 7) {
				consumeItem();
			} else if (result.isFailure()) {
				Log.e("INAPP", "ERROR NOT COMPLETED INAPP");
			} else if (purchase.getSku().equals(getInapp_prod_id)) {
				consumeItem();
			} else {
				Log.e("INAPP ", "ERROR NOT COMPLETED INAPP");

			}
		}
	};

	/***** SET PRICE TO DISPLAY IN VIEW *****/
	private IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			// The first call runs whatever the result is, so even a failed query still sets the
			// button text.
			if (isFirstTime == true) {
				isFirstTime = false;
				String price = "";
				ArrayList<String> skuList = new ArrayList<String>();
				skuList.add(getInapp_prod_id);
				try {
					// If the lookup throws, price stays "" and the button reads "Purchase ()".
					price = helper.getPricesDev(getPackageName(), skuList);
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				txt_purchase.setText("Purchase (" + price + ")");
			}

			else if (result.isFailure()) {
				Log.e("INAPP ", "ERROR NOT COMPLETED INAPP");
			} else {
				// Only a purchase that the inventory holds for this product id is consumed; with
				// none, nothing is saved.
				if (inventory.getPurchase(getInapp_prod_id) != null) {
					helper.consumeAsync(
							inventory.getPurchase(getInapp_prod_id),
							mConsumeFinishedListener);
				} else {
					Log.e("INAPP ", "ERROR NOT COMPLETED IN-APP");
				}
			}
		}
	};

	/***** CHECK PURCHASE RESASE IF SUCESSFULLY OR FAILED *****/
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		/** asynchronously **/
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				/************************
				 * Delivers product to User End Here!
				 ****************************/
				Log.e("#InAppPurchase#", "RESULT get success.");
				Toast.makeText(activity, "purchasing successfully",
						Toast.LENGTH_SHORT).show();
				Log.e("TAG", "End consumption flow." + purchase);
				// An empty order id skips every save below, so the category stays unpaid.
				paymentId = purchase.getOrderId();
				// payment successfull
				if (!paymentId.equals("")) {
					// shared prefrence to store paymentID
					SharedPreferences.Editor editor = getSharedPreferences(
							MY_PREFS_NAME, MODE_PRIVATE).edit();
					// commit writes synchronously to the private "MyPrefsFile" file, not to the
					// default preferences used below.
					editor.putString("paymentId", paymentId);
					editor.commit();
					Log.e("store paymentId", "=====>" + paymentId);
					/** retrieve from shared prefrence **/
					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(activity);
					Gson gson = new Gson();
					// "paymentDATA" holds a Gson-encoded list of PrefrenceVo in the default
					// preferences; the default is "".
					String json = sharedPrefs.getString("paymentDATA", "");
					Type type = new TypeToken<ArrayList<PrefrenceVo>>() {
					}.getType();
					List<PrefrenceVo> pacedList = gson.fromJson(json, type);
					/** mark category getDesh_catid as paid **/
					Log.e("getDesh_catid", "=====>" + getDesh_catid);
					// Every entry whose catid equals getDesh_catid gets is_paid "0", duplicates
					// included; entries for other categories stay as they are.
					for (int k = 0; k < pacedList.size(); k++) {
						if (pacedList.get(k).getCatid().equals(getDesh_catid)) {
							pacedList.get(k).setIs_paid("0");
						}
					}
					/** set is_purchase is true to preview user have purchase category **/
					Constants.is_purchase = true;
					/** save updated list back to shared prefrence **/
					SharedPreferences sharedPrefsnew = PreferenceManager
							.getDefaultSharedPreferences(activity);
					// The changed list goes back under the same key in the same default
					// preferences; apply writes in the background.
					SharedPreferences.Editor editornew = sharedPrefsnew.edit();
					Gson gsonnew = new Gson();
					json = gsonnew.toJson(pacedList);
					Log.e("paymentDATA", "=====>" + json);
					editornew.putString("paymentDATA", json);
					editornew.apply();

				}

			} else {
				Log.e("#InAppPurchase#", "RESULT failed.");

			}
		}
	};
	/**
	 * Set when the service connects and cleared on disconnect; getPurchasedItems and onDestroy
	 * both check it for null.
	 */
	private IInAppBillingService mService;

	/** connection to the play store billing service **/
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Helper setup starts only from here, so the price and purchase flow begin after the
			// binder is available.
			mService = IInAppBillingService.Stub.asInterface(service);
			callInApp();
		}
	};
/** store ownedskus **/
	private ArrayList<String> ownedSkus = new ArrayList<String>();
	private boolean bindServiceResult;
	/**
	 * Request code 0 goes to launchPurchaseFlow and comes back into onActivityResult.
	 */
	private int REQ_PURCHASE_VALUE_PLAN = 0;
/** get Purchased Item After Restore Purchase **/
	private void getPurchasedItems() {
		// Restore does nothing when the bind was refused or the service is not yet (or no longer)
		// connected.
		if (!bindServiceResult) {
			Log.e("--", "bindServiceResult =>" + bindServiceResult);
			return;
		}

		if (mService == null) {
			Log.e("--", "mService =>" + mService);
			return;
		}

		Bundle ownedItems = null;

		try {
			// Billing API version 3, type "inapp", and a null continuation token, which asks for
			// the first page only; the returned token is read and logged but not followed.
			ownedItems = mService.getPurchases(3, getPackageName(), "inapp",
					null);
			Log.e("--", "ownedItems: " + ownedItems);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		int response = ownedItems.getInt("RESPONSE_CODE");
		Log.e("--", "Response code: " + response);

		if (response == 0) {

			// The SKU list is read by the same index as the purchase data list, so each owned SKU
			// is logged in turn; the result is kept in ownedSkus.
			ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

			ArrayList<String> purchaseDataList = ownedItems
					.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

			ArrayList<String> signatureList = ownedItems
					.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

			String continuationToken = ownedItems
					.getString("INAPP_CONTINUATION_TOKEN");
			Log.e("---->", "getPurchases()" + ownedSkus + "---" + purchaseDataList + "---" + signatureList + "---" + continuationToken);

			if (purchaseDataList != null && purchaseDataList.size() > 0) {
				for (int i = 0; i < purchaseDataList.size(); i++) {
					String sku = ownedSkus.get(i);
					Log.e("====>", "Purchased sku: " + sku);
				}
			} else {
				Log.e("====>", "Purchased sku: Item not purchased.");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results the helper does not claim go to the default handling.
		if (!helper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// helper is disposed and nulled so no later callback uses it after the activity ends.
		if (helper != null) {
			helper.dispose();
			helper = null;
		}

		// Unbinding happens only while mService is set, that is after a connection and before any
		// disconnect.
		if (mService != null) {
			unbindService(mServiceConn);
		}
		Log.e("mServiceConn", "==>" + mServiceConn);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The right-side slide animation replaces the default one for this transition.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		finish();
	}

}
