/*
 * Bridges Java and the native game engine: the static block loads both native libraries, and most
 * public methods are thin wrappers over native calls. GameRender is the per-frame entry. It runs
 * onLogic once GameSdk has set bInitSdk, asks GameActivity for text input when native code wants
 * it, renders, and posts 50001 after the first frame. onLogic polls native state and posts to
 * GameActivity.outhandler: 20001 for dialog modes, 30001 for role events and 40001 for push
 * settings. nRoleLevel, bOnoff and bInitPush are static, so every caller shares them for the life
 * of the process.
 */
package com.example.easyplay;

import android.content.res.AssetManager;
import android.os.Message;
import android.util.Log;

import java.io.File;

public class JniLib {
	static {
		// Runs once, when the class is first used, and loads YvImSdk before easy_play; if either
		// library is missing, class initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("YvImSdk");
	    System.loadLibrary("easy_play");
	}
	/**
	 * Private natives are reached only through the static wrappers below. Public natives such as
	 * nativeGetCoins are also called directly by GameSdk and onLogic.
	 */
	private static native void nativeGameInit(int width,int height,AssetManager assetManager,int pid,String szVersion);
	private static native void nativeSetGameAppPath(String _appPath);
	private static native void nativeOnGamePause();
	private static native void nativeOnGameResume();
	private static native void nativeGameRender();
	private static native void nativeTouchesBegin(final int pID, float pX, float pY);
	private static native void nativeTouchesEnd(final int pID, float pX, float pY);
	private static native void nativeTouchesMove(final int[] pIDs, float[] pXs, float[] pYs);
	private static native void nativeTouchesCancel(final int[] pIDs, float[] pXs, float[] pYs);
    private static native void nativeOnSensorChanged(final float pX, final float pY, final float pZ, final long pTimestamp);
    private static native boolean nativeSetETC1TextureInfo(final String _textureFile, final int width, final int height,final byte[] pixels,final int _texFormat);
    private static native void nativeInitBitmapDC(final int pWidth, final int pHeight, final byte[] pPixels );
    private static native void nativeSetEditTextDialogResult(final byte[] pBytes);
    
    private static native boolean nativeIsTextFieldVisiable();
    
    private static native boolean nativeSetTextFieldVisible(final boolean bShow);
    private static native void nativeSetTextFieldString(final String _inputtext);
    private static native String nativeGetTextFieldString();
    private static native boolean nativeIsPasswordText();
    private static native boolean nativeUseOnlyLettersKeyboard();
    private static native boolean nativeUseOnlyNum();
    private static native int nativeTextFieldLength();
    public static native void nativeSetPid(int pid);
    private static native void nativeOnRestart();
    private static native boolean nativeIsRestart();
    public static native int nativeGetPlatformDlgMode();
    public static native void nativeInitPlatformDlgMode();
    public static native void nativeChargeFinish();
    public static native void nativeRelogin(boolean showlogin);
    public static native boolean nativeSoundState();
    public static native void nativeExit();
    
    public static native boolean nativeIsNewRole();
    public static native boolean nativeIsEnterGame();
    public static native void nativeClearSoundItemList(int type);
    public static native int nativeGetSoundCount(int type);
    public static native String nativeGetSoundItem(int type,int index);
    public static native void nativeIncNewRoleFlag();
    public static native void nativeIncEnterGameFlag();
    public static native String nativeGetRoleName();
    public static native int nativeGetRoleLevel();
    public static native String nativeGetZoneName();
    public static native int nativeGetZoneID();
    public static native int nativeGetVipLevel();
    public static native void nativeUserLogin(int channel,int state,String uid,String nick);
    public static native void nativeAppCallBack(String msdkparams,String buffer);
    
    public static native String nativeGetAccount();
    public static native float nativeGetCoins();
    public static native String nativeGetOrder();
    /**
     * Last role level that onLogic has seen. It starts at 1 and goes back to 1 on each relogin.
     */
    public static int nRoleLevel = 1;
	public static native String nativeGetUid();
	public static native String nativeGetSubmitTime();
	public static native String nativeGetBillTitle();
	public static native int nativeGetCurMoney();
	public static native String nativeGetProductId();

	public static native String nativeGetUserData();
	public static native boolean nativeIsGameOn();

    //account
	public static native int nativeGetLoginIndex();
    
    public static native int nativeGetPushTimepoint(String key);
	public static native String nativeGetPushDate(String key);	
	public static native boolean nativeGetOnoff();
	public static native int nativeGetPushOnoff(String key);
	public static native int nativeIsIndexEnd();	
	public static native int nativeIsPushChange(String key);
	public static native int nativeIsChange();	
	public static native boolean nativeIsCanPush();
	
	public static native void nativeSaveDeviceID(String strDeviceID);
	public static native void nativeSaveIOSIDFAID(String strDeviceID);
	public static native void nativeSaveIOSVersion(String strDeviceID);
	public static native void nativeSaveIOSDeviceType(String strDeviceID);

	/**
	 * The last push on/off value that onLogic has posted for; a different native value triggers a
	 * new 40001 message.
	 */
	public static boolean bOnoff = false;
	/**
	 * False until onLogic posts its first 40001 message, so the first frame on which pushing is
	 * allowed always posts one.
	 */
	public static boolean bInitPush    = false;
    /*
     * this function is called every frame.
     */
    public static void onLogic() {
    	// Relogin(false) resets nRoleLevel and calls the native relogin. Clearing the flag
    	// afterwards makes this run once for each logout.
    	if (GameActivity.gameGlobal.bRelogin) {
    			JniLib.Relogin(false);
    			GameActivity.gameGlobal.bRelogin = false;
    			GameActivity.gameGlobal.bRValue = true;
    	}
    	// Only modes 1, 3, 4 and 10 are forwarded, each as 20001 with the mode in arg1, and any
    	// other value posts nothing. For example, mode 4 posts 20001 with arg1 4. The mode is read
    	// again for each check.
    	if(JniLib.nativeGetPlatformDlgMode() ==1){
        Message txt = new Message();
    	txt.what = 20001;
    	txt.arg1 = 1;
    	GameActivity.outhandler.sendMessage(txt);
    	}
    	if(JniLib.nativeGetPlatformDlgMode() ==3){
            Message txt = new Message();
        	txt.what = 20001;
        	txt.arg1 = 3;
        	GameActivity.outhandler.sendMessage(txt);
        	}
    	if(JniLib.nativeGetPlatformDlgMode() ==4){
            Message txt = new Message();
        	txt.what = 20001;
        	txt.arg1 = 4;
        	GameActivity.outhandler.sendMessage(txt);
        	}
    	if(JniLib.nativeGetPlatformDlgMode() ==10){
            Message txt = new Message();
        	txt.what = 20001;
        	txt.arg1 = 10;
        	GameActivity.outhandler.sendMessage(txt);
        	}
    	JniLib.nativeInitPlatformDlgMode();
    	// The first rise away from the starting level 1 is only recorded. For example, if the
    	// level reads 5 first, nRoleLevel becomes 5 with no message; a later 6 posts 30001/1 and
    	// stores 6.
    	if(JniLib.nativeGetRoleLevel() > JniLib.nRoleLevel){	    	    
    	    if(JniLib.nRoleLevel > 1){
    	        Message txt = new Message();
    	    	txt.what = 30001;
    	    	txt.arg1 = 1;
    	    	GameActivity.outhandler.sendMessage(txt);
    	    }
    	    JniLib.nRoleLevel = JniLib.nativeGetRoleLevel();
    	}
    	
    	// For message 30001, arg1 gives the kind of event: 1 for a level rise, 2 for a new role
    	// and 3 for entering the game. Each post is followed by its native Inc flag call.
    	if(JniLib.nativeIsNewRole()){
            Message txt = new Message();
        	txt.what = 30001;
        	txt.arg1 = 2;
        	GameActivity.outhandler.sendMessage(txt);
        	JniLib.nativeIncNewRoleFlag();
    	}
    	if(JniLib.nativeIsEnterGame()){
            Message txt = new Message();
        	txt.what = 30001;
        	txt.arg1 = 3;
        	GameActivity.outhandler.sendMessage(txt);
        	JniLib.nativeIncEnterGameFlag();
    	}
    	// Nothing is posted while native code disallows pushing. Otherwise 40001 with arg1 1 goes
    	// out on the first allowed frame, when IsChange returns 1, or when the on/off value
    	// differs from bOnoff. For example, with bInitPush true, IsChange 0 and the value going
    	// from false to true, one message posts and bOnoff becomes true, so the next frame posts
    	// nothing.
    	if(nativeIsCanPush()){
    		if(bInitPush == false||IsChange()==1||JniLib.nativeGetOnoff()!=bOnoff){
    		Message txt = new Message();
    		txt.what = 40001;
    		txt.arg1 = 1;
    		GameActivity.outhandler.sendMessage(txt);
    		bOnoff = JniLib.nativeGetOnoff();
    		bInitPush = true;
    		}		
    	}
    }
    public static void InitGameEnv(int width,int height,AssetManager assetManager,int pid,String szVersion){
    	// The directory ends with a separator; for example, a curSDPath of /sdcard and a gamedir
    	// of game give /sdcard/game/.
    	String game_dir = GameActivity.curSDPath+File.separator+GameActivity.gamedir+File.separator;
    	Log.d("initGameEnv curSDPath:",GameActivity.curSDPath);
    	Log.d("initGameEnv loadinigamedir:",GameActivity.gamedir);
    	// A null asset manager is only logged, and it is still passed to native init.
    	if(assetManager==null){
    		Log.d("initGameEnv assetManager:","false");
    	}else{
    		Log.d("initGameEnv assetManager:","true");
    	}
    	// The app path is set before nativeGameInit, so the engine already holds it when init
    	// runs.
    	JniLib.SetGameAppPath(game_dir);
    	JniLib.GameInit(width,height,assetManager,pid,szVersion);
    }

    public static void GameInit(int width,int height,AssetManager assetManager,int pid,String szVersion){
        nativeGameInit(width,height,assetManager,pid,szVersion);
    }
    
    public static void SetGameAppPath(String _appPath){
    	nativeSetGameAppPath(_appPath);
    }
    
    public static void OnGamePause(){
    	nativeOnGamePause();	
    }
    
    public static void OnGameResume(){
    	nativeOnGameResume();
    }
    
    public static void GameRender() {
    	// Until the GameSdk constructor sets bInitSdk, onLogic posts no messages, but rendering
    	// still happens.
    	if (GameActivity.gameGlobal.bInitSdk) {
    		onLogic();
		}
    	
        //输入框显示请求
        if ( nativeIsTextFieldVisiable() && !GameActivity.testAlertDialog.isShowing())
		{
		    // Posts 999 only while native code wants the field and GameActivity's dialog is not
		    // yet showing. arg1 is 1 for a password field. arg2 is 1 for letters only and 2 for
		    // numbers only; numbers only wins when both are true because it is checked last. obj
		    // carries the current field text.
		    Message txt = new Message();
			txt.what = 999;
			txt.arg1 = 0;
			txt.arg2 = 0;
			if(IsPasswordText())
			{
				txt.arg1 = 1;
			}
			if(UseOnlyLettersKeyboard()){
				txt.arg2 = 1;
			}
			if(UseOnlyNumKeyboard()){
				txt.arg2 = 2;
			}
			txt.obj = GetTextFieldString();
			GameActivity.outhandler.sendMessage(txt);
		}
        nativeGameRender();
        // bLoadOk starts false, so 50001 goes out once, after the first native render, and never
        // again unless something resets the flag.
        if (!GameActivity.gameGlobal.bLoadOk) {
    		Message txt = new Message();
        	txt.what = 50001;
        	GameActivity.outhandler.sendMessage(txt);
        	GameActivity.gameGlobal.bLoadOk = true;	
		}
    }
    
    /**
     * Down and up forward a single pointer id and position; move and cancel forward arrays of ids
     * and positions as they are given.
     */
    public static void handleActionDown(final int pID, final float pX, final float pY) {
        nativeTouchesBegin(pID, pX, pY);
    }

    public static void handleActionUp(final int pID, final float pX, final float pY) {
        nativeTouchesEnd(pID, pX, pY);
    }

    public static void handleActionCancel(final int[] pIDs, final float[] pXs, final float[] pYs) {
        nativeTouchesCancel(pIDs, pXs, pYs);
    }

    public static void handleActionMove(final int[] pIDs, final float[] pXs, final float[] pYs) {
        nativeTouchesMove(pIDs, pXs, pYs);
    }
    
    public static void OnSensorChanged(final float pX, final float pY, final float pZ, final long pTimestamp){
    	nativeOnSensorChanged(pX,pY,pZ,pTimestamp);
    }
    public static boolean SetETC1TextureInfo(String _textureFile, int width, int height,byte[] pixels,int _format){
    	return nativeSetETC1TextureInfo(_textureFile,width,height,pixels,_format);    	
    }
    
    public static void InitBitmapDC(int width, int height,byte[] pixels){
    	nativeInitBitmapDC(width,height,pixels);    	       
    }
    
    public static void SetEditTextDialogResult(byte[] bytes){
    	nativeSetEditTextDialogResult(bytes);
    }
    public static boolean IsTextFieldVisiable(){
    	return nativeIsTextFieldVisiable();
    }
    
    public static void SetTextFieldVisible(boolean bVisible){
    	nativeSetTextFieldVisible(bVisible);
    }
    public static void SetTextFieldString(String _inputtext){
    	nativeSetTextFieldString(_inputtext);
    }
    public static String GetTextFieldString(){
    	return nativeGetTextFieldString();
    }
    
    public static boolean IsPasswordText(){
    	return nativeIsPasswordText();
    }
    
    public static boolean UseOnlyLettersKeyboard(){
    	return nativeUseOnlyLettersKeyboard();
    }
    public static boolean UseOnlyNumKeyboard(){
    	return nativeUseOnlyNum();
    }
    public static int GetTextFieldMaxLength(){
    	return nativeTextFieldLength();
    }
    public static void OnRestart(){
    	nativeOnRestart();
    }
    public static boolean isRestart(){
    	return nativeIsRestart();
    }
    /**
     * GetPlatformDlgMode and InitPlatformDlgMode wrap the same natives that onLogic calls directly
     * on each frame.
     */
    public static int GetPlatformDlgMode(){
    	return nativeGetPlatformDlgMode();
    }
    public static void InitPlatformDlgMode(){
    	nativeInitPlatformDlgMode();
    }
    public static void ChargeFinish(){
    	nativeChargeFinish();
    }

    /**
     * Because nRoleLevel is reset first, the first level read after a relogin is stored without a
     * level-up message. A returning role at level 20 therefore posts no 30001 with arg1 1.
     */
    public static void Relogin(boolean showlogin){
    	nRoleLevel = 1;
    	nativeRelogin(showlogin);
    }
    
    public static boolean IsNewRole(){
    	return nativeIsNewRole();
    }
    
    public static boolean IsEnterGame(){
    	return nativeIsEnterGame();
    }
    
    public static void IncNewRoleFlag(){
    	nativeIncNewRoleFlag();
    }
    
    public static void IncEnterGameFlag(){
    	nativeIncEnterGameFlag();
    }
    public static String GetRoleName(){
    	return nativeGetRoleName();
    }
    
    public static int GetRoleLevel(){
    	return nativeGetRoleLevel();
    }
    
    public static int GetZoneID(){
    	return nativeGetZoneID();
    }
    
    public static String GetZoneName(){
    	return nativeGetZoneName();
    }
    
    public static void UserLogin(int channel,int state,String uid,String nick){
    	nativeUserLogin(channel,state,uid,nick);
    }
    
    public static String GetAccount(){
    	return nativeGetAccount();
    }
    
    public static float GetCoins(){
    	return nativeGetCoins();
    }
    
    public static String GetOrder(){
    	return nativeGetOrder();
    }
    
    public static String GetBillTitle(){
    	return nativeGetBillTitle();
    }
    
    public static int GetVipLevel(){
    	return nativeGetVipLevel();
    }
    
    public static int GetCurMoney(){
    	return nativeGetCurMoney();
    }

    public static String GetProductId(){
    	return nativeGetProductId();
    }
    
    public static int GetPushOnoff(String key){
    	return nativeGetPushOnoff(key);
    }
    
    public static int IsIndexEnd(){
    	return nativeIsIndexEnd();
    }
    
    /**
     * onLogic calls this wrapper, and a return of 1 forces a push-settings message.
     */
    public static int IsChange(){
    	return nativeIsChange();
    }
    
    public static int IsPushChange(String key){
    	return nativeIsPushChange(key);
    }
    
    public static int GetPushTimepoint(String key){
    	return nativeGetPushTimepoint(key);
    }
    
    public static String GetPushDate(String key){
    	return nativeGetPushDate(key);
    }
    
    /**
     * onLogic reads nativeGetOnoff directly and stores the result in bOnoff; this wrapper returns
     * the same native value.
     */
    public static boolean GetOnoff(){
    	return nativeGetOnoff();
    }
}
