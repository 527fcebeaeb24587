/*
 * Binds task records to list rows that show an operate picture, a product picture, a name, a time,
 * up to two text fields, up to three photos and an upload status. Each image prefers its remote
 * address and falls back to a local path: photos load through FinalBitmap, while the two headline
 * pictures load through the universal image loader. A record counts as uploaded when its operate
 * picture is non-blank. Otherwise its status area offers a retry that calls the delegate and then
 * changeView, which marks that position so the next redraw shows a progress bar. Tapping a photo
 * fills the shared DASApplication.picUrls list and opens ViewPagerImageViewActivity at that
 * photo's index.
 */
package com.ixvato.das.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ixvato.das.DASApplication;
import com.ixvato.das.R;
import com.ixvato.das.activity.ViewPagerImageViewActivity;
import com.ixvato.das.afinal.FinalBitmap;
import com.ixvato.das.myclass.RoundedImageView;
import com.ixvato.das.vo.myvo.TaskRecordVO;

import java.util.List;

public class TaskRecordAdapter extends BaseAdapter{
	private Context context;
	private List<TaskRecordVO> list;
	/**
	 * Created once per adapter from the constructor's context and used for the three task photos.
	 */
	private FinalBitmap finalBitmap ;
	/**
	 * Only holds the holder of the row currently being bound; it is overwritten on each getView
	 * call.
	 */
	private ViewHolder viewHolder = null;
	/**
	 * Must be set through setDelegate before any retry control is tapped, because both retry
	 * listeners call it directly.
	 */
	private TaskRecordListAdapterDelegate taskRecordListAdapterDelegate;

	public interface TaskRecordListAdapterDelegate
	{
		public void uploadTask(TaskRecordVO taskRecordVO);
	}
	/**
	 * Built once in the constructor and shared by every row, so each bind does not rebuild them.
	 */
	private DisplayImageOptions productPicOptions;
	private DisplayImageOptions operatePicOptions;
	class ViewHolder{
		RoundedImageView iv_task_record_item_operate_pic;
		ImageView iv_task_record_item_product_pic;
		TextView tv_task_record_item_task_name;
		TextView tv_task_record_item_time;
		
		RelativeLayout rl_task_record_item_pics;
		ImageView iv_task_record_photo_a;
		ImageView iv_task_record_photo_b;
		ImageView iv_task_record_photo_c;
		TextView tv_task_record_item_content_a;
		TextView tv_task_record_item_content_b;
		
		ImageView iv_task_record_item_upload_failed;
		TextView tv_task_record_item_upload_failed;
		ProgressBar pb_task_record_item_upload_failed;
	}
	/**
	 * Position of the row currently marked as uploading; -1 means no row is marked. The mark lasts
	 * until it is tapped again or the records screen rebuilds its list.
	 */
	private int mLastPosition = -1;
	public TaskRecordAdapter(Context context, List<TaskRecordVO> list){
		this.list=list;
		this.context=context;
		// The same context is later used to inflate rows and start the image viewer, so it must be
		// able to start activities.
		finalBitmap = FinalBitmap.create(context);
		// The product picture uses corner radius 100 and the operate picture uses
		// radius 10. Both cache in memory and on disk and post results through a Handler created
		// here, so the adapter must be built on a thread with a Looper.
		productPicOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.delayBeforeLoading(0)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(100))
				.handler(new Handler())
				.build();
		// Identical to productPicOptions except for the smaller corner radius, which the operate
		// picture needs.
		operatePicOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.delayBeforeLoading(0)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(10))
				.handler(new Handler())
				.build();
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
		// With no recycled row, a row is inflated and all thirteen child views are looked up once
		// and cached in its tag; a recycled row reuses its cached holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.task_record_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_task_record_item_operate_pic = (RoundedImageView) convertView.findViewById(R.id.iv_task_record_item_operate_pic);
			viewHolder.iv_task_record_item_product_pic = (ImageView) convertView.findViewById(R.id.iv_task_record_item_product_pic);
			viewHolder.tv_task_record_item_task_name = (TextView) convertView.findViewById(R.id.tv_task_record_item_task_name);
			viewHolder.tv_task_record_item_time = (TextView) convertView.findViewById(R.id.tv_task_record_item_time);
			
			viewHolder.rl_task_record_item_pics = (RelativeLayout) convertView.findViewById(R.id.rl_task_record_item_pics);
			viewHolder.iv_task_record_photo_a = (ImageView) convertView.findViewById(R.id.iv_task_record_photo_a);
			viewHolder.iv_task_record_photo_b = (ImageView) convertView.findViewById(R.id.iv_task_record_photo_b);
			viewHolder.iv_task_record_photo_c = (ImageView) convertView.findViewById(R.id.iv_task_record_photo_c);
			viewHolder.tv_task_record_item_content_a = (TextView) convertView.findViewById(R.id.tv_task_record_item_content_a);
			viewHolder.tv_task_record_item_content_b = (TextView) convertView.findViewById(R.id.tv_task_record_item_content_b);
			
			viewHolder.iv_task_record_item_upload_failed = (ImageView) convertView.findViewById(R.id.iv_task_record_item_upload_failed);
			viewHolder.tv_task_record_item_upload_failed= (TextView) convertView.findViewById(R.id.tv_task_record_item_upload_failed);
			viewHolder.pb_task_record_item_upload_failed = (ProgressBar) convertView.findViewById(R.id.pb_task_record_item_upload_failed);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every view below is set on both branches of each check. A recycled row would otherwise
		// keep images, visibility or text from the record it showed before.
		final TaskRecordVO taskRecordVO=list.get(position);
		if(taskRecordVO.getOperatePic()==null||"".equals(taskRecordVO.getOperatePic().trim())){
			if(taskRecordVO.getCurrentPhotoDic()==null||"".equals(taskRecordVO.getCurrentPhotoDic().trim())){
				viewHolder.iv_task_record_item_operate_pic.setImageResource(R.drawable.default_image);
			}else{
				// A local path has no URI scheme, so the file scheme is prepended for the image
				// loader to read it from disk.
				ImageLoader.getInstance().displayImage("file://"+taskRecordVO.getCurrentPhotoDic(), viewHolder.iv_task_record_item_operate_pic, operatePicOptions);
			}
		}else{
			
			ImageLoader.getInstance().displayImage(taskRecordVO.getOperatePic(), viewHolder.iv_task_record_item_operate_pic, operatePicOptions);
		}
		// Unlike the operate picture, the product picture has no local fallback and is not
		// trimmed, so a blank but non-empty value is still passed to the loader.
		if(taskRecordVO.getProductPic()==null|| "".equals(taskRecordVO.getProductPic())){
			viewHolder.iv_task_record_item_product_pic.setImageResource(R.drawable.default_image);
		}else{
			ImageLoader.getInstance().displayImage(taskRecordVO.getProductPic(), viewHolder.iv_task_record_item_product_pic, productPicOptions);
		}
		viewHolder.tv_task_record_item_task_name.setText(taskRecordVO.getTaskName());
		viewHolder.tv_task_record_item_time.setText(taskRecordVO.getCreateDate());
		// Only the empty string hides the text; any other value, including whitespace, shows it.
		if (!"".equals(taskRecordVO.getContent_a())) {
			viewHolder.tv_task_record_item_content_a.setVisibility(View.VISIBLE);
			viewHolder.tv_task_record_item_content_a.setText(taskRecordVO.getContent_a());
		}else{
			viewHolder.tv_task_record_item_content_a.setVisibility(View.GONE);
		}
		if (!"".equals(taskRecordVO.getContent_b())) {
			viewHolder.tv_task_record_item_content_b.setVisibility(View.VISIBLE);
			viewHolder.tv_task_record_item_content_b.setText(taskRecordVO.getContent_b());
		}else{
			viewHolder.tv_task_record_item_content_b.setVisibility(View.GONE);
		}
		// For each of the three photos, the uploaded address wins over the local path; the view is
		// hidden only when both are empty. Only the local path for photo a is trimmed before this
		// check.
		if(taskRecordVO.getPhoto_a()!=null&&!"".equals(taskRecordVO.getPhoto_a())){
			viewHolder.iv_task_record_photo_a.setVisibility(View.VISIBLE);
			finalBitmap.display(viewHolder.iv_task_record_photo_a, taskRecordVO.getPhoto_a());
		}else{
			if(taskRecordVO.getCurrentTaskPhotoDic_a()!=null&&!"".equals(taskRecordVO.getCurrentTaskPhotoDic_a().trim())){
				viewHolder.iv_task_record_photo_a.setVisibility(View.VISIBLE);
				finalBitmap.display(viewHolder.iv_task_record_photo_a, taskRecordVO.getCurrentTaskPhotoDic_a());
			}else{
				viewHolder.iv_task_record_photo_a.setVisibility(View.GONE);
			}
		}
		if(taskRecordVO.getPhoto_b()!=null&&!"".equals(taskRecordVO.getPhoto_b())){
			viewHolder.iv_task_record_photo_b.setVisibility(View.VISIBLE);
			finalBitmap.display(viewHolder.iv_task_record_photo_b, taskRecordVO.getPhoto_b());
		}else{
			if(taskRecordVO.getCurrentTaskPhotoDic_b()!=null&&!"".equals(taskRecordVO.getCurrentTaskPhotoDic_b())){
				viewHolder.iv_task_record_photo_b.setVisibility(View.VISIBLE);
				finalBitmap.display(viewHolder.iv_task_record_photo_b, taskRecordVO.getCurrentTaskPhotoDic_b());
			}else{
				viewHolder.iv_task_record_photo_b.setVisibility(View.GONE);
			}
		}
		if(taskRecordVO.getPhoto_c()!=null&&!"".equals(taskRecordVO.getPhoto_c())){
			viewHolder.iv_task_record_photo_c.setVisibility(View.VISIBLE);
			finalBitmap.display(viewHolder.iv_task_record_photo_c, taskRecordVO.getPhoto_c());
		}else{
			if(taskRecordVO.getCurrentTaskPhotoDic_c()!=null&&!"".equals(taskRecordVO.getCurrentTaskPhotoDic_c())){
				viewHolder.iv_task_record_photo_c.setVisibility(View.VISIBLE);
				finalBitmap.display(viewHolder.iv_task_record_photo_c, taskRecordVO.getCurrentTaskPhotoDic_c());
			}else{
				viewHolder.iv_task_record_photo_c.setVisibility(View.GONE);
			}
		}
		
		// Both the retry icon and the retry text ask the delegate to upload this row's record and
		// then toggle the uploading mark for this position.
		viewHolder.iv_task_record_item_upload_failed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				taskRecordListAdapterDelegate.uploadTask(taskRecordVO);
				changeView(position);
			}
		});
		
		viewHolder.tv_task_record_item_upload_failed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				taskRecordListAdapterDelegate.uploadTask(taskRecordVO);
				changeView(position);
			}
		});
		
		// The three photo listeners differ only in the picOrder they pass: 0, 1 or 2.
		viewHolder.iv_task_record_photo_a.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A shared static flag, set before the viewer opens.
				DASApplication.isRefreshRecord=true;
				Intent intent = new Intent(context,ViewPagerImageViewActivity.class);
				intent.putExtra("picOrder", 0);
				// An uploaded record (operate picture non-blank) offers its remote photo
				// addresses; otherwise it offers its local paths. Empty entries are skipped, so
				// picUrls holds between zero and three items in a, b, c order.
				if(taskRecordVO.getOperatePic()!=null&&!"".equals(taskRecordVO.getOperatePic().trim())){
					if(taskRecordVO.getPhoto_a()!=null && !"".equals(taskRecordVO.getPhoto_a())){
						// The addresses are appended to the shared static list, not passed in the
						// intent, so the viewer must read DASApplication.picUrls.
						DASApplication.picUrls.add(taskRecordVO.getPhoto_a());
					}
					if(taskRecordVO.getPhoto_b()!=null && !"".equals(taskRecordVO.getPhoto_b())){
						DASApplication.picUrls.add(taskRecordVO.getPhoto_b());
					}
					if(taskRecordVO.getPhoto_c()!=null && !"".equals(taskRecordVO.getPhoto_c())){
						DASApplication.picUrls.add(taskRecordVO.getPhoto_c());
					}
					
				}else{
					if(taskRecordVO.getCurrentTaskPhotoDic_a()!=null && !"".equals(taskRecordVO.getCurrentTaskPhotoDic_a())){
						DASApplication.picUrls.add(taskRecordVO.getCurrentTaskPhotoDic_a());
					}
					if(taskRecordVO.getCurrentTaskPhotoDic_b()!=null && !"".equals(taskRecordVO.getCurrentTaskPhotoDic_b())){
						DASApplication.picUrls.add(taskRecordVO.getCurrentTaskPhotoDic_b());
					}
					if(taskRecordVO.getCurrentTaskPhotoDic_c()!=null && !"".equals(taskRecordVO.getCurrentTaskPhotoDic_c())){
						DASApplication.picUrls.add(taskRecordVO.getCurrentTaskPhotoDic_c());
					}
					
				}
				context.startActivity(intent);
			}
		});
		// Same as photo a, except the viewer opens at index 1.
		viewHolder.iv_task_record_photo_b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DASApplication.isRefreshRecord=true;
				Intent intent = new Intent(context,ViewPagerImageViewActivity.class);
				intent.putExtra("picOrder", 1);
				if(taskRecordVO.getOperatePic()!=null&&!"".equals(taskRecordVO.getOperatePic().trim())){
					if(taskRecordVO.getPhoto_a()!=null && !"".equals(taskRecordVO.getPhoto_a())){
						DASApplication.picUrls.add(taskRecordVO.getPhoto_a());
					}
					if(taskRecordVO.getPhoto_b()!=null && !"".equals(taskRecordVO.getPhoto_b())){
						DASApplication.picUrls.add(taskRecordVO.getPhoto_b());
					}
					if(taskRecordVO.getPhoto_c()!=null && !"".equals(taskRecordVO.getPhoto_c())){
						DASApplication.picUrls.add(taskRecordVO.getPhoto_c());
					}
					
				}else{
					if(taskRecordVO.getCurrentTaskPhotoDic_a()!=null && !"".equals(taskRecordVO.getCurrentTaskPhotoDic_a())){
						DASApplication.picUrls.add(taskRecordVO.getCurrentTaskPhotoDic_a());
					}
					if(taskRecordVO.getCurrentTaskPhotoDic_b()!=null && !"".equals(taskRecordVO.getCurrentTaskPhotoDic_b())){
						DASApplication.picUrls.add(taskRecordVO.getCurrentTaskPhotoDic_b());
					}
					if(taskRecordVO.getCurrentTaskPhotoDic_c()!=null && !"".equals(taskRecordVO.getCurrentTaskPhotoDic_c())){
						DASApplication.picUrls.add(taskRecordVO.getCurrentTaskPhotoDic_c());
					}
					
				}
				context.startActivity(intent);
			}
		});
		// Same as photo a, except the viewer opens at index 2.
		viewHolder.iv_task_record_photo_c.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DASApplication.isRefreshRecord=true;
				Intent intent = new Intent(context,ViewPagerImageViewActivity.class);
				intent.putExtra("picOrder", 2);
				if(taskRecordVO.getOperatePic()!=null&&!"".equals(taskRecordVO.getOperatePic().trim())){
					if(taskRecordVO.getPhoto_a()!=null && !"".equals(taskRecordVO.getPhoto_a())){
						DASApplication.picUrls.add(taskRecordVO.getPhoto_a());
					}
					if(taskRecordVO.getPhoto_b()!=null && !"".equals(taskRecordVO.getPhoto_b())){
						DASApplication.picUrls.add(taskRecordVO.getPhoto_b());
					}
					if(taskRecordVO.getPhoto_c()!=null && !"".equals(taskRecordVO.getPhoto_c())){
						DASApplication.picUrls.add(taskRecordVO.getPhoto_c());
					}
					
				}else{
					if(taskRecordVO.getCurrentTaskPhotoDic_a()!=null && !"".equals(taskRecordVO.getCurrentTaskPhotoDic_a())){
						DASApplication.picUrls.add(taskRecordVO.getCurrentTaskPhotoDic_a());
					}
					if(taskRecordVO.getCurrentTaskPhotoDic_b()!=null && !"".equals(taskRecordVO.getCurrentTaskPhotoDic_b())){
						DASApplication.picUrls.add(taskRecordVO.getCurrentTaskPhotoDic_b());
					}
					if(taskRecordVO.getCurrentTaskPhotoDic_c()!=null && !"".equals(taskRecordVO.getCurrentTaskPhotoDic_c())){
						DASApplication.picUrls.add(taskRecordVO.getCurrentTaskPhotoDic_c());
					}
					
				}
				context.startActivity(intent);
			}
		});
		
		//判断是否已上传
		if(taskRecordVO.getOperatePic()!=null&&!"".equals(taskRecordVO.getOperatePic().trim())){
			// An uploaded record hides all three status views: the retry icon, the progress bar
			// and the status text.
			viewHolder.iv_task_record_item_upload_failed.setVisibility(View.GONE);
			viewHolder.pb_task_record_item_upload_failed.setVisibility(View.GONE);
			viewHolder.tv_task_record_item_upload_failed.setVisibility(View.GONE);
		}else{
			// Only the single marked position shows the progress bar with the text "Uploading...";
			// every other pending row shows the retry icon with "Not yet uploaded". The mark is
			// kept by position, not by record.
			if (position == mLastPosition){
				viewHolder.iv_task_record_item_upload_failed.setVisibility(View.GONE);
				viewHolder.pb_task_record_item_upload_failed.setVisibility(View.VISIBLE);
				viewHolder.tv_task_record_item_upload_failed.setVisibility(View.VISIBLE);
				viewHolder.tv_task_record_item_upload_failed.setText("正在上传...");
			}else{
				viewHolder.pb_task_record_item_upload_failed.setVisibility(View.GONE);
				viewHolder.iv_task_record_item_upload_failed.setVisibility(View.VISIBLE);
				viewHolder.tv_task_record_item_upload_failed.setVisibility(View.VISIBLE);
				viewHolder.tv_task_record_item_upload_failed.setText("尚未上传");
			}
		}
		return convertView;
	}
	
	 /**
	  * The delegate receives each retry tap; it is not called for photo taps.
	  */
	 public void setDelegate(TaskRecordListAdapterDelegate taskRecordListAdapterDelegate)
	    {   
	        this.taskRecordListAdapterDelegate = taskRecordListAdapterDelegate;
	    }
	 // 标记正在上传的条目，再次点击同一条目则取消标记
	 public void changeView( int position){ 
		// Only one row can be marked at a time. With the mark at -1, tapping row 3 sets it to 3.
		// Tapping row 3 again resets it to -1, while tapping row 5 instead moves the mark to 5.
		if(position!=mLastPosition)
    	{
			mLastPosition = position;	
    	}
		else
			mLastPosition = -1;
		
		// Redraws every visible row, so the previously marked row loses its progress bar and the
		// newly marked one gains it.
		notifyDataSetChanged();
    } 
}
