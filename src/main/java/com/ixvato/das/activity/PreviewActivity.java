/*
 * Shows a full-screen camera preview, takes one photo and saves it as a JPEG on external storage,
 * then slides in a grid of the user's products so that tapping one opens NewSelectTaskActivity
 * with that product. The camera lifecycle runs through the SurfaceHolder callbacks and through
 * CameraHandler, which swaps between camera 0 and camera 1 via changeFront, changeBack and
 * openBack; all of them reassign the shared mCamera field. The product grid is filled first from
 * the local FinalDb rows for DASApplication.userName and is refreshed by productList when the
 * server replies. The flags isPre and isTaking gate the shutter and selectTask, so a product can
 * be picked only after a photo has been saved.
 */
package com.ixvato.das.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixvato.das.DASApplication;
import com.ixvato.das.R;
import com.ixvato.das.adapter.NewProductListAdapter;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.afinal.FinalHttp;
import com.ixvato.das.afinal.http.AjaxCallBack;
import com.ixvato.das.afinal.http.AjaxParams;
import com.ixvato.das.parser.BaseParser;
import com.ixvato.das.parser.ProductListRespVOParser;
import com.ixvato.das.vo.myvo.NewProductInfoVO;
import com.ixvato.das.vo.myvo.NewUserVO;
import com.ixvato.das.vo.response.ProductListRespVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * 这个视图类的目的是用于拍照预览显示
 */
public class PreviewActivity extends Activity implements SurfaceHolder.Callback, Camera.ShutterCallback, Camera.PictureCallback, NewProductListAdapter.NewProductListAdapterDelegate {

    /**
     * Shared by every camera method; it is null between surfaceDestroyed and the next
     * surfaceCreated, and briefly inside the switch methods while one camera is released and the
     * next is opened.
     */
    Camera mCamera;// 声明一个Camera对象，用来处理照相
    /**
     * Surface the camera preview draws on; it is made clickable only once the shutter bar starts
     * sliding out.
     */
    SurfaceView mPreview;

    private ImageView preview_close;

    /**
     * Bottom bar holding the shutter, cancel and switch buttons; it is set GONE once the product
     * bar has fully slid in.
     */
    private RelativeLayout camera_bottom;

    /**
     * Loaded in onCreate with fillAfter, so the bar stays where the animation ends instead of
     * jumping back.
     */
    private Animation take_picture_push_bottom_in;
    private Animation take_picture_push_bottom_out;

    /**
     * Product selection bar, shown after the shutter is pressed.
     */
    private RelativeLayout camera_bottom_select;

    private Animation select_product_push_bottom_in;
    private Animation select_procuct_push_bottom_out;

    private ImageView camera_take_picture;

    private TextView camera_cancel;

    private ImageView camera_switch;

    private GridView gv_product_list;

    /**
     * Backing list shared with newProductListAdapter; it is cleared and refilled in place so the
     * adapter keeps seeing the same list object.
     */
    private List<NewProductInfoVO> newProductInfoVOs;

    private NewProductListAdapter newProductListAdapter;

    private FinalDb finalDb;

    /**
     * Set true by saveToSDCard after the JPEG is written, and set false again by selectTask when
     * it opens the next screen.
     */
    private boolean isPre = false;
    /**
     * True from the shutter tap until onPictureTaken returns.
     */
    private boolean isTaking = false;
    /**
     * Written only by CameraHandler after a switch, and read by the switch button to choose
     * message 0 or 1.
     */
    private int cameraPosition = 0;//1代表前置摄像头，0代表后置摄像头
    /**
     * Runs camera switches on the main thread: message 0 moves to camera 1 and message 1 moves
     * back to camera 0.
     */
    private CameraHandler cameraHandler = null;

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so the user name can sit inside a quoted SQL literal, e.g.
        // o'neil becomes o''neil; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Used for the cached product and user lookups in onCreate and for rewriting the product
        // cache in productList.
        finalDb = FinalDb.create(this);

        cameraHandler = new CameraHandler();

        // The fullscreen flag is set before setContentView so the layout is built without a status
        // bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,//设置为全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.preview_activity);// 显示preview_activity布局
        mPreview = (SurfaceView) findViewById(R.id.preview);
        mPreview.setClickable(false);
        mPreview.getHolder().addCallback(this);
        // Push-buffer surface type, which older Android versions need for a camera preview
        // surface.
        mPreview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Camera.open() with no argument opens the first back-facing camera. surfaceCreated and
        // surfaceChanged use mCamera, so it must be set before the surface callbacks run. The
        // camera is released in surfaceDestroyed, not in onPause or onDestroy, and opened again
        // in surfaceCreated.
        mCamera = Camera.open();

        // The shutter bar and the product bar each get their own Animation objects, so each pair
        // can carry its own listener.
        take_picture_push_bottom_in = AnimationUtils.loadAnimation(this,
                R.anim.push_bottom_in);
        take_picture_push_bottom_in.setFillAfter(true);
        take_picture_push_bottom_out = AnimationUtils.loadAnimation(this,
                R.anim.push_bottom_out);
        take_picture_push_bottom_out.setFillAfter(true);
        select_product_push_bottom_in = AnimationUtils.loadAnimation(this,
                R.anim.push_bottom_in);
        select_product_push_bottom_in.setFillAfter(true);
        select_procuct_push_bottom_out = AnimationUtils.loadAnimation(this,
                R.anim.push_bottom_out);
        select_procuct_push_bottom_out.setFillAfter(true);

        camera_bottom = (RelativeLayout) findViewById(R.id.camera_bottom);
        camera_bottom_select = (RelativeLayout) findViewById(R.id.camera_bottom_select);

        gv_product_list = (GridView) findViewById(R.id.gv_product_list);

        preview_close = (ImageView) findViewById(R.id.preview_close);
        preview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewActivity.this.finish();
            }
        });
        camera_take_picture = (ImageView) findViewById(R.id.camera_take_picture);
        camera_cancel = (TextView) findViewById(R.id.camera_cancel);
        camera_switch = (ImageView) findViewById(R.id.camera_switch);

        // Slides the shutter bar in as soon as the screen opens.
        camera_bottom.startAnimation(take_picture_push_bottom_in);

        camera_take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPre turns true once a photo has been saved. While it is true the shutter does
                // nothing, so one photo is kept until selectTask consumes it. isTaking does the
                // same from the first tap on, so no second shot starts during the capture.
                if (!isPre && !isTaking) {
                    isTaking = true;
                    // The picture is taken inside the focus callback whatever success is, so a
                    // failed focus still shoots.
                    mCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            // With no raw or postview callback, onShutter runs at capture time and
                            // onPictureTaken receives the JPEG bytes.
                            mCamera.takePicture(PreviewActivity.this, null,
                                    null, PreviewActivity.this);
                        }
                    });

                    // The shutter bar slides out right away; its listener below brings the product
                    // bar in at the same time.
                    camera_bottom
                            .startAnimation(take_picture_push_bottom_out);
                }
            }
        });

        camera_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewActivity.this.finish();
            }
        });

        camera_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the back camera (0) the switch asks for the front one (message 0), otherwise
                // for the back one; the switch itself runs later in CameraHandler, which also
                // updates cameraPosition.
                try {
                    if (cameraPosition == 0) {
                        cameraHandler.sendEmptyMessage(0);
                    } else {
                        cameraHandler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    Toast.makeText(
                            PreviewActivity.this,
                            "抱歉，该手机切换无效！",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // Starting the shutter bar's exit also starts the product bar's entry and makes the
        // preview clickable, so the two bars move together.
        take_picture_push_bottom_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                camera_bottom_select
                        .startAnimation(select_product_push_bottom_in);
                camera_bottom_select
                        .setVisibility(View.VISIBLE);
                mPreview.setClickable(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // When the product bar has fully entered, the shutter bar's kept animation is cleared
        // before the bar is set GONE.
        select_product_push_bottom_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                camera_bottom.clearAnimation();
                camera_bottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Starts from the cached rows for the current user; a failing query leaves the list empty
        // until the server reply fills it.
        newProductInfoVOs = new ArrayList<NewProductInfoVO>();

        try {
            newProductInfoVOs.addAll(finalDb.findAllByWhere(NewProductInfoVO.class, "userName = '" + escapeSql(DASApplication.userName) + "'"));
        }catch (Exception e) {
            e.printStackTrace();
        }

        // The column count follows the item count: 1 gives 1 column, 2 gives 2, 3 gives 3, and 4
        // gives 2 for a 2x2 grid; any other count keeps the layout's value.
        if(newProductInfoVOs.size()==1) {
            gv_product_list.setNumColumns(1);
        }
        if(newProductInfoVOs.size()==3) {
            gv_product_list.setNumColumns(3);
        }
        if(newProductInfoVOs.size()==2||newProductInfoVOs.size()==4) {
            gv_product_list.setNumColumns(2);
        }

        // The adapter receives this list; its delegate is attached only in onResume.
        newProductListAdapter = new NewProductListAdapter(PreviewActivity.this, newProductInfoVOs);

        gv_product_list.setAdapter(newProductListAdapter);

        // userId comes from the first cached NewUserVO row for the user; with no row, get(0)
        // throws, the exception is caught, userId stays empty and no server request is made.
        String userId = "";

        try {
            userId = "" + finalDb.findAllByWhere(NewUserVO.class, "userName = '" + escapeSql(DASApplication.userName) + "'").get(0).getUserId();
        }catch (Exception e) {
            e.printStackTrace();
        }

        if(userId != null && !"".equals(userId)) {
            productList(userId);
        }

        // A new handler replaces the first; the delayed message 0 switches to camera 1 about 200
        // ms after creation, falling back to camera 0 if that fails.
        cameraHandler = new CameraHandler();
        cameraHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delegate is attached while the screen is in the foreground and cleared in onPause,
        // so grid taps reach selectTask only while this screen is showing.
        newProductListAdapter.setDelegate(PreviewActivity.this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview stops on pause; it starts again through surfaceChanged or a camera switch.
        mCamera.stopPreview();
        newProductListAdapter.setDelegate(null);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {//当surface被创建的时候被调用，设置预览显示
        // Reopens the camera after surfaceDestroyed released it, using cameraPosition so the last
        // chosen camera comes back.
        if (mCamera == null) {
            mCamera = Camera.open(cameraPosition);
        }
        try {
            // Attaches the camera to this surface; an IOException is only logged, and the preview
            // stays blank.
            mCamera.setPreviewDisplay(mPreview.getHolder());
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Runs after surfaceCreated each time the surface is sized. It sets the preview size, the
        // JPEG settings and the orientation on the current mCamera, then starts the preview.
        Camera.Parameters p = mCamera.getParameters();// Camera.Parameters————照相后的相片的属性，

        int PreviewWidth = 0;
        int PreviewHeight = 0;
        List<Camera.Size> sizeList = p.getSupportedPreviewSizes();
        if (sizeList.size() > 0) {
            Iterator<Camera.Size> itor = sizeList.iterator();
            while (itor.hasNext()) {
                Camera.Size cur = itor.next();
                // Both bounds start at 0, so the first listed size always passes and the loop
                // stops there. The result is sizeList.get(0). With no supported size the branch
                // is skipped and 0x0 is requested.
                if (cur.width >= PreviewWidth
                        && cur.height >= PreviewHeight) {
                    PreviewWidth = cur.width;
                    PreviewHeight = cur.height;
                    break;
                }
            }
        }

        p.setPreviewSize(PreviewWidth, PreviewHeight);
        // Rotation of the saved JPEG for the back camera; changeFront uses 270 for the front
        // camera.
        p.setRotation(90);
        p.setPictureFormat(PixelFormat.JPEG);// 照相后图像保存格式
        p.setJpegQuality(100);

        mCamera.setParameters(p);

        // Turns the on-screen preview 90 degrees for the portrait layout; this is separate from
        // the JPEG rotation set above.
        mCamera.setDisplayOrientation(90);
        mCamera.startPreview();
        // Focuses once when the preview starts; the result is ignored.
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {

            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // Runs when the surface goes away, for example when the activity leaves the screen, so the
        // camera is given up there.
        mCamera.stopPreview();
        mCamera.release();
        // mCamera stays null until surfaceCreated opens the camera again.
        mCamera = null;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            // On success saveToSDCard also stops the preview and sets isPre; an IOException leaves
            // isPre false, so the shutter works again.
            saveToSDCard(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The capture is over: a saved photo keeps the shutter locked through isPre, a failed
        // save lets the user shoot again.
        isTaking = false;
    }

    @Override
    public void onShutter() {

    }

    /**
     * Releases the current camera and opens camera 1 on the same surface, using its first
     * supported preview size and JPEG rotation 270. Any exception propagates to CameraHandler,
     * which then calls openBack; if Camera.open throws, mCamera is left null.
     */
    private void changeFront() {
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;

        // Camera.open throws a RuntimeException when camera 1 can't be opened, and mCamera then
        // stays null.
        mCamera = Camera.open(1);
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        Camera.Parameters p = mCamera.getParameters();// Camera.Parameters————照相后的相片的属性，

        List<Camera.Size> sizeList = p.getSupportedPreviewSizes();
        // Takes the first size in the supported list, not the largest one.
        Camera.Size size = sizeList.get(0);

        p.setPreviewSize(size.width, size.height);
        p.setRotation(270);
        p.setPictureFormat(PixelFormat.JPEG);// 照相后图像保存格式
        p.setJpegQuality(100);

        mCamera.setParameters(p);

        mCamera.setDisplayOrientation(90);
        mCamera.startPreview();
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {

            }
        });
    }

    /**
     * Does the same as changeFront for camera 0, with JPEG rotation 90; CameraHandler does not
     * catch exceptions thrown from this path.
     */
    private void changeBack() {
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;

        mCamera = Camera.open(0);
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        Camera.Parameters p = mCamera.getParameters();// Camera.Parameters————照相后的相片的属性，

        List<Camera.Size> sizeList = p.getSupportedPreviewSizes();
        Camera.Size size = sizeList.get(0);

        p.setPreviewSize(size.width, size.height);
        p.setRotation(90);
        p.setPictureFormat(PixelFormat.JPEG);// 照相后图像保存格式
        p.setJpegQuality(100);

        mCamera.setParameters(p);

        mCamera.setDisplayOrientation(90);
        mCamera.startPreview();
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {

            }
        });
    }

    /**
     * Opens camera 0, first releasing a camera that changeFront left open. It is used only after
     * changeFront has thrown, so the preview comes back.
     */
    private void openBack() {
        // After changeFront fails, mCamera is either null (the open threw) or the new camera 1 (a
        // later step threw); only a non-null camera is released.
        if (mCamera != null) {
            mCamera.release();
        }
        mCamera = Camera.open(0);
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        Camera.Parameters p = mCamera.getParameters();// Camera.Parameters————照相后的相片的属性，

        List<Camera.Size> sizeList = p.getSupportedPreviewSizes();
        Camera.Size size = sizeList.get(0);

        p.setPreviewSize(size.width, size.height);
        p.setRotation(90);
        p.setPictureFormat(PixelFormat.JPEG);// 照相后图像保存格式
        p.setJpegQuality(100);

        mCamera.setParameters(p);

        mCamera.setDisplayOrientation(90);
        mCamera.startPreview();
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {

            }
        });
    }

    /**
     * Writes the JPEG to the das_picture_pre folder on external storage, named as the user name
     * followed by a 14-digit year-to-second timestamp plus .jpg. It publishes the name and the
     * full path in DASApplication fields, stops the preview and sets isPre so selectTask can
     * continue.
     */
    public void saveToSDCard(byte[] data) throws IOException {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String filename = DASApplication.userName + simpleDateFormat.format(date)
                + ".jpg";

        File fileFolder = new File(Environment.getExternalStorageDirectory()
                + "/das_picture_pre");// 放在了SD卡的根目录下

        // These fields are set before the folder and file are created, so they already hold the
        // path even when the write then fails.
        DASApplication.currentTaskPhotoFileName = filename;
        DASApplication.currentPhotoDic = fileFolder
                .getAbsolutePath()
                + File.separator
                + filename;

        if (!fileFolder.exists()) {// 如果目录不存在，则创建一个目录
            // mkdir creates only the last folder, so the external storage root must already exist.
            fileFolder.mkdir();
        }

        File jpgFile = new File(fileFolder, filename);
        FileOutputStream outputStream = new FileOutputStream(jpgFile);// 文件输出流
        // The stream is closed in finally, so it is closed even when write throws.
        try {
            outputStream.write(data);// 写入sd卡中
        } finally {
            outputStream.close();
        }

        // The preview stays stopped while the saved photo waits for selectTask.
        mCamera.stopPreview();

        isPre = true;
    }

    @Override
    public void selectTask(NewProductInfoVO newProductInfoVO) {
        if(isPre) {
            isPre = false;
            Intent intent = new Intent(PreviewActivity.this, NewSelectTaskActivity.class);
            intent.putExtra("newProductInfoVO", newProductInfoVO);
            startActivity(intent);
            finish();
        }else {
            Toast.makeText(PreviewActivity.this, "请拍摄头像", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts userId to a URL built from two string resources. On state code 0 with a non-null
     * product list it rewrites the product cache, reloads this user's rows into the shared list,
     * resets the columns and notifies the adapter. A parse failure, a null state, a non-zero code
     * or a null list leave the cache and the grid unchanged; a network failure shows the returned
     * message in a toast.
     */
    private void productList(String userId) {
        AjaxParams params;
        params = new AjaxParams();
        FinalHttp finalHttp = new FinalHttp();
        params.put("userId", userId);
        finalHttp.post(
                getString(R.string.app_http_head)
                        + getString(R.string.request_url_prodlist), params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        Toast.makeText(
                                PreviewActivity.this,
                                strMsg,
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onLoading(long count, long current) {
                    }

                    @Override
                    public void onSuccess(String t) {
                        Object votemp = null;
                        BaseParser<?> productListParser = new ProductListRespVOParser();
                        try {
                            votemp = productListParser.parseJSON(t);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (votemp != null) {
                            ProductListRespVO productListRespVO = (ProductListRespVO) votemp;
                            if (productListRespVO.getStateVO() != null) {
                                // 接口调用成功

                                if (productListRespVO.getStateVO().getCode() == 0) {
                                    if (productListRespVO.getProductList() != null) {

                                        // deleteAll removes the cached products of every user, not
                                        // only the current one.
                                        finalDb.deleteAll(NewProductInfoVO.class);

                                        for (int i = 0; i < productListRespVO.getProductList()
                                                .size(); i++) {

                                            NewProductInfoVO newProductInfoVO = new NewProductInfoVO();

                                            newProductInfoVO
                                                    .setProductId(productListRespVO
                                                            .getProductList()
                                                            .get(i).getProductId());
                                            newProductInfoVO
                                                    .setProductName(productListRespVO
                                                            .getProductList()
                                                            .get(i).getProductName());
                                            newProductInfoVO
                                                    .setFactoryId(productListRespVO
                                                            .getProductList()
                                                            .get(i).getFactoryId());
                                            newProductInfoVO
                                                    .setPicUrl(productListRespVO
                                                            .getProductList()
                                                            .get(i).getPicUrl());
                                            // Each saved row is tagged with the current user so
                                            // the filtered reload below finds it.
                                            newProductInfoVO.setUserName(DASApplication.userName);

                                            finalDb.save(newProductInfoVO);
                                        }

                                        // Cleared in place so the adapter keeps its reference to
                                        // this list.
                                        newProductInfoVOs.clear();

                                        try {
                                            newProductInfoVOs.addAll(finalDb.findAllByWhere(NewProductInfoVO.class, "userName = '" + escapeSql(DASApplication.userName) + "'"));
                                        }catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if(newProductInfoVOs.size()==1) {
                                            gv_product_list.setNumColumns(1);
                                        }
                                        if(newProductInfoVOs.size()==3) {
                                            gv_product_list.setNumColumns(3);
                                        }
                                        if(newProductInfoVOs.size()==2||newProductInfoVOs.size()==4) {
                                            gv_product_list.setNumColumns(2);
                                        }

                                        newProductListAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Created on the main thread in onCreate, so every camera switch runs on the UI thread.
     */
    private class CameraHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        changeFront();
                        // cameraPosition changes only after changeFront returns without an
                        // exception.
                        cameraPosition = 1;
                    } catch (Exception e) {
                        Toast.makeText(
                                PreviewActivity.this,
                                "抱歉，该手机切换无效！",
                                Toast.LENGTH_LONG).show();
                        // Falls back to camera 0 so that a preview shows again.
                        openBack();
                        cameraPosition = 0;
                    }
                    break;
                case 1:
                    changeBack();
                    cameraPosition = 0;
                    break;
            }
        }
    }
}
