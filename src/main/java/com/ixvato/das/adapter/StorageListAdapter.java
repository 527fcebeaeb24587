/*
 * Shows StorageVO entries in in_out_warehouse_city_list_item rows with the storage's name, contact
 * and address, and passes a tapped entry to StorageListAdapterDelegate.selectCity. Rows are
 * recycled through a tagged ViewHolder. Each bind writes the three texts and attaches a new
 * listener tied to that position's StorageVO. The owner calls setDelegate after construction and
 * before any tap, since the click handler uses the delegate unchecked.
 */
package com.ixvato.das.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvato.das.R;
import com.ixvato.das.vo.base.StorageVO;

import java.util.List;

public class StorageListAdapter extends BaseAdapter {
    private List<StorageVO> list;
    private Context context;
    ViewHolder viewHolder = null;
    /**
     * Null until setDelegate is called; read only when a row is clicked.
     */
    private StorageListAdapterDelegate storageListAdapterDelegate;

    public StorageListAdapter(Context context, List<StorageVO> list) {
        super();
        this.list = list;
        this.context = context;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener can capture this position's storage entry.
        final StorageVO storageVO = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.in_out_warehouse_city_list_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.tv_in_out_warehouse_city_list_item_city = (TextView) convertView.findViewById(R.id.tv_in_out_warehouse_city_list_item_city);
            viewHolder.tv_in_out_warehouse_city_list_item_contact = (TextView) convertView
                    .findViewById(R.id.tv_in_out_warehouse_city_list_item_contact);
            viewHolder.tv_in_out_warehouse_city_list_item_address = (TextView) convertView
                    .findViewById(R.id.tv_in_out_warehouse_city_list_item_address);
            viewHolder.ll_in_out_warehouse_city_list_item = (LinearLayout) convertView.findViewById(R.id.ll_in_out_warehouse_city_list_item);

            convertView.setTag(viewHolder);
        } else {
            // Reuses the holder attached to a recycled row, avoiding a second round of
            // findViewById calls.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The view named for a city shows the storage name.
        viewHolder.tv_in_out_warehouse_city_list_item_city.setText(storageVO.getStorageName());
        viewHolder.tv_in_out_warehouse_city_list_item_contact.setText(storageVO.getStorageContact());
        viewHolder.tv_in_out_warehouse_city_list_item_address.setText(storageVO.getStorageAddress());

        // Replacing the listener on each bind keeps a recycled row from reporting the storage it
        // showed at an earlier position.
        viewHolder.ll_in_out_warehouse_city_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storageListAdapterDelegate.selectCity(storageVO); // 选择城市
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_in_out_warehouse_city_list_item_city;
        TextView tv_in_out_warehouse_city_list_item_contact;
        TextView tv_in_out_warehouse_city_list_item_address;
        LinearLayout ll_in_out_warehouse_city_list_item;
    }

    /**
     * Takes effect for any tap made after this call, because rows look the field up only when
     * clicked.
     */
    public void setDelegate(StorageListAdapterDelegate delegate) {
        this.storageListAdapterDelegate = delegate;
    }

    /**
     * selectCity receives the tapped StorageVO.
     */
    public interface StorageListAdapterDelegate {
        void selectCity(StorageVO storageVO); // 选择城市
    }
}
