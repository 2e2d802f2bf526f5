/*
 * At activity start, sets up Huawei ads SDK logging and user info, then after one second asks for
 * consent to the data-collection terms unless it was already given. Consent lives in SpUtil under
 * huawei_agreement: accepting writes "true", which suppresses the dialog on later starts.
 */
package lib.core.libadhuawei;

import android.app.Activity;
import android.os.Handler;

import com.huawei.openalliance.ad.inter.HiAd;

import m405.j444.k453;
import m405.j491.a492;
import m405.r516.AppUtil;
import m405.r516.LogUtil;
import m405.r516.SpUtil;
import m405.t472.i482;

import rentebex.activitys.AlertDialog;

public class InitSDK extends a492 {

    @Override
    public void onActivitysInit(Activity activity)
    {
        super.onActivitysInit(activity);

        LogUtil.log("华为广告ApplicationInit开始初始化");

        // 华为广告,初始化日志设置
        HiAd.getInstance(AppUtil.getContext()).initLog(
                true,
                android.util.Log.INFO);

        //华为广告，用户和个性化广告首选项管理
        HiAd.getInstance(AppUtil.getContext()).enableUserInfo(true);

        SharedInfoService.getInstance(AppUtil.getContext());

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread; the dialog appears 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                String isShowedAuthentication = SpUtil.getString("huawei_agreement");
                // Only the exact string "true" counts as consent; a null result or any other
                // value, such as "TRUE", shows the dialog again.
                if (null == isShowedAuthentication || ! isShowedAuthentication.equals("true"))
                {
                    // Scrolling dialog with the terms text and agree and cancel buttons; onSure
                    // handles agreement and onChannel handles refusal.
                    k453.getInstance().showScrollviewDialog(
                            "史小坑游戏服务条款",
                            "1.为了向您提供和持续优化定制化的服务或广告，史小坑游戏将收集和处理以下的信息，并仅在上述目的范围内与广告合作伙伴共享： \n" +
                                    "-设备信息，包括设备标识符、MAC、机型、品牌、App包名、App版本号、设备分辨率及像素密度；\n" +
                                    "-网络信息，包括网络连接状态、接入网络的方式和类型、IP地址；\n" +
                                    "-使用信息，包括广告内容的展现、点击、下载；\n" +
                                    "除上述信息外，史小坑游戏还会收集华为账号ID，以用来为您提供更加个性化的服务或广告，华为账号ID数据不会共享给广告合作伙伴。\n" +
                                    "上述数据将会传输并保存至【中华人民共和国境内】的服务器，保存期限为60天，超出这一保留时间后将删除，但法律法规另有要求除外。\n" +
                                    "2.如果您不同意我们采集上述信息，或不同意调用相关手机权限或功能，本游戏将无法正常运行。您可通过卸载或退出本软件来终止数据收集及上传。",
                            "同意","取消",new i482() {
                                // Writes the exact value the startup check compares against, and
                                // only this path records consent.
                                public void onSure(AlertDialog alertDialog) {

                                    LogUtil.log("已经同意服务协议");
                                    SpUtil.updateKey("huawei_agreement","true");
                                }
                                // Declining closes the game through AppUtil.close(). Nothing is
                                // stored, so the dialog shows again on the next start.
                                public void onChannel() {

                                    //直接拒绝服务协议直接退出游戏
                                    AppUtil.close();
                                }
                            }
                    );
                }
            }
        }, 1000);
    }
}
