/*
 * Shows a Huawei banner ad in a bottom-centered strip laid over the activity's content. onInit
 * creates that container and attaches it. onLoad is gated by bannerRefresh; when allowed, it swaps
 * in a fresh PPSBannerView for the test or configured slot and hides the container. onShow calls
 * onLoad, makes the container visible and adds the new view if it has no parent yet. Load results
 * and closes go to the listener passed to onInit, which must run before onLoad and onShow.
 */
package lib.core.libadhuawei;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;

import m405.g412.b422;
import m405.j444.ConfigManager;
import m405.j491.j495;
import m405.j491.r496;
import m405.r516.AppUtil;
import m405.r516.LogUtil;
import m405.t472.p474;

public class BannerSDK extends j495 {

    // 华为横幅广告视图对象
    private PPSBannerView bannerView;

    // 平台参数配置
    private b422 config;

    // 广告事件监听器
    private p474 listener;

    // 横幅容器视图
    private FrameLayout bannerContainer;

    //横幅是否显示中
    private Boolean isShowing;

    //广告是否已加载
    private  Boolean isLoading;

    /**
     * Gate checked on each load: while isRefresh() returns false, onLoad returns before touching
     * the current banner.
     */
    private r496 bannerRefresh;

    @Override
    public void onInit(p474 pListener) {

        LogUtil.log("华为横幅广告开始初始化");

        listener = pListener;

        isLoading = false;
        isShowing = false;
        bannerView = null;
        bannerRefresh = new r496();

        WindowManager wm = (WindowManager) AppUtil.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // AppUtil.getContext() must be an Activity, because it is cast to one to attach this
        // container.
        bannerContainer = new FrameLayout(AppUtil.getContext());

        // The strip spans the full screen width and is one sixth of it tall, so a display 1080
        // pixels wide gets a 1080 by 180 container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width / 6);

        //底部居中显示
        layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;

        ((Activity) AppUtil.getContext()).addContentView(bannerContainer, layoutParams);

        HiAd.getInstance(AppUtil.getContext()).enableUserInfo(true);

    }

    @Override
    public void onLoad() {

        // 初始化配置参数
        config = ConfigManager.getInstance().plans.getPubliceizesPlatformConfig("huawei");
        if (config == null) {
            LogUtil.error("无法读取后台广告位参数配置");
            return;
        }

        // This early return also skips removeAllViews and the new view, so the banner already in
        // the container stays; onShow then only re-shows it.
        if (! bannerRefresh.isRefresh())
        {
            LogUtil.log("横幅广告默认120秒内不可重复加载");
            return;
        }else {
            LogUtil.log("华为横幅广告开始加载");
        }

        if(null != bannerContainer)
        {
            // Detaching the old view keeps at most one banner in the container, and the new view
            // starts with no parent, which onShow checks before adding it.
            bannerContainer.removeAllViews();
        }

        if (config == null) {
            LogUtil.error("无法读取后台广告位参数配置");
            return;
        }

        if (bannerView != null)
        {
            bannerView = null;
        }

        bannerView = new PPSBannerView(AppUtil.getContext());

        bannerView.setBannerSize(BannerSize.BANNER);

        //判断是否为测试用ID，如果是则修改用测试用ID获取广告
        if (config.getValue("HUAWEI_ISTEST") != null && Boolean.parseBoolean(config.getValue("HUAWEI_ISTEST")))
        {
            bannerView.setAdId("j1pcnpx5tu");
        }else
        {
            bannerView.setAdId(config.getValue("HUAWEI_BANNERID"));
        }
        //设置广告刷新时间，时间单位秒
        bannerView.setBannerRefresh(60);


        // Only a successful load sets isLoading and calls onDataResuest; a failure passes the SDK
        // error code with a fixed message.
        bannerView.setAdListener(new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.log("华为横幅广告--加载");
                isLoading = true;
                listener.onDataResuest();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtil.log("华为横幅广告--加载失败，输出当前错误码："+ errorCode);
                listener.onError(errorCode,"加载失败");
            }

            @Override
            public void onAdClosed() {
                LogUtil.log("华为横幅广告--关闭");
                listener.onClose();
            }
        });
        bannerView.loadAd();
        // Every load that passes the gate hides the container; onShow sets it visible only after
        // this method returns.
        bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public Boolean isLoaded() {
        return true;
    }

    @Override
    public void onClose() {
        LogUtil.log("华为横幅广告关闭");
        if (bannerContainer != null)
        {
            bannerContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onShow() {
        LogUtil.log("华为横幅广告开始展示");
        //先执行加载
        onLoad();

        // 显示广告
        bannerContainer.setVisibility(View.VISIBLE);
        if (bannerView != null)
        {
            // A parentless view is the one onLoad just created, so the listener's onShow fires
            // once per new banner; a banner kept by the gate is made visible again without that
            // event.
            if (bannerView.getParent() == null)
            {
                listener.onShow();
                isShowing = true;
                bannerContainer.addView(bannerView);
            }
        }else
        {
            // bannerView is null only if no load has got past the config and gate checks.
            isShowing = false;
        }
    }
}
