package com.tencent.msdk.api;

/** Stand-in for the MSDK sign-in service (stubs/): a share's answer. */
public class ShareRet {
    public int flag;
    public String desc = "";
}
