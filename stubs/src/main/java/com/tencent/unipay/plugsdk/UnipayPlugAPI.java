package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.RemoteException;

import com.tencent.unipay.request.UnipayGameRequest;
import com.tencent.unipay.request.UnipayUserInfo;

/**
 * Stand-in for the Unipay billing service (stubs/). It keeps the last request and answers every
 * payment unpaid, unless a test's own call has set paysForTest.
 */
public class UnipayPlugAPI {
    public static boolean paysForTest = false;
    public static UnipayGameRequest lastRequest;

    public UnipayPlugAPI(Context context) {
    }

    public void init(UnipayUserInfo userInfo, String env) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void LaunchPay(UnipayGameRequest request, IUnipayServiceCallBackPro callBack) {
        lastRequest = request;
        UnipayResponse response = new UnipayResponse();
        response.resultCode = paysForTest ? 0 : -1;
        response.resultMsg = paysForTest ? "paid" : "not paid";
        try {
            callBack.UnipayCallBack(response);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
