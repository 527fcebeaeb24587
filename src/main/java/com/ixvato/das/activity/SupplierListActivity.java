/*
 * Lists suppliers for the logged-in user and returns the chosen supplier's name to the caller as
 * an activity result. onCreate needs both a NewTaskItemVO and a newProductInfoVO extra, shows the
 * cached SupplierVO rows for DASApplication.userName, then getSupplierList replaces those rows
 * from the server and refreshes the list. A tap reaches selectCity through the adapter delegate,
 * which is attached only between onResume and onPause.
 */
package com.ixvato.das.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixvato.das.DASApplication;
import com.ixvato.das.R;
import com.ixvato.das.adapter.SupplierListAdapter;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.afinal.FinalHttp;
import com.ixvato.das.afinal.http.AjaxCallBack;
import com.ixvato.das.afinal.http.AjaxParams;
import com.ixvato.das.parser.BaseParser;
import com.ixvato.das.parser.SupplierRespParser;
import com.ixvato.das.vo.base.SupplierVO;
import com.ixvato.das.vo.myvo.NewProductInfoVO;
import com.ixvato.das.vo.myvo.NewTaskItemVO;
import com.ixvato.das.vo.response.SupplierRespVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SupplierListActivity extends Activity implements
		SupplierListAdapter.SupplierListAdapterDelegate {
	private TextView activity_top_left;
	private TextView activity_top_middle;
	private TextView activity_top_right;

	private ListView lv_in_out_warehouse_city_list;

	private FinalDb finalDb;

	/**
	 * Holds the launching intent; selectCity adds supplierName to it and sends it back with
	 * RESULT_OK.
	 */
	Intent intent = null;

	private SupplierListAdapter supplierListAdapter;
	/**
	 * Shared with supplierListAdapter and refilled in place, so notifyDataSetChanged is enough to
	 * redraw it.
	 */
	private List<SupplierVO> supplierVOList;

	private NewProductInfoVO newProductInfoVO;
	private NewTaskItemVO newTaskItemVO;

	@Override
	protected void onResume() {
		super.onResume();
		supplierListAdapter.setDelegate(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		supplierListAdapter.setDelegate(null);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intent = getIntent();

		finalDb = FinalDb.create(this);

		newTaskItemVO = (NewTaskItemVO) getIntent().getSerializableExtra("NewTaskItemVO");
		newProductInfoVO = (NewProductInfoVO) getIntent().getSerializableExtra("newProductInfoVO");

		// If either extra is missing, the screen closes before any layout is set.
		if(newTaskItemVO==null || newProductInfoVO==null) {
			finish();
			return;
		}

		this.setContentView(R.layout.list_activity);

		findView();

		supplierVOList = new ArrayList<SupplierVO>();

		try {
			supplierVOList.addAll(finalDb.findAllByWhere(SupplierVO.class,
					"userName = '" + escapeSql(DASApplication.userName) + "'"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		supplierListAdapter = new SupplierListAdapter(
				SupplierListActivity.this, supplierVOList);
		lv_in_out_warehouse_city_list.setAdapter(supplierListAdapter);

		getSupplierList();
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote, e.g. o'neil becomes o''neil, so the user name fits inside a
		// quoted SQL literal; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	private void findView() {

		activity_top_left = (TextView) findViewById(R.id.activity_top_left);
		activity_top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SupplierListActivity.this.finish();
			}
		});

		activity_top_middle = (TextView) this
				.findViewById(R.id.activity_top_middle);
		// The title joins the product name and the task name with a dash.
		activity_top_middle.setText(newProductInfoVO.getProductName() + "-" + newTaskItemVO.getTaskName());

		activity_top_right = (TextView) this
				.findViewById(R.id.activity_top_right);
		activity_top_right.setVisibility(View.GONE);

		lv_in_out_warehouse_city_list = (ListView) findViewById(R.id.lv_in_out_warehouse_city_list);

	}

	@Override
	public void selectCity(SupplierVO supplierVO) {

		// The incoming intent is reused, so the caller gets its own extras back along with
		// supplierName.
		intent.putExtra("supplierName", supplierVO.getSupplierName());

		setResult(Activity.RESULT_OK, intent);

		finish();
	}

	/**
	 * Posts userId and currentProNo to the supplier list URL; on state code 0 it rewrites this
	 * user's cached suppliers from the returned list and reloads them into the view. A parse
	 * failure leaves votemp null, and nothing changes.
	 */
	private void getSupplierList() {
		AjaxParams params;
		params = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();
		params.put("userId", DASApplication.userId);
		params.put("currentProNo", DASApplication.currentProNo);
		finalHttp.post(getString(R.string.app_http_head)
				+ getString(R.string.requset_url_supplierlist), params,
				new AjaxCallBack<String>() {
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String t) {

						Object votemp = null;
						BaseParser<?> supplierParser = new SupplierRespParser();

						try {
							votemp = supplierParser.parseJSON(t);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (votemp != null) {
							SupplierRespVO supplierRespVO = (SupplierRespVO) votemp;

							if (supplierRespVO.getStateVO().getCode() == 0) {

								// This user's cached rows are replaced by the server list.
								finalDb.deleteByWhere(SupplierVO.class, "userName = ?",
										DASApplication.userName);

								SupplierVO supplierVO = new SupplierVO();

								for (int i = 0; i < supplierRespVO
										.getDealerVOList().size(); i++) {

									supplierVO
											.setSupplierName(supplierRespVO
													.getDealerVOList().get(i)
													.getSupplierName());
									supplierVO
											.setSupplierAddress(supplierRespVO
													.getDealerVOList().get(i)
													.getSupplierAddress());
									supplierVO
											.setSupplierContact(supplierRespVO
													.getDealerVOList().get(i)
													.getSupplierContact());
									supplierVO
											.setUserName(DASApplication.userName);
									finalDb.save(supplierVO);
								}

								supplierVOList.clear();
								// The reload passes the user name as a query argument instead of
								// building a quoted literal.
								supplierVOList.addAll(finalDb.findAllByWhere(
										SupplierVO.class, "userName = ?", DASApplication.userName));

								supplierListAdapter.notifyDataSetChanged();

							}

						}
					}
				});
	}
}
