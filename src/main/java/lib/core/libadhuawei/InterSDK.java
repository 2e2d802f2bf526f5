/*
 * Loads and shows a Huawei interstitial ad. Each onLoad reads the huawei platform config, builds a
 * fresh InterstitialAd for the test or configured slot and starts loading it. onShow reloads first
 * and tries to show about one second later. Of the SDK callbacks, only load failures reach the
 * listener.
 */
package lib.core.libadhuawei;

import android.os.Handler;

import com.huawei.openalliance.ad.inter.InterstitialAd;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;

import m405.g412.b422;
import m405.j444.ConfigManager;
import m405.j491.m503;
import m405.r516.AppUtil;
import m405.r516.LogUtil;
import m405.t472.p474;

public class InterSDK extends m503 {

    // 插屏广告
    private InterstitialAd interstitialAd;

    //广告事件监听器
    private p474 listener;

    @Override
    public void onInit(p474 pListener) {

        LogUtil.log("华为插屏广告开始初始化");

        listener = pListener;

        interstitialAd = null;
    }

    @Override
    public Boolean isLoaded() {
        return true;
    }


    @Override
    public void onLoad() {
        LogUtil.log("华为插屏广告开始加载");

        b422 config = ConfigManager.getInstance().plans.getPubliceizesPlatformConfig("huawei");
        if (config == null)
        {
            LogUtil.error("无法读取后台广告位参数配置");
            return;
        }

        if (null != interstitialAd)
        {
            interstitialAd = null;
        }

        // A new ad object per call drops any earlier ad, so onShow always waits on this request.
        interstitialAd = new InterstitialAd(AppUtil.getContext());

        //如果是测试环境，强制使用测试ID；否则使用后台配置的广告位ID即可
        if (config.getValue("HUAWEI_ISTEST") != null && Boolean.parseBoolean(config.getValue("HUAWEI_ISTEST")))
        {
            //测试id
            interstitialAd.setAdId("teste9ih9j0rc3");
        }else {
            interstitialAd.setAdId(config.getValue("HUAWEI_INTERID"));
        }

        interstitialAd.setAdListener(new InterstitialAdListener(){

            @Override
            public void onAdLoaded() {
                LogUtil.log("华为插屏广告--加载成功");
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.log("华为插屏广告--加载失败，错误代码："+ errorCode);
                listener.onError(errorCode,"加载失败");
            }
        });
        // onDataResuest fires when the request is issued, before the SDK reports success or
        // failure.
        listener.onDataResuest();
        interstitialAd.loadAd();
    }

    @Override
    public void onShow() {
        LogUtil.log("华为插屏广告开始展示");

        //先执行加载
        onLoad();

        // Two nested 500 ms delays give the new request about 1000 ms; if the ad is not loaded by
        // then, this call shows nothing and no listener event follows.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                LogUtil.log("华为插屏进入展示方法");

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        if (interstitialAd != null && interstitialAd.isLoaded())
                        {
                            LogUtil.log("华为插屏进入开始展示方法");
                            interstitialAd.show();
                        }
                    }
                }, 500);
            }
        }, 500);

    }
}
