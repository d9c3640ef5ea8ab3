/*
 * List adapter that shows each PayItem as an icon and a text label. Row views are reused through a
 * holder stored in each view's tag.
 */
package com.normerex.sdk.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerex.sdk.domain.PayItem;
import com.normerex.sdk.utils.ResUtils;

import java.util.ArrayList;

public final class PayListAdapter extends BaseAdapter {
    /**
     * The list is shared with the caller, not copied.
     */
    private ArrayList<PayItem> items;
    private Context context;

    public PayListAdapter(Context context, ArrayList<PayItem> datas) {
        this.context = context;
        this.items = datas;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PayItemViewHolder holder;

        // A new row is inflated and its child views are cached in a holder just once; recycled
        // rows reuse the holder from their tag.
        if (convertView == null) {
            // Inflated with no parent, so the root's layout_ attributes in the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId(context, "vxinyou_paylist_item"), null);
            holder = new PayItemViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(ResUtils.getId(context, "vxinyou_icon_iv"));
            holder.description = (TextView) convertView.findViewById(ResUtils.getId(context, "vxinyou_desc_tv"));
            convertView.setTag(holder);
        } else {
            holder = (PayItemViewHolder) convertView.getTag();
        }

        PayItem data = items.get(position);

        holder.icon.setImageResource(data.getIconId());
        holder.description.setText(data.getDescription());

        return convertView;
    }
}
