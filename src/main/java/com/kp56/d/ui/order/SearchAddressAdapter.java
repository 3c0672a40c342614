/*
 * Shows a list of JLocation entries, each as a name line and an address line. setAddressList
 * replaces the contents, addAddressList appends, and clearData empties them; each is followed by a
 * redraw notice. getView reuses rows through a ViewHolder tag and blanks both texts. It then hides
 * any line whose value is null and shows the rest.
 */
package com.kp56.d.ui.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsanex.location.JLocation;
import com.kp56.d.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressAdapter extends BaseAdapter {

    /**
     * Never reassigned, so all three update methods mutate this one list; the capacity of 10 only
     * sizes the first allocation.
     */
    private List<JLocation> locList = new ArrayList<JLocation>(10);
    private Activity activity;

    public SearchAddressAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears before copying in, so passing an empty list leaves the adapter empty.
     */
    public void setAddressList(List<JLocation> loc) {
        locList.clear();
        locList.addAll(loc);
        notifyDataSetChanged();
    }

    public void clearData() {
        locList.clear();
        notifyDataSetChanged();
    }

    public void addAddressList(List<JLocation> loc) {
        locList.addAll(loc);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return locList == null ? 0 : locList.size();
    }

    @Override
    public JLocation getItem(int position) {
        return locList == null ? null : locList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater()
                    .inflate(R.layout.search_address_item, null);
            holder = new ViewHolder();

            holder.nameView = (TextView)convertView.findViewById(R.id.addr_name);
            holder.addrView = (TextView)convertView.findViewById(R.id.addr_str);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
            holder.clear();
        }

        JLocation loc = getItem(position);

        // Only null hides a line; an empty string keeps it visible with blank text. Both branches
        // set the visibility because a recycled row may have been hidden.
        if (loc.name == null) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(loc.name);
        }
        if (loc.addrStr == null) {
            holder.addrView.setVisibility(View.GONE);
        } else {
            holder.addrView.setVisibility(View.VISIBLE);
            holder.addrView.setText(loc.addrStr);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView nameView;
        private TextView addrView;

        private void clear() {
            nameView.setText("");
            addrView.setText("");
        }

    }

}
