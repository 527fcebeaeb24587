/*
 * Lists the sub-parts of one product for one task and lets the user toggle parts on and off. Both
 * serialized extras are required, or the screen closes at once. Stored SubProductVO rows for the
 * current userName and productId fill the list first. getPartList then posts to the server, and on
 * state code 0 it replaces the stored rows and reloads the list. Toggles are kept both in the
 * adapter's isSelected map by position and in selectSet. The right title button copies selectSet
 * into DASApplication.selectSetCompleted and returns RESULT_OK.
 */
package com.ixvato.das.activity;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixvato.das.DASApplication;
import com.ixvato.das.R;
import com.ixvato.das.adapter.SubProductListAdapter;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.afinal.FinalHttp;
import com.ixvato.das.afinal.http.AjaxCallBack;
import com.ixvato.das.afinal.http.AjaxParams;
import com.ixvato.das.parser.BaseParser;
import com.ixvato.das.parser.SubProductRespParser;
import com.ixvato.das.vo.base.SubProductVO;
import com.ixvato.das.vo.myvo.NewProductInfoVO;
import com.ixvato.das.vo.myvo.NewTaskItemVO;
import com.ixvato.das.vo.response.SubProductRespVO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class PartsListActivity extends Activity {

	
	private TextView activity_top_left;
	private TextView activity_top_middle;
	private TextView activity_top_right;

	private NewTaskItemVO newTaskItemVO;
	private NewProductInfoVO newProductInfoVO;
	
	private FinalDb finalDb;
	
	private ListView listView;
	
	private SubProductListAdapter subProductListAdapter;
	private List<SubProductVO> subProductVOList;
	/**
	 * Parts chosen so far, holding the very objects in subProductVOList so remove finds them.
	 */
	private Set<SubProductVO> selectSet;
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取task信息，包括task和product信息
		newTaskItemVO = (NewTaskItemVO) getIntent().getSerializableExtra("NewTaskItemVO");
		newProductInfoVO = (NewProductInfoVO) getIntent().getSerializableExtra("newProductInfoVO");
		// Without both extras findView would dereference null, so the activity ends before any
		// setup.
		if (null == newTaskItemVO || null == newProductInfoVO) {
			this.finish();
			return;
		}
		finalDb = FinalDb.create(this);
		
		setContentView(R.layout.parts_list_activity);
		// Must run after both extras are read, since it builds the title from the product and task
		// names.
		findView();
		listView = (ListView) findViewById(R.id.part_list_view);
		subProductVOList = new ArrayList<SubProductVO>();
		selectSet = new HashSet<SubProductVO>();
		
		try {
			// The user name is inlined escaped and productId is bound through the ? argument.
			subProductVOList.addAll(finalDb.findAllByWhere(SubProductVO.class, userNameWhere() + " and productId = ?",
					String.valueOf(newProductInfoVO.getProductId())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		subProductListAdapter = new SubProductListAdapter(this, subProductVOList);
		listView.setAdapter(subProductListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The flag is looked up by list position; if the lookup throws, the catch
					// leaves both the map and selectSet unchanged.
					if (!subProductListAdapter.isSelected.get(position)) {
						subProductListAdapter.isSelected.put(position, true);
						selectSet.add(subProductVOList.get(position));
					}
					else {
						subProductListAdapter.isSelected.put(position, false);
						selectSet.remove(subProductVOList.get(position));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				subProductListAdapter.notifyDataSetChanged();
			}
			
		});
		
		//获取子部件数据
		getPartList(DASApplication.userId, newProductInfoVO.getProductId());
		
	}

	/**
	 * Same escaped clause as in the task record screen, e.g. ab'c becomes userName = 'ab''c'.
	 */
	private static String userNameWhere() {
		return "userName = " + DatabaseUtils.sqlEscapeString(String.valueOf(DASApplication.userName));
	}

	private void findView() {
		activity_top_left = (TextView) findViewById(R.id.activity_top_left);
		activity_top_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing from the left button sets no result and leaves
				// DASApplication.selectSetCompleted as it was.
				PartsListActivity.this.finish();
			}
		});
		activity_top_middle = (TextView) findViewById(R.id.activity_top_middle);
		activity_top_middle.setText(newProductInfoVO.getProductName() + "-" + newTaskItemVO.getTaskName());
		activity_top_right = (TextView) findViewById(R.id.activity_top_right);
		activity_top_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 有取消不返回，其他的都返回
				DASApplication.selectSetCompleted.clear();
				DASApplication.selectSetCompleted.addAll(selectSet);
				
				// No intent data is returned; the caller reads the selection from the static set.
				PartsListActivity.this.setResult(Activity.RESULT_OK);
				PartsListActivity.this.finish();				
			}
		});
		
	}
	
	/**
	 * Posts userId and productId as form fields to app_http_head plus requset_url_subproductlist
	 * and rebuilds the list from the response.
	 */
	private void getPartList(String userId, String productId) {
	    //请求web的子部件列表		
		AjaxParams params = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();
		params.put("userId", userId); 
		params.put("productId", productId); 
		finalHttp.post(getString(R.string.app_http_head)+getString(R.string.requset_url_subproductlist), params, new AjaxCallBack<String>() {
			
			@Override
			public void onLoading(long count, long current) {
			}
			
			@Override
			public void onSuccess(String webResult) {
				BaseParser subProductParser = new SubProductRespParser();
				SubProductRespVO subProductRespVO = null;
				try {
					subProductRespVO = (SubProductRespVO) subProductParser.parseJSON(webResult);
				    // Only a parsed response with state code 0 touches the database; otherwise the
				    // rows already shown stay.
				    if (null != subProductRespVO && 0 == subProductRespVO.getStateVO().getCode()) {
						//刷新数据激发界面变化
						finalDb.deleteAll(SubProductVO.class);
						SubProductVO subProductVO = new SubProductVO();
						
						for (int i = 0; i < subProductRespVO.getSubProductVOs().size(); i ++) {
							subProductVO.setSupplierName(subProductRespVO.getSubProductVOs().get(i).getSupplierName());
							subProductVO.setSubProductName(subProductRespVO.getSubProductVOs().get(i).getSubProductName());
							subProductVO.setSupProductRefId(subProductRespVO.getSubProductVOs().get(i).getSupProductRefId());
							subProductVO.setUserName(DASApplication.userName);
							subProductVO.setProductId(productId);
							finalDb.save(subProductVO);
						}
						
						// The adapter holds this list, so it is cleared and refilled from the
						// database instead of replaced.
						subProductVOList.clear();
				    	try {
							subProductVOList.addAll(finalDb.findAllByWhere(SubProductVO.class, userNameWhere() + " and productId = ?",
									String.valueOf(newProductInfoVO.getProductId())));
						} catch (Exception e) {
							e.printStackTrace();
						}
						subProductListAdapter.notifyDataSetChanged();
						
						// After the reload each position is marked unselected, so isSelected has
						// an entry for every row.
						for (int i = 0; i < subProductVOList.size(); i ++) {
							subProductListAdapter.isSelected.put(i, false);
						}
						
					}	
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
