package com.tencent.msdk.api;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for the MSDK sign-in service (stubs/). It keeps the observer and the stored login
 * record, and answers a login with what a run or test put in queued, else with a failed one.
 */
public class WGPlatform {
    /** The answers the next logins get, as QQ or WeChat would give them. */
    public static final Queue<LoginRet> queued = new ArrayDeque<LoginRet>();
    public static WGPlatformObserver observer;
    private static LoginRet record;

    public static void WGSetObserver(WGPlatformObserver o) {
        observer = o;
    }

    public static void WGLogin(EPlatform platform) {
        LoginRet ret = queued.poll();
        if (ret == null) {
            ret = new LoginRet();
            ret.flag = -1;
            ret.desc = "no login queued";
        }
        ret.platform = platform == EPlatform.ePlatform_QQ ? WeGame.QQPLATID : WeGame.WXPLATID;
        if (ret.flag == 0) {
            record = ret;
        }
        observer.OnLoginNotify(ret);
    }

    public static void WGLoginWithLocalInfo() {
        LoginRet ret = new LoginRet();
        if (WGGetLoginRecord(ret) == 0) {
            ret.flag = -1;
            ret.desc = "no stored login";
        }
        observer.OnLoginNotify(ret);
    }

    /** Copies the stored record into ret; returns its platform, 0 when nobody is logged in. */
    public static int WGGetLoginRecord(LoginRet ret) {
        if (record == null) {
            return 0;
        }
        ret.flag = record.flag;
        ret.desc = record.desc;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.token = record.token;
        return ret.platform;
    }

    public static void WGLogout() {
        record = null;
    }
}
