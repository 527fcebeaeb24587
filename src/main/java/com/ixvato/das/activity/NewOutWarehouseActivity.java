/*
 * Shows the outbound dealer destinations for the current user and passes the chosen one to the
 * scanning screen. onCreate first reads the dealers stored locally under DASApplication.userName.
 * Only when it finds none does getDealerList post to the server, save each returned dealer and
 * append the reread rows to the list the adapter already holds. A tap reaches selectCity through
 * the adapter delegate, which starts CaptureActivity with the incoming task and the chosen dealer.
 */
package com.ixvato.das.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixvato.das.DASApplication;
import com.ixvato.das.R;
import com.ixvato.das.adapter.NewOutWarehouseAdapter;
import com.ixvato.das.afinal.FinalActivity;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.afinal.FinalHttp;
import com.ixvato.das.afinal.annotation.view.ViewInject;
import com.ixvato.das.afinal.http.AjaxCallBack;
import com.ixvato.das.afinal.http.AjaxParams;
import com.ixvato.das.capture.CaptureActivity;
import com.ixvato.das.parser.BaseParser;
import com.ixvato.das.parser.DealerRespParser;
import com.ixvato.das.vo.myvo.NewOutWarehouseVO;
import com.ixvato.das.vo.myvo.NewTaskItemVO;
import com.ixvato.das.vo.response.DealerRespVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 出库
 */
public class NewOutWarehouseActivity extends FinalActivity implements
		NewOutWarehouseAdapter.NewOutWarehouseAdapterDelegate {
	@ViewInject(id = R.id.lv_new_out_warehouse)
	ListView lv_new_out_warehouse;
	@ViewInject(id = R.id.tv_new_out_warehouse_cancel, click = "tv_new_out_warehouse_cancel_click")
	TextView tv_new_out_warehouse_cancel;

	/**
	 * Created in onCreate before the cache query and reused by the network callback to save and
	 * reread dealers.
	 */
	private FinalDb finalDb;

	private NewTaskItemVO newTaskItemVO;

	/**
	 * The adapter holds this same list instance, so rows are added to it in place and then
	 * notifyDataSetChanged is called, rather than the list being replaced.
	 */
	private List<NewOutWarehouseVO> newOutWarehouseVOList;
	private NewOutWarehouseAdapter newOutWarehouseAdapter;

	@Override
	protected void onResume() {
		super.onResume();
		// The delegate is set here and cleared in onPause, so the adapter reaches selectCity only
		// while this screen is in the foreground.
		newOutWarehouseAdapter.setDelegate(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		newOutWarehouseAdapter.setDelegate(null);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finalDb = FinalDb.create(this);
		newTaskItemVO = (NewTaskItemVO) getIntent().getSerializableExtra(
				"NewTaskItemVO");
		if (newTaskItemVO == null) {
			finish();
		}
		setContentView(R.layout.new_out_warehouse_activity);
		newOutWarehouseVOList = new ArrayList<NewOutWarehouseVO>();
		// A failure in the cache query is printed and leaves the list empty, so the check below
		// fetches from the server instead.
		try {
			// 单引号转义，避免拼接出错误的 SQL
			newOutWarehouseVOList.addAll(finalDb.findAllByWhere(NewOutWarehouseVO.class, "userName = '"+String.valueOf(DASApplication.userName).replace("'", "''")+"'"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		newOutWarehouseAdapter = new NewOutWarehouseAdapter(this,
				newOutWarehouseVOList);
		lv_new_out_warehouse.setAdapter(newOutWarehouseAdapter);
		
		
		// An empty cache, e.g. the first visit for this user, triggers the network fetch. With one
		// or more cached rows no request is made, so stored dealers are not refreshed from the
		// server.
		if (newOutWarehouseVOList == null || newOutWarehouseVOList.size() == 0) {
			// 获取出库城市列表
			 getDealerList();		
		}


	}

	@Override
	public void selectCity(NewOutWarehouseVO newOutWarehouseVO) {
		Toast.makeText(this, newOutWarehouseVO.getDealerName(), Toast.LENGTH_LONG).show();
		// Both the task and the chosen dealer travel as serializable extras, and this screen
		// finishes, so going back from the scanner does not return to the dealer list.
		Intent intent_out = new Intent(NewOutWarehouseActivity.this,
				CaptureActivity.class);
		intent_out.putExtra("NewTaskItemVO", newTaskItemVO);
		intent_out.putExtra("NewOutWarehouseVO", newOutWarehouseVO);
		startActivity(intent_out);	
		finish();
		
	}

	/**
	 * 点击关闭
	 * 
	 * @param view
	 */
	public void tv_new_out_warehouse_cancel_click(View view) {
		finish();
	}
	
	/**
	 * 获取出货列表
	 */
	private void getDealerList(){
		AjaxParams params = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();
		params.put("userName", DASApplication.userName);
		params.put("currentProNo",DASApplication.currentProNo);
		finalHttp.post("http://203.0.113.10:1098/eapi/trace/user/dealerlist.json", params,
				new AjaxCallBack<String>() {

					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String t) {
						@SuppressWarnings("rawtypes")
						BaseParser jsonParser = new DealerRespParser();
						Object obj = null;
						try {
							// A parse error is printed and leaves obj null, so nothing is saved or
							// shown for that response.
							obj = jsonParser.parseJSON(t);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (obj != null) {
							// 得到返回的DealerRespVO
							DealerRespVO dealerRespVO = (DealerRespVO) obj;
							// Only code 0 is handled; any other code leaves the list unchanged
							// with no message.
							if (dealerRespVO.getStateVO().getCode() == 0) {
								NewOutWarehouseVO newOutWarehouseVO = new NewOutWarehouseVO();
								for (int i = 0; i < dealerRespVO.getDealerVOList().size(); i++) {
									newOutWarehouseVO.setDealerName(dealerRespVO.getDealerVOList().get(i).getDealerName());
									newOutWarehouseVO.setDealerAddress(dealerRespVO.getDealerVOList().get(i).getDealerAddress());
									newOutWarehouseVO.setDealerContact(dealerRespVO.getDealerVOList().get(i).getDealerName());
									newOutWarehouseVO.setUserName(DASApplication.userName);
									// Each dealer is stored tagged with the current userName, so
									// the cache query in onCreate finds it on the next visit.
									finalDb.save(newOutWarehouseVO);
								}
								// The list is filled from the database, not from the response,
								// using the same userName filter as the cache query.
								newOutWarehouseVOList.addAll(finalDb.findAllByWhere(NewOutWarehouseVO.class, "userName = ?", DASApplication.userName));
								newOutWarehouseAdapter.notifyDataSetChanged();
							}

						}
						
					}
				});
	}

}
