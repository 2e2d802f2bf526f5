package cymezo.dorletor.agent.activity;

import android.app.Activity;

/**
 * Activity base that a game activity may extend; CymeZo warns when the game activity does not.
 */
public class ExtensionActivity extends Activity {

}
