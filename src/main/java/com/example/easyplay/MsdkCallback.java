/*
 * Receives the notifications passed to a WGPlatformObserver for login, wakeup, sharing, relation
 * results and crash reports, and turns some of them into game-side actions. A successful login
 * copies the account fields and tokens into the static fields of GameActivity.gameGlobal before
 * asking the activity to log the user in. Login failures and wakeup states go to the activity's
 * error, logout or different-account handlers. Those handlers reach the activity through the
 * static mainActivity, so an instance must be constructed before they fire.
 */
package com.example.easyplay;

import android.app.Activity;
import android.util.Log;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.RelationRet;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MsdkCallback implements WGPlatformObserver
{
	/**
	 * Static, so every instance shares it and each construction replaces it; the handlers use
	 * whichever activity was passed last, and it stays null until the first construction.
	 */
	public static GameActivity mainActivity;

	MsdkCallback(Activity activity)
    {
		// The activity must be a GameActivity; any other Activity makes this cast throw
		// ClassCastException.
		mainActivity=(GameActivity) activity;
   }

    // 登录回调必须处理
   @Override
    public void OnLoginNotify(LoginRet ret) {
       Log.d("msdk","ret.flag"+ret.flag);
        // Flag 0 takes the success branch. Seven listed codes show an error and then fall into the
        // logout branch, and every other code logs out directly.
        switch (ret.flag) {
        case 0:
            {
                //保存ret.open_id, ret.pf, ret.pf_key
                //保存ret.platform

                GameActivity.gameGlobal.gOpen_id = ret.open_id;
                GameActivity.gameGlobal.gPf = ret.pf;
                GameActivity.gameGlobal.gPf_key = ret.pf_key;
                GameActivity.gameGlobal.gPlatform = ret.platform;
                // All eight token fields are reset before the loop, so a token missing from
                // ret.token ends up as an empty string and zero rather than keeping a value from
                // an earlier login.
                GameActivity.gameGlobal.gWxAccessToken = "";
                GameActivity.gameGlobal.gWxAccessTokenExpire = 0;
                GameActivity.gameGlobal.gWxRefreshToken = "";
                GameActivity.gameGlobal.gWxRefreshTokenExpire = 0;
                GameActivity.gameGlobal.gQQPayToken = "";
                GameActivity.gameGlobal.gQQPayTokenExpire = 0;
                GameActivity.gameGlobal.gQQAccessToken = "";
                GameActivity.gameGlobal.gQQAccessTokenExpire = 0;

                // Each entry is matched by type: 3 and 5 fill the Wx access and refresh fields,
                // and 1 and 2 fill the QQ access and pay fields. Other types are skipped, and a
                // repeated type keeps its last value.
                for (TokenRet tr : ret.token) {
                        switch (tr.type)
                        {
                        case 3:
                            GameActivity.gameGlobal.gWxAccessToken = tr.value;
                            GameActivity.gameGlobal.gWxAccessTokenExpire = tr.expiration;
                            break;
                        case 5:
                            GameActivity.gameGlobal.gWxRefreshToken = tr.value;
                            GameActivity.gameGlobal.gWxRefreshTokenExpire = tr.expiration;
                            break;
                        case 1:
                            GameActivity.gameGlobal.gQQAccessToken = tr.value;
                            GameActivity.gameGlobal.gQQAccessTokenExpire = tr.expiration;
                            break;
                        case 2:
                            GameActivity.gameGlobal.gQQPayToken = tr.value;
                            GameActivity.gameGlobal.gQQPayTokenExpire = tr.expiration;
                            break;
                        }
                    }

                    // Runs only after every token field is filled, so letUserLogin sees this
                    // login's values.
                    mainActivity.letUserLogin();
                break;
            }
        case -2:
        case 1002:
        case 1003:
        case 2000:
        case 2001:
        case 2002:
        case 2004:

            {
                // 显示错误后继续执行下面的登出处理
                Log.d("SDK", "SDK: onLoginNotice " + ret.desc);
                // No break follows, so after errorShow control falls into default, which logs
                // ret.desc a second time and calls letUserLogout.
                mainActivity.errorShow(ret.flag);
            }

        default:
            {
                Log.d("SDK", "SDK: onLoginNotice " + ret.desc);
                mainActivity.letUserLogout();
                break;
            }
        }
    }


    @Override
    public void OnShareNotify(ShareRet ret)
    {
       // A zero flag takes the success branch; any other flag logs ret.desc.
       switch (ret.flag) {
        case 0:
            {
                String msg = "Share success";
                msg += "\n" + ret.toString();
                break;
            }
        default:
            {
                Log.d("SDK", "SDK:" + ret.desc);
                String msg = "Share faild: ";
                msg += "\n" + ret.toString();
                break;

            }
        }

    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {

    	Log.d("msdk", ret.toString() + ":flag:" + ret.flag);
    	Log.d("msdk", ret.toString() + "desc:" + ret.desc);
    	Log.d("msdk", ret.toString() + "platform:" + ret.platform);

        // Flags 0 and 3004 both count as a logged-in wakeup; 3002 matches no branch and changes
        // nothing.
        if (ret.flag == 0 || 3004 == ret.flag) {
            Log.d("SDK", "SDK onWakeup login success flag:" + ret.flag);

            mainActivity.letUserLogin();
        }
        else if (3002 != ret.flag) {
            // Of the remaining flags, 3003 shows the different-account prompt, while 3001 and
            // every other value log the user out.
            if (ret.flag == 3003) {
                Log.d("SDK", "SDK onWakeup diff account");
                mainActivity.showDiffLogin();
            }
            else if (ret.flag == 3001) {
                Log.d("SDK", "SDK onWakeup need login");
                mainActivity.letUserLogout();
            }
            else {
                Log.d("SDK", "SDK onWakeup logout");
                mainActivity.letUserLogout();
            }
        }
    }


    @Override
    public void OnRelationNotify(RelationRet relationRet) {
        // Only logs the result; nothing is passed on to the activity.
        String result = relationRet.toString();
        Log.d("SDK", "SDK OnRelationNotify" + result);
    }

    @Override
	public String OnCrashExtMessageNotify() {
		Log.d("SDK", "SDK OnCrashExtMessageNotify called");
		// 崩溃时附带上传到bugly的额外信息
		Date nowTime = new Date();
		// A new formatter is built on each call, using the default locale and time zone, and the
		// pattern gives a 24-hour timestamp down to seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The returned text always ends with the formatted current time.
		return "new Upload extra crashing message for bugly on " + sdf.format(nowTime);
	}
}
