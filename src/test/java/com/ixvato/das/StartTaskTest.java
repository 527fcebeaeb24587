/*
 * Walks from the records screen into the camera screen and on to a product's task grid, using the
 * stub server and Robolectric's camera and looper shadows. The camera screen lists products from
 * the cache first and then the server. It shows the product strip only after a shot, and opens a
 * product's grid only once the operator photo is saved. The grid loads the product's tasks, stores
 * their content items, and starts the screen matching each task's pageType. Test and paste are
 * started for a result so the grid can close on RESULT_OK; the rest replace the grid at once.
 */
package com.ixvato.das;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvato.das.activity.AssembleActivity;
import com.ixvato.das.activity.InOutWarehouseActivity;
import com.ixvato.das.activity.NewSelectTaskActivity;
import com.ixvato.das.activity.PasteActivity;
import com.ixvato.das.activity.PreviewActivity;
import com.ixvato.das.activity.SupplierActivity;
import com.ixvato.das.activity.TakePhotoActivity;
import com.ixvato.das.activity.TaskRecordActivity;
import com.ixvato.das.activity.TestActivity;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.vo.myvo.NewTaskItemContentValueVO;
import com.ixvato.das.vo.myvo.NewTaskItemVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/** Jobs 6 and 7: the camera screen with its product grid, then the task grid. */
public class StartTaskTest extends AppTest {

	/** Job 6: the shutter brings in the product grid; a product needs the saved photo, then opens its task grid. */
	@Test
	public void photoThenProductOpensItsTaskGrid() {
		PreviewActivity preview = openPreview(openRecords());
		assertEquals(Arrays.asList("电动自行车", "有机大米"),
				texts(preview, R.id.gv_product_list, R.id.tv_new_select_product_item_name));
		// The product strip stays hidden until a shot is taken; idle() lets the capture callbacks
		// run.
		assertFalse(preview.findViewById(R.id.camera_bottom_select).isShown());
		preview.findViewById(R.id.camera_take_picture).performClick();
		idle();
		assertTrue(preview.findViewById(R.id.camera_bottom_select).isShown());
		tapRow(preview, R.id.gv_product_list, 1, R.id.ll_new_select_product);
		// Tapping a product before the operator photo is saved stops at a toast and starts
		// nothing.
		assertEquals("请拍摄头像", toast());
		assertNull(shadowOf(preview).getNextStartedActivity());

		takeOperatorPhoto(preview);
		// The photo is written to das_picture_pre under external storage, named by the user name
		// followed by 14 digits starting with 20.
		File[] photos = new File(Environment.getExternalStorageDirectory(), "das_picture_pre").listFiles();
		assertEquals(1, photos.length);
		assertTrue(photos[0].getName(), photos[0].getName().matches("zhang20\\d{12}\\.jpg"));
		assertTrue(photos[0].length() > 0);

		tapRow(preview, R.id.gv_product_list, 1, R.id.ll_new_select_product);
		// Opening the grid also closes the camera screen.
		assertTrue(preview.isFinishing());
		NewSelectTaskActivity grid = Robolectric.buildActivity(NewSelectTaskActivity.class,
				shadowOf(preview).getNextStartedActivity()).setup().get();
		assertEquals("有机大米", ((TextView) grid.findViewById(R.id.tv_select_task_title)).getText().toString());
		// Tasks load asynchronously, so the grid is read only after its adapter has rows.
		waitFor(() -> ((AdapterView<?>) grid.findViewById(R.id.gv_new_select_task_list)).getCount() > 0);
		// The second product has just the one photo task.
		assertEquals(Arrays.asList("拍照"), texts(grid, R.id.gv_new_select_task_list, R.id.tv_new_select_task_item_name));
	}

	/** The product grid comes from the cache first, so it still shows with the server down. */
	@Test
	public void cachedProductsShowWhenServerIsDown() {
		TaskRecordActivity records = openRecords();
		openPreview(records);
		// The first preview filled the product cache. With the server gone, the second preview's
		// fetch fails with a toast, yet the cached list still shows.
		server.stop();
		server = null;
		int toasts = ShadowToast.shownToastCount();
		records.findViewById(R.id.iv_new_task_record_start_task).performClick();
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(Arrays.asList("电动自行车", "有机大米"),
				texts(preview, R.id.gv_product_list, R.id.tv_new_select_product_item_name));
	}

	/** The screen opens the back camera, settles on the front one after 200 ms; camera_switch toggles. */
	@Test
	public void screenSettlesOnFrontCameraAndSwitchToggles() {
		PreviewActivity preview = openPreview(openRecords());
		// Advancing the main looper by 200 ms runs the delayed move to camera 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		preview.findViewById(R.id.camera_switch).performClick();
		idle();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		preview.findViewById(R.id.camera_switch).performClick();
		idle();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	/** A second shutter tap while the first shot is being taken starts no second shot. */
	@Test
	public void secondShutterTapDuringCaptureTakesNoShot() {
		PreviewActivity preview = openPreview(openRecords());
		// The field is read reflectively so the test drives the very Camera the screen uses.
		Camera camera = ReflectionHelpers.getField(preview, "mCamera");
		preview.findViewById(R.id.camera_take_picture).performClick();
		// A successful focus callback puts the screen into taking the picture; the second tap must
		// not ask for autofocus again.
		shadowOf(camera).invokeAutoFocusCallback(true, camera); // focused: the picture is being taken
		preview.findViewById(R.id.camera_take_picture).performClick();
		assertFalse(shadowOf(camera).hasRequestedAutoFocus());
	}

	/** Leaving and coming back destroys and makes the surface again: the camera opens again, on its only preview size. */
	@Test
	public void cameraOpensAgainWhenSurfaceComesBack() {
		PreviewActivity preview = openPreview(openRecords());
		SurfaceHolder holder = ((SurfaceView) preview.findViewById(R.id.preview)).getHolder();
		// Calling the surface callbacks directly plays leaving and returning. The new camera gets
		// one supported size, 640x480, so surfaceChanged at 480x800 can only pick that one.
		preview.surfaceDestroyed(holder);
		preview.surfaceCreated(holder);
		Camera camera = ReflectionHelpers.getField(preview, "mCamera");
		shadowOf(camera.getParameters()).initSupportedPreviewSizes();
		shadowOf(camera.getParameters()).addSupportedPreviewSize(640, 480);
		preview.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(640, camera.getParameters().getPreviewSize().width);
	}

	/** Job 7: the product's tasks from the server, their content items stored with empty values. */
	@Test
	public void taskGridShowsProductTasksAndStoresTheirItems() {
		NewSelectTaskActivity grid = openGrid();
		assertEquals("电动自行车", ((TextView) grid.findViewById(R.id.tv_select_task_title)).getText().toString());
		assertEquals(Arrays.asList("拍照", "入库", "检测", "出库", "贴码", "收货", "组装"),
				texts(grid, R.id.gv_new_select_task_list, R.id.tv_new_select_task_item_name));
		TreeMap<String, String> items = new TreeMap<>();
		// A TreeMap sorts by sub-task key, so the printed string does not depend on the database's
		// row order.
		for (NewTaskItemContentValueVO vo : FinalDb.create(RuntimeEnvironment.getApplication())
				.findAllByWhere(NewTaskItemContentValueVO.class, "refTaskItemId = 12")) {
			items.put(vo.getSubTaskKey(), vo.getItemCode() + vo.getItemId() + vo.getItemContentValue());
		}
		assertEquals("{A=PIC121, B=TXT122, C=SCAN123}", items.toString());
	}

	/** 3 and 5 open for a result (codes 1, 2) and keep the grid; the others replace it; unknown is photo. */
	@Test
	public void tapOpensTheScreenOfThePageType() {
		NewSelectTaskActivity grid = openGrid();
		// tap returns the for-result request: the test task (3) uses code 1 and the paste task (5)
		// uses code 2.
		assertEquals(1, tap(grid, 3).requestCode);
		assertEquals(TestActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, tap(grid, 5).requestCode);
		assertEquals(PasteActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
		// Screens started for a result leave the grid open.
		assertFalse(grid.isFinishing());

		// Page types 2 and 4 share one screen. Each of these starts replaces the grid, so it is
		// finishing afterwards.
		int[] pageTypes = {1, 2, 4, 6, 7};
		Class<?>[] screens = {TakePhotoActivity.class, InOutWarehouseActivity.class, InOutWarehouseActivity.class,
				SupplierActivity.class, AssembleActivity.class};
		for (int k = 0; k < pageTypes.length; k++) {
			tap(grid, pageTypes[k]);
			assertEquals(screens[k].getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(grid.isFinishing());
		// The seed has no task of an unknown pageType: hand one to the grid's tap delegate.
		NewTaskItemVO unknown = new NewTaskItemVO();
		// A pageType outside 1 to 7 falls back to the photo screen.
		unknown.setPageType(9);
		grid.selectTask(unknown);
		assertEquals(TakePhotoActivity.class.getName(),
				shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
	}

	/** The grid stays when the test or paste screen is cancelled and closes on RESULT_OK. */
	@Test
	public void gridClosesWhenTestOrPasteAnswersOk() {
		// Each page type gets a fresh grid, because RESULT_OK finishes the one before.
		for (int pageType : new int[] {3, 5}) {
			NewSelectTaskActivity grid = openGrid();
			Intent task = tap(grid, pageType).intent;
			// A cancelled result must leave the grid open; only RESULT_OK closes it.
			shadowOf(grid).receiveResult(task, Activity.RESULT_CANCELED, null);
			assertFalse(grid.isFinishing());
			shadowOf(grid).receiveResult(task, Activity.RESULT_OK, null);
			assertTrue(grid.isFinishing());
		}
	}

	@Test
	public void gridWithoutProductCloses() {
		// Built without a product in its intent, the grid finishes during create.
		assertTrue(Robolectric.buildActivity(NewSelectTaskActivity.class).create().get().isFinishing());
	}

	/** Login, records, start, operator photo, first product: the task grid with its tasks loaded. */
	private static NewSelectTaskActivity openGrid() {
		PreviewActivity preview = openPreview(openRecords());
		takeOperatorPhoto(preview);
		tapRow(preview, R.id.gv_product_list, 0, R.id.ll_new_select_product);
		NewSelectTaskActivity grid = Robolectric.buildActivity(NewSelectTaskActivity.class,
				shadowOf(preview).getNextStartedActivity()).setup().get();
		// Callers get the grid only after its task list has loaded.
		waitFor(() -> ((AdapterView<?>) grid.findViewById(R.id.gv_new_select_task_list)).getCount() > 0);
		return grid;
	}

	/** Taps the task of the given pageType; returns what was started for a result, if anything. */
	private static IntentForResult tap(NewSelectTaskActivity grid, int pageType) {
		AdapterView<?> tasks = grid.findViewById(R.id.gv_new_select_task_list);
		int i = 0;
		// Finds the first row whose task has the pageType; callers pass only types present in the
		// seed.
		while (((NewTaskItemVO) tasks.getAdapter().getItem(i)).getPageType() != pageType) {
			i++;
		}
		tapRow(grid, R.id.gv_new_select_task_list, i, R.id.ll_new_select_task);
		// Peeking leaves the started intent queued, so callers can still read it with
		// getNextStartedActivity.
		return shadowOf(grid).peekNextStartedActivityForResult();
	}

	private static List<String> texts(Activity activity, int listId, int textId) {
		AdapterView<?> list = activity.findViewById(listId);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row view is built through the adapter with no recycled view, so rows off screen
			// are read too.
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}
}
