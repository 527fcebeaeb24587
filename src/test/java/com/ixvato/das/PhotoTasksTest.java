/*
 * Runs the photo, test and paste task screens against the stub back-end and reads the outcome from
 * the records list and the local database. A successful submit uploads the operator photo and the
 * task photos, then sends the batch, closes the screen, and leaves a record carrying the picture
 * URLs the back-end gave out. When the back-end stops partway, the shared helper checks that the
 * screen still closes and exactly one record is kept as not uploaded. That record holds the local
 * photo paths and the upload JSON built so far, so it can be sent later.
 */
package com.ixvato.das;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvato.das.activity.PasteActivity;
import com.ixvato.das.activity.TakePhotoActivity;
import com.ixvato.das.activity.TestActivity;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.vo.myvo.TaskRecordVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubs.server.TraceServer;

/** Jobs 8, 10 and 11: the photo, test and paste tasks, and the unsent record each keeps. */
public class PhotoTasksTest extends AppTest {
	/**
	 * The stub back-end numbers pictures from 1 in upload order across the whole test. So the
	 * operator photo is 1.jpg and photos a, b and c are 2, 3 and 4. After a turned-down send that
	 * used 1 and 2, the next send starts at 3.
	 */
	private static final String HEAD = "http://127.0.0.1:18098/eapi/trace/", PIC = HEAD + "pic/";

	@Test
	public void photoTaskSendsWatermarkedPhotos() throws Exception {
		TakePhotoActivity task = Robolectric.buildActivity(TakePhotoActivity.class, openTask(1)).setup().get();
		// Submitting before any task photo is taken stops at a toast and leaves the screen open.
		task.findViewById(R.id.activity_top_right).performClick();
		assertEquals("还没有拍照", toast());
		// Slots are filled in order, because a photo in one slot is what makes the next slot
		// visible.
		for (int slot : new int[] { R.id.iv_photo_a, R.id.iv_photo_b, R.id.iv_photo_c }) {
			takeTaskPhoto(task, slot);
			BitmapDrawable shown = (BitmapDrawable) ((ImageView) task.findViewById(slot)).getDrawable();
			// LEGACY graphics keeps what was drawn on a bitmap: the operator photo stamped in.
			assertTrue(shadowOf(shown.getBitmap()).getDescription().contains(DASApplication.currentPhotoDic));
		}
		task.findViewById(R.id.activity_top_right).performClick();
		// Uploads run off the main thread, so the test waits for the screen to close itself.
		waitFor(task::isFinishing);

		// With a single submit, row 0 of the records list is the record it made.
		TaskRecordVO record = (TaskRecordVO) records().getItem(0);
		assertEquals("拍照", record.getTaskName());
		assertEquals(PIC + "1.jpg", record.getOperatePic());
		// Joining the three fields checks them in one assert, in upload order after the operator
		// photo's 1.jpg.
		assertEquals(PIC + "2.jpg " + PIC + "3.jpg " + PIC + "4.jpg",
				record.getPhoto_a() + " " + record.getPhoto_b() + " " + record.getPhoto_c());
	}

	/** The back-end stops after the operator photo and photo a: photo b's upload answers -1 and the batch is kept. */
	@Test
	public void photoTaskKeepsBatchWhenUploadFails() throws Exception {
		TakePhotoActivity task = Robolectric.buildActivity(TakePhotoActivity.class, openTask(1)).setup().get();
		takeTaskPhoto(task, R.id.iv_photo_a);
		File b = takeTaskPhoto(task, R.id.iv_photo_b);
		// Pictures 1 and 2 (the operator photo and photo a) reach the back-end before it stops.
		// The kept record still has photo b's local path, and its JSON lists only photo a's URL.
		TaskRecordVO kept = submitWhileBackEndStops(task, 2);
		assertEquals(b.getPath(), kept.getCurrentTaskPhotoDic_b());
		assertTrue(kept.getUploadDataJSON().contains("\"itemContent\":[\"" + PIC + "2.jpg\"]"));
	}

	/** The back-end is down at submit, so the operator photo's upload already fails: the batch is kept all the same. */
	@Test
	public void photoTaskKeepsBatchWhenBackEndIsDown() throws Exception {
		TakePhotoActivity task = Robolectric.buildActivity(TakePhotoActivity.class, openTask(1)).setup().get();
		File a = takeTaskPhoto(task, R.id.iv_photo_a);
		// With 0 the back-end stops before the first upload, yet the local path of photo a is
		// kept.
		assertEquals(a.getPath(), submitWhileBackEndStops(task, 0).getCurrentTaskPhotoDic_a());
	}

	/** With the operator photo gone from the card, the task photos are sent all the same. */
	@Test
	public void photoTaskWithoutOperatorPhotoIsSent() throws Exception {
		Intent intent = openTask(1);
		// The file is deleted after openTask set currentPhotoDic but before the screen reads it.
		// With no operator picture uploaded, photo a becomes picture 1.
		new File(DASApplication.currentPhotoDic).delete();
		TakePhotoActivity task = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
		takeTaskPhoto(task, R.id.iv_photo_a);
		task.findViewById(R.id.activity_top_right).performClick();
		waitFor(task::isFinishing);
		assertEquals(PIC + "1.jpg", ((TaskRecordVO) records().getItem(0)).getPhoto_a());
	}

	/** The back-end turns the first send down; the user submits again and each photo is sent once. */
	@Test
	public void photoTaskSentAgainCarriesEachPhotoOnce() throws Exception {
		TakePhotoActivity task = Robolectric.buildActivity(TakePhotoActivity.class, openTask(1)).setup().get();
		takeTaskPhoto(task, R.id.iv_photo_a);
		String userId = DASApplication.userId;
		// Waiting for the progress dialog to close marks the end of the turned-down send. The real
		// user id is restored before the second submit.
		DASApplication.userId = "0"; // a user the back-end does not know: it turns the batch down
		task.findViewById(R.id.activity_top_right).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		DASApplication.userId = userId;
		// This send uploads the operator photo and photo a again as 3 and 4. The record must carry
		// only these new URLs.
		task.findViewById(R.id.activity_top_right).performClick();
		waitFor(task::isFinishing);
		// 1 and 2: the operator photo and photo a of the turned-down send
		assertEquals(PIC + "4.jpg", ((TaskRecordVO) records().getItem(0)).getPhoto_a());
	}

	/** The system destroys the screen while the camera app is in front and makes it again for the photo. */
	@Test
	public void photoTaskTakesPhotoAfterScreenIsRecreated() throws Exception {
		ActivityController<TakePhotoActivity> task = Robolectric.buildActivity(TakePhotoActivity.class, openTask(1)).setup();
		task.get().findViewById(R.id.iv_photo_a).performClick();
		// The capture intent carries the output file URI, and writing a JPEG there plays the
		// camera app's part. The result reaches only the recreated screen, so it must still find
		// that path after recreation.
		Intent capture = shadowOf(task.get()).getNextStartedActivity();
		writeJpeg(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		task.recreate();
		shadowOf(task.get()).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, task.get().findViewById(R.id.iv_photo_b).getVisibility());
	}

	@Test
	public void photoTaskWithoutExtrasCloses() {
		// Built without openTask's extras, the screen finishes during create.
		assertTrue(Robolectric.buildActivity(TakePhotoActivity.class).create().get().isFinishing());
	}

	@Test
	public void testTaskGetsCodeFromServerAndSendsIt() throws Exception {
		// codeValue is the scanned code. The stub back-end answers QR0001 with product code
		// CP101001, which fills the field asynchronously.
		Intent intent = openTask(3).putExtra("codeValue", "QR0001");
		TestActivity task = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
		EditText code = task.findViewById(R.id.et_product_code);
		waitFor(() -> "CP101001".equals(code.getText().toString()));
		takeTaskPhoto(task, R.id.iv_photo_a);
		task.findViewById(R.id.activity_top_right).performClick();
		waitFor(task::isFinishing);

		TaskRecordVO record = (TaskRecordVO) records().getItem(0);
		// Task name, code and photo are joined so one assert covers all three.
		assertEquals("检测 CP101001 " + PIC + "2.jpg",
				record.getTaskName() + " " + record.getContent_a() + " " + record.getPhoto_a());
	}

	/** With the operator photo's file gone, submitting goes on to photo a and sends the batch. */
	@Test
	public void testTaskSendsWithoutOperatorPhoto() throws Exception {
		Intent intent = openTask(3);
		// As in the photo task, deleting the operator photo makes photo a the first picture sent.
		new File(DASApplication.currentPhotoDic).delete();
		TestActivity task = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
		takeTaskPhoto(task, R.id.iv_photo_a);
		((EditText) task.findViewById(R.id.et_product_code)).setText("CP101002");
		task.findViewById(R.id.activity_top_right).performClick();
		waitFor(task::isFinishing);
		assertEquals(PIC + "1.jpg", ((TaskRecordVO) records().getItem(0)).getPhoto_a());
	}

	@Test
	public void testTaskNeedsCodeAndKeepsBatchWhenSendFails() throws Exception {
		TestActivity task = Robolectric.buildActivity(TestActivity.class, openTask(3)).setup().get();
		takeTaskPhoto(task, R.id.iv_photo_a);
		// With no product code, submit stops at this toast before anything is uploaded.
		task.findViewById(R.id.activity_top_right).performClick();
		assertEquals("请输入产品编号", toast());
		((EditText) task.findViewById(R.id.et_product_code)).setText("CP101002");
		TaskRecordVO kept = submitWhileBackEndStops(task, 2);
		// The entered code is kept both in the record's display content and in the queued upload
		// JSON.
		assertEquals("检验产品编号:CP101002", kept.getContent_a());
		assertTrue(kept.getUploadDataJSON().contains("\"itemContent\":[\"CP101002\"]"));
	}

	/** The back-end is down at submit, so the operator photo's upload already fails: the batch is kept all the same. */
	@Test
	public void testTaskKeepsBatchWhenBackEndIsDown() throws Exception {
		TestActivity task = Robolectric.buildActivity(TestActivity.class, openTask(3)).setup().get();
		File a = takeTaskPhoto(task, R.id.iv_photo_a);
		((EditText) task.findViewById(R.id.et_product_code)).setText("CP101002");
		assertEquals(a.getPath(), submitWhileBackEndStops(task, 0).getCurrentTaskPhotoDic_a());
	}

	@Test
	public void pasteTaskShowsAndSendsServerCount() throws Exception {
		Intent intent = openTask(5);
		// With the back-end stopped, the count fetch on opening fails. Its toast is awaited so
		// that the submit below meets an empty count and refuses.
		server.stop();
		int toasts = ShadowToast.shownToastCount();
		PasteActivity offline = Robolectric.buildActivity(PasteActivity.class, intent).setup().get();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		offline.findViewById(R.id.activity_top_right).performClick();
		assertEquals("没有获取贴码数量", toast());

		// The back-end is restarted on the same port the picture URLs use.
		server = TraceServer.start(18098);
		PasteActivity paste = pasteWithTwoCodesSent(intent);
		// The paste time is today's date, formatted with the default locale.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日 E").format(new Date()),
				((TextView) paste.findViewById(R.id.tv_paste_time)).getText().toString());
		paste.findViewById(R.id.activity_top_right).performClick();
		waitFor(paste::isFinishing);

		TaskRecordVO record = (TaskRecordVO) records().getItem(0);
		// content_a holds the fetched count, 2, and the operator photo is the only picture, so
		// 1.jpg.
		assertEquals("贴码 2 " + PIC + "1.jpg", record.getTaskName() + " " + record.getContent_a() + " " + record.getOperatePic());
	}

	@Test
	public void pasteTaskKeepsBatchWhenSendFails() throws Exception {
		PasteActivity paste = pasteWithTwoCodesSent(openTask(5));
		// Stopping after one picture lets the operator photo through, so the batch send fails and
		// the count is kept in the record.
		assertEquals("贴码数量:2", submitWhileBackEndStops(paste, 1).getContent_a());
	}

	/** The paste screen, once an in-warehouse batch with two scanned codes has reached the back-end. */
	private static PasteActivity pasteWithTwoCodesSent(Intent intent) throws Exception {
		// Posts an in-warehouse batch for user 1001, product 101 and task item 12 with two codes
		// straight to the back-end. The paste screen's count fetch then answers 2.
		post("tracebath.json", "application/x-www-form-urlencoded", ("traceInfoBathReqVOJSON=" + URLEncoder.encode(
				"{\"userId\":\"1001\",\"productId\":\"101\",\"baseDataVO\":{\"refTaskItemId\":12},"
				+ "\"qrcodeVO\":{\"codeValue\":[\"QR0001\",\"QR0002\"]}}", "UTF-8")).getBytes());
		PasteActivity paste = Robolectric.buildActivity(PasteActivity.class, intent).setup().get();
		TextView count = paste.findViewById(R.id.tv_paste_count);
		// The count arrives asynchronously, so the returned screen is only usable once it shows 2.
		waitFor(() -> "2".equals(count.getText().toString()));
		return paste;
	}

	/**
	 * Submits; the back-end stops once it holds the given number of pictures (at once for 0), so
	 * the batch send fails. Checks the screen closes and the records screen (back-end up again)
	 * lists the one kept record as not uploaded; returns that record.
	 */
	private TaskRecordVO submitWhileBackEndStops(Activity task, int pictures) throws Exception {
		task.findViewById(R.id.activity_top_right).performClick();
		// runUntilServed runs until the back-end has handed out the URL of picture n, so the stop
		// lands right after it.
		if (pictures > 0) {
			runUntilServed(PIC + pictures + ".jpg");
		}
		server.stop();
		waitFor(task::isFinishing);

		// A fresh server is needed because the records screen is read after the failure.
		server = TraceServer.start(18098);
		Adapter rows = records();
		assertEquals("尚未上传", ((TextView) rows.getView(0, null, null)
				.findViewById(R.id.tv_task_record_item_upload_failed)).getText().toString());
		// isUpLoadSuccess = '0' selects unsent records; exactly one shows the failed submit stored
		// its batch once.
		List<TaskRecordVO> kept = FinalDb.create(RuntimeEnvironment.getApplication())
				.findAllByWhere(TaskRecordVO.class, "isUpLoadSuccess = '0'");
		assertEquals(1, kept.size());
		return kept.get(0);
	}
}
