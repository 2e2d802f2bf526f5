/*
 * Splash activity that either hands control back to a game that is already running or performs the
 * SDK's first setup, then sends the launch through a small flag-driven sequence. runActivity is a
 * gate: while isShowAd is false it goes through showDorletorStartFullAd, which sets the flag and
 * calls runActivity again, and only then does the parent launch the game. closeStartAd clears the
 * ad container and timer and relaunches. Without window focus it stores its request in isClose and
 * isCloseRun, and onResume replays it. showGameMessage shows an overlay once and launches the game
 * 2.5 seconds later.
 */
package cymezo.dorletor.agent.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dorletor.agent.R;

import java.util.Timer;

import cymezo.dorletor.agent.taskhandler.ButtonTaskHandler;
import cymezo.dorletor.agent.taskhandler.GameTaskHandler;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.agent.taskhandler.rules.RuleHandler;
import cymezo.dorletor.agent.util.PushTools;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.TaskData;

public class StartActivity extends SplashMainActivity {

	RelativeLayout mContainer = null;
	TaskData _fullAdData = null;
	float[] touchs;
	Timer _durationTime = null;
	Handler _handler = null;
	int _time = 0;
	Boolean isShowAd = false;
	Boolean currentLandscape = false;
	/**
	 * With the tag "ipeak", runActivity calls showDorletorStartFullAd directly; any other tag
	 * wraps that call in one more handler post.
	 */
	String startFullAdTag = "ipeak";
	Boolean isShowGameMessaged = false;

	Boolean isShowVideo = false;

	private Boolean isClose = false;
	private Boolean isCloseRun = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		touchs = new float[4];

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 取消状态栏
		setContentView(R.layout.keng_activity_splash);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Stored so that closeStartAd can restore this orientation before it launches the game.
		currentLandscape = this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		// A non-null RUtils context is taken to mean the game activity is running. The activity
		// then sets result 100 with an intent for the KENG_ACTIVITY meta-data class and finishes.
		// If that class name does not resolve, the exception is printed and this activity stays
		// open.
		if (RUtils.getContext() != null) {
			// 游戏主activity在运行，加载Game进入
			Log.i("CymeZo", "恢复Game");
			isShowGameMessaged = true;
			isShowAd = true;
			String pActivity = Utils.getMetaDataKey(mContext,
					"KENG_ACTIVITY");
			try {
				Intent intentTo = new Intent(this, Class.forName(pActivity));
				setResult(100, intentTo);

				finish();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			API.init(this);
			RUtils.init(this);
			GameTaskHandler.init(this);
			// _handler is created only on this branch; showDorletorStartFullAd creates one if it
			// is still null.
			_handler = new Handler();

			// 加载在线数据
			OnlineTaskHandler.loadOnlineData(this);
			ButtonTaskHandler.init();

			// 解析JPush数据
			Intent pIntent = getIntent();
			if (pIntent != null) {
				Bundle pExtras = pIntent.getExtras();
				if (pExtras != null) {
					// The push payload is read from the "KENG_EXTRAS" extra; a missing intent or
					// missing extras is only logged.
					PushTools.paringJPushData(pExtras
							.getString("KENG_EXTRAS"));
				} else
					Log.i("CymeZo", "JPush Activity 不存在Extras");
			} else
				Log.i("CymeZo", "JPush Activity 不存在Intent");
		}
	}

	@Override
	public void runActivity(String pAString) {
		Log.i("CymeZo", "runActivity");
		// Once isShowAd is set, the parent's runActivity launches the game. Before that, this only
		// schedules showDorletorStartFullAd, which sets the flag and calls back here.
		if (this.isShowAd) {
			super.runActivity(pAString);
			return;
		}
		Log.i("CymeZo", "开屏Tag：" + this.startFullAdTag);
		// Example: first call, isShowAd false, tag "ipeak" → showDorletorStartFullAd posts a task
		// → it sets isShowAd true and calls runActivity again → super.runActivity. The class name
		// passed in first is dropped and read again from the KENG_ACTIVITY meta-data.
		if ("ipeak".equals(this.startFullAdTag)) {
			this.showDorletorStartFullAd();
		} else {
			_handler.post(new Runnable() {
				@Override
				public void run() {
					showDorletorStartFullAd();
				}
			});
		}
	}

	public void showDorletorStartFullAd() {
		if (_handler == null)
			_handler = new Handler();
		_handler.post(new Runnable() {
			@Override
			public void run() {
				StartActivity.this.isShowAd = true;
				String pActivity = Utils.getMetaDataKey(mContext,
						"KENG_ACTIVITY");
				runActivity(pActivity);
			}
		});
	}

	public void closeStartAd(Boolean isRun) {
		Log.i("CymeZo", "closeStartAd");
		// Without window focus the close is deferred: isClose and isRun are kept, and onResume calls
		// it again with them.
		if (this.hasWindowFocus() || this.isClose) {
			if (this.mContainer != null) {
				mContainer.removeAllViews();
			}
			if (this._durationTime != null) {
				this._durationTime.cancel();
				this._durationTime = null;
			}
			// With isRun false, only the views and the timer are cleared and nothing is launched.
			if (isRun) {
				String pActivity = Utils.getMetaDataKey(mContext,
						"KENG_ACTIVITY");
				setRequestedOrientation(this.currentLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				this.runActivity(pActivity);
			}
		} else {
			isClose = true;
			isCloseRun = isRun;
		}
	}

	public Boolean showGameMessage() {
		Log.i("CymeZo",
				"showGameMessage:"
						+ this.isShowGameMessaged
						+ ",is_DisableGameMessage:"
						+ RuleHandler
								.getRule("is_DisableGameMessage"));
		// Returns false and schedules nothing when the message was already shown, including on the
		// resume branch of onCreate, which sets the flag, or when the rule disables it. Otherwise
		// it queues both a UI post and a delayed launch.
		if (this.isShowGameMessaged
				|| RuleHandler.getRule("is_DisableGameMessage"))
			return false;

		_handler.post(new Runnable() {
			@Override
			public void run() {
				// The container is created once, lazily, and fades in with alpha_anim; the inflate
				// below adds the message layout into it.
				if (mContainer == null) {
					mContainer = new RelativeLayout(mContext);
					StartActivity.this.addContentView(mContainer,
							new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.MATCH_PARENT));
					Animation pan = AnimationUtils.loadAnimation(
							StartActivity.this, R.anim.alpha_anim);
					mContainer.startAnimation(pan);
				}

				getLayoutInflater().inflate(
						R.layout.keng_start_game_message, mContainer);
			}
		});

		// 2500 ms later the game launches through runActivity, so the isShowAd gate still applies.
		_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String pActivity = Utils.getMetaDataKey(mContext,
						"KENG_ACTIVITY");
				runActivity(pActivity);
			}
		}, 2500);

		// Set right after scheduling, so any later call returns false.
		this.isShowGameMessaged = true;
		return true;
	}

	public void closeStartAd() {
		this.closeStartAd(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("CymeZo", "Start onResume");
		// Replays a deferred close; because isClose is now true, the check in closeStartAd passes
		// even without focus. isClose is never reset, so each later onResume calls it again.
		if (isClose)
			this.closeStartAd(isCloseRun);
	}

	@Override
	public void onBackPressed() {
	}
}
