/*
 * Runs getSyncService against the local game server and checks what reaches the database and the
 * category screen. The first test syncs and then reads the result through Activity_DeshBord. The
 * second stops the server before syncing to show that a failed request changes nothing. The third
 * checks DatabaseHelper's word lookup and what happens when the replacement file is missing. setUp
 * resets the static round counters and prepares the phone for every test.
 */
package com.norlaro.desicharades.service;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.norlaro.desicharades.Launch;
import com.norlaro.desicharades.R;
import com.norlaro.desicharades.ShadowDeviceShowDialog;
import com.norlaro.desicharades.activity.Activity_DeshBord;
import com.norlaro.desicharades.database.DatabaseHelper;
import com.norlaro.desicharades.server.GameServerStandIn;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.vo.AddDeshBordVo;
import com.norlaro.desicharades.vo.WordVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

	private final String baseUrl = Constants.BASE_URL;
	private final Application app = RuntimeEnvironment.getApplication();
	private GameServerStandIn server;

	@Before
	public void setUp() throws Exception {
		// These Constants values are static and shared across tests, so each test begins from the
		// same values.
		Constants.RoundValue = 1;
		Constants.tmpRoundValue = 0;
		server = Launch.startServer();
		Launch.setUpPhone();
	}

	@After
	public void tearDown() {
		server.stop();
		Constants.BASE_URL = baseUrl;
	}

	/** Runs the service for the intent that the splash starts it with. */
	private void sync() {
		Intent intent = new Intent(app, getSyncService.class);
		ServiceController<getSyncService> controller = Robolectric.buildService(getSyncService.class, intent).create();
		// onHandleIntent is called directly, so the sync finishes on the test thread before sync()
		// returns, and the assertions need no waiting.
		controller.get().onHandleIntent(intent);
		controller.destroy();
	}

	@Test
	@Config(shadows = ShadowDeviceShowDialog.class)
	public void serverOnlyCategoryIsListedOnceAndItsTapOpensTheDescription() {
		sync();
		// The activity is built after the sync so that its grid reads the updated database.
		Activity_DeshBord categories = Robolectric.buildActivity(Activity_DeshBord.class,
				new Intent(app, Activity_DeshBord.class)).setup().get();
		GridView grid = (GridView) categories.findViewById(R.id.gv_deshgride);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((AddDeshBordVo) grid.getAdapter().getItem(i)).getDesh_cat_name());
		}
		// desi.sqlite holds four categories and 24 words; the server adds one category and its 6
		// words, and sends category 1 and its words again.
		assertEquals(Arrays.asList("Millennial Generation", "Old Is Gold", "Bollywood Blockbuster", "Animal Kingdom",
				"Hollywood Stars"), names);
		// The bundled 24 words plus the server's 6 new ones make 30. The words for category 1,
		// which the server sends again, add no duplicates.
		assertEquals(30, new DatabaseHelper(app).getWordVo().size());

		int position = names.indexOf("Animal Kingdom");
		// The grid's child at the same index as the name is clicked, which relies on all five
		// cells being laid out.
		grid.performItemClick(grid.getChildAt(position), position, position);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Animal Kingdom", ((TextView) dialog.findViewById(R.id.txt_headder)).getText().toString());
	}

	@Test
	public void failedRequestLeavesTheDatabaseAsItWas() throws Exception {
		DatabaseHelper databaseHelper = new DatabaseHelper(app);
		// Mode 0 with an empty path gives the bundled data of 4 categories and 24 words, which the
		// assertions after the failed sync compare against.
		databaseHelper.createDataBase(0, "");
		databaseHelper.close();
		// Stopping the server makes the sync's request fail.
		server.stop();
		sync();
		assertEquals(4, databaseHelper.getAddDeshBordVo().size());
		assertEquals(24, databaseHelper.getWordVo().size());
		// A failed sync must not write the paymentDATA preference either.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("paymentDATA"));
	}

	@Test
	public void databaseFindsOneWordAndKeepsItsDataWhenTheReplacementIsMissing() throws Exception {
		DatabaseHelper databaseHelper = new DatabaseHelper(app);
		databaseHelper.createDataBase(0, "");
		List<WordVo> found = databaseHelper.getSingleItemWord("Selfie");
		assertEquals(1, found.size());
		assertEquals("101", found.get(0).getWord_wordid());
		// An unknown word returns an empty list, not null.
		assertTrue(databaseHelper.getSingleItemWord("No such word").isEmpty());
		// Mode 1 with a path to a file that does not exist leaves the current 24 words in place.
		databaseHelper.createDataBase(1, new File(app.getFilesDir(), "missing.sqlite").getPath());
		assertEquals(24, databaseHelper.getWordVo().size());
	}
}
