/*
 * Tests the task screens that choose from a list before submitting: in-warehouse (storage, scanned
 * codes, two photos), out-warehouse (dealer), supplier and assemble (parts). Each test reaches its
 * screen through openTask, drives the list, scan or parts screen with Robolectric, hands their
 * results to the task screen by hand, submits, and checks what the back-end got, in TraceServer's
 * batches or in the records a fresh login shows. Helpers at the end pick from a list, prepare a
 * ready in-warehouse screen, and replay a submit whose batch send fails after the photo upload.
 */
package com.ixvato.das;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixvato.das.activity.AssembleActivity;
import com.ixvato.das.activity.InOutWarehouseActivity;
import com.ixvato.das.activity.InOutWarehouseListActivity;
import com.ixvato.das.activity.PartsListActivity;
import com.ixvato.das.activity.SupplierActivity;
import com.ixvato.das.activity.SupplierListActivity;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.capture.CaptureActivity;
import com.ixvato.das.vo.myvo.TaskRecordVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.TraceServer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Jobs 9, 12 and 13: the task screens that pick from a server list (and scan codes) before submitting. */
public class ListTasksTest extends AppTest {
	/**
	 * Base URL of pictures the back-end holds; its first stored picture is served as 1.jpg.
	 */
	private static final String PIC = "http://127.0.0.1:18098/eapi/trace/pic/";

	@Test
	public void inWarehouseTaskPicksStorageScansTwoCodesAndSubmits() throws Exception {
		// openTask(2) reaches the in-warehouse screen, built from the intent its tap started.
		InOutWarehouseActivity task = Robolectric.buildActivity(InOutWarehouseActivity.class, openTask(2)).setup().get();
		// Each submit before the inputs are complete stops at the first missing one with a toast:
		// address, then codes, then photos.
		task.findViewById(R.id.activity_top_right).performClick();
		assertEquals("请选择地址", toast());
		pick(task, InOutWarehouseListActivity.class, R.id.lv_in_out_warehouse_city_list, 0,
				R.id.ll_in_out_warehouse_city_list_item);
		assertEquals("一号仓库", text(task, R.id.tv_action_a));
		task.findViewById(R.id.activity_top_right).performClick();
		assertEquals("还没有扫描", toast());

		task.findViewById(R.id.tv_action_b).performClick();
		// The scan button starts CaptureActivity; its private camera field is read to feed preview
		// frames.
		Intent scan = shadowOf(task).getNextStartedActivity();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		shadowOf(camera).invokePreviewCallback(qrFrame("QR0001"));
		shadowOf(camera).invokePreviewCallback(qrFrame("QR0002"));
		// A repeated code is not counted again: three frames of two codes give a count of 2.
		shadowOf(camera).invokePreviewCallback(qrFrame("QR0001"));
		assertEquals("已扫描(2)个码", text(capture, R.id.tv_scan_count));
		capture.findViewById(R.id.btn_capture_completed).performClick();
		// The result goes back with no data intent, so the codes do not travel in it.
		shadowOf(task).receiveResult(scan, shadowOf(capture).getResultCode(), null);
		assertEquals("已扫描(2)个码", text(task, R.id.tv_action_b));
		task.findViewById(R.id.activity_top_right).performClick();
		assertEquals("还没有拍照", toast());

		takeTaskPhoto(task, R.id.iv_photo_a);
		takeTaskPhoto(task, R.id.iv_photo_b);
		submit(task);
		// The server's private list of received batch JSON; entry 0 is this submit's.
		List<JSONObject> batches = ReflectionHelpers.getField(server, "batches");
		// codeValue keeps scan order and holds each code once.
		assertEquals(Arrays.asList("QR0001", "QR0002"), batches.get(0).getJSONObject("qrcodeVO").getJSONArray("codeValue"));
		// records() logs in again and reads the records page, so these values come back from the
		// back-end.
		TaskRecordVO record = (TaskRecordVO) records().getItem(0);
		assertEquals("入库", record.getTaskName());
		assertEquals("一号仓库", record.getContent_a());
		// content_b holds the number of codes scanned, 2, not the codes.
		assertEquals("2", record.getContent_b());
		// The local photo path was replaced by the uploaded picture's URL on port 18098.
		assertTrue(record.getPhoto_b().startsWith("http://127.0.0.1:18098/"));
	}

	/** Without an operator photo the batch is still sent, and a send repeated after a network failure carries it once. */
	@Test
	public void inWarehouseTaskWithoutOperatorPhotoResends() throws Exception {
		Intent intent = openTask(2);
		// With the operator photo's file gone, photo a is the only picture to upload, so it
		// becomes 1.jpg.
		new File(DASApplication.currentPhotoDic).delete();
		resendAfterNetworkFailure(readyInWarehouse(intent));
	}

	/** With the back-end down the operator photo's upload fails first; the batch is kept for the records screen. */
	@Test
	public void inWarehouseTaskKeepsBatchWhenBackEndIsDown() throws Exception {
		InOutWarehouseActivity task = readyInWarehouse(openTask(2));
		server.stop();
		task.findViewById(R.id.activity_top_right).performClick();
		waitFor(task::isFinishing);
		// The kept batch is a local TaskRecordVO row whose isUpLoadSuccess column is '0'.
		assertEquals(1, FinalDb.create(task).findAllByWhere(TaskRecordVO.class, "isUpLoadSuccess = '0'").size());
	}

	@Test
	public void outWarehouseTaskPicksDealer() {
		InOutWarehouseActivity task = Robolectric.buildActivity(InOutWarehouseActivity.class, openTask(4)).setup().get();
		// Row 1 is the second dealer; dealer rows carry their listener on ll_dealer_list_item,
		// though the list id is the warehouse list's.
		pick(task, InOutWarehouseListActivity.class, R.id.lv_in_out_warehouse_city_list, 1, R.id.ll_dealer_list_item);
		assertEquals("华东经销商", text(task, R.id.tv_action_a));
	}

	@Test
	public void supplierTaskPicksSupplierAndSubmits() throws Exception {
		SupplierActivity task = Robolectric.buildActivity(SupplierActivity.class, openTask(6)).setup().get();
		// The supplier list screen uses the same list id; row 1 is the second supplier.
		pick(task, SupplierListActivity.class, R.id.lv_in_out_warehouse_city_list, 1, R.id.ll_supplier_list_item);
		assertEquals("南方电池厂", text(task, R.id.tv_action_a));
		takeTaskPhoto(task, R.id.iv_photo_a);
		submit(task);
		TaskRecordVO record = (TaskRecordVO) records().getItem(0);
		assertEquals("收货", record.getTaskName());
		assertEquals("南方电池厂", record.getContent_a());
		assertTrue(record.getPhoto_a().startsWith("http://127.0.0.1:18098/"));
	}

	/** Recreated while the camera app is in front, the screen takes the photo; then as for the in-warehouse task. */
	@Test
	public void supplierTaskKeepsPhotoPathAcrossRecreationAndResends() throws Exception {
		Intent intent = openTask(6);
		new File(DASApplication.currentPhotoDic).delete();
		ActivityController<SupplierActivity> controller = Robolectric.buildActivity(SupplierActivity.class, intent).setup();
		controller.get().findViewById(R.id.iv_photo_a).performClick();
		Intent capture = shadowOf(controller.get()).getNextStartedActivity();
		// recreate() destroys this instance and builds a new one from its saved state, as the
		// system may while the camera app is in front.
		SupplierActivity task = controller.recreate().get();
		// The JPEG is written only after recreation, and the result goes to the new instance,
		// which must still know the output path.
		writeJpeg(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(task).receiveResult(capture, Activity.RESULT_OK, null);
		pick(task, SupplierListActivity.class, R.id.lv_in_out_warehouse_city_list, 1, R.id.ll_supplier_list_item);
		resendAfterNetworkFailure(task);
	}

	@Test
	public void assembleTaskPicksTwoPartsAndSubmits() throws Exception {
		AssembleActivity task = Robolectric.buildActivity(AssembleActivity.class, openTask(7)).setup().get();
		takeTaskPhoto(task, R.id.iv_photo_a);
		task.findViewById(R.id.activity_top_right).performClick();
		assertEquals("供货商", toast());
		// The toast stops the submit before any progress dialog opens.
		assertNull(ShadowDialog.getLatestDialog());

		task.findViewById(R.id.tv_action_a).performClick();
		Intent start = shadowOf(task).getNextStartedActivity();
		PartsListActivity parts = Robolectric.buildActivity(PartsListActivity.class, start).setup().get();
		ListView list = parts.findViewById(R.id.part_list_view);
		waitFor(() -> list.getCount() == 3);
		list.performItemClick(null, 0, 0);
		// Positions 0 and 2 are chosen; the record later holds ids 301 and 303.
		list.performItemClick(null, 2, 2);
		parts.findViewById(R.id.activity_top_right).performClick();
		// The parts screen's top-right button sets its result; no data intent is passed back.
		shadowOf(task).receiveResult(start, shadowOf(parts).getResultCode(), null);
		assertEquals("选择(2)", text(task, R.id.tv_action_a));
		submit(task);
		TaskRecordVO record = (TaskRecordVO) records().getItem(0);
		String[] ids = record.getContent_a().split("\n");
		// content_a joins the chosen ids with newlines; sorting makes the check independent of
		// their order.
		Arrays.sort(ids);
		assertEquals(Arrays.asList("301", "303"), Arrays.asList(ids));
		assertTrue(record.getPhoto_a().startsWith("http://127.0.0.1:18098/"));
	}

	/** With the operator photo's file gone the batch is still sent; after a failed send, the retry sends photo a once. */
	@Test
	public void assembleTaskWithoutOperatorPhotoResendsAfterFailedSend() throws Exception {
		Intent intent = openTask(7);
		new File(DASApplication.currentPhotoDic).delete();
		AssembleActivity task = Robolectric.buildActivity(AssembleActivity.class, intent).setup().get();
		takeTaskPhoto(task, R.id.iv_photo_a);
		task.findViewById(R.id.tv_action_a).performClick();
		Intent start = shadowOf(task).getNextStartedActivity();
		PartsListActivity parts = Robolectric.buildActivity(PartsListActivity.class, start).setup().get();
		ListView list = parts.findViewById(R.id.part_list_view);
		waitFor(() -> list.getCount() == 3);
		// One part, at position 1, is enough to submit.
		list.performItemClick(null, 1, 1);
		parts.findViewById(R.id.activity_top_right).performClick();
		shadowOf(task).receiveResult(start, shadowOf(parts).getResultCode(), null);

		resendAfterNetworkFailure(task);
	}

	/** Taps the screen's choose button, then row i of the list screen it starts, and hands the choice back. */
	private static void pick(Activity task, Class<? extends Activity> listClass, int listId, int i, int rowId) {
		task.findViewById(R.id.tv_action_a).performClick();
		Intent start = shadowOf(task).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(listClass, start).setup().get();
		// Both list screens used here load exactly two rows from the back-end.
		waitFor(() -> ((AdapterView<?>) list.findViewById(listId)).getCount() == 2);
		tapRow(list, listId, i, rowId);
		// Unlike the scan and parts screens, these list screens hand their choice back in the
		// result intent.
		shadowOf(task).receiveResult(start, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** The in-warehouse screen with a storage picked, one code scanned and photo a taken. */
	private static InOutWarehouseActivity readyInWarehouse(Intent intent) throws Exception {
		InOutWarehouseActivity task = Robolectric.buildActivity(InOutWarehouseActivity.class, intent).setup().get();
		pick(task, InOutWarehouseListActivity.class, R.id.lv_in_out_warehouse_city_list, 0,
				R.id.ll_in_out_warehouse_city_list_item);
		task.findViewById(R.id.tv_action_b).performClick();
		Intent scan = shadowOf(task).getNextStartedActivity();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		shadowOf((Camera) ReflectionHelpers.getField(capture, "camera")).invokePreviewCallback(qrFrame("QR0001"));
		capture.findViewById(R.id.btn_capture_completed).performClick();
		shadowOf(task).receiveResult(scan, shadowOf(capture).getResultCode(), null);
		takeTaskPhoto(task, R.id.iv_photo_a);
		return task;
	}

	/**
	 * Submits a screen holding photo a only (no operator photo); the back-end stops once it holds that picture, so the
	 * batch send fails. Back up, a second submit closes the screen and sends only the one new picture URL.
	 */
	private void resendAfterNetworkFailure(Activity task) throws Exception {
		task.findViewById(R.id.activity_top_right).performClick();
		// Running the looper one task at a time stops just after photo a is stored, before the
		// batch is posted.
		runUntilServed(PIC + "1.jpg");
		server.stop();
		// With the server down the batch send fails; wait for the submit's progress dialog to
		// close.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A fresh server has an empty batches list, so batch 0 below is the retry.
		server = TraceServer.start(18098);
		submit(task);
		List<JSONObject> batches = ReflectionHelpers.getField(server, "batches");
		// itemContent holds exactly one URL: photo a was not uploaded again nor its URL added
		// twice.
		assertTrue(batches.get(0).toJSONString().contains("\"itemContent\":[\"" + PIC + "1.jpg\"]"));
	}

	/** Taps submit and waits until the screen closes after the server took the batch. */
	private static void submit(Activity task) {
		task.findViewById(R.id.activity_top_right).performClick();
		// Finishing shows the server took the batch; the success toast confirms it.
		waitFor(task::isFinishing);
		assertEquals("提交成功", toast());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A camera preview frame (NV21 at the shadow camera's 640x480) whose luminance shows the QR code. */
	private static byte[] qrFrame(String code) throws Exception {
		// The code is drawn scaled to fill 640x480, the preview size the frame must match.
		BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 640, 480);
		// 640*480 = 307200 luminance bytes plus 153600 for the half-size chroma plane, 460800 in
		// all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 640; x++)
				frame[y * 640 + x] = (byte) (qr.get(x, y) ? 0 : 255);
		return frame;
	}
}
