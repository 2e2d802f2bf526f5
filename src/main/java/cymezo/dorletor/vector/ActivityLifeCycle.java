package cymezo.dorletor.vector;

import android.content.Intent;

/**
 * Activity lifecycle calls that the game hands to the SDK.
 */
public interface ActivityLifeCycle {

	void resume();

	void activityResult(int requestCode, int resultCode, Intent data);

	void tickling(Object... ret);

	void pause();
}
