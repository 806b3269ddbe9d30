/*
 * Supplies a list or grid with one row per AddDeshBordVo. Each row shows the item's category
 * image, and the row background is shaded according to a payment list saved as JSON. getView
 * inflates row_test once per row and caches its child views in a ViewHolder kept as the view's
 * tag. On every bind it re-reads the "paymentDATA" string from the default shared preferences,
 * parses it into PrefrenceVo objects with Gson, and matches them by category id. It then loads the
 * image through Picasso, bounded to 220 by 220 pixels. Each position has its own view type, so a
 * recycled view only returns to the position it was built for.
 */
package com.norlaro.desicharades.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlaro.desicharades.R;
import com.norlaro.desicharades.utils.ImageLoader;
import com.norlaro.desicharades.vo.AddDeshBordVo;
import com.norlaro.desicharades.vo.PrefrenceVo;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.wujingchao.android.view.SimpleTagImageView;

public class Adapter_AdddeshItem extends BaseAdapter {

	private Context context;
	private AQuery aQuery;
	private List<AddDeshBordVo> ListAddDeshBordVo = null;
	/**
	 * Width and height bounds for Picasso's resize; with onlyScaleDown, a 600x400 image is shrunk
	 * to fit while a 150x150 image keeps its own size.
	 */
	private int ImgW_size = 220;
	private int ImgH_size = 220;
	private SharedPreferences sharedPrefs;
	private Gson gson;
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	/**
	 * Holds the JSON text read during the latest getView call; it is overwritten on each bind.
	 */
	private String paymentDATA;
	private ImageLoader imageLoader;

	public Adapter_AdddeshItem(Context context,
			List<AddDeshBordVo> ListAddDeshBordVo) {
		this.context = context;
		this.ListAddDeshBordVo = ListAddDeshBordVo;
		aQuery = new AQuery(context);

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		gson = new Gson();
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return ListAddDeshBordVo.size();
	}

	@Override
	public AddDeshBordVo getItem(int position) {

		return ListAddDeshBordVo.get(position);
	}

	@Override
	public long getItemId(int idx) {
		return idx;
	}

	@Override
	public int getViewTypeCount() {

		// Gives one type per item, and at least one for an empty list. For example, 5 items give 5
		// types, which pairs with getItemViewType returning the position.
		return ListAddDeshBordVo.size() > 0 ? getCount() : 1;
	}

	@Override
	public int getItemViewType(int position) {

		// The position is always below getViewTypeCount because position is less than getCount().
		return position;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		private SimpleTagImageView img_catagory;
		private ImageView img_catagoryy;
		private RelativeLayout relativeLayout_main, relativeLayout_back;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflating with a null parent means the row root's layout_* attributes are not
			// applied against the list.
			v = inflater.inflate(R.layout.row_test, null);

			holder = new ViewHolder();

			holder.img_catagory = (SimpleTagImageView) v
					.findViewById(R.id.img_catagory);
			holder.img_catagoryy = (ImageView) v
					.findViewById(R.id.img_catagoryy);
			holder.relativeLayout_main = (RelativeLayout) v
					.findViewById(R.id.relativeLayout_main);
			holder.relativeLayout_back = (RelativeLayout) v
					.findViewById(R.id.relativeLayout_back);

			// The else branch below depends on this tag holding the ViewHolder.
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		final AddDeshBordVo AdditemVo = ListAddDeshBordVo.get(position);

		// Starts empty so that, when no payment data is saved, the loop is skipped and the
		// background is left as it was.
		List<PrefrenceVo> prefrenceVoList = new ArrayList<PrefrenceVo>();
		// Shade the row according to the saved payment state of its category
		if (sharedPrefs.contains("paymentDATA")) {
			paymentDATA = sharedPrefs.getString("paymentDATA", "");
			Type type = new TypeToken<ArrayList<PrefrenceVo>>() {
			}.getType();
			// The saved JSON array is parsed again on every bind, so a change to the preference
			// shows up the next time this row is drawn.
			prefrenceVoList = gson.fromJson(paymentDATA, type);

			// Every entry whose catid equals the item's desh_catid is applied, so with duplicate
			// entries the last one wins; with no match the background is not touched.
			for (int k = 0; k < prefrenceVoList.size(); k++) {
				if (prefrenceVoList.get(k).getCatid()
						.equals(AdditemVo.getDesh_catid())) {

					// is_paid values "0" and "2" clear the background, and any other value, such
					// as "1", gets the trnsparet_50 color; comparison ignores case.
					if (prefrenceVoList.get(k).getIs_paid().equalsIgnoreCase("0")) {
						holder.relativeLayout_main.setBackground(null);
					} else if (prefrenceVoList.get(k).getIs_paid()
							.equalsIgnoreCase("2")) {
						holder.relativeLayout_main.setBackground(null);
					} else {
						holder.relativeLayout_main
								.setBackgroundResource(R.color.trnsparet_50);
					}

				}
			}

		}

		// This is a plain request with no placeholder. For the eight ids below, a second request
		// into the same ImageView follows, and Picasso replaces the earlier request for that
		// target.
		Picasso.with(context).load(AdditemVo.getDesh_cat_image())
				.resize(ImgW_size, ImgH_size).onlyScaleDown()
				.into(holder.img_catagory);

		// desh_catid is compared to eight fixed ids, ignoring case. Each id gets its own bundled
		// drawable, shown while loading and if loading fails. Any other id keeps only the plain
		// request above.
		if (AdditemVo.getDesh_catid().equalsIgnoreCase("11")) {
			Picasso.with(holder.img_catagory.getContext())
					.load(AdditemVo.getDesh_cat_image())
					.error(R.drawable.bollywood_blockbuster)
					.placeholder(R.drawable.bollywood_blockbuster)
					.resize(ImgW_size, ImgH_size).onlyScaleDown()
					.into(holder.img_catagory);
		} else if (AdditemVo.getDesh_catid().equalsIgnoreCase("14")) {
			Picasso.with(holder.img_catagory.getContext())
					.load(AdditemVo.getDesh_cat_image())
					.error(R.drawable.dnt_speak_in_english)
					.placeholder(R.drawable.dnt_speak_in_english)
					.resize(ImgW_size, ImgH_size).onlyScaleDown()
					.into(holder.img_catagory);
		} else if (AdditemVo.getDesh_catid().equalsIgnoreCase("25")) {
			Picasso.with(holder.img_catagory.getContext())
					.load(AdditemVo.getDesh_cat_image())
					.error(R.drawable.animal_kingdom)
					.placeholder(R.drawable.animal_kingdom)
					.resize(ImgW_size, ImgH_size).onlyScaleDown()
					.into(holder.img_catagory);
		} else if (AdditemVo.getDesh_catid().equalsIgnoreCase("30")) {
			Picasso.with(holder.img_catagory.getContext())
					.load(AdditemVo.getDesh_cat_image())
					.error(R.drawable.hollywood_stars)
					.placeholder(R.drawable.hollywood_stars)
					.resize(ImgW_size, ImgH_size).onlyScaleDown()
					.into(holder.img_catagory);
		} else if (AdditemVo.getDesh_catid().equalsIgnoreCase("6")) {
			Picasso.with(holder.img_catagory.getContext())
					.load(AdditemVo.getDesh_cat_image())
					.error(R.drawable.kumkum_bhagya)
					.placeholder(R.drawable.kumkum_bhagya)
					.resize(ImgW_size, ImgH_size).onlyScaleDown()
					.into(holder.img_catagory);
		} else if (AdditemVo.getDesh_catid().equalsIgnoreCase("8")) {
			Picasso.with(holder.img_catagory.getContext())
					.load(AdditemVo.getDesh_cat_image())
					.error(R.drawable.hows_that)
					.placeholder(R.drawable.hows_that)
					.resize(ImgW_size, ImgH_size).onlyScaleDown()
					.into(holder.img_catagory);
		} else if (AdditemVo.getDesh_catid().equalsIgnoreCase("2")) {
			Picasso.with(holder.img_catagory.getContext())
					.load(AdditemVo.getDesh_cat_image())
					.error(R.drawable.old_is_gold)
					.placeholder(R.drawable.old_is_gold)
					.resize(ImgW_size, ImgH_size).onlyScaleDown()
					.into(holder.img_catagory);
		} else if (AdditemVo.getDesh_catid().equalsIgnoreCase("1")) {
			Picasso.with(holder.img_catagory.getContext())
					.load(AdditemVo.getDesh_cat_image())
					.error(R.drawable.millennial_generation)
					.placeholder(R.drawable.millennial_generation)
					.resize(ImgW_size, ImgH_size).onlyScaleDown()
					.into(holder.img_catagory);
		}

		return v;
	}
}
