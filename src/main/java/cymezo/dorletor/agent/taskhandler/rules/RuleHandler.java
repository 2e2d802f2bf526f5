package cymezo.dorletor.agent.taskhandler.rules;

import android.content.Context;

import cymezo.dorletor.general.ShareManager;

/**
 * Rules of the online data: a rule is on only when the stored online data holds "true" for it.
 */
public class RuleHandler {

	/**
	 * Rules are read from ShareManager when asked for, so there is nothing to set up.
	 */
	public static void init(Context context) {
	}

	public static boolean getRule(String name) {
		return "true".equals(ShareManager.getString(name));
	}
}
