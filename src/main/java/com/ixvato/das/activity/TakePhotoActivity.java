/*
 * Lets an operator photograph a product for one task item with up to three camera shots, then
 * uploads them and submits a trace batch. Each shot is written by the camera to a path kept in
 * DASApplication, reloaded, watermarked with the operator photo, task, product, address and time,
 * and saved back over the same file. Submitting runs a chain of handler messages: the operator
 * photo is uploaded, then shots A, B and C, each upload adding its returned URL before posting the
 * next step. A JSON batch is then built from those URLs, the user and location values in
 * DASApplication, and the task item's PIC rows in FinalDb, and it is posted. If an upload returns
 * -1 or the post fails, the same batch is saved locally as a TaskRecordVO and the screen closes.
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
 * 任务详细项上传图片
 */
public class TakePhotoActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Top bar: the left view closes the screen, the right one starts the submit, and the middle
	 * one shows the title set in findView.
	 */
	private TextView activity_top_left;
	private TextView activity_top_middle;
	private TextView activity_top_right;
	
	/**
	 * Shows the operator photo loaded in onCreate from DASApplication.currentPhotoDic.
	 */
	private ImageView iv_user_photo;  //用户的头像
	/**
	 * Clicking a slot starts the camera for it. After a shot, onActivityResult makes the slot
	 * unclickable and shows the next one, so A comes before B and B before C.
	 */
	private ImageView iv_photo_a;
	private ImageView iv_photo_b;
	private ImageView iv_photo_c;
	
	/**
	 * Path of the most recent capture, read from DASApplication in onActivityResult.
	 */
	private String picPath;
	
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult and takePhoto; they
	 * must stay distinct.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO_A =1;
	public static final int SELECT_PIC_BY_TACK_PHOTO_B =2;
	public static final int SELECT_PIC_BY_TACK_PHOTO_C =3;
	
	/**
	 * Message codes for UploadPicHandler; values 4 to 9 stay apart from each other so its switch
	 * can tell the steps apart.
	 */
	public static final int UPLOAD_A =4;
	public static final int UPLOAD_B = 5;
	public static final int UPLOAD_C = 6;
	public static final int UPLOAD_PHOTO=7;
	public static final int UPLOAD_TASK = 8;
	public static final int UPLOAD_TASK_FAILED = 9;
	
	/**
	 * Raw shots, null until taken. Whether each is null decides if submit is allowed and which
	 * upload steps run.
	 */
	Bitmap bitmap_a=null;
	Bitmap bitmap_b=null;
	Bitmap bitmap_c=null;
	/**
	 * Operator photo: uploaded first in the chain and drawn into each shot's watermark.
	 */
	Bitmap photo=null;
	
	/**
	 * Watermarked copies, set together with the raw shots; these are the images that are uploaded.
	 */
	Bitmap bitmap_a_water=null;
	Bitmap bitmap_b_water=null;
	Bitmap bitmap_c_water=null;
	
	/**
	 * URLs returned by the shot uploads, in order A, B, C. The list is cleared at each submit, and
	 * every PIC item in the request holds this same list.
	 */
	private List<String> itemContent;  //图片的地址
	/**
	 * URL from the operator photo upload; it stays null when that upload is skipped or returns no
	 * URL.
	 */
	private String operatorPic;    //用户的头像
	private FinalDb finalDb;
	/**
	 * Rows read from FinalDb by refTaskItemId each time the request is built.
	 */
	private List<NewTaskItemContentValueVO> newTaskItemContentValueVOList;  //数据库访问要用
	private NewProductInfoVO newProductInfoVO;  //这个是服务器访问要用的
	private NewTaskItemVO newTaskItemVO;        //这个也是服务器访问要用的
	private List<TaskItemContentValueVO> taskItemContentValueVOList;  //这个是服务器访问要用的
	private TaskItemContentValueVO taskItemContentValueVO;  //这个也是服务器访问要用的
	private BaseDataVO baseDataVO;      //这个也是服务器访问要用的
	private NewTraceInfoBathReqVO newTraceInfoBathReqVO;  //这个也是服务器访问要用的
	private QrcodeVO qrcodeVO;//这个也是服务器访问要用的
	/**
	 * Put into qrcodeVO when submit is clicked; created empty in onCreate.
	 */
	private List<String> codeValueList; //这个也是服务器访问要用的
	
	
	private String userId;
	private String userName;
	private String productId;
	private String currentProNo;
	/**
	 * Last serialized request. UPLOAD_TASK posts it, and UPLOAD_TASK_FAILED stores it in the local
	 * record.
	 */
	private String uploadDataJSON;
	
	/**
	 * Single record instance, filled and saved only by UPLOAD_TASK_FAILED.
	 */
	private TaskRecordVO taskRecordVO;

	/**
	 * Shown at submit and cancelled by uploadData's callbacks or by UPLOAD_TASK_FAILED.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session timing, paired with the call in onPause.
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

		// Both extras are required. Returning right after finish() stops onCreate before the
		// views, lists and handler are set up.
		newTaskItemVO = (NewTaskItemVO) getIntent().getSerializableExtra("NewTaskItemVO");
		newProductInfoVO = (NewProductInfoVO) getIntent().getSerializableExtra("newProductInfoVO");
		if(newTaskItemVO==null || newProductInfoVO==null){
			finish();
			return;
		}else{
			// Stores the id as a string, e.g. item id 12 gives "12".
			DASApplication.taskId = newTaskItemVO.getTaskItemId()+"";
		}
		
		DASApplication.openBaiduAPI();
		finalDb = FinalDb.create(this);
		// The layout must be set before findView, which looks up the views and reads both VOs for
		// the title.
		setContentView(R.layout.take_photo_activity);
		findView();
		
		//加载用户头像
		if(DASApplication.currentPhotoDic !=null && !"".equals(DASApplication.currentPhotoDic)){
			// The photo is zoomed to a square of screen_width on each side and written back to the
			// same path, so the file then holds the scaled image. The null check comes after
			// zoomBitmap.
			photo = ImageUtil.getPhoto(DASApplication.currentPhotoDic);
			photo = ImageUtil.zoomBitmap(photo, DASApplication.screen_width, DASApplication.screen_width);
			if(photo!=null){
				iv_user_photo.setImageBitmap(photo);
				
				ImageUtil.saveBitmapByPath(DASApplication.currentPhotoDic, photo);
				
			}
			
		}
		// Fresh containers for the request, filled only at submit time.
		baseDataVO = new BaseDataVO();
		newTraceInfoBathReqVO = new NewTraceInfoBathReqVO(); 
		taskItemContentValueVOList = new ArrayList<TaskItemContentValueVO>();
		itemContent = new ArrayList<String>();
		qrcodeVO = new QrcodeVO();
		codeValueList = new ArrayList<String>();
		taskRecordVO =  new TaskRecordVO();
		
		progressDialog =  new ProgressDialog(this); //创建进度条
		progressDialog.setMessage("请稍等...");
		progressDialog.setCanceledOnTouchOutside(false);
		
		// Assigned here, after the field initializer to null has already run at construction.
		// Because it is created on the UI thread, handleMessage runs there, so upload callbacks
		// reach views and fields only by posting messages.
		uploadPicHandler= new UploadPicHandler();
		
	}

	/**
	 * Each step posts the next step as a new message instead of calling it directly. A step whose
	 * bitmap is null sends nothing further, so the chain stops there.
	 */
	public class UploadPicHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPLOAD_A:   //上传第一张图片，把地址放到数组中
				UploadPicRespParser uploadPicParser_a =new UploadPicRespParser();
				if(bitmap_a!=null){
					// The upload URL is app_http_head + userName + "/" + taskItemId +
					// "/picupload.json"; for user "u1" and item 7 it ends in
					// "u1/7/picupload.json". The raw bitmap is the gate, but the watermarked copy
					// set with it is what is sent.
					ImageUtil.uploadImage(bitmap_a_water, getString(R.string.app_http_head)+DASApplication.userName+"/"+newTaskItemVO.getTaskItemId()+"/picupload.json", uploadPicParser_a, new ImageUtil.UploadImageCallback() {
						
						@Override
						public void uploadImageCallback(Object object) {
							UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
							// Code 0 is success, and the URL is added only when the reply carries
							// one. Codes other than 0 and -1 post no further message.
							if(uploadPicRespVO.getStateVO().getCode()==0){
								if(uploadPicRespVO.getPictureVO()!=null && uploadPicRespVO.getPictureVO().getPictureUrl()!=null){
									itemContent.add(uploadPicRespVO.getPictureVO().getPictureUrl());
								}
								// Goes on to B if a B shot exists; otherwise it submits straight
								// away.
								if(bitmap_b != null){
									Message message = new Message();
							        message.what=TakePhotoActivity.UPLOAD_B;
							        uploadPicHandler.sendMessage(message);
								}else{
									Message message = new Message();
							        message.what=TakePhotoActivity.UPLOAD_TASK;
							        uploadPicHandler.sendMessage(message);
								}
							}else if(uploadPicRespVO.getStateVO().getCode()==-1){
								Message message = new Message();
						        message.what=TakePhotoActivity.UPLOAD_TASK_FAILED;
						        uploadPicHandler.sendMessage(message);
							}
						}
					});
				}
				break;
			case UPLOAD_B:  //上传第二张图片，把地址放到数组中
				  UploadPicRespParser uploadPicParser_b =new UploadPicRespParser();
				  if(bitmap_b != null){
					  ImageUtil.uploadImage(bitmap_b_water, getString(R.string.app_http_head)+DASApplication.userName+"/"+newTaskItemVO.getTaskItemId()+"/picupload.json", uploadPicParser_b, new ImageUtil.UploadImageCallback() {
							
							@Override
							public void uploadImageCallback(Object object) {
								UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
								if(uploadPicRespVO.getStateVO().getCode()==0){
									if(uploadPicRespVO.getPictureVO()!=null&& uploadPicRespVO.getPictureVO().getPictureUrl()!=null){
										itemContent.add(uploadPicRespVO.getPictureVO().getPictureUrl());
									}
									// Goes on to C if a C shot exists; otherwise it submits.
									if(bitmap_c != null){
										Message message = new Message();
								        message.what=TakePhotoActivity.UPLOAD_C;
								        uploadPicHandler.sendMessage(message);
									}else{
										Message message = new Message();
								        message.what=TakePhotoActivity.UPLOAD_TASK;
								        uploadPicHandler.sendMessage(message);
									}
							    }else if(uploadPicRespVO.getStateVO().getCode()==-1){
									Message message = new Message();
							        message.what=TakePhotoActivity.UPLOAD_TASK_FAILED ;
							        uploadPicHandler.sendMessage(message);
								}
							}
						});
				  }
				break;
			case UPLOAD_C:  //上传第三张图片，把地址放到数组中
				UploadPicRespParser uploadPicParser_c =new UploadPicRespParser();
				if(bitmap_c != null){
					  ImageUtil.uploadImage(bitmap_c_water, getString(R.string.app_http_head)+DASApplication.userName+"/"+newTaskItemVO.getTaskItemId()+"/picupload.json", uploadPicParser_c, new ImageUtil.UploadImageCallback() {
							
							@Override
							public void uploadImageCallback(Object object) {
								UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
								if(uploadPicRespVO.getStateVO().getCode()==0){
									if(uploadPicRespVO.getPictureVO()!=null&& uploadPicRespVO.getPictureVO().getPictureUrl()!=null){
										itemContent.add(uploadPicRespVO.getPictureVO().getPictureUrl());
									}
										// C is the last shot, so success always leads to the
										// submit step.
										Message message = new Message();
								        message.what=TakePhotoActivity.UPLOAD_TASK;
								        uploadPicHandler.sendMessage(message);
							    }else if(uploadPicRespVO.getStateVO().getCode()==-1){
									Message message = new Message();
							        message.what=TakePhotoActivity.UPLOAD_TASK_FAILED;
							        uploadPicHandler.sendMessage(message);
								}
							}
						});
				  }
				break;
			case UPLOAD_PHOTO:		//上传用户的头像
				UploadPicRespParser uploadPicParser_photo =new UploadPicRespParser();
				// The operator photo goes first so that operatorPic is set before UPLOAD_TASK
				// copies it into baseDataVO.
				if(photo!= null){
				    	// Sends the unwatermarked operator photo to the same per-user, per-item
				    	// endpoint as the shots.
				    	ImageUtil.uploadImage(photo, getString(R.string.app_http_head)+DASApplication.userName+"/"+newTaskItemVO.getTaskItemId()+"/picupload.json", uploadPicParser_photo, new ImageUtil.UploadImageCallback() {
							
							@Override
							public void uploadImageCallback(Object object) {
								UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object;
								if(uploadPicRespVO.getStateVO().getCode()==0){
									if(uploadPicRespVO.getPictureVO()!=null&& uploadPicRespVO.getPictureVO().getPictureUrl()!=null){
										operatorPic=uploadPicRespVO.getPictureVO().getPictureUrl();
									}
									if(bitmap_a!=null){
										Message message = new Message();
								        message.what=TakePhotoActivity.UPLOAD_A;
								        uploadPicHandler.sendMessage(message);
									}else{
										Message message = new Message();
								        message.what=TakePhotoActivity.UPLOAD_TASK;
								        uploadPicHandler.sendMessage(message);
									}
							    }else if(uploadPicRespVO.getStateVO().getCode()==-1){
									Message message = new Message();
							        message.what=TakePhotoActivity.UPLOAD_TASK_FAILED;
							        uploadPicHandler.sendMessage(message);
								}
							}
						 });
				}else{
					// Without an operator photo the chain goes on to the task photos, as after
					// its upload.
					Message message = new Message();
			        message.what=bitmap_a!=null ? TakePhotoActivity.UPLOAD_A : TakePhotoActivity.UPLOAD_TASK;
			        uploadPicHandler.sendMessage(message);
				}
				break;
			case UPLOAD_TASK:		//如果网络没问题，直接提交
				// size stays 0 for an empty list; with no URL collected, nothing is posted and
				// only a toast is shown.
				int size = 0;
				if(itemContent !=null && itemContent.size()>0){
					size = itemContent.size();
				}
				if(size!=0){
					// User, project number, address, coordinates and time are all read from
					// DASApplication at the moment of submit.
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
					//查找数据库中的值
					String whereClause= "refTaskItemId = " + newTaskItemVO.getTaskItemId();
					newTaskItemContentValueVOList =finalDb.findAllByWhere(NewTaskItemContentValueVO.class, whereClause);
					// 传入服务器的
					taskItemContentValueVOList.clear();
					for (int i = 0; i < newTaskItemContentValueVOList.size(); i++) {
						// Only PIC rows become items, each with content type 0 and the same URL
						// list; two PIC rows with URLs [u1, u2] both carry [u1, u2].
						if("PIC".equals(newTaskItemContentValueVOList.get(i).getItemCode())){
							taskItemContentValueVO = new TaskItemContentValueVO();
							taskItemContentValueVO.setRefTaskItemId(newTaskItemContentValueVOList.get(i).getRefTaskItemId());
							taskItemContentValueVO.setItemId(newTaskItemContentValueVOList.get(i).getItemId());
							taskItemContentValueVO.setItemContentType(0);
							taskItemContentValueVO.setItemContent(itemContent);
							taskItemContentValueVOList.add(taskItemContentValueVO);
						}
					}
					newTraceInfoBathReqVO.setTaskItemContentValueVOList(taskItemContentValueVOList);
					newTraceInfoBathReqVO.setQrcodeVO(qrcodeVO);
			
					// fastjson serializes the whole request, including baseDataVO and qrcodeVO, to
					// the string that uploadData posts.
					uploadDataJSON = JSON.toJSONString(newTraceInfoBathReqVO);
					
					//上传服务器
					uploadData(uploadDataJSON);
					
				}else{
					Toast.makeText(TakePhotoActivity.this, "没有给产品拍照", Toast.LENGTH_LONG).show();
				}
				break;
			// Reached when a picture upload returns -1 or the final submit fails. Rebuilds the
			// same request as UPLOAD_TASK, then stores it locally instead of sending it. Only the
			// URLs already uploaded are in itemContent; the record is kept even when none was
			// uploaded yet, since its local photos are sent again from the records screen.
			case UPLOAD_TASK_FAILED:  //如果网络出现问题，到本地数据库
				progressDialog.cancel();
				int size2 = 0;
				if(itemContent !=null && itemContent.size()>0){
					size2 = itemContent.size();
				}
				// Saves when any URL was collected or shot A exists.
				if(size2!=0 || bitmap_a!=null){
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
					//查找数据库中的值
					String whereClause2= "refTaskItemId = " + newTaskItemVO.getTaskItemId();
					newTaskItemContentValueVOList =finalDb.findAllByWhere(NewTaskItemContentValueVO.class, whereClause2);
					// 传入服务器的
					taskItemContentValueVOList.clear();
					for (int i = 0; i < newTaskItemContentValueVOList.size(); i++) {
						if("PIC".equals(newTaskItemContentValueVOList.get(i).getItemCode())){
							taskItemContentValueVO = new TaskItemContentValueVO();
							taskItemContentValueVO.setRefTaskItemId(newTaskItemContentValueVOList.get(i).getRefTaskItemId());
							taskItemContentValueVO.setItemId(newTaskItemContentValueVOList.get(i).getItemId());
							taskItemContentValueVO.setItemContentType(0);
							taskItemContentValueVO.setItemContent(itemContent);
							taskItemContentValueVOList.add(taskItemContentValueVO);
						}
					}
					newTraceInfoBathReqVO.setTaskItemContentValueVOList(taskItemContentValueVOList);
					newTraceInfoBathReqVO.setQrcodeVO(qrcodeVO);
			
					uploadDataJSON = JSON.toJSONString(newTraceInfoBathReqVO);
					
					// Text and photo fields are set to empty strings, the upload flag to "0", and
					// the capture paths are copied so the saved photo files can be found again.
					taskRecordVO.setUserName(DASApplication.userName);
					taskRecordVO.setOperatePic("");
					taskRecordVO.setProductPic(newProductInfoVO.getPicUrl());
					taskRecordVO.setTaskName(newTaskItemVO.getTaskName());
					// Date and time with the weekday, formatted in the default locale.
					DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分ss秒 E");
					String str = df.format(new Date());
					taskRecordVO.setCreateDate(str);
					taskRecordVO.setItemContentType("-1");
					taskRecordVO.setContent_a("");
					taskRecordVO.setContent_b("");
					taskRecordVO.setPhoto_a("");
					taskRecordVO.setPhoto_b("");
					taskRecordVO.setPhoto_c("");
					taskRecordVO.setUploadDataJSON(uploadDataJSON);
					taskRecordVO.setIsUpLoadSuccess("0");
					taskRecordVO.setCurrentPhotoDic(DASApplication.currentPhotoDic);
					taskRecordVO.setCurrentTaskPhotoDic_a(DASApplication.currentTaskPhotoDic_a);
					taskRecordVO.setCurrentTaskPhotoDic_b(DASApplication.currentTaskPhotoDic_b);
					taskRecordVO.setCurrentTaskPhotoDic_c(DASApplication.currentTaskPhotoDic_c);
					
					// The record already holds the capture paths, so the onDestroy that finish()
					// triggers can clear the shared copies.
					finalDb.save(taskRecordVO);//保存到数据库
					finish();
					
				}else{
					Toast.makeText(TakePhotoActivity.this, "没有给产品拍照", Toast.LENGTH_LONG).show();
				}
			break;
			default:
				break;
			}
		}
		
	}
	
		/**
		 * Needs both VOs non-null, which onCreate ensures. The title reads product name, "-", task
		 * name, e.g. "P-T".
		 */
		private void findView() {
		activity_top_left = (TextView) findViewById(R.id.activity_top_left);
		activity_top_left.setOnClickListener(this);
		
		activity_top_middle = (TextView) findViewById(R.id.activity_top_middle);
		activity_top_middle.setText(newProductInfoVO.getProductName()+"-"+newTaskItemVO.getTaskName());
		
		activity_top_right = (TextView) findViewById(R.id.activity_top_right);
		activity_top_right.setOnClickListener(this);
		
		iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
		
		iv_photo_a = (ImageView) findViewById(R.id.iv_photo_a);
		iv_photo_a.setOnClickListener(this);
		
		iv_photo_b = (ImageView) findViewById(R.id.iv_photo_b);
		iv_photo_b.setOnClickListener(this);
		
		iv_photo_c = (ImageView) findViewById(R.id.iv_photo_c);
		iv_photo_c.setOnClickListener(this);
		
	}
	
	private UploadPicHandler uploadPicHandler = null;
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.activity_top_left:
			finish();
			break;
		case R.id.activity_top_right:
			
			// Set on every submit click, before the chain, because both UPLOAD_TASK and
			// UPLOAD_TASK_FAILED attach qrcodeVO.
			qrcodeVO.setCodeValue(codeValueList);
			qrcodeVO.setRefTaskItemId(newTaskItemVO.getTaskItemId());
			// Any one shot allows submit; with none taken, only a toast is shown.
			if(bitmap_a==null&&bitmap_b==null&&bitmap_c==null){
				Toast.makeText(TakePhotoActivity.this, "还没有拍照", Toast.LENGTH_LONG).show();
				
			}else{
				// The network is checked only here; failures after this point go through
				// UPLOAD_TASK_FAILED.
				if(AppUtil.isConnectedToNetWork(TakePhotoActivity.this)){
					// The dialog is cancelled in uploadData's callbacks and on UPLOAD_TASK_FAILED.
					// Each submit collects its photo URLs afresh.
					progressDialog.show();
					itemContent.clear();
					Message message = new Message();
			        message.what=TakePhotoActivity.UPLOAD_PHOTO;
			        uploadPicHandler.sendMessage(message);
				}else{
					Toast.makeText(TakePhotoActivity.this, "当前无网络连接", Toast.LENGTH_LONG).show();
				}
				
			}
			break;
		case R.id.iv_photo_a:
			takePhoto(SELECT_PIC_BY_TACK_PHOTO_A);
			break;
		case R.id.iv_photo_b:
			takePhoto(SELECT_PIC_BY_TACK_PHOTO_B);
			break;
		case R.id.iv_photo_c:
			takePhoto(SELECT_PIC_BY_TACK_PHOTO_C);
			break;
		default:
			break;
		}
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // A cancelled capture leaves the slot untouched so it can be
		  // retried.
		  if(resultCode==RESULT_OK){
				if(requestCode ==SELECT_PIC_BY_TACK_PHOTO_A){
					// Reads the path that takePhoto stored in DASApplication before starting the
					// camera; a static field outlives the recreation of this screen.
					File f=  new File(DASApplication.currentTaskPhotoDic_a);
					picPath= f.getPath();
					// Loads the shot, passing 320 and 480 to getTaskImage.
					bitmap_a = ImageUtil.getTaskImage(picPath, 320, 480);
					Date date =new Date();
					SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// The watermark gets "task/product", the current address and a "yyyy-MM-dd
					// HH:mm:ss" time, and is drawn with the operator photo, which is null if none
					// was loaded.
					bitmap_a_water=ImageUtil.addWaterMark(bitmap_a, photo, newTaskItemVO.getTaskName()+"/"+newProductInfoVO.getProductName(), DASApplication.address, dateFormat.format(date),TakePhotoActivity.this);
					// Overwrites the camera's file with the watermarked image, so the path stored
					// later in a local record points to that version.
					ImageUtil.saveBitmapByPath(picPath, bitmap_a_water);//保存到本地
					iv_photo_a.setImageBitmap(bitmap_a_water);
					// The slot can't be retaken once filled, and the next slot becomes visible.
					iv_photo_a.setClickable(false);
					iv_photo_b.setVisibility(View.VISIBLE);
				}else if(requestCode ==SELECT_PIC_BY_TACK_PHOTO_B){
					File f=  new File(DASApplication.currentTaskPhotoDic_b);
					picPath= f.getPath();
					bitmap_b = ImageUtil.getTaskImage(picPath, 320, 480);
					Date date =new Date();
					SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					bitmap_b_water = ImageUtil.addWaterMark(bitmap_b, photo, newTaskItemVO.getTaskName()+"/"+newProductInfoVO.getProductName(), DASApplication.address, dateFormat.format(date), TakePhotoActivity.this);
					ImageUtil.saveBitmapByPath(picPath, bitmap_b_water);
					iv_photo_b.setImageBitmap(bitmap_b_water);
					iv_photo_b.setClickable(false);
					iv_photo_c.setVisibility(View.VISIBLE);
					
				}else if(requestCode ==SELECT_PIC_BY_TACK_PHOTO_C){
					File f=  new File(DASApplication.currentTaskPhotoDic_c);
					picPath= f.getPath();
					bitmap_c = ImageUtil.getTaskImage(picPath, 320, 480);
					Date date =new Date();
					SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					bitmap_c_water = ImageUtil.addWaterMark(bitmap_c, photo, newTaskItemVO.getTaskName()+"/"+newProductInfoVO.getProductName(), DASApplication.address, dateFormat.format(date), TakePhotoActivity.this);
					ImageUtil.saveBitmapByPath(picPath, bitmap_c_water);
					iv_photo_c.setImageBitmap(bitmap_c_water);
					iv_photo_c.setClickable(false);
				}
			}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Drops the bitmap references when the screen is destroyed.
		bitmap_a = null;
		bitmap_b = null;
		bitmap_c = null;
		photo = null;
		
		// Clears the shared capture paths and file name so they do not carry over to the next
		// task. They stay when the system destroys the screen to recreate it, since the camera's
		// result still needs them.
		if(!isFinishing()){
			return;
		}
		DASApplication.currentPhotoDic=null;
		DASApplication.currentTaskPhotoFileName=null;
		DASApplication.currentTaskPhotoDic_a = null;
		DASApplication.currentTaskPhotoDic_b=null;
		DASApplication.currentTaskPhotoDic_c = null;
	}
	
	/**
	 * Works only when external storage is mounted; otherwise only a toast is shown. The
	 * das_picture_pre folder is created on demand.
	 */
	private void takePhoto(int requestCode) {
		//判断sdcard是否存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if(requestCode==SELECT_PIC_BY_TACK_PHOTO_A){
				File fileFolder = new File(Environment.getExternalStorageDirectory() + "/das_picture_pre");
				if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
					fileFolder.mkdirs();
				}
				
				// currentTaskPhotoFileName must be set before this point, or replace throws. Each
				// ".jpg" in it becomes "a.jpg", e.g. "t1.jpg" becomes "t1a.jpg".
				String fileName=DASApplication.currentTaskPhotoFileName.replace(".jpg", "a.jpg");
				// Stored before the camera starts so that onActivityResult can find the file.
				DASApplication.currentTaskPhotoDic_a = fileFolder.getAbsolutePath() + File.separator +fileName;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f =new File(fileFolder, fileName);
				Uri u =Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT tells the camera app to write the image to this file, which is why
				// onActivityResult reads the file and not the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,u);
				
				startActivityForResult(intent,requestCode);
			}else if(requestCode==SELECT_PIC_BY_TACK_PHOTO_B){
				File fileFolder = new File(Environment.getExternalStorageDirectory() + "/das_picture_pre");
				if(!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
					fileFolder.mkdirs();
				}
				// Same naming with "b.jpg", e.g. "t1.jpg" becomes "t1b.jpg".
				String fileName=DASApplication.currentTaskPhotoFileName.replace(".jpg", "b.jpg");
				DASApplication.currentTaskPhotoDic_b =fileFolder.getAbsolutePath() + File.separator+fileName;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f =new File(fileFolder, fileName);
				Uri u =Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,u);
				
				startActivityForResult(intent,requestCode);
				
			}else if(requestCode==SELECT_PIC_BY_TACK_PHOTO_C){
				File fileFolder = new File(Environment.getExternalStorageDirectory() + "/das_picture_pre");
				if(!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
					fileFolder.mkdirs();
				}
				// Same naming with "c.jpg", e.g. "t1.jpg" becomes "t1c.jpg".
				String fileName=DASApplication.currentTaskPhotoFileName.replace(".jpg", "c.jpg");
				DASApplication.currentTaskPhotoDic_c= fileFolder.getAbsolutePath() + File.separator+fileName;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f =new File(fileFolder, fileName);
				Uri u =Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,u);
				
				startActivityForResult(intent,requestCode);
			}
		} else {
			Toast.makeText(this, "SD卡不可操作！", Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * 上传数据至服务器
	 * @param uploadDataJSON 采样数据
	 */
	private void uploadData(final String uploadDataJSON) {

		AjaxParams params = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();
		
		// The whole batch goes as one form field, posted to app_http_head + request_url_tracebath.
		params.put("traceInfoBathReqVOJSON", uploadDataJSON);
		finalHttp.post(getString(R.string.app_http_head)+getString(R.string.request_url_tracebath), params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onLoading(long count, long current) {
				
			}
			
			@Override
			public void onSuccess(String t) {
				// The dialog is cancelled first on every reply.
				progressDialog.cancel();
				Object obj =null;
				BaseParser<?> parser  = new TraceSubmitRespParser();
				try {
					// A parse error is only printed and leaves obj null, which leads to the
					// local-save branch below.
					obj = parser.parseJSON(t);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(obj!=null){
					TraceSubmitRespVO traceSubmitRespVO = (TraceSubmitRespVO) obj;
					// The activity stays open on any non-zero code, and no local record is saved.
					if(traceSubmitRespVO.getStateVO().getCode()==0){
						
						// Shows the server's message and closes the screen.
						Toast.makeText(TakePhotoActivity.this, traceSubmitRespVO.getStateVO().getMsg(), Toast.LENGTH_LONG).show();
						finish();
						
					}
				}else{
					// An unreadable reply keeps the batch locally, as a failed send does.
					Message message = new Message();
			        message.what=TakePhotoActivity.UPLOAD_TASK_FAILED;
			        uploadPicHandler.sendMessage(message);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				progressDialog.cancel();
				// Shows the HTTP library's error text before the batch is stored locally.
				Toast.makeText(TakePhotoActivity.this, strMsg, Toast.LENGTH_LONG).show();
				//如果网络出现问题，到本地数据库
				Message message = new Message();
		        message.what=TakePhotoActivity.UPLOAD_TASK_FAILED;
		        uploadPicHandler.sendMessage(message);
			}
		});
	}


}
