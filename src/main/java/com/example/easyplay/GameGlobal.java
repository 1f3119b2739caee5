/*
 * Holds mutable login, session and lifecycle state in one object that the other classes reach as
 * GameActivity.gameGlobal. GameSdk writes the session fields in initPay and reads them in pay,
 * while JniLib reads the flags on each frame.
 */
package com.example.easyplay;

public class GameGlobal {
	public boolean	SurfaceCreated = false;
	public boolean  bGamePause		= false;
	public boolean bCopyToSd		= false;
	public boolean bCheckSetupOver  = false;
	//重新登录使用
	public boolean  bRelogin		= false;
	public boolean  bRValue		= true;
	public boolean	bInitSdk		= false;
	public boolean	bEnterGame		= false;
	/**
	 * Becomes true right after the first native render, which is when message 50001 is posted.
	 */
	public boolean  bLoadOk        = false;
	public int      nLoginIndex    = 0;	//0 QQ 1 微信
	public String 	gUserId        	= "";
	public String 	gSessionId     	= "";
	public String 	gSessionType   	= "";
	public String 	gUserKey		= "";
	
	public String   gOpen_id        = "";
	public String 	gPf				= "";
	public String   gPf_key         = "";	
	
	public int   gPlatform          = 0;
	public String gWxAccessToken   	= "";
	public long    gWxAccessTokenExpire   	= 0;
	public String gWxRefreshToken   = "";
	public long    gWxRefreshTokenExpire   	= 0;
	public String gQQPayToken   	= "";
	public long    gQQPayTokenExpire   = 0;
	public String gQQAccessToken = "";
	public long    gQQAccessTokenExpire  = 0;
}
