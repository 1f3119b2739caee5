package com.tencent.msdk.api;

/** Stand-in for the MSDK sign-in service (stubs/): what a wake-up from QQ or WeChat brings. */
public class WakeupRet {
    public int flag;
    public String desc = "";
    public int platform;
}
