/*
 * Splash-slot handler: onInit stores the given listener and immediately calls its onClose, so this
 * class loads and shows no ad.
 */
package lib.core.libadhuawei;

import com.core.libadhuawei.R;

import m405.j491.h506;
import m405.t472.p474;

public class StartSDK extends h506 {

    public static final String SPLASH_ADID = "5b6763399bf311e6af7500163e291137";

    private int deviceType = 4;//设备类型
    private int defaultSlogan = R.drawable.default_slogan;
    //广告事件监听器
    private p474 _listenr;

    @Override
    public void onInit(p474 pListener) {

        _listenr = pListener;
        _listenr.onClose();
    }
}
