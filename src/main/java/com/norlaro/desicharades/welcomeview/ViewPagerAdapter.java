/*
 * Supplies one pager page per Nature in the list: instantiateItem inflates pager_item, sets that
 * page's image, adds the view to the container and returns the view as the page key, which
 * isViewFromObject and destroyItem then rely on.
 */
package com.norlaro.desicharades.welcomeview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlaro.desicharades.R;

import java.util.List;

/**
 * Shows each welcome page's image full size from pager_item.xml.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<Nature> data;
	private LayoutInflater inflater;

	public ViewPagerAdapter(Context context, List<Nature> data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key instantiateItem returned is the page view itself, so comparing by identity pairs
		// each view with its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = inflater.inflate(R.layout.pager_item, container, false);
		ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView_page);
		imageView.setImageResource(data.get(position).getImageId());
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
