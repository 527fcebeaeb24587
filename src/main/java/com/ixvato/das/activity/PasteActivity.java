/*
 * Shows a task photo and the paste count for a scanned code, then uploads the photo and submits a
 * batch record to the server. onCreate reads the intent extras, loads and scales the photo, and
 * calls getCodeNum, whose reply fills itemContent_nums. The top-right button starts a chain of
 * messages on UploadPicHandler: UPLOAD_PHOTO uploads the bitmap, and that callback posts
 * UPLOAD_TASK on code 0 or UPLOAD_TASK_FAILED on code -1. UPLOAD_TASK builds the request JSON and
 * calls uploadData, whose failure or refusal posts UPLOAD_TASK_FAILED, and that step stores the
 * batch as an unsent TaskRecordVO. All steps share the request objects held in fields and read
 * static values from DASApplication, whose photo paths onDestroy clears.
 */
package com.ixvato.das.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.ixvato.das.parser.CodeScanNumRespParser;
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
import com.ixvato.das.vo.response.CodeScanNumRespVO;
import com.ixvato.das.vo.response.TraceSubmitRespVO;
import com.ixvato.das.vo.response.UploadPicRespVO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class PasteActivity extends Activity implements View.OnClickListener {

	/**
	 * Both come from intent extras, and onCreate finishes at once if either is missing, so every
	 * later method can use them without a null check.
	 */
	private NewTaskItemVO newTaskItemVO ;
	private NewProductInfoVO newProductInfoVO ;

	private TextView activity_top_left ;
	private TextView activity_top_middle ;
	private TextView activity_top_right ;
	
	private ImageView iv_user_photo ;
	private TextView tv_paste_time ;
	private TextView tv_paste_count ;
	private TextView tv_paste_count_hint ;
	
	/**
	 * This is the scaled bitmap that UPLOAD_PHOTO sends. It stays null when
	 * DASApplication.currentPhotoDic is empty.
	 */
	private Bitmap photo ;
	
	private FinalDb finalDb ;
	private ProgressDialog progressDialog ;
	private String codeValue ;
	/**
	 * Filled only by a getCodeNum reply with code 0 and a non-null count. Its size gates both the
	 * click and the UPLOAD_TASK step, and the whole list is sent as the content of each NUM item.
	 */
	private List<String> itemContent_nums;
	
	private NewTraceInfoBathReqVO newTraceInfoBathReqVO ;
	private BaseDataVO baseDataVO ;
	private List<TaskItemContentValueVO> taskItemContentValueVOList ;
	private List<String> itemContent_pics;
	private List<NewTaskItemContentValueVO> newTaskItemContentValueVOList ;
	private TaskItemContentValueVO taskItemContentValueVO ;
	private QrcodeVO qrcodeVO ;
	private List<String> codeValueList ;
	private String uploadDataJSON ;
	private TaskRecordVO taskRecordVO ;

	/**
	 * These are the what-codes of UploadPicHandler. The normal order is UPLOAD_PHOTO, then
	 * UPLOAD_TASK; UPLOAD_TASK_FAILED can follow either of them.
	 */
	public static final int UPLOAD_PHOTO = 7 ;
	public static final int UPLOAD_TASK = 8 ;
	public static final int UPLOAD_TASK_FAILED = 9  ;
	Bitmap bitmap_task = null;
	private UploadPicHandler uploadPicHandler = null ;
	/**
	 * Set only when a photo upload with code 0 returns a picture URL. Otherwise it keeps its
	 * previous value, null at first, and that value goes into baseDataVO.
	 */
	private String operatorPic ;
	private String userId ;
	private String userName ;
	private String currentProNo ;
	private String productId ;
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The two keys differ in case ("NewTaskItemVO" versus "newProductInfoVO"), so callers must
		// use these exact strings.
		newTaskItemVO = (NewTaskItemVO) getIntent().getSerializableExtra("NewTaskItemVO") ;
		newProductInfoVO = (NewProductInfoVO) getIntent().getSerializableExtra("newProductInfoVO") ;
		if (newTaskItemVO == null || newProductInfoVO == null) {
			finish() ;
			return ;
		}
		
		// This value is sent as the qrcode parameter of getCodeNum and is not checked for null.
		codeValue = getIntent().getStringExtra("codeValue") ;
		//开启百度API
		DASApplication.openBaiduAPI() ;
		finalDb = FinalDb.create(this) ;
		
		setContentView(R.layout.paste_activity) ;
		findView() ;
		
		// The photo is loaded only when a path is set. zoomBitmap receives screen_width for both
		// sizes, so the result is square, and that scaled bitmap is passed back to
		// saveBitmapByPath under the same path.
		if (DASApplication.currentPhotoDic != null && !"".equals(DASApplication.currentPhotoDic)) {
			photo = ImageUtil.getPhoto(DASApplication.currentPhotoDic) ;
			photo = ImageUtil.zoomBitmap(photo, DASApplication.screen_width, DASApplication.screen_width) ;
			if (photo != null) {
				iv_user_photo.setImageBitmap(photo) ;
				
				ImageUtil.saveBitmapByPath(DASApplication.currentPhotoDic, photo) ;
			}
		}
		
		baseDataVO = new BaseDataVO() ;
		newTraceInfoBathReqVO = new NewTraceInfoBathReqVO() ;
		taskItemContentValueVOList = new ArrayList<TaskItemContentValueVO>() ;
		itemContent_pics = new ArrayList<String>() ;
		itemContent_nums = new ArrayList<String>() ;
		qrcodeVO = new QrcodeVO() ;
		codeValueList = new ArrayList<String>() ;
		taskRecordVO = new TaskRecordVO() ;
		// One dialog is reused for the whole submit chain. It is shown on click and cancelled on
		// each ending path: missing count, upload failure, server reply, or the saved fallback.
		progressDialog = new ProgressDialog(this) ;
		progressDialog.setMessage("请稍等...") ;
		progressDialog.setCanceledOnTouchOutside(false);
		uploadPicHandler = new UploadPicHandler() ;
		// The count request runs last, so the views and itemContent_nums already exist when its
		// callback fires on the UI.
		getCodeNum(DASApplication.userId, newProductInfoVO.getProductId(), codeValue) ;
	}

	private void findView() {
		activity_top_left = (TextView) findViewById(R.id.activity_top_left) ;
		activity_top_left.setOnClickListener(this);
		activity_top_middle = (TextView) findViewById(R.id.activity_top_middle) ;
		activity_top_middle.setText(newProductInfoVO.getProductName() +"-"+ newTaskItemVO.getTaskName()) ;
		activity_top_right = (TextView) findViewById(R.id.activity_top_right) ;
		activity_top_right.setOnClickListener(this);
		iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo) ;
		tv_paste_time = (TextView) findViewById(R.id.tv_paste_time) ;
		// Uses the default locale. The E pattern adds the weekday after the date.
		DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 E") ;
		String str = df.format(new Date()) ;
		tv_paste_time.setText(str) ;
		
		tv_paste_count = (TextView) findViewById(R.id.tv_paste_count) ;
		tv_paste_count_hint = (TextView) findViewById(R.id.tv_paste_count_hint) ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_top_right:
			
			qrcodeVO.setCodeValue(codeValueList) ;
			qrcodeVO.setRefTaskItemId(newTaskItemVO.getTaskItemId()) ;
			
			int num_size = 0;
			// num_size is non-zero only after a successful count reply. Without one, a toast is
			// shown and nothing is uploaded.
			if (itemContent_nums != null && itemContent_nums.size() > 0) {
				num_size = itemContent_nums.size();
			}
			if (num_size != 0) {
				
				// Network is checked only here. The handler was created on the main thread in
				// onCreate, so each step it runs executes there.
				if  (AppUtil.isConnectedToNetWork(this)) {
					progressDialog.show() ;
					Message msg = new Message() ;
					msg.what = UPLOAD_PHOTO ;
					uploadPicHandler.sendMessage(msg) ;
				} else {
					Toast.makeText(this, "当前无网络连接", Toast.LENGTH_LONG).show() ;
				}
				
				
			} else {
				Toast.makeText(this, "没有获取贴码数量", Toast.LENGTH_LONG).show() ;
			}
			
			break;
		case R.id.activity_top_left:
			// The top-left button and the back key both close with RESULT_OK, the same result the
			// submit paths return.
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * 获取贴码数
	 * */
	private void getCodeNum(String userId, String productId, String qrcode) {
		AjaxParams params = new AjaxParams() ;
		FinalHttp finalHttp = new FinalHttp() ;
		params.put("userId", userId) ;
		params.put("productId", productId) ;
		params.put("qrcode", qrcode) ;
		finalHttp.post(getString(R.string.app_http_head) + getString(R.string.requset_url_trace_code_num), params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A transport failure shows only the library's message; itemContent_nums stays
				// empty.
				Toast.makeText(PasteActivity.this, strMsg, Toast.LENGTH_LONG).show() ;
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String t) {
				// 解析json数据
				BaseParser<?> jsonParser = new CodeScanNumRespParser();
				Object object = null ;
				try {
					object = jsonParser.parseJSON(t);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (object != null) {
					CodeScanNumRespVO codeScanNumRespVO = (CodeScanNumRespVO) object ;
					if (codeScanNumRespVO.getStateVO() != null) {
						int result_code = codeScanNumRespVO.getStateVO().getCode() ;
						if (result_code == 0) {
							if (codeScanNumRespVO.getCodedNum() != null) {
								tv_paste_count.setText(codeScanNumRespVO.getCodedNum()) ;
								itemContent_nums.add(codeScanNumRespVO.getCodedNum()) ;
							}
						} else {
							tv_paste_count.setText("0") ;
						}
					}
				}
			}
		});
	}
	
	private class UploadPicHandler extends Handler {
		 
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case UPLOAD_PHOTO :
				UploadPicRespParser uploadPicRespParser = new UploadPicRespParser();
				// The upload URL is built from the HTTP head, the user name and the task item id.
				// For example, with user "u1" and item 42 it is head + "u1/42/picupload.json".
				ImageUtil.uploadImage(photo, getString(R.string.app_http_head)+DASApplication.userName+"/"+newTaskItemVO.getTaskItemId()+"/picupload.json", uploadPicRespParser, new ImageUtil.UploadImageCallback() {
					@Override
					public void uploadImageCallback(Object object) {
						UploadPicRespVO uploadPicRespVO = (UploadPicRespVO) object ;
						// Code 0 moves on to the submit step even when no picture URL came back.
						// Code -1 goes straight to the save-as-unsent step.
						if (uploadPicRespVO.getStateVO().getCode() == 0) {
							if (uploadPicRespVO.getPictureVO() != null && uploadPicRespVO.getPictureVO().getPictureUrl() != null) {
								operatorPic = uploadPicRespVO.getPictureVO().getPictureUrl() ;
							}
							Message msg = new Message() ;
							msg.what = UPLOAD_TASK ;
							uploadPicHandler.sendMessage(msg) ;

						} else if (uploadPicRespVO.getStateVO().getCode() == -1) {

							Message msg = new Message() ;
							msg.what = UPLOAD_TASK_FAILED ;
							uploadPicHandler.sendMessage(msg) ;

						}
					}
				}) ;
				break;
			case UPLOAD_TASK :
				

				// The count is checked again because this step can also run without a click gating
				// it. If the list is empty, the dialog is closed and a toast is shown.
				int num_size = 0;
				if (itemContent_nums != null && itemContent_nums.size() > 0) {
					num_size = itemContent_nums.size();
				}
				if (num_size != 0) {
					// User, name and process number are read from DASApplication at submit time,
					// not when the screen opened.
					userId =DASApplication.userId ;
					userName = DASApplication.userName ;
					currentProNo = DASApplication.currentProNo ;
					
					newTraceInfoBathReqVO.setUserId(userId) ;
					newTraceInfoBathReqVO.setUserName(userName) ;
					newTraceInfoBathReqVO.setProductId(newProductInfoVO.getProductId()) ;
					newTraceInfoBathReqVO.setCurrentProNo(currentProNo) ;
					
					
					// Location and time come from the static fields in DASApplication as they
					// stand when this step runs.
					baseDataVO.setAddress(DASApplication.address) ;
					baseDataVO.setLat(DASApplication.latitude) ;
					baseDataVO.setLng(DASApplication.longitude) ;
					baseDataVO.setOpDate(DASApplication.time) ;
					baseDataVO.setOpUser(DASApplication.userName) ;
					baseDataVO.setRefTaskItemId(newTaskItemVO.getTaskItemId()) ;
					baseDataVO.setOperatorPic(operatorPic) ;
					newTraceInfoBathReqVO.setBaseDataVO(baseDataVO) ;
					
					// Loads the local content rows for this task item. Only rows with item code
					// "NUM" become content values, each with type 1 and the full itemContent_nums
					// list. For example, rows NUM and PIC for item 42 yield one entry.
					newTaskItemContentValueVOList = finalDb.findAllByWhere(NewTaskItemContentValueVO.class, "refTaskItemId = "+newTaskItemVO.getTaskItemId()) ;
					// The list is a field reused across runs, so clearing it keeps a later run
					// from sending duplicate entries.
					taskItemContentValueVOList.clear() ;
					for (int i = 0 ; i < newTaskItemContentValueVOList.size() ; i ++) {
						if ("NUM".equals(newTaskItemContentValueVOList.get(i).getItemCode())) {
							taskItemContentValueVO = new TaskItemContentValueVO() ;
							taskItemContentValueVO.setRefTaskItemId(newTaskItemContentValueVOList.get(i).getRefTaskItemId()) ;
							taskItemContentValueVO.setItemId(newTaskItemContentValueVOList.get(i).getItemId()) ;
							taskItemContentValueVO.setItemContentType(1) ;
							taskItemContentValueVO.setItemContent(itemContent_nums) ;
							taskItemContentValueVOList.add(taskItemContentValueVO) ;
						}
					}
					newTraceInfoBathReqVO.setTaskItemContentValueVOList(taskItemContentValueVOList) ;
		
					qrcodeVO.setRefTaskItemId(newTaskItemVO.getTaskItemId()) ;
					qrcodeVO.setCodeValue(codeValueList) ;
					newTraceInfoBathReqVO.setQrcodeVO(qrcodeVO) ;
					
					// fastjson serializes the whole request. This same string is either posted by
					// uploadData or stored by the failed step.
					uploadDataJSON = JSON.toJSONString(newTraceInfoBathReqVO) ;
							
					uploadData(uploadDataJSON) ;
					
				} else {
					progressDialog.cancel() ;
					Toast.makeText(PasteActivity.this, "没有获取贴码数量", Toast.LENGTH_LONG).show() ;
				}
				break ;
			// Reached when the photo upload returns -1 or the batch submit fails or is refused;
			// rebuilds the same request and saves it as an unsent record instead of sending it.
			case UPLOAD_TASK_FAILED :

				// This rebuilds exactly what UPLOAD_TASK builds, so a stored record holds the same
				// payload a successful send would have used.
				userId =DASApplication.userId ;
				userName = DASApplication.userName ;
				currentProNo = DASApplication.currentProNo ;
				
				newTraceInfoBathReqVO.setUserId(userId) ;
				newTraceInfoBathReqVO.setUserName(userName) ;
				newTraceInfoBathReqVO.setProductId(newProductInfoVO.getProductId()) ;
				newTraceInfoBathReqVO.setCurrentProNo(currentProNo) ;
				
				
				baseDataVO.setAddress(DASApplication.address) ;
				baseDataVO.setLat(DASApplication.latitude) ;
				baseDataVO.setLng(DASApplication.longitude) ;
				baseDataVO.setOpDate(DASApplication.time) ;
				baseDataVO.setOpUser(DASApplication.userName) ;
				baseDataVO.setRefTaskItemId(newTaskItemVO.getTaskItemId()) ;
				baseDataVO.setOperatorPic(operatorPic) ;
				newTraceInfoBathReqVO.setBaseDataVO(baseDataVO) ;
				
				newTaskItemContentValueVOList = finalDb.findAllByWhere(NewTaskItemContentValueVO.class, "refTaskItemId = "+newTaskItemVO.getTaskItemId()) ;
				taskItemContentValueVOList.clear() ;
				for (int i = 0 ; i < newTaskItemContentValueVOList.size() ; i ++) {
					if ("NUM".equals(newTaskItemContentValueVOList.get(i).getItemCode())) {
						taskItemContentValueVO = new TaskItemContentValueVO() ;
						taskItemContentValueVO.setRefTaskItemId(newTaskItemContentValueVOList.get(i).getRefTaskItemId()) ;
						taskItemContentValueVO.setItemId(newTaskItemContentValueVOList.get(i).getItemId()) ;
						taskItemContentValueVO.setItemContentType(1) ;
						taskItemContentValueVO.setItemContent(itemContent_nums) ;
						taskItemContentValueVOList.add(taskItemContentValueVO) ;
					}
				}
				newTraceInfoBathReqVO.setTaskItemContentValueVOList(taskItemContentValueVOList) ;
	
				qrcodeVO.setRefTaskItemId(newTaskItemVO.getTaskItemId()) ;
				qrcodeVO.setCodeValue(codeValueList) ;
				newTraceInfoBathReqVO.setQrcodeVO(qrcodeVO) ;
				
				uploadDataJSON = JSON.toJSONString(newTraceInfoBathReqVO) ;
				
			
				// The record shown in the task list has an empty operator picture, a type of "-1",
				// and a content line taken from the count currently displayed.
				taskRecordVO.setUserName(DASApplication.userName) ;
				taskRecordVO.setOperatePic("") ;
				taskRecordVO.setProductPic(newProductInfoVO.getPicUrl()) ;
				taskRecordVO.setTaskName(newTaskItemVO.getTaskName()) ;
		
				// The timestamp includes seconds and the weekday and uses the default locale.
				DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分ss秒 E") ;
				String str = df.format(new Date()) ;
				taskRecordVO.setCreateDate(str) ;
				taskRecordVO.setItemContentType("-1") ;
				taskRecordVO.setContent_a("贴码数量:"+tv_paste_count.getText()) ;
				
				taskRecordVO.setPhoto_a("") ;
				taskRecordVO.setPhoto_b("") ;
				taskRecordVO.setPhoto_c("") ;
					
				taskRecordVO.setUploadDataJSON(uploadDataJSON) ;
				// "0" marks the record as not uploaded. The full JSON is kept alongside it in
				// uploadDataJSON.
				taskRecordVO.setIsUpLoadSuccess("0") ;
					
				// The photo paths are copied into the record before onDestroy clears them from
				// DASApplication.
				taskRecordVO.setCurrentPhotoDic(DASApplication.currentPhotoDic) ;
				taskRecordVO.setCurrentTaskPhotoDic_a(DASApplication.currentTaskPhotoDic_a) ;
				taskRecordVO.setCurrentTaskPhotoDic_b(DASApplication.currentTaskPhotoDic_b) ;
				taskRecordVO.setCurrentTaskPhotoDic_c(DASApplication.currentTaskPhotoDic_c) ;
					
				// After saving, the screen closes with RESULT_OK, the same result as a successful
				// send.
				finalDb.save(taskRecordVO) ;
				progressDialog.cancel() ;
				setResult(RESULT_OK);
				finish();
				break ;
			}
			
			
		}
	}
	
	/**
	 * Sends the serialized request as the single form field traceInfoBathReqVOJSON to the batch
	 * URL.
	 */
	private void uploadData(String uploadDataJSON) {
		AjaxParams params = new AjaxParams() ;
		FinalHttp finalHttp = new FinalHttp() ;
		params.put("traceInfoBathReqVOJSON", uploadDataJSON) ;
		finalHttp.post(getString(R.string.app_http_head) + getString(R.string.request_url_tracebath), params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On transport failure, the dialog closes, the library message is shown, and the
				// batch is handed to UPLOAD_TASK_FAILED to be stored.
				progressDialog.cancel() ;
				Toast.makeText(PasteActivity.this, strMsg, Toast.LENGTH_LONG).show() ;
				Message msg = new Message() ;
				msg.what = UPLOAD_TASK_FAILED ;
				uploadPicHandler.sendMessage(msg) ;

			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String t) {
				// The dialog is closed before parsing, because every outcome below either finishes
				// the screen or posts the failed step.
				progressDialog.cancel() ;
				// 解析json数据
				
				BaseParser<?> jsonParser = new TraceSubmitRespParser();
				Object object = null ;
				try {
					object = jsonParser.parseJSON(t);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (object != null && ((TraceSubmitRespVO) object).getStateVO() != null) {
					TraceSubmitRespVO traceSubmitRespVO = (TraceSubmitRespVO) object ;
					int result_code = traceSubmitRespVO.getStateVO().getCode() ;
					// Only code 0 closes the screen as sent; any other code, or a reply that can't
					// be read, keeps the batch as an unsent record below.
					if (result_code == 0) {
						Toast.makeText(PasteActivity.this, traceSubmitRespVO.getStateVO().getMsg(), Toast.LENGTH_LONG).show() ;
						setResult(RESULT_OK);
						finish();
						return ;
					}
				}
				// Reached for a non-zero code, a missing state, or a reply that did not parse.
				uploadPicHandler.sendEmptyMessage(UPLOAD_TASK_FAILED) ;
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		photo = null ;
		DASApplication.currentPhotoDic = null ;
		DASApplication.currentTaskPhotoFileName = null ;
		DASApplication.currentTaskPhotoDic_a = null ;
		DASApplication.currentTaskPhotoDic_b = null ;
		DASApplication.currentTaskPhotoDic_c = null ; 
	}
}
