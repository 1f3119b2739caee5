package com.example.easyplay;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone (stubs/): starts the game from the launcher as Android would, makes its GL
 * surface, draws frames as the GL thread would, and prints the app's log and what the native
 * game stand-in received. Run it with: mvn -q test -Dtest=RunGame
 */
@RunWith(RobolectricTestRunner.class)
public class RunGame {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
		activity.renderer.onSurfaceCreated(null, null);
		activity.renderer.onSurfaceChanged(null, 1280, 720);
		for (int i = 0; i < 3; i++) {
			activity.renderer.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idle();
		}
		long now = SystemClock.uptimeMillis();
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200, 0));
		System.out.println("frames drawn: " + ShadowJniLib.game.frames);
		for (String call : ShadowJniLib.game.received) {
			System.out.println("game received: " + call);
		}
	}
}
