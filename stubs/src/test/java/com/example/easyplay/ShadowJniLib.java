/*
 * Robolectric runs these static methods in place of JniLib's, so each getter returns whatever a
 * test stored in the public fields of game. Setters write those fields back, and most calls that
 * hand the game data add one line to received, built from the call name and its arguments.
 * nativeGameRender only increments frames and logs nothing. nativeSetTextFieldVisible returns true
 * whatever it is given.
 */
package com.example.easyplay;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native game (libYvImSdk, libeasy_play), registered in robolectric.properties:
 * it answers JniLib's natives from plain state that a run or test sets as the game would, and
 * keeps in received, a line a call, what the game is handed.
 */
@Implements(JniLib.class)
public class ShadowJniLib {
	/** The game's state; a test starts from a new one. */
	public static ShadowJniLib game = new ShadowJniLib();

	public int dlgMode;
	public int roleLevel = 1;
	public boolean newRole;
	public boolean enterGame;
	public int loginIndex;
	public boolean textVisible;
	public String text = "";
	public boolean password;
	public boolean lettersOnly;
	public boolean numbersOnly;
	public int textLength = 32;
	public String order = "";
	public String account = "";
	public float coins;
	public String roleName = "";
	public boolean canPush;
	public boolean onoff;
	public int change;
	public int frames;
	public final List<String> received = new ArrayList<String>();

	private static void receive(String call, Object... args) {
		game.received.add(call + " " + Arrays.deepToString(args));
	}

	@Implementation
	protected static void nativeGameInit(int width, int height, AssetManager assetManager, int pid, String szVersion) {
		receive("nativeGameInit", width, height, assetManager != null, pid, szVersion);
	}

	@Implementation
	protected static void nativeSetGameAppPath(String _appPath) {
		receive("nativeSetGameAppPath", _appPath);
	}

	@Implementation
	protected static void nativeOnGamePause() {
		receive("nativeOnGamePause");
	}

	@Implementation
	protected static void nativeOnGameResume() {
		receive("nativeOnGameResume");
	}

	@Implementation
	protected static void nativeGameRender() {
		game.frames++;
	}

	@Implementation
	protected static void nativeTouchesBegin(int pID, float pX, float pY) {
		receive("nativeTouchesBegin", pID, pX, pY);
	}

	@Implementation
	protected static void nativeTouchesEnd(int pID, float pX, float pY) {
		receive("nativeTouchesEnd", pID, pX, pY);
	}

	@Implementation
	protected static void nativeTouchesMove(int[] pIDs, float[] pXs, float[] pYs) {
		receive("nativeTouchesMove", pIDs, pXs, pYs);
	}

	@Implementation
	protected static void nativeTouchesCancel(int[] pIDs, float[] pXs, float[] pYs) {
		receive("nativeTouchesCancel", pIDs, pXs, pYs);
	}

	@Implementation
	protected static void nativeSetEditTextDialogResult(byte[] pBytes) {
		game.text = new String(pBytes, Charset.forName("UTF-8"));
		game.textVisible = false;
		receive("nativeSetEditTextDialogResult", game.text);
	}

	@Implementation
	protected static boolean nativeIsTextFieldVisiable() {
		return game.textVisible;
	}

	@Implementation
	protected static boolean nativeSetTextFieldVisible(boolean bShow) {
		game.textVisible = bShow;
		return true;
	}

	@Implementation
	protected static void nativeSetTextFieldString(String _inputtext) {
		game.text = _inputtext;
	}

	@Implementation
	protected static String nativeGetTextFieldString() {
		return game.text;
	}

	@Implementation
	protected static boolean nativeIsPasswordText() {
		return game.password;
	}

	@Implementation
	protected static boolean nativeUseOnlyLettersKeyboard() {
		return game.lettersOnly;
	}

	@Implementation
	protected static boolean nativeUseOnlyNum() {
		return game.numbersOnly;
	}

	@Implementation
	protected static int nativeTextFieldLength() {
		return game.textLength;
	}

	@Implementation
	protected static int nativeGetPlatformDlgMode() {
		return game.dlgMode;
	}

	@Implementation
	protected static void nativeInitPlatformDlgMode() {
		game.dlgMode = 0;
	}

	@Implementation
	protected static void nativeRelogin(boolean showlogin) {
		receive("nativeRelogin", showlogin);
	}

	@Implementation
	protected static boolean nativeIsNewRole() {
		return game.newRole;
	}

	@Implementation
	protected static boolean nativeIsEnterGame() {
		return game.enterGame;
	}

	@Implementation
	protected static void nativeIncNewRoleFlag() {
		game.newRole = false;
	}

	@Implementation
	protected static void nativeIncEnterGameFlag() {
		game.enterGame = false;
	}

	@Implementation
	protected static String nativeGetRoleName() {
		return game.roleName;
	}

	@Implementation
	protected static int nativeGetRoleLevel() {
		return game.roleLevel;
	}

	@Implementation
	protected static void nativeUserLogin(int channel, int state, String uid, String nick) {
		receive("nativeUserLogin", channel, state, uid, nick);
	}

	@Implementation
	protected static void nativeAppCallBack(String msdkparams, String buffer) {
		receive("nativeAppCallBack", msdkparams, buffer);
	}

	@Implementation
	protected static String nativeGetAccount() {
		return game.account;
	}

	@Implementation
	protected static float nativeGetCoins() {
		return game.coins;
	}

	@Implementation
	protected static String nativeGetOrder() {
		return game.order;
	}

	@Implementation
	protected static int nativeGetLoginIndex() {
		return game.loginIndex;
	}

	@Implementation
	protected static boolean nativeGetOnoff() {
		return game.onoff;
	}

	@Implementation
	protected static int nativeIsChange() {
		return game.change;
	}

	@Implementation
	protected static boolean nativeIsCanPush() {
		return game.canPush;
	}
}
