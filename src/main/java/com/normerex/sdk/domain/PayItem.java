/*
 * Simple value for one payment choice: an int tag, an int icon id and a description, set through
 * the full constructor or the setters.
 */
package com.normerex.sdk.domain;

public class PayItem {
	private int tag;
	private int iconId;
	private String description;
	/**
	 * This form leaves tag and iconId at 0 and description null.
	 */
	public PayItem() {
		super();
	}
	public PayItem(int tag, int iconId, String description) {
		super();
		this.tag = tag;
		this.iconId = iconId;
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public int getIconId() {
		return iconId;
	}
	public int getTag() {
		return tag;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	@Override
	public String toString() {
		return "PayItem [tag=" + tag + ", iconId=" + iconId + ", description="
				+ description + "]";
	}

}
