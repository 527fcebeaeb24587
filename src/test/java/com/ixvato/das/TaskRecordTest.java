package com.ixvato.das;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvato.das.activity.TaskRecordActivity;
import com.ixvato.das.activity.ViewPagerImageViewActivity;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.util.ChinaDate;
import com.ixvato.das.vo.myvo.NewUserVO;
import com.ixvato.das.vo.myvo.TaskRecordVO;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.TraceServer;

/** Jobs 2-5: the records screen, its header pictures, the photo viewer and re-sending unsent records. */
public class TaskRecordTest extends AppTest {

	@Test
	public void recordsShowHeaderUnsentThenServerPagesAndLoadMore() throws Exception {
		// The unsent row is saved before the screen opens, so the first load already lists it
		// under the header.
		unsent();
		serverRecords(12);
		TaskRecordActivity records = openRecords();
		ListView lv = records.findViewById(R.id.lv_new_task_record_list);
		waitFor(() -> lv.getCount() == 13); // header, 1 unsent + 10 of page 1, footer
		Thread.sleep(300); // onCreate and onResume each load page 1: let the second land too
		idle();
		assertEquals("张三", text(lv, R.id.tv_new_task_record_user_name));
		assertEquals(ChinaDate.today(), text(lv, R.id.tv_new_task_record_chinese_calendar));
		// Row 1 is the local record and row 2 is d12, because the server answers page 1 with
		// batches from the last sent back, d12 down to d3.
		assertEquals("尚未上传", text(row(lv, 1), R.id.tv_task_record_item_upload_failed));
		assertEquals("d12", text(row(lv, 2), R.id.tv_task_record_item_time));
		assertEquals(View.GONE, row(lv, 2).findViewById(R.id.tv_task_record_item_upload_failed).getVisibility());

		// Position 12 is the footer, and the list's adapter hands back the footer view itself, so
		// this one reference sees the visibility changes below.
		View footer = row(lv, 12);
		assertEquals(View.GONE, footer.getVisibility());
		// Selecting the footer and then reporting an idle scroll by calling onScrollStateChanged
		// directly takes the place of a real fling to the end.
		lv.setSelection(12);
		idle();
		records.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		while (footer.getVisibility() != View.VISIBLE) { // up to the moment page 2 is asked for
			// If the main looper drains before the footer shows, page 2 was never asked for, and
			// the test fails here instead of looping forever.
			assertTrue("no page 2 asked", !shadowOf(Looper.getMainLooper()).isIdle());
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(13, lv.getCount());
		// 15 adds d2 and d1: with twelve batches, page 2 starts at index (2 - 1) * 10 = 10 and
		// ends at the list's end, 12.
		waitFor(() -> lv.getCount() == 15);
		assertEquals(View.GONE, footer.getVisibility());
		assertEquals("d1", text(row(lv, 13), R.id.tv_task_record_item_time));
	}

	/** A later page that fails to load is asked for again on the next scroll to the end. */
	@Test
	public void failedPageIsAskedAgain() throws Exception {
		serverRecords(12);
		DASApplication.isRefreshRecord = true; // page 1 is asked for once, so its answer comes before the stop
		TaskRecordActivity records = openRecords();
		ListView lv = records.findViewById(R.id.lv_new_task_record_list);
		waitFor(() -> lv.getCount() == 12); // header, 10 of page 1, footer
		// With the server down, the request for page 2 fails, and the toast waited for below is
		// the sign that the failure was handled.
		server.stop();
		lv.setSelection(11);
		idle();
		records.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> toast() != null);
		// A new server keeps nothing from the stopped one, since batches and pictures live in the
		// instance, so the twelve batches are posted again on the same port.
		server = TraceServer.start(18098);
		serverRecords(12);
		// The scroll position is unchanged, so the same idle report must ask for page 2 again; 14
		// (header, 12 records, footer) shows it did, since a page 3 of twelve batches would be
		// empty.
		records.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> lv.getCount() == 14);
	}

	/** Reopened after the app's process was restarted, with no user name: an empty header, no crash. */
	@Test
	public void recordsOpenWithoutUserRow() {
		TaskRecordActivity records = Robolectric.buildActivity(TaskRecordActivity.class).setup().get();
		assertEquals("", text(records.findViewById(R.id.lv_new_task_record_list), R.id.tv_new_task_record_user_name));
	}

	@Test
	public void avatarAndBackgroundAreUploadedStoredAndShown() throws Exception {
		TaskRecordActivity records = openRecords();
		// The photo goes to the server, whose picture URLs start with its own address, and the URL
		// is kept on zhang's NewUserVO row, which the wait polls.
		takeTaskPhoto(records, R.id.iv_new_task_record_user_photo);
		waitFor(() -> user().getPicUrl().startsWith("http://127.0.0.1:18098/"));
		assertEquals("上传成功", toast());
		ShadowToast.reset();
		takeTaskPhoto(records, R.id.iv_head_bg);
		waitFor(() -> user().getBgUrl().startsWith("http://127.0.0.1:18098/"));
		assertEquals("上传成功", toast());

		// A fresh activity must read both URLs back from FinalDb; the avatar is drawn through
		// RoundedBitmapDisplayer, hence a RoundedDrawable, the background as a plain
		// BitmapDrawable.
		TaskRecordActivity again = Robolectric.buildActivity(TaskRecordActivity.class).setup().get();
		ImageView photo = again.findViewById(R.id.iv_new_task_record_user_photo);
		ImageView bg = again.findViewById(R.id.iv_head_bg);
		waitFor(() -> photo.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable
				&& bg.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void photoTapOpensViewerAtThatPhoto() throws Exception {
		TaskRecordVO local = unsent();
		List<String> urls = serverRecords(1);
		TaskRecordActivity records = openRecords();
		ListView lv = records.findViewById(R.id.lv_new_task_record_list);
		// 4: header, the local record, the one server record, footer.
		waitFor(() -> lv.getCount() == 4);

		// Row 2 is the server record and photo b its second picture, so the viewer opens at index
		// 1; it is destroyed before the next viewer is built.
		viewer(records, 2, R.id.iv_task_record_photo_b, 1).destroy();
		assertEquals(urls, seen);
		// Row 1, the local record, lists its own files on disk, and photo c opens at index 2.
		viewer(records, 1, R.id.iv_task_record_photo_c, 2);
		assertEquals(Arrays.asList(local.getCurrentTaskPhotoDic_a(), local.getCurrentTaskPhotoDic_b(),
				local.getCurrentTaskPhotoDic_c()), seen);
	}

	@Test
	public void unsentRecordIsResentAndReplacedByServerRecord() throws Exception {
		unsent();
		TaskRecordActivity records = openRecords();
		ListView lv = records.findViewById(R.id.lv_new_task_record_list);
		// 3: header, the unsent record and footer, with no batches on the server yet.
		waitFor(() -> lv.getCount() == 3);
		tapRow(records, R.id.lv_new_task_record_list, 1, R.id.tv_task_record_item_upload_failed);
		waitForToast("提交成功");
		waitFor(() -> ((TaskRecordVO) lv.getItemAtPosition(1)).getOperatePic().startsWith("http"));
		TaskRecordVO sent = (TaskRecordVO) lv.getItemAtPosition(1);
		// Still 3: the server's record took the local row's place instead of being added beside
		// it.
		assertEquals(3, lv.getCount());
		assertEquals("拍照", sent.getTaskName());
		// The date is the batch's opDate in the server's form, not the Chinese-formatted text the
		// local row was saved with.
		assertEquals("2025-01-02 10:00:00", sent.getCreateDate());
		String pic = "http://127.0.0.1:18098/eapi/trace/pic/";
		// The server names pictures by arrival count, so 1 to 4 show the operator photo went up
		// first, then a, b and c, each landing in its own field.
		assertEquals(Arrays.asList(pic + "1.jpg", pic + "2.jpg", pic + "3.jpg", pic + "4.jpg"),
				Arrays.asList(sent.getOperatePic(), sent.getPhoto_a(), sent.getPhoto_b(), sent.getPhoto_c()));
		assertTrue(db().findAllByWhere(TaskRecordVO.class, "isUpLoadSuccess = '0'").isEmpty());
	}

	/** Retry on the second unsent row: that row shows the upload in progress. */
	@Test
	public void retryMarksTappedRow() throws Exception {
		unsent("zhang20250102090000");
		unsent();
		DASApplication.isRefreshRecord = true; // page 1 is asked for once, so its answer comes before the tap
		TaskRecordActivity records = openRecords();
		ListView lv = records.findViewById(R.id.lv_new_task_record_list);
		waitFor(() -> lv.getCount() == 4);
		// With position 1 selected the header scrolls off, so visible child 0 is row 1 and child 1
		// is row 2, the tapped one.
		lv.setSelection(1);
		idle();
		tapRow(records, R.id.lv_new_task_record_list, 2, R.id.tv_task_record_item_upload_failed);
		idle();
		assertEquals("正在上传...", text(lv.getChildAt(1), R.id.tv_task_record_item_upload_failed));
		assertEquals("尚未上传", text(lv.getChildAt(0), R.id.tv_task_record_item_upload_failed));
	}

	/** After a re-send stopped by a deleted photo, the next record's re-send carries only its own photos. */
	@Test
	public void deletedPhotoStopsResend() throws Exception {
		unsent("zhang20250102090000"); // intact, listed second
		TaskRecordVO vo = unsent();
		new File(vo.getCurrentTaskPhotoDic_b()).delete();
		TaskRecordActivity records = openRecords();
		waitFor(() -> ((ListView) records.findViewById(R.id.lv_new_task_record_list)).getCount() == 4);
		tapRow(records, R.id.lv_new_task_record_list, 1, R.id.iv_task_record_item_upload_failed);
		waitForToast(vo.getCurrentTaskPhotoDic_b() + "-任务图片已被删除");
		String page1 = "userId=1001&pageNo=1";
		// An empty page 1 for user 1001: the stopped re-send never posted its batch.
		assertEquals("[]", JSON.parseObject(post("taskcomplete.json", "application/x-www-form-urlencoded",
				page1.getBytes())).getString("completedVOs"));
		assertEquals(2, db().findAllByWhere(TaskRecordVO.class, "isUpLoadSuccess = '0'").size());

		tapRow(records, R.id.lv_new_task_record_list, 2, R.id.iv_task_record_item_upload_failed);
		waitForToast("提交成功");
		JSONObject sent = JSON.parseObject(post("taskcomplete.json", "application/x-www-form-urlencoded",
				page1.getBytes())).getJSONArray("completedVOs").getJSONObject(0);
		String pic = "http://127.0.0.1:18098/eapi/trace/pic/"; // 1 and 2: the stopped record's operator photo and a
		assertEquals(pic + "3.jpg", sent.getString("operatePic"));
		// Only three contents, 4 to 6, this record's own a, b and c; nothing uploaded by the
		// stopped re-send is carried along.
		assertEquals(Arrays.asList(pic + "4.jpg", pic + "5.jpg", pic + "6.jpg"),
				sent.getJSONArray("subTaskCompletedVOs").getJSONObject(0).getJSONArray("contents").toJavaList(String.class));
		assertEquals(1, db().findAllByWhere(TaskRecordVO.class, "isUpLoadSuccess = '0'").size());
	}

	/** The photos the last viewer was opened with. */
	private final List<String> seen = new ArrayList<>();

	/** Taps a photo of list row i and opens the viewer it starts; checks its pages and start page. */
	private ActivityController<ViewPagerImageViewActivity> viewer(TaskRecordActivity records, int i, int photoId, int order) {
		tapRow(records, R.id.lv_new_task_record_list, i, photoId);
		// Robolectric only records the started intent, so the viewer is built from it below.
		Intent intent = shadowOf(records).getNextStartedActivity();
		assertEquals(order, intent.getIntExtra("picOrder", -1));
		seen.clear();
		// Copied right after the tap, since DASApplication.picUrls is a shared static that a later
		// tap may change.
		seen.addAll(DASApplication.picUrls);
		ActivityController<ViewPagerImageViewActivity> c = Robolectric.buildActivity(ViewPagerImageViewActivity.class, intent).setup();
		ViewFlipper pages = c.get().findViewById(R.id.view_pager);
		assertEquals(3, pages.getChildCount());
		assertEquals(order, pages.getDisplayedChild());
		waitFor(() -> ((ImageView) pages.getCurrentView()).getDrawable() != null);
		return c;
	}

	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static FinalDb db() {
		return FinalDb.create(RuntimeEnvironment.getApplication());
	}

	private static NewUserVO user() {
		return db().findAllByWhere(NewUserVO.class, "userName = 'zhang'").get(0);
	}

	private static TaskRecordVO unsent() throws Exception {
		return unsent("zhang20250102100000");
	}

	/** An unsent photo-task record of zhang with its operator photo and photos a, b, c on disk under the given name. */
	private static TaskRecordVO unsent(String name) throws Exception {
		String dir = Environment.getExternalStorageDirectory() + "/das_picture_pre/" + name;
		TaskRecordVO vo = new TaskRecordVO();
		vo.setUserName("zhang");
		vo.setOperatePic("");
		vo.setTaskName("拍照");
		vo.setCreateDate("2025年01月02日 10点00分00秒");
		vo.setContent_a("");
		vo.setContent_b("");
		vo.setPhoto_a("");
		vo.setPhoto_b("");
		vo.setPhoto_c("");
		// The stored batch has an empty operatorPic and no item contents, yet the re-sent server
		// records carry the uploaded URLs, so those are filled in at send time.
		vo.setUploadDataJSON(batch("2025-01-02 10:00:00", "", new ArrayList<>()));
		vo.setIsUpLoadSuccess("0");
		vo.setCurrentPhotoDic(writeJpeg(new File(dir + ".jpg")).getPath());
		vo.setCurrentTaskPhotoDic_a(writeJpeg(new File(dir + "a.jpg")).getPath());
		vo.setCurrentTaskPhotoDic_b(writeJpeg(new File(dir + "b.jpg")).getPath());
		vo.setCurrentTaskPhotoDic_c(writeJpeg(new File(dir + "c.jpg")).getPath());
		db().save(vo);
		return vo;
	}

	/** Uploads three pictures and sends n photo-task batches of zhang (opDate d1..dn) with them. */
	private static List<String> serverRecords(int n) throws Exception {
		byte[] jpeg = Files.readAllBytes(writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg")).toPath());
		List<String> urls = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			urls.add(JSON.parseObject(post("zhang/picupload.json", "image/jpeg", jpeg))
					.getJSONObject("pictureVO").getString("pictureUrl"));
		}
		for (int i = 1; i <= n; i++) {
			// Each batch takes the first URL as operator picture and all three as its one item's
			// contents, sent form-encoded as traceInfoBathReqVOJSON.
			post("tracebath.json", "application/x-www-form-urlencoded", ("traceInfoBathReqVOJSON="
					+ URLEncoder.encode(batch("d" + i, urls.get(0), urls), "UTF-8")).getBytes());
		}
		return urls;
	}

	/** A batch as TakePhotoActivity sends it for task 11 of product 101. */
	private static String batch(String opDate, String operatorPic, List<String> pics) {
		// opDate and operatorPic are pasted in unescaped, so they must hold no quote or backslash;
		// userId 1001 must exist on the server or the batch is refused, and refTaskItemId 11 picks
		// the task name shown in records.
		return "{\"baseDataVO\":{\"opDate\":\"" + opDate + "\",\"opUser\":\"zhang\",\"operatorPic\":\"" + operatorPic
				+ "\",\"refTaskItemId\":11},\"currentProNo\":\"1\",\"productId\":\"101\",\"qrcodeVO\":{\"codeValue\":[]},"
				+ "\"taskItemContentValueVOList\":[{\"itemContent\":" + JSON.toJSONString(pics)
				+ ",\"itemContentType\":0,\"itemId\":111,\"refTaskItemId\":11}],\"userId\":\"1001\",\"userName\":\"zhang\"}";
	}
}
