package com.tencent.msdk.remote.api;

/** Stand-in for the MSDK sign-in service (stubs/): a friends query's answer. */
public class RelationRet {
}
