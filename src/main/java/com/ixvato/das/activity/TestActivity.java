/*
 * Runs one task screen that gathers an operator photo, up to three watermarked camera shots and a
 * product code, then submits them to the server. The operator photo is read from a path held in
 * DASApplication, and the product code can be prefilled by a server lookup of the scanned code
 * passed in the Intent. On submit, UploadPicHandler uploads the operator photo, then shot A, B and
 * C, one at a time; each upload callback posts the next message. The chain ends in UPLOAD_TASK,
 * which builds the request from local database rows and posts it as JSON, or in
 * UPLOAD_TASK_FAILED, which builds the same request and saves it locally as a TaskRecordVO. Photo
 * paths live in static DASApplication fields so they survive while the camera app is in front.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.ixvato.das.parser.CheckCodeCountRespParser;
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
import com.ixvato.das.vo.response.CheckCodeCountRespVO;
import com.ixvato.das.vo.response.TraceSubmitRespVO;
import com.ixvato.das.vo.response.UploadPicRespVO;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class TestActivity extends Activity implements View.OnClickListener {

	private TextView activity_top_left, activity_top_middle, activity_top_right;
	private ImageView iv_user_photo, iv_photo_a, iv_photo_b, iv_photo_c;
	private EditText et_product_code;
	
	//照相方式
	public static final int SELECT_PIC_BY_TACK_PHOTO_A = 1;
	/**
	 * The A, B and C values are also the startActivityForResult request codes, so onActivityResult
	 * can tell which slot, file suffix and static path a returned shot belongs to.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO_B = 2;
	public static final int SELECT_PIC_BY_TACK_PHOTO_C = 3;

	// 上传图片
	// 开始是上传自己的拍照图片，然后上传水印图片
	public static final int UPLOAD_A = 4;
	public static final int UPLOAD_B = 5;
	public static final int UPLOAD_C = 6;
	/**
	 * UPLOAD_PHOTO is the only entry into the chain, sent by the submit button; UPLOAD_TASK and
	 * UPLOAD_TASK_FAILED are its two ends, posting the request or saving it as a local record.
	 */
	public static final int UPLOAD_PHOTO = 7;
	public static final int UPLOAD_TASK = 8;
	public static final int UPLOAD_TASK_FAILED = 9;

	/** 整个Activity从其它Activity传递过来的值 **/
	private NewTaskItemVO newTaskItemVO;
	private NewProductInfoVO newProductInfoVO;
	/**
	 * Scanned code from the Intent; when non-empty, onCreate sends it to getProductCode to prefill
	 * the product code field.
	 */
	private String codeValue;
	
	//传输String类型的产品编号，存放至值容器中
	private List<String> codeValueList;
	/**
	 * URLs returned for the product shots, appended in upload order A, B, C. Every PIC content
	 * entry holds a reference to this same list rather than a copy.
	 */
	private List<String> itemContent_pics;
	/**
	 * Holds the trimmed product code text; every CODE content entry references this one list.
	 */
	private List<String> itemContent_product_codes;
	/**
	 * Content item rows for this task item, read from FinalDb each time a request is built.
	 */
	private List<NewTaskItemContentValueVO> newTaskItemContentValueVOList;
	private List<TaskItemContentValueVO> taskItemContentValueVOList;
	private TaskItemContentValueVO taskItemContentValueVO;
	/**
	 * URL of the uploaded operator photo; stays null when no operator photo was loaded or the
	 * server returned no URL.
	 */
	private String operatorPic;
	private String productId;// 产品id
	private String in_test;
	private NewTraceInfoBathReqVO newTraceInfoBathReqVO;
	private BaseDataVO baseDataVO;
	private QrcodeVO qrcodeVO;
	private TaskRecordVO taskRecordVO;
	//将数据多次打包至vo中，直到最后上传，先转成json，这是一个json字符串，放在该成员中
	private String uploadDataJSON;
	/**
	 * Gets each compressed shot appended as it arrives; the upload chain reads the bitmap_a/b/c
	 * fields instead.
	 */
	private List<Bitmap> bitmaps;
	private String userId;
	private String userName;
	private String currentProNo;
	// 数据库
	private FinalDb finalDb;
	//按顺序上传图片和数据
	private UploadPicHandler uploadPicHandler = null;
	// 实例化等待对话框
	private ProgressDialog progressDialog = null;
	// 定义上传图片的Bitmap
	Bitmap bitmap_a = null;
	/**
	 * Compressed shots; null means the slot has not been photographed. The submit check and each
	 * step of the upload chain branch on these.
	 */
	Bitmap bitmap_b = null;
	Bitmap bitmap_c = null;
	/**
	 * Operator photo loaded in onCreate; it is uploaded first and is also passed into every
	 * watermark.
	 */
	Bitmap photo = null;

	/**
	 * Watermarked versions of the shots; these, not the plain ones, are what the chain uploads.
	 */
	Bitmap bitmap_a_water = null;
	Bitmap bitmap_b_water = null;
	Bitmap bitmap_c_water = null;
	
	/**图片路径*/
	private String picPath;

	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent needs onResume and onPause paired on every visit to time the screen.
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
		//初始化传递过来的变量
		newTaskItemVO = (NewTaskItemVO) getIntent().getSerializableExtra(
				"NewTaskItemVO");
		newProductInfoVO = (NewProductInfoVO) getIntent().getSerializableExtra(
				"newProductInfoVO");
		//保护性关闭
		if(newTaskItemVO == null || newProductInfoVO == null){
			finish();
		}
		// The code may be absent or empty, in which case no product code lookup is made.
		codeValue = getIntent().getStringExtra("codeValue");
		 // 百度定位打开
        DASApplication.openBaiduAPI();
		// Used only by the two final handler branches, to read content items and to save a failed
		// submission.
		finalDb = FinalDb.create(this);
		setContentView(R.layout.test_activity);
		// Must follow setContentView, and it reads both Intent VOs to build the title.
		findView();

		// 如果拍照临时留存的图片不为空，则加载图片，否则什么都不做
		if (DASApplication.currentPhotoDic != null
				&& !"".equals(DASApplication.currentPhotoDic)) {
			// 加载图片
			photo = ImageUtil.getPhoto(DASApplication.currentPhotoDic);
			// 压缩图片
			photo = ImageUtil.zoomBitmap(photo, DASApplication.screen_width,
					DASApplication.screen_width);
			// The operator photo is scaled to fit a square of screen_width on each side and
			// written back over its file, so later reads of that path get the smaller image.
			if (photo != null) {
				// imageView显示图片
				iv_user_photo.setImageBitmap(photo);
				// 将压缩后的图片保存
				ImageUtil.saveBitmapByPath(DASApplication.currentPhotoDic,
						photo);
			}

		}

		// 初始化变量

		baseDataVO = new BaseDataVO();
		// These containers are created once and reused by every submit; each handler branch
		// overwrites their fields rather than making new ones.
		newTraceInfoBathReqVO = new NewTraceInfoBathReqVO();
		taskItemContentValueVOList = new ArrayList<TaskItemContentValueVO>();
		itemContent_pics = new ArrayList<String>();
		itemContent_product_codes = new ArrayList<String>();

		qrcodeVO = new QrcodeVO();
		codeValueList = new ArrayList<String>();
		bitmaps = new ArrayList<Bitmap>();
		taskRecordVO = new TaskRecordVO();

		// 实例化等待对话框
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍等...");
		// The dialog cannot be dismissed by a touch, so the user waits while the chain runs; it is
		// cancelled by the uploadData callbacks, the empty-list branch or the saved-record branch.
		progressDialog.setCanceledOnTouchOutside(false);
		// 初始化上传图片功能
		uploadPicHandler = new UploadPicHandler();
		
		//访问网络拿产品编号
		if(codeValue!=null&&!"".equals(codeValue)){
			// Runs only when a scanned code was passed in; the reply fills et_product_code.
			getProductCode(DASApplication.userName, codeValue);
		}
	}

	private void findView() {

		activity_top_left = (TextView) findViewById(R.id.activity_top_left);
		activity_top_left.setOnClickListener(this);

		activity_top_middle = (TextView) findViewById(R.id.activity_top_middle);
		// The title reads product name, a dash, then task name.
		activity_top_middle.setText(newProductInfoVO.getProductName() + "-"
				+ newTaskItemVO.getTaskName());

		activity_top_right = (TextView) findViewById(R.id.activity_top_right);
		activity_top_right.setOnClickListener(this);

		iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);

		iv_photo_a = (ImageView) findViewById(R.id.iv_photo_a);
		// Slot A is always clickable. onActivityResult reveals B after A and C after B, so shots
		// can only be taken in that order and B or C never exist without A.
		iv_photo_a.setOnClickListener(this);

		iv_photo_b = (ImageView) findViewById(R.id.iv_photo_b);
		iv_photo_b.setOnClickListener(this);

		iv_photo_c = (ImageView) findViewById(R.id.iv_photo_c);
		iv_photo_c.setOnClickListener(this);

		// The submit check and both request builders read this field at the moment they run, so
		// edits after the server lookup still count.
		et_product_code = (EditText) findViewById(R.id.et_product_code);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_top_left:
			// Leaving this way returns RESULT_OK whether or not anything was submitted.
			setResult(RESULT_OK);// 返回结果
			finish();
			break;
		case R.id.activity_top_right:// 点这个要验证

			// 定义向服务器平台的提交数据
			qrcodeVO.setCodeValue(codeValueList);
			// These values are set again in UPLOAD_TASK and UPLOAD_TASK_FAILED just before
			// serialising, so the request does not depend on this step alone.
			qrcodeVO.setRefTaskItemId(newTaskItemVO.getTaskItemId());

			// 点击提交按钮，先做判断，再正式上传
			if (bitmap_a == null && bitmap_b == null && bitmap_c == null) {
				Toast.makeText(TestActivity.this, "还没有拍照", Toast.LENGTH_LONG)
						.show();
				break;
			}
			// 检验产品编号
			if (TextUtils.isEmpty(et_product_code.getText().toString().trim())) {
				Toast.makeText(TestActivity.this, "请输入产品编号",
						Toast.LENGTH_LONG).show();
				break;
			}

			// 检查网络
			if (AppUtil.isConnectedToNetWork(TestActivity.this)) {
				// Each submit collects its photo URLs and product code afresh, so a retry after a
				// rejected send carries none of them twice.
				itemContent_pics.clear();
				itemContent_product_codes.clear();
				// 运行等待对话框
				progressDialog.show();
				// 开始上传图片
				Message message = new Message();
				// The chain starts from the handler so each step runs on the main thread in turn;
				// the next message is only sent from the previous upload's callback.
				message.what = UPLOAD_PHOTO;
				uploadPicHandler.sendMessage(message);
			} else {
				Toast.makeText(TestActivity.this, "当前无网络连接", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.iv_photo_a:
			// 开始拍照
			takePhoto(SELECT_PIC_BY_TACK_PHOTO_A);
			break;
		case R.id.iv_photo_b:
			// 开始拍照
			takePhoto(SELECT_PIC_BY_TACK_PHOTO_B);
			break;
		case R.id.iv_photo_c:
			// 开始拍照
			takePhoto(SELECT_PIC_BY_TACK_PHOTO_C);
			break;
		default:
			break;
		}
	}

	/**
	 * 实现返回键效果
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles back itself by returning RESULT_OK and finishing, then still passes the key to
		// the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);// 刷新表单
			// 退出Activity
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 处理拍照结果：压缩、打水印、保存并显示
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 判断拍照结果（失败还是成功）
		if (resultCode == RESULT_OK) {
			// The path comes from the static field set in takePhoto, not from the returned Intent,
			// because the camera was told to write the file to that path.
			if (requestCode == SELECT_PIC_BY_TACK_PHOTO_A) {
				File f = new File(DASApplication.currentTaskPhotoDic_a);
				picPath = f.getPath();// 得到图片
				// 压缩图片
				bitmap_a = ImageUtil.getTaskImage(picPath, 320, 480);
				// 将图片放到 要上传图片的list中
				bitmaps.add(bitmap_a);
				Date date = new Date();
				// Each shot gets its own timestamp, taken when the result arrives, as the
				// watermark text.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// 打水印
				bitmap_a_water = ImageUtil.addWaterMark(bitmap_a, photo,
						newTaskItemVO.getTaskName() + "/" + newProductInfoVO.getProductName(), DASApplication.address, formatter.format(date),TestActivity.this);
				// 保存打完水印的图片
				ImageUtil.saveBitmapByPath(picPath, bitmap_a_water);
				// 显示打水印完成的图片
				iv_photo_a.setImageBitmap(bitmap_a_water);
				// One shot per slot: once filled, the slot cannot be retaken on this screen.
				iv_photo_a.setClickable(false);//不可再点击
				// Reveals the next slot only after A succeeds; a cancelled camera leaves B hidden.
				iv_photo_b.setVisibility(View.VISIBLE);
			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO_B) {
				File f = new File(DASApplication.currentTaskPhotoDic_b);
				picPath = f.getPath();
				// 压缩图片
				bitmap_b = ImageUtil.getTaskImage(picPath, 320, 480);
				// 将图片放到 要上传图片的list中
				bitmaps.add(bitmap_b);
				Date date = new Date();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// 打水印
				bitmap_b_water = ImageUtil.addWaterMark(bitmap_b, photo,
						newTaskItemVO.getTaskName() + "/" + newProductInfoVO.getProductName(), DASApplication.address, formatter.format(date),TestActivity.this);
				// 保存打完水印的图片
				ImageUtil.saveBitmapByPath(picPath, bitmap_b_water);
				iv_photo_b.setImageBitmap(bitmap_b_water);
				iv_photo_b.setClickable(false);//不可再点击
				// Same steps as slot A, here revealing slot C.
				iv_photo_c.setVisibility(View.VISIBLE);

			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO_C) {
				File f = new File(DASApplication.currentTaskPhotoDic_c);
				picPath = f.getPath();
				// 压缩图片
				bitmap_c = ImageUtil.getTaskImage(picPath, 320, 480);
				// 将图片放到 要上传图片的list中
				bitmaps.add(bitmap_c);
				Date date = new Date();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// 打水印
				bitmap_c_water = ImageUtil.addWaterMark(bitmap_c, photo,
						newTaskItemVO.getTaskName() + "/" + newProductInfoVO.getProductName(), DASApplication.address, formatter.format(date),TestActivity.this);
				// 保存打完水印的图片
				ImageUtil.saveBitmapByPath(picPath, bitmap_c_water);
				iv_photo_c.setImageBitmap(bitmap_c_water);
				// C is the last slot, so nothing further is revealed.
				iv_photo_c.setClickable(false);//不可再点击
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Activity销毁时，将变量重新赋空
	 */
	@Override
	protected void onDestroy() {
		// The photo paths are static, so they are cleared here to stop the next screen from
		// reusing this screen's files. They stay when the system destroys the screen to recreate
		// it, since the camera's result still needs them.
		super.onDestroy();
		// Bitmaps are dropped on every destroy; the static paths below are kept unless the
		// activity is actually finishing.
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
	}

	/**
	 * 拍照方法
	 * 
	 * @param requestCode
	 */
	private void takePhoto(int requestCode) {

		// Shots go to external storage, so without it mounted the camera is never started and the
		// user gets a toast.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The three branches differ only in the file suffix letter and which static path they
			// set.
			if (requestCode == SELECT_PIC_BY_TACK_PHOTO_A) {

				// 设置
				File fileFolder = new File(
						Environment.getExternalStorageDirectory()
								+ "/das_picture_pre");
				if (!fileFolder.exists()) {
					fileFolder.mkdirs();
				}
				// The base name comes from DASApplication.currentTaskPhotoFileName; for example
				// "x.jpg" becomes "xa.jpg", so the three slots never share a file.
				String fileName = DASApplication.currentTaskPhotoFileName
						.replace(".jpg", "a" + ".jpg");

				// Stored statically before the camera launches, because this activity may be
				// destroyed and recreated while the camera is in front and onActivityResult needs
				// the path afterwards.
				DASApplication.currentTaskPhotoDic_a = fileFolder
						.getAbsolutePath() + File.separator + fileName;

				@SuppressWarnings("static-access")
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 拍出的照片的保存路径与名称
				File f = new File(fileFolder, fileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// With EXTRA_OUTPUT the camera writes the full image to this file, which is why
				// onActivityResult reads the file and ignores the returned data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// 跳转该activity
				startActivityForResult(intent, requestCode);

			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO_B) {

				// 设置
				File fileFolder = new File(
						Environment.getExternalStorageDirectory()
								+ "/das_picture_pre");
				if (!fileFolder.exists()) {
					fileFolder.mkdirs();
				}
				// Same steps as slot A, with suffix "b".
				String fileName = DASApplication.currentTaskPhotoFileName
						.replace(".jpg", "b" + ".jpg");

				DASApplication.currentTaskPhotoDic_b = fileFolder
						.getAbsolutePath() + File.separator + fileName;

				@SuppressWarnings("static-access")
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 拍出的照片的保存路径与名称
				File f = new File(fileFolder, fileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// 跳转该activity
				startActivityForResult(intent, requestCode);
			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO_C) {

				// 设置
				File fileFolder = new File(
						Environment.getExternalStorageDirectory()
								+ "/das_picture_pre");
				if (!fileFolder.exists()) {
					fileFolder.mkdirs();
				}
				// Same steps as slot A, with suffix "c".
				String fileName = DASApplication.currentTaskPhotoFileName
						.replace(".jpg", "c" + ".jpg");

				DASApplication.currentTaskPhotoDic_c = fileFolder
						.getAbsolutePath() + File.separator + fileName;

				@SuppressWarnings("static-access")
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 拍出的照片的保存路径与名称
				File f = new File(fileFolder, fileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// 跳转该activity
				startActivityForResult(intent, requestCode);
			}
		} else {
			Toast.makeText(TestActivity.this, "SD卡不可操作！", Toast.LENGTH_LONG)
					.show();
		}

	}
	
	/**
	 * 获取产品编号
	 * 
	 * @param userName
	 * @param codeValue
	 */
	private void getProductCode(String userName, String codeValue) {
		// 传递拼接参数
		AjaxParams params = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();
		// Posts the user name and scanned code as form fields to the check-code endpoint; the
		// reply carries the product code number.
		params.put("userName", userName);
		params.put("codeValue", codeValue);
		finalHttp.post(
				getString(R.string.app_http_head)
						+ getString(R.string.request_url_checkQrcode), params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A failed request only shows the library's message; the field stays as it
						// was, for manual entry.
						Toast.makeText(TestActivity.this, strMsg,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String t) {
						BaseParser<?> jsonParser = null;
						CheckCodeCountRespVO checkCodeCountRespVO = null;
						jsonParser = new CheckCodeCountRespParser();
						try {
							// A parse error leaves the VO null, and the checks below then show
							// nothing.
							checkCodeCountRespVO = (CheckCodeCountRespVO) jsonParser
									.parseJSON(t);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (checkCodeCountRespVO != null) {
							if (checkCodeCountRespVO.getStateVO() != null) {
								// State code 0 with a code entity fills the field with codeNo and
								// echoes it in a toast; any other code shows the server's message
								// instead.
								if (checkCodeCountRespVO.getStateVO().getCode() == 0) {
									if (checkCodeCountRespVO
											.getQrcodeEntityVO() != null) {
										et_product_code
												.setText(checkCodeCountRespVO
														.getQrcodeEntityVO()
														.getCodeNo());
										Toast.makeText(
												TestActivity.this,
												""
														+ checkCodeCountRespVO
																.getQrcodeEntityVO()
																.getCodeNo(),
												Toast.LENGTH_LONG).show();

									}
								} else {
									Toast.makeText(
											TestActivity.this,
											checkCodeCountRespVO.getStateVO()
													.getMsg(),
											Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				});
	}

	/**
	 * 
	 * <p>
	 * Description: 实现服务器提交纯数据（除图片）
	 * </p>
	 * 
	 * @param uploadDataJSON
	 */
	private void uploadData(String uploadDataJSON) {

		// 传递拼接参数
		AjaxParams params = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();
		// The whole request goes as one form field holding the JSON string built by the handler.
		params.put("traceInfoBathReqVOJSON", uploadDataJSON);

		finalHttp.post(
				getString(R.string.app_http_head)
						+ getString(R.string.request_url_tracebath), params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// 进度条取消
						progressDialog.cancel();
						Toast.makeText(TestActivity.this, strMsg,
								Toast.LENGTH_LONG).show();

						// 提交失败，将数据保存至数据库
						Message message = new Message();
						message.what = UPLOAD_TASK_FAILED;
						uploadPicHandler.sendMessage(message);
					}

					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String t) {
						// 进度条取消
						progressDialog.cancel();

						BaseParser<?> jsonParser = null;
						TraceSubmitRespVO traceSubmitRespVO = null;
						jsonParser = new TraceSubmitRespParser();
						try {
							traceSubmitRespVO = (TraceSubmitRespVO) jsonParser
									.parseJSON(t);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (traceSubmitRespVO == null || traceSubmitRespVO.getStateVO() == null) {
							// A reply that can't be read is kept locally, as a failed post is.
							uploadPicHandler.sendEmptyMessage(UPLOAD_TASK_FAILED);
						} else {
							// Only state code 0 closes the screen with RESULT_OK; any other code
							// sends no message and leaves the screen as it was, and a retry
							// uploads every photo again because onClick clears the URL lists.
							if (traceSubmitRespVO.getStateVO().getCode() == 0) {

								Toast.makeText(TestActivity.this,
										traceSubmitRespVO.getStateVO().getMsg(),
										Toast.LENGTH_LONG).show();
								setResult(RESULT_OK);
								finish();
							}
						}
					}
				});
	}

	/**
	 * 
	 * <p>
	 * Description: 按顺序上传用户照片和产品图片，最后提交或保存数据
	 * </p>
	 */
	private class UploadPicHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is built in onCreate on the main thread, so every branch runs there and
			// can touch views and the dialog directly.
			super.handleMessage(msg);
			switch (msg.what) {
			case UPLOAD_PHOTO:
				// Each step makes its own parser to turn the upload reply into an UploadPicRespVO.
				UploadPicRespParser uploadPicParser = new UploadPicRespParser();
				// Without an operator photo loaded in onCreate, the chain goes straight on to the
				// product photos.
				if (photo != null) {
					// 上传用户照片
					ImageUtil.uploadImage(photo, getString(R.string.app_http_head) + DASApplication.userName + "/" 
								+ newTaskItemVO.getTaskItemId() + "/picupload.json", uploadPicParser,
							new ImageUtil.UploadImageCallback() {

								@Override
								public void uploadImageCallback(Object object) {
									// The callback gets the parsed reply as an Object; it is cast
									// and read without null checks on the VO or its state.
									UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
									// Code 0 moves the chain on and -1 sends it to the local-save
									// branch; any other code sends no message, so the chain stops
									// there with the dialog still showing.
									if (uploadPicRespVO.getStateVO().getCode() == 0) {
										if (uploadPicRespVO.getPictureVO() != null) {
											if (uploadPicRespVO.getPictureVO()
													.getPictureUrl() != null) {
												// A missing picture URL leaves operatorPic unchanged
												// but the chain still continues.
												operatorPic = uploadPicRespVO
														.getPictureVO()
														.getPictureUrl();// 得到图片地址
											}
										}
										// 开始上传A产品图
										if (bitmap_a != null) {
											Message message = new Message();
											message.what = UPLOAD_A;
											uploadPicHandler
													.sendMessage(message);

										} else {// 直接上传资料
											Message message = new Message();
											message.what = UPLOAD_TASK;
											uploadPicHandler
													.sendMessage(message);
										}
									} else if (uploadPicRespVO.getStateVO()
											.getCode() == -1) {// 功能服务端出错
										Message message = new Message();
										message.what = UPLOAD_TASK_FAILED;
										uploadPicHandler.sendMessage(message);
									}
								}
							});
				} else {
					// With no operator photo the step is skipped, and the same choice between
					// UPLOAD_A and UPLOAD_TASK is made at once.
					uploadPicHandler.sendEmptyMessage(bitmap_a != null ? UPLOAD_A : UPLOAD_TASK);
				}
				break;
			case UPLOAD_A:
				UploadPicRespParser uploadPicParser_a = new UploadPicRespParser();
				// This message is only sent when bitmap_a is set, so the check just guards the
				// upload.
				if (bitmap_a != null) {
					// 上传A产品水印图

					ImageUtil.uploadImage(bitmap_a_water, getString(R.string.app_http_head) + DASApplication.userName + "/" 
									+ newTaskItemVO.getTaskItemId() + "/picupload.json", uploadPicParser_a,
							new ImageUtil.UploadImageCallback() {

								@Override
								public void uploadImageCallback(Object object) {
									UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
									if (uploadPicRespVO.getStateVO().getCode() == 0) {
										if (uploadPicRespVO.getPictureVO() != null) {
											if (uploadPicRespVO.getPictureVO()
													.getPictureUrl() != null) {
												// A URL is added only if the server returned one, so
												// the list can hold fewer URLs than shots taken.
												itemContent_pics
														.add(uploadPicRespVO
																.getPictureVO()
																.getPictureUrl());// 得到图片地址
											}
										}
										// 开始上传B产品图
										if (bitmap_b != null) {
											Message message = new Message();
											message.what = UPLOAD_B;
											uploadPicHandler
													.sendMessage(message);

										} else {// 直接上传资料
											Message message = new Message();
											message.what = UPLOAD_TASK;
											uploadPicHandler
													.sendMessage(message);
										}
									} else if (uploadPicRespVO.getStateVO()
											.getCode() == -1) {// 功能服务端出错
										Message message = new Message();
										message.what = UPLOAD_TASK_FAILED;
										uploadPicHandler.sendMessage(message);
									}
								}
							});
				}
				break;
			case UPLOAD_B:
				UploadPicRespParser uploadPicParser_b = new UploadPicRespParser();
				if (bitmap_b != null) {
					// 上传B产品水印图

					ImageUtil.uploadImage(bitmap_b_water, getString(R.string.app_http_head) + DASApplication.userName + "/" 
									+ newTaskItemVO.getTaskItemId() + "/picupload.json", uploadPicParser_b,
							new ImageUtil.UploadImageCallback() {

								@Override
								public void uploadImageCallback(Object object) {
									UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
									if (uploadPicRespVO.getStateVO().getCode() == 0) {
										if (uploadPicRespVO.getPictureVO() != null) {
											if (uploadPicRespVO.getPictureVO()
													.getPictureUrl() != null) {
												itemContent_pics
														.add(uploadPicRespVO
																.getPictureVO()
																.getPictureUrl());// 得到图片地址
											}
										}

										// 开始上传C产品图
										if (bitmap_c != null) {
											Message message = new Message();
											message.what = UPLOAD_C;
											uploadPicHandler
													.sendMessage(message);

										} else {// 直接上传资料
											Message message = new Message();
											message.what = UPLOAD_TASK;
											uploadPicHandler
													.sendMessage(message);
										}
									} else if (uploadPicRespVO.getStateVO()
											.getCode() == -1) {// 功能服务端出错
										Message message = new Message();
										message.what = UPLOAD_TASK_FAILED;
										uploadPicHandler.sendMessage(message);
									}

								}
							});
				}
				break;

			case UPLOAD_C:
				UploadPicRespParser uploadPicParser_c = new UploadPicRespParser();
				// Same steps as A and B; here the -1 check is a separate if, which acts the same
				// since code 0 and -1 cannot both hold.
				if (bitmap_c != null) {
					// 上传C产品水印图
					ImageUtil.uploadImage(bitmap_c_water, getString(R.string.app_http_head) + DASApplication.userName + "/" 
									+ newTaskItemVO.getTaskItemId() + "/picupload.json", uploadPicParser_c,
							new ImageUtil.UploadImageCallback() {

								@Override
								public void uploadImageCallback(Object object) {
									UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
									if (uploadPicRespVO.getStateVO().getCode() == 0) {
										if (uploadPicRespVO.getPictureVO() != null) {
											if (uploadPicRespVO.getPictureVO()
													.getPictureUrl() != null) {
												itemContent_pics
														.add(uploadPicRespVO
																.getPictureVO()
																.getPictureUrl());// 得到图片地址
											}
										}

										// 开始上传资料
										Message message = new Message();
										message.what = UPLOAD_TASK;
										uploadPicHandler.sendMessage(message);
									}
									if (uploadPicRespVO.getStateVO().getCode() == -1) {// 功能服务端出错
										Message message = new Message();
										message.what = UPLOAD_TASK_FAILED;
										uploadPicHandler.sendMessage(message);
									}
								}
							});
				}
				break;
			case UPLOAD_TASK:
				// Counts the product photo URLs gathered by the chain; zero means no product
				// upload returned a URL.
				int itemContent_pics_size = 0;
				if (itemContent_pics != null) {
					if (itemContent_pics.size() > 0) {
						itemContent_pics_size = itemContent_pics.size();
					}
				}
				// Submission needs at least one product picture URL. The operator photo alone, or
				// failed product uploads, leave the list empty and only close the dialog and show a
				// toast.
				if (itemContent_pics_size != 0) {
					// 组装用户信息
					userId = DASApplication.userId;
					userName = DASApplication.userName;
					// User and location values are read from DASApplication when the request is
					// built, not when the shots were taken.
					currentProNo = DASApplication.currentProNo;
					newTraceInfoBathReqVO.setUserId(userId);
					newTraceInfoBathReqVO.setUserName(userName);
					newTraceInfoBathReqVO.setProductId(newProductInfoVO
							.getProductId());
					newTraceInfoBathReqVO.setCurrentProNo(currentProNo);

					// 基础数据：地址、经纬度、时间、用户
					baseDataVO.setAddress(DASApplication.address);
					baseDataVO.setLat(DASApplication.latitude);
					baseDataVO.setLng(DASApplication.longitude);
					baseDataVO.setOpDate(DASApplication.time);
					baseDataVO.setOpUser(DASApplication.userName);

					baseDataVO.setRefTaskItemId(newTaskItemVO.getTaskItemId());
					baseDataVO.setOperatorPic(operatorPic);// 用户拍照
					newTraceInfoBathReqVO.setBaseDataVO(baseDataVO);

					// 从数据库读取该任务项的内容条目
					newTaskItemContentValueVOList = finalDb.findAllByWhere(
							NewTaskItemContentValueVO.class, "refTaskItemId = "
									+ newTaskItemVO.getTaskItemId());

					// 初始化taskItemContentValueVOList列表
					taskItemContentValueVOList.clear();
					// 根据每个条目的类型构建具体任务项
					for (int i = 0; i < newTaskItemContentValueVOList.size(); i++) {
						// Each CODE row becomes a type 1 entry, and each PIC row becomes a type 0
						// entry; rows with any other item code are left out.
						if ("CODE".equals(newTaskItemContentValueVOList.get(i)
								.getItemCode())) {// 产品编号条目
							taskItemContentValueVO = new TaskItemContentValueVO();
							taskItemContentValueVO
									.setRefTaskItemId(newTaskItemContentValueVOList
											.get(i).getRefTaskItemId());
							taskItemContentValueVO
									.setItemId(newTaskItemContentValueVOList
											.get(i).getItemId());
							taskItemContentValueVO.setItemContentType(1);
							// Appends the trimmed field text on each CODE row to the one shared
							// list; onClick's clear keeps an earlier submit's code from carrying
							// over.
							itemContent_product_codes.add(et_product_code
									.getText().toString().trim());
							taskItemContentValueVO
									.setItemContent(itemContent_product_codes);
							taskItemContentValueVOList
									.add(taskItemContentValueVO);
							// 打包完成
						}
						if ("PIC".equals(newTaskItemContentValueVOList.get(i)
								.getItemCode())) {// 图片条目
							taskItemContentValueVO = new TaskItemContentValueVO();
							taskItemContentValueVO
									.setRefTaskItemId(newTaskItemContentValueVOList
											.get(i).getRefTaskItemId());
							taskItemContentValueVO
									.setItemId(newTaskItemContentValueVOList
											.get(i).getItemId());
							taskItemContentValueVO.setItemContentType(0);
							// Every PIC entry references the same URL list, so with two PIC rows
							// each lists all the URLs.
							taskItemContentValueVO
									.setItemContent(itemContent_pics);
							taskItemContentValueVOList
									.add(taskItemContentValueVO);
							// 打包完成
						}
					}

					// 打包完成内容成员变量
					newTraceInfoBathReqVO
							.setTaskItemContentValueVOList(taskItemContentValueVOList);
					// 二维码信息
					qrcodeVO.setRefTaskItemId(newTaskItemVO.getTaskItemId());
					qrcodeVO.setCodeValue(codeValueList);
					newTraceInfoBathReqVO.setQrcodeVO(qrcodeVO);

					// 上传数据
					uploadDataJSON = JSON.toJSONString(newTraceInfoBathReqVO);

					Log.e("uploadDataJSON", uploadDataJSON);

					uploadData(uploadDataJSON);
				}else {
					// Nothing was posted, so the dialog is closed here, since no upload callback
					// will close it.
					progressDialog.cancel();
					Toast.makeText(TestActivity.this, "没有给产品拍照",Toast.LENGTH_LONG).show();
				}

				break;
			case UPLOAD_TASK_FAILED:
				// Same count as in UPLOAD_TASK, on the same shared list.
				int itemContent_pics_size_failed = 0;
				if (itemContent_pics != null) {
					if (itemContent_pics.size() > 0) {
						itemContent_pics_size_failed = itemContent_pics.size();
					}
				}
				// This branch builds the same request as UPLOAD_TASK but stores it locally instead
				// of posting it. It is reached from a -1 upload code or from a failed data post. It
				// is kept even when no URL came back yet, as the records screen uploads the photos
				// again.
				if (itemContent_pics_size_failed != 0 || bitmap_a != null) {
					// 组装用户信息
					userId = DASApplication.userId;
					userName = DASApplication.userName;
					currentProNo = DASApplication.currentProNo;
					newTraceInfoBathReqVO.setUserId(userId);
					newTraceInfoBathReqVO.setUserName(userName);
					newTraceInfoBathReqVO.setProductId(newProductInfoVO
							.getProductId());
					newTraceInfoBathReqVO.setCurrentProNo(currentProNo);

					// 基础数据：地址、经纬度、时间、用户
					baseDataVO.setAddress(DASApplication.address);
					baseDataVO.setLat(DASApplication.latitude);
					baseDataVO.setLng(DASApplication.longitude);
					baseDataVO.setOpDate(DASApplication.time);
					baseDataVO.setOpUser(DASApplication.userName);

					baseDataVO.setRefTaskItemId(newTaskItemVO.getTaskItemId());
					baseDataVO.setOperatorPic(operatorPic);// 用户拍照
					newTraceInfoBathReqVO.setBaseDataVO(baseDataVO);

					// 从数据库读取该任务项的内容条目
					newTaskItemContentValueVOList = finalDb.findAllByWhere(
							NewTaskItemContentValueVO.class, "refTaskItemId = "
									+ newTaskItemVO.getTaskItemId());

					// 初始化taskItemContentValueVOList列表
					taskItemContentValueVOList.clear();
					// 根据每个条目的类型构建具体任务项
					for (int i = 0; i < newTaskItemContentValueVOList.size(); i++) {
						if ("CODE".equals(newTaskItemContentValueVOList.get(i)
								.getItemCode())) {// 产品编号条目
							taskItemContentValueVO = new TaskItemContentValueVO();
							taskItemContentValueVO
									.setRefTaskItemId(newTaskItemContentValueVOList
											.get(i).getRefTaskItemId());
							taskItemContentValueVO
									.setItemId(newTaskItemContentValueVOList
											.get(i).getItemId());
							taskItemContentValueVO.setItemContentType(1);
							// Clearing before each add leaves the shared list with only the
							// current field text, however many CODE rows there are or however the
							// chain got here.
							itemContent_product_codes.clear();
							itemContent_product_codes.add(et_product_code
									.getText().toString().trim());
							taskItemContentValueVO
									.setItemContent(itemContent_product_codes);
							taskItemContentValueVOList
									.add(taskItemContentValueVO);
							// 打包完成
						}
						if ("PIC".equals(newTaskItemContentValueVOList.get(i)
								.getItemCode())) {// 图片条目
							taskItemContentValueVO = new TaskItemContentValueVO();
							taskItemContentValueVO
									.setRefTaskItemId(newTaskItemContentValueVOList
											.get(i).getRefTaskItemId());
							taskItemContentValueVO
									.setItemId(newTaskItemContentValueVOList
											.get(i).getItemId());
							taskItemContentValueVO.setItemContentType(0);
							taskItemContentValueVO
									.setItemContent(itemContent_pics);
							taskItemContentValueVOList
									.add(taskItemContentValueVO);
							// 打包完成
						}
					}

					// 打包完成内容成员变量
					newTraceInfoBathReqVO
							.setTaskItemContentValueVOList(taskItemContentValueVOList);
					// 二维码信息
					qrcodeVO.setRefTaskItemId(newTaskItemVO.getTaskItemId());
					qrcodeVO.setCodeValue(codeValueList);
					
					newTraceInfoBathReqVO.setQrcodeVO(qrcodeVO);

					// 转换上传数据
					uploadDataJSON = JSON.toJSONString(newTraceInfoBathReqVO);

					// 上传失败，将上传数据保存数据库，以待之后再做处理
					// 1)初始化
					taskRecordVO.setUserName(DASApplication.userName);
					// The record stores no photo URLs; the local file paths set below stand in
					// their place.
					taskRecordVO.setOperatePic("");
					taskRecordVO.setProductPic(newProductInfoVO.getPicUrl());// 产品头像网址

					taskRecordVO.setTaskName(newTaskItemVO.getTaskName());// 项目任务名称

					// Formats the record's creation time in a Chinese pattern ending with the
					// weekday name.
					DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分ss秒 E");// 设置日期格式
					String currentTime = df.format(new Date());
					// 任务日期
					taskRecordVO.setCreateDate(currentTime);
					// The record stores its item content type and upload flag as the strings "-1"
					// and "0", not the ints used in the content entries.
					taskRecordVO.setItemContentType("-1");

					// 问题描述
					taskRecordVO.setContent_a("检验产品编号:"
							+ et_product_code.getText().toString().trim());
					// 问题图片
					taskRecordVO.setPhoto_a("");
					taskRecordVO.setPhoto_b("");
					taskRecordVO.setPhoto_c("");

					// 提单vo压缩数据JSON
					taskRecordVO.setUploadDataJSON(uploadDataJSON);

					// 是否成功
					taskRecordVO.setIsUpLoadSuccess("0");

					// 当前临时个人信息页
					taskRecordVO.setCurrentPhotoDic(DASApplication.currentPhotoDic);
					// 当前临时照片以供数据库
					taskRecordVO.setCurrentTaskPhotoDic_a(DASApplication.currentTaskPhotoDic_a);
					taskRecordVO.setCurrentTaskPhotoDic_b(DASApplication.currentTaskPhotoDic_b);
					taskRecordVO.setCurrentTaskPhotoDic_c(DASApplication.currentTaskPhotoDic_c);

					// 2)保存
					finalDb.save(taskRecordVO);
					setResult(RESULT_OK);
					progressDialog.cancel();
					finish();
				}else {
					// With no URLs and no shot A nothing is saved; the dialog closes and the
					// screen stays open.
					progressDialog.cancel();
					Toast.makeText(TestActivity.this, "没有给产品拍照",Toast.LENGTH_LONG).show();
				}
				

				break;
			default:
				break;
			}
		}
	}
	
}
