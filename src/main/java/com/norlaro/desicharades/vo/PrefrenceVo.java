/*
 * A small preference record of a category id and a paid flag, with a comparator for sorting by
 * that flag.
 */
package com.norlaro.desicharades.vo;

import java.util.Comparator;

public class PrefrenceVo  {



	private String catid = "";
	private String is_paid = "";

	/**
	 * Compares the flags as strings, so "0" sorts before "1"; a null flag throws
	 * NullPointerException.
	 */
	public static final Comparator<PrefrenceVo> new_short_is_paid = new Comparator<PrefrenceVo>() {
		@Override
		public int compare(PrefrenceVo oneItem, PrefrenceVo otherItem) {
			return oneItem.getIs_paid().compareTo(otherItem.getIs_paid());
		}
	};

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getIs_paid() {
		return is_paid;
	}


	/**
	 * Returns the value just stored, so a caller can assign and use it in one expression.
	 */
	public String setIs_paid(String is_paid) {
		this.is_paid = is_paid;
		return is_paid;

	}

	@Override
	public String toString() {
		return "PrefrenceVo{" +
				"catid='" + catid + '\'' +
				", is_paid='" + is_paid + '\'' +
				'}';
	}
}
