package com.tencent.tmgp.xxemm;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
