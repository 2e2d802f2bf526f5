package cymezo.dorletor.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the splash: starts the game activity and finishes the splash.
 */
public class SplashMainActivity extends Activity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	public void runActivity(String className) {
		try {
			startActivity(new Intent(this, Class.forName(className)));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		finish();
	}
}
