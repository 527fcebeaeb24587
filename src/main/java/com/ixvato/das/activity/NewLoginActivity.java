/*
 * Signs the user in, first against a salted hash kept in FinalDb and, when that does not match,
 * against the server. login_btn_click validates the fields and saves the user name, plus the
 * password when the checkbox is ticked, to shared preferences. It then compares passwordHash of
 * the typed password with the stored value. A server login with state code 0 writes or updates the
 * user's row with a fresh salt and hash. Either path fills the static DASApplication.userName,
 * userId and currentProNo before starting TaskRecordActivity. The layout also switches between two
 * logo arrangements as the soft keyboard opens and closes.
 */
package com.ixvato.das.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.ixvato.das.DASApplication;
import com.ixvato.das.R;
import com.ixvato.das.afinal.FinalActivity;
import com.ixvato.das.afinal.FinalDb;
import com.ixvato.das.afinal.FinalHttp;
import com.ixvato.das.afinal.annotation.view.ViewInject;
import com.ixvato.das.afinal.http.AjaxCallBack;
import com.ixvato.das.afinal.http.AjaxParams;
import com.ixvato.das.common.UpdateManager;
import com.ixvato.das.myclass.InputMethodRelativeLayout;
import com.ixvato.das.parser.BaseParser;
import com.ixvato.das.parser.CheckVersionRespParser;
import com.ixvato.das.parser.UserLoginRespParser;
import com.ixvato.das.processbutton.iml.ActionProcessButton;
import com.ixvato.das.util.AppUtil;
import com.ixvato.das.util.SharedPreferencesUtil;
import com.ixvato.das.vo.myvo.NewUserVO;
import com.ixvato.das.vo.response.CheckVersionRespVO;
import com.ixvato.das.vo.response.UserLoginRespVO;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers with the InputMethodRelativeLayout so onSizeChange is told when the keyboard state
 * changes.
 */
public class NewLoginActivity extends FinalActivity implements
		InputMethodRelativeLayout.OnSizeChangedListenner {

	/**
	 * The ViewInject fields are never looked up in this class and are used only after
	 * setContentView; the click attribute names login_btn_click as the button's handler.
	 */
	@ViewInject(id = R.id.qqId)
	EditText et_login_user_name;
	@ViewInject(id = R.id.passWord)
	EditText et_login_psd;
	@ViewInject(id = R.id.login_remember_password)
	CheckBox login_remember_password;

	@ViewInject(id = R.id.login_btn, click = "login_btn_click")
	ActionProcessButton login_btn;

	private LinearLayout login_container;
	private LinearLayout regAndForgetPasswordLayout;

	private String userName;
	private String password;

    private RelativeLayout login_logo_layout_v;
    private RelativeLayout login_logo_layout_h;

    private InputMethodRelativeLayout layout;

	/**
	 * Sent as the platform field on every server login.
	 */
	private String platform = "android";
    /**
     * The installed versionName from getVersionName, or null if that lookup failed; sent with each
     * server login.
     */
    private String version;

	private FinalDb finalDb;

    private String checkVersionUserName = null;
    UpdateManager updateManager;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        MobclickAgent.updateOnlineConfig(this);
        UmengUpdateAgent.update(this);
        // Lets the update check run on any connection, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);

		finalDb = FinalDb.create(this);

		setContentView(R.layout.new_login_activity);

        layout = (InputMethodRelativeLayout) findViewById(R.id.login_page);
        layout.setOnSizeChangedListenner(this);

        login_logo_layout_v = (RelativeLayout) findViewById(R.id.login_logo_layout_v);
        login_logo_layout_h = (RelativeLayout) findViewById(R.id.login_logo_layout_h);

		login_container = (LinearLayout) findViewById(R.id.login_container);
		regAndForgetPasswordLayout = (LinearLayout) findViewById(R.id.reg_and_forget_password_layout);
		// The callbacks in login use progress 50 to mark a request in flight and 0 to restore the
		// idle button.
		login_btn.setMode(ActionProcessButton.Mode.ENDLESS);
        version = getVersionName(this);

		// Remember-password starts ticked on every launch, so the next login stores the password
		// unless the user unticks it.
		login_remember_password.setChecked(true);
		// Both saved credentials are prefilled; if reading either throws, the error is printed and
		// that field is left as inflated.
		try {
			et_login_user_name.setText(SharedPreferencesUtil.getUserName(this,
					"user_name_", "user_name"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			et_login_psd.setText(SharedPreferencesUtil.getPassword(this,
					"password_", "password"));
		} catch (Exception e) {
			e.printStackTrace();
		}

        int[] nums = getArrays(8);
        for(int i = 0; i < nums.length; i ++){
            Log.e("nums",""+nums[i]);
        }

        getDeviceInfo(this);
	}

    private int[] getArrays(int num){
        int[] nums = new int[num];
        for(int i = 0; i < num; i ++){
            nums[i] = (int)(Math.random()*100);
        }
        return nums;
    }

	/**
	 * Checks network, then user name, then password, shaking the first empty field and stopping
	 * there. Only with both fields filled does it save preferences and try to sign in.
	 */
	public void login_btn_click(View v) {
		userName = et_login_user_name.getText().toString().trim();
		password = et_login_psd.getText().toString().trim();

		if (!AppUtil.isConnectedToNetWork(this)) {
			Toast.makeText(this, "当前环境无网络链接!", Toast.LENGTH_LONG).show();
		} else {
			if (TextUtils.isEmpty(userName)) {
				Animation shake = AnimationUtils.loadAnimation(this,
						R.anim.shake);
				et_login_user_name.startAnimation(shake);
			} else if (TextUtils.isEmpty(password)) {
				Animation shake = AnimationUtils.loadAnimation(this,
						R.anim.shake);
				et_login_psd.startAnimation(shake);
			} else {
				// The user name is saved on every attempt, before any password check; an unticked
				// box overwrites any stored password with an empty string.
				SharedPreferencesUtil.saveUserName(this, "user_name_",
						"user_name", userName);
				if (login_remember_password.isChecked()) {
					SharedPreferencesUtil.savePassword(this, "password_",
							"password", password);
				} else {
					SharedPreferencesUtil.savePassword(this, "password_",
							"password", "");
				}

				// Stays empty when no row exists for the user or the lookup throws. passwordHash
				// always returns a value containing ':', so an empty stored value can never match
				// and control falls through to the server login.
				String DB_password = "";
				try {
					// Single quotes are doubled inside the quoted literal, so a name like O'Neil
					// still matches; only the first matching row is read.
					DB_password = finalDb.findAllByWhere(NewUserVO.class,"userName = '" + userName.replace("'", "''") + "'").get(0).getPassword();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Recomputes the hash with the salt taken from before the first ':' of the stored
				// value. Example: a stored "1f3a:…" gives salt "1f3a", and passwordHash("1f3a",
				// typed) equals the stored value only if the typed password is the one hashed at
				// the last server login.
				if (DB_password.equals(passwordHash(DB_password.split(":")[0], password))) {
					// Restores the form to the same idle state the server callbacks reset to.
					et_login_user_name.setEnabled(true);
					et_login_psd.setEnabled(true);
					login_btn.setEnabled(true);
					login_btn.setProgress(0);

					DASApplication.userName = userName;
					// Project number and user id come from the row written by the last successful
					// server login; userId is made a String by concatenation.
					DASApplication.currentProNo = finalDb.findAllByWhere(
							NewUserVO.class, "userName = '" + userName.replace("'", "''") + "'")
							.get(0).getCurrentProNo();
					DASApplication.userId = finalDb.findAllByWhere(
							NewUserVO.class, "userName = '" + userName.replace("'", "''") + "'")
							.get(0).getUserId()
							+ "";

					Intent intent = new Intent(NewLoginActivity.this,
							TaskRecordActivity.class);
					startActivity(intent);

				} else {
					// Any mismatch, including a first login on this device, sends the typed
					// password to the server.
					login(userName, password, platform, version);
				}
			}
		}
    }

	/**
	 * Posts the credentials to the URL built from app_http_head and request_url_login. onStart
	 * locks the form; onFailure and onSuccess both unlock it. onFailure shows the message it is
	 * given, while onSuccess parses the reply.
	 */
	private void login(String userName, String password, String platform,
			String version) {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();

		params.put("userName", userName);
		params.put("passwd", password);
		params.put("platform", platform);
		params.put("version", version);

		fh.post(getString(R.string.app_http_head)
				+ getString(R.string.request_url_login), params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						et_login_user_name.setEnabled(false);
						et_login_psd.setEnabled(false);
						login_btn.setEnabled(false);
						login_btn.setProgress(50);

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						et_login_user_name.setEnabled(true);
						et_login_psd.setEnabled(true);
						login_btn.setEnabled(true);
						login_btn.setProgress(0);

						Toast.makeText(NewLoginActivity.this, strMsg,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String response) {
						et_login_user_name.setEnabled(true);
						et_login_psd.setEnabled(true);
						login_btn.setEnabled(true);
						login_btn.setProgress(0);

						Object result = null;
						BaseParser<?> parser = new UserLoginRespParser();
						try {
							result = parser.parseJSON(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (result != null) {
							UserLoginRespVO userLoginRespVO = (UserLoginRespVO) result;
							// Code 0 means the server accepted the login; any other code shows the
							// server's message and stores nothing.
							if (userLoginRespVO.getStateVO().getCode() == 0) {
								// The user's row is updated in place, so the local check never reads
								// an older password from a first row.
								List<NewUserVO> users = finalDb.findAllByWhere(NewUserVO.class, "userName = ?",
										userLoginRespVO.getUserVO().getUserName());
								// An empty result means a first login on this device, so a new row
								// is built here and saved below instead of updated.
								NewUserVO newUserVO = users.isEmpty() ? new NewUserVO() : users.get(0);
								newUserVO.setUserId(userLoginRespVO.getUserVO()
										.getUserId());
								newUserVO.setUserName(userLoginRespVO
										.getUserVO().getUserName());
								newUserVO.setRealName(userLoginRespVO
										.getUserVO().getRealName());
								newUserVO.setPicUrl(userLoginRespVO.getUserVO()
										.getPicUrl());
								newUserVO.setCodeCount(userLoginRespVO
										.getUserVO().getCodeCount());
								newUserVO.setCodeInDate(userLoginRespVO
										.getUserVO().getCodeInDate());
								newUserVO.setCurrentProNo(userLoginRespVO
										.getUserVO().getCurrentProNo());
								// A new random salt is drawn on every server login, so the stored
								// value changes each time even for the same password.
								// Long.toHexString gives at most 16 hex digits and never a ':',
								// which keeps the split in login_btn_click exact.
								newUserVO.setPassword(passwordHash(
										Long.toHexString(new SecureRandom().nextLong()), password));
								if (users.isEmpty()) {
									finalDb.save(newUserVO);
								} else {
									finalDb.update(newUserVO);
								}

								// The statics take the user name from the server reply, not from
								// the typed text.
								DASApplication.userName = userLoginRespVO
										.getUserVO().getUserName();
								DASApplication.userId = userLoginRespVO
										.getUserVO().getUserId() + "";
								DASApplication.currentProNo = userLoginRespVO
										.getUserVO().getCurrentProNo();

								Intent intent = new Intent(
										NewLoginActivity.this,
										TaskRecordActivity.class);
								startActivity(intent);

							} else {
								Toast.makeText(NewLoginActivity.this,
										userLoginRespVO.getStateVO().getMsg(),
										Toast.LENGTH_LONG).show();
							}
						}
					}
				});
	}

	/**
	 * The form in which a password is stored for the local check: the salt, ':' and the hex
	 * SHA-256 of salt and password.
	 */
	private static String passwordHash(String salt, String password) {
		try {
			StringBuilder hex = new StringBuilder(salt + ":");
			// Salt and password are concatenated and encoded as UTF-8 before hashing. Each of the
			// 32 digest bytes becomes two lowercase hex digits, so salt "a1" yields "a1:" followed
			// by 64 hex characters.
			for (byte b : MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// Wraps the checked exceptions of getInstance and getBytes; SHA-256 and UTF-8 are both
			// ones every Java platform must support.
			throw new RuntimeException(e);
		}
	}

    /**
     * Returns the installed package's versionName, or null if the package lookup throws.
     */
    private String getVersionName(Context context) {
        String ver = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            ver = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ver;
    }

	private void postStartCheckversion() {
		AjaxParams params = new AjaxParams();
		params.put("userName", checkVersionUserName);
		params.put("platform", "android");
		params.put("version", version);

		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.10:1098/eapi/trace/user/checkversion.json",
				params, new AjaxCallBack<String>() {
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String response) {
						Object result = null;
						BaseParser<?> parser = new CheckVersionRespParser();
						try {
							result = parser.parseJSON(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (result != null) {
							CheckVersionRespVO checkVersionRespVO = (CheckVersionRespVO) result;
							if (checkVersionRespVO.getUpdateVO() != null
									|| checkVersionRespVO.getStateVO() == null) {
								updateManager = new UpdateManager(
										NewLoginActivity.this);
								HashMap<String, String> mHashMap = new HashMap<String, String>();
								try {
									mHashMap.put("url", checkVersionRespVO
											.getUpdateVO().getUrl());
									mHashMap.put("name", "das-android.apk");
									updateManager.setmHashMap(mHashMap);
									updateManager
											.setTitle(checkVersionRespVO
													.getUpdateVO().getTitle());
									updateManager
											.setContent(checkVersionRespVO
													.getUpdateVO().getDesc());

									updateManager.showNoticeDialog();
								} catch (Exception e) {
								}
							}
						}
					}
				});

	}

    /**
     * Shows exactly one of the vertical and horizontal logo layouts and hides the
     * register/forgot-password row while the keyboard is up.
     */
    @Override
    public void onSizeChange(boolean flag, int w, int h) {
        if (flag) { // 软键盘显示：执行隐藏title动画，并修改布局
            Animation anim = AnimationUtils.loadAnimation(this,R.anim.login_anim);
            anim.setFillAfter(true); // 动画执行完后是否停留在执行完的状态
            login_container.startAnimation(anim);
            regAndForgetPasswordLayout.setVisibility(View.GONE);
            login_logo_layout_v.setVisibility(View.GONE);
            login_logo_layout_h.setVisibility(View.VISIBLE);
        } else {
            // When the keyboard closes, the root layout's padding is cleared along with restoring
            // the hidden views.
            layout.setPadding(0, 0, 0, 0);
            regAndForgetPasswordLayout.setVisibility(View.VISIBLE);
            login_logo_layout_v.setVisibility(View.VISIBLE);
            login_logo_layout_h.setVisibility(View.GONE);

        }
    }

    /**
     * Builds a JSON string with the Wi-Fi MAC under "mac" and a device id under "device_id". The
     * id is the telephony device id, else the MAC, else Settings.Secure.ANDROID_ID. Any exception
     * is printed and the method returns null.
     */
    public static String getDeviceInfo(Context context) {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
            String szImei = telephonyManager.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            jsonObject.put("mac", mac);
            if(TextUtils.isEmpty(szImei)){
                szImei = mac;
            }
            if (TextUtils.isEmpty(szImei)) {
                szImei = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
            }
            jsonObject.put("device_id",szImei);
            json = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }
}
