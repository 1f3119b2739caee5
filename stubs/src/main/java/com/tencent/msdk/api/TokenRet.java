package com.tencent.msdk.api;

/** Stand-in for the MSDK sign-in service (stubs/): one token of a login. */
public class TokenRet {
    public int type;
    public String value = "";
    public long expiration;
}
