/*
 * Starts GameActivity through the launch intent under Robolectric, with ShadowJniLib answering
 * JniLib's natives and the WGPlatform and UnipayPlugAPI classes answering sign-in and billing.
 * Each test sets fields on game and draws a frame; the main looper is then idled so that whatever
 * the frame queued runs before the assertions. start resets every static the tests rely on and
 * launches again, so no test sees another's state.
 */
package com.example.easyplay;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.tmgp.xxemm.R;
import com.tencent.tmgp.xxemm.wxapi.WXEntryActivity;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job from GameActivity as Android starts it, with the sign-in, billing and native game
 * stand-ins answering, then the rules those jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Used to read the enabled state the push switch sets.
	 */
	private final ComponentName cosReceiver = new ComponentName(app, CosReceiver.class);
	private ShadowJniLib game;
	private ActivityController<GameActivity> controller;
	private GameActivity activity;

	@Before
	public void start() {
		// A new ShadowJniLib for every test, because game is static and its fields and received
		// list would otherwise carry over.
		game = ShadowJniLib.game = new ShadowJniLib();
		// JniLib statics keep their values between tests in one run, so they are reset by hand.
		JniLib.nRoleLevel = 1;
		JniLib.bInitPush = false;
		JniLib.bOnoff = false;
		// Clears the stored login, so launch's local login finds none and the game gets one
		// nativeRelogin [true].
		WGPlatform.WGLogout();
		WGPlatform.queued.clear();
		UnipayPlugAPI.paysForTest = false;
		launch();
	}

	private void launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start and resume, so one nativeOnGameResume is already received.
		controller = Robolectric.buildActivity(GameActivity.class, launch).setup();
		activity = controller.get();
		// No GL thread runs here, so the renderer is driven by hand; 800x480 reaches
		// nativeGameInit once.
		activity.renderer.onSurfaceCreated(null, null);
		activity.renderer.onSurfaceChanged(null, 800, 480);
	}

	private void frame() {
		activity.renderer.onDrawFrame(null);
		// Runs the messages queued on the main thread during the frame.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void dialogMode(int mode) {
		// The next frame reads this mode from nativeGetPlatformDlgMode and acts on it.
		game.dlgMode = mode;
		frame();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static TokenRet token(int type, String value) {
		TokenRet tr = new TokenRet();
		tr.type = type;
		tr.value = value;
		// Expiry is type times 100, so a check can tell which token went where: type 2 gives 200.
		tr.expiration = type * 100;
		return tr;
	}

	private static LoginRet queueLogin(int flag, String openId, TokenRet... tokens) {
		LoginRet ret = new LoginRet();
		ret.flag = flag;
		ret.open_id = openId;
		// Derived from openId so two logins differ: "qq" gives "pf-qq" and "key-qq".
		ret.pf = "pf-" + openId;
		ret.pf_key = "key-" + openId;
		Collections.addAll(ret.token, tokens);
		// Each WGLogin takes the oldest queued answer.
		WGPlatform.queued.add(ret);
		return ret;
	}

	private int count(String call) {
		return Collections.frequency(game.received, call);
	}

	@Test
	public void startsAndDrawsTheGame() {
		assertTrue(GameActivity.gameGlobal.bInitSdk);
		assertTrue(WGPlatform.observer instanceof MsdkCallback);
		assertEquals(1, count("nativeRelogin [true]")); // no stored login yet
		String path = GameActivity.curSDPath + "/xxemm/";
		assertTrue(game.received.contains("nativeSetGameAppPath [" + path + "]"));
		// true means a non-null AssetManager; 1.0 is the versionName getVersion reads.
		assertTrue(game.received.contains("nativeGameInit [800, 480, true, " + android.os.Process.myPid() + ", 1.0]"));
		View loading = activity.findViewById(R.id.progressBar1);
		assertTrue(loading.isShown());
		frame();
		// Two frames with the looper idled are enough for message 50001 to hide the overlay.
		frame();
		assertEquals(2, game.frames);
		assertFalse(loading.isShown());
	}

	@Test
	public void logsInWithQQOrWeChatAndSetsUpPayment() {
		queueLogin(0, "qq", token(1, "qq-access"), token(2, "qq-pay"));
		dialogMode(1);
		assertTrue(game.received.contains("nativeUserLogin [0, 1, qq, ]"));
		GameGlobal g = GameActivity.gameGlobal;
		// A QQ login stores session "openid", type "kp_actoken" and the type-2 pay token as user
		// key.
		assertEquals("openid kp_actoken qq-pay pf-qq key-qq", g.gSessionId + " " + g.gSessionType + " " + g.gUserKey + " " + g.gPf + " " + g.gPf_key);

		// loginIndex 1 picks WeChat, which stores "hy_gameid", "wc_actoken" and the type-3 access
		// token.
		game.loginIndex = 1;
		queueLogin(0, "wx", token(3, "wx-access"));
		dialogMode(1);
		assertTrue(game.received.contains("nativeUserLogin [1, 1, wx, ]"));
		assertEquals("wx hy_gameid wc_actoken wx-access", g.gUserId + " " + g.gSessionId + " " + g.gSessionType + " " + g.gUserKey);
	}

	@Test
	public void storedLoginIsRestoredAtStart() {
		queueLogin(0, "qq", token(2, "qq-pay"));
		dialogMode(1);
		launch();
		// The relaunch restores the stored record, giving a second UserLogin and no new
		// Relogin(true).
		assertEquals(2, count("nativeUserLogin [0, 1, qq, ]"));
		assertEquals(1, count("nativeRelogin [true]"));
	}

	@Test
	public void failedLoginShowsTheErrorAndLogsOut() {
		queueLogin(1002, "qq");
		dialogMode(1);
		assertEquals("登录失败，错误码：1002", ShadowToast.getTextOfLatestToast());
		// The first Relogin(true) came from launch, the second from the failed login.
		assertEquals(2, count("nativeRelogin [true]"));

		ShadowToast.reset();
		dialogMode(1); // nothing queued: the stand-in answers with a flag outside the error list
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(3, count("nativeRelogin [true]"));
	}

	@Test
	public void wakeupLogsInLogsOutOrAsksAboutTheOtherAccount() {
		queueLogin(0, "qq", token(2, "qq-pay"));
		dialogMode(1);
		WakeupRet ret = new WakeupRet();
		// 3004 logs in again from the record, adding a second UserLogin.
		ret.flag = 3004;
		WGPlatform.observer.OnWakeupNotify(ret);
		assertEquals(2, count("nativeUserLogin [0, 1, qq, ]"));

		ret.flag = 3002;
		WGPlatform.observer.OnWakeupNotify(ret);
		// 3002 leaves the count at launch's 1; 3001 then raises it to 2.
		assertEquals(1, count("nativeRelogin [true]"));
		ret.flag = 3001;
		WGPlatform.observer.OnWakeupNotify(ret);
		assertEquals(2, count("nativeRelogin [true]"));

		ret.flag = 3003;
		WGPlatform.observer.OnWakeupNotify(ret);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel leaves bRelogin unset; only OK calls gameSdk.logout.
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(GameActivity.gameGlobal.bRelogin);
		WGPlatform.observer.OnWakeupNotify(ret);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(GameActivity.gameGlobal.bRelogin);
	}

	@Test
	public void logoutTellsTheGameOnce() {
		dialogMode(4);
		assertTrue(GameActivity.gameGlobal.bRelogin);
		// More frames after logout must not repeat nativeRelogin [false].
		frame();
		frame();
		assertEquals(1, count("nativeRelogin [false]"));
	}

	@Test
	public void paymentReachesTheGameOnlyWhenPaid() {
		queueLogin(0, "qq", token(1, "qq-access"), token(2, "qq-pay"));
		dialogMode(1);
		game.order = "order-1";
		game.coins = 6.9f;
		// 6.9 coins are expected as saveValue "69"; the unpaid answer must send nothing to
		// nativeAppCallBack.
		dialogMode(3);
		assertEquals("69", UnipayPlugAPI.lastRequest.saveValue);
		assertEquals("qq-pay", UnipayPlugAPI.lastRequest.openKey);
		assertEquals(R.drawable.sample_yuanbao, UnipayPlugAPI.lastRequest.resId);
		assertFalse(game.received.toString().contains("nativeAppCallBack"));

		UnipayPlugAPI.paysForTest = true;
		dialogMode(3);
		// A paid answer sends one JSON holding the order, QQ session, both QQ tokens, pf values,
		// zone "1" and account type.
		assertTrue(game.received.contains("nativeAppCallBack [{\"orderid\":\"order-1\",\"session_id\":\"openid\",\"session_type\":\"kp_actoken\","
				+ "\"openkey\":\"qq-access\",\"pay_token\":\"qq-pay\",\"pf\":\"pf-qq\",\"pfkey\":\"key-qq\",\"zoneid\":\"1\",\"accounttype\":\"common\"}, ]"));
	}

	@Test
	public void roleEventsReachGameSdkAndTheFirstRiseIsOnlyRecorded() {
		game.roleLevel = 5;
		// Level 5 on the first frame is only stored in nRoleLevel; no uplevel follows.
		frame();
		assertEquals(5, JniLib.nRoleLevel);
		game.roleLevel = 6;
		game.newRole = true;
		game.enterGame = true;
		frame();
		// The rise to 6 gives one uplevel before createRoleInfo and enterGameRole, and the second
		// frame adds no uplevel.
		frame();
		StringBuilder calls = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDK")) {
			calls.append(item.msg);
		}
		assertTrue(calls.toString(), calls.toString().endsWith("uplevel createRoleInfo enterGameRole "));
		// The -1 limit keeps trailing empty parts, so the split length minus one counts every
		// "uplevel".
		assertEquals(1, calls.toString().split("uplevel", -1).length - 1);
	}

	@Test
	public void textInputGoesBackToTheGameOrIsCancelled() {
		game.textVisible = true;
		game.text = "abc";
		game.password = true;
		game.lettersOnly = true;
		game.numbersOnly = true;
		frame();
		assertTrue(GameActivity.testAlertDialog.isShowing());
		EditText edit = (EditText) shadowOf(GameActivity.testAlertDialog).getView();
		assertEquals("abc", edit.getText().toString());
		// All three flags set: number mode wins and password adds NUMBER_VARIATION_PASSWORD, as
		// showInput orders them.
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, edit.getInputType());
		edit.setText("新名字");
		click(GameActivity.testAlertDialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.received.contains("nativeSetEditTextDialogResult [新名字]"));

		game.textVisible = true;
		game.password = false;
		game.numbersOnly = false;
		game.textLength = 2;
		frame();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, edit.getInputType());
		// The stored "新名字" is cut to 2 by the new length filter; lettersOnly alone now gives a
		// visible password.
		assertEquals("新名", edit.getText().toString());
		click(GameActivity.testAlertDialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.textVisible);
		// With textVisible false, the frame must not show the dialog again.
		frame();
		assertFalse(GameActivity.testAlertDialog.isShowing());
	}

	@Test
	public void pushSwitchTurnsLocalNoticesOnAndOffAndIsResentOnChange() {
		PackageManager pm = app.getPackageManager();
		game.canPush = true;
		game.onoff = true;
		frame();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(cosReceiver));
		game.onoff = false;
		frame();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(cosReceiver));

		// Resetting by hand shows whether a later frame writes the state again.
		pm.setComponentEnabledSetting(cosReceiver, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
		frame(); // nothing changed: nothing is resent
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(cosReceiver));
		// change 1 makes the frame resend the switch, which is still off.
		game.change = 1;
		frame();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(cosReceiver));
	}

	@Test
	public void noticeIsPostedUnderItsIdAndOpensTheGame() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// "5:hi:there" splits at its first colon into id 5 and ticker "hi:there"; the broadcast
		// with no message posts nothing, leaving one notice.
		app.sendBroadcast(new Intent(app, CosReceiver.class).putExtra("message", "5:hi:there"));
		app.sendBroadcast(new Intent(app, CosReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(nm).size());
		Notification notice = shadowOf(nm).getNotification(5);
		assertEquals("hi:there", notice.tickerText);
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(new ComponentName(app, GameActivity.class), open.getComponent());

		app.sendBroadcast(new Intent(app, CosReceiver.class).putExtra("message", "hello"));
		shadowOf(Looper.getMainLooper()).idle();
		// Without a colon the notice uses id 0 and the default ticker.
		assertEquals("小小恶魔", shadowOf(nm).getNotification(0).tickerText);
	}

	@Test
	public void exitFinishes() {
		dialogMode(10);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void touchesPauseAndResumeReachTheGame() {
		long now = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[0].id = 0;
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = 10;
		at[1].x = 30;
		// Two pointers, ids 0 and 1 at x 10 and 30.
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		// The index 1 in the action bits makes getActionIndex 1, so pointer id 1 at 30.0 ends.
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 10, 0, 0));
		assertEquals("[nativeTouchesBegin [0, 10.0, 0.0], nativeTouchesMove [[0, 1], [10.0, 30.0], [0.0, 0.0]], "
				+ "nativeTouchesEnd [1, 30.0, 0.0], nativeTouchesCancel [[0], [10.0], [0.0]]]",
				game.received.subList(game.received.size() - 4, game.received.size()).toString());

		// setup gave the first resume, so resume counts 2 and pause counts 1.
		controller.pause().resume();
		assertEquals(2, count("nativeOnGameResume []"));
		assertEquals(1, count("nativeOnGamePause []"));
		assertFalse(GameActivity.gameGlobal.bGamePause);
	}

	@Test
	public void weChatReturnsToTheGame() {
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		assertTrue(entry.isFinishing());
		assertEquals(new ComponentName(app, GameActivity.class), shadowOf(entry).getNextStartedActivity().getComponent());
	}

	@Test
	public void crashNoteCarriesTheTimeOnTheClock() {
		TimeZone zone = TimeZone.getDefault();
		// Picks a zone whose local hour is 14: UTC hour 3 gives offset 11, GMT+11:00; UTC hour 0
		// gives 14, used as -10. Hour 14 shows that the note uses a 24-hour clock, since a 12-hour
		// clock prints 02.
		int offset = (14 - (int) (System.currentTimeMillis() / 3600000 % 24) + 24) % 24;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
		try {
			String note = WGPlatform.observer.OnCrashExtMessageNotify();
			assertTrue(note, note.matches("new Upload extra crashing message for bugly on \\d{4}-\\d\\d-\\d\\d 14:\\d\\d:\\d\\d"));
		} finally {
			// Restores the zone so later tests see the original.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void loginKeepsEachTokenTypeAndClearsTheOldOnes() {
		// The later type-2 token "b2" replaces "b"; type 4 lands in none of the fields checked.
		queueLogin(0, "qq", token(1, "a"), token(2, "b"), token(3, "c"), token(5, "d"), token(4, "x"), token(2, "b2"));
		dialogMode(1);
		GameGlobal g = GameActivity.gameGlobal;
		assertEquals("a 100 b2 200 c 300 d 500", g.gQQAccessToken + " " + g.gQQAccessTokenExpire + " " + g.gQQPayToken + " "
				+ g.gQQPayTokenExpire + " " + g.gWxAccessToken + " " + g.gWxAccessTokenExpire + " " + g.gWxRefreshToken + " " + g.gWxRefreshTokenExpire);
		queueLogin(0, "qq", token(2, "e"));
		dialogMode(1);
		// A login holding only type 2 clears the other tokens to empty and their expiries to 0.
		assertEquals(" 0 e  0", g.gQQAccessToken + " " + g.gQQAccessTokenExpire + " " + g.gQQPayToken + " " + g.gWxAccessToken + " " + g.gWxRefreshTokenExpire);
	}

	@Test
	public void unlistedDialogModeIsDroppedAndEachModeForwardedOnce() {
		dialogMode(2);
		// Mode 2 is dropped: the mode is reset to 0 and the game has still only the four calls
		// from launch.
		assertEquals(0, game.dlgMode);
		assertEquals(4, game.received.size());
		assertFalse(activity.isFinishing());
		dialogMode(4);
		// Clearing bRelogin by hand shows that a later frame does not act on mode 4 a second time.
		GameActivity.gameGlobal.bRelogin = false;
		frame();
		assertFalse(GameActivity.gameGlobal.bRelogin);
	}
}
