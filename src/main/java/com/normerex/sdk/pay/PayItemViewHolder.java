/*
 * Caches one pay-list row's icon and label views so recycled rows skip the lookups.
 */
package com.normerex.sdk.pay;

import android.widget.ImageView;
import android.widget.TextView;

final class PayItemViewHolder {
	final PayListAdapter adapter;
	ImageView icon;
	TextView description;

	PayItemViewHolder(PayListAdapter adapter) {
		this.adapter = adapter;
	}
}
