/*
 * Shows the membership benefit labels read from a string array resource. Each row gets an icon
 * drawable chosen by its position. Row views are reused through a ViewHolder kept in the view's
 * tag.
 */
package com.calsalix.ldxxx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalix.ldxxx.R;

/**
 * 会员权益提示列表
 */
public class PowerTipAdapter extends BaseAdapter {

    public Context context;
    public String labels[];

    public PowerTipAdapter(Context context) {
        this.context = context;
        // The array is read once here, and getCount follows its length from then on.
        labels = context.getResources().getStringArray(2130903040);
    }


    @Override
    public int getCount() {
        return labels == null ? 0 : labels.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A row is inflated only when no view is offered for reuse; otherwise the holder comes
        // back from the tag, so findViewById runs once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(2131493023, null);
            holder.icon = convertView.findViewById(R.id.img_bg);
            holder.label = convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row n uses the drawable "icon_vip_power_tip_n", so five labels need suffixes 0 to 4.
        // getIdentifier returns 0 when no such drawable exists.
        int drawableId = context.getResources().getIdentifier("icon_vip_power_tip_" + position, "drawable", context.getPackageName());
        // Indexing labels by position relies on getCount being the array length.
        holder.label.setText(labels[position]);
        holder.icon.setImageResource(drawableId);


        return convertView;
    }


}
