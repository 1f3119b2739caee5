/*
 * Wraps the MSDK login calls and the Unipay payment plug-in, reading role and order data from
 * JniLib and storing session values in GameActivity.gameGlobal. The expected order is login, then
 * initPay once a login record exists, then pay. pay calls LaunchPay on the unipayAPI that initPay
 * creates and reads the session fields initPay fills, so initPay must run first. A successful
 * payment callback runs balance, which builds a JSON string of the order and tokens and posts it
 * as message 40001 to GameActivity's handler.
 */
package com.example.easyplay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.tmgp.xxemm.R;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayResponse;
import com.tencent.unipay.request.UnipayGameRequest;
import com.tencent.unipay.request.UnipayUserInfo;

public class GameSdk  {
	/**
	 * Makes the first login call use WGLoginWithLocalInfo, while later calls log in to an explicit
	 * platform.
	 */
	public boolean  bInitLogin = false;
	/**腾讯支付参数*/
	private UnipayPlugAPI unipayAPI = null;
	private String Qappid="YOUR_QQ_APPID";
	private String offerId = "YOUR_OFFER_ID";
	public Activity mainInstance;
	
	public GameSdk(Activity main, Handler mhandler){
		mainInstance = main;
		sdkinit();
		// Setting bInitSdk lets JniLib.GameRender start running onLogic each frame.
		GameActivity.gameGlobal.bInitSdk = true;
	}	
	public void sdkinit(){	
	
	}

	public void login(){
		if(bInitLogin == true){
			// Any index other than 0 selects WeChat, so both 1 and an unexpected 2 take the else
			// branch.
			if(JniLib.nativeGetLoginIndex()==0){
				Log.d("SDK", "sdk login qq");
				GameActivity.gameGlobal.nLoginIndex = 0;
				WGPlatform.WGLogin(EPlatform.ePlatform_QQ);	
			}else{
				Log.d("SDK", "sdk login wx");
				GameActivity.gameGlobal.nLoginIndex = 1;
				WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
			}	
		}else{
			Log.d("SDK", "sdk login ");
			WGPlatform.WGLoginWithLocalInfo();
			bInitLogin = true;
		}
		
	}
	
	public void initPay(){
		LoginRet ret = new LoginRet();
		// The return value identifies the platform of the stored login, and ret supplies the open
		// id, pf and pf key used below.
		int platform = WGPlatform.WGGetLoginRecord(ret);
		unipayAPI = new UnipayPlugAPI(mainInstance);
		UnipayUserInfo userInfo = new UnipayUserInfo();
		userInfo.userId = ret.open_id;
		if(platform == WeGame.QQPLATID){
			userInfo.sessionId = "openid";
			userInfo.sessionType = "kp_actoken";
			userInfo.userKey = GameActivity.gameGlobal.gQQPayToken;
		}else{
			userInfo.sessionId = "hy_gameid";
			userInfo.sessionType = "wc_actoken";
			userInfo.userKey = GameActivity.gameGlobal.gWxAccessToken;
		}

		userInfo.pf = ret.pf;   
		userInfo.pfKey = ret.pf_key;
		userInfo.offerid = offerId;
		
		// pay reads these copies, so after a new login initPay must run again to refresh them.
		GameActivity.gameGlobal.gUserKey=userInfo.userKey;
		GameActivity.gameGlobal.gUserId = ret.open_id;
		GameActivity.gameGlobal.gSessionId = userInfo.sessionId;
		GameActivity.gameGlobal.gSessionType = userInfo.sessionType;
		GameActivity.gameGlobal.gPf = userInfo.pf;
		GameActivity.gameGlobal.gPf_key = userInfo.pfKey;

		unipayAPI.init(userInfo, "release");      //初始化接口    release正式环境
		unipayAPI.setLogEnable(true);
	}


	public void logout(){
		Log.d("SDK", "logout");
		GameActivity.gameGlobal.bRelogin = true;
		// 退出帐号
		WGPlatform.WGLogout();
	}
	
	public void exit(){
	}
	
	public void pay(){
		Log.d("SDK", "ucSdkPay order:"+JniLib.nativeGetOrder()+";roleid:"+JniLib.nativeGetAccount()+";amount:"+JniLib.nativeGetCoins()+";nick:"+JniLib.nativeGetRoleName()+";level:"+JniLib.nativeGetRoleLevel());
		
		UnipayGameRequest request = new UnipayGameRequest();     //支付请求数据结构体
		request.offerId = offerId;
		request.openId = GameActivity.gameGlobal.gUserId;
		request.openKey = GameActivity.gameGlobal.gUserKey;
		request.sessionId = GameActivity.gameGlobal.gSessionId;
		request.sessionType = GameActivity.gameGlobal.gSessionType;
		// Zone and account type are fixed strings here, and they match the zoneid and accounttype
		// values that balance sends.
		request.zoneId = "1";
		request.pf = GameActivity.gameGlobal.gPf;
		request.pfKey = GameActivity.gameGlobal.gPf_key;  	
		request.acctType = "common";
		request.resId = R.drawable.sample_yuanbao;
		request.isCanChange = false;
		// Coins are multiplied before they are made whole. For example, 6.9 gives "69".
		request.saveValue = String.valueOf((int)(JniLib.nativeGetCoins()*10));         //10米米币 = 1RMB
		request.extendInfo.unit = "个";
		Log.i("Pay", "userId = " + GameActivity.gameGlobal.gUserId + "\n"
					+ "sessionId = " + GameActivity.gameGlobal.gSessionId + "\n"
					+ "sessionType = " + GameActivity.gameGlobal.gSessionType + "\n"
					+ "pf = " + GameActivity.gameGlobal.gPf + "\n"
					+ "pfKey = " + GameActivity.gameGlobal.gPf_key);
		// The result arrives later through unipayStubCallBack, not as a return value.
		unipayAPI.LaunchPay(request, unipayStubCallBack);
		
	}

	/**
	 * Builds the same JSON shape for both platforms; only the session strings and tokens differ.
	 * The QQ form carries the QQ access token as openkey along with the pay token. The WeChat form
	 * carries the WeChat access token and an empty pay_token. The string goes to
	 * GameActivity.myself.handler, so it is handled on that handler's thread.
	 */
	public void balance() {
		String sessionId="";
		String sessionType ="";
		LoginRet ret = new LoginRet();
		int platform = WGPlatform.WGGetLoginRecord(ret);
		if(platform == WeGame.QQPLATID){
			sessionId = "openid";
			sessionType = "kp_actoken";
			// pf and pf_key come straight from the login record here, not from the copies that
			// initPay saved.
			String strJson = "{\"orderid\":\""+JniLib.nativeGetOrder() + "\",\"session_id\":\""+sessionId+"\",\"session_type\":\""+sessionType+"\",\"openkey\":\""+GameActivity.gameGlobal.gQQAccessToken+
					"\",\"pay_token\":\""+GameActivity.gameGlobal.gQQPayToken+
					"\",\"pf\":\""+ret.pf+"\","
					+ "\"pfkey\":\""+ret.pf_key+"\""
					+",\"zoneid\":\"1\""
					+",\"accounttype\":\"common\""
					+"}";
			Message txt = new Message();
			txt.what = 40001;
			txt.obj = strJson;
			GameActivity.myself.handler.sendMessage(txt);
			Log.d("msdk","pay qq "+JniLib.nativeGetOrder());
		}else {
			sessionId = "hy_gameid";
			sessionType = "wc_actoken";
			String strJson = "{\"orderid\":\""+JniLib.nativeGetOrder() + "\",\"session_id\":\""+sessionId+"\",\"session_type\":\""+sessionType+"\",\"openkey\":\""+GameActivity.gameGlobal.gWxAccessToken+
					"\",\"pay_token\":\""+
					"\",\"pf\":\""+ret.pf+"\","
					+ "\"pfkey\":\""+ret.pf_key+"\""
					+",\"zoneid\":\"1\""
					+",\"accounttype\":\"common\""
					+"}";
			Message txt = new Message();
			txt.what = 40001;
			txt.obj = strJson;
			GameActivity.myself.handler.sendMessage(txt);
			Log.d("msdk","pay wx "+JniLib.nativeGetOrder());
		}

	}
	
	public void uplevel(){
		Log.d("SDK", "uplevel ");	
	}

	public void createRoleInfo(){
		Log.d("SDK", "createRoleInfo ");	
	}

	public void enterGameRole(){
		Log.d("SDK", "enterGameRole ");
		setRoleData();
	}

	public void setRoleData(){

			
	}
	 public void onStart() { 	
	 }
	 
	 public void onStop(){
	 }
	/**腾讯支付回调接口*/
	IUnipayServiceCallBackPro.Stub unipayStubCallBack = new IUnipayServiceCallBackPro.Stub()
	{

		@Override
		public void UnipayNeedLogin() throws RemoteException 		//拉不起来支付，需要重新登录
		{
			// Only logs; no relogin is started from here.
			Log.i("UnipayPlugAPI", "UnipayNeedLogin");
		}

		@Override
		public void UnipayCallBack(UnipayResponse response)      //支付的结果回调
				throws RemoteException 
		{
			Log.i("UnipayPlugAPI", "UnipayCallBack \n\n" 
										+ "resultCode = " + response.resultCode + "\n"              //支付的结果，0代表成功
									    + "payChannel = " + response.payChannel + "\n"
										+ "payState = " + response.payState + "\n"
										+ "providerState = " + response.provideState + "\n"
										+ "savetype = " + response.extendInfo + "\n"
										+ "resultMsg =" + response.resultMsg);
			// Any nonzero result code is only logged; balance runs just for code 0.
			if(response.resultCode == 0)
			{
				// 支付成功
				balance();
			}
		}
	};
}
