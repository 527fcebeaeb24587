/*
 * Binds a list of DealerVO to dealer_list_item rows showing each dealer's name, contact and
 * address, and reports a tapped row through DealerListAdapterDelegate. The owner constructs the
 * adapter with the list and then calls setDelegate before the user can tap. Each getView recycles
 * a row through its tagged ViewHolder and attaches a fresh click listener that captures that
 * position's DealerVO.
 */
package com.ixvato.das.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvato.das.R;
import com.ixvato.das.vo.base.DealerVO;

import java.util.List;

public class DealerListAdapter extends BaseAdapter {
    private List<DealerVO> list;
    private Context context;
    ViewHolder viewHolder = null;
    /**
     * Assigned only by setDelegate. It is dereferenced inside every row's click handler, so it
     * must be non-null by the time any row is tapped.
     */
    private DealerListAdapterDelegate dealerListAdapterDelegate;

    public DealerListAdapter(Context context, List<DealerVO> list) {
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
        // Final so that the click listener below can capture it; each bind captures the item for
        // this position, not the one a recycled row showed before.
        final DealerVO dealerVO = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dealer_list_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.tv_dealer_list_item_city = (TextView) convertView.findViewById(R.id.tv_dealer_list_item_city);
            viewHolder.tv_dealer_list_item_contact = (TextView) convertView
                    .findViewById(R.id.tv_dealer_list_item_contact);
            viewHolder.tv_dealer_list_item_address = (TextView) convertView
                    .findViewById(R.id.tv_dealer_list_item_address);
            viewHolder.ll_dealer_list_item = (LinearLayout) convertView.findViewById(R.id.ll_dealer_list_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The view whose id names a city receives the dealer's name.
        viewHolder.tv_dealer_list_item_city.setText(dealerVO.getDealerName());
        viewHolder.tv_dealer_list_item_contact.setText(dealerVO.getDealerContact());
        viewHolder.tv_dealer_list_item_address.setText(dealerVO.getDealerAddress());

        // Each bind replaces the row's previous listener, so a recycled row reports only the
        // dealer it currently shows.
        viewHolder.ll_dealer_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealerListAdapterDelegate.selectCity(dealerVO); // 选择城市
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_dealer_list_item_city;
        TextView tv_dealer_list_item_contact;
        TextView tv_dealer_list_item_address;
        LinearLayout ll_dealer_list_item;
    }

    public void setDelegate(DealerListAdapterDelegate delegate) {
        this.dealerListAdapterDelegate = delegate;
    }

    /**
     * Implemented by the screen that owns the list; selectCity is handed the tapped DealerVO.
     */
    public interface DealerListAdapterDelegate {
        void selectCity(DealerVO dealerVO); // 选择城市
    }
}
