/*
 * Feeds a ListView with one row per SubProductVO from the assemble_list_item layout, showing the
 * sub-product name and the supplier name. Rows are recycled. A new row is inflated only when the
 * list passes no convertView, and its ViewHolder is stored as the view's tag so later binds skip
 * the findViewById lookups. Rows get no click handling here.
 */
package com.ixvato.das.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvato.das.R;
import com.ixvato.das.vo.base.SubProductVO;

import java.util.List;

public class AssembleListAdapter extends BaseAdapter { // 寄存组装流程的相关数据
    /**
     * Held by reference, not copied, so the caller must call notifyDataSetChanged after changing
     * it for getCount and getView to see the new contents.
     */
    private List<SubProductVO> list;
    private Context context;
    /**
     * Shared field reassigned on every getView call; it only ever holds the holder of the row
     * currently being bound.
     */
    ViewHolder viewHolder = null;

    public AssembleListAdapter(Context context, List<SubProductVO> list) {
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
        // The position doubles as the id, so an id follows the slot, not the item, if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SubProductVO subProductVO = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.assemble_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_part_name = (TextView) convertView.findViewById(R.id.tv_part_name);
            viewHolder.tv_part_factory = (TextView) convertView.findViewById(R.id.tv_part_factory);
            viewHolder.ll_part_list_item = (LinearLayout) convertView.findViewById(R.id.ll_part_list_item);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries the holder set by setTag in the branch above, so this cast
            // relies on every row having been inflated by this adapter.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_part_name.setText(subProductVO.getSubProductName());
        viewHolder.tv_part_factory.setText(subProductVO.getSupplierName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_part_name; // 配件名
        TextView tv_part_factory; // 生产厂家
        LinearLayout ll_part_list_item;
    }
}
