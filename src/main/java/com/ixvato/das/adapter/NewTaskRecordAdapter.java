/*
 * Binds NewTaskRecordVO entries to new_task_record_item rows, recycling each row through a
 * ViewHolder stored as the view tag. On every bind, the duty officer photo and the three photo
 * slots are reset to the default_image drawable, and the time view is filled from the record. The
 * adapter registers no click handling and exposes no delegate.
 */
package com.ixvato.das.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvato.das.R;
import com.ixvato.das.afinal.FinalBitmap;
import com.ixvato.das.myclass.RoundedImageView;
import com.ixvato.das.vo.myvo.NewTaskRecordVO;

import java.util.List;

public class NewTaskRecordAdapter extends BaseAdapter {
    private List<NewTaskRecordVO> list;
    private Context context;
    /**
     * Reassigned on each getView; together with newTaskRecordVO it holds only the state of the row
     * currently being bound.
     */
    private ViewHolder viewHolder = null;
    /**
     * A field rather than a local, overwritten with the current position's record on every bind.
     */
    private NewTaskRecordVO newTaskRecordVO;
    private FinalBitmap finalBitmap;

    public NewTaskRecordAdapter(Context context, List<NewTaskRecordVO> list) {
        super();
        this.list = list;
        this.context = context;
        finalBitmap = FinalBitmap.create(this.context);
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
        // A null convertView means the list has no row to recycle, so a new one is inflated and
        // its views are looked up once.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.new_task_record_item,
                    null);
            viewHolder = new ViewHolder();
            // The cast requires the view with this id in the layout to be a RoundedImageView.
            viewHolder.iv_new_task_record_item_duty_officer_photo = (RoundedImageView) convertView
                    .findViewById(R.id.iv_new_task_record_item_duty_officer_photo);
            viewHolder.iv_new_task_record_item_product_picture = (ImageView) convertView
                    .findViewById(R.id.iv_new_task_record_item_product_picture);
            viewHolder.tv_new_task_record_item_name = (TextView) convertView.findViewById(R.id.tv_new_task_record_item_name);
            viewHolder.iv_new_task_record_photo_a = (ImageView) convertView.findViewById(R.id.iv_new_task_record_photo_a);
            viewHolder.iv_new_task_record_photo_b = (ImageView) convertView.findViewById(R.id.iv_new_task_record_photo_b);
            viewHolder.iv_new_task_record_photo_c = (ImageView) convertView.findViewById(R.id.iv_new_task_record_photo_c);
            viewHolder.tv_new_task_record_item_count = (TextView) convertView.findViewById(R.id.tv_new_task_record_item_count);
            viewHolder.tv_new_task_record_item_time = (TextView) convertView.findViewById(R.id.tv_new_task_record_item_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Fetched after the holder is resolved, so recycled and new rows are filled the same way.
        newTaskRecordVO = list.get(position);
        // All four images are reset on every bind, recycled or not, so a row reused for another
        // record shows the default image rather than the previous record's picture.
        viewHolder.iv_new_task_record_item_duty_officer_photo.setImageResource(R.drawable.default_image);
        viewHolder.iv_new_task_record_photo_a.setImageResource(R.drawable.default_image);
        viewHolder.iv_new_task_record_photo_b.setImageResource(R.drawable.default_image);
        viewHolder.iv_new_task_record_photo_c.setImageResource(R.drawable.default_image);

        // The time string is shown as the record returns it; no formatting or parsing happens
        // here.
        viewHolder.tv_new_task_record_item_time.setText(newTaskRecordVO.getTaskTime());

        return convertView;
    }

    class ViewHolder {
        RoundedImageView iv_new_task_record_item_duty_officer_photo; // 值班员头像
        ImageView iv_new_task_record_item_product_picture; // 商品图片
        TextView tv_new_task_record_item_name; // 商品名称
        ImageView iv_new_task_record_photo_a;
        ImageView iv_new_task_record_photo_b;
        ImageView iv_new_task_record_photo_c;
        TextView tv_new_task_record_item_count; // 已完成数量
        TextView tv_new_task_record_item_time; // 任务时间
    }

}
