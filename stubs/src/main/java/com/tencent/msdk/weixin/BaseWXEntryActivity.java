package com.tencent.msdk.weixin;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the MSDK sign-in service (stubs/): where WeChat returns; it goes back to the game. */
public class BaseWXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }
}
