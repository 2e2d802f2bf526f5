package cymezo.dorletor.extension;

import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.pay.factory.PayClassMapControler;

public class ExtensionClassMapHandler {

	/**
	 * The extension classes of the KENG_EXTENSIONS setting, comma-separated; empty when none.
	 */
	public static String[] getExtendsFullClassNames() {
		String names = Utils.getMetaDataKey(PayClassMapControler.getContext(), "KENG_EXTENSIONS");
		return names == null ? new String[0] : names.split(",");
	}
}
