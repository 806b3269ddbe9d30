/*
 * Runs the in-app purchase screen for one category against a billing service bound in the same
 * process, and waits on the main looper for the billing callbacks. The database and its payment
 * data are prepared before the screen is built. The single test checks, in order, the shown price,
 * the restore toast, and a purchase answered as already owned. That purchase must set
 * Constants.is_purchase, keep the category in paymentDATA and leave the store's owned list empty.
 */
package com.norlaro.desicharades.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StoreStandInService;
import com.norlaro.desicharades.Launch;
import com.norlaro.desicharades.R;
import com.norlaro.desicharades.database.DatabaseHelper;
import com.norlaro.desicharades.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private static final String HOLLYWOOD = "com.norlaro.desicharades.category.hollywood_stars";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Launch.setUpPhone();
		// Owned items are held in the service class's static state, so each test starts with none.
		StoreStandInService.clearOwned();
		// Reset so that the loop after the purchase click waits for the screen to set it.
		Constants.is_purchase = false;
	}

	@Test
	public void showsThePriceRestoresAndBuysWhatTheStoreHasAsOwned() throws Exception {
		DatabaseHelper db = new DatabaseHelper(app); // paymentDATA, as the sync stores it
		db.createDataBase(0, "");
		db.setPaymentDATA(app);
		db.close();
		Intent intent = new Intent(app, Activity_In_App_Purchase.class).putExtra("title", "Hollywood Stars")
				.putExtra("getDesh_catid", "30").putExtra("getInapp_prod_id", HOLLYWOOD);
		Activity_In_App_Purchase activity = Robolectric.buildActivity(Activity_In_App_Purchase.class, intent).setup().get();
		// Polls up to 500 times, about 5 seconds in all, idling the main looper between sleeps so
		// work posted from other threads runs; it stops as soon as isFirstTime clears.
		for (int i = 0; i < 500 && activity.isFirstTime; i++) { // store binding, setup, first inventory
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		TextView purchase = activity.findViewById(R.id.txt_purchase);
		assertEquals("Purchase ($1.99)", purchase.getText().toString());

		// Marking the item owned before restore and purchase makes the service report it as
		// already bought.
		StoreStandInService.markOwned(HOLLYWOOD);
		activity.findViewById(R.id.txt_restor_purchase).performClick();
		assertEquals("Restore", ShadowToast.getTextOfLatestToast());

		purchase.performClick(); // answered already owned (7): consumed and unlocked
		for (int i = 0; i < 500 && !Constants.is_purchase; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(Constants.is_purchase);
		String paymentData = PreferenceManager.getDefaultSharedPreferences(app).getString("paymentDATA", "");
		// The entry for category 30 must still be present, while its form with is_paid "1" right
		// after catid must not be.
		assertTrue(paymentData.contains("{\"catid\":\"30\","));
		assertFalse(paymentData.contains("{\"catid\":\"30\",\"is_paid\":\"1\"}"));
		// A newly bound service instance reports no owned inapp items, so nothing remains owned
		// after the purchase.
		assertTrue(IInAppBillingService.Stub.asInterface(new StoreStandInService().onBind(null))
				.getPurchases(3, app.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
	}
}
