/*
 * A serializable value object holding one category's fields as strings, each starting as an empty
 * string so getters return non-null until a setter stores null. Its two static comparators sort
 * lists of these objects by plain string comparison, either of the paid flag or of the order
 * field.
 */
package com.norlaro.desicharades.vo;

import java.io.Serializable;
import java.util.Comparator;

public class AddDeshBordVo implements Serializable {

	/**
	 * Kept fixed so that serialized instances still match after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String desh_cat_cover_image = "";
	private String desh_catid = "";
	private String desh_cat_name = "";
	private String desh_cat_image = "";
	private String inapp_prod_id = "";
	private String desh_is_paid = "";
	private String desh_is_active = "";
	private String desh_is_deleted = "";
	private String desh_cat_desc = "";
	private String desh_cat_order = "";
	private String desh_cat_image_name = "";

	/**
	 * Orders by lexicographic String compareTo on the paid flag, so for example "0" sorts before
	 * "1". A null flag stored through the setter makes compare throw NullPointerException.
	 */
	public static final Comparator<AddDeshBordVo> short_is_paid = new Comparator<AddDeshBordVo>() {
		@Override
		public int compare(AddDeshBordVo oneItem, AddDeshBordVo otherItem) {
			return oneItem.getDesh_is_paid().compareTo(otherItem.getDesh_is_paid());
		}
	};


	/**
	 * The order field is compared as text, not as a number: "10" sorts before "9" because '1'
	 * precedes '9', so equal-width values are needed for numeric order.
	 */
	public static final Comparator<AddDeshBordVo> short_cat_order = new Comparator<AddDeshBordVo>() {
		@Override
		public int compare(AddDeshBordVo oneItem, AddDeshBordVo otherItem) {
			return oneItem.getDesh_cat_order().compareTo(otherItem.getDesh_cat_order());
		}
	};

	/**
	 * Returns the class constant, the same value for every instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getDesh_cat_cover_image() {
		return desh_cat_cover_image;
	}

	public void setDesh_cat_cover_image(String desh_cat_cover_image) {
		this.desh_cat_cover_image = desh_cat_cover_image;
	}

	public String getDesh_catid() {
		return desh_catid;
	}

	public void setDesh_catid(String desh_catid) {
		this.desh_catid = desh_catid;
	}

	public String getDesh_cat_name() {
		return desh_cat_name;
	}

	public void setDesh_cat_name(String desh_cat_name) {
		this.desh_cat_name = desh_cat_name;
	}

	public String getDesh_cat_image() {
		return desh_cat_image;
	}

	public void setDesh_cat_image(String desh_cat_image) {
		this.desh_cat_image = desh_cat_image;
	}

	public String getInapp_prod_id() {
		return inapp_prod_id;
	}

	public void setInapp_prod_id(String inapp_prod_id) {
		this.inapp_prod_id = inapp_prod_id;
	}

	public String getDesh_is_paid() {
		return desh_is_paid;
	}

	public void setDesh_is_paid(String desh_is_paid) {
		this.desh_is_paid = desh_is_paid;
	}

	public String getDesh_is_active() {
		return desh_is_active;
	}

	public void setDesh_is_active(String desh_is_active) {
		this.desh_is_active = desh_is_active;
	}

	public String getDesh_is_deleted() {
		return desh_is_deleted;
	}

	public void setDesh_is_deleted(String desh_is_deleted) {
		this.desh_is_deleted = desh_is_deleted;
	}

	public String getDesh_cat_desc() {
		return desh_cat_desc;
	}

	public void setDesh_cat_desc(String desh_cat_desc) {
		this.desh_cat_desc = desh_cat_desc;
	}

	public String getDesh_cat_order() {
		return desh_cat_order;
	}

	public void setDesh_cat_order(String desh_cat_order) {
		this.desh_cat_order = desh_cat_order;
	}

	public String getDesh_cat_image_name() {
		return desh_cat_image_name;
	}

	public void setDesh_cat_image_name(String desh_cat_image_name) {
		this.desh_cat_image_name = desh_cat_image_name;
	}

	/**
	 * Lists every field in declaration order, each value quoted, for logging.
	 */
	@Override
	public String toString() {
		return "AddDeshBordVo{" +
				"desh_cat_cover_image='" + desh_cat_cover_image + '\'' +
				", desh_catid='" + desh_catid + '\'' +
				", desh_cat_name='" + desh_cat_name + '\'' +
				", desh_cat_image='" + desh_cat_image + '\'' +
				", inapp_prod_id='" + inapp_prod_id + '\'' +
				", desh_is_paid='" + desh_is_paid + '\'' +
				", desh_is_active='" + desh_is_active + '\'' +
				", desh_is_deleted='" + desh_is_deleted + '\'' +
				", desh_cat_desc='" + desh_cat_desc + '\'' +
				", desh_cat_order='" + desh_cat_order + '\'' +
				", desh_cat_image_name='" + desh_cat_image_name + '\'' +
				'}';
	}
}
