/*
 * Binds a list of supplier records to rows, reusing inflated rows through a holder stored in each
 * row's tag. Tapping a row passes that row's record to the delegate, so setDelegate must be called
 * before any row can be tapped.
 */
package com.ixvato.das.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvato.das.R;
import com.ixvato.das.vo.base.SupplierVO;

import java.util.List;

public class SupplierListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Kept by reference and never copied, so getCount and getView always read the caller's current
	 * list.
	 */
	private List<SupplierVO> list;
	
	/**
	 * Reassigned on every getView call and only refers to the row being bound at that moment.
	 */
	ViewHolder viewHolder = null;
	
	private SupplierListAdapterDelegate supplierListAdapterDelegate;
	public interface SupplierListAdapterDelegate
	{
		public void selectCity(SupplierVO vo);
	}
	
	class ViewHolder{
		TextView tv_supplier_list_item_city;
		TextView tv_supplier_list_item_contact;
		TextView tv_supplier_list_item_address;

		LinearLayout ll_supplier_list_item;
	}
	
	public SupplierListAdapter(Context context, List<SupplierVO> list){
		this.list=list;
		this.context=context;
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
		// The position doubles as the id, so an id refers to a different record once the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SupplierVO supplierVO=list.get(position);
		// A null convertView means there is no recycled row to reuse. In that case a new row is
		// inflated and its child views are looked up once and cached in the tag; otherwise the
		// cached holder is reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.supplier_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_supplier_list_item_city=(TextView) convertView.findViewById(R.id.tv_supplier_list_item_city);
			viewHolder.tv_supplier_list_item_contact = (TextView) convertView.findViewById(R.id.tv_supplier_list_item_contact);
			viewHolder.tv_supplier_list_item_address = (TextView) convertView.findViewById(R.id.tv_supplier_list_item_address);
			viewHolder.ll_supplier_list_item = (LinearLayout) convertView.findViewById(R.id.ll_supplier_list_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_supplier_list_item_city.setText(supplierVO.getSupplierName());
		viewHolder.tv_supplier_list_item_contact.setText(supplierVO.getSupplierContact());
		viewHolder.tv_supplier_list_item_address.setText(supplierVO.getSupplierAddress());
		
		// The listener is set on every bind because a recycled row keeps its old listener.
		// Capturing the final supplierVO makes a tap report the record shown now, not the one the
		// row first held.
		viewHolder.ll_supplier_list_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				supplierListAdapterDelegate.selectCity(supplierVO);
			}
		});
		return convertView;
	}
	
    public void setDelegate(SupplierListAdapterDelegate supplierListAdapterDelegate)
    {   
        this.supplierListAdapterDelegate = supplierListAdapterDelegate;
    }
}
