/*
 * Declares an entry activity whose behaviour all comes from BaseWXEntryActivity, adding nothing.
 */
package com.tencent.tmgp.xxemm.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity
{
    /*
     * 这里空实现就行了
     */
}
