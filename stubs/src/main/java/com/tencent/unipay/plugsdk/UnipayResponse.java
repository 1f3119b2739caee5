package com.tencent.unipay.plugsdk;

/** Stand-in for the Unipay billing service (stubs/): a payment's result, resultCode 0 when paid. */
public class UnipayResponse {
    public int resultCode;
    public int payChannel;
    public int payState;
    public int provideState;
    public String extendInfo = "";
    public String resultMsg = "";
}
