/*
 * Records one supplier task for a product: the user takes up to three photos in order A, B and C,
 * each stamped with the operator photo, task and product names, address and time, and picks a
 * supplier name from a list screen. onCreate reads the task and product from the intent and loads
 * the operator photo from a path shared through DASApplication. takePhoto writes each target path
 * into static DASApplication fields, and onActivityResult reads them back. Submitting runs a
 * message chain in UploadPicHandler: the operator photo, then the A, B and C photos that exist,
 * then UPLOAD_TASK builds the request from local item rows and posts it through uploadData. When a
 * picture upload answers code -1, UPLOAD_TASK_FAILED builds the same request, saves it as a local
 * TaskRecordVO and closes the screen.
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
 * 供应商。
 */
public class SupplierActivity extends Activity implements View.OnClickListener {

	/** 选取A图片请求码 */
	public static final int SELECT_PIC_BY_TACK_PHOTO_A = 1;
	/** 选取B图片请求码 */
	public static final int SELECT_PIC_BY_TACK_PHOTO_B = 2;
	/** 选取C图片请求码 */
	public static final int SELECT_PIC_BY_TACK_PHOTO_C = 3;
	/** 选取供应商列表请求码 */
	public static final int SELECT_CITY_REQUEST_CODE = 10;
	/** 上传A图片码 */
	public static final int UPLOAD_A = 4;
	/** 上传B图片码 */
	public static final int UPLOAD_B = 5;
	/** 上传C图片码 */
	public static final int UPLOAD_C = 6;
	/** 上传人员拍照照片 */
	public static final int UPLOAD_PHOTO = 7;
	/** 提交服务器 */
	public static final int UPLOAD_TASK = 8;
	/** 上传失败 */
	public static final int UPLOAD_TASK_FAILED = 9;

	// 返回上一界面
	private TextView activity_top_left; 
	// 标题
	private TextView activity_top_middle; 
	// 提交
	private TextView activity_top_right; 

	// 人员拍摄照片显示
	private ImageView iv_user_photo; 

	// 任务拍照预览图片显示
	private ImageView iv_photo_a;
	/**
	 * onActivityResult makes B visible only after A has been taken, and C only after B.
	 */
	private ImageView iv_photo_b;
	private ImageView iv_photo_c;

	// 供应商
	private TextView tv_action_a;

	// 任务
	private NewTaskItemVO newTaskItemVO;
	// 商品
	private NewProductInfoVO newProductInfoVO;
	// 图片保存地址
	private String picPath;
	// 预览图片
	Bitmap bitmap_a = null;
	/**
	 * The plain bitmaps decide which photos exist, both for the submit checks and for each step of
	 * the upload chain; onDestroy sets them to null.
	 */
	Bitmap bitmap_b = null;
	Bitmap bitmap_c = null;
	// 人员拍摄照片
	Bitmap photo = null;
	// 加水印图片
	Bitmap bitmap_a_water = null;
	/**
	 * The watermarked copies are the ones shown, written back over the camera file and uploaded;
	 * each is set in the same branch as its plain bitmap.
	 */
	Bitmap bitmap_b_water = null;
	Bitmap bitmap_c_water = null;
	// 上传任务图片
	private UploadPicHandler uploadPicHandler = null;
	// 进度框
	private ProgressDialog progressDialog;
	// 基础数据对象
	private BaseDataVO baseDataVO;
	// 上传数据对象
	private NewTraceInfoBathReqVO newTraceInfoBathReqVO;
	// 任务内容值对象列表
	private List<TaskItemContentValueVO> taskItemContentValueVOList;
	// 任务内容值对象
	private TaskItemContentValueVO taskItemContentValueVO;
	// 任务内容值对象列表
	private List<NewTaskItemContentValueVO> newTaskItemContentValueVOList;
	// 图片项内容列表
	private List<String> itemContent_pics;
	// 文本项内容列表
	private List<String> itemContent_areas;
	// 扫描项内容列表
	private List<String> itemContent_scans;

	// 二维码对象
	private QrcodeVO qrcodeVO;
	// 二维码值
	private List<String> codeValueList;
	// 上传数据类对象
	private TaskRecordVO taskRecordVO;
	// 上传数据
	private String uploadDataJSON;
	/**
	 * These three are copied from DASApplication each time a request is built, in UPLOAD_TASK or
	 * in UPLOAD_TASK_FAILED.
	 */
	private String userId;
	private String userName;
	private String currentProNo;
	/**
	 * URL returned for the operator photo upload. It stays null when there is no operator photo or
	 * the response holds no URL, and it is put into baseDataVO either way.
	 */
	private String operatorPic;
	/**
	 * Set only from the supplier list result; submit is refused while it is null or empty.
	 */
	private String supplierName;
	/**
	 * Local database, read for the task's item rows when a request is built and written with a
	 * TaskRecordVO when the upload fails.
	 */
	private FinalDb finalDb;
	// 产品id
	private String productId;
	
	/**
	 * Analytics session tracking through MobclickAgent, paired with the call in onPause.
	 */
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
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The two extras use different letter case, "NewTaskItemVO" and "newProductInfoVO";
		// callers must use these exact keys, as onClick does when it starts the supplier list.
		this.newTaskItemVO = (NewTaskItemVO) this.getIntent()
				.getSerializableExtra("NewTaskItemVO");
		this.newProductInfoVO = (NewProductInfoVO) this.getIntent()
				.getSerializableExtra("newProductInfoVO");
		// findView and every later step dereference both objects, so the screen closes before any
		// layout is set when either extra is missing.
		if (this.newTaskItemVO == null || this.newProductInfoVO == null) {
			this.finish();
			return;
		}
		// 初始化百度地图信息
		DASApplication.openBaiduAPI();
		this.finalDb = FinalDb.create(this);
		super.setContentView(R.layout.supplier_activity);
		this.findView();
		// The operator photo is optional; without a stored path, photo stays null and the upload
		// chain skips straight to the task photos.
		if (DASApplication.currentPhotoDic != null
				&& !"".equals(DASApplication.currentPhotoDic)) {
			photo = ImageUtil.getPhoto(DASApplication.currentPhotoDic);
			// 调整图片大小
			photo = ImageUtil.zoomBitmap(photo, DASApplication.screen_width,
					DASApplication.screen_width);
			if (photo != null) {
				iv_user_photo.setImageBitmap(photo);
				// Saving overwrites the source file with the scaled bitmap, so the stored operator
				// photo ends up at this size for later use of the same path.
				ImageUtil.saveBitmapByPath(DASApplication.currentPhotoDic,
						this.photo);
			}
		}
		// 初始化基础数据类
		this.baseDataVO = new BaseDataVO();
		// 初始化上传数据类
		this.newTraceInfoBathReqVO = new NewTraceInfoBathReqVO();
		// 任务内容值对象列表
		this.taskItemContentValueVOList = new ArrayList<TaskItemContentValueVO>();
		// 图片内容列表
		this.itemContent_pics = new ArrayList<String>();
		// 文本内容列表
		this.itemContent_areas = new ArrayList<String>();
		// 扫描内容列表
		this.itemContent_scans = new ArrayList<String>();
		// 初始化二维码对象
		this.qrcodeVO = new QrcodeVO();
		// Nothing in this screen adds to this list; submit still attaches it, empty, to qrcodeVO.
		this.codeValueList = new ArrayList<String>();
		// 上传数据持续层对象
		this.taskRecordVO = new TaskRecordVO();
		// 初始化进度条
		this.progressDialog = new ProgressDialog(this);
		// Touches outside the dialog do not close it, so the user cannot tap the screen again
		// while a submit is running.
		this.progressDialog.setMessage("请稍等...");
		this.progressDialog.setCanceledOnTouchOutside(false);
		// 初始化上传图片处理类
		this.uploadPicHandler = new UploadPicHandler();
	}

	@Override
	protected void onDestroy() {
		// These static photo paths are shared through DASApplication and are cleared when this
		// screen closes. takePhoto needs currentTaskPhotoFileName to be set again before it is
		// next used. They stay when the system destroys the screen to recreate it, since the
		// camera's result still needs them.
		super.onDestroy();
		this.bitmap_a = null;
		this.bitmap_b = null;
		this.bitmap_c = null;
		this.photo = null;
		if (!this.isFinishing()) {
			return;
		}
		DASApplication.currentPhotoDic = null;
		DASApplication.currentTaskPhotoFileName = null;
		DASApplication.currentTaskPhotoDic_a = null;
		DASApplication.currentTaskPhotoDic_b = null;
		DASApplication.currentTaskPhotoDic_c = null;
	}

	/**
	 * 初始化布局。
	 */
	@SuppressWarnings("deprecation")
	private void findView() {
		
		// 返回上一界面
		this.activity_top_left = (TextView) this
				.findViewById(R.id.activity_top_left);
		// Back only finishes the screen; onDestroy then clears the shared photo paths because
		// isFinishing is true.
		this.activity_top_left.setOnClickListener(this);
		
		// 设置标题
		this.activity_top_middle = (TextView) this
				.findViewById(R.id.activity_top_middle);
		// The title joins the two names with a dash, product first: product "Rice" and task
		// "Check" give "Rice-Check".
		this.activity_top_middle.setText(this.newProductInfoVO
				.getProductName()
				+ "-" + this.newTaskItemVO.getTaskName());
		
		// 提交
		this.activity_top_right = (TextView) this
				.findViewById(R.id.activity_top_right);
		this.activity_top_right.setOnClickListener(this);
		
		// 人员拍摄照片显示
		this.iv_user_photo = (ImageView) this.findViewById(R.id.iv_user_photo);
		
		// 任务拍照预览图片显示
		this.iv_photo_a = (ImageView) this.findViewById(R.id.iv_photo_a);
		this.iv_photo_a.setOnClickListener(this);
		this.iv_photo_b = (ImageView) this.findViewById(R.id.iv_photo_b);
		this.iv_photo_b.setOnClickListener(this);
		this.iv_photo_c = (ImageView) this.findViewById(R.id.iv_photo_c);
		this.iv_photo_c.setOnClickListener(this);
		
		// 供应商
		this.tv_action_a = (TextView) this.findViewById(R.id.tv_action_a);
		this.tv_action_a.setOnClickListener(this);
		// Only a task named exactly 收货 has its label replaced; any other task keeps the label from
		// the layout.
		if ("收货".equals(this.newTaskItemVO.getTaskName())) {
			tv_action_a.setText("供货商");
		}
		this.tv_action_a.setOnClickListener(this);
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 供应商选择
		case R.id.tv_action_a:
			// Both objects go on under the same keys this screen reads. The choice comes back
			// through onActivityResult with SELECT_CITY_REQUEST_CODE and a supplierName extra.
			Intent intent = new Intent(SupplierActivity.this,
					SupplierListActivity.class);
			intent.putExtra("newProductInfoVO", this.newProductInfoVO);
			intent.putExtra("NewTaskItemVO", this.newTaskItemVO);
			startActivityForResult(intent, this.SELECT_CITY_REQUEST_CODE);
			break;
		// 返回上一界面
		case R.id.activity_top_left:
			{
			this.finish();
			}
			break;
		// 提交
		case R.id.activity_top_right:
			// 设置二维码
			this.qrcodeVO.setCodeValue(this.codeValueList);
			// 设置对应任务ID
			this.qrcodeVO.setRefTaskItemId(this.newTaskItemVO.getTaskItemId());
			// 确认供应商
			if (this.supplierName == null || "".equals(this.supplierName)) {
				// Checks run in this order: supplier, at least one photo, network. Nothing is
				// uploaded unless all three pass.
				Toast.makeText(this, "供货商", Toast.LENGTH_LONG).show();
				break;
			}
			// 至少拍摄一张
			if (this.bitmap_a == null && this.bitmap_b == null
					&& this.bitmap_c == null) {
				// Because B and C only appear after A, this check in practice means photo A has
				// not been taken.
				Toast.makeText(this, "还没有拍照", Toast.LENGTH_LONG).show();
				break;
			}
			// 判断是否有网
			if (!AppUtil.isConnectedToNetWork(this)) {
				Toast.makeText(this, "当前无网络连接", Toast.LENGTH_LONG).show();
				break;
			}
			// The dialog is cancelled in the uploadData callbacks. The failure path closes the
			// screen instead. Each submit collects its own picture URLs.
			this.progressDialog.show();
			this.itemContent_pics.clear();
			// The chain always starts at UPLOAD_PHOTO; that step decides whether to upload the
			// operator photo or move on to A or to the request.
			Message message = new Message();
			message.what = this.UPLOAD_PHOTO;
			this.uploadPicHandler.sendMessage(message);
			break;
		// 任务A拍照
		case R.id.iv_photo_a:
			// A is the only slot open at first; each successful shot disables its own view and
			// reveals the next.
			this.takePhoto(this.SELECT_PIC_BY_TACK_PHOTO_A);
			break;
		// 任务B拍照
		case R.id.iv_photo_b:
			this.takePhoto(this.SELECT_PIC_BY_TACK_PHOTO_B);
			break;
		// 任务C拍照
		case R.id.iv_photo_c:
			this.takePhoto(this.SELECT_PIC_BY_TACK_PHOTO_C);
			break;
		default:
			break;
		}
	}

	
	/**
	 * 处理拍照及供应商选择的返回结果。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled camera, changes nothing, so that
		// slot stays empty and can still be tapped.
		if (resultCode == this.RESULT_OK) {
			if (requestCode == this.SELECT_PIC_BY_TACK_PHOTO_A) {
				// Reads back the path takePhoto stored for A; the camera wrote the full image to
				// that file.
				File f = new File(DASApplication.currentTaskPhotoDic_a);
				this.picPath = f.getPath();
				// Loads a reduced bitmap from the file, passing 320 and 480 as the size arguments
				// of getTaskImage.
				this.bitmap_a = ImageUtil.getTaskImage(picPath,
						320, 480);
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The watermark gets the operator photo, which is null when none was loaded, a
				// label of task name, slash, product name, the current address and the time in the
				// pattern year-month-day hour:minute:second.
				this.bitmap_a_water = ImageUtil.addWaterMark(this.bitmap_a,
						photo,
						this.newTaskItemVO.getTaskName()+"/"+this.newProductInfoVO.getProductName(),
						DASApplication.address,sdf.format(date),this);
				// The camera file is overwritten with the watermarked image, so this path, later
				// saved in a failure record, holds the stamped version.
				ImageUtil.saveBitmapByPath(picPath, bitmap_a_water);
				this.iv_photo_a.setImageBitmap(this.bitmap_a_water);
				// Once taken, A cannot be taken again from this screen, and B is offered next.
				this.iv_photo_a.setClickable(false);
				// 设置B拍摄按钮可见
				this.iv_photo_b.setVisibility(View.VISIBLE);

			} else if (requestCode == this.SELECT_PIC_BY_TACK_PHOTO_B) {
				// Same steps as A, using the B path and revealing C afterwards.
				File f = new File(DASApplication.currentTaskPhotoDic_b);
				this.picPath = f.getPath();
				this.bitmap_b = ImageUtil.getTaskImage(picPath,
						320, 480);
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				this.bitmap_b_water = ImageUtil.addWaterMark(this.bitmap_b,
						photo,this.newTaskItemVO.getTaskName()+"/"+this.newProductInfoVO.getProductName(),
						DASApplication.address,sdf.format(date),this);
				ImageUtil.saveBitmapByPath(picPath, bitmap_b_water);
				this.iv_photo_b.setImageBitmap(this.bitmap_b_water);
				this.iv_photo_b.setClickable(false);
				// 设置C拍摄按钮可见
				this.iv_photo_c.setVisibility(View.VISIBLE);
			} else if (requestCode == this.SELECT_PIC_BY_TACK_PHOTO_C) {
				// Same steps as A for the last slot; nothing is revealed after C.
				File f = new File(DASApplication.currentTaskPhotoDic_c);
				this.picPath = f.getPath();
				this.bitmap_c = ImageUtil.getTaskImage(picPath,
						320, 480);
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				this.bitmap_c_water = ImageUtil.addWaterMark(this.bitmap_c,
						photo, this.newTaskItemVO.getTaskName()+"/"+this.newProductInfoVO.getProductName(),
						DASApplication.address,sdf.format(date),this);
				ImageUtil.saveBitmapByPath(picPath, bitmap_c_water);
				this.iv_photo_c.setImageBitmap(bitmap_c_water);
				this.iv_photo_c.setClickable(false);
			} else if (requestCode == this.SELECT_CITY_REQUEST_CODE) {
				// data is only read for this request code, so the list screen must return a
				// supplierName extra with RESULT_OK.
				this.supplierName = data.getStringExtra("supplierName");
				// 设置名称值
				this.itemContent_areas.clear();
				this.itemContent_areas.add(this.supplierName);
				this.tv_action_a.setText(this.supplierName);
			}
		}
		// The super call runs for every result, whether or not it matched one of the codes above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 拍照。
	 * 
	 * @param requestCode
	 *            选取照片类型
	 */
	private void takePhoto(int requestCode) {
		// When external storage is not mounted, only a toast is shown and the camera is not
		// started.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 任务A图片
			if (requestCode == SELECT_PIC_BY_TACK_PHOTO_A) {
				// 创建目录
				File fileFolderPre = new File(
						Environment.getExternalStorageDirectory()
								+ "/das_picture_pre");
				if (!fileFolderPre.exists()) {
					fileFolderPre.mkdirs();
				}
				// The letter a is inserted before the extension so the three photos get distinct
				// files: a base name like task01.jpg becomes task01a.jpg.
				String fileNameTmp = DASApplication.currentTaskPhotoFileName
						.replace(".jpg", "a.jpg");
				// This static path is what onActivityResult opens, and it must still hold when the
				// camera returns, even if this screen was recreated meanwhile.
				DASApplication.currentTaskPhotoDic_a = ""
						+ fileFolderPre.getAbsolutePath() + File.separator
						+ fileNameTmp;

				// The camera writes the full image to EXTRA_OUTPUT.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(fileFolderPre, fileNameTmp);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// The same request code comes back in onActivityResult and selects which stored
				// path to read.
				startActivityForResult(intent, requestCode);

			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO_B) {
				// 创建目录
				File fileFolderPre = new File(
						Environment.getExternalStorageDirectory()
								+ "/das_picture_pre");
				if (!fileFolderPre.exists()) {
					fileFolderPre.mkdirs();
				}
				// Same as A with the letter b: task01.jpg becomes task01b.jpg.
				String fileNameTmp = DASApplication.currentTaskPhotoFileName
						.replace(".jpg", "b.jpg");
				DASApplication.currentTaskPhotoDic_b = ""
						+ fileFolderPre.getAbsolutePath() + File.separator
						+ fileNameTmp;

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(fileFolderPre, fileNameTmp);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, requestCode);

			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO_C) {
				// 创建目录
				File fileFolderPre = new File(
						Environment.getExternalStorageDirectory()
								+ "/das_picture_pre");
				if (!fileFolderPre.exists()) {
					fileFolderPre.mkdirs();
				}
				// Same as A with the letter c: task01.jpg becomes task01c.jpg.
				String fileNameTmp = DASApplication.currentTaskPhotoFileName
						.replace(".jpg", "c.jpg");
				DASApplication.currentTaskPhotoDic_c = ""
						+ fileFolderPre.getAbsolutePath() + File.separator
						+ fileNameTmp;

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(fileFolderPre, fileNameTmp);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, requestCode);

			}
		} else {
			Toast.makeText(this, "SD卡不可操作！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 上传数据。
	 * 
	 * @param uploadDataJSON
	 */
	private void uploadData(String uploadDataJSON) {
		// The whole request goes as one form field named traceInfoBathReqVOJSON, holding the JSON
		// built in UPLOAD_TASK.
		AjaxParams params = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();
		params.put("traceInfoBathReqVOJSON", uploadDataJSON);
		// The URL is the app_http_head string resource followed by request_url_tracebath.
		finalHttp.post(
				this.getString(R.string.app_http_head)
						+ this.getString(R.string.request_url_tracebath),
				params, new AjaxCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String t) {
						// The dialog is cancelled before parsing, so it closes whatever the
						// response holds.
						SupplierActivity.this.progressDialog.cancel();
						Object obj = null;
						// 采购任务项提交响应器
						@SuppressWarnings("rawtypes")
						BaseParser jsonparser = new TraceSubmitRespParser();
						try {
							// A JSONException is printed and leaves obj null, in which case
							// nothing more happens and the screen stays open.
							obj = jsonparser.parseJSON(t);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (obj != null) {
							TraceSubmitRespVO traceSubmitRespVO = (TraceSubmitRespVO) obj;
							// Only code 0 shows the server message and closes the screen; with any
							// other code the screen stays open with the dialog gone, so the user
							// can submit again.
							if (traceSubmitRespVO.getStateVO().getCode() == 0) {
								Toast.makeText(
										SupplierActivity.this,
										traceSubmitRespVO.getStateVO().getMsg(),
										Toast.LENGTH_LONG).show();
								SupplierActivity.this.finish();
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {

						// A failed post only cancels the dialog and shows the message; local
						// records are written only by UPLOAD_TASK_FAILED, not here.
						SupplierActivity.this.progressDialog.cancel();

						Toast.makeText(SupplierActivity.this, strMsg, Toast.LENGTH_LONG)
								.show();
					}
				});
	}

	/**
	 * 上传图片处理类。
	 */
	private class UploadPicHandler extends Handler {
		/**
		 * The handler is created in onCreate on the main thread, so every step and every toast
		 * here runs there. Each case starts one upload whose callback sends the next message, so
		 * uploads run one after another and never in parallel. Code 0 moves to the next step, code
		 * -1 moves to UPLOAD_TASK_FAILED.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Counts the collected picture URLs; it stays 0 when none came back, and the request
			// and failure steps check it.
			int picCount = 0;
			switch (msg.what) {
			// 上传照片
			case SupplierActivity.UPLOAD_PHOTO:
				UploadPicRespParser uploadPicParser = new UploadPicRespParser();
				// This step uploads only when an operator photo was loaded in onCreate; without one
				// the flow goes on to the task photos.
				if (SupplierActivity.this.photo != null) {
					// The operator photo goes to the same address as the task photos,
					// app_http_head plus user name, task item id and picupload.json, but its URL
					// is kept apart in operatorPic instead of itemContent_pics.
					ImageUtil.uploadImage(SupplierActivity.this.photo,
							SupplierActivity.this
									.getString(R.string.app_http_head)
									+ DASApplication.userName
									+ "/"
									+ SupplierActivity.this.newTaskItemVO
											.getTaskItemId() + "/picupload.json",
							uploadPicParser,
							new ImageUtil.UploadImageCallback() {
								@Override
								public void uploadImageCallback(Object object) {
									UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
									if (uploadPicRespVO.getStateVO().getCode() == 0) {
										if (uploadPicRespVO.getPictureVO() != null
												&& uploadPicRespVO
														.getPictureVO()
														.getPictureUrl() != null) {
											SupplierActivity.this.operatorPic = uploadPicRespVO
													.getPictureVO()
													.getPictureUrl();
										}

										// With A present the chain continues at A; otherwise it
										// goes straight to building the request.
										if (SupplierActivity.this.bitmap_a != null) {
											Message message = new Message();
											message.what = SupplierActivity.UPLOAD_A;
											SupplierActivity.this.uploadPicHandler
													.sendMessage(message);
										} else {
											Message message = new Message();
											message.what = SupplierActivity.UPLOAD_TASK;
											SupplierActivity.this.uploadPicHandler
													.sendMessage(message);
										}
									} else if (uploadPicRespVO.getStateVO()
											.getCode() == -1) {
										Message message = new Message();
										message.what = SupplierActivity.UPLOAD_TASK_FAILED;
										SupplierActivity.this.uploadPicHandler
												.sendMessage(message);
									}
								}
							});
				} else {
					// Without an operator photo the chain moves on at once, choosing A or the
					// request by the same rule as the callback above.
					SupplierActivity.this.uploadPicHandler.sendEmptyMessage(
							SupplierActivity.this.bitmap_a != null ? SupplierActivity.UPLOAD_A
									: SupplierActivity.UPLOAD_TASK);
				}

				break;
			// 上传A图
			case SupplierActivity.UPLOAD_A:
				UploadPicRespParser uploadPicParser_a = new UploadPicRespParser();
				if (SupplierActivity.this.bitmap_a != null) {

					// The null check is on the plain bitmap but the watermarked copy is uploaded;
					// onActivityResult sets both in the same branch.
					ImageUtil.uploadImage(SupplierActivity.this.bitmap_a_water,
							SupplierActivity.this
									.getString(R.string.app_http_head)
									+ DASApplication.userName
									+ "/"
									+ SupplierActivity.this.newTaskItemVO
											.getTaskItemId() + "/picupload.json",
							uploadPicParser_a,
							new ImageUtil.UploadImageCallback() {
								@Override
								public void uploadImageCallback(Object object) {
									UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
									if (uploadPicRespVO.getStateVO().getCode() == 0) {
										if (uploadPicRespVO.getPictureVO() != null
												&& uploadPicRespVO
														.getPictureVO()
														.getPictureUrl() != null) {
											// URLs are appended in upload order, A then B then C.
											// A response without a URL adds nothing, so the list
											// can be shorter than the number of photos taken.
											SupplierActivity.this.itemContent_pics
													.add(uploadPicRespVO
															.getPictureVO()
															.getPictureUrl());
										}

										// B follows only when it was taken; otherwise the request
										// is built with the URLs collected so far.
										if (SupplierActivity.this.bitmap_b != null) {
											Message message = new Message();
											message.what = SupplierActivity.UPLOAD_B;
											SupplierActivity.this.uploadPicHandler
													.sendMessage(message);
										} else {
											Message message = new Message();
											message.what = SupplierActivity.UPLOAD_TASK;
											SupplierActivity.this.uploadPicHandler
													.sendMessage(message);
										}
									} else if (uploadPicRespVO.getStateVO()
											.getCode() == -1) {
										Message message = new Message();
										message.what = SupplierActivity.UPLOAD_TASK_FAILED;
										SupplierActivity.this.uploadPicHandler
												.sendMessage(message);
									}

								}
							});
				}

				break;

			// 上传B图
			case SupplierActivity.UPLOAD_B:
				UploadPicRespParser uploadPicParser_b = new UploadPicRespParser();
				// Same steps as A for photo B, continuing to C or to the request.
				if (SupplierActivity.this.bitmap_b != null) {
					ImageUtil.uploadImage(SupplierActivity.this.bitmap_b_water,
							SupplierActivity.this
									.getString(R.string.app_http_head)
									+ DASApplication.userName
									+ "/"
									+ SupplierActivity.this.newTaskItemVO
											.getTaskItemId() + "/picupload.json",
							uploadPicParser_b,
							new ImageUtil.UploadImageCallback() {

								@Override
								public void uploadImageCallback(Object object) {
									UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
									if (uploadPicRespVO.getStateVO().getCode() == 0) {
										if (uploadPicRespVO.getPictureVO() != null
												&& uploadPicRespVO
														.getPictureVO()
														.getPictureUrl() != null) {
											SupplierActivity.this.itemContent_pics
													.add(uploadPicRespVO
															.getPictureVO()
															.getPictureUrl());
										}
										// C follows only when it was taken; otherwise the request
										// is built now.
										if (SupplierActivity.this.bitmap_c != null) {
											Message message = new Message();
											message.what = SupplierActivity.UPLOAD_C;
											SupplierActivity.this.uploadPicHandler
													.sendMessage(message);
										} else {
											Message message = new Message();
											message.what = SupplierActivity.UPLOAD_TASK;
											SupplierActivity.this.uploadPicHandler
													.sendMessage(message);
										}
									} else if (uploadPicRespVO.getStateVO()
											.getCode() == -1) {
										Message message = new Message();
										message.what = SupplierActivity.UPLOAD_TASK_FAILED;
										SupplierActivity.this.uploadPicHandler
												.sendMessage(message);
									}
								}
							});
				}

				break;

			// 上传C图
			case SupplierActivity.UPLOAD_C:
				UploadPicRespParser uploadPicParser_c = new UploadPicRespParser();
				// This case is sent only after B's upload and only when bitmap_c is set, so it
				// goes straight to the upload.
				ImageUtil.uploadImage(SupplierActivity.this.bitmap_c_water,
						SupplierActivity.this
								.getString(R.string.app_http_head)
								+ DASApplication.userName
								+ "/"
								+ SupplierActivity.this.newTaskItemVO
										.getTaskItemId() + "/picupload.json",
						uploadPicParser_c,
						new ImageUtil.UploadImageCallback() {

							@Override
							public void uploadImageCallback(Object object) {
								UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
								if (uploadPicRespVO.getStateVO().getCode() == 0) {
									if (uploadPicRespVO.getPictureVO() != null
											&& uploadPicRespVO.getPictureVO()
													.getPictureUrl() != null) {
										SupplierActivity.this.itemContent_pics
												.add(uploadPicRespVO
														.getPictureVO()
														.getPictureUrl());
									}

									// C is the last photo, so a successful upload always leads to
									// building the request.
									Message message = new Message();
									message.what = SupplierActivity.UPLOAD_TASK;
									SupplierActivity.this.uploadPicHandler
											.sendMessage(message);

								}
								// Checked separately from code 0, but a response cannot match
								// both, so at most one message is sent.
								if (uploadPicRespVO.getStateVO().getCode() == -1) {
									Message message = new Message();
									message.what = SupplierActivity.UPLOAD_TASK_FAILED;
									SupplierActivity.this.uploadPicHandler
											.sendMessage(message);
								}
							}
						});
				break;

			// 上传数据
			case SupplierActivity.UPLOAD_TASK:
				if (SupplierActivity.this.itemContent_pics != null
						&& SupplierActivity.this.itemContent_pics.size() > 0) {
					picCount = SupplierActivity.this.itemContent_pics.size();
				}

				// With no URL collected, no request is posted and only a toast is shown.
				if (picCount != 0) {

					SupplierActivity.this.userId = DASApplication.userId;
					SupplierActivity.this.userName = DASApplication.userName;
					SupplierActivity.this.currentProNo = DASApplication.currentProNo;
					SupplierActivity.this.newTraceInfoBathReqVO
							.setUserId(SupplierActivity.this.userId);
					SupplierActivity.this.newTraceInfoBathReqVO
							.setUserName(SupplierActivity.this.userName);
					SupplierActivity.this.newTraceInfoBathReqVO
							.setProductId(SupplierActivity.this.newProductInfoVO
									.getProductId());
					SupplierActivity.this.newTraceInfoBathReqVO
							.setCurrentProNo(SupplierActivity.this.currentProNo);
					// 设置基础数据
					SupplierActivity.this.baseDataVO
							.setAddress(DASApplication.address);
					// Location and time come from the values held in DASApplication at this
					// moment, not from when the photos were taken.
					SupplierActivity.this.baseDataVO
							.setLat(DASApplication.latitude);
					SupplierActivity.this.baseDataVO
							.setLng(DASApplication.longitude);
					SupplierActivity.this.baseDataVO
							.setOpDate(DASApplication.time);
					SupplierActivity.this.baseDataVO
							.setOpUser(DASApplication.userName);
					// 设置商品任务ID
					SupplierActivity.this.baseDataVO
							.setRefTaskItemId(SupplierActivity.this.newTaskItemVO
									.getTaskItemId());
					SupplierActivity.this.baseDataVO
							.setOperatorPic(SupplierActivity.this.operatorPic);
					SupplierActivity.this.newTraceInfoBathReqVO
							.setBaseDataVO(SupplierActivity.this.baseDataVO);
					// Reads the task item rows stored locally for this task id; the id is joined
					// into the where clause as text.
					SupplierActivity.this.newTaskItemContentValueVOList = SupplierActivity.this.finalDb
							.findAllByWhere(
									NewTaskItemContentValueVO.class,
									"refTaskItemId = "
											+ SupplierActivity.this.newTaskItemVO
													.getTaskItemId());
					// The list lives across submits, so it is cleared before it is filled again.
					SupplierActivity.this.taskItemContentValueVOList.clear();
					for (int i = 0; i < SupplierActivity.this.newTaskItemContentValueVOList
							.size(); i++) {
						// Each PIC row gets the uploaded URLs with content type 0 and each TXT row
						// gets the supplier name with content type 1; rows with any other item
						// code are left out. Rows PIC and TXT, for example, give two entries.
						if ("PIC"
								.equals(SupplierActivity.this.newTaskItemContentValueVOList
										.get(i).getItemCode())) {
							SupplierActivity.this.taskItemContentValueVO = new TaskItemContentValueVO();
							SupplierActivity.this.taskItemContentValueVO
									.setRefTaskItemId(SupplierActivity.this.newTaskItemContentValueVOList
											.get(i).getRefTaskItemId());
							SupplierActivity.this.taskItemContentValueVO
									.setItemId(SupplierActivity.this.newTaskItemContentValueVOList
											.get(i).getItemId());
							SupplierActivity.this.taskItemContentValueVO
									.setItemContentType(0);
							SupplierActivity.this.taskItemContentValueVO
									.setItemContent(SupplierActivity.this.itemContent_pics);
							SupplierActivity.this.taskItemContentValueVOList
									.add(SupplierActivity.this.taskItemContentValueVO);
						}
						if ("TXT"
								.equals(SupplierActivity.this.newTaskItemContentValueVOList
										.get(i).getItemCode())) {
							SupplierActivity.this.taskItemContentValueVO = new TaskItemContentValueVO();
							SupplierActivity.this.taskItemContentValueVO
									.setRefTaskItemId(SupplierActivity.this.newTaskItemContentValueVOList
											.get(i).getRefTaskItemId());
							SupplierActivity.this.taskItemContentValueVO
									.setItemId(SupplierActivity.this.newTaskItemContentValueVOList
											.get(i).getItemId());
							SupplierActivity.this.taskItemContentValueVO
									.setItemContentType(1);
							SupplierActivity.this.taskItemContentValueVO
									.setItemContent(SupplierActivity.this.itemContent_areas);
							SupplierActivity.this.taskItemContentValueVOList
									.add(SupplierActivity.this.taskItemContentValueVO);
						}
					}
					SupplierActivity.this.newTraceInfoBathReqVO
							.setTaskItemContentValueVOList(SupplierActivity.this.taskItemContentValueVOList);
					SupplierActivity.this.newTraceInfoBathReqVO
							.setQrcodeVO(SupplierActivity.this.qrcodeVO);
					// fastjson turns the whole request object, with base data, item values and
					// qrcodeVO, into the string posted by uploadData.
					SupplierActivity.this.uploadDataJSON = JSON
							.toJSONString(SupplierActivity.this.newTraceInfoBathReqVO);
					SupplierActivity.this
							.uploadData(SupplierActivity.this.uploadDataJSON);
				} else {
					Toast.makeText(SupplierActivity.this, "没有给产品拍照", Toast.LENGTH_LONG).show();
				}

				break;

			// 上传数据失败
			case SupplierActivity.UPLOAD_TASK_FAILED:
				// This builds the same request as UPLOAD_TASK, then keeps it in a local
				// TaskRecordVO instead of posting it, and closes the screen. It is kept even when
				// no URL came back yet, as the records screen uploads the photos again.
				if (SupplierActivity.this.itemContent_pics != null
						&& SupplierActivity.this.itemContent_pics.size() > 0) {
					picCount = SupplierActivity.this.itemContent_pics.size();
				}

				// A record is kept when any URL came back or photo A was taken, so a failure on
				// the very first task photo still saves it.
				if (picCount != 0 || SupplierActivity.this.bitmap_a != null) {

					// From here to the JSON string the request is built exactly as in UPLOAD_TASK,
					// so changes to one copy belong in the other too.
					SupplierActivity.this.userId = DASApplication.userId;
					SupplierActivity.this.userName = DASApplication.userName;
					SupplierActivity.this.currentProNo = DASApplication.currentProNo;
					SupplierActivity.this.newTraceInfoBathReqVO
							.setUserId(SupplierActivity.this.userId);
					SupplierActivity.this.newTraceInfoBathReqVO
							.setUserName(SupplierActivity.this.userName);
					SupplierActivity.this.newTraceInfoBathReqVO
							.setProductId(SupplierActivity.this.newProductInfoVO
									.getProductId());
					SupplierActivity.this.newTraceInfoBathReqVO
							.setCurrentProNo(SupplierActivity.this.currentProNo);
					// 设置基础数据
					SupplierActivity.this.baseDataVO
							.setAddress(DASApplication.address);
					SupplierActivity.this.baseDataVO
							.setLat(DASApplication.latitude);
					SupplierActivity.this.baseDataVO
							.setLng(DASApplication.longitude);
					SupplierActivity.this.baseDataVO
							.setOpDate(DASApplication.time);
					SupplierActivity.this.baseDataVO
							.setOpUser(DASApplication.userName);
					// 设置商品任务ID
					SupplierActivity.this.baseDataVO
							.setRefTaskItemId(SupplierActivity.this.newTaskItemVO
									.getTaskItemId());
					SupplierActivity.this.baseDataVO
							.setOperatorPic(SupplierActivity.this.operatorPic);
					SupplierActivity.this.newTraceInfoBathReqVO
							.setBaseDataVO(SupplierActivity.this.baseDataVO);
					SupplierActivity.this.newTaskItemContentValueVOList = SupplierActivity.this.finalDb
							.findAllByWhere(
									NewTaskItemContentValueVO.class,
									"refTaskItemId = "
											+ SupplierActivity.this.newTaskItemVO
													.getTaskItemId());
					SupplierActivity.this.taskItemContentValueVOList.clear();
					for (int i = 0; i < SupplierActivity.this.newTaskItemContentValueVOList
							.size(); i++) {
						if ("PIC"
								.equals(SupplierActivity.this.newTaskItemContentValueVOList
										.get(i).getItemCode())) {
							SupplierActivity.this.taskItemContentValueVO = new TaskItemContentValueVO();
							SupplierActivity.this.taskItemContentValueVO
									.setRefTaskItemId(SupplierActivity.this.newTaskItemContentValueVOList
											.get(i).getRefTaskItemId());
							SupplierActivity.this.taskItemContentValueVO
									.setItemId(SupplierActivity.this.newTaskItemContentValueVOList
											.get(i).getItemId());
							SupplierActivity.this.taskItemContentValueVO
									.setItemContentType(0);
							SupplierActivity.this.taskItemContentValueVO
									.setItemContent(SupplierActivity.this.itemContent_pics);
							SupplierActivity.this.taskItemContentValueVOList
									.add(SupplierActivity.this.taskItemContentValueVO);
						}
						if ("TXT"
								.equals(SupplierActivity.this.newTaskItemContentValueVOList
										.get(i).getItemCode())) {
							SupplierActivity.this.taskItemContentValueVO = new TaskItemContentValueVO();
							SupplierActivity.this.taskItemContentValueVO
									.setRefTaskItemId(SupplierActivity.this.newTaskItemContentValueVOList
											.get(i).getRefTaskItemId());
							SupplierActivity.this.taskItemContentValueVO
									.setItemId(SupplierActivity.this.newTaskItemContentValueVOList
											.get(i).getItemId());
							SupplierActivity.this.taskItemContentValueVO
									.setItemContentType(1);
							SupplierActivity.this.taskItemContentValueVO
									.setItemContent(SupplierActivity.this.itemContent_areas);
							SupplierActivity.this.taskItemContentValueVOList
									.add(SupplierActivity.this.taskItemContentValueVO);
						}
					}

					SupplierActivity.this.newTraceInfoBathReqVO
							.setTaskItemContentValueVOList(SupplierActivity.this.taskItemContentValueVOList);
					SupplierActivity.this.newTraceInfoBathReqVO
							.setQrcodeVO(SupplierActivity.this.qrcodeVO);
					SupplierActivity.this.uploadDataJSON = JSON
							.toJSONString(SupplierActivity.this.newTraceInfoBathReqVO);

					// The record keeps display fields for the records list along with the request
					// JSON and the local photo paths.
					SupplierActivity.this.taskRecordVO
							.setUserName(DASApplication.userName);
					// The operator picture field is left empty even when operatorPic holds a URL.
					SupplierActivity.this.taskRecordVO.setOperatePic("");
					SupplierActivity.this.taskRecordVO
							.setProductPic(SupplierActivity.this.newProductInfoVO
									.getPicUrl());

					SupplierActivity.this.taskRecordVO
							.setTaskName(SupplierActivity.this.newTaskItemVO
									.getTaskName());
					// The pattern spells the date with Chinese unit characters and ends with the
					// weekday from E, in the device's default locale.
					DateFormat format = new SimpleDateFormat(
							"yyyy年MM月dd日 HH点mm分ss秒 E");
					String time = format.format(new Date());
					SupplierActivity.this.taskRecordVO.setCreateDate(time);
					// Stored as the string "-1", unlike the 0 and 1 integers used for item content
					// types in the request.
					SupplierActivity.this.taskRecordVO
							.setItemContentType("-1");

					// get(0) relies on the supplier name being present, which the submit checks in
					// onClick enforce before the chain starts.
					SupplierActivity.this.taskRecordVO.setContent_a("供货商:"
							+ SupplierActivity.this.itemContent_areas.get(0));
					// The three photo URL fields are left empty; the local file paths below are
					// stored instead.
					SupplierActivity.this.taskRecordVO.setPhoto_a("");
					SupplierActivity.this.taskRecordVO.setPhoto_b("");
					SupplierActivity.this.taskRecordVO.setPhoto_c("");
					SupplierActivity.this.taskRecordVO
							.setUploadDataJSON(SupplierActivity.this.uploadDataJSON);
					SupplierActivity.this.taskRecordVO.setIsUpLoadSuccess("0");
					// The paths are copied from DASApplication before finish, because onDestroy
					// clears those static fields once the screen is finishing.
					SupplierActivity.this.taskRecordVO
							.setCurrentPhotoDic(DASApplication.currentPhotoDic);
					SupplierActivity.this.taskRecordVO
							.setCurrentTaskPhotoDic_a(DASApplication.currentTaskPhotoDic_a);
					SupplierActivity.this.taskRecordVO
							.setCurrentTaskPhotoDic_b(DASApplication.currentTaskPhotoDic_b);
					SupplierActivity.this.taskRecordVO
							.setCurrentTaskPhotoDic_c(DASApplication.currentTaskPhotoDic_c);

					// The record is saved before finish so it exists in the database by the time
					// the shared paths are cleared.
					SupplierActivity.this.finalDb
							.save(SupplierActivity.this.taskRecordVO);
					SupplierActivity.this.finish();
				} else {
					// Reached only when no URL came back and photo A is missing; nothing is saved
					// and the screen stays open.
					Toast.makeText(SupplierActivity.this, "没有给产品拍照", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	}

}
