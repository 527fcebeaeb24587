/*
 * Lists the tasks available for one product and opens the screen that performs the chosen task.
 * onCreate takes the product from the intent and looks up the user id in the locally stored
 * NewUserVO rows for DASApplication.userName; getTask then requests the product's task list. A
 * successful response replaces the locally stored NewTaskItemVO and NewTaskItemContentValueVO rows
 * and rereads the tasks into the list the grid adapter holds. A tap reaches selectTask through the
 * adapter delegate, which is attached only between onResume and onPause, and selectTask routes by
 * page type.
 */
package com.ixvato.das.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixvato.das.DASApplication;
import com.ixvato.das.R;
import com.ixvato.das.adapter.NewSelectTaskListAdapter;
import com.ixvato.das.afinal.FinalActivity;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.afinal.FinalHttp;
import com.ixvato.das.afinal.annotation.view.ViewInject;
import com.ixvato.das.afinal.http.AjaxCallBack;
import com.ixvato.das.afinal.http.AjaxParams;
import com.ixvato.das.parser.BaseParser;
import com.ixvato.das.parser.ProductTaskItemRespVOParser;
import com.ixvato.das.vo.base.TaskItemContentVO;
import com.ixvato.das.vo.myvo.NewProductInfoVO;
import com.ixvato.das.vo.myvo.NewTaskItemContentValueVO;
import com.ixvato.das.vo.myvo.NewTaskItemVO;
import com.ixvato.das.vo.myvo.NewUserVO;
import com.ixvato.das.vo.response.ProductTaskItemRespVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * 选择任务
 */
public class NewSelectTaskActivity extends FinalActivity implements
		NewSelectTaskListAdapter.NewSelectTaskListAdapterDelegate {

	@ViewInject(id = R.id.tv_select_task_title)
	TextView tv_select_task_title;

	@ViewInject(id = R.id.iv_new_select_task_close, click = "iv_new_select_task_close_click")
	ImageView iv_new_select_task_close;

	@ViewInject(id = R.id.gv_new_select_task_list)
	GridView gv_new_select_task_list;

	private NewSelectTaskListAdapter newSelectTaskListAdapter;

	/**
	 * Product handed in by the caller. Its name titles the screen, its id selects the tasks, and
	 * it is forwarded to every task screen.
	 */
	private NewProductInfoVO newProductInfoVO;

	/**
	 * Shared with the grid adapter and filled in place by getTask, so the grid is empty until a
	 * successful response arrives.
	 */
	private List<NewTaskItemVO> newTaskItemVOList;

	// 数据库操作
	private FinalDb finalDb;

	@Override
	protected void onResume() {
		super.onResume();
		// Reattached on each resume because onPause clears it.
		newSelectTaskListAdapter.setDelegate(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		newSelectTaskListAdapter.setDelegate(null);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取商品数据
		newProductInfoVO = (NewProductInfoVO) getIntent().getSerializableExtra(
				"newProductInfoVO");
		// Without a product nothing can be shown, so the screen closes; the return keeps the code
		// below from using the null product.
		if (newProductInfoVO == null) {
			finish();
			return;
		}
		finalDb = FinalDb.create(this);

		setContentView(R.layout.new_select_task_activity);

		// 显示商品名字
		tv_select_task_title.setText(newProductInfoVO.getProductName());

		newTaskItemVOList = new ArrayList<NewTaskItemVO>();
		// 绑定数据
		newSelectTaskListAdapter = new NewSelectTaskListAdapter(this,
				newTaskItemVOList);
		gv_new_select_task_list.setAdapter(newSelectTaskListAdapter);

		// Stays empty if the lookup throws, e.g. when no NewUserVO row matches the user and get(0)
		// fails; an empty id suppresses the request below.
		String userId = "";
		try {
			  // Appending an empty string turns the stored id into a String for the request
			  // parameter.
			  userId = finalDb.findAllByWhere(NewUserVO.class,
						"userName = '" + String.valueOf(DASApplication.userName).replace("'", "''") + "'").get(0).getUserId() + "";
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 获取商品任务列表
		if (userId == null || "".equals(userId)
				|| newProductInfoVO.getProductId() == null
				|| "".equals(newProductInfoVO.getProductId())) {
		} else {
			// Reached only when both the user id and the product id are non-empty. Otherwise no
			// request is sent and the grid stays empty with no message.
			getTask(userId, newProductInfoVO.getProductId());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 2 come from the test and paste screens started in selectTask. Only
		// RESULT_OK from one of them closes this screen; a cancel keeps it open so another task
		// can be picked.
		if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2)) {
			// 从测试界面或粘贴界面返回的
			finish();
		}
	}

	/**
	 * 点击x
	 * 
	 * @param view
	 */
	public void iv_new_select_task_close_click(View view) {
		finish();
	}

	/**
	 * 获取商品任务列表
	 * 
	 * @param userId
	 * @param productId
	 */
	private void getTask(final String userId, final String productId) {
		AjaxParams params = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();
		// Tasks are requested by user id and product id, at an address built from two string
		// resources.
		params.put("userId", userId);
		params.put("productId", productId);
		finalHttp.post(getString(R.string.app_http_head)
				+ getString(R.string.request_url_taskitem), params,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A network failure shows the library's message and leaves the grid
						// unchanged.
						Toast.makeText(NewSelectTaskActivity.this, strMsg,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String t) {
						@SuppressWarnings("rawtypes")
						BaseParser jsonParser = new ProductTaskItemRespVOParser();
						Object obj = null;
						try {
							// A parse error is printed and leaves obj null, so the response is
							// dropped without a message.
							obj = jsonParser.parseJSON(t);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (obj != null) {
							// 得到返回的ProductTaskItemRespVO
							ProductTaskItemRespVO productTaskItemRespVO = (ProductTaskItemRespVO) obj;
							// A response that lacks its state or its task list is ignored
							// silently.
							if (productTaskItemRespVO == null
									|| productTaskItemRespVO.getStateVO() == null
									|| productTaskItemRespVO.getTaskItemVOs() == null) {
								return;
							}
							if (productTaskItemRespVO.getStateVO().getCode() == 0) {

								// Every stored NewTaskItemVO row is removed, not only this user's,
								// so afterwards the table holds only the tasks from this response.
								finalDb.deleteAll(NewTaskItemVO.class);

								if(productTaskItemRespVO.getTaskItemVOs() != null){
									// 将数据存入数据库
									for (int i = 0; i < productTaskItemRespVO.getTaskItemVOs()
											.size(); i++) {
										NewTaskItemVO newTaskItemVO = new NewTaskItemVO();
										newTaskItemVO.setProductId(productTaskItemRespVO.getTaskItemVOs()
												.get(i).getProductId());
										newTaskItemVO.setTaskItemId(productTaskItemRespVO.getTaskItemVOs()
												.get(i).getTaskItemId());
										newTaskItemVO.setTaskName(productTaskItemRespVO.getTaskItemVOs()
												.get(i).getTaskName());
										newTaskItemVO.setTaskIconUrl(productTaskItemRespVO.getTaskItemVOs()
												.get(i).getTaskIconUrl());
										newTaskItemVO.setTaskType(productTaskItemRespVO.getTaskItemVOs()
												.get(i).getTaskType());
										newTaskItemVO.setPageType(productTaskItemRespVO.getTaskItemVOs()
												.get(i).getPageType());
										newTaskItemVO.setUserName(DASApplication.userName);
										// Each task is saved tagged with the current userName, so
										// the reread below selects it.
										finalDb.save(newTaskItemVO);
									}
									// The grid list is filled from the database rather than from
									// the response, using the same quote-escaped userName filter
									// as the user lookup in onCreate.
									newTaskItemVOList.addAll(finalDb
											.findAllByWhere(
													NewTaskItemVO.class,
													"userName = '"
															+ String.valueOf(DASApplication.userName).replace("'", "''")
															+ "'"));
									// The column count follows the task count: 1 task gives one
									// column, 2 or 4 tasks give two, and any other count, such as
									// 3, keeps the count set by the layout.
									if(newTaskItemVOList.size() == 1){
										gv_new_select_task_list.setNumColumns(1);
									}
									if(newTaskItemVOList.size() == 2 || newTaskItemVOList.size() == 4){
										gv_new_select_task_list.setNumColumns(2);
									}
									newSelectTaskListAdapter
											.notifyDataSetChanged();
								
								}
								
								
								// Each task's map from sub-task key to TaskItemContentVO becomes
								// one NewTaskItemContentValueVO row per entry, stored with its
								// value set to an empty string.
								try {

									List<Map<String, TaskItemContentVO>> maps = new ArrayList<Map<String, TaskItemContentVO>>();

									for (int i = 0; i < productTaskItemRespVO
											.getTaskItemVOs().size(); i++) {
										maps.add(productTaskItemRespVO
												.getTaskItemVOs().get(i)
												.getTaskItemContentVOList());
									}
									// The whole content table is cleared before the saves. An
									// exception partway through is printed and leaves only the
									// rows saved before it.
									finalDb.deleteAll(NewTaskItemContentValueVO.class);
									for (int i = 0; i < maps.size(); i++) {
										Set<Map.Entry<String, TaskItemContentVO>> set = maps
												.get(i).entrySet();
										Map.Entry<String, TaskItemContentVO> entry;
										for (Iterator<Map.Entry<String, TaskItemContentVO>> it = set
												.iterator(); it.hasNext();) {
											entry = it.next();
											NewTaskItemContentValueVO newTaskItemContentValueVO = new NewTaskItemContentValueVO();
											// The map key becomes subTaskKey; the other fields are
											// copied from the entry's value.
											newTaskItemContentValueVO.setSubTaskKey(entry.getKey());
											newTaskItemContentValueVO.setItemContentType(entry.getValue().getItemContentType());
											newTaskItemContentValueVO.setItemContentValue("");
											newTaskItemContentValueVO.setItemId(entry.getValue().getItemId());
											newTaskItemContentValueVO.setItemName(entry.getValue().getItemName());
											newTaskItemContentValueVO.setRefTaskItemId(entry.getValue().getRefTaskItemId());
											newTaskItemContentValueVO.setItemCode(entry.getValue().getItemCode());
											finalDb.save(newTaskItemContentValueVO);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// A non-zero code shows the server's message and leaves both the
								// stored tasks and the grid untouched.
								Toast.makeText(
										NewSelectTaskActivity.this,
										productTaskItemRespVO.getStateVO()
												.getMsg(), Toast.LENGTH_LONG)
										.show();
							}
						}

					}
				});
	}

	/**
	 * 选择任务
	 */
	@Override
	public void selectTask(NewTaskItemVO newTaskItemVO) {
		Intent intent;

		// Page types 1 and any unknown type open the photo screen, and 2 and 4 share the warehouse
		// screen. Screens started with startActivity close this one, but 3 and 5 start a screen
		// for a result and keep it open for onActivityResult.
		switch (newTaskItemVO.getPageType()) {
		// 拍照
		case 1:
			intent = new Intent(NewSelectTaskActivity.this,
					TakePhotoActivity.class);
			// Every branch passes the product and the chosen task under the same two extra keys.
			intent.putExtra("newProductInfoVO", newProductInfoVO);
			intent.putExtra("NewTaskItemVO", newTaskItemVO);
			startActivity(intent);
			finish();
			break;
		// 出入库
		case 2:
		case 4:

			Intent intent_warehouse = new Intent(NewSelectTaskActivity.this,
					InOutWarehouseActivity.class);
			intent_warehouse.putExtra("newProductInfoVO", newProductInfoVO);
			intent_warehouse.putExtra("NewTaskItemVO", newTaskItemVO);
			startActivity(intent_warehouse);
			finish();

			break;

		// 测试
		case 3:
			Intent intent_testing = new Intent(NewSelectTaskActivity.this,
					TestActivity.class);
			intent_testing.putExtra("newProductInfoVO", newProductInfoVO);
			intent_testing.putExtra("NewTaskItemVO", newTaskItemVO);
			startActivityForResult(intent_testing, 1);
			break;

		// 粘贴
		case 5:
			Intent intent_paste = new Intent(NewSelectTaskActivity.this,
					PasteActivity.class);
			intent_paste.putExtra("newProductInfoVO", newProductInfoVO);
			intent_paste.putExtra("NewTaskItemVO", newTaskItemVO);
			startActivityForResult(intent_paste, 2);
			break;
		// Supplier and assemble tasks also replace this screen: their activity is started and this
		// one finishes.
		case 6:
			Intent intent_supplier = new Intent(NewSelectTaskActivity.this,
					SupplierActivity.class);
			intent_supplier.putExtra("newProductInfoVO", newProductInfoVO);
			intent_supplier.putExtra("NewTaskItemVO", newTaskItemVO);
			startActivity(intent_supplier);
			finish();
			break;
		case 7:
			Intent intent_assemble = new Intent(NewSelectTaskActivity.this,
					AssembleActivity.class);
			intent_assemble.putExtra("newProductInfoVO", newProductInfoVO);
			intent_assemble.putExtra("NewTaskItemVO", newTaskItemVO);
			startActivity(intent_assemble);
			finish();
			break;
		default:
			intent = new Intent(NewSelectTaskActivity.this,
					TakePhotoActivity.class);
			intent.putExtra("newProductInfoVO", newProductInfoVO);
			intent.putExtra("NewTaskItemVO", newTaskItemVO);
			startActivity(intent);
			finish();

			break;
		}

	}

}
