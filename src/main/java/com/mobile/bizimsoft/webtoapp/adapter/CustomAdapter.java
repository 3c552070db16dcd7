/*
 * Backs the drawer list. The base ArrayAdapter holds the items, and getView fills a drawer_item
 * row with each item's icon resource and title text.
 */
package com.mobile.bizimsoft.webtoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.bizimsoft.webtoapp.R;
import com.mobile.bizimsoft.webtoapp.model.NavigationIDrawerItem;

import java.util.List;

/**
 * Shows each drawer entry as a row with its icon and title.
 */
public class CustomAdapter extends ArrayAdapter<NavigationIDrawerItem> {

    public CustomAdapter(Context context, List<NavigationIDrawerItem> items) {
        super(context, R.layout.drawer_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows handed back for reuse keep the previous item's values, so both the icon and the
        // title are set again on every call.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_item, parent, false);
        NavigationIDrawerItem item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.icon);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.title);
        return convertView;
    }
}
