package com.tencent.msdk;

/** Stand-in for the MSDK sign-in service (stubs/): the platform ids a login record carries. */
public class WeGame {
    public static final int WXPLATID = 1;
    public static final int QQPLATID = 2;
}
