/*
 * Runs the native game in an OpenGL ES 2 view, passes it touches and pause or resume, and turns
 * numbered messages into sign-in, payment, role, push-switch, text-input and loading-screen
 * actions. Two handlers split the work: handler, given to GameSdk, forwards payment results to
 * nativeAppCallBack, while the static outhandler takes the game's requests. onCreate builds the
 * shared state, both handlers, the input dialog, GameSdk and the sign-in observer before the view,
 * and starts the login last, so every piece a login answer or message needs already exists.
 */
package com.example.easyplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.tmgp.xxemm.R;

import java.nio.charset.Charset;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's only activity. It owns the shared state, runs the native game in its GL view and
 * answers the messages that JniLib (outhandler) and GameSdk (handler) send.
 */
public class GameActivity extends Activity {
	/**
	 * Replaced by every onCreate, so flags such as SurfaceCreated start fresh for each new
	 * activity instance.
	 */
	public static GameGlobal gameGlobal;
	public static GameActivity myself;
	/**
	 * Static and null until the first onCreate; what picks the job, and for 20001 and 30001 arg1
	 * picks the GameSdk call.
	 */
	public static Handler outhandler;
	/**
	 * Built once per onCreate around editText; showInput resets and reshows this same dialog for
	 * every prompt.
	 */
	public static AlertDialog testAlertDialog;
	/**
	 * Empty until onCreate reads the external storage path.
	 */
	public static String curSDPath = "";
	public static String gamedir = "xxemm";

	public Handler handler;
	public GameSdk gameSdk;
	public GLSurfaceView glView;
	/** The GL thread calls it; a run without one draws by calling it itself. */
	public GLSurfaceView.Renderer renderer;
	/**
	 * Full-screen overlay added above glView; message 50001 hides it.
	 */
	private View loadingView;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myself = this;
		gameGlobal = new GameGlobal();
		curSDPath = Environment.getExternalStorageDirectory().getPath();

		//支付结果
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 40001) {
					JniLib.nativeAppCallBack((String) msg.obj, "");
				}
			}
		};
		//游戏请求
		outhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 20001:
					// Only 1, 3, 4 and 10 act; any other arg1, such as 2, is dropped.
					if (msg.arg1 == 1) {
						gameSdk.login();
					} else if (msg.arg1 == 3) {
						gameSdk.pay();
					} else if (msg.arg1 == 4) {
						gameSdk.logout();
					} else if (msg.arg1 == 10) {
						gameSdk.exit();
						finish();
					}
					break;
				case 30001:
					if (msg.arg1 == 1) {
						gameSdk.uplevel();
					} else if (msg.arg1 == 2) {
						gameSdk.createRoleInfo();
					} else if (msg.arg1 == 3) {
						gameSdk.enterGameRole();
					}
					break;
				case 40001:
					// 本地推送开关
					getPackageManager().setComponentEnabledSetting(new ComponentName(GameActivity.this, CosReceiver.class),
							JniLib.GetOnoff() ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
							PackageManager.DONT_KILL_APP);
					break;
				case 999:
					showInput(msg);
					break;
				case 50001:
					// GONE, unlike INVISIBLE, also takes the overlay out of layout.
					loadingView.setVisibility(View.GONE);
					break;
				}
			}
		};

		// One EditText serves every prompt; showInput sets its type, length filter and text before
		// each show.
		editText = new EditText(this);
		testAlertDialog = new AlertDialog.Builder(this).setView(editText)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// UTF-8 bytes keep non-ASCII input such as "新名字" intact; cancel only hides
						// the text field and sends no text.
						JniLib.SetEditTextDialogResult(editText.getText().toString().getBytes(Charset.forName("UTF-8")));
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						JniLib.SetTextFieldVisible(false);
					}
				}).create();

		gameSdk = new GameSdk(this, handler);
		// Registered before gameSdk.login() at the end of onCreate, so the login answer that
		// MsdkCallback handles has an observer to reach.
		WGPlatform.WGSetObserver(new MsdkCallback(this));

		renderer = new GLSurfaceView.Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				// onSurfaceChanged runs again on every resize, so the guard keeps InitGameEnv to
				// once per GameGlobal; a surface of 800x480 then 480x800 initialises with 800x480
				// only.
				if (!gameGlobal.SurfaceCreated) {
					JniLib.InitGameEnv(width, height, getAssets(), android.os.Process.myPid(), getVersion());
					gameGlobal.SurfaceCreated = true;
				}
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				JniLib.GameRender();
			}
		};
		glView = new GLSurfaceView(this);
		glView.setEGLContextClientVersion(2);
		glView.setRenderer(renderer);
		glView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every event; without consuming ACTION_DOWN Android would
				// not deliver the rest of the gesture.
				onGameTouch(event);
				return true;
			}
		});
		setContentView(glView);
		// Inflated with no parent, so its XML root layout params are dropped; addContentView
		// supplies full-screen ones instead.
		loadingView = getLayoutInflater().inflate(R.layout.activity_main, null);
		addContentView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		gameSdk.login();
	}

	private String getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty version string reaches InitGameEnv when the package lookup fails.
			return "";
		}
	}

	/**
	 * arg1 1 asks for password input; arg2 1 for letters only and 2 for numbers only.
	 */
	private void showInput(Message msg) {
		// Number mode wins, then password, then visible password: arg2 2 with arg1 1 gives
		// CLASS_NUMBER with NUMBER_VARIATION_PASSWORD, while arg1 1 with arg2 1 gives a text
		// password and drops the arg2 request.
		int type = InputType.TYPE_CLASS_TEXT;
		if (msg.arg2 == 2) {
			type = InputType.TYPE_CLASS_NUMBER | (msg.arg1 == 1 ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0);
		} else if (msg.arg1 == 1) {
			type |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
		} else if (msg.arg2 == 1) {
			type |= InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		}
		editText.setInputType(type);
		// setFilters replaces the previous filter, and the filter also trims the next setText:
		// with length 2, "新名字" becomes "新名".
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(JniLib.GetTextFieldMaxLength()) });
		editText.setText((String) msg.obj);
		testAlertDialog.show();
	}

	private void onGameTouch(MotionEvent event) {
		// Only POINTER_DOWN and POINTER_UP name a specific pointer; for DOWN and UP the index is
		// 0, the only pointer.
		int index = event.getActionIndex();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			JniLib.handleActionDown(event.getPointerId(index), event.getX(index), event.getY(index));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			JniLib.handleActionUp(event.getPointerId(index), event.getX(index), event.getY(index));
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			// MOVE and CANCEL carry every active pointer, so all of them are sent; two pointers
			// with ids 0 and 1 give arrays of length 2.
			int count = event.getPointerCount();
			int[] ids = new int[count];
			float[] xs = new float[count];
			float[] ys = new float[count];
			for (int i = 0; i < count; i++) {
				ids[i] = event.getPointerId(i);
				xs[i] = event.getX(i);
				ys[i] = event.getY(i);
			}
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				JniLib.handleActionMove(ids, xs, ys);
			} else {
				JniLib.handleActionCancel(ids, xs, ys);
			}
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		gameSdk.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// GLSurfaceView requires onResume and onPause calls to restart or stop its GL thread.
		glView.onResume();
		gameGlobal.bGamePause = false;
		JniLib.OnGameResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		glView.onPause();
		gameGlobal.bGamePause = true;
		JniLib.OnGamePause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gameSdk.onStop();
	}

	/**
	 * Called by MsdkCallback once a login or wake-up succeeded: payment is set up for this login
	 * and the game is told who logged in.
	 */
	public void letUserLogin() {
		gameSdk.initPay();
		// Channel is nLoginIndex, state is always 1, nick is empty; a QQ login at index 0 sends
		// (0, 1, userId, "").
		JniLib.UserLogin(gameGlobal.nLoginIndex, 1, gameGlobal.gUserId, "");
	}

	public void errorShow(int flag) {
		// Flag 1002 shows "登录失败，错误码：1002".
		Toast.makeText(this, "登录失败，错误码：" + flag, Toast.LENGTH_LONG).show();
	}

	public void letUserLogout() {
		JniLib.Relogin(true);
	}

	/**
	 * Another account woke the game: logging out lets the user log in with it.
	 */
	public void showDiffLogin() {
		// A null cancel listener only dismisses; OK logs out through gameSdk.
		new AlertDialog.Builder(this).setMessage("拉起的帐号与当前登录的帐号不同，是否退出当前帐号重新登录？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gameSdk.logout();
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}
}
