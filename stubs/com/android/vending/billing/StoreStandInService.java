// Stand-in for the Play Store's billing service (bound for the action
// com.android.vending.billing.InAppBillingService.BIND). Not declared in the manifest: tests and the
// start bind it. It has its own catalogue (item details only for the app's package), takes no
// payment (every buy of an item not owned answers 1, user cancelled) and starts with no purchases;
// only a test's markOwned makes an item owned.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StoreStandInService extends Service {
	private static final String TAG = "StoreStandInService";
	private static final String APP_PACKAGE = "com.norlaro.desicharades";
	private static final String PREFIX = APP_PACKAGE + ".category.";
	/** SKU -> {title, price}. */
	private static final Map<String, String[]> CATALOGUE = new LinkedHashMap<>();
	/** Owned SKU -> its order id. */
	private static final Map<String, String> OWNED = new LinkedHashMap<>();
	private static int orderCount;

	static {
		item("millennial_generation", "Millennial Generation", "$0.99");
		item("old_is_gold", "Old Is Gold", "$0.99");
		item("kumkum_bhagya", "Kumkum Bhagya", "$0.99");
		item("hows_that", "How's That", "$0.99");
		item("bollywood_blockbuster", "Bollywood Blockbuster", "$1.99");
		item("dnt_speak_in_english", "Don't Speak In English", "$1.99");
		item("animal_kingdom", "Animal Kingdom", "$1.99");
		item("hollywood_stars", "Hollywood Stars", "$1.99");
	}

	private static void item(String name, String title, String price) {
		CATALOGUE.put(PREFIX + name, new String[] {title, price});
	}

	/** For tests only: makes the item owned, as a purchase made elsewhere would. */
	public static void markOwned(String sku) {
		synchronized (OWNED) {
			OWNED.put(sku, "STANDIN." + (++orderCount));
		}
	}

	/** For tests only: back to no purchases. */
	public static void clearOwned() {
		synchronized (OWNED) {
			OWNED.clear();
		}
	}

	private static String token(String sku) {
		return "standin-token:" + sku;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IInAppBillingService.Stub() {
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
			}

			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
				Bundle answer = new Bundle();
				ArrayList<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
				if (ids == null) {
					answer.putInt("RESPONSE_CODE", 5);
					return answer;
				}
				ArrayList<String> details = new ArrayList<>();
				try {
					for (String sku : ids) {
						String[] item = APP_PACKAGE.equals(packageName) ? CATALOGUE.get(sku) : null;
						if (item == null) continue;
						details.add(new JSONObject().put("productId", sku).put("type", "inapp")
								.put("title", item[0]).put("price", item[1]).toString());
					}
				} catch (JSONException e) {
					Log.e(TAG, "getSkuDetails", e);
				}
				answer.putInt("RESPONSE_CODE", 0);
				answer.putStringArrayList("DETAILS_LIST", details);
				return answer;
			}

			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
					String developerPayload) {
				Bundle answer = new Bundle();
				synchronized (OWNED) {
					answer.putInt("RESPONSE_CODE", OWNED.containsKey(sku) ? 7 : CATALOGUE.containsKey(sku) ? 1 : 4);
				}
				return answer;
			}

			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				ArrayList<String> items = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
				try {
					synchronized (OWNED) {
						for (Map.Entry<String, String> e : OWNED.entrySet()) {
							items.add(e.getKey());
							data.add(new JSONObject().put("orderId", e.getValue()).put("packageName", packageName)
									.put("productId", e.getKey()).put("purchaseState", 0)
									.put("purchaseToken", token(e.getKey())).toString());
							signatures.add("");
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "getPurchases", e);
				}
				Bundle answer = new Bundle();
				answer.putInt("RESPONSE_CODE", 0);
				answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
				answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
				answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
				return answer;
			}

			public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
				synchronized (OWNED) {
					for (String sku : OWNED.keySet()) {
						if (token(sku).equals(purchaseToken)) {
							OWNED.remove(sku);
							return 0;
						}
					}
				}
				return 8;
			}
		};
	}
}
