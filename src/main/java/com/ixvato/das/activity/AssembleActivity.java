/*
 * Runs one assembly step for a product. The operator picks parts on a parts list screen and takes
 * up to three photos in a fixed a, b, c order. Each photo is scaled, watermarked and saved back
 * over the camera's file. Submitting checks the input, then a chain of handler messages uploads
 * the operator photo and each task photo in turn and collects the returned URLs. A request is then
 * built from the task's item definitions stored in FinalDb, the URLs and the part ids, and posted
 * as JSON. DASApplication static fields carry the photo paths, user and location between this
 * page, the camera and the parts screen; if an upload reports code -1, the request is saved
 * locally as a TaskRecordVO instead of being posted.
 */
package com.ixvato.das.activity;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.ixvato.das.DASApplication;
import com.ixvato.das.R;
import com.ixvato.das.adapter.AssembleListAdapter;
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
import com.ixvato.das.vo.base.SubProductVO;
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
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 *
 * 功能描述： 装配
 */
public class AssembleActivity extends Activity implements OnClickListener {

	// 上传及定位
	public static final int SELECT_PIC_BY_TACK_PHOTO_A = 1;  //提供a 图片(高清)
	/**
	 * The three photo codes serve as camera request codes: takePhoto passes them to
	 * startActivityForResult, and onActivityResult uses them to pick which path field and bitmap
	 * pair to fill.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO_B = 2;  //提供b 图片(校正)
	public static final int SELECT_PIC_BY_TACK_PHOTO_C = 3;  //提供c 图片(测试)
	/**
	 * Codes 4 to 9 are only used as Message.what values for UploadPicHandler, never as activity
	 * request codes, so they cannot be confused with results from the camera or the parts screen.
	 */
	public static final int UPLOAD_A = 4; //上传图片成功(高清)
	public static final int UPLOAD_B = 5;  //上传图片成功(校正)
	public static final int UPLOAD_C = 6; //上传图片成功(测试)
	public static final int UPLOAD_PHOTO = 7; //上传图片用户头像
	public static final int UPLOAD_TASK = 8;  //提交任务信息
	public static final int UPLOAD_TASK_FAILED = 9;  //提交任务失败
	/**
	 * A non-null plain bitmap is the marker that a photo was taken: submit checks and the upload
	 * chain test these fields, not the watermarked ones.
	 */
	Bitmap bitmap_a = null;//提供的图片(高清)
	Bitmap bitmap_b = null;//提供的图片(校正)
	Bitmap bitmap_c = null;//提供的图片(测试)
	/**
	 * Operator photo, scaled in onCreate to screen_width by screen_width. It is drawn into each
	 * watermark and is the first upload of a submit; it stays null when DASApplication has no
	 * operator photo path.
	 */
	Bitmap photo = null;//用户头像
	/**
	 * The watermarked copies are what the page shows and what the chain uploads.
	 */
	Bitmap bitmap_a_water = null;//提供的图片(高清)(加水印)
	Bitmap bitmap_b_water = null;//提供的图片(校正)(加水印)
	Bitmap bitmap_c_water = null;//提供的图片(测试)(加水印)

	private TextView activity_top_left; //左上角
	private TextView activity_top_middle; //中间
	private TextView activity_top_right; //右上角
	private ImageView iv_user_photo;  //头像
	private ImageView iv_photo_a;   //提供a 图片(高清)
	private ImageView iv_photo_b;   //提供b 图片(校正)
	private ImageView iv_photo_c;   //提供c 图片(测试)
	/**
	 * Overwritten by every camera result, so it only holds the path of the latest photo.
	 */
	private String picPath;  //各种图片路径
	private TextView tv_action_a; //选择

	public static final int SELECT_PART_REQUEST_CODE = 10; //请求码 选择零配件

	private ListView assemble_part_list_view; //零配件listView
	private AssembleListAdapter assembleListAdapter; //零配件适配器
	/**
	 * This same instance is handed to the adapter, which is why onActivityResult clears and
	 * refills it in place instead of assigning a new list.
	 */
	private List<SubProductVO> subProductVOList; //子产品信息List

	private UploadPicHandler uploadPicHandler = null; //上传图片的handler

	private ProgressDialog progressDialog;

	private FinalDb finalDb;

	/**
	 * A single request object is reused for every submit attempt; UPLOAD_TASK and
	 * UPLOAD_TASK_FAILED overwrite all of its fields before serialising it.
	 */
	private NewTraceInfoBathReqVO newTraceInfoBathReqVO; //发给服务器的新报文
	private TaskItemContentValueVO taskItemContentValueVO; //新 任务项值

	/**
	 * Cleared and rebuilt from the FinalDb rows each time a request is assembled, so a second
	 * attempt does not add duplicate entries.
	 */
	private List<TaskItemContentValueVO> taskItemContentValueVOList; //任务项值的列表
	private NewTaskItemVO newTaskItemVO;

	private NewProductInfoVO newProductInfoVO;

	private BaseDataVO baseDataVO;

	/**
	 * Filled by the upload callbacks with the URLs the server returns, in a, b, c order, and read
	 * by UPLOAD_TASK to decide whether anything can be sent.
	 */
	private List<String> itemContent_pics; //描述：产品拍照 任务 图片路径
	/**
	 * Holds each selected part's getSupProductRefId as a string; rebuilt completely on every
	 * return from the parts screen.
	 */
	private List<String> itemContent_parts; //描述：零件选择 任务 零件列表

	private List<String> itemContent_scans; //描述: 扫码 任务项的 二维码列表

	private  QrcodeVO qrcodeVO; //qrcodeVO类

	private List<String> codeValueList; //二维码列表

	private String currentProNo;

	/**
	 * URL returned for the operator photo. It stays null when there is no operator photo or the
	 * reply has no URL, and is written into baseDataVO as it is.
	 */
	private String operatorPic;  //操作员图片

	private List<NewTaskItemContentValueVO> newTaskItemContentValueVOList;

	/**
	 * Only filled and saved on the UPLOAD_TASK_FAILED path.
	 */
	private TaskRecordVO taskRecordVO; //任务记录表

	private String uploadDataJSON; //data json

	private String userId; //用户id
	private String userName; //用户名称
	//友盟统计
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics library can time this page's
		// visits.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onConfigurationChanged(Configuration config) { //横竖屏切换
		// When the system calls this instead of recreating the page, all fields, bitmaps and the
		// upload chain stay as they are, so nothing needs rebuilding here.
		super.onConfigurationChanged(config);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The extra keys differ in case ("NewTaskItemVO" and "newProductInfoVO"); callers, and
		// onClick when it opens the parts screen, must use exactly these.
		newTaskItemVO = (NewTaskItemVO) getIntent().getSerializableExtra("NewTaskItemVO");

		newProductInfoVO = (NewProductInfoVO) getIntent().getSerializableExtra("newProductInfoVO");

		// Both objects are used by findView for the title and by every later step, so the page
		// closes before any layout or state is set up when either is missing.
		if (newTaskItemVO==null || newProductInfoVO==null){
			finish();
			return;
		}

		DASApplication.openBaiduAPI();  //打开百度地图API

		// The database supplies the task's item definitions in UPLOAD_TASK and stores the
		// TaskRecordVO when an upload fails.
		finalDb = FinalDb.create(this);

		setContentView(R.layout.assemble_activity);  //装配页面

		// Must come after setContentView, because the views only exist then, and after both extras
		// are read, because the title is built from them.
		findView();  //控件
		//设置头像
		if(DASApplication.currentPhotoDic!=null && !"".equals(DASApplication.currentPhotoDic)){
			photo = ImageUtil.getPhoto(DASApplication.currentPhotoDic);
			photo = ImageUtil.zoomBitmap(photo, DASApplication.screen_width, DASApplication.screen_width);
			if(photo!=null){
				iv_user_photo.setImageBitmap(photo);
				ImageUtil.saveBitmapByPath(DASApplication.currentPhotoDic, photo);
			}
		}


		baseDataVO = new BaseDataVO();

		newTraceInfoBathReqVO = new NewTraceInfoBathReqVO();

		// All the collections start empty here; later steps clear and refill them but never
		// replace them.
		taskItemContentValueVOList = new ArrayList<TaskItemContentValueVO>();
		itemContent_pics = new ArrayList<String>();
		itemContent_parts = new ArrayList<String>();
		itemContent_scans = new ArrayList<String>();

		qrcodeVO = new QrcodeVO();
		codeValueList = new ArrayList<String>();

		taskRecordVO = new TaskRecordVO();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍等...");
		// Back-key and outside-touch behaviour aside, the dialog is closed only by uploadData's
		// callbacks or by the two terminal branches of the handler.
		progressDialog.setCanceledOnTouchOutside(false); //点击区域外不消失

		uploadPicHandler = new UploadPicHandler(); //上传用到的handler

		subProductVOList = new ArrayList<SubProductVO>();

		// The adapter shares subProductVOList, so notifyDataSetChanged after an in-place refill is
		// enough to update the list view.
		assembleListAdapter = new AssembleListAdapter(this, subProductVOList);

		assemble_part_list_view.setAdapter(assembleListAdapter);

	}


	/**
	 * findViewById
	 */
	private void findView(){ //xml对象引用
		activity_top_left = (TextView)findViewById(R.id.activity_top_left);
		activity_top_left.setOnClickListener(this);

		activity_top_middle = (TextView)findViewById(R.id.activity_top_middle);
		// Title is product name and task name joined by a dash, for example "Pump-Assembly".
		activity_top_middle.setText(newProductInfoVO.getProductName() + "-" + newTaskItemVO.getTaskName());

		activity_top_right = (TextView)findViewById(R.id.activity_top_right);
		activity_top_right.setOnClickListener(this);

		iv_user_photo = (ImageView)findViewById(R.id.iv_user_photo);

		iv_photo_a = (ImageView)findViewById(R.id.iv_photo_a);
		iv_photo_a.setOnClickListener(this);

		iv_photo_b = (ImageView)findViewById(R.id.iv_photo_b);
		iv_photo_b.setOnClickListener(this);

		iv_photo_c = (ImageView)findViewById(R.id.iv_photo_c);
		iv_photo_c.setOnClickListener(this);

		tv_action_a = (TextView)findViewById(R.id.tv_action_a);
		tv_action_a.setOnClickListener(this);

		assemble_part_list_view = (ListView)findViewById(R.id.assemble_part_list_view);

	}

	/**
	 * 控件 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_action_a: //选择

				// The parts screen receives the same two objects; its result is read back from
				// DASApplication.selectSetCompleted in onActivityResult, not from the returned
				// Intent.
				Intent intent_select_part = new Intent(this, PartsListActivity.class);
				intent_select_part.putExtra("newProductInfoVO",newProductInfoVO);
				intent_select_part.putExtra("NewTaskItemVO", newTaskItemVO);

				startActivityForResult(intent_select_part, SELECT_PART_REQUEST_CODE);
				break;
			case R.id.iv_photo_a: //提供a图片
				takePhoto(SELECT_PIC_BY_TACK_PHOTO_A);
				break;
			case R.id.iv_photo_b: //提供b图片
				takePhoto(SELECT_PIC_BY_TACK_PHOTO_B);
				break;
			case R.id.iv_photo_c: //提供c图片
				takePhoto(SELECT_PIC_BY_TACK_PHOTO_C);
				break;
			case R.id.activity_top_left: //左上角
				// Leaves without saving anything; since the page is finishing, onDestroy also
				// clears the shared photo paths.
				finish();
				break;
			case R.id.activity_top_right: //右上角

				// The QR code object is filled before validation; an early return below leaves it
				// set, and the next attempt simply sets the same values again.
				qrcodeVO.setCodeValue(codeValueList);
				qrcodeVO.setRefTaskItemId(newTaskItemVO.getTaskItemId());


				// The checks run in order (parts, at least one photo, network); the first that
				// fails shows its toast and returns before the dialog appears, so nothing is
				// uploaded.
				if(subProductVOList == null || subProductVOList.size() == 0){ //如果不选择零配件就不给提交
					Toast.makeText(this, "供货商", Toast.LENGTH_LONG).show();
					return;
				}
				if(bitmap_a==null && bitmap_b==null && bitmap_c==null){ //若没有拍照，就不给提交
					Toast.makeText(this, "还没有拍照", Toast.LENGTH_LONG).show();
					return;
				}
				if(!AppUtil.isConnectedToNetWork(this)){ //未联网，不给提交
					Toast.makeText(this, "当前无网络连接", Toast.LENGTH_LONG).show();

					return;
				}
				// The dialog stays up until uploadData's callbacks cancel it. Each submit collects
				// its photo URLs afresh, so a retry after a failed send carries no URLs twice.
				itemContent_pics.clear();
				progressDialog.show();  //加载条显示
				// Posting the first step hands control to UploadPicHandler; onClick returns at
				// once, and the rest of the submit runs in later messages and upload callbacks.
				Message msg_upload_photo = new Message(); //Message存放消息
				msg_upload_photo.what = UPLOAD_PHOTO;  //what属性用于识别该消息
				uploadPicHandler.sendMessage(msg_upload_photo);//发送上传头像消息
				break;
			default:
				break;
		}

	}
	/**
	 * Only RESULT_OK is handled, so a cancelled camera or parts screen leaves earlier photos and
	 * part choices untouched. Photo results read the path that takePhoto stored in DASApplication,
	 * because the camera was told to write to that file and the returned Intent is not used.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理结果
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == SELECT_PIC_BY_TACK_PHOTO_A) { //从拍照返回的数据中获取图片(高清)
				File file = new File(DASApplication.currentTaskPhotoDic_a);
				picPath = file.getPath();
				// Decodes the camera file with 320 and 480 as the size arguments to ImageUtil; the
				// watermark is drawn onto this decoded bitmap.
				bitmap_a = ImageUtil.getTaskImage(picPath, 320, 480);
				Date date = new Date();
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The watermark text is task name, a slash and product name, for example
				// "Assembly/Pump", plus DASApplication.address and the current time in yyyy-MM-dd
				// HH:mm:ss form. The operator photo is passed even when it is null.
				bitmap_a_water = ImageUtil.addWaterMark(bitmap_a,  photo, newTaskItemVO.getTaskName() + "/" + newProductInfoVO.getProductName(),  DASApplication.address, sDateFormat.format(date), AssembleActivity.this);
				// Overwrites the camera file with the watermarked image; the same path is what a
				// TaskRecordVO keeps if an upload later fails.
				ImageUtil.saveBitmapByPath(picPath, bitmap_a_water);
				iv_photo_a.setImageBitmap(bitmap_a_water);
				// Photo a cannot be retaken, and photo b only becomes reachable now, which keeps
				// the photos in a, b, c order.
				iv_photo_a.setClickable(false); //图片a 不可点击
				iv_photo_b.setVisibility(View.VISIBLE); //改变布局所见项(<提供b 图片(校正)> 可见)


			}

			else if(requestCode == SELECT_PIC_BY_TACK_PHOTO_B) {  //从拍照返回的数据中获取图片(校正)
				File file = new File(DASApplication.currentTaskPhotoDic_b);
				picPath = file.getPath();
				bitmap_b = ImageUtil.getTaskImage(picPath, 320, 480);
				Date date = new Date();
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				bitmap_b_water = ImageUtil.addWaterMark(bitmap_b,  photo, newTaskItemVO.getTaskName() + "/" + newProductInfoVO.getProductName(),  DASApplication.address, sDateFormat.format(date), AssembleActivity.this);
				ImageUtil.saveBitmapByPath(picPath, bitmap_b_water);
				iv_photo_b.setImageBitmap(bitmap_b_water);
				iv_photo_b.setClickable(false);
				iv_photo_c.setVisibility(View.VISIBLE); //改变布局所见项(<提供c 图片(测试)> 可见)


			}

			else if(requestCode == SELECT_PIC_BY_TACK_PHOTO_C) { //从拍照返回的数据中获取图片(测试)
				File file = new File(DASApplication.currentTaskPhotoDic_c);
				picPath = file.getPath();
				bitmap_c = ImageUtil.getTaskImage(picPath, 320, 480);
				Date date = new Date();
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				bitmap_c_water = ImageUtil.addWaterMark(bitmap_c,  photo, newTaskItemVO.getTaskName() + "/" + newProductInfoVO.getProductName(),  DASApplication.address, sDateFormat.format(date), AssembleActivity.this);
				ImageUtil.saveBitmapByPath(picPath, bitmap_c_water);
				iv_photo_c.setImageBitmap(bitmap_c_water);
				iv_photo_c.setClickable(false);


			}
			else if (requestCode == SELECT_PART_REQUEST_CODE) { //选择零配件
				// The selection is taken from the static DASApplication.selectSetCompleted. For
				// example, three chosen parts give three rows, three ids in itemContent_parts and
				// a button label of 选择(3).
				subProductVOList.clear();
				subProductVOList.addAll(DASApplication.selectSetCompleted);
				assembleListAdapter.notifyDataSetChanged();

				itemContent_parts.clear();
				// 把零配件记录到任务项
				for (int i = 0; i < subProductVOList.size(); i++) {
					// Appending "" turns the reference id into its string form, so an id of 17 is
					// stored as "17".
					itemContent_parts.add(subProductVOList.get(i).getSupProductRefId()+"");
				}

				tv_action_a.setText("选择("+subProductVOList.size()+")");
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 页面销毁的时候将一些相应的数据重置为默认
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();


		// Clears the shared paths in DASApplication so the next page does not pick up this page's
		// files. They stay when the system destroys the page to recreate it, since the camera's
		// result still needs them.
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
	 * @param requestCode
	 */
	private void takePhoto(int requestCode) {
		// The camera writes to das_picture_pre on external storage, under
		// DASApplication.currentTaskPhotoFileName with a, b or c inserted before ".jpg"
		// (task12.jpg becomes task12a.jpg). That name must already be set when this page is used.
		// The full path goes into DASApplication before the camera starts, so onActivityResult can
		// find the file even if this page is recreated meanwhile.
		if (Environment.getExternalStorageState().equals(

				Environment.MEDIA_MOUNTED)) { // 判断外部存储设备是否可用
			if(requestCode == SELECT_PIC_BY_TACK_PHOTO_A){
				File fileFolder = new File(Environment.getExternalStorageDirectory()+ "/das_picture_pre");
				if(!fileFolder.exists()){
					// Creates the folder on first use; when it already exists the file is just
					// written into it.
					fileFolder.mkdirs();
				}
				String fileName = DASApplication.currentTaskPhotoFileName.replace(".jpg", "a.jpg");
				DASApplication.currentTaskPhotoDic_a = fileFolder.getAbsolutePath()
						+ File.separator + fileName;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 照相
				File f=new File(fileFolder, fileName);
				Uri u=Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// Because EXTRA_OUTPUT is given, the camera saves the full image to that file, and
				// onActivityResult decodes it from the stored path.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);

				startActivityForResult(intent, requestCode);
			}
			else if(requestCode == SELECT_PIC_BY_TACK_PHOTO_B){
				File fileFolder = new File(Environment.getExternalStorageDirectory()+ "/das_picture_pre");
				if(!fileFolder.exists()){
					fileFolder.mkdirs();
				}
				String fileName = DASApplication.currentTaskPhotoFileName.replace(".jpg", "b.jpg");
				DASApplication.currentTaskPhotoDic_b = fileFolder.getAbsolutePath()
						+ File.separator + fileName;

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 照相
				File f=new File(fileFolder, fileName);
				Uri u=Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, requestCode);

			}

			else if(requestCode == SELECT_PIC_BY_TACK_PHOTO_C){
				File fileFolder = new File(Environment.getExternalStorageDirectory()+ "/das_picture_pre");
				if(!fileFolder.exists()){
					fileFolder.mkdirs();
				}
				String fileName = DASApplication.currentTaskPhotoFileName.replace(".jpg", "c.jpg");
				DASApplication.currentTaskPhotoDic_c = fileFolder.getAbsolutePath()
						+ File.separator + fileName;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 照相
				File f=new File(fileFolder, fileName);
				Uri u=Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, requestCode);

			}

		} else {
			// Without mounted external storage there is nowhere for the camera to write, so no
			// camera is started.
			Toast.makeText(this, "SD卡不可操作！", Toast.LENGTH_LONG).show();
		}


	}


	/**
	 * Submitting runs as a chain of messages on this handler: UPLOAD_PHOTO, then UPLOAD_A,
	 * UPLOAD_B and UPLOAD_C as far as photos exist, then UPLOAD_TASK. Each step is sent only from
	 * the previous upload's callback when its code is 0, so the uploads run one at a time and
	 * itemContent_pics fills in a, b, c order. Without an operator photo UPLOAD_PHOTO goes straight
	 * on to the task photos. A code of -1 at any step jumps to
	 * UPLOAD_TASK_FAILED. Any other code sends no further message. The handler is created in
	 * onCreate on the main thread, so handleMessage runs on the UI thread.
	 */
	private class UploadPicHandler extends Handler {

		/**
		 * Each case starts at most one network upload, and the next step is posted only from
		 * inside that upload's callback. Code 0 moves forward, code -1 moves to the failure
		 * branch, and any other code leaves the dialog showing with no further step.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case UPLOAD_PHOTO: //上传图片的头像消息
					UploadPicRespParser uploadPicParser = new UploadPicRespParser(); //返回报文
					//上传图片
					if(photo!=null){
						// Every upload in the chain posts to the same address: app_http_head, then
						// user name, task item id and picupload.json, for example
						// <head>op1/12/picupload.json.
						ImageUtil.uploadImage(photo,
								AssembleActivity.this.getString(R.string.app_http_head)
										+ DASApplication.userName + "/"
										+ newTaskItemVO.getTaskItemId()+ "/"+"picupload.json", uploadPicParser,
								new ImageUtil.UploadImageCallback() {

									@Override
									public void uploadImageCallback(Object object) {

										UploadPicRespVO uploadPicRespVO = (UploadPicRespVO)object;

										if (uploadPicRespVO.getStateVO().getCode() == 0) { //操作员图片路径

											// A reply with code 0 but no picture keeps operatorPic
											// at its earlier value; the chain still moves on.
											if(uploadPicRespVO.getPictureVO() != null && uploadPicRespVO.getPictureVO().getPictureUrl() != null){
												operatorPic = uploadPicRespVO.getPictureVO().getPictureUrl();

											}

											// The next step depends only on photo a: with it the
											// task photos follow, without it the request is
											// assembled straight away.
											if(bitmap_a != null){ //若提供a 图片(高清) 不为null
												Message msg_upload = new Message();
												msg_upload.what = UPLOAD_A;
												uploadPicHandler.sendMessage(msg_upload); //发送msg_upload消息

											}
											else{
												Message msg_upload = new Message();
												msg_upload.what = UPLOAD_TASK;
												uploadPicHandler.sendMessage(msg_upload);//发送提交任务信息消息
											}

										}
										if (uploadPicRespVO.getStateVO().getCode() == -1) { //发送提交任务信息失败的数据消息
											Message msg_upload_task_failed = new Message();
											msg_upload_task_failed.what = UPLOAD_TASK_FAILED;
											uploadPicHandler.sendMessage(msg_upload_task_failed);

										}

									}
								});

					}
					else{ //没有头像时直接上传任务图片
						// Same routing as the success branch above, done without any network call.
						uploadPicHandler.sendEmptyMessage(bitmap_a != null ? UPLOAD_A : UPLOAD_TASK);
					}

					break;
				case UPLOAD_A: //上传图片(高清)的消息
					UploadPicRespParser uploadPicParser_A = new UploadPicRespParser(); //返回报文
					//上传图片
					if(bitmap_a != null){
						// The presence check uses the plain bitmap, but the watermarked copy is
						// what gets sent.
						ImageUtil.uploadImage(bitmap_a_water,
								AssembleActivity.this.getString(R.string.app_http_head)
										+ DASApplication.userName + "/"
										+ newTaskItemVO.getTaskItemId() + "/"+ "picupload.json", uploadPicParser_A,
								new ImageUtil.UploadImageCallback() {

									@Override
									public void uploadImageCallback(Object object) {

										UploadPicRespVO uploadPicRespVO = (UploadPicRespVO)object;

										if (uploadPicRespVO.getStateVO().getCode() == 0) {

											if(uploadPicRespVO.getPictureVO() != null && uploadPicRespVO.getPictureVO().getPictureUrl() != null){
												// URLs are appended as each callback arrives; since
												// the uploads run one after another, index 0 is
												// photo a, 1 is b and 2 is c when all three return a
												// URL.
												itemContent_pics.add(uploadPicRespVO.getPictureVO().getPictureUrl());

											}

											// Photo b is uploaded only if it was taken; otherwise
											// the chain skips straight to building the request.
											if(bitmap_b != null){
												Message msg_upload = new Message();
												msg_upload.what = UPLOAD_B;
												uploadPicHandler.sendMessage(msg_upload);

											}
											else{
												Message msg_upload = new Message();
												msg_upload.what = UPLOAD_TASK;
												uploadPicHandler.sendMessage(msg_upload);

											}

										}
										if (uploadPicRespVO.getStateVO().getCode() == -1) {
											Message msg_upload_task_failed = new Message();
											msg_upload_task_failed.what = UPLOAD_TASK_FAILED;
											uploadPicHandler.sendMessage(msg_upload_task_failed);

										}

									}
								});

					}

					break;

				case UPLOAD_B:  //上传图片(校正)的消息
					UploadPicRespParser uploadPicParser_B = new UploadPicRespParser();

					if(bitmap_b != null){
						ImageUtil.uploadImage(bitmap_b_water,
								AssembleActivity.this.getString(R.string.app_http_head)
										+ DASApplication.userName + "/"
										+ newTaskItemVO.getTaskItemId() + "/"+ "picupload.json", uploadPicParser_B,
								new ImageUtil.UploadImageCallback() {

									@Override
									public void uploadImageCallback(Object object) {

										UploadPicRespVO uploadPicRespVO = (UploadPicRespVO)object;

										if (uploadPicRespVO.getStateVO().getCode() == 0) {

											if(uploadPicRespVO.getPictureVO() != null && uploadPicRespVO.getPictureVO().getPictureUrl() != null){
												itemContent_pics.add(uploadPicRespVO.getPictureVO().getPictureUrl());
											}

											// Same choice for photo c: upload it if present,
											// otherwise assemble the request with the URLs
											// collected so far.
											if(bitmap_c != null){
												Message msg_upload = new Message();
												msg_upload.what = UPLOAD_C;
												uploadPicHandler.sendMessage(msg_upload);
											}
											else{

												Message msg_upload = new Message();
												msg_upload.what = UPLOAD_TASK;
												uploadPicHandler.sendMessage(msg_upload);

											}

										}
										if (uploadPicRespVO.getStateVO().getCode() == -1) {
											Message msg_upload_task_failed = new Message();
											msg_upload_task_failed.what = UPLOAD_TASK_FAILED;
											uploadPicHandler.sendMessage(msg_upload_task_failed);

										}

									}
								});

					}

					break;

				case UPLOAD_C:

					UploadPicRespParser uploadPicParser_C = new UploadPicRespParser();

					// This step is only posted from UPLOAD_B after bitmap_c was found non-null, so
					// no check is made here.
					ImageUtil.uploadImage(bitmap_c_water,
							AssembleActivity.this.getString(R.string.app_http_head)
									+ DASApplication.userName + "/"
									+ newTaskItemVO.getTaskItemId() + "/"+"picupload.json", uploadPicParser_C,
							new ImageUtil.UploadImageCallback() {

								@Override
								public void uploadImageCallback(Object object) {

									UploadPicRespVO uploadPicRespVO = (UploadPicRespVO)object;

									if (uploadPicRespVO.getStateVO().getCode() == 0) {

										if(uploadPicRespVO.getPictureVO() != null && uploadPicRespVO.getPictureVO().getPictureUrl() != null){

											itemContent_pics.add(uploadPicRespVO.getPictureVO().getPictureUrl());
										}

										// After photo c there is nothing left to upload, so the
										// chain always goes on to UPLOAD_TASK on code 0.
										Message msg_upload = new Message();
										msg_upload.what = UPLOAD_TASK;
										uploadPicHandler.sendMessage(msg_upload);

									}
									if (uploadPicRespVO.getStateVO().getCode() == -1) {
										Message msg_upload_task_failed = new Message();
										msg_upload_task_failed.what = UPLOAD_TASK_FAILED;
										uploadPicHandler.sendMessage(msg_upload_task_failed);

									}

								}
							});

					break;

				case UPLOAD_TASK: //提交任务信息

					int size_pic = 0;

					// UPLOAD_TASK submits only if at least one photo URL came back. If every
					// upload returned code 0 without a URL, it closes the dialog, shows a toast and
					// stops.
					if (itemContent_pics != null && itemContent_pics.size() > 0) { //若 item的图片列表itemContent_pics不为null且大于0，size_pic = itemContent_pics.size()
						size_pic = itemContent_pics.size();
					}

					if (size_pic != 0) {

						// User, user name and production number are read from DASApplication when
						// the request is built, not when the photos were taken.
						userId = DASApplication.userId;
						userName = DASApplication.userName;
						currentProNo = DASApplication.currentProNo;

						newTraceInfoBathReqVO.setUserId(userId);
						newTraceInfoBathReqVO.setUserName(userName);
						newTraceInfoBathReqVO.setProductId(newProductInfoVO.getProductId());
						newTraceInfoBathReqVO.setCurrentProNo(currentProNo);

						// Location and operation time are also read from DASApplication at this
						// moment.
						baseDataVO.setAddress(DASApplication.address);
						baseDataVO.setLat(DASApplication.latitude);
						baseDataVO.setLng(DASApplication.longitude);
						baseDataVO.setOpDate(DASApplication.time);
						baseDataVO.setOpUser(DASApplication.userName);
						baseDataVO.setRefTaskItemId(newTaskItemVO.getTaskItemId());
						baseDataVO.setOperatorPic(operatorPic);

						newTraceInfoBathReqVO.setBaseDataVO(baseDataVO);  //basedataVO

						// The rows stored for this task item define which content entries the
						// request carries; the query string is built by concatenation, for example
						// "refTaskItemId = 12".
						newTaskItemContentValueVOList = finalDb.findAllByWhere(NewTaskItemContentValueVO.class, "refTaskItemId = "+newTaskItemVO.getTaskItemId());

						taskItemContentValueVOList.clear();

						// A row adds a picture entry when its item code is PIC and a part entry
						// when its sub-task key is PART; one row matching both adds two entries.
						// Both picture entries share itemContent_pics and both part entries share
						// itemContent_parts.
						for (int i = 0; i < newTaskItemContentValueVOList.size(); i++) { //保存任务项(拍照)内容 和零配件列表选择内容
							if ("PIC".equals(newTaskItemContentValueVOList.get(i).getItemCode())) {
								taskItemContentValueVO = new TaskItemContentValueVO();
								taskItemContentValueVO
										.setRefTaskItemId(newTaskItemContentValueVOList
												.get(i).getRefTaskItemId());
								taskItemContentValueVO.setItemId(newTaskItemContentValueVOList
										.get(i).getItemId());
								taskItemContentValueVO.setItemContentType(0); // 0.图片、1.零件、2.序列号、3.其他
								taskItemContentValueVO.setItemContent(itemContent_pics); //item内容
								taskItemContentValueVOList.add(taskItemContentValueVO);
							}
							if ("PART".equals(newTaskItemContentValueVOList.get(i).getSubTaskKey())) {

								taskItemContentValueVO = new TaskItemContentValueVO();
								taskItemContentValueVO
										.setRefTaskItemId(newTaskItemContentValueVOList
												.get(i).getRefTaskItemId());
								taskItemContentValueVO.setItemId(newTaskItemContentValueVOList
										.get(i).getItemId());
								taskItemContentValueVO.setItemContentType(1); // 0.图片、1.零件、2.序列号、3.其他
								taskItemContentValueVO.setItemContent(itemContent_parts);
								taskItemContentValueVOList.add(taskItemContentValueVO);
							}
						}

						// Only the first string of the first entry is examined. For example,
						// [parts ["17","23"], pictures ["http..."]] starts with "17", so it is
						// reversed to [pictures, parts]; a list that already starts with a URL is
						// left alone.
						if(!taskItemContentValueVOList.get(0).getItemContent().get(0).startsWith("http")){  //第一项内容不是图片地址时，反转列表使图片项在前
							Collections.reverse(taskItemContentValueVOList);
						}

						newTraceInfoBathReqVO.setTaskItemContentValueVOList(taskItemContentValueVOList);

						newTraceInfoBathReqVO.setQrcodeVO(qrcodeVO);

						// The whole request (user, product, base data, content entries and QR code
						// object) is serialised by fastjson into one string.
						uploadDataJSON = JSON.toJSONString(newTraceInfoBathReqVO); //转JSON
						uploadData(uploadDataJSON); //发给服务器

					} else {
						progressDialog.cancel();
						Toast.makeText(AssembleActivity.this, "没有给产品拍照",
								Toast.LENGTH_LONG).show();
						return;
					}

					break;
				// Builds the same payload as UPLOAD_TASK but does not post it. It is stored in a
				// TaskRecordVO with isUpLoadSuccess "0", together with the local photo paths, and
				// then the page closes. It is kept even when no URL came back yet, as the records
				// screen uploads the photos again.
				case UPLOAD_TASK_FAILED: //提交任务信息失败
					// Counts any photo URLs already returned; a record is still kept when none
					// came back but photo a exists.
					int size_failed = 0;

					if (itemContent_pics != null && itemContent_pics.size() > 0) {
						size_failed = itemContent_pics.size();
					}

					if (size_failed != 0 || bitmap_a != null) {

						userId = DASApplication.userId;
						userName = DASApplication.userName;
						currentProNo = DASApplication.currentProNo;

						newTraceInfoBathReqVO.setUserId(userId);
						newTraceInfoBathReqVO.setUserName(userName);
						newTraceInfoBathReqVO.setProductId(newProductInfoVO.getProductId());
						newTraceInfoBathReqVO.setCurrentProNo(currentProNo);

						baseDataVO.setAddress(DASApplication.address);
						baseDataVO.setLat(DASApplication.latitude);
						baseDataVO.setLng(DASApplication.longitude);
						baseDataVO.setOpDate(DASApplication.time);
						baseDataVO.setOpUser(DASApplication.userName);
						baseDataVO.setRefTaskItemId(newTaskItemVO.getTaskItemId());
						baseDataVO.setOperatorPic(operatorPic);

						newTraceInfoBathReqVO.setBaseDataVO(baseDataVO);

						// The content entries are built from the FinalDb rows exactly as in
						// UPLOAD_TASK, so the stored JSON matches what a normal submit would have
						// posted.
						newTaskItemContentValueVOList = finalDb.findAllByWhere(NewTaskItemContentValueVO.class, "refTaskItemId = "+newTaskItemVO.getTaskItemId());

						taskItemContentValueVOList.clear();

						for (int i = 0; i < newTaskItemContentValueVOList.size(); i++) {
							if ("PIC".equals(newTaskItemContentValueVOList.get(i).getItemCode())) {
								taskItemContentValueVO = new TaskItemContentValueVO();
								taskItemContentValueVO
										.setRefTaskItemId(newTaskItemContentValueVOList
												.get(i).getRefTaskItemId());
								taskItemContentValueVO.setItemId(newTaskItemContentValueVOList
										.get(i).getItemId());
								taskItemContentValueVO.setItemContentType(0);
								taskItemContentValueVO.setItemContent(itemContent_pics);
								taskItemContentValueVOList.add(taskItemContentValueVO);
							}
							if ("PART".equals(newTaskItemContentValueVOList.get(i).getSubTaskKey())) {
								taskItemContentValueVO = new TaskItemContentValueVO();
								taskItemContentValueVO
										.setRefTaskItemId(newTaskItemContentValueVOList
												.get(i).getRefTaskItemId());
								taskItemContentValueVO.setItemId(newTaskItemContentValueVOList
										.get(i).getItemId());
								taskItemContentValueVO.setItemContentType(1);
								taskItemContentValueVO.setItemContent(itemContent_parts);
								taskItemContentValueVOList.add(taskItemContentValueVO);
							}
						}

						if(!taskItemContentValueVOList.get(0).getItemContent().get(0).startsWith("http")){ //第一项内容不是图片地址时，反转列表使图片项在前
							Collections.reverse(taskItemContentValueVOList);
						}

						newTraceInfoBathReqVO.setTaskItemContentValueVOList(taskItemContentValueVOList);

						newTraceInfoBathReqVO.setQrcodeVO(qrcodeVO);

						uploadDataJSON = JSON.toJSONString(newTraceInfoBathReqVO);

						// The record stores the JSON, task and product display data, the part
						// count (for example 零件选择:3), and isUpLoadSuccess "0".
						taskRecordVO.setUserName(DASApplication.userName);
						taskRecordVO.setOperatePic("");
						taskRecordVO.setProductPic(newProductInfoVO.getPicUrl());
						taskRecordVO.setTaskName(newTaskItemVO.getTaskName());
						DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分ss秒 E");
						String time = df.format(new Date());
						taskRecordVO.setCreateDate(time);
						taskRecordVO.setItemContentType("-1");
						taskRecordVO.setContent_a("零件选择:"+itemContent_parts.size());
						taskRecordVO.setPhoto_a("");
						taskRecordVO.setPhoto_b("");
						taskRecordVO.setPhoto_c("");
						taskRecordVO.setUploadDataJSON(uploadDataJSON);
						taskRecordVO.setIsUpLoadSuccess("0");
						// The local paths are copied before finish(), because onDestroy clears
						// these DASApplication fields once the page is finishing.
						taskRecordVO.setCurrentPhotoDic(DASApplication.currentPhotoDic);
						taskRecordVO.setCurrentTaskPhotoDic_a(DASApplication.currentTaskPhotoDic_a);
						taskRecordVO.setCurrentTaskPhotoDic_b(DASApplication.currentTaskPhotoDic_b);
						taskRecordVO.setCurrentTaskPhotoDic_c(DASApplication.currentTaskPhotoDic_c);

						finalDb.save(taskRecordVO); //保存记录表

						progressDialog.cancel();
						// Closing the page ends this submit; the record stays in FinalDb.
						finish();

					} else {
						progressDialog.cancel();
						Toast.makeText(AssembleActivity.this, "没有给产品拍照",
								Toast.LENGTH_LONG).show();
						return;
					}

					break;
				default:
					break;

			}
		}
	}


	/**
	 * @param uploadDataJSON
	 * 			上传data数据到服务器
	 */
	private void uploadData(String uploadDataJSON){

		// Posts the request as a single form field, traceInfoBathReqVOJSON, to app_http_head
		// followed by the request_url_tracebath string. Only code 0 in a readable reply closes the
		// page.
		AjaxParams params = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();

		params.put("traceInfoBathReqVOJSON", uploadDataJSON);

		finalHttp.post(AssembleActivity.this
						.getString(R.string.app_http_head)
						+ AssembleActivity.this
						.getString(R.string.request_url_tracebath),
				params, new AjaxCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String t) {

						// The dialog is closed before parsing, so it is gone whatever the reply
						// contains.
						progressDialog.cancel();

						Object obj = null;

						BaseParser<?> jsonParser = new TraceSubmitRespParser();

						try {
							// A reply that can't be read, with obj null or without its state, is handled
							// the same way as a non-zero code.
							obj = jsonParser.parseJSON(t);
						}
						catch (JSONException e){
							e.printStackTrace();
						}

						if (obj != null && ((TraceSubmitRespVO) obj).getStateVO() != null) { //跳转到任务页面
							TraceSubmitRespVO traceSubmitRespVO = (TraceSubmitRespVO) obj;
							// Code 0 shows the server's message and closes the page; any other
							// code leaves the page open with the dialog closed, so the user can
							// submit again.
							if (traceSubmitRespVO.getStateVO().getCode() == 0) {
								Toast.makeText(
										AssembleActivity.this,
										traceSubmitRespVO.getStateVO().getMsg(),
										Toast.LENGTH_LONG).show();
								finish();

							}
						}


					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						// A failed post only shows the error text; unlike an upload code of -1, it
						// saves no TaskRecordVO, and the page stays open for another try.
						progressDialog.cancel();
						Toast.makeText(AssembleActivity.this, strMsg,
								Toast.LENGTH_LONG).show();
					}
				});

	}


}
