/*
 * Offers a static init that does nothing and keeps no state.
 */
package cymezo.dorletor.agent.taskhandler;

public class ButtonTaskHandler {

	public static void init() {
	}
}
