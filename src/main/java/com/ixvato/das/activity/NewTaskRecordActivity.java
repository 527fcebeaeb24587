/*
 * Shows the current user's task records in a list under a header with the user's avatar,
 * background picture, real name and DASApplication.time. The user row and the records come from
 * the local FinalDb, filtered by an escaped userName clause. onCreate loads them and attaches the
 * adapter, and onStart refills that same list and reverses the query order. Tapping the avatar or
 * the background starts the camera writing to one fixed file. onActivityResult decodes and uploads
 * that file, and when the server returns a URL it writes that URL back to the user row. When a
 * user id is found, onCreate also posts a request for page 1 of completed tasks.
 */
package com.ixvato.das.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.ixvato.das.DASApplication;
import com.ixvato.das.R;
import com.ixvato.das.adapter.NewTaskRecordAdapter;
import com.ixvato.das.afinal.FinalActivity;
import com.ixvato.das.afinal.FinalBitmap;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.afinal.FinalHttp;
import com.ixvato.das.afinal.annotation.view.ViewInject;
import com.ixvato.das.afinal.http.AjaxCallBack;
import com.ixvato.das.afinal.http.AjaxParams;
import com.ixvato.das.parser.BaseParser;
import com.ixvato.das.parser.TaskCompleteRespVOParser;
import com.ixvato.das.parser.UploadPicRespParser;
import com.ixvato.das.util.ImageUtil;
import com.ixvato.das.vo.myvo.NewTaskRecordVO;
import com.ixvato.das.vo.myvo.NewUserVO;
import com.ixvato.das.vo.response.TaskCompleteRespVO;
import com.ixvato.das.vo.response.UploadPicRespVO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class NewTaskRecordActivity extends FinalActivity{
	/**
	 * Backing list of newTaskRecordAdapter; onStart clears and refills this same instance rather
	 * than replacing it, so the adapter sees the new rows after notifyDataSetChanged.
	 */
	private List<NewTaskRecordVO> newTaskRecordVOList;
	private NewTaskRecordAdapter newTaskRecordAdapter;
	/**
	 * User row behind the header; the upload callbacks change its picture or background URL and
	 * persist it with finalDb.update.
	 */
	private NewUserVO newUserVO;
	private FinalDb finalDb;
	private FinalBitmap finalBitmap;

	/**
	 * Path of the camera output file, set in onActivityResult before decoding.
	 */
	private String picPath;
	
	private Bitmap bitmap;
	
	@ViewInject(id = R.id.lv_new_task_record_list)
	ListView lv_new_task_record_list;
	/**
	 * The click value must stay equal to the name of the handler method
	 * lv_new_task_worksheet_list_click below.
	 */
	@ViewInject(id = R.id.iv_new_task_record_start_task, click = "lv_new_task_worksheet_list_click")
	ImageView iv_new_worksheet_start_task;
	
	/**
	 * Header views live inside lv_head, not the activity layout, so onCreate looks them up with
	 * lv_head.findViewById.
	 */
	private RelativeLayout lv_head;
	ImageView iv_head_bg ;
	ImageView iv_new_task_record_user_photo;
	TextView tv_new_task_record_user_name;
	ImageView iv_new_task_record_chinese_calendar;
	TextView tv_new_task_record_chinese_calendar;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell an
	 * avatar photo from a background photo.
	 */
	public static final int HEAD_PHOTO = 1;
	public static final int HEAD_BG = 2;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();		
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStart() {			
		super.onStart();
		
		//每次回到界面时刷新数据
		newTaskRecordVOList.clear();
		// onStart also runs right after onCreate, so on first launch the records are read twice;
		// reversing puts the last rows returned by the query at the top.
		newTaskRecordVOList.addAll(finalDb.findAllByWhere(NewTaskRecordVO.class, userNameWhere()));
		Collections.reverse(newTaskRecordVOList);
		newTaskRecordAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both helpers must exist before the user query below and before the header images are
		// displayed.
		finalDb = FinalDb.create(this);
		finalBitmap = FinalBitmap.create(this);
		
		try {
			// The first user row matching the current userName supplies the header's picture URLs
			// and name. Without one the header stays empty.
			newUserVO = finalDb.findAllByWhere(NewUserVO.class, userNameWhere()).get(0);
		} catch (Exception e) {
			// Any exception, including get(0) on an empty result, falls back to a blank NewUserVO,
			// so the header setters below still have an object to read.
			e.printStackTrace();
			newUserVO = new NewUserVO();
		}
		
		setContentView(R.layout.new_task_record_activity);

		// Inflating against the ListView with attachToRoot false resolves the layout without
		// adding a child; the params are then replaced with AbsListView params (full width, wrap
		// height), as list items need.
		lv_head = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.new_task_record_listview_head, lv_new_task_record_list, false);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		lv_head.setLayoutParams(layoutParams);
		// Passing false makes the header unselectable; it is added before setAdapter further down,
		// which older ListView versions require.
		lv_new_task_record_list.addHeaderView(lv_head, null, false);
		
		iv_head_bg = (ImageView) lv_head.findViewById(R.id.iv_head_bg);
		iv_new_task_record_user_photo = (ImageView) lv_head.findViewById(R.id.iv_new_task_record_user_photo);
		tv_new_task_record_user_name = (TextView) lv_head.findViewById(R.id.tv_new_task_record_user_name);
		iv_new_task_record_chinese_calendar = (ImageView) lv_head.findViewById(R.id.iv_new_task_record_chinese_calendar);
		tv_new_task_record_chinese_calendar = (TextView) lv_head.findViewById(R.id.tv_new_task_record_chinese_calendar);
		
		// Shared by the avatar display here and in the upload callback: memory and disk caching
		// on, power-of-two downsampling, and corners rounded with radius 100 px.
		options = new DisplayImageOptions.Builder()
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

		ImageLoader.getInstance().displayImage(newUserVO.getPicUrl(), iv_new_task_record_user_photo, options);
		finalBitmap.display(iv_head_bg, newUserVO.getBgUrl());
		
		tv_new_task_record_user_name.setText(newUserVO.getRealName());
		tv_new_task_record_chinese_calendar.setText(DASApplication.time);
		
		//添加拍照事件
		iv_new_task_record_user_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				takePhoto(HEAD_PHOTO);
			}
		});
		iv_head_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				takePhoto(HEAD_BG);
			}
		});
		
		newTaskRecordVOList = new ArrayList<NewTaskRecordVO>();
		// The list returned by the query becomes the adapter's backing list and the field that
		// onStart later refills.
		newTaskRecordVOList = finalDb.findAllByWhere(NewTaskRecordVO.class, userNameWhere());
		Collections.reverse(newTaskRecordVOList);

		newTaskRecordAdapter = new NewTaskRecordAdapter(this, newTaskRecordVOList);
		lv_new_task_record_list.setAdapter(newTaskRecordAdapter);
		
		//请求服务端，需要用户id
		String userId = "";
		try {
			userId = "" + finalDb.findAllByWhere(NewUserVO.class, userNameWhere()).get(0).getUserId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != userId && !"".equals(userId)) {
			taskCompleteList(userId, "1");
		}
	}

	/**
	 * 点击事件
	 * @param view
	 */
	public void lv_new_task_worksheet_list_click(View view) {
		
		// Opens PreviewActivity in a new task.
		Intent intent = new Intent(this, PreviewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed capture does nothing here; super is still called afterwards.
		if (resultCode == Activity.RESULT_OK) {

			// The same file takePhoto handed to the camera through EXTRA_OUTPUT; the result intent
			// is not read, since the photo is in this file.
			File picture = new File(Environment.getExternalStorageDirectory() + "/abc/" + "def" + ".jpg");		
			picPath = picture.getPath();
			UploadPicRespParser uploadPicParser = new UploadPicRespParser();
			
			switch (requestCode) {
			case HEAD_PHOTO:
				// Decoded with a requested size of 100 by 100 before upload; the upload URL is
				// app_http_head, then userName, then "/picupload.json".
				bitmap = ImageUtil.decodeSampledBitmapFromFile(picPath, 100, 100);
				ImageUtil.uploadImage(bitmap, getString(R.string.app_http_head) + DASApplication.userName + "/picupload.json", uploadPicParser, new ImageUtil.UploadImageCallback() {
					
					@Override
					public void uploadImageCallback(Object object) {
			            UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
			            // Only a response carrying a picture URL changes the avatar, the stored
			            // row and shows the server message; otherwise nothing visible happens.
			            if (null != uploadPicRespVO.getPictureVO() && null != uploadPicRespVO.getPictureVO().getPictureUrl()) {
							picUrl = uploadPicRespVO.getPictureVO().getPictureUrl();
							ImageLoader.getInstance().displayImage(picUrl, iv_new_task_record_user_photo, options);
							
							// Persisting the URL lets the next onCreate show the new avatar from
							// the database.
							newUserVO.setPicUrl(picUrl);
							finalDb.update(newUserVO);
							
							Toast.makeText(NewTaskRecordActivity.this, uploadPicRespVO.getStateVO().getMsg(), Toast.LENGTH_LONG).show();
						}
										
					}
				});
				break;
			case HEAD_BG:
				bitmap = ImageUtil.decodeSampledBitmapFromFile(picPath, 100, 100);
				// The background shows the local bitmap at once, while the avatar waits for the
				// uploaded URL.
				iv_head_bg.setImageBitmap(bitmap);
				ImageUtil.uploadImage(bitmap, getString(R.string.app_http_head) + DASApplication.userName + "/picupload.json", uploadPicParser, new ImageUtil.UploadImageCallback() {
					
					@Override
					public void uploadImageCallback(Object object)	{
			            UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
			            if (null != uploadPicRespVO.getPictureVO() && null != uploadPicRespVO.getPictureVO().getPictureUrl()) {
							picUrl = uploadPicRespVO.getPictureVO().getPictureUrl();
							newUserVO.setBgUrl(picUrl);
							finalDb.update(newUserVO);
							Toast.makeText(NewTaskRecordActivity.this, uploadPicRespVO.getStateVO().getMsg(), Toast.LENGTH_LONG).show();
						}
					}
				});
				break;

			default:
				break;
			}
			
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Needs mounted external storage; otherwise only a toast appears. The folder is created if
	 * absent, and any old photo is deleted before the camera writes a new one.
	 */
	private void takePhoto(int request_code) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			File dir = new File(Environment.getExternalStorageDirectory() + "/abc");
						
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			// 清除旧照片
			File thepic = new File(Environment.getExternalStorageDirectory() + "/abc/" + "def" + ".jpg");
			if (thepic.isFile() && thepic.exists()) {
				thepic.delete();
			}
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Same file as thepic; its file URI goes to the camera as EXTRA_OUTPUT.
			File pic = new File(dir, "def" + ".jpg");
			
			photoUri = Uri.fromFile(pic);			
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, request_code);

		} else {
			Toast.makeText(NewTaskRecordActivity.this, "SD卡不可操作！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Posts userId and pageNo as form fields to app_http_head plus requset_url_taskComplete. A
	 * failure toasts strMsg; a JSONException during parsing leaves the result null, so the null
	 * check skips it.
	 */
	private void taskCompleteList(String userId, String pageNo) {
	    //请求web的已完成工单列表		
		AjaxParams params = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();
		params.put("userId", userId); 
		params.put("pageNo", pageNo); 
		finalHttp.post(getString(R.string.app_http_head)+getString(R.string.requset_url_taskComplete), params, new AjaxCallBack<String>() {
			
			@Override
			public void onLoading(long count, long current) {
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(NewTaskRecordActivity.this, strMsg, Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccess(String webResult) {
				BaseParser<?> taskCompleteParser = new TaskCompleteRespVOParser();
				Object taskCompleteResult = null;
				try {
					taskCompleteResult = taskCompleteParser.parseJSON(webResult);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (null != taskCompleteResult) {
					TaskCompleteRespVO taskCompleteRespVO = (TaskCompleteRespVO) taskCompleteResult;
					if (null != taskCompleteRespVO.getCompletedVOs()) {
					}
				}
			}
		});
		
	}
	
	/**
	 * Camera output URI set in takePhoto.
	 */
	private Uri photoUri;
	private DisplayImageOptions options;
	/**
	 * Last URL returned by an upload, shared by both upload callbacks.
	 */
	private String picUrl = "";

	/**
	 * Builds a where clause with the user name quoted and escaped, e.g. ab'c becomes userName =
	 * 'ab''c'; a null name becomes the text 'null'.
	 */
	private static String userNameWhere() {
		return "userName = " + DatabaseUtils.sqlEscapeString(String.valueOf(DASApplication.userName));
	}
	
}
