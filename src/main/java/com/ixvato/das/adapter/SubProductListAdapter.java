/*
 * Builds a check-box row for each SubProductVO from parts_list_item, showing the part name and
 * supplier, and forwards row taps to SubproductListAdapterDelegate.selectPart when a delegate is
 * registered. Check state lives outside the views, in the public isSelected map keyed by list
 * position; callers fill that map, and getView reads it on every bind. Each call inflates a new
 * row and ignores convertView.
 */
package com.ixvato.das.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvato.das.R;
import com.ixvato.das.vo.base.SubProductVO;

import java.util.HashMap;
import java.util.List;

public class SubProductListAdapter extends BaseAdapter { // 寄存正在组装流程的所有相关信息
    private List<SubProductVO> list;
    private Context context;

    /**
     * Keyed by list position, and public so callers can set entries directly. Once it holds any
     * entry, getView unboxes the value for every position it binds, so it must then hold an entry
     * for each position in the list.
     */
    public HashMap<Integer, Boolean> isSelected; // 用来记录用户选择（未选择）的正在组装产品的相关数据
    private SubproductListAdapterDelegate subproductListAdapterDelegate; // 定义选择的回调

    public SubProductListAdapter(Context context, List<SubProductVO> list) {
        super();
        this.list = list;
        this.context = context;
        isSelected = new HashMap<Integer, Boolean>();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        // A new row is inflated on every call and convertView is ignored, so a check state can
        // never carry over from another row through recycling; it comes only from isSelected.
        view = View.inflate(context, R.layout.parts_list_item, null);
         CheckBox cb_part = (CheckBox) view.findViewById(R.id.cb_part); // 选择按钮
         TextView tv_part_name = (TextView) view.findViewById(R.id.tv_part_name); // 配件名
         TextView tv_part_factory = (TextView) view.findViewById(R.id.tv_part_factory); // 生产厂家
         LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_part_list_item);

        // 每次进来先判断集合中是否有值，如果有值则将这些被选中(就是值不为false的项)的数据取出
        if ( isSelected != null && isSelected.size() > 0 ) {
            // 全部取出看一下，哪些被选中的就将这些选中的数据用选择框指定出来
            cb_part.setChecked(isSelected.get(position )); // 选择按钮做选中的动作
        }

        final SubProductVO subProductVO = list.get(position); // 单条数据
        tv_part_name.setText(subProductVO.getSubProductName());
        tv_part_factory.setText(subProductVO.getSupplierName());
        // Only a registered delegate takes the row's taps; otherwise they reach the list's own
        // item click listener.
        if (subproductListAdapterDelegate != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subproductListAdapterDelegate.selectPart(subProductVO);
                }
            });
        }
        return view;
    }


    /**
     * Must be called before the list binds its rows, because the click listener is attached only
     * while a row is bound; rows bound earlier keep no listener until they are bound again.
     */
    public void setDelegate(SubproductListAdapterDelegate delegate) {
        this.subproductListAdapterDelegate = delegate;
    }

    public interface SubproductListAdapterDelegate {
        void selectPart(SubProductVO subProductVO); // 选择配件
    }
}
