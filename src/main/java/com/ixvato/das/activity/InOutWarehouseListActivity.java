/*
 * Lets the user pick a storage site or a dealer by name and returns the choice to the activity
 * that started it. onCreate reads the task and product from the launch intent and chooses the list
 * by the task's page type: 2 for storages, 4 for dealers. It shows rows cached in FinalDb at once,
 * then posts a request whose reply replaces the cache and refreshes the list. The adapter calls
 * back through selectCity, which is wired only while the activity is resumed. The chosen name goes
 * back under the extra "inoutwarehousename" with RESULT_OK.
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
import com.ixvato.das.adapter.DealerListAdapter;
import com.ixvato.das.adapter.StorageListAdapter;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.afinal.FinalHttp;
import com.ixvato.das.afinal.http.AjaxCallBack;
import com.ixvato.das.afinal.http.AjaxParams;
import com.ixvato.das.parser.BaseParser;
import com.ixvato.das.parser.DealerRespParser;
import com.ixvato.das.parser.StorageRespParser;
import com.ixvato.das.vo.base.DealerVO;
import com.ixvato.das.vo.base.StorageVO;
import com.ixvato.das.vo.myvo.NewProductInfoVO;
import com.ixvato.das.vo.myvo.NewTaskItemVO;
import com.ixvato.das.vo.response.DealerRespVO;
import com.ixvato.das.vo.response.StorageRespVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements both adapter delegates, but only the adapter matching the page type is built, so only
 * the matching selectCity overload can be reached.
 */
public class InOutWarehouseListActivity extends Activity implements StorageListAdapter.StorageListAdapterDelegate, DealerListAdapter.DealerListAdapterDelegate{

    private TextView activity_top_left;
    private TextView activity_top_middle;
    private TextView activity_top_right;

    private NewTaskItemVO newTaskItemVO;
    private NewProductInfoVO newProductInfoVO;

    /**
     * Kept so selectCity can put the result extra on the same intent that launched the activity
     * and hand it back through setResult.
     */
    Intent intent = null;
    private FinalDb finalDb;
    private ListView lv_in_out_warehouse_city_list;

    private StorageListAdapter storageListAdapter;
    /**
     * Exists only for page type 2. The dealer adapter and list below exist only for page type 4;
     * for any other type all four stay null.
     */
    private List<StorageVO> storageVOList;

    private DealerListAdapter dealerListAdapter;
    private List<DealerVO> dealerVOList;

    /**
     * Attaches this activity as the delegate of whichever adapter onCreate built; other page types
     * attach nothing. When onCreate finishes early for missing extras, the framework skips
     * onResume and onPause, so newTaskItemVO is set whenever these run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(newTaskItemVO.getPageType() == 2){
            storageListAdapter.setDelegate(this);
        }else if(newTaskItemVO.getPageType() == 4){
            dealerListAdapter.setDelegate(this);
        }
        MobclickAgent.onResume(this);
    }

    /**
     * Detaches the delegate so row taps cannot reach selectCity while the activity is not in the
     * foreground; pairs with onResume.
     */
    @Override
    protected void onPause(){
        super.onPause();
        if(newTaskItemVO.getPageType() == 2){
            storageListAdapter.setDelegate(null);
        }else if(newTaskItemVO.getPageType() == 4){
            dealerListAdapter.setDelegate(null);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        finalDb = FinalDb.create(this);
        newTaskItemVO = (NewTaskItemVO)getIntent().getSerializableExtra("NewTaskItemVO");
        newProductInfoVO = (NewProductInfoVO)getIntent().getSerializableExtra("newProductInfoVO");
        // Both extras are required: the task supplies the page type and half of the title, the
        // product the other half. Without either, the screen closes before any layout is inflated.
        if(newTaskItemVO == null || newProductInfoVO == null){
            finish();
            return;
        }
        setContentView(R.layout.list_activity);
        findView();
        // page type 2 lists storages, page type 4 lists dealers
        if(newTaskItemVO.getPageType() == 2){
            storageVOList = new ArrayList<>();
            // Rows cached by an earlier fetch show right away; if the database read throws, the
            // list stays empty until the network reply arrives.
            try {
                storageVOList.addAll(finalDb.findAll(StorageVO.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is given storageVOList itself, and getStoreList later refills that same
            // instance.
            storageListAdapter = new StorageListAdapter(InOutWarehouseListActivity.this, storageVOList);
            lv_in_out_warehouse_city_list.setAdapter(storageListAdapter);
            // Called only after the adapter is set, because the reply callback calls
            // notifyDataSetChanged on it.
            getStoreList();

        }else if(newTaskItemVO.getPageType() == 4){
            dealerVOList = new ArrayList<>();
            try {
                dealerVOList.addAll(finalDb.findAll(DealerVO.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dealerListAdapter = new DealerListAdapter(InOutWarehouseListActivity.this, dealerVOList);
            lv_in_out_warehouse_city_list.setAdapter(dealerListAdapter);
            getDealerList();
        }

    }


    private void findView() {
        activity_top_left = (TextView) findViewById(R.id.activity_top_left);
        activity_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, so the caller gets RESULT_CANCELED and no
                // name.
                InOutWarehouseListActivity.this.finish();
            }
        });
        activity_top_middle = (TextView) findViewById(R.id.activity_top_middle);
        // Joins product and task names, e.g. product "Milk" and task "Inbound" give
        // "Milk-Inbound".
        activity_top_middle.setText(newProductInfoVO.getProductName() + "-" + newTaskItemVO.getTaskName());

        activity_top_right = (TextView) findViewById(R.id.activity_top_right);
        activity_top_right.setVisibility(View.GONE);

        lv_in_out_warehouse_city_list = (ListView) findViewById(R.id.lv_in_out_warehouse_city_list);
    }

    @Override
    public void selectCity(StorageVO storageVO) {
        // Both selectCity overloads write the same extra key, so the caller reads one key whatever
        // the page type.
        intent.putExtra("inoutwarehousename",storageVO.getStorageName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void selectCity(DealerVO dealerVO) {
        intent.putExtra("inoutwarehousename", dealerVO.getDealerName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void getStoreList(){
        AjaxParams params = new AjaxParams();
        FinalHttp fh = new FinalHttp();
        // The project number is always sent as "1" here; the user id comes from the DASApplication
        // static set at login.
        params.put("currentProNo", "1");
        params.put("userId", DASApplication.userId);
        fh.post(getString(R.string.app_http_head) + getString(R.string.requset_url_storagelist), params, new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onSuccess(String response) {
                Object result = null;
                BaseParser<?> parser = new StorageRespParser();
                // A JSONException is only printed; result stays null and the list keeps its cached
                // rows.
                try {
                    result = parser.parseJSON(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(result != null){
                    StorageRespVO storageRespVO = (StorageRespVO)result;
                    // Only state code 0 replaces the cache; any other code leaves both the table
                    // and the list unchanged.
                    if(storageRespVO.getStateVO().getCode() == 0){
                        // The table is emptied first, so afterwards it holds exactly the items of
                        // this reply, each with only name, address and contact copied in.
                        finalDb.deleteAll(StorageVO.class);
                        StorageVO saveStorageVO = new StorageVO();
                        for(int i = 0; i < storageRespVO.getStorageVOs().size(); i ++){
                            saveStorageVO.setStorageName(storageRespVO.getStorageVOs().get(i).getStorageName());
                            saveStorageVO.setStorageAddress(storageRespVO.getStorageVOs().get(i).getStorageAddress());
                            saveStorageVO.setStorageContact(storageRespVO.getStorageVOs().get(i).getStorageContact());
                            finalDb.save(saveStorageVO);
                        }
                        // Refilled in place rather than reassigned, since this instance is the one
                        // handed to the adapter; reading back from FinalDb makes the list show
                        // exactly what was stored.
                        storageVOList.clear();
                        storageVOList.addAll(finalDb.findAll(StorageVO.class));
                        storageListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Mirrors getStoreList for dealers: same parameters, a different URL and parser, and the same
     * replace-cache-then-refresh steps on state code 0.
     */
    private void getDealerList(){
        AjaxParams params = new AjaxParams();
        FinalHttp fh = new FinalHttp();
        params.put("currentProNo", "1");
        params.put("userId", DASApplication.userId);
        fh.post(getString(R.string.app_http_head) + getString(R.string.requset_url_dealerlist), params, new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onSuccess(String response) {
                Object result = null;
                BaseParser<?> parser = new DealerRespParser();
                try {
                    result = parser.parseJSON(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(result != null){
                    DealerRespVO dealerRespVO = (DealerRespVO)result;
                    if(dealerRespVO.getStateVO().getCode() == 0){
                        finalDb.deleteAll(DealerVO.class);
                        DealerVO saveDealerVO = new DealerVO();
                        for(int i = 0; i < dealerRespVO.getDealerVOList().size(); i ++){
                            saveDealerVO.setDealerName(dealerRespVO.getDealerVOList().get(i).getDealerName());
                            saveDealerVO.setDealerAddress(dealerRespVO.getDealerVOList().get(i).getDealerAddress());
                            saveDealerVO.setDealerContact(dealerRespVO.getDealerVOList().get(i).getDealerContact());
                            finalDb.save(saveDealerVO);
                        }
                        dealerVOList.clear();
                        dealerVOList.addAll(finalDb.findAll(DealerVO.class));
                        dealerListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
