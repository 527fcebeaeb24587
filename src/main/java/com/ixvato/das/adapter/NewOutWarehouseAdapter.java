/*
 * Shows NewOutWarehouseVO entries in new_out_warehouse_item rows with dealer name, contact and
 * address, and hands a tapped entry to NewOutWarehouseAdapterDelegate. Rows are reused through a
 * ViewHolder kept in the view tag. Every bind rewrites the three texts and installs a new click
 * listener bound to the current position's entry. setDelegate has to be called before the first
 * tap because the listener calls the delegate without a check.
 */
package com.ixvato.das.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvato.das.R;
import com.ixvato.das.vo.myvo.NewOutWarehouseVO;

import java.util.List;

public class NewOutWarehouseAdapter extends BaseAdapter {
    private List<NewOutWarehouseVO> list;
    private Context context;
    ViewHolder viewHolder = null;
    /**
     * Set through setDelegate and read only when a row is clicked, not when the row is bound.
     */
    private NewOutWarehouseAdapterDelegate newOutWarehouseAdapterDelegate;

    public NewOutWarehouseAdapter(Context context, List<NewOutWarehouseVO> list) {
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
        // Captured by the anonymous listener below, which is why it is final; its value is fixed
        // per bind, so later changes to the list reach the listener only after a rebind.
        final NewOutWarehouseVO newOutWarehouseVO = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.new_out_warehouse_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.tv_new_out_warehouse_item_city = (TextView) convertView.findViewById(R.id.tv_new_out_warehouse_item_city);
            viewHolder.tv_new_out_warehouse_item_contact = (TextView) convertView
                    .findViewById(R.id.tv_new_out_warehouse_item_contact);
            viewHolder.tv_new_out_warehouse_item_address = (TextView) convertView
                    .findViewById(R.id.tv_new_out_warehouse_item_address);
            viewHolder.ll_new_out_warehouse_item = (LinearLayout) convertView.findViewById(R.id.ll_new_out_warehouse_item);

            convertView.setTag(viewHolder);
        } else {
            // Reused rows come back with the holder created in the inflate branch, so no lookups
            // are repeated here.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The city-named view shows the dealer name taken from the entry.
        viewHolder.tv_new_out_warehouse_item_city.setText(newOutWarehouseVO.getDealerName());
        viewHolder.tv_new_out_warehouse_item_contact.setText(newOutWarehouseVO.getDealerContact());
        viewHolder.tv_new_out_warehouse_item_address.setText(newOutWarehouseVO.getDealerAddress());

        // Replacing the listener on every bind keeps a reused row from reporting the entry it
        // displayed at its earlier position.
        viewHolder.ll_new_out_warehouse_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newOutWarehouseAdapterDelegate.selectCity(newOutWarehouseVO); // 选择城市
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_new_out_warehouse_item_city;
        TextView tv_new_out_warehouse_item_contact;
        TextView tv_new_out_warehouse_item_address;
        LinearLayout ll_new_out_warehouse_item;
    }

    /**
     * Can be called at any time before a tap, since rows read the field when clicked rather than
     * when they are bound.
     */
    public void setDelegate(NewOutWarehouseAdapterDelegate delegate) {
        this.newOutWarehouseAdapterDelegate = delegate;
    }

    /**
     * The callback gets the tapped NewOutWarehouseVO itself, not its position.
     */
    public interface NewOutWarehouseAdapterDelegate {
        void selectCity(NewOutWarehouseVO newOutWarehouseVO); // 选择城市
    }
}
