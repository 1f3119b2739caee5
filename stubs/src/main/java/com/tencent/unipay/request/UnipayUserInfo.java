package com.tencent.unipay.request;

/** Stand-in for the Unipay billing service (stubs/): who pays. */
public class UnipayUserInfo {
    public String userId = "";
    public String userKey = "";
    public String sessionId = "";
    public String sessionType = "";
    public String pf = "";
    public String pfKey = "";
    public String offerid = "";
}
