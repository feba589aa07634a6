/*
 * Drives the start-up activities under Robolectric, with StandIn.start run before every test and
 * StandIn.logIn added where a session is needed. Activities are built with setup(), and their
 * views are filled and clicked directly. StandIn.idleUntil or idleFor on the main looper lets
 * asynchronous work finish before the checks. These cover the next started activity or service,
 * the latest toast or dialog, PreferenceUtil values and the static GlobalConsts lists. The helpers
 * login and deviceList wrap the wait for a login request to end and for the device list to reach a
 * row count.
 */
package com.zallalio.bigairradio.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.normal.MainNormalRoundCorner2Activity;
import com.zallalio.bigairradio.service.FloatViewService;
import com.zallalio.bigairradio.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** From the launcher to the dashboard: splash, login, registration, device choice, binding, display choice. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	/**
	 * The application context, used to read the preferences the activities write.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void splashGoesOnToLogin() throws Exception {
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Polls in one-second steps for at most 60 virtual seconds; peek leaves the intent queued,
		// so getNextStartedActivity below still finds it.
		for (int i = 0; i < 60 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		}
		assertEquals(LoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashLeftBeforeItsDelayDoesNotOpenLogin() throws Exception {
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// the title animation ends after 2 s and then queues the login screen 5 s later
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		controller.pause().stop().destroy();
		// Ten more seconds pass the point where the queued login screen would have started, so a
		// null here means tearing down the splash stopped it.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertNull(shadowOf(controller.get()).peekNextStartedActivity());
	}

	private LoginActivity login(String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// Returns once the button reads 登录 or the activity is finishing, which covers both a
		// refused and an accepted login.
		StandIn.idleUntil(() -> "登录".equals(((TextView) login.findViewById(R.id.btn_login)).getText().toString())
				|| login.isFinishing());
		return login;
	}

	@Test
	public void rightPasswordKeepsTheSessionAndGoesOnToTheDeviceChoice() throws Exception {
		LoginActivity login = login("123456");
		// getNextStartedActivity removes the intent from the queue, so it can be read only once.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ChoiceDeviceActivity_simple.class.getName(), next.getComponent().getClassName());
		assertEquals("U0001", PreferenceUtil.getUSERID(context));
		// The stored session id must equal the static GlobalConsts.SESSIONID the app keeps in
		// memory.
		assertEquals(GlobalConsts.SESSIONID, PreferenceUtil.getSESSIONID(context));
		assertEquals("13800000001", PreferenceUtil.getSharedPreferencesSingle(context, "USER", "LOGINNAME"));
	}

	@Test
	public void wrongPasswordIsRefusedAndStays() throws Exception {
		LoginActivity login = login("wrong-password");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registrationCreatesTheAccount() throws Exception {
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.reg_account)).setText("13700000003");
		((EditText) reg.findViewById(R.id.reg_password)).setText("secret99");
		((EditText) reg.findViewById(R.id.reg_password_confirm)).setText("secret99");
		reg.findViewById(R.id.btn_add).performClick();
		// Waits for any toast first, then checks it is the success one, so a failure toast fails
		// the assertion rather than being missed.
		StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("13700000003", PreferenceUtil.getSharedPreferencesSingle(context, "USER", "LOGINNAME"));
	}

	private ListView deviceList(ChoiceDeviceActivity_simple choice, int atLeast) throws Exception {
		ListView list = (ListView) choice.findViewById(R.id.sensorList);
		// Returns once the list has an adapter with at least atLeast rows, so callers can wait for
		// a row added after binding.
		StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= atLeast);
		return list;
	}

	@Test
	public void choosingADeviceLeadsToTheDisplayChoice() throws Exception {
		StandIn.logIn();
		ChoiceDeviceActivity_simple choice = Robolectric.buildActivity(ChoiceDeviceActivity_simple.class).setup().get();
		ListView list = deviceList(choice, 1);
		// Row positions are taken to follow DeviceCodeList order; indexOf gives -1 if the code is
		// absent.
		int position = GlobalConsts.DeviceCodeList.indexOf("A0B1C2D3E4F5");
		list.performItemClick(null, position, position);
		assertEquals("A0B1C2D3E4F5", GlobalConsts.CURRENT_SENSORID);
		assertEquals(DispSetting.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindingAddsTheDeviceToTheList() throws Exception {
		StandIn.logIn();
		ChoiceDeviceActivity_simple choice = Robolectric.buildActivity(ChoiceDeviceActivity_simple.class).setup().get();
		int before = deviceList(choice, 1).getAdapter().getCount();
		choice.findViewById(R.id.btn_bind).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.device)).setText("c2d3e4f5a6b7");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		deviceList(choice, before + 1);
		// The lower-case number typed in is expected back upper-case in DeviceCodeList.
		assertTrue(GlobalConsts.DeviceCodeList.contains("C2D3E4F5A6B7"));
	}

	@Test
	public void bindDialogClosesOnceACorrectedNumberIsBound() throws Exception {
		StandIn.logIn();
		ChoiceDeviceActivity_simple choice = Robolectric.buildActivity(ChoiceDeviceActivity_simple.class).setup().get();
		int before = deviceList(choice, 1).getAdapter().getCount();
		choice.findViewById(R.id.btn_bind).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText number = (EditText) dialog.findViewById(R.id.device);
		// Six characters instead of twelve: the positive button must keep the dialog open.
		number.setText("c2d3e4");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A decor view still attached to its window means the dialog is showing.
		assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
		number.setText("c2d3e4f5a6b7");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		deviceList(choice, before + 1);
		// After the twelve-character number is bound and the list has grown, the dialog is
		// dismissed.
		assertFalse(dialog.getWindow().getDecorView().isAttachedToWindow());
	}

	@Test
	public void displayChoiceOpensTheDashboardOrTheFloatingWindow() {
		DispSetting disp = Robolectric.buildActivity(DispSetting.class).setup().get();
		disp.findViewById(R.id.full_disp).performClick();
		assertEquals(MainNormalRoundCorner2Activity.class.getName(),
				shadowOf(disp).getNextStartedActivity().getComponent().getClassName());

		// Makes Settings.canDrawOverlays return true for the app before the floating-window option
		// is chosen.
		ShadowSettings.setCanDrawOverlays(true);
		disp.findViewById(R.id.custom_disp).performClick();
		assertEquals(FloatViewService.class.getName(),
				shadowOf(disp).getNextStartedService().getComponent().getClassName());
		// Choosing the floating window also finishes DispSetting.
		assertTrue(disp.isFinishing());
	}
}
