package com.tencent.msdk.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the MSDK sign-in service (stubs/): a login's answer, flag 0 when it succeeded. */
public class LoginRet {
    public int flag;
    public String desc = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public List<TokenRet> token = new ArrayList<TokenRet>();
}
