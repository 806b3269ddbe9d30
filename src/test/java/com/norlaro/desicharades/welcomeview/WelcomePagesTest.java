/*
 * Tests ViewPagerDemo, the welcome pager shown on first start. The first run shows five pages, and
 * either Skip or Done on the last page opens Activity_Splash. After that, later starts skip the
 * pager entirely. The "isStartup" flag in the "prefrence" preferences links these runs: leaving
 * the pager sets it, and a flag that is already set sends the user straight on.
 */
package com.norlaro.desicharades.welcomeview;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norlaro.desicharades.R;
import com.norlaro.desicharades.activity.Activity_Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomePagesTest {

	/**
	 * Every exit path must start the splash, finish this activity and leave isStartup set to true.
	 * If the flag were not set, the pager would appear again on the next start.
	 */
	private static void assertOpensSplash(ViewPagerDemo activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Activity_Splash.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(activity.getSharedPreferences("prefrence", Context.MODE_PRIVATE).getBoolean("isStartup", false));
	}

	@Test
	public void firstStartShowsFivePagesAndSkipOpensSplash() {
		ViewPagerDemo activity = Robolectric.buildActivity(ViewPagerDemo.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		// On the first page, Done is hidden and no activity has been started yet.
		assertEquals(View.GONE, activity.findViewById(R.id.imageView_done).getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.imageView_skip).performClick();
		assertOpensSplash(activity);
	}

	@Test
	public void doneOnLastPageOpensSplash() {
		ViewPagerDemo activity = Robolectric.buildActivity(ViewPagerDemo.class).setup().get();
		((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(4);
		// The main looper is idled so the page-change callbacks that swap Skip for Done run before
		// visibility is checked. Index 4 is the last of the five pages.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.imageView_skip).getVisibility());
		View done = activity.findViewById(R.id.imageView_done);
		assertEquals(View.VISIBLE, done.getVisibility());

		done.performClick();
		assertOpensSplash(activity);
	}

	@Test
	public void laterStartGoesStraightToSplash() {
		// commit() writes the flag synchronously, so it is in place before the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefrence", Context.MODE_PRIVATE)
				.edit().putBoolean("isStartup", true).commit();
		ViewPagerDemo activity = Robolectric.buildActivity(ViewPagerDemo.class).setup().get();
		// A null pager means the welcome layout was never set.
		assertNull(activity.findViewById(R.id.viewpager));
		assertOpensSplash(activity);
	}
}
