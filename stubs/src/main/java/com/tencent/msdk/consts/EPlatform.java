package com.tencent.msdk.consts;

/** Stand-in for the MSDK sign-in service (stubs/): the platforms a login can go to. */
public enum EPlatform {
    ePlatform_QQ, ePlatform_Weixin
}
