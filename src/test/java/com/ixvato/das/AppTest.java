/*
 * Base class for the app's Robolectric tests: before each test it starts a TraceServer on port
 * 18098, fakes a mounted SD card and media scanner, and clears DASApplication's statics; after
 * each it stops the server. Its helpers walk screens as a user would, from login through records,
 * the camera screen, product and task grids, to task photos. Background HTTP results come back on
 * the paused main looper, so every helper that waits idles that looper in waitFor or
 * runUntilServed until a condition holds.
 */
package com.ixvato.das;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.ixvato.das.activity.NewLoginActivity;
import com.ixvato.das.activity.NewSelectTaskActivity;
import com.ixvato.das.activity.PreviewActivity;
import com.ixvato.das.activity.TaskRecordActivity;
import com.ixvato.das.vo.myvo.NewTaskItemVO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.server.TraceServer;

/** Runs the app in Robolectric against the back-end stand-in on the port that app_http_head names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Protected and not final, so a test can stop it and put a fresh one in its place; stopServer
	 * stops whichever is current.
	 */
	protected TraceServer server;

	/**
	 * Also plays the device's mounted SD card and media scanner, which Robolectric lacks: the task screens need the card
	 * for photos, and starting a camera intent with a file Uri asks the scanner for a content Uri (targetSdk below 30).
	 */
	@Before
	public void startServer() {
		// Must be the port in app_http_head, or the app's calls miss this server.
		server = TraceServer.start(18098);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// These statics outlive a single test, so each test starts logged out, with no codes,
		// pictures or selections left over.
		DASApplication.userName = DASApplication.userId = DASApplication.currentProNo = null;
		DASApplication.currentPhotoDic = DASApplication.currentTaskPhotoFileName = null;
		DASApplication.codeValue.clear();
		DASApplication.picUrls.clear();
		DASApplication.selectSetCompleted.clear();
		DASApplication.isRefreshRecord = false;
	}

	@After
	public void stopServer() {
		// server stays null if start threw, and this must not add a second failure.
		if (server != null) {
			server.stop();
		}
	}

	protected static void idle() {
		// Runs every task already queued on the main looper, including results posted by finished
		// background calls.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (background HTTP calls post their results there). */
	protected static void waitFor(BooleanSupplier condition) {
		// A 15000 ms deadline; at about 10 ms a round the condition is tried some 1500 times
		// before the assertion fails.
		long end = System.currentTimeMillis() + 15000;
		// Idling first lets a condition met by already queued work pass without sleeping.
		idle();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// Gives background HTTP threads time to finish and post to the looper.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	/** Runs the main looper one task at a time until the back-end serves url (an uploaded picture), so what the app
	 * posts next waits; the test may then stop the back-end. */
	protected static void runUntilServed(String url) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		// A fresh GET each round; 200 means the back-end already stores the picture.
		while (((HttpURLConnection) new URL(url).openConnection()).getResponseCode() != 200) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// With nothing queued the upload is still in flight, so only sleep; otherwise run
			// exactly one task, so nothing after the upload runs early.
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(10);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
	}

	protected static String toast() {
		// Text of the latest toast, or null when none was shown.
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		// Calling equals on text keeps a null toast from throwing while waiting.
		waitFor(() -> text.equals(toast()));
	}

	/** Logs in through the login screen as a user would and returns the intent it starts. */
	protected static Intent login(String user, String password) {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.qqId)).setText(user);
		((EditText) login.findViewById(R.id.passWord)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		// Either the next screen starts (login accepted) or a toast shows (refused); peek leaves
		// the intent queued for the take below.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || toast() != null);
		// null when only a toast appeared.
		return shadowOf(login).getNextStartedActivity();
	}

	/** Logs in as the seeded user zhang and opens the records screen. */
	protected static TaskRecordActivity openRecords() {
		return Robolectric.buildActivity(TaskRecordActivity.class, login("zhang", "123456")).setup().get();
	}

	/** The rows of a fresh records screen once page 1 has loaded. */
	protected static Adapter records() {
		ListView list = openRecords().findViewById(R.id.lv_new_task_record_list);
		// The list wraps its adapter in a HeaderViewListAdapter; unwrapping indexes data rows from
		// 0, without header or footer rows.
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Page 1 arrives over HTTP, so wait for a row.
		waitFor(() -> rows.getCount() > 0);
		return rows;
	}

	/** POSTs body to a back-end call under app_http_head, as the app would, and returns the reply. */
	protected static String post(String name, String type, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(
				RuntimeEnvironment.getApplication().getString(R.string.app_http_head) + name).openConnection();
		// With doOutput set, writing the body makes this a POST; reading the input stream returns
		// the reply decoded as UTF-8.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		c.getOutputStream().write(body);
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** From the records screen's start button: the camera screen with its product grid loaded. */
	protected static PreviewActivity openPreview(TaskRecordActivity records) {
		records.findViewById(R.id.iv_new_task_record_start_task).performClick();
		// The start button's click starts the camera screen; that intent builds it here.
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		// The product grid fills from the back-end, so wait for its first item.
		waitFor(() -> ((AdapterView<?>) preview.findViewById(R.id.gv_product_list)).getCount() > 0);
		return preview;
	}

	/** Taps the shutter; the camera (played by the test) hands the JPEG to the screen's picture callback. */
	protected static void takeOperatorPhoto(PreviewActivity preview) {
		// The click alone delivers no picture; the test then calls onPictureTaken itself with a
		// 64x48 blue JPEG at quality 90 and a null Camera.
		preview.findViewById(R.id.camera_take_picture).performClick();
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		preview.onPictureTaken(jpeg.toByteArray(), null);
	}

	/** Taps row i of a grid or list whose rows carry their own click listener on the view with the given id. */
	protected static void tapRow(Activity activity, int listId, int i, int rowViewId) {
		AdapterView<?> list = activity.findViewById(listId);
		// getView(i, null, list) inflates a fresh row for item i; clicking its inner view fires
		// the row's own listener, which performItemClick on the list would not reach.
		list.getAdapter().getView(i, null, list).findViewById(rowViewId).performClick();
	}

	/**
	 * The way a user reaches a task: login, records, start button, operator photo, first product,
	 * then the task of the given pageType on the task grid. Returns the intent that tap starts.
	 */
	protected static Intent openTask(int pageType) {
		PreviewActivity preview = openPreview(openRecords());
		takeOperatorPhoto(preview);
		// Row 0 is the first product; its click starts the task grid.
		tapRow(preview, R.id.gv_product_list, 0, R.id.ll_new_select_product);
		NewSelectTaskActivity grid = Robolectric.buildActivity(NewSelectTaskActivity.class,
				shadowOf(preview).getNextStartedActivity()).setup().get();
		AdapterView<?> tasks = grid.findViewById(R.id.gv_new_select_task_list);
		// Tasks load over HTTP, so wait before scanning them.
		waitFor(() -> tasks.getCount() > 0);
		for (int i = 0; i < tasks.getCount(); i++) {
			// The first task whose pageType matches is tapped, and the intent its tap starts is
			// returned for the caller to build the task screen.
			if (((NewTaskItemVO) tasks.getAdapter().getItem(i)).getPageType() == pageType) {
				tapRow(grid, R.id.gv_new_select_task_list, i, R.id.ll_new_select_task);
				return shadowOf(grid).getNextStartedActivity();
			}
		}
		// Reached only when no loaded task has that pageType.
		throw new AssertionError("no task of pageType " + pageType);
	}

	/** Taps a photo slot; the camera app (played by the test) writes a JPEG to the output path and answers OK. */
	protected static File takeTaskPhoto(Activity activity, int slotId) throws Exception {
		activity.findViewById(slotId).performClick();
		Intent capture = shadowOf(activity).getNextStartedActivity();
		// The slot's click starts a capture intent whose EXTRA_OUTPUT is a file Uri; the JPEG goes
		// to its path as the camera app would write it.
		File file = writeJpeg(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// RESULT_OK with null data, so the screen must find the photo by the path it chose, not
		// from the result intent.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		return file;
	}

	/** Writes a small JPEG, as the camera app does to the capture intent's output path. */
	protected static File writeJpeg(File file, int color) throws Exception {
		// The folder may not exist yet on Robolectric's file system.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// Closing the stream finishes the file before the screen reads it.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	protected static File writeJpeg(File file) throws Exception {
		// Red by default; the operator photo in takeOperatorPhoto is blue.
		return writeJpeg(file, Color.RED);
	}

	/** Answers a scan with the file's own Uri, so the camera app (played by takeTaskPhoto) gets the file path. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Answers any call with a file Uri for the path passed as arg, under EXTRA_STREAM;
			// method and extras are ignored.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// true reports the provider loaded; it needs no setup.
			return true;
		}

		/**
		 * The remaining operations are inert: no rows, no type, nothing inserted, deleted or
		 * updated.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
