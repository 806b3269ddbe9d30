/*
 * Drives the category grid, Activity_DeshBord, under Robolectric with the device-like showDialog
 * shadow. Each test stores categories into the database as the sync would, opens the screen, waits
 * for the store to answer, taps a grid cell and checks the dialog, the started activity, the
 * requested permissions or the stored payment data. setUp resets the static Constants round and
 * purchase fields and the store's owned items, which would otherwise carry over from one test into
 * the next.
 */
package com.norlaro.desicharades.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StoreStandInService;
import com.norlaro.desicharades.Launch;
import com.norlaro.desicharades.R;
import com.norlaro.desicharades.ShadowDeviceShowDialog;
import com.norlaro.desicharades.database.DatabaseHelper;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.vo.AddDeshBordVo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceShowDialog.class)
public class CategoriesTest {
	/**
	 * The store product of category 30; marking it owned is what lets the second purchase of
	 * category 30 open the play screen.
	 */
	private static final String HOLLYWOOD = "com.norlaro.desicharades.category.hollywood_stars";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Launch.setUpPhone();
		StoreStandInService.clearOwned();
		// RoundValue 1 with tmpRoundValue 0 leaves fewer than two rounds, so opening shows no
		// remaining-rounds dialog; the rounds test sets 3 and 1 instead.
		Constants.RoundValue = 1;
		Constants.tmpRoundValue = 0;
		Constants.is_purchase = false;
	}

	/** Stores these categories (and the bundled ones) as the sync does, paymentDATA included. */
	private void sync(JSONArray categories) throws Exception {
		DatabaseHelper db = new DatabaseHelper(app);
		// An empty array leaves only the bundled categories, which several tests tap.
		db.createDataBase(0, "");
		db.insertCattData(app, categories);
		db.close();
	}

	private static JSONObject category(String id, String order, String isPaid, String name) throws Exception {
		// Images point at drawables packaged in the app, so the grid can load them without the
		// network.
		String image = "android.resource://com.norlaro.desicharades/drawable/" + name;
		return new JSONObject().put("catid", id).put("cat_name", name).put("cat_image", image)
				.put("cat_image_name", name).put("cat_cover_image", image).put("cat_order", order)
				.put("cat_desc", "About " + name).put("inapp_prod_id", "com.norlaro.desicharades.category." + name)
				.put("is_paid", isPaid).put("is_active", "1").put("is_deleted", "0");
	}

	private Activity_DeshBord open() throws InterruptedException {
		Activity_DeshBord activity = Robolectric.buildActivity(Activity_DeshBord.class).setup().get();
		// the store binding, its setup and the first inventory query (prices)
		for (int i = 0; i < 500 && activity.isFirstTime; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertFalse(activity.isFirstTime);
		return activity;
	}

	private static void tap(Activity_DeshBord activity, String catid) {
		GridView grid = activity.findViewById(R.id.gv_deshgride);
		for (int i = 0; i < grid.getCount(); i++) {
			if (((AddDeshBordVo) grid.getItemAtPosition(i)).getDesh_catid().equals(catid)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no category " + catid);
	}

	private String paymentData() {
		return PreferenceManager.getDefaultSharedPreferences(app).getString("paymentDATA", "");
	}

	@Test
	public void gridListsFreeThenPurchasedThenPaid() throws Exception {
		JSONArray extra = new JSONArray().put(category("8", "0", "1", "hows_that"))
				.put(category("6", "0", "2", "kumkum_bhagya"));
		sync(extra);
		GridView grid = open().findViewById(R.id.gv_deshgride);
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) ids.add(((AddDeshBordVo) grid.getItemAtPosition(i)).getDesh_catid());
		// Free categories first (the bundled 1, 2, 11), then purchased with is_paid 2 (6), then
		// paid with is_paid 1 (8 and the bundled 30); both new categories have cat_order 0.
		assertEquals(Arrays.asList("1", "2", "11", "6", "8", "30"), ids);
	}

	@Test
	public void withoutCameraAndMicATapAsksForThemAndOpensNothing() throws Exception {
		sync(new JSONArray());
		// Denied after setUpPhone granted them, so the tap has to ask instead of opening the
		// description dialog.
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		Activity_DeshBord activity = open();
		tap(activity, "1");
		assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertNull(ShadowDialog.getLatestDialog());
		Intent request = shadowOf(activity).getNextStartedActivity(); // the system's permission screen
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void freeCategoryShowsItsDescriptionThenContinueOpensPlay() throws Exception {
		sync(new JSONArray());
		Activity_DeshBord activity = open();
		tap(activity, "2");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Old Is Gold", ((TextView) dialog.findViewById(R.id.txt_headder)).getText().toString());
		assertEquals("2", Constants.catid);
		dialog.findViewById(R.id.txt_continue).performClick();
		assertEquals(Activity_Play.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void categoryWithNoWordsSaysSoAndOpensNothing() throws Exception {
		// Only the category is stored, no words for id 40, so the tap shows a message dialog and
		// starts nothing.
		sync(new JSONArray().put(category("40", "0", "0", "hows_that")));
		Activity_DeshBord activity = open();
		tap(activity, "40");
		assertEquals("No word exists for this category.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void twoOrMoreRoundsLeftShowsTheRemainingRoundsDialog() throws Exception {
		Constants.RoundValue = 3;
		Constants.tmpRoundValue = 1;
		sync(new JSONArray());
		open();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// 3 rounds with 1 played leaves 2, shown after the remming_rounds text as " 2!".
		assertEquals(app.getString(R.string.remming_rounds) + " 2!",
				((TextView) dialog.findViewById(R.id.textView_remmin_round)).getText().toString());
		dialog.findViewById(R.id.textView_ok).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void paidCategoryIsSoldOnlyWhenTheStoreSaysOwned() throws Exception {
		sync(new JSONArray());
		Activity_DeshBord activity = open();
		tap(activity, "30");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView purchase = dialog.findViewById(R.id.txt_purchase);
		// The price in the label comes from the inventory query that open() waited for.
		assertEquals("Purchase ($1.99)", purchase.getText().toString());
		purchase.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// While the store does not report the item owned, the purchase starts nothing, yet
		// paymentDATA already records category 30 with is_paid 1.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(paymentData().contains("{\"catid\":\"30\",\"is_paid\":\"1\"}"));

		// Once the store reports the product owned, the same taps open Activity_Play
		// asynchronously, so the next activity is awaited instead of read at once.
		StoreStandInService.markOwned(HOLLYWOOD);
		tap(activity, "30");
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_purchase).performClick();
		Intent next = Launch.waitForNextActivity(activity);
		assertEquals(Activity_Play.class.getName(), next.getComponent().getClassName());
		// Purchase turns is_paid into 2 both in paymentDATA and in the category's database row.
		assertTrue(paymentData().contains("{\"catid\":\"30\",\"is_paid\":\"2\"}"));
		for (AddDeshBordVo vo : new DatabaseHelper(app).getAddDeshBordVo()) {
			if (vo.getDesh_catid().equals("30")) assertEquals("2", vo.getDesh_is_paid());
		}
		// Asked with API version 3 and type inapp, the store must list no owned items once the
		// purchase has been handled.
		Bundle owned = IInAppBillingService.Stub.asInterface(new StoreStandInService().onBind(null))
				.getPurchases(3, app.getPackageName(), "inapp", null);
		assertTrue(owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
	}
}
