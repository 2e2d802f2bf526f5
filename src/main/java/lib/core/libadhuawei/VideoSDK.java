/*
 * Rewarded-video handler on the Huawei ads SDK. onLoad builds a new RewardAdLoader for the test or
 * configured slot, and its callback keeps the first ad of that slot in rewardAd and sets
 * isLoading, which isLoaded reports. onShow plays rewardAd only when isLoaded is true and uses
 * ifshowend to block overlapping shows. Playback callbacks forward reward, show, close and error
 * events to the listener. isshowed tells a close after reward or completion apart from an early
 * one.
 */
package lib.core.libadhuawei;

import android.os.Handler;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.List;
import java.util.Map;

import m405.g412.b422;
import m405.j444.ConfigManager;
import m405.j491.v508;
import m405.r516.AppUtil;
import m405.r516.LogUtil;
import m405.t472.q490;

/**
 * Rewarded video. onInit starts the first load, each reward triggers the next load 500 ms
 * later, and a close before the reward triggers it at once.
 */
public class VideoSDK extends v508 {

    //激励广告视频对象
    private RewardAdLoader rewardAdLoader;
    /**
     * Ads returned for the requested slot by the latest successful load; only the load callback
     * reads it.
     */
    private List<IRewardAd> rewardAdList;
    /**
     * First ad of that list; onShow plays it, and onLoad drops it before each new request.
     */
    private IRewardAd rewardAd;

    //广告事件监听器
    private q490 _listener;

    //是否已加载完成
    private Boolean isLoading;
    /**
     * True once the current playback was rewarded or completed; reset by each onShow. Reward then
     * close gives onReward and one reload; a close mid-play gives onChannel and an immediate
     * reload.
     */
    private boolean isshowed;
    private boolean ifshowend;

    @Override
    public void onInit(q490 pListener) {

        LogUtil.log("华为视频广告开始初始化");

        _listener = pListener;

        isLoading = false;
        rewardAd = null;
        isshowed = false;
        ifshowend = false;
        rewardAdLoader = null;
        rewardAd = null;

        HiAd.getInstance(AppUtil.getContext()).enableUserInfo(true);

        onLoad();
    }

    @Override
    public Boolean isLoaded()
    {
        // isLoading is a Boolean first set by onInit, so onInit must run before this; unboxing a
        // null value throws NullPointerException.
        return isLoading ? true : false;
    }

    @Override
    public void onLoad() {

        LogUtil.log("华为视频广告开始加载");
        b422 config = ConfigManager.getInstance().plans.getPubliceizesPlatformConfig("huawei");

        if (config == null)
        {
            LogUtil.error("无法读取后台广告位参数配置");
            return;
        }

        LogUtil.log("华为视频广告当前参数：" + config.getValue("HUAWEI_VIDEOID"));

        if (null != rewardAdLoader)
        {
            rewardAdLoader = null;
        }

        // Every path that sets isLoading true also sets rewardAd, so after this block isLoaded
        // stays false until the new request succeeds.
        if (null != rewardAd)
        {
            rewardAd = null;
            isLoading = false;
        }

        // The slot id chosen here must equal the key the callback looks up in adMap, which is why
        // the callback repeats the same HUAWEI_ISTEST test.
        if (config.getValue("HUAWEI_ISTEST") != null && Boolean.parseBoolean(config.getValue("HUAWEI_ISTEST")))
        {
            //如果是测试环境，强制使用测试ID；否则使用后台配置的广告位ID即可
            rewardAdLoader = new RewardAdLoader(AppUtil.getContext(),new String[]{"e7hm5vx799"});
        }else
        {
            rewardAdLoader = new RewardAdLoader(AppUtil.getContext(), new String[]{config.getValue("HUAWEI_VIDEOID")});
        }

        rewardAdLoader.setListener(new RewardAdListener() {

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.log("华为视频广告--获取广告失败，错误代码："+ errorCode);
                isLoading = false;
                ifshowend = false;
            }

            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> adMap) {
                // 广告获取成功后的回调方法。广告对象的获取需要从onAdsLoaded参数adMap中取出。adMap的key为填写和传入的广告位id。value为广告列表。
                if (null == adMap || adMap.isEmpty()) {
                    isLoading = false;
                    return;
                }

                //判断是否为测试用ID，如果是则修改用测试用ID获取广告
                if (config.getValue("HUAWEI_ISTEST") != null && Boolean.parseBoolean(config.getValue("HUAWEI_ISTEST"))) {
                    rewardAdList = adMap.get("e7hm5vx799");
                } else {
                    rewardAdList = adMap.get(config.getValue("HUAWEI_VIDEOID"));
                }
                if (null == rewardAdList || rewardAdList.isEmpty()) {
                    isLoading = false;
                    return;
                }
                //判断是否为测试用ID，如果是则修改用测试用ID获取广告
                if (config.getValue("HUAWEI_ISTEST") != null && Boolean.parseBoolean(config.getValue("HUAWEI_ISTEST"))) {
                    // Only the first ad is kept; with three ads returned, the other two are
                    // ignored until the next load replaces the list.
                    rewardAd = adMap.get("e7hm5vx799").get(0);
                } else {
                    rewardAd = adMap.get(config.getValue("HUAWEI_VIDEOID")).get(0);
                }
                if (null == rewardAd) {
                    isLoading = false;
                    return;
                }
                LogUtil.log("华为视频广告--获取广告成功");
                isLoading = true;
                rewardAd.isValid();
            }
        });
        // onDataResuest marks the request being sent, before any SDK result.
        _listener.onDataResuest();
        rewardAdLoader.loadAds(4, false);
    }

    @Override
    public void onShow() {
        LogUtil.log("华为输出当前是否展示isshowing：" + ifshowend);
        // ifshowend blocks a second show while one is running. It is cleared by a reward,
        // completion, click, close or error callback, by a failed load, and at once when no ad is
        // ready.
        if (! ifshowend) {
            LogUtil.log("华为视频广告开始展示，输出当前广告rewardAd："+ rewardAd);
            //直接播放
            ifshowend = true;
            isshowed = false;
            if (isLoaded())
            {
                rewardAd.show(AppUtil.getContext(), new IRewardAdStatusListener() {
                    @Override
                    public void onRewarded() {
                        LogUtil.log("华为视频广告--播放完成，发放奖励");
                        _listener.onReward();
                        isshowed = true;
                        ifshowend = false;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                onLoad();
                            }
                        }, 500);
                    }

                    @Override
                    public void onAdShown() {
                        LogUtil.log("华为视频广告--展示");
                        _listener.onShow();
                    }

                    @Override
                    public void onAdClicked() {
                        LogUtil.log("华为视频广告--点击");
                        // A click only lowers the guard; it does not reward, reload or touch
                        // isshowed.
                        ifshowend = false;
                    }

                    @Override
                    public void onAdCompleted() {
                        LogUtil.log("华为视频广告--播放完成");
                        ifshowend = false;
                        isshowed = true;
                    }

                    @Override
                    public void onAdClosed() {
                        LogUtil.log("华为视频广告--激励广告未播放被用户关闭");
                        ifshowend = false;
                        // A close before completion or reward reports onChannel and loads the next
                        // ad, since this one is used. After completion, a close reports nothing more.
                        if (! isshowed)
                        {
                            _listener.onChannel();
                            onLoad();
                        }
                    }

                    @Override
                    public void onAdError(int errorCode, int errorEndCode) {
                        LogUtil.log("华为视频广告--出现异常，错误代码："+ errorCode + "----" + errorEndCode);
                        // Both codes reach the listener as two onError calls with the same
                        // message; no reload starts and rewardAd stays set, so isLoaded still
                        // returns true.
                        ifshowend = false;
                        _listener.onError(errorCode,"出现异常1");
                        _listener.onError(errorEndCode,"出现异常1");
                    }
                });
            }else
            {
                // Nothing is reported to the listener and no load is started from here.
                ifshowend = false;
            }
        }
    }
}
