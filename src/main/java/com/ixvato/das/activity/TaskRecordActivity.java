/*
 * Shows the signed-in user's header (photo, background, name and the text from ChinaDate.today())
 * above a paged list of task records, and sends pending records to the server. The list is rebuilt
 * from page 1 of the server's completed tasks, saved to FinalDb and placed after the locally
 * stored records that are not yet uploaded; later pages are appended in memory when the user
 * scrolls to the end. Uploading a record runs as a chain of TaskRecordHandler messages: the
 * operator photo, then task photos a, b and c if present, then the record JSON through uploadData.
 * The steps share preUploadVO, operatorPic, itemContent and uploadDataJSON, so uploadTask must
 * reset them before a chain starts. A successful submit deletes the local row and reloads page 1.
 */
package com.ixvato.das.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.ixvato.das.DASApplication;
import com.ixvato.das.R;
import com.ixvato.das.adapter.TaskRecordAdapter;
import com.ixvato.das.afinal.FinalActivity;
import com.ixvato.das.afinal.FinalBitmap;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.afinal.FinalHttp;
import com.ixvato.das.afinal.annotation.view.ViewInject;
import com.ixvato.das.afinal.http.AjaxCallBack;
import com.ixvato.das.afinal.http.AjaxParams;
import com.ixvato.das.parser.BaseParser;
import com.ixvato.das.parser.TaskCompleteRespVOParser;
import com.ixvato.das.parser.TraceSubmitRespParser;
import com.ixvato.das.parser.UploadPicRespParser;
import com.ixvato.das.util.ChinaDate;
import com.ixvato.das.util.ImageUtil;
import com.ixvato.das.vo.base.BaseDataVO;
import com.ixvato.das.vo.base.QrcodeVO;
import com.ixvato.das.vo.base.TaskItemContentValueVO;
import com.ixvato.das.vo.myvo.NewTraceInfoBathReqVO;
import com.ixvato.das.vo.myvo.NewUserVO;
import com.ixvato.das.vo.myvo.TaskRecordVO;
import com.ixvato.das.vo.response.TaskCompleteRespVO;
import com.ixvato.das.vo.response.TraceSubmitRespVO;
import com.ixvato.das.vo.response.UploadPicRespVO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as the list's scroll listener to trigger paging, and as the adapter's delegate so a row can
 * start its own upload through uploadTask.
 */
public class TaskRecordActivity extends FinalActivity implements
		AbsListView.OnScrollListener, TaskRecordAdapter.TaskRecordListAdapterDelegate {

	@ViewInject(id = R.id.lv_new_task_record_list)
	ListView lv_new_task_record_list;

	/**
	 * The click attribute names the handler method as a string, so
	 * lv_new_task_worksheet_list_click and this value must be renamed together.
	 */
	@ViewInject(id = R.id.iv_new_task_record_start_task, click = "lv_new_task_worksheet_list_click")
	ImageView iv_new_worksheet_start_task;

	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place, never replaced, so
	 * the adapter keeps seeing the same object.
	 */
	private List<TaskRecordVO> taskRecordVOList;
	/**
	 * Scratch list for one later page; it is emptied right after its rows are appended to
	 * taskRecordVOList.
	 */
	private List<TaskRecordVO> taskRecordCompletedMoreList;
	/**
	 * Local records with isUpLoadSuccess '0' (not yet uploaded), shown first in reverse of the
	 * order FinalDb returns them.
	 */
	private List<TaskRecordVO> taskRecordLocalList;
	/**
	 * Records with isUpLoadSuccess '1', re-read from FinalDb after page 1 has replaced them.
	 */
	private List<TaskRecordVO> taskRecordCompletedList;
	private TaskRecordAdapter taskRecordAdapter;
	private ProgressDialog progressDialog;
	/**
	 * List footer; while it is visible a page request is in flight, and LOAD_MORE refuses to start
	 * another.
	 */
	private RelativeLayout layout;

	// head
	private DisplayImageOptions options;
	private RelativeLayout lv_head;
	private FinalDb finalDb;
	ImageView iv_head_bg;
	ImageView iv_new_task_record_user_photo;
	TextView tv_new_task_record_user_name;
	ImageView iv_new_task_record_chinese_calendar;
	TextView tv_new_task_record_chinese_calendar;
	private NewUserVO newUserVO;
	/**
	 * Request codes 1 and 2 are passed to the camera and come back in onActivityResult to choose
	 * which header image is replaced.
	 */
	public static final int HEAD_PHOTO = 1;// 头像选取
	public static final int HEAD_BG = 2;// 背景选取
	/**
	 * Message codes for the upload chain: each step posts the next code once its image has been
	 * accepted.
	 */
	public static final int UPLOAD_A = 4;
	public static final int UPLOAD_B = 5;
	public static final int UPLOAD_C = 6;
	public static final int UPLOAD_PHOTO = 7;
	public static final int UPLOAD_TASK = 8;
	public static final int UPLOAD_TASK_FAILED = 9;
	/**
	 * Posted when the list is scrolled to its end and stops; handled by advancing currentPageNo.
	 */
	public static final int LOAD_MORE = 10;

	private Uri photoUri;
	private Bitmap bitmap;
	/**
	 * Empty until onCreate finds the user row; while empty, no page is requested from onResume or
	 * onCreate.
	 */
	String userId = "";
	private String picUrl = "";
	private String picPath;
	private FinalBitmap finalBitmap;
	/**
	 * Page most recently asked for; reset to 1 on resume and taken back by one when a later page
	 * fails.
	 */
	private int currentPageNo = 1;

	private TaskRecordHandler taskRecordHandler = null;
	/**
	 * Record whose upload chain is running; every step reads its photo paths, and uploadData
	 * deletes the local row by its currentPhotoDic.
	 */
	private TaskRecordVO preUploadVO;
	/**
	 * Holds the record's stored JSON, and after UPLOAD_TASK the JSON with the uploaded picture
	 * URLs merged in.
	 */
	private String uploadDataJSON;
	Bitmap bitmap_photo = null;
	Bitmap bitmap_a = null;
	Bitmap bitmap_b = null;
	Bitmap bitmap_c = null;
	/**
	 * URL returned for the operator photo; stays empty if the server answered code 0 without a
	 * URL.
	 */
	private String operatorPic;
	/**
	 * Task picture URLs collected in order a, b, c; a URL is skipped when the server returns none.
	 */
	private List<String> itemContent;

	/**
	 * Reloads page 1 on each return to the screen unless DASApplication.isRefreshRecord was set,
	 * which suppresses exactly one reload because the flag is cleared at the end; onResume also
	 * follows onCreate, so a first start requests page 1 from both.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The delegate is set only while the screen is in the foreground and cleared in onPause,
		// so rows cannot start uploads while paused.
		taskRecordAdapter.setDelegate(this);
		MobclickAgent.onResume(this);

		if (userId != null && !"".equals(userId)
				&& !DASApplication.isRefreshRecord) {
			currentPageNo = 1;
			taskCompleteList(userId, "" + currentPageNo);
		}

		DASApplication.isRefreshRecord = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		taskRecordAdapter.setDelegate(null);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user row is found by the global userName; escapeSql doubles any quote in it before
		// it enters the WHERE text.
		finalDb = FinalDb.create(this);
		finalBitmap = FinalBitmap.create(this);

		// All three FinalBitmap caches are emptied so a newly uploaded background is fetched again
		// rather than taken from an old cached copy.
		finalBitmap.clearCache();
		finalBitmap.clearDiskCache();
		finalBitmap.clearMemoryCache();

		try {
			this.newUserVO = finalDb.findAllByWhere(NewUserVO.class,
					"userName = '" + escapeSql(DASApplication.userName) + "'").get(0);
		} catch (Exception e1) {
			// A missing row makes get(0) throw, which lands here.
			e1.printStackTrace();
			// Without a user row the header stays empty.
			this.newUserVO = new NewUserVO();
		}

		setContentView(R.layout.new_task_record_activity);

		// Inflating with the list as parent but without attaching gives the header layout
		// parameters, which are then replaced with list-compatible ones before addHeaderView.
		lv_head = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.new_task_record_listview_head, lv_new_task_record_list,
				false);

		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		lv_head.setLayoutParams(layoutParams);

		// Non-selectable header, so it counts in the list's item total (and in onScroll's
		// arithmetic) but cannot be clicked as a row.
		lv_new_task_record_list.addHeaderView(lv_head, null, false);

		layout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.history_footer, null);

		// 添加底部加载栏
		lv_new_task_record_list.addFooterView(layout);

		iv_head_bg = (ImageView) (lv_head.findViewById(R.id.iv_head_bg));
		iv_new_task_record_user_photo = (ImageView) (lv_head
				.findViewById(R.id.iv_new_task_record_user_photo));
		tv_new_task_record_user_name = (TextView) (lv_head
				.findViewById(R.id.tv_new_task_record_user_name));
		iv_new_task_record_chinese_calendar = (ImageView) (lv_head
				.findViewById(R.id.iv_new_task_record_chinese_calendar));
		tv_new_task_record_chinese_calendar = (TextView) (lv_head
				.findViewById(R.id.tv_new_task_record_chinese_calendar));

		// Memory and disk caching with a rounded displayer for the head photo; the explicit
		// Handler makes ImageLoader post display results to this thread.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false).delayBeforeLoading(0)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(100))
				.handler(new Handler()).build();

		ImageLoader.getInstance().displayImage(this.newUserVO.getPicUrl(),
				iv_new_task_record_user_photo, options);
		finalBitmap.display(iv_head_bg, this.newUserVO.getBgUrl());
		tv_new_task_record_user_name.setText(this.newUserVO.getRealName());
		tv_new_task_record_chinese_calendar.setText(ChinaDate.today());

		// Tapping the photo or the background opens the camera with a different request code, so
		// onActivityResult knows which image to replace.
		iv_new_task_record_user_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				takePhoto(HEAD_PHOTO);
			}
		});

		iv_head_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				takePhoto(HEAD_BG);
			}
		});

		taskRecordCompletedList = new ArrayList<TaskRecordVO>();
		taskRecordCompletedMoreList = new ArrayList<TaskRecordVO>();
		taskRecordLocalList = new ArrayList<TaskRecordVO>();
		taskRecordVOList = new ArrayList<TaskRecordVO>();

		taskRecordAdapter = new TaskRecordAdapter(this, taskRecordVOList);
		lv_new_task_record_list.setAdapter(taskRecordAdapter);
		lv_new_task_record_list.setOnScrollListener(this);

		// Same user lookup as above, repeated to read the id; on failure userId stays empty and no
		// page is loaded.
		try {
			userId = ""
					+ finalDb
							.findAllByWhere(NewUserVO.class,
									"userName = '" + escapeSql(DASApplication.userName)
											+ "'").get(0).getUserId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (userId != null && !"".equals(userId)) {
			taskCompleteList(userId, "" + currentPageNo);
		}

		// The handler is created only here, after the first page request has been sent.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍等...");
		progressDialog.setCanceledOnTouchOutside(false);
		taskRecordHandler = new TaskRecordHandler();
		itemContent = new ArrayList<String>();
	}
	
	public void lv_new_task_worksheet_list_click(View view) {
		Intent intent = new Intent(TaskRecordActivity.this, PreviewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Entry point from the adapter: stores the record and clears the previous chain's operatorPic
	 * and itemContent before posting UPLOAD_PHOTO; without the JSON no chain is started.
	 */
	@Override
	public void uploadTask(TaskRecordVO taskRecordVO) {
		preUploadVO = taskRecordVO;
		operatorPic = "";
		itemContent.clear();
		uploadDataJSON = preUploadVO.getUploadDataJSON();
		if (uploadDataJSON != null) {
			Message message = new Message();
			message.what = UPLOAD_PHOTO;
			taskRecordHandler.sendMessage(message);
		} else {
			Toast.makeText(this, "该条记录的uploadDataJSON为null", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request code reads the same file, the one takePhoto told the camera to write
		// through EXTRA_OUTPUT; a cancelled capture skips this block.
		if (resultCode == RESULT_OK) {

			File f = new File(Environment.getExternalStorageDirectory()
					+ "/das_picture_pre/image.jpg");

			picPath = f.getPath();
			UploadPicRespParser uploadPicParser = new UploadPicRespParser();
			switch (requestCode) {
			case HEAD_PHOTO:
				// The capture is decoded down towards 100 by 100 pixels before upload, so the
				// server gets a reduced image rather than the camera file.
				bitmap = ImageUtil
						.decodeSampledBitmapFromFile(picPath, 100, 100);
				ImageUtil.uploadImage(
						bitmap,
						getString(R.string.app_http_head)
								+ DASApplication.userName + "/picupload.json",
						uploadPicParser, new ImageUtil.UploadImageCallback() {

							@Override
							public void uploadImageCallback(Object object) {
								// On a URL the new photo is shown, stored on newUserVO and written
								// to FinalDb, so the next onCreate shows it without uploading
								// again.
								UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
								if (uploadPicRespVO.getPictureVO() != null) {
									if (uploadPicRespVO.getPictureVO()
											.getPictureUrl() != null) {
										picUrl = uploadPicRespVO.getPictureVO()
												.getPictureUrl();
										ImageLoader.getInstance()
												.displayImage(picUrl,
														iv_new_task_record_user_photo,
														options);
										newUserVO.setPicUrl(picUrl);
										finalDb.update(newUserVO);
										Toast.makeText(
												TaskRecordActivity.this,
												uploadPicRespVO.getStateVO()
														.getMsg(), Toast.LENGTH_LONG).show();
									}
								}
							}
						});

				break;
			case HEAD_BG:
				bitmap = ImageUtil
						.decodeSampledBitmapFromFile(picPath, 100, 100);
				// Unlike the head photo, the background shows the local bitmap at once, before the
				// upload ends; only the URL is persisted afterwards.
				iv_head_bg.setImageBitmap(bitmap);
				ImageUtil.uploadImage(
						bitmap,
						getString(R.string.app_http_head)
								+ DASApplication.userName + "/picupload.json",
						uploadPicParser, new ImageUtil.UploadImageCallback() {

							@Override
							public void uploadImageCallback(Object object) {
								UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
								if (uploadPicRespVO.getPictureVO() != null) {
									if (uploadPicRespVO.getPictureVO()
											.getPictureUrl() != null) {
										picUrl = uploadPicRespVO.getPictureVO()
												.getPictureUrl();
										newUserVO.setBgUrl(picUrl);
										finalDb.update(newUserVO);
										Toast.makeText(
												TaskRecordActivity.this,
												uploadPicRespVO.getStateVO()
														.getMsg(), Toast.LENGTH_LONG).show();
									}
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
	 * Needs mounted external storage; creates the folder, removes any earlier image.jpg and asks
	 * the camera to write its result to that fixed path.
	 */
	private void takePhoto(int requestCode) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/das_picture_pre");

			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(Environment.getExternalStorageDirectory()
					+ "/das_picture_pre/image.jpg");

			// Deleting the old file means a missing file later shows that this capture wrote
			// nothing.
			if (file.isFile()) {
				if (file.exists()) {
					file.delete();
				}
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(dir, "image.jpg");
			Uri uri = Uri.fromFile(f);

			// The uri handed to the camera points at the same path onActivityResult later reads.
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, requestCode);
		} else {
			Toast.makeText(this, "SD卡不可操作！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Set by onScroll and read by onScrollStateChanged, so a page load starts only when scrolling
	 * settles at the end.
	 */
	private boolean mLastItemVisible;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Firing on IDLE rather than in onScroll posts one LOAD_MORE per stop instead of one per
		// frame.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& mLastItemVisible) {
			Message message = new Message();
			message.what = LOAD_MORE;
			taskRecordHandler.sendMessage(message);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes header and footer. Example: 10 rows make 12 items; with
		// firstVisibleItem 3 and 8 visible, 3 + 8 = 11 is at least 12 - 1, so the end is reached
		// once the footer's row comes into view.
		mLastItemVisible = (totalItemCount > 0)
				&& (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
	}

	/**
	 * Uploads the operator photo, then task photos a, b and c in turn,
	 * and finally submits the record; also loads further pages.
	 */
	public class TaskRecordHandler extends Handler {

		public TaskRecordHandler() {

		}

		/**
		 * Runs on the thread that created it, so upload callbacks can chain steps by posting here
		 * rather than calling each other directly.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Operator photo step: the image is read with ImageUtil.getPhoto, unlike the task
			// photos, which use getImageFromLocal.
			case UPLOAD_PHOTO:
				if (preUploadVO.getCurrentPhotoDic() != null
						&& !"".equals(preUploadVO.getCurrentPhotoDic())) {
					UploadPicRespParser uploadPicParser = new UploadPicRespParser();
					try {
						bitmap_photo = ImageUtil.getPhoto(preUploadVO
								.getCurrentPhotoDic());
					} catch (Exception e) {
						e.printStackTrace();
						bitmap_photo = null;
					}

					if (bitmap_photo != null) {
						// Upload goes to a URL built from the user name and DASApplication.taskId,
						// unlike the header pictures, which omit the task id.
						ImageUtil.uploadImage(
								bitmap_photo,
								getString(R.string.app_http_head)
										+ DASApplication.userName + "/"
										+ DASApplication.taskId
										+ "/picupload.json",
								uploadPicParser,
								new ImageUtil.UploadImageCallback() {

									@Override
									public void uploadImageCallback(
											Object object) {
										UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
										// Only code 0 moves the chain on; code -1 shows a toast
										// and stops it, and any other code stops it silently.
										if (uploadPicRespVO.getStateVO()
												.getCode() == 0) {
											if (uploadPicRespVO.getPictureVO() != null) {
												if (uploadPicRespVO
														.getPictureVO()
														.getPictureUrl() != null) {
													operatorPic = uploadPicRespVO
															.getPictureVO()
															.getPictureUrl();
												}
											}

											// Empty photo a means the record has no task photos,
											// so the step jumps straight to submitting.
											if (preUploadVO
													.getCurrentTaskPhotoDic_a() != null
													&& !"".equals(preUploadVO
															.getCurrentTaskPhotoDic_a())) {
												Message message = new Message();
												message.what = UPLOAD_A;
												taskRecordHandler
														.sendMessage(message);
											} else {
												Message message = new Message();
												message.what = UPLOAD_TASK;
												taskRecordHandler
														.sendMessage(message);
											}
										} else if (uploadPicRespVO
												.getStateVO().getCode() == -1) {
											Toast.makeText(
													TaskRecordActivity.this,
													"头像上传失败", Toast.LENGTH_LONG).show();
										}
									}
								});
					} else {
						// The file named in the record could not be read; the list is reloaded
						// from page 1 and the chain ends.
						Toast.makeText(
								TaskRecordActivity.this,
								preUploadVO.getCurrentPhotoDic() + "-任务图片已被删除!",
								Toast.LENGTH_LONG).show();
						taskCompleteList(userId, "" + 1);
					}
				} else {
					Toast.makeText(TaskRecordActivity.this, "头像地址不存在!", Toast.LENGTH_LONG)
							.show();
					taskCompleteList(userId, "" + 1);
				}

				break;
			// Same pattern as the operator step, but the URL is appended to itemContent so the
			// order a, b, c is kept for the submit.
			case UPLOAD_A:
				if (preUploadVO.getCurrentTaskPhotoDic_a() != null
						&& !"".equals(preUploadVO.getCurrentTaskPhotoDic_a())) {
					UploadPicRespParser uploadPicParser = new UploadPicRespParser();
					try {
						bitmap_a = ImageUtil.getImageFromLocal(preUploadVO
								.getCurrentTaskPhotoDic_a());
					} catch (Exception e) {
						e.printStackTrace();
						bitmap_a = null;
					}

					if (bitmap_a != null) {
						ImageUtil.uploadImage(
								bitmap_a,
								getString(R.string.app_http_head)
										+ DASApplication.userName + "/"
										+ DASApplication.taskId
										+ "/picupload.json",
								uploadPicParser,
								new ImageUtil.UploadImageCallback() {

									@Override
									public void uploadImageCallback(
											Object object) {
										UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
										if (uploadPicRespVO.getStateVO()
												.getCode() == 0) {
											if (uploadPicRespVO.getPictureVO() != null) {
												if (uploadPicRespVO
														.getPictureVO()
														.getPictureUrl() != null) {
													itemContent
															.add(uploadPicRespVO
																	.getPictureVO()
																	.getPictureUrl());
												}
											}

											// Photo b is tried only after a succeeded; a missing b
											// submits with the single URL collected so far.
											if (preUploadVO
													.getCurrentTaskPhotoDic_b() != null
													&& !""
															.equals(preUploadVO
																	.getCurrentTaskPhotoDic_b())) {
												Message message = new Message();
												message.what = UPLOAD_B;
												taskRecordHandler
														.sendMessage(message);
											} else {
												Message message = new Message();
												message.what = UPLOAD_TASK;
												taskRecordHandler
														.sendMessage(message);
											}
										}

										// A separate check after the code-0 branch; the two codes
										// cannot both hold, so at most one of them runs.
										if (uploadPicRespVO.getStateVO()
												.getCode() == -1) {
											Toast.makeText(
													TaskRecordActivity.this,
													"任务图片(a)上传失败", Toast.LENGTH_LONG).show();
										}
									}
								});
					} else {
						Toast.makeText(TaskRecordActivity.this,
								preUploadVO.getCurrentTaskPhotoDic_a()
										+ "-任务图片已被删除", Toast.LENGTH_LONG).show();
						taskCompleteList(userId, "" + 1);
					}
				} else {
					// Reached only if photo a vanished between the check in UPLOAD_PHOTO and now.
					taskCompleteList(userId, "" + 1);
				}

				break;
			case UPLOAD_B:
				if (preUploadVO.getCurrentTaskPhotoDic_b() != null
						&& !"".equals(preUploadVO.getCurrentTaskPhotoDic_b())) {
					UploadPicRespParser uploadPicParser = new UploadPicRespParser();
					try {
						bitmap_b = ImageUtil.getImageFromLocal(preUploadVO
								.getCurrentTaskPhotoDic_b());
					} catch (Exception e) {
						e.printStackTrace();
						bitmap_b = null;
					}

					if (bitmap_b != null) {
						ImageUtil.uploadImage(
								bitmap_b,
								getString(R.string.app_http_head)
										+ DASApplication.userName + "/"
										+ DASApplication.taskId
										+ "/picupload.json",
								uploadPicParser,
								new ImageUtil.UploadImageCallback() {

									@Override
									public void uploadImageCallback(
											Object object) {
										UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
										if (uploadPicRespVO.getStateVO()
												.getCode() == 0) {
											if (uploadPicRespVO.getPictureVO() != null) {
												if (uploadPicRespVO
														.getPictureVO()
														.getPictureUrl() != null) {
													itemContent
															.add(uploadPicRespVO
																	.getPictureVO()
																	.getPictureUrl());
												}
											}

											if (preUploadVO
													.getCurrentTaskPhotoDic_c() != null
													&& !""
															.equals(preUploadVO
																	.getCurrentTaskPhotoDic_c())) {
												Message message = new Message();
												message.what = UPLOAD_C;
												taskRecordHandler
														.sendMessage(message);
											} else {
												Message message = new Message();
												message.what = UPLOAD_TASK;
												taskRecordHandler
														.sendMessage(message);
											}
										}

										if (uploadPicRespVO.getStateVO()
												.getCode() == -1) {
											Toast.makeText(
													TaskRecordActivity.this,
													"任务图片(b)上传失败", Toast.LENGTH_LONG).show();
										}
									}
								});
					} else {
						Toast.makeText(TaskRecordActivity.this,
								preUploadVO.getCurrentTaskPhotoDic_b()
										+ "-任务图片已被删除", Toast.LENGTH_LONG).show();
						taskCompleteList(userId, "" + 1);
					}
				} else {
					taskCompleteList(userId, "" + 1);
				}
				break;
			// Last photo step: success always goes on to UPLOAD_TASK.
			case UPLOAD_C:
				// Unlike UPLOAD_A and UPLOAD_B, an empty photo c path ends here without reloading
				// the list.
				if (preUploadVO.getCurrentTaskPhotoDic_c() != null
						&& !"".equals(preUploadVO.getCurrentTaskPhotoDic_c())) {
					UploadPicRespParser uploadPicParser = new UploadPicRespParser();
					try {
						bitmap_c = ImageUtil.getImageFromLocal(preUploadVO
								.getCurrentTaskPhotoDic_c());
					} catch (Exception e) {
						e.printStackTrace();
						bitmap_c = null;
					}

					if (bitmap_c != null) {
						ImageUtil.uploadImage(
								bitmap_c,
								getString(R.string.app_http_head)
										+ DASApplication.userName + "/"
										+ DASApplication.taskId
										+ "/picupload.json",
								uploadPicParser,
								new ImageUtil.UploadImageCallback() {

									@Override
									public void uploadImageCallback(
											Object object) {
										UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
										if (uploadPicRespVO.getStateVO()
												.getCode() == 0) {
											if (uploadPicRespVO.getPictureVO() != null) {
												if (uploadPicRespVO
														.getPictureVO()
														.getPictureUrl() != null) {
													itemContent
															.add(uploadPicRespVO
																	.getPictureVO()
																	.getPictureUrl());
												}
											}

											Message message = new Message();
											message.what = UPLOAD_TASK;
											taskRecordHandler
													.sendMessage(message);
										} else if (uploadPicRespVO
												.getStateVO().getCode() == -1) {
											Toast.makeText(
													TaskRecordActivity.this,
													"任务图片(c)上传失败", Toast.LENGTH_LONG).show();
										}
									}
								});
					} else {
						Toast.makeText(TaskRecordActivity.this,
								preUploadVO.getCurrentTaskPhotoDic_c()
										+ "-任务图片已被删除", Toast.LENGTH_LONG).show();
						taskCompleteList(userId, "" + 1);
					}
				}

				break;
			// Rebuilds the request from the record's stored JSON and puts the uploaded URLs into
			// it; the getters and setters around it hand the same values back.
			case UPLOAD_TASK:
				NewTraceInfoBathReqVO traceVO = new NewTraceInfoBathReqVO();
				traceVO = JSON.parseObject(uploadDataJSON,NewTraceInfoBathReqVO.class);

				String newTraceInfoBathReqVO_userId = traceVO.getUserId();
				String userName = traceVO.getUserName();
				String productId = traceVO.getProductId();
				String currentProNo = traceVO.getCurrentProNo();
				BaseDataVO baseDataVO = traceVO.getBaseDataVO();
				List<TaskItemContentValueVO> taskItemContentValueVOList = traceVO.getTaskItemContentValueVOList();
				QrcodeVO qrcodeVO = traceVO.getQrcodeVO();


				// Overwrites any operator picture already in the JSON, with an empty string if the
				// operator photo returned no URL.
				baseDataVO.setOperatorPic(operatorPic);
				// Only the first item receives the picture URLs; the JSON must therefore contain
				// at least one task item.
				taskItemContentValueVOList.get(0).setItemContent(itemContent);

				traceVO.setUserId(newTraceInfoBathReqVO_userId);
				traceVO.setUserName(userName);
				traceVO.setProductId(productId);
				traceVO.setCurrentProNo(currentProNo);
				traceVO.setBaseDataVO(baseDataVO);
				traceVO.setTaskItemContentValueVOList(taskItemContentValueVOList);
				traceVO.setQrcodeVO(qrcodeVO);

				// The request is serialised before operatorPic and itemContent are reset below, so
				// the collected URLs are already in uploadDataJSON. uploadTask also resets them, so
				// a chain that stopped early leaves nothing for the next record's chain.
				uploadDataJSON = JSON.toJSONString(traceVO);
				Log.e("upload_uploadDataJSON",uploadDataJSON);

				operatorPic = "";
				itemContent.clear();
				uploadData(uploadDataJSON);

				break;
			case LOAD_MORE:
				// The page number is advanced before the request, and taken back if the request
				// fails. The footer stays visible as a loading row until the request ends, and no
				// further page is asked for meanwhile.
				if (layout.getVisibility() == View.VISIBLE) {
					break;
				}
				currentPageNo += 1;
				layout.setVisibility(View.VISIBLE);
				taskCompleteList(userId, "" + currentPageNo);
				break;
			}
		}
	}

	/**
	 * Posts userId and pageNo; page "1" replaces the stored completed records and rebuilds the
	 * whole list, other pages are appended in memory only. The callbacks compare pageNo with
	 * currentPageNo, so a stale reply does not roll back a newer page number.
	 */
	private void taskCompleteList(String userId, String pageNo) {
		AjaxParams params = new AjaxParams();
		final FinalHttp finalHttp = new FinalHttp();
		params.put("userId", userId);
		params.put("pageNo", pageNo);
		finalHttp.post(getString(R.string.app_http_head)
				+ getString(R.string.requset_url_taskComplete), params,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						layout.setVisibility(View.GONE);
						// Example: currentPageNo 3, request "3" fails, so currentPageNo becomes 2
						// and the next scroll asks for 3 again; if a page-1 reload has since set
						// it to 1, "1" is not "3" and nothing changes.
						if (!"1".equals(pageNo) && ("" + currentPageNo).equals(pageNo)) {
							currentPageNo -= 1;
						}
						Toast.makeText(TaskRecordActivity.this, strMsg,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String t) {
						BaseParser<?> jsonParser = new TaskCompleteRespVOParser();
						Object obj = null;
						try {
							obj = jsonParser.parseJSON(t);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						if (obj != null) {
							TaskCompleteRespVO taskCompleteRespVO = (TaskCompleteRespVO) obj;
							if (taskCompleteRespVO.getCompletedVOs() != null) {
								// "1".endsWith(pageNo) holds for "1" and for none of the larger
								// page numbers this class sends.
								if ("1".endsWith(pageNo)) {
									// Only previously synced rows are deleted; pending local rows
									// ('0') survive and are listed above the fresh server rows.
									finalDb.deleteByWhere(TaskRecordVO.class,
											"isUpLoadSuccess = '1'");

									for (int i = 0; i < taskCompleteRespVO
											.getCompletedVOs().size(); i++) {
										TaskRecordVO taskRecordVO = new TaskRecordVO();
										taskRecordVO
												.setUserName(DASApplication.userName);
										taskRecordVO
												.setProductPic(taskCompleteRespVO
														.getCompletedVOs()
														.get(i).getProductPic());
										taskRecordVO
												.setOperatePic(taskCompleteRespVO
														.getCompletedVOs()
														.get(i).getOperatePic());
										taskRecordVO
												.setTaskName(taskCompleteRespVO
														.getCompletedVOs()
														.get(i).getTaskName());
										taskRecordVO
												.setCreateDate(taskCompleteRespVO
														.getCompletedVOs()
														.get(i).getCreateDate());
										// Server rows get item content type "-1", which the
										// adapter can use to tell them from local records.
										taskRecordVO.setItemContentType("-1");
										String content_a = "";
										StringBuilder stringBuilder = new StringBuilder();
										try {
											// Field mapping by task name: for the first name,
											// content_a is the first value of sub-task 0 and no
											// photos are set; otherwise photos a, b and c are the
											// first three values of sub-task 0 and content_b is
											// the first value of sub-task 2.
											if ("贴码"
													.equals(taskCompleteRespVO
															.getCompletedVOs()
															.get(i)
															.getTaskName())) {
												content_a = taskCompleteRespVO
														.getCompletedVOs()
														.get(i)
														.getSubTaskCompletedVOs()
														.get(0).getContents()
														.get(0);
											} else if ("组装"
													.endsWith(taskCompleteRespVO
															.getCompletedVOs()
															.get(i)
															.getTaskName())) {
												// Joins every value of sub-task 1 with newlines and
												// no trailing newline; example: ["x", "y", "z"]
												// gives "x\ny\nz".
												for (int j = 0; j < taskCompleteRespVO
														.getCompletedVOs()
														.get(i)
														.getSubTaskCompletedVOs()
														.get(1).getContents()
														.size(); j++) {
													stringBuilder
															.append(taskCompleteRespVO
																	.getCompletedVOs()
																	.get(i)
																	.getSubTaskCompletedVOs()
																	.get(1)
																	.getContents()
																	.get(j));
													if (j < taskCompleteRespVO
															.getCompletedVOs()
															.get(i)
															.getSubTaskCompletedVOs()
															.get(1).getContents()
															.size() - 1) {
														stringBuilder
																.append("\n");
													}
												}
												content_a = stringBuilder
														.toString();
											} else {
												content_a = taskCompleteRespVO
														.getCompletedVOs()
														.get(i)
														.getSubTaskCompletedVOs()
														.get(1).getContents()
														.get(0);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										taskRecordVO.setContent_a(content_a);

										String content_b = "";
										try {
											content_b = taskCompleteRespVO
													.getCompletedVOs()
													.get(i)
													.getSubTaskCompletedVOs()
													.get(2).getContents()
													.get(0);
										} catch (Exception e) {
											e.printStackTrace();
										}
										taskRecordVO.setContent_b(content_b);

										String photo_a = "";
										try {
											if ("贴码"
													.equals(taskCompleteRespVO
															.getCompletedVOs()
															.get(i)
															.getTaskName())) {
												photo_a = "";
											} else {
												photo_a = taskCompleteRespVO
														.getCompletedVOs()
														.get(i)
														.getSubTaskCompletedVOs()
														.get(0).getContents()
														.get(0);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										taskRecordVO.setPhoto_a(photo_a);

										String photo_b = "";
										try {
											if ("贴码"
													.equals(taskCompleteRespVO
															.getCompletedVOs()
															.get(i)
															.getTaskName())) {
												photo_b = "";
											} else {
												photo_b = taskCompleteRespVO
														.getCompletedVOs()
														.get(i)
														.getSubTaskCompletedVOs()
														.get(0).getContents()
														.get(1);
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
										taskRecordVO.setPhoto_b(photo_b);

										String photo_c = "";
										try {
											if ("贴码"
													.equals(taskCompleteRespVO
															.getCompletedVOs()
															.get(i)
															.getTaskName())) {
												photo_c = "";
											} else {
												photo_c = taskCompleteRespVO
														.getCompletedVOs()
														.get(i)
														.getSubTaskCompletedVOs()
														.get(0).getContents()
														.get(2);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										taskRecordVO.setPhoto_c(photo_c);

										// Saved as synced, so the next page-1 reload deletes and
										// replaces it.
										taskRecordVO.setIsUpLoadSuccess("1");
										finalDb.save(taskRecordVO);
									}

									// Pending and synced rows are both read back from FinalDb for
									// this user only, so rows saved under another user name are
									// not shown.
									try {
										taskRecordLocalList.clear();
										taskRecordLocalList
												.addAll(finalDb
														.findAllByWhere(
																TaskRecordVO.class,
																"isUpLoadSuccess = '0' "
																		+ "and userName = '"
																		+ escapeSql(DASApplication.userName)
																		+ "'"));
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										taskRecordCompletedList.clear();
										taskRecordCompletedList
												.addAll(finalDb
														.findAllByWhere(
																TaskRecordVO.class,
																"isUpLoadSuccess = '1' "
																		+ "and userName = '"
																		+ escapeSql(DASApplication.userName)
																		+ "'"));
									} catch (Exception e) {
										e.printStackTrace();
									}

									taskRecordVOList.clear();
									// Reversing puts the pending rows FinalDb returns last at the
									// top of the list.
									Collections.reverse(taskRecordLocalList);
									taskRecordVOList
											.addAll(taskRecordLocalList);
									taskRecordVOList
											.addAll(taskRecordCompletedList);
									// The rebuilt list has no row being uploaded: changeView(-1)
									// clears the mark and rebinds.
									taskRecordAdapter.changeView(-1);
									// Jumps back to the top because the rebuilt list may be
									// shorter or reordered.
									lv_new_task_record_list.setSelection(0);
								} else {
									// Later pages map fields exactly as page 1 does, but the rows
									// are kept only in memory; the next page-1 reload drops them.
									for (int i = 0; i < taskCompleteRespVO
											.getCompletedVOs().size(); i++) {
										TaskRecordVO taskRecordVO = new TaskRecordVO();
										taskRecordVO
												.setUserName(DASApplication.userName);
										taskRecordVO
												.setProductPic(taskCompleteRespVO
														.getCompletedVOs()
														.get(i).getProductPic());
										taskRecordVO
												.setOperatePic(taskCompleteRespVO
														.getCompletedVOs()
														.get(i).getOperatePic());
										taskRecordVO
												.setTaskName(taskCompleteRespVO
														.getCompletedVOs()
														.get(i).getTaskName());
										taskRecordVO
												.setCreateDate(taskCompleteRespVO
														.getCompletedVOs()
														.get(i).getCreateDate());

										taskRecordVO.setItemContentType("-1");
										String content_a = "";
										StringBuilder stringBuilder = new StringBuilder();
										try {
											if ("贴码"
													.equals(taskCompleteRespVO
															.getCompletedVOs()
															.get(i)
															.getTaskName())) {
												content_a = taskCompleteRespVO
														.getCompletedVOs()
														.get(i)
														.getSubTaskCompletedVOs()
														.get(0).getContents()
														.get(0);
											} else if ("组装"
													.endsWith(taskCompleteRespVO
															.getCompletedVOs()
															.get(i)
															.getTaskName())) {
												for (int j = 0; j < taskCompleteRespVO
														.getCompletedVOs()
														.get(i)
														.getSubTaskCompletedVOs()
														.get(1).getContents()
														.size(); j++) {
													stringBuilder
															.append(taskCompleteRespVO
																	.getCompletedVOs()
																	.get(i)
																	.getSubTaskCompletedVOs()
																	.get(1)
																	.getContents()
																	.get(j));
													if (j < taskCompleteRespVO
															.getCompletedVOs()
															.get(i)
															.getSubTaskCompletedVOs()
															.get(1).getContents()
															.size() - 1) {
														stringBuilder
																.append("\n");
													}
												}
												content_a = stringBuilder
														.toString();
											} else {
												content_a = taskCompleteRespVO
														.getCompletedVOs()
														.get(i)
														.getSubTaskCompletedVOs()
														.get(1).getContents()
														.get(0);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										taskRecordVO.setContent_a(content_a);

										String content_b = "";
										try {
											content_b = taskCompleteRespVO
													.getCompletedVOs()
													.get(i)
													.getSubTaskCompletedVOs()
													.get(2).getContents()
													.get(0);
										} catch (Exception e) {
											e.printStackTrace();
										}
										taskRecordVO.setContent_b(content_b);

										String photo_a = "";
										try {
											if ("贴码"
													.equals(taskCompleteRespVO
															.getCompletedVOs()
															.get(i)
															.getTaskName())) {
												photo_a = "";
											} else {
												photo_a = taskCompleteRespVO
														.getCompletedVOs()
														.get(i)
														.getSubTaskCompletedVOs()
														.get(0).getContents()
														.get(0);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										taskRecordVO.setPhoto_a(photo_a);

										String photo_b = "";
										try {
											if ("贴码"
													.equals(taskCompleteRespVO
															.getCompletedVOs()
															.get(i)
															.getTaskName())) {
												photo_b = "";
											} else {
												photo_b = taskCompleteRespVO
														.getCompletedVOs()
														.get(i)
														.getSubTaskCompletedVOs()
														.get(0).getContents()
														.get(1);
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
										taskRecordVO.setPhoto_b(photo_b);

										String photo_c = "";
										try {
											if ("贴码"
													.equals(taskCompleteRespVO
															.getCompletedVOs()
															.get(i)
															.getTaskName())) {
												photo_c = "";
											} else {
												photo_c = taskCompleteRespVO
														.getCompletedVOs()
														.get(i)
														.getSubTaskCompletedVOs()
														.get(0).getContents()
														.get(2);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										taskRecordVO.setPhoto_c(photo_c);

										taskRecordVO.setIsUpLoadSuccess("1");

										taskRecordCompletedMoreList
												.add(taskRecordVO);
									}

									taskRecordVOList
											.addAll(taskRecordCompletedMoreList);
									taskRecordCompletedMoreList.clear();
									// Appending keeps the scroll position, unlike the page-1
									// rebuild.
									taskRecordAdapter.notifyDataSetChanged();
									layout.setVisibility(View.GONE);
								}
							} else if (!"1".equals(pageNo)) {
								// An unreadable later page is asked for again on the next
								// scroll to the end, unless page 1 was reloaded meanwhile.
								layout.setVisibility(View.GONE);
								if (("" + currentPageNo).equals(pageNo)) {
									currentPageNo -= 1;
								}
							}
						}
					}
				});
	}

	/**
	 * Submits the merged record JSON; on code 0 the local pending row is removed and page 1 is
	 * reloaded, so the record then appears among the synced rows. A failure only shows a toast and
	 * leaves the row pending for another try.
	 */
	private void uploadData(String jsonStr) {
		AjaxParams params = new AjaxParams();
		final FinalHttp finalHttp = new FinalHttp();
		params.put("traceInfoBathReqVOJSON", jsonStr);
		finalHttp.post(getString(R.string.app_http_head)
				+ getString(R.string.request_url_tracebath), params,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						Toast.makeText(TaskRecordActivity.this, strMsg,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String t) {
						BaseParser<?> jsonParser = new TraceSubmitRespParser();
						Object obj = null;
						try {
							obj = jsonParser.parseJSON(t);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						if (obj != null) {
							TraceSubmitRespVO traceSubmitRespVO = (TraceSubmitRespVO) obj;
							if (traceSubmitRespVO.getStateVO().getCode() == 0) {
								Toast.makeText(TaskRecordActivity.this,
										traceSubmitRespVO.getStateVO().getMsg(),
										Toast.LENGTH_LONG).show();
								// The pending row is found by its operator photo path, so two
								// pending rows sharing that path would both be deleted.
								finalDb.deleteByWhere(
										TaskRecordVO.class,
										"isUpLoadSuccess = '0' "
												+ "and currentPhotoDic = '"
												+ escapeSql(preUploadVO
														.getCurrentPhotoDic())
												+ "'");
								// Local variable that hides the field; the user id is re-read from
								// FinalDb, and if no row is found the reload is skipped.
								String userId = "";
								try {
									userId = ""
											+ finalDb
													.findAllByWhere(
															NewUserVO.class,
															"userName = '"
																	+ escapeSql(DASApplication.userName)
																	+ "'")
													.get(0).getUserId();
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								if (userId != null && !"".equals(userId)) {
									taskCompleteList(userId, "" + 1);
								}
							}
						}
					}
				});
	}

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL
	 * literal; null yields "null" as plain concatenation would.
	 */
	private static String escapeSql(String value) {
		// String.valueOf turns null into "null", so the query then matches the literal text null;
		// example: a'b becomes a''b.
		return String.valueOf(value).replace("'", "''");
	}

}
