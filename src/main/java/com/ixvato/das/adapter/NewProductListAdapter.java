/*
 * Shows NewProductInfoVO items as new_select_product_item rows with the product name and a
 * picture, and passes a tapped row's product to NewProductListAdapterDelegate.selectTask. Every
 * getView inflates a fresh row, so convertView is never reused. A picture with a non-empty picUrl
 * is loaded through Universal Image Loader's global instance using options built once in the
 * constructor. Rows without a URL get the circle_bg drawable instead. The global ImageLoader has
 * to be initialized by the app before any row is bound.
 */
package com.ixvato.das.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ixvato.das.R;
import com.ixvato.das.afinal.FinalBitmap;
import com.ixvato.das.vo.myvo.NewProductInfoVO;

import java.util.List;

public class NewProductListAdapter extends BaseAdapter {
    private List<NewProductInfoVO> list;
    private Context context;
    private FinalBitmap finalBitmap;
    private NewProductListAdapterDelegate newProductListAdapterDelegate;
    /**
     * Shared by every row's image request; created once in the constructor rather than per bind.
     */
    private DisplayImageOptions options;

    public NewProductListAdapter(Context context, List<NewProductInfoVO> list) {
        super();
        this.list = list;
        this.context = context;
        finalBitmap = FinalBitmap.create(this.context);
        // Images are cached in memory and on disk, decoded at a power-of-two sample size in
        // ARGB_8888, and drawn with rounded corners of radius 100 px. The Handler is bound to the
        // thread running the constructor, so the adapter should be built on the UI thread for
        // loaded images to reach the views.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 图像将以什么样的颜色进行读取
                .displayer(new RoundedBitmapDisplayer(100))
                .handler(new Handler())
                .build();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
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
        final NewProductInfoVO newProductInfoVO = list.get(position); // 商品
        ViewHolder viewHolder = null;
        // 每次都重新创建条目视图，不复用 convertView
        if (true) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            viewHolder = new ViewHolder();

            // Inflating against the parent with attachToRoot false applies the row root's layout
            // params without adding the row; the ListView adds the returned view itself.
            convertView = li.inflate(R.layout.new_select_product_item, parent, false);
            viewHolder.iv_new_select_product_item_image = (ImageView) convertView.findViewById(R.id.iv_new_select_product_item_image); // 图片
            viewHolder.tv_new_select_product_item_name = (TextView) convertView.findViewById(R.id.tv_new_select_product_item_name); // 名称

            viewHolder.ll_new_select_product = (LinearLayout) convertView.findViewById(R.id.ll_new_select_product);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_new_select_product_item_name.setText(newProductInfoVO.getProductName()); // 商品名称
        // A null picUrl and an empty picUrl both take the placeholder branch, so the loader is
        // only called with a non-empty address.
        if(newProductInfoVO.getPicUrl() != null && !"".equals(newProductInfoVO.getPicUrl())){
            ImageLoader.getInstance().displayImage(
                    newProductInfoVO.getPicUrl(),
                    viewHolder.iv_new_select_product_item_image, options);
        }else {
            viewHolder.iv_new_select_product_item_image.setImageResource(R.drawable.circle_bg);
        }

        // The listener captures the product for this position; the delegate must already be set
        // when the row is tapped, as it is called without a check.
        viewHolder.ll_new_select_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newProductListAdapterDelegate.selectTask(newProductInfoVO); // 选择商品
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView iv_new_select_product_item_image; // 商品图片
        TextView tv_new_select_product_item_name; // 商品名称
        LinearLayout ll_new_select_product; // 选择商品
    }

    public void setDelegate(NewProductListAdapterDelegate delegate) {
        this.newProductListAdapterDelegate = delegate;
    }

    /**
     * selectTask is handed the tapped product.
     */
    public interface NewProductListAdapterDelegate {
        void selectTask(NewProductInfoVO newProductInfoVO); // 选择商品
    }

}
