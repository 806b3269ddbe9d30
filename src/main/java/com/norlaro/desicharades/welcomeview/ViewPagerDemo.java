/*
 * Runs a one-time welcome pager before the splash screen. onCreate reads a boolean flag from
 * private preferences. If the flag is set, it goes straight to the splash. If not, init inflates
 * five image pages into a ViewPager with a circle indicator and skip and done buttons. Every exit
 * goes through startNextSplashActivity, which sets the flag so later launches skip the pager.
 */
package com.norlaro.desicharades.welcomeview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norlaro.desicharades.R;
import com.norlaro.desicharades.activity.Activity_Splash;
import com.norlaro.desicharades.application.DesiCharadesApplication;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class ViewPagerDemo extends AppCompatActivity {

	private ViewPager viewPager;
	private DesiCharadesApplication application;
	private ViewPagerDemo activity;

	private SharedPreferences preferences;
	private ImageView imageView_done, imageView_skip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("prefrence", Context.MODE_PRIVATE);
		// The welcome pages are shown only on the first start
		if (preferences.getBoolean("isStartup", false)) {
			// The layout is never inflated on this path, so init does not run and the view fields
			// stay null.
			startNextSplashActivity();
		} else {
			setContentView(R.layout.pager_itemtest);
			init();
		}
	}

	private void init() {

		activity = this;
		application = (DesiCharadesApplication) getApplicationContext();
		List<Nature> pages = dataSource();

		imageView_skip = (ImageView) findViewById(R.id.imageView_skip);
		imageView_done = (ImageView) findViewById(R.id.imageView_done);

		// Locate the ViewPager in pager_itemtest.xml
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(this,pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

		CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);

		imageView_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startNextSplashActivity();
			}
		});

		imageView_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getItem(1) is the next index. From page 2 it gives 3, so the pager advances.
				// From page 3 or later it gives 4 or more, so the splash opens instead.
				int current = getItem(1);
				Log.e("current",""+"=="+current);
				if (current < 4) {
					viewPager.setCurrentItem(current);
				} else {
					startNextSplashActivity();
				}
			}
		});
	}

	/**
	 * Created as a field initializer before onCreate runs. It touches the button fields only when
	 * a page is selected, and by then init has assigned them.
	 */
	ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			Log.e("PageChange position","==>"+position);
			// On the last page the done button replaces the skip button
			if(position== 4){
				imageView_done.setVisibility(View.VISIBLE);
				imageView_skip.setVisibility(View.GONE);

			}
			else{
				imageView_done.setVisibility(View.GONE);
				imageView_skip.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};



	/**
	 * Adds the offset to the pager's current index without checking the page count.
	 */
	private int getItem(int offset) {
		return viewPager.getCurrentItem() + offset;
	}
	/**
	 * Builds five pages at indices 0 to 4, each given only an image resource and two nulls. The
	 * bounds of 4 in the click and page listeners depend on this count.
	 */
	private List<Nature> dataSource() {
		List<Nature> data = new ArrayList<Nature>();
		data.add(new Nature(R.drawable.screen_one, null,null));
		data.add(new Nature(R.drawable.screen_two, null,null));
		data.add(new Nature(R.drawable.screen_three, null,null));
		data.add(new Nature(R.drawable.screen_four, null,null));
		data.add(new Nature(R.drawable.screen_five, null,null));
		return data;
	}


	/**
	 * Used by the skip button, by the done button past the last page and by every launch after the
	 * first.
	 */
	private void startNextSplashActivity() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isStartup", true);
		// apply writes to disk in the background, but the in-memory value is updated at once.
		editor.apply();

		Log.e("isStartup","=>true");

		Intent intent = new Intent(this, Activity_Splash.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		// Finishing removes this activity from the back stack, so pressing back from the splash
		// does not return here.
		finish();
	}
}
