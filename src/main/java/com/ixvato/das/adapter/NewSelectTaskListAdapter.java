/*
 * Lists NewTaskItemVO entries as new_select_task_item rows with the task name and icon, and
 * forwards a tapped row's task to NewSelectTaskListAdapterDelegate. As with the product list,
 * getView builds a new row on every call instead of reusing convertView. Icons load through the
 * FinalBitmap instance the constructor creates from the adapter's context. The delegate must be
 * registered with setDelegate before rows can be tapped.
 */
package com.ixvato.das.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvato.das.R;
import com.ixvato.das.afinal.FinalBitmap;
import com.ixvato.das.vo.myvo.NewTaskItemVO;

import java.util.List;

public class NewSelectTaskListAdapter extends BaseAdapter {
    private List<NewTaskItemVO> list;
    private Context context;
    private FinalBitmap finalBitmap;
    private NewSelectTaskListAdapterDelegate newSelectTaskListAdapterDelegate;

    public NewSelectTaskListAdapter(Context context, List<NewTaskItemVO> list) {
        super();
        this.list = list;
        this.context = context;
        // One FinalBitmap per adapter, created from the constructor's context; getView uses it for
        // every row's icon.
        finalBitmap = FinalBitmap.create(this.context);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Left at BaseAdapter's behaviour, which gives every position type 0.
        return super.getItemViewType(position);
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
        final NewTaskItemVO newTaskItemVO = list.get(position);
        ViewHolder viewHolder = null;
        // 每次都重新创建条目视图，不复用 convertView
        if (true) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            viewHolder = new ViewHolder();

            // The parent is passed only so the row's layout params resolve; attachToRoot is false
            // because the ListView attaches the row.
            convertView = li.inflate(R.layout.new_select_task_item, parent, false);
            viewHolder.iv_new_select_task_item_image = (ImageView) convertView.findViewById(R.id.iv_new_select_task_item_image); // 图片
            viewHolder.tv_new_select_task_item_name = (TextView) convertView.findViewById(R.id.tv_new_select_task_item_name); // 名称

            viewHolder.ll_new_select_task = (LinearLayout) convertView.findViewById(R.id.ll_new_select_task);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_new_select_task_item_name.setText(newTaskItemVO.getTaskName());
        // No null or empty check precedes this call; the icon URL is passed to FinalBitmap exactly
        // as the item returns it.
        finalBitmap.display(viewHolder.iv_new_select_task_item_image, newTaskItemVO.getTaskIconUrl());

        // A fresh listener per bind captures this position's task, so the callback always receives
        // the item shown in the row.
        viewHolder.ll_new_select_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newSelectTaskListAdapterDelegate.selectTask(newTaskItemVO); // 选择任务所需的回调
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView iv_new_select_task_item_image; // 任务图片
        TextView tv_new_select_task_item_name; // 任务名称
        LinearLayout ll_new_select_task;
    }

    /**
     * Stores the callback that every row's click handler calls.
     */
    public void setDelegate(NewSelectTaskListAdapterDelegate delegate) {
        this.newSelectTaskListAdapterDelegate = delegate;
    }

    /**
     * selectTask receives the whole NewTaskItemVO, not its position.
     */
    public interface NewSelectTaskListAdapterDelegate {
        void selectTask(NewTaskItemVO newTaskItemVO); // 选择任务
    }

}
