/*
 * Drives the app once and prints what its screens show: it builds the login screen and prints its
 * texts, logs in through AppTest's login helper, builds the records screen from the intent that
 * login starts, waits for the list to fill, then prints that screen too.
 */
package com.ixvato.das;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvato.das.activity.NewLoginActivity;
import com.ixvato.das.activity.TaskRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app in its host (mvn test -Dtest=AppHost): the launcher activity against the back-end
 * stand-in, logs in as the seeded user and prints the texts the login and records screens show.
 */
public class AppHost extends AppTest {

	@Test
	public void run() {
		Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		print(login);
		Activity records = Robolectric.buildActivity(TaskRecordActivity.class, login("zhang", "123456")).setup().get();
		// Records load over HTTP in the background, so the list is polled until it has a row.
		waitFor(() -> ((android.widget.ListView) records.findViewById(R.id.lv_new_task_record_list)).getCount() > 0);
		print(records);
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Depth-first walk: a shown TextView, including buttons and edit fields, prints its text; any
	 * other leaf view prints nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
