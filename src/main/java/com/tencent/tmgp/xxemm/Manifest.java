/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.tencent.tmgp.xxemm;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.tencent.tmgp.xxemm.permission.JPUSH_MESSAGE";
	}
}
