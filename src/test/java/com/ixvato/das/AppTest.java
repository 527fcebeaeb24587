package com.ixvato.das;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import com.ixvato.das.activity.NewLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stubs.server.TraceServer;

/** Runs the app in Robolectric against the back-end stand-in on the port that app_http_head names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected TraceServer server;

	@Before
	public void startServer() {
		server = TraceServer.start(18098);
		DASApplication.userName = DASApplication.userId = DASApplication.currentProNo = null;
		DASApplication.currentPhotoDic = DASApplication.currentTaskPhotoFileName = null;
		DASApplication.codeValue.clear();
		DASApplication.picUrls.clear();
		DASApplication.selectSetCompleted.clear();
		DASApplication.isRefreshRecord = false;
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (background HTTP calls post their results there). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		idle();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	/** Logs in through the login screen as a user would and returns the intent it starts. */
	protected static Intent login(String user, String password) {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.qqId)).setText(user);
		((EditText) login.findViewById(R.id.passWord)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || toast() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	/** Writes a small JPEG, as the camera app does to the capture intent's output path. */
	protected static File writeJpeg(File file, int color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	protected static File writeJpeg(File file) throws Exception {
		return writeJpeg(file, Color.RED);
	}
}
