package com.tencent.unipay.plugsdk;

import android.os.Binder;
import android.os.RemoteException;

/** Stand-in for the Unipay billing service (stubs/): how a payment's result comes back. */
public interface IUnipayServiceCallBackPro {
    void UnipayNeedLogin() throws RemoteException;
    void UnipayCallBack(UnipayResponse response) throws RemoteException;

    abstract class Stub extends Binder implements IUnipayServiceCallBackPro {
    }
}
