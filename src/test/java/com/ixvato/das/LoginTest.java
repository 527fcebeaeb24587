/*
 * Drives the login screen through the shared login helper against the stub server and checks where
 * each outcome leads. A right password opens the records screen, saves the user locally without
 * the typed password in plain form, and sets DASApplication.userId. A saved user can log in again
 * with the server stopped, and the next login screen is refilled from that login. A changed server
 * password updates the saved row in place. Empty fields or no network send nothing.
 */
package com.ixvato.das;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.ixvato.das.activity.NewLoginActivity;
import com.ixvato.das.activity.TaskRecordActivity;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.vo.myvo.NewUserVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

	@Test
	public void rightPasswordSavesUserAndOpensRecords() {
		// The failure tests below rely on login returning null when the login screen started no
		// other screen.
		Intent next = login("zhang", "123456");
		assertEquals(TaskRecordActivity.class.getName(), next.getComponent().getClassName());
		NewUserVO user = FinalDb.create(RuntimeEnvironment.getApplication())
				.findAllByWhere(NewUserVO.class, "userName = 'zhang'").get(0);
		assertEquals("张三", user.getRealName());
		// The stored password must not contain the typed text, so a plain copy kept in the
		// database fails here.
		assertFalse(user.getPassword().contains("123456"));
		assertEquals("1001", DASApplication.userId);
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		assertNull(login("zhang", "bad"));
		assertEquals("用户名或密码错误", toast());
	}

	@Test
	public void savedUserLogsInWithoutServerAndFieldsAreRemembered() {
		// The first login saves the user; with the server stopped and dropped, the second login
		// can only succeed from that saved row.
		login("zhang", "123456");
		server.stop();
		server = null;
		Intent next = login("zhang", "123456");
		assertNotNull(next);
		assertEquals("1001", DASApplication.userId);

		// A fresh login screen must read back the name and password of the last successful login.
		NewLoginActivity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		assertEquals("zhang", ((EditText) again.findViewById(R.id.qqId)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.passWord)).getText().toString());
	}

	/** The password was changed on the server since the user's row was saved: that row is updated, no second one added. */
	@Test
	public void changedPasswordUpdatesSavedUser() {
		login("zhang", "123456");
		FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());
		NewUserVO user = db.findAllByWhere(NewUserVO.class, "userName = 'zhang'").get(0);
		// Overwriting the saved password makes the row disagree with the server, so the next login
		// must update it; a count of one rules out an insert.
		user.setPassword("old");
		db.update(user);
		assertNotNull(login("zhang", "123456"));
		assertEquals(1, db.findAllByWhere(NewUserVO.class, "userName = 'zhang'").size());
	}

	@Test
	public void emptyFieldShakesAndNothingIsSent() {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		EditText name = login.findViewById(R.id.qqId);
		login.findViewById(R.id.login_btn).performClick();
		// The shake shows as an animation on the name field; no started screen and no toast mean
		// nothing went out.
		assertNotNull(name.getAnimation());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(toast());
	}

	@Test
	public void noNetworkIsToldAndNothingIsSent() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the connectivity check fails before any request is made.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(login("zhang", "123456"));
		assertEquals("当前环境无网络链接!", toast());
	}
}
