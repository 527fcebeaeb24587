/*
 * Runs one warehouse task step: the user picks a warehouse or area, scans codes, takes up to three
 * photos, and then submits everything as one trace request. Each photo goes through the camera,
 * gets a watermark built from the operator photo, the task and product names, the address and the
 * time, and is written back over its file. On submit, UploadPicHandler uploads the operator photo
 * and then photos a, b and c one at a time, each callback posting the next message. UPLOAD_TASK
 * then builds the JSON request from the collected URLs and the local item rows, and uploadData
 * posts it. A -1 from any picture upload instead saves the request locally as a TaskRecordVO.
 * Photo paths and scanned codes pass through static DASApplication fields that this screen shares
 * with the camera, the scanner and onDestroy.
 */
package com.ixvato.das.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.ixvato.das.DASApplication;
import com.ixvato.das.R;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.afinal.FinalHttp;
import com.ixvato.das.afinal.http.AjaxCallBack;
import com.ixvato.das.afinal.http.AjaxParams;
import com.ixvato.das.capture.CaptureActivity;
import com.ixvato.das.parser.BaseParser;
import com.ixvato.das.parser.TraceSubmitRespParser;
import com.ixvato.das.parser.UploadPicRespParser;
import com.ixvato.das.util.AppUtil;
import com.ixvato.das.util.ImageUtil;
import com.ixvato.das.vo.base.BaseDataVO;
import com.ixvato.das.vo.base.QrcodeVO;
import com.ixvato.das.vo.base.TaskItemContentValueVO;
import com.ixvato.das.vo.myvo.NewProductInfoVO;
import com.ixvato.das.vo.myvo.NewTaskItemContentValueVO;
import com.ixvato.das.vo.myvo.NewTaskItemVO;
import com.ixvato.das.vo.myvo.NewTraceInfoBathReqVO;
import com.ixvato.das.vo.myvo.TaskRecordVO;
import com.ixvato.das.vo.response.TraceSubmitRespVO;
import com.ixvato.das.vo.response.UploadPicRespVO;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * The activity is its own click listener, so onClick dispatches on the view id of every control
 * that findView registers.
 */
public class InOutWarehouseActivity extends Activity implements View.OnClickListener {

	/**
	 * The left text closes the screen, the middle one shows "product-task", and the right one
	 * starts the submit.
	 */
	private TextView activity_top_left, activity_top_middle, activity_top_right;

	/** 用户头像 **/
	private ImageView iv_user_photo;

	/** 选择仓库、扫描及拍照 **/
	private TextView tv_action_a, tv_action_b;
	/**
	 * Photo slots. A slot stops being clickable once it holds a photo, and filling slot a makes
	 * slot b visible, then b makes c visible.
	 */
	private ImageView iv_photo_a, iv_photo_b, iv_photo_c;

	/**
	 * Required intent extras. onCreate finishes at once if either is missing, because findView and
	 * every later step read them.
	 */
	private NewTaskItemVO newTaskItemVO;
	private NewProductInfoVO newProductInfoVO;
	/**
	 * Reused for every submit. Its fields are overwritten in UPLOAD_TASK or UPLOAD_TASK_FAILED
	 * before serializing.
	 */
	private NewTraceInfoBathReqVO newTraceInfoBathReqVO;
	private BaseDataVO baseDataVO;
	private TaskItemContentValueVO taskItemContentValueVO;
	/**
	 * itemContent_pics gathers the URLs returned by the a, b and c uploads, in that order.
	 * itemContent_areas holds at most the one warehouse name, because it is cleared before each
	 * add.
	 */
	private List<String> itemContent_pics, itemContent_areas;
	/**
	 * Rebuilt from finalDb rows each time a request is assembled.
	 */
	private List<TaskItemContentValueVO> taskItemContentValueVOList;
	/**
	 * codeValueList is a snapshot of DASApplication.codeValue taken at submit time. qrcodeVO
	 * carries that snapshot together with the task item id.
	 */
	private QrcodeVO qrcodeVO;
	private List<String> codeValueList;

	/** 本地落地库 **/
	private FinalDb finalDb;
	/**
	 * Local rows for this task item. Their item codes decide which content entries the request
	 * gets.
	 */
	private List<NewTaskItemContentValueVO> newTaskItemContentValueVOList;

	/** proceessDialog **/
	private ProgressDialog progressDialog;

	/** 收货地址 **/
	public static final int SELECT_CITY_REQUEST_CODE = 10;
	/**
	 * Set only from the warehouse list result. While it is null or empty, submit stops at the
	 * first check.
	 */
	private String inoutwarehousename;

	/** 扫描请求码 **/
	public static final int SCAN_REQUEST_CODE = 11;

	/** 上传数据，操作人员图片 **/
	private String operatorPic, userId, userName, currentProNo, uploadDataJSON;
	/**
	 * Filled and saved to finalDb only when an upload returns -1.
	 */
	private TaskRecordVO taskRecordVO;

	/** 请求码 **/
	public static final int SELECT_PIC_BY_TACK_PHOTO_A = 1;
	public static final int SELECT_PIC_BY_TACK_PHOTO_B = 2;
	public static final int SELECT_PIC_BY_TACK_PHOTO_C = 3;

	/** 上传图片句柄 **/
	private UploadPicHandler uploadPicHandler = null;
	/**
	 * Message codes for UploadPicHandler's upload chain. They are separate from the activity
	 * request codes above.
	 */
	public static final int UPLOAD_A = 4;
	public static final int UPLOAD_B = 5;
	public static final int UPLOAD_C = 6;
	public static final int UPLOAD_PHOTO = 7;
	public static final int UPLOAD_TASK = 8;
	public static final int UPLOAD_TASK_FAILED = 9;

	// 申明位图
	Bitmap bitmap_a = null;
	Bitmap bitmap_b = null;
	Bitmap bitmap_c = null;
	/**
	 * Operator photo loaded in onCreate. It is drawn into every watermark and uploaded first on
	 * submit.
	 */
	Bitmap photo = null;

	/**
	 * Path of the most recently taken photo. It is overwritten by each slot.
	 */
	private String picPath;

	/**
	 * Watermarked copies. These are what the handler uploads for slots a, b and c.
	 */
	Bitmap bitmap_a_water = null;
	Bitmap bitmap_b_water = null;
	Bitmap bitmap_c_water = null;

	/**
	 * Pairs with onPause so the analytics library can track how long this screen is in the
	 * foreground.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	// activity由于切换横竖屏导致布局重新加载相应函数
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are checked before setContentView, so a missing one finishes the screen
		// before any view or field is touched.
		super.onCreate(savedInstanceState);
		newTaskItemVO = (NewTaskItemVO) getIntent().getSerializableExtra(
				"NewTaskItemVO");
		newProductInfoVO = (NewProductInfoVO) getIntent().getSerializableExtra(
				"newProductInfoVO");
		if (newTaskItemVO == null || newProductInfoVO == null) {
			finish();
			return;
		}

		DASApplication.openBaiduAPI();
		finalDb = FinalDb.create(this);
		setContentView(R.layout.in_out_warehouse_activity);
		findView();

		// With an operator photo path set, the photo is decoded and scaled to a square of screen
		// width. It is then shown and saved back over the same path, so that file afterwards holds
		// the scaled version.
		if (DASApplication.currentPhotoDic == null
				|| "".equals(DASApplication.currentPhotoDic)) {
		} else {
			photo = ImageUtil.getPhoto(DASApplication.currentPhotoDic);
			photo = ImageUtil.zoomBitmap(photo, DASApplication.screen_width,
					DASApplication.screen_width);
			if (photo != null) {
				iv_user_photo.setImageBitmap(photo);
				ImageUtil.saveBitmapByPath(DASApplication.currentPhotoDic, photo);
			}
		}

		// Fresh containers for each screen instance. The submit steps fill them and clear them
		// again.
		baseDataVO = new BaseDataVO();
		newTraceInfoBathReqVO = new NewTraceInfoBathReqVO();

		taskItemContentValueVOList = new ArrayList<TaskItemContentValueVO>();
		itemContent_pics = new ArrayList<String>();
		itemContent_areas = new ArrayList<String>();

		qrcodeVO = new QrcodeVO();
		codeValueList = new ArrayList<String>();

		taskRecordVO = new TaskRecordVO();

		// Tapping outside does not close the dialog. Only the uploadData callbacks cancel it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍等...");
		progressDialog.setCanceledOnTouchOutside(false);

		// Created on the main thread in onCreate, so every handleMessage step, including the
		// request build, runs on the UI thread.
		uploadPicHandler = new UploadPicHandler();
	}

	/**
	 * Description: 找到控件 <br>
	 */
	private void findView() {
		// Must run after setContentView and after the null checks on both VOs, because the title
		// below dereferences them.
		activity_top_left = (TextView) findViewById(R.id.activity_top_left);
		activity_top_left.setOnClickListener(this);

		activity_top_middle = (TextView) findViewById(R.id.activity_top_middle);
		activity_top_middle.setText(newProductInfoVO.getProductName() + "-"
				+ newTaskItemVO.getTaskName());

		activity_top_right = (TextView) findViewById(R.id.activity_top_right);
		activity_top_right.setOnClickListener(this);

		iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);

		iv_photo_a = (ImageView) findViewById(R.id.iv_photo_a);
		iv_photo_a.setOnClickListener(this);

		iv_photo_b = (ImageView) findViewById(R.id.iv_photo_b);
		iv_photo_b.setOnClickListener(this);

		iv_photo_c = (ImageView) findViewById(R.id.iv_photo_c);
		iv_photo_c.setOnClickListener(this);

		tv_action_a = (TextView) findViewById(R.id.tv_action_a);
		tv_action_a.setOnClickListener(this);

		tv_action_b = (TextView) findViewById(R.id.tv_action_b);
		tv_action_b.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 屏幕顶部左侧按钮，点击后，关闭当前界面
		case R.id.activity_top_left:
			this.finish();
			break;

		// 屏幕顶部右侧按钮，点击后，进行数据上传
		case R.id.activity_top_right:
			// The snapshot is taken before validation, so the scan check reads the copy. Checks
			// run in order (warehouse, scans, photos), and only the first failure is shown.
			codeValueList.clear();
			codeValueList.addAll(DASApplication.codeValue);
			qrcodeVO.setCodeValue(codeValueList);
			qrcodeVO.setRefTaskItemId(newTaskItemVO.getTaskItemId());
			if (inoutwarehousename == null || "".equals(inoutwarehousename)) {
				Toast.makeText(this, "请选择地址", Toast.LENGTH_LONG).show();
			} else if (qrcodeVO == null || qrcodeVO.getCodeValue().size() == 0) {
				Toast.makeText(this, "还没有扫描", Toast.LENGTH_LONG).show();
			} else if (bitmap_a == null && bitmap_b == null && bitmap_c == null) {
				Toast.makeText(this, "还没有拍照", Toast.LENGTH_LONG).show();
			} else {
				// 检测网络状态
				if (AppUtil.isConnectedToNetWork(this)) {
					// The dialog stays up until uploadData cancels it, so a chain that stops
					// before reaching uploadData leaves it showing. Each submit collects its own
					// picture URLs.
					progressDialog.show();
					itemContent_pics.clear();
					// Starts the chain at the operator-photo step. Each later step is triggered
					// from the previous upload's callback.
					Message message = new Message();
					message.what = UPLOAD_PHOTO;
					uploadPicHandler.sendMessage(message);
				} else {
					Toast.makeText(this, "当前无网络连接", Toast.LENGTH_LONG).show();
				}
			}

			break;

		// 点击拍照pre
		case R.id.iv_photo_a:
			// Each slot passes its own request code, which picks the file suffix a, b or c in
			// takePhoto.
			takePhoto(SELECT_PIC_BY_TACK_PHOTO_A);
			break;
		case R.id.iv_photo_b:
			takePhoto(SELECT_PIC_BY_TACK_PHOTO_B);
			break;
		case R.id.iv_photo_c:
			takePhoto(SELECT_PIC_BY_TACK_PHOTO_C);
			break;

		// 选择仓库
		case R.id.tv_action_a:
			// The list screen gets the same two extras and returns the choice as the
			// "inoutwarehousename" extra under SELECT_CITY_REQUEST_CODE.
			Intent intent = new Intent(this, InOutWarehouseListActivity.class);
			intent.putExtra("newProductInfoVO", newProductInfoVO);
			intent.putExtra("NewTaskItemVO", newTaskItemVO);
			startActivityForResult(intent, SELECT_CITY_REQUEST_CODE);
			break;

		// 扫描
		case R.id.tv_action_b:
			// On return, onActivityResult reads the scan count from DASApplication.codeValue, not
			// from the result intent.
			Intent scanIntent = new Intent(this, CaptureActivity.class);
			scanIntent.putExtra("newProductInfoVO", newProductInfoVO);
			scanIntent.putExtra("NewTaskItemVO", newTaskItemVO);
			startActivityForResult(scanIntent, SCAN_REQUEST_CODE);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled. A cancelled camera leaves that slot's bitmap null and the
		// slot still clickable.
		if (resultCode == this.RESULT_OK) {
			if (requestCode == SELECT_PIC_BY_TACK_PHOTO_A) {
				// takePhoto stored this path before launching the camera, which writes its image
				// there through EXTRA_OUTPUT.
				File picFile = new File(DASApplication.currentTaskPhotoDic_a);
				picPath = picFile.getPath();
				bitmap_a = ImageUtil.getTaskImage(picPath, 320, 480);

				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// The watermark text is "taskName/productName" plus the application address and
				// the current time formatted as yyyy-MM-dd HH:mm:ss.
				bitmap_a_water = ImageUtil.addWaterMark(bitmap_a, photo,
						newTaskItemVO.getTaskName() + "/"
								+ newProductInfoVO.getProductName(),
						DASApplication.address, sdf.format(date), this);
				// Overwrites the camera file with the watermarked image, so the stored path later
				// saved in a TaskRecordVO points at the watermarked version.
				ImageUtil.saveBitmapByPath(picPath, bitmap_a_water);

				iv_photo_a.setImageBitmap(bitmap_a_water);
				// One photo per slot. Retaking would need the slot to become clickable again.
				iv_photo_a.setClickable(false);
				iv_photo_b.setVisibility(View.VISIBLE);

			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO_B) {
				File picFile = new File(DASApplication.currentTaskPhotoDic_b);
				picPath = picFile.getPath();
				bitmap_b = ImageUtil.getTaskImage(picPath, 320, 480);

				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				bitmap_b_water = ImageUtil.addWaterMark(bitmap_b, photo,
						newTaskItemVO.getTaskName() + "/"
								+ newProductInfoVO.getProductName(),
						DASApplication.address, sdf.format(date), this);
				ImageUtil.saveBitmapByPath(picPath, bitmap_b_water);

				iv_photo_b.setImageBitmap(bitmap_b_water);
				iv_photo_b.setClickable(false);
				iv_photo_c.setVisibility(View.VISIBLE);
			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO_C) {
				File picFile = new File(DASApplication.currentTaskPhotoDic_c);
				picPath = picFile.getPath();
				bitmap_c = ImageUtil.getTaskImage(picPath, 320, 480);

				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				bitmap_c_water = ImageUtil.addWaterMark(bitmap_c, photo,
						newTaskItemVO.getTaskName() + "/"
								+ newProductInfoVO.getProductName(),
						DASApplication.address, sdf.format(date), this);
				ImageUtil.saveBitmapByPath(picPath, bitmap_c_water);

				iv_photo_c.setImageBitmap(bitmap_c_water);
				iv_photo_c.setClickable(false);
			} else if (requestCode == SELECT_CITY_REQUEST_CODE) {
				// Assumes the list screen always returns a non-null intent with RESULT_OK. The
				// name is stored twice: in the field for the submit check and in itemContent_areas
				// for the TXT entry.
				inoutwarehousename = data.getStringExtra("inoutwarehousename");
				itemContent_areas.clear();
				itemContent_areas.add(inoutwarehousename);
				tv_action_a.setText(inoutwarehousename);
			} else if (requestCode == SCAN_REQUEST_CODE) {
				// Shows the running total, for example three scanned codes give "已扫描(3)个码".
				tv_action_b.setText("已扫描(" + DASApplication.codeValue.size() + ")个码");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The shared photo paths and scanned codes are static, so they are reset here to keep the
		// next screen from seeing this one's photos and scans. They stay when the system destroys
		// the screen to recreate it, since the camera's result still needs them.
		super.onDestroy();
		// The bitmaps are released on every destroy, including a recreation.
		bitmap_a = null;
		bitmap_b = null;
		bitmap_c = null;
		photo = null;
		if (!isFinishing()) {
			return;
		}
		DASApplication.currentPhotoDic = null;
		DASApplication.currentTaskPhotoFileName = null;
		DASApplication.currentTaskPhotoDic_a = null;
		DASApplication.currentTaskPhotoDic_b = null;
		DASApplication.currentTaskPhotoDic_c = null;
		DASApplication.codeValue.clear();
	}

	/**
	 * 调用相机拍照，照片保存到 das_picture_pre 目录
	 * 
	 * @param requestCode
	 *            请求码，1、2、3 分别对应照片 a、b、c
	 */
	@SuppressWarnings("deprecation")
	private void takePhoto(int requestCode) {
		// A request code other than those of photos a, b and c does nothing.
		// Requires mounted external storage and a non-null currentTaskPhotoFileName.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The three branches differ only in the suffix and the static field they set. For
			// example, a base name "123.jpg" becomes "123a.jpg", "123b.jpg" and "123c.jpg".
			// String.replace changes every ".jpg", and a name without ".jpg" stays unchanged, so
			// all three slots would share one file.
			if (requestCode == SELECT_PIC_BY_TACK_PHOTO_A) {
				File fileFolder = new File(Environment.getExternalStorageDirectory()
						+ "/das_picture_pre");
				if (!fileFolder.exists()) { // 判断图片目录是否存在，如果不存在则创建
					fileFolder.mkdirs(); // 创建目录
				}
				String picName = DASApplication.currentTaskPhotoFileName
						.replace(".jpg", "a.jpg");
				// Stored statically before the camera starts, because onActivityResult reopens the
				// file from this field rather than from the result intent.
				DASApplication.currentTaskPhotoDic_a = fileFolder.getAbsolutePath()
						+ File.separator + picName;
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(fileFolder, picName);// 创建文件对象用于存储拍摄的图片
				Uri fileUri = Uri.fromFile(file);
				// Both extras go to the camera app. Only EXTRA_OUTPUT decides where the image is
				// written.
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				InOutWarehouseActivity.this.startActivityForResult(intent,
						requestCode);
			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO_B) {
				File fileFolder = new File(Environment.getExternalStorageDirectory()
						+ "/das_picture_pre");
				if (!fileFolder.exists()) { // 判断图片目录是否存在，如果不存在则创建
					fileFolder.mkdirs(); // 创建目录
				}
				String picName = DASApplication.currentTaskPhotoFileName
						.replace(".jpg", "b.jpg");
				DASApplication.currentTaskPhotoDic_b = fileFolder.getAbsolutePath()
						+ File.separator + picName;
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(fileFolder, picName);// 创建文件对象用于存储拍摄的图片
				Uri fileUri = Uri.fromFile(file);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				InOutWarehouseActivity.this.startActivityForResult(intent,
						requestCode);
			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO_C) {
				File fileFolder = new File(Environment.getExternalStorageDirectory()
						+ "/das_picture_pre");
				if (!fileFolder.exists()) { // 判断图片目录是否存在，如果不存在则创建
					fileFolder.mkdirs(); // 创建目录
				}
				String picName = DASApplication.currentTaskPhotoFileName
						.replace(".jpg", "c.jpg");
				DASApplication.currentTaskPhotoDic_c = fileFolder.getAbsolutePath()
						+ File.separator + picName;
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(fileFolder, picName);// 创建文件对象用于存储拍摄的图片
				Uri fileUri = Uri.fromFile(file);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				InOutWarehouseActivity.this.startActivityForResult(intent,
						requestCode);
			}
		} else {
			Toast.makeText(this, "SD卡不可操作！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Posts the serialized request as the form field traceInfoBathReqVOJSON to app_http_head plus
	 * request_url_tracebath. Unlike a picture-upload -1, a failure here only shows the message and
	 * saves nothing locally.
	 */
	private void uploadData(final String uploadDataJSON) {
		AjaxParams params = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();
		params.put("traceInfoBathReqVOJSON", uploadDataJSON);
		finalHttp.post(getString(R.string.app_http_head)
				+ getString(R.string.request_url_tracebath), params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Cancels the dialog that onClick showed before the chain started.
						progressDialog.cancel();
						Toast.makeText(InOutWarehouseActivity.this, strMsg,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String strResp) {
						// The dialog is cancelled before parsing, so a parse error or a non-zero
						// code leaves the screen open and idle.
						progressDialog.cancel();
						TraceSubmitRespVO traceSubmitRespVO = null;
						BaseParser<?> jsonParser = new TraceSubmitRespParser();
						try {
							traceSubmitRespVO = (TraceSubmitRespVO) jsonParser
									.parseJSON(strResp);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (traceSubmitRespVO != null) {
							// Only code 0 shows the server message and closes the screen, and
							// closing also clears the shared photo paths and codes in onDestroy.
							if (traceSubmitRespVO.getStateVO().getCode() == 0) {
								Toast.makeText(InOutWarehouseActivity.this,
										traceSubmitRespVO.getStateVO().getMsg(),
										Toast.LENGTH_LONG).show();
								finish();
							}
						}
					}
				});
	}

	/**
	 * A step machine for submit: UPLOAD_PHOTO, then UPLOAD_A, UPLOAD_B, UPLOAD_C, then
	 * UPLOAD_TASK. A later photo step is entered only from the step before it, so b is uploaded
	 * only after a, and c only after b. A -1 from any upload jumps to UPLOAD_TASK_FAILED. Posting
	 * a message instead of calling the next step directly runs that step on the handler's thread,
	 * whatever thread the callback arrives on.
	 */
	private class UploadPicHandler extends Handler {

		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPLOAD_A:
				// A new parser for each upload, handed to ImageUtil to turn the response into an
				// UploadPicRespVO.
				UploadPicRespParser uploadPicParser = new UploadPicRespParser();
				// 数据上传
				if (bitmap_a != null) {
					// Upload URL is app_http_head + userName + "/" + taskItemId +
					// "/picupload.json". For example, user "u1" and item 42 give head +
					// "u1/42/picupload.json".
					ImageUtil
							.uploadImage(
									bitmap_a_water,
									getString(R.string.app_http_head)
											+ DASApplication.userName
											+ "/"
											+ newTaskItemVO.getTaskItemId()
											+ "/picupload.json",
									uploadPicParser,
									new ImageUtil.UploadImageCallback() {

										@Override
										public void uploadImageCallback(
												Object respVO) {
											UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) respVO;
											if (uploadPicRespVO.getStateVO()
													.getCode() == 0) {
												if (uploadPicRespVO.getPictureVO() != null
														&& uploadPicRespVO
																.getPictureVO()
																.getPictureUrl() != null) {
													// A code-0 reply without a URL adds nothing but
													// still moves on, so the list can hold fewer URLs
													// than photos.
													itemContent_pics
															.add(uploadPicRespVO
																	.getPictureVO()
																	.getPictureUrl());
												}
												// With no photo b, the chain goes straight to
												// building the request.
												if (bitmap_b != null) {
													Message message = new Message();
													message.what = UPLOAD_B;
													uploadPicHandler
															.sendMessage(message);
												} else {
													Message message = new Message();
													message.what = UPLOAD_TASK;
													uploadPicHandler
															.sendMessage(message);
												}
											} else if (uploadPicRespVO
													.getStateVO().getCode() == -1) {
												Message message = new Message();
												message.what = UPLOAD_TASK_FAILED;
												uploadPicHandler
														.sendMessage(message);
											}
										}
									});
				}

				break;

			case UPLOAD_B:
				// Same as UPLOAD_A for photo b. The next step is C when photo c exists, otherwise
				// the request.
				UploadPicRespParser uploadPicParser_b = new UploadPicRespParser();
				if (bitmap_b != null) {
					ImageUtil
							.uploadImage(
									bitmap_b_water,
									getString(R.string.app_http_head)
											+ DASApplication.userName
											+ "/"
											+ newTaskItemVO.getTaskItemId()
											+ "/picupload.json",
									uploadPicParser_b,
									new ImageUtil.UploadImageCallback() {

										@Override
										public void uploadImageCallback(
												Object respVO) {
											UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) respVO;
											if (uploadPicRespVO.getStateVO()
													.getCode() == 0) {
												if (uploadPicRespVO.getPictureVO() != null
														&& uploadPicRespVO
																.getPictureVO()
																.getPictureUrl() != null) {
													itemContent_pics
															.add(uploadPicRespVO
																	.getPictureVO()
																	.getPictureUrl());
												}
												if (bitmap_c != null) {
													Message message = new Message();
													message.what = UPLOAD_C;
													uploadPicHandler
															.sendMessage(message);
												} else {
													Message message = new Message();
													message.what = UPLOAD_TASK;
													uploadPicHandler
															.sendMessage(message);
												}
											} else if (uploadPicRespVO
													.getStateVO().getCode() == -1) {
												Message message = new Message();
												message.what = UPLOAD_TASK_FAILED;
												uploadPicHandler
														.sendMessage(message);
											}
										}
									});
				}
				break;

			case UPLOAD_C:
				// Photo c is the last one, so a code-0 reply always leads to the request step.
				UploadPicRespParser uploadPicParser_c = new UploadPicRespParser();
				if (bitmap_c != null) {
					ImageUtil
							.uploadImage(
									bitmap_c_water,
									getString(R.string.app_http_head)
											+ DASApplication.userName
											+ "/"
											+ newTaskItemVO.getTaskItemId()
											+ "/picupload.json",
									uploadPicParser_c,
									new ImageUtil.UploadImageCallback() {

										@Override
										public void uploadImageCallback(
												Object respVO) {
											UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) respVO;
											if (uploadPicRespVO.getStateVO()
													.getCode() == 0) {
												if (uploadPicRespVO.getPictureVO() != null
														&& uploadPicRespVO
																.getPictureVO()
																.getPictureUrl() != null) {
													itemContent_pics
															.add(uploadPicRespVO
																	.getPictureVO()
																	.getPictureUrl());
												}
												// 数据上传
												Message message = new Message();
												message.what = UPLOAD_TASK;
												uploadPicHandler
														.sendMessage(message);
											} else if (uploadPicRespVO
													.getStateVO().getCode() == -1) {
												Message message = new Message();
												message.what = UPLOAD_TASK_FAILED;
												uploadPicHandler
														.sendMessage(message);
											}
										}
									});
				}
				break;

			// First step of the chain. Without an operator photo nothing is uploaded here and the
			// chain goes on to the task photos as it does after an upload.
			case UPLOAD_PHOTO:
				UploadPicRespParser uploadPicParser_photo = new UploadPicRespParser();
				if (photo != null) {
					ImageUtil
							.uploadImage(
									photo,
									getString(R.string.app_http_head)
											+ DASApplication.userName
											+ "/"
											+ newTaskItemVO.getTaskItemId()
											+ "/picupload.json",
									uploadPicParser_photo,
									new ImageUtil.UploadImageCallback() {

										@Override
										public void uploadImageCallback(
												Object respVO) {
											UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) respVO;
											if (uploadPicRespVO.getStateVO()
													.getCode() == 0) {
												if (uploadPicRespVO.getPictureVO() != null
														&& uploadPicRespVO
																.getPictureVO()
																.getPictureUrl() != null) {
													// Kept in a field that is not cleared between
													// submits, so a reply without a URL leaves the
													// previous value in place.
													operatorPic = uploadPicRespVO
															.getPictureVO()
															.getPictureUrl();
												}
												if (bitmap_a != null) {
													Message message = new Message();
													message.what = UPLOAD_A;
													uploadPicHandler
															.sendMessage(message);
												} else {
													Message message = new Message();
													message.what = UPLOAD_TASK;
													uploadPicHandler
															.sendMessage(message);
												}
											} else if (uploadPicRespVO
													.getStateVO().getCode() == -1) {
												Message message = new Message();
												message.what = UPLOAD_TASK_FAILED;
												uploadPicHandler
														.sendMessage(message);
											}
										}
									});
				} else {
					uploadPicHandler.sendEmptyMessage(bitmap_a != null ? UPLOAD_A : UPLOAD_TASK);
				}
				break;
			case UPLOAD_TASK:
				// 数据上传
				int size = 0;
				// The count covers only URLs returned by the a, b and c uploads. The operator
				// photo's URL is not in this list.
				if (itemContent_pics == null || itemContent_pics.size() <= 0) {
				} else {
					size = itemContent_pics.size();
				}
				// With zero URLs, no request is built or sent. Only the toast appears.
				if (size == 0) {
					Toast.makeText(InOutWarehouseActivity.this, "没有给产品拍照",
							Toast.LENGTH_LONG).show();
				} else {
					// User and project values are read from DASApplication at send time, not when
					// the photos were taken.
					userId = DASApplication.userId;
					userName = DASApplication.userName;
					currentProNo = DASApplication.currentProNo;
					newTraceInfoBathReqVO.setUserId(userId);
					newTraceInfoBathReqVO.setUserName(userName);
					newTraceInfoBathReqVO.setProductId(newProductInfoVO
							.getProductId());
					newTraceInfoBathReqVO.setCurrentProNo(currentProNo);

					// Location and time also come from the application fields as they are at this
					// moment.
					baseDataVO.setAddress(DASApplication.address);
					baseDataVO.setLat(DASApplication.latitude);
					baseDataVO.setLng(DASApplication.longitude);
					baseDataVO.setOpDate(DASApplication.time);
					baseDataVO.setOpUser(DASApplication.userName);
					baseDataVO.setRefTaskItemId(newTaskItemVO.getTaskItemId());
					baseDataVO.setOperatorPic(operatorPic);
					newTraceInfoBathReqVO.setBaseDataVO(baseDataVO);

					// The where clause is built by concatenating the task item id. Each row whose
					// item code is PIC, TXT or SCAN adds one entry, other codes add nothing, and
					// two PIC rows give two PIC entries.
					newTaskItemContentValueVOList = finalDb.findAllByWhere(
							NewTaskItemContentValueVO.class,
							"refTaskItemId = " + newTaskItemVO.getTaskItemId());
					taskItemContentValueVOList.clear();
					for (int i = 0; i < newTaskItemContentValueVOList.size(); i++) {
						if ("PIC".equals(newTaskItemContentValueVOList.get(i)
								.getItemCode())) {
							taskItemContentValueVO = new TaskItemContentValueVO();
							taskItemContentValueVO
									.setRefTaskItemId(newTaskItemContentValueVOList
											.get(i).getRefTaskItemId());
							taskItemContentValueVO
									.setItemId(newTaskItemContentValueVOList
											.get(i).getItemId());
							// 0为图片
							taskItemContentValueVO.setItemContentType(0);
							// Content type 0 with the uploaded picture URLs.
							taskItemContentValueVO
									.setItemContent(itemContent_pics);
							taskItemContentValueVOList
									.add(taskItemContentValueVO);
						}
						if ("TXT".equals(newTaskItemContentValueVOList.get(i)
								.getItemCode())) {
							taskItemContentValueVO = new TaskItemContentValueVO();
							taskItemContentValueVO
									.setRefTaskItemId(newTaskItemContentValueVOList
											.get(i).getRefTaskItemId());
							taskItemContentValueVO
									.setItemId(newTaskItemContentValueVOList
											.get(i).getItemId());
							// 1为文字
							taskItemContentValueVO.setItemContentType(1);
							// The TXT entry carries the warehouse name chosen on the list screen.
							taskItemContentValueVO
									.setItemContent(itemContent_areas);
							taskItemContentValueVOList
									.add(taskItemContentValueVO);
						}
						if ("SCAN".equals(newTaskItemContentValueVOList.get(i)
								.getItemCode())) {
							taskItemContentValueVO = new TaskItemContentValueVO();
							taskItemContentValueVO
									.setRefTaskItemId(newTaskItemContentValueVOList
											.get(i).getRefTaskItemId());
							taskItemContentValueVO
									.setItemId(newTaskItemContentValueVOList
											.get(i).getItemId());
							// 1为文字
							taskItemContentValueVO.setItemContentType(1);

							// SCAN content is only the count as text, for example three codes give
							// ["3"]. The codes themselves travel in qrcodeVO.
							List<String> newItemContent_scan = new ArrayList<String>();
							newItemContent_scan.add(codeValueList.size() + "");
							taskItemContentValueVO
									.setItemContent(newItemContent_scan);
							taskItemContentValueVOList
									.add(taskItemContentValueVO);
						}
					}

					newTraceInfoBathReqVO
							.setTaskItemContentValueVOList(taskItemContentValueVOList);

					newTraceInfoBathReqVO.setQrcodeVO(qrcodeVO);
					// fastjson serializes the whole request. The same string is logged and then
					// posted.
					uploadDataJSON = JSON.toJSONString(newTraceInfoBathReqVO);
					Log.e("uploadDataJSON", uploadDataJSON);
					uploadData(uploadDataJSON);
				}
				break;
			// Same request as UPLOAD_TASK, but instead of posting it, the serialized JSON and the
			// local photo paths are stored as a TaskRecordVO marked "0", and the screen closes. It is
			// kept even when no URL came back yet, as the records screen uploads the photos again.
			case UPLOAD_TASK_FAILED:
				// 上传失败，保存到本地
				int size_failed = 0;
				if (itemContent_pics == null || itemContent_pics.size() <= 0) {
				} else {
					size_failed = itemContent_pics.size();
				}
				// Unlike UPLOAD_TASK, this step also proceeds with zero URLs as long as photo a
				// exists, so a failure on the first upload is still saved.
				if (size_failed == 0 && bitmap_a == null) {
					Toast.makeText(InOutWarehouseActivity.this, "没有给产品拍照",
							Toast.LENGTH_LONG).show();
				} else {
					userId = DASApplication.userId;
					userName = DASApplication.userName;
					currentProNo = DASApplication.currentProNo;
					newTraceInfoBathReqVO.setUserId(userId);
					newTraceInfoBathReqVO.setUserName(userName);
					newTraceInfoBathReqVO.setProductId(newProductInfoVO
							.getProductId());
					newTraceInfoBathReqVO.setCurrentProNo(currentProNo);

					baseDataVO.setAddress(DASApplication.address);
					baseDataVO.setLat(DASApplication.latitude);
					baseDataVO.setLng(DASApplication.longitude);
					baseDataVO.setOpDate(DASApplication.time);
					baseDataVO.setOpUser(DASApplication.userName);
					baseDataVO.setRefTaskItemId(newTaskItemVO.getTaskItemId());
					baseDataVO.setOperatorPic(operatorPic);
					newTraceInfoBathReqVO.setBaseDataVO(baseDataVO);

					newTaskItemContentValueVOList = finalDb.findAllByWhere(
							NewTaskItemContentValueVO.class,
							"refTaskItemId = " + newTaskItemVO.getTaskItemId());
					taskItemContentValueVOList.clear();
					for (int i = 0; i < newTaskItemContentValueVOList.size(); i++) {
						if ("PIC".equals(newTaskItemContentValueVOList.get(i)
								.getItemCode())) {
							taskItemContentValueVO = new TaskItemContentValueVO();
							taskItemContentValueVO
									.setRefTaskItemId(newTaskItemContentValueVOList
											.get(i).getRefTaskItemId());
							taskItemContentValueVO
									.setItemId(newTaskItemContentValueVOList
											.get(i).getItemId());
							// 0为图片
							taskItemContentValueVO.setItemContentType(0);
							taskItemContentValueVO
									.setItemContent(itemContent_pics);
							taskItemContentValueVOList
									.add(taskItemContentValueVO);
						}
						if ("TXT".equals(newTaskItemContentValueVOList.get(i)
								.getItemCode())) {
							taskItemContentValueVO = new TaskItemContentValueVO();
							taskItemContentValueVO
									.setRefTaskItemId(newTaskItemContentValueVOList
											.get(i).getRefTaskItemId());
							taskItemContentValueVO
									.setItemId(newTaskItemContentValueVOList
											.get(i).getItemId());
							// 1为文字
							taskItemContentValueVO.setItemContentType(1);
							taskItemContentValueVO
									.setItemContent(itemContent_areas);
							taskItemContentValueVOList
									.add(taskItemContentValueVO);
						}
						if ("SCAN".equals(newTaskItemContentValueVOList.get(i)
								.getItemCode())) {
							taskItemContentValueVO = new TaskItemContentValueVO();
							taskItemContentValueVO
									.setRefTaskItemId(newTaskItemContentValueVOList
											.get(i).getRefTaskItemId());
							taskItemContentValueVO
									.setItemId(newTaskItemContentValueVOList
											.get(i).getItemId());
							// 1为文字
							taskItemContentValueVO.setItemContentType(1);

							List<String> newItemContent_scan = new ArrayList<String>();
							newItemContent_scan.add(codeValueList.size() + "");
							taskItemContentValueVO
									.setItemContent(newItemContent_scan);
							taskItemContentValueVOList
									.add(taskItemContentValueVO);
						}
					}

					newTraceInfoBathReqVO
							.setTaskItemContentValueVOList(taskItemContentValueVOList);

					newTraceInfoBathReqVO.setQrcodeVO(qrcodeVO);
					uploadDataJSON = JSON.toJSONString(newTraceInfoBathReqVO);

					// The picture fields are empty strings. The local file paths stored below are
					// what the record keeps instead.
					taskRecordVO.setUserName(DASApplication.userName);
					taskRecordVO.setOperatePic("");
					taskRecordVO.setProductPic(newProductInfoVO.getPicUrl());
					taskRecordVO.setTaskName(newTaskItemVO.getTaskName());
					// Timestamp with Chinese date units and the weekday name (pattern E) in the
					// default locale.
					DateFormat df = new SimpleDateFormat(
							"yyyy年MM月dd日 HH点mm分ss秒 E");
					String time = df.format(new Date());// new Date()为获取当前系统时间
					taskRecordVO.setCreateDate(time);
					taskRecordVO.setItemContentType("-1");
					// Only task types 5 and 7 fill content_a and content_b: the inbound count, or
					// the first outbound code. get(0) relies on the submit checks, which require a
					// non-empty warehouse name and at least one scanned code.
					if (newTaskItemVO.getTaskType() == 5) {
						taskRecordVO.setContent_a("入库数量:" + codeValueList.size());
						taskRecordVO.setContent_b("发往区域:"
								+ itemContent_areas.get(0));
					}
					if (newTaskItemVO.getTaskType() == 7) {
						// Only the first scanned code is shown, even when several were scanned.
						taskRecordVO.setContent_a("出库扫描:" + codeValueList.get(0));
						taskRecordVO.setContent_b("收货人:" + itemContent_areas.get(0));
					}
					taskRecordVO.setPhoto_a("");
					taskRecordVO.setPhoto_b("");
					taskRecordVO.setPhoto_c("");
					taskRecordVO.setUploadDataJSON(uploadDataJSON);
					taskRecordVO.setIsUpLoadSuccess("0");
					// The static paths are copied into the record before finish, because onDestroy
					// clears them once the screen is finishing.
					taskRecordVO
							.setCurrentPhotoDic(DASApplication.currentPhotoDic);
					taskRecordVO
							.setCurrentTaskPhotoDic_a(DASApplication.currentTaskPhotoDic_a);
					taskRecordVO
							.setCurrentTaskPhotoDic_b(DASApplication.currentTaskPhotoDic_b);
					taskRecordVO
							.setCurrentTaskPhotoDic_c(DASApplication.currentTaskPhotoDic_c);
					// The record is saved first and the screen closed afterwards. The dialog shown
					// at submit is not cancelled on this path.
					finalDb.save(taskRecordVO);
					finish();
				}
				break;
			default:
				break;
			}
		}

	}
}
