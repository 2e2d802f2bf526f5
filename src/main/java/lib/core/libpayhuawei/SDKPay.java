/*
 * Connects the game to the HMS in-app purchase, account and game-services SDKs. onInit resets
 * state, shows the floating buoy, starts an app-update check and opens the sign-in screen. The
 * sign-in result (request 3000) and the checkout result (request 6666) are both handled in
 * onActivityResult. pay maps a game pay id to a store product id, chooses consumable or
 * non-consumable pricing and opens checkout; a successful result is signature-checked, reported to
 * the pay listener and then consumed. After sign-in, and after owned, failed or unresolved
 * checkouts, checkOrderStateConsume and checkOrderStateUnConsume replay owned purchases so
 * undelivered items get granted, while sign-in also fetches the player and reports a game-start
 * event that can lead to AuthHelper checks.
 */
package lib.core.libpayhuawei;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import m405.i408.AuthHelper;
import m405.j444.OrderUtil;
import m405.j444.ConfigManager;
import m405.j491.BaseSDK;
import m405.p433.DialogUtil;
import m405.r516.AppUtil;
import m405.r516.LogUtil;
import m405.r516.SpUtil;
import m405.t472.InitListener;
import m405.w425.ProductData;
import m405.w425.UserInfo;
import m405.w469.PlatformSDK;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.core.CymeZo;
import rentebex.core.CymeZoEvents;

public class SDKPay extends BaseSDK implements PlatformSDK {
    /**
     * Set from the current player in getPlayersData and then passed to submitPlayerEvent; stays
     * null until that lookup succeeds.
     */
    private String playerId = null;
    /**
     * Holds the transactionId field parsed from the submitPlayerEvent response and is the key that
     * getPlayerExtraInfo queries with.
     */
    private String sessionId = null;
    /**
     * Rebuilt by onLogin on every sign-in attempt; its sign-in intent is what onActivityResult
     * later answers under request code SIGN_IN_INTENT.
     */
    private HuaweiIdAuthService service;
    /**
     * Assigned only in onInit, which is why onPause and onResume null-check it before hiding or
     * showing the floating window.
     */
    private BuoyClient buoyClient;
    /**
     * Request code for the sign-in activity; onActivityResult routes a result to
     * handleSignInResult only when the code matches this value.
     */
    private final int SIGN_IN_INTENT = 3000;
    /**
     * Fallback returned by getIntExtra when the update intent lacks the status or failcause extra,
     * so a logged 400 means the extra was absent.
     */
    private final int DEFAULT_VALUE = 400;
    private HuaweiIdAuthParams authParams;
    /**
     * The boxed flags start null, so onInit must run before pay or onLogin, which unbox isLogin;
     * unboxing null would throw NullPointerException. isLogin becomes true only in the sign-in
     * success callback.
     */
    private Boolean isLogin;
    /**
     * Chosen on each pay call and read later by onActivityResult to decide whether the fallback
     * owned-purchase query uses price type 0 or 1.
     */
    private Boolean isConsume;
    /**
     * _payId is the game pay id given to pay and reported to the pay listener; _payIdChange is the
     * store product id actually sent, which differs only for the package-specific remaps in pay.
     * Both are 0 until the first pay call in a session.
     */
    private int _payId;
    private int _payIdChange;
    /**
     * Mirror of the keng_huawei_payid preference, which pay overwrites with the pay id of each
     * purchase attempt so the value survives a restart.
     */
    private String savePayId;

    @Override
    public void onInit(InitListener initListener) {
        LogUtil.log("华为支付开始初始化");
        // Resets per-session state before anything asynchronous starts, so callbacks that fire
        // later see defined values rather than null flags.
        isLogin = false;
        _payId = 0;
        _payIdChange = 0;
        isConsume = true;

        // 读取上次保存的计费点，用于补单
        savePayId = SpUtil.getString("keng_huawei_payid");
        // A null read means the key was never written, so it is seeded with "0" for later reads;
        // savePayId itself stays null until pay refreshes it.
        if (savePayId == null) {
            SpUtil.updateKey("keng_huawei_payid", "0");
        }

        // Every SDK call in this class casts the shared context to Activity, so AppUtil.getContext
        // must return the hosting activity or these casts throw ClassCastException.
        JosAppsClient appsClient = JosApps.getJosAppsClient((Activity) AppUtil.getContext(), null);
        appsClient.init();

        // Shows the floating buoy immediately; onPause and onResume hide and show it again as the
        // activity leaves and returns to the foreground.
        buoyClient = Games.getBuoyClient((Activity) AppUtil.getContext());
        buoyClient.showFloatWindow();

        // 检查当前已经安装的应用是否需要更新
        AppUpdateClient client = JosApps.getAppUpdateClient((Activity) AppUtil.getContext());
        // The update check is asynchronous and sign-in below starts without waiting for it, so the
        // update dialog and the sign-in screen can both appear.
        client.checkAppUpdate((Activity) AppUtil.getContext(), new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                LogUtil.log("华为支付--检查是否需要更新onUpdateInfo:"+intent);
                if (intent != null) {
                    int status = intent.getIntExtra("status", DEFAULT_VALUE);
                    int rtnCode = intent.getIntExtra("failcause", DEFAULT_VALUE);
                    String rtnMessage = intent.getStringExtra("failreason");
                    // Only an ApkUpgradeInfo payload leads to the update dialog; any other or
                    // missing payload is only logged, and the true argument is forwarded as the
                    // popup mode.
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        ApkUpgradeInfo apkUpgradeInfo = (ApkUpgradeInfo) info;
                        checkUpdatePop(client, apkUpgradeInfo, true);
                    }
                    LogUtil.log("华为支付--检查是否需要更新sdk，输出参数onUpdateInfo status: " + status + ", rtnCode: " + rtnCode
                            + ", rtnMessage: " + rtnMessage);
                }
            }

            // The remaining update callbacks only log; none of them blocks or retries the update
            // check or the sign-in that follows.
            @Override
            public void onMarketInstallInfo(Intent intent) {
                LogUtil.log("华为支付--检查是否需要更新onMarketInstallInfo:"+intent);
            }

            @Override
            public void onMarketStoreError(int responseCode) {
                LogUtil.log("华为支付--检查是否需要更新onMarketStoreError:"+responseCode);
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
                LogUtil.log("华为支付--检查是否需要更新onUpdateStoreError:"+responseCode);
            }
        });


        // 华为登录
        onLogin();
    }

    // 弹框更新
    public void checkUpdatePop(AppUpdateClient client, ApkUpgradeInfo apkUpgradeInfo, boolean checkUpdatePopupMode) {
        // Shows the SDK update dialog for the given upgrade info on the hosting activity, passing
        // the popup mode through unchanged.
        LogUtil.log("华为支付--更新弹窗调起");
        client.showUpdateDialog((Activity) AppUtil.getContext(), apkUpgradeInfo, checkUpdatePopupMode);
    }

    /**
     * 获取计费点信息
     */
    public String getProductName(int payId) {
        String productName = null;
        // Looks the pay id up in the configured pay codes and returns the product name, or null
        // after logging an error when no product data exists. The order-check paths call it with
        // the pay id that payIdOf derives from a purchase.
        ProductData productData = ConfigManager.getInstance().payCodes.getProductData(payId);
        if (productData == null) {
            LogUtil.error("计费点信息获取失败，暂无法支付！");
        } else {
            productName = productData.getName();
        }
        return productName;
    }


    @Override
    public void pay(int payIdChanged) {
        // 检查网络
        if (!AppUtil.isNetworkAvailable(AppUtil.getContext())) {
            LogUtil.log("网络异常，需要检查网络");
            DialogUtil.show("温馨提示",
                    "当前网络异常，请检查网络，确认正常后，重新发起支付！", "确认");
            return;
        }

        // Without a session this call only starts sign-in and returns; no purchase is made, so the
        // caller has to call pay again once login completes.
        if (!isLogin ) {
            this.onLogin();
        }else {
            // 初始化计费点
            _payId = payIdChanged;
            _payIdChange = payIdChanged;

            // 初始化支付类型
            if (_payId == 1009 && (AppUtil.getMetaDataKey("APK_PACKAGE_NAME")).equals("com.dorletor.keng6")) {
                _payIdChange = 109;
            }
            if (_payId == 1012 && (AppUtil.getMetaDataKey("APK_PACKAGE_NAME")).equals("com.dorletor.keng12.huawei")) {
                _payIdChange = 112;
            }
            if (_payId == 1012 && (AppUtil.getMetaDataKey("APK_PACKAGE_NAME")).equals("com.dorletor.keng11.huawei")) {
                _payIdChange = 112;
            }
            LogUtil.log("华为支付开始调起--当前支付id:" + _payId);

            // 在线参数配置不消耗商品
            String huawei_unconsume = CymeZo.getInstance().getOnlineData("HUAWEI_UNCONSUME", "1012");
            // An item is non-consumable when the online value HUAWEI_UNCONSUME (default "1012")
            // equals the pay id, or when the product was remapped to 112. Example: pay(1012) with
            // the default gives isConsume false and price type 1, while pay(1009) gives true and
            // price type 0.
            if (huawei_unconsume.equals(String.valueOf(_payId)) || (_payIdChange == 112)) {
                isConsume = false;
            }else {
                isConsume = true;
            }
            LogUtil.log("华为支付--当前是否为消耗商品："+isConsume);

            // 重新赋值存储的payid （提交订单后做些容错处理）
            SpUtil.updateKey("keng_huawei_payid", String.valueOf(_payId));
            // The preference is written with this attempt's pay id and read back into savePayId
            // before the store is contacted, so the value persists even if the process dies during
            // checkout.
            savePayId = SpUtil.getString("keng_huawei_payid");

            // 获取计费点信息
            getProductInfo(_payIdChange, isConsume);

            //封装发起支付的请求（priceType 0: 消耗型商品, 1: 非消耗型商品）
            PurchaseIntentReq req = new PurchaseIntentReq();
            // The product id is the decimal string of _payIdChange and the price type follows
            // isConsume; getProductInfo was just started with the same id and type, and this
            // request does not wait for it.
            req.setProductId(Integer.toString(_payIdChange));
            req.setPriceType(isConsume ? 0 : 1);
            // Each attempt carries a fresh order id from OrderUtil as the developer payload of the
            // purchase.
            req.setDeveloperPayload(OrderUtil.getOrderID());

            // 发起支付请求
            Task<PurchaseIntentResult> task = Iap.getIapClient((Activity) AppUtil.getContext()).createPurchaseIntent(req);
            // On success the returned status resolves to the checkout page started with request
            // code 6666; the purchase outcome arrives only in onActivityResult, not through this
            // task.
            task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    if (result == null) {
                        LogUtil.log("华为支付--result is null");
                    } else {
                        // 获取调起收银台页面参数
                        Status status = result.getStatus();
                        LogUtil.log("华为支付--输出status："+status);
                        if (status == null) {
                            LogUtil.log("华为支付--status is null");
                        } else {
                            try {
                                // 调起收银台页面
                                status.startResolutionForResult((Activity) AppUtil.getContext(),6666);
                            } catch (IntentSender.SendIntentException exp) {
                                exp.printStackTrace();
                                LogUtil.log("华为支付--调起收银台失败："+exp.getMessage());
                            }
                        }
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Failures to create the purchase intent are only logged; no pay-listener
                    // callback fires here, so the game hears nothing for this attempt.
                    if (e instanceof IapApiException) {
                        IapApiException iapApiException = (IapApiException) e;
                        Status status = iapApiException.getStatus();
                        int returnCode = iapApiException.getStatusCode();
                        LogUtil.log("华为支付--发起支付失败，输出失败原因："+e.getMessage()+"，输出错误代码："+returnCode+"，输出返回码："+status.hasResolution());
                    } else {
                        LogUtil.log("华为支付--发起支付失败，其他外部错误："+e.getMessage());
                    }
                }
            });
        }

    }

    /**
     * 获取商品详细信息
     */
    public void getProductInfo(int productId, Boolean isConsume) {
        // Queries a single product id with the given price type; the result list is only logged
        // and nothing in the class reads it.
        List<String> productIdList = new ArrayList<>();
        productIdList.add(String.valueOf(productId));
        ProductInfoReq req = new ProductInfoReq();
        //priceType 0: 消耗型商品, 1: 非消耗型商品
        req.setPriceType(isConsume == true ? 0 : 1);
        req.setProductIds(productIdList);
        //获取iap客户端对象
        Task<ProductInfoResult> task = Iap.getIapClient((Activity) AppUtil.getContext()).obtainProductInfo(req);
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                List<ProductInfo> productList = result.getProductInfoList();
                LogUtil.log("华为支付-获取商品信息成功："+productList);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    int returnCode = iapApiException.getStatusCode();
                    LogUtil.log("华为支付--获取商品信息失败，输出失败原因："+e.getMessage()+"，输出错误代码："+returnCode);
                } else {
                    LogUtil.log("华为支付--获取商品信息失败，其他外部错误："+e.getMessage());
                }
            }
        });
    }


    @Override
    public Boolean onLogin() {
        // Starts the sign-in screen only while isLogin is false, and the answer arrives in
        // onActivityResult under SIGN_IN_INTENT. The method returns true either way, before
        // sign-in has completed.
        if (!isLogin) {
            LogUtil.log("华为支付开始登录");
            //设置登录参数
            authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
            // 创建登录请求服务。
            service = HuaweiIdAuthManager.getService((Activity) AppUtil.getContext(), authParams);
            // 使用 startActivityForResult 方法启动登录，登录窗口页面展示。
            ((Activity) AppUtil.getContext()).startActivityForResult(service.getSignInIntent(), SIGN_IN_INTENT);

        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("华为输出ActivityResult信息："+requestCode+resultCode+data);
        // Sign-in results go to handleSignInResult; the checkout code 6666 is matched by a
        // separate check below, not by this if-else.
        if (SIGN_IN_INTENT == requestCode) {
            handleSignInResult(data);

        } else {
            LogUtil.error("华为登录--unknown requestCode in onActivityResult");
        }

        if (requestCode == 6666) {
            // A checkout result with no data is dropped without any pay-listener callback.
            if (data == null) {
                LogUtil.error("华为支付--支付onActivityResult","data is null");
                return;
            }

            //parsePurchaseResultInfoFromIntent解析支付结果
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient((Activity) AppUtil.getContext()).parsePurchaseResultInfoFromIntent(data);

            // Return code 0 is the only path that grants directly; 60000 reports a failed pay;
            // 60005, 60051 and -1 fall back to an owned-purchase query; any other code is ignored.
            switch (purchaseResultInfo.getReturnCode()) {
                case 0:
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    String inAppDataSignature = purchaseResultInfo.getInAppDataSignature();

                    // 使用您应用的IAP公钥校验签名信息
                    boolean doCheck = doCheck(inAppPurchaseData, inAppDataSignature, AppUtil.getMetaDataKey("HW_IAP_PUBLICK_KEY"))
                            && productIdOf(inAppPurchaseData) == _payIdChange;
                    if (doCheck == true) {
                        LogUtil.log("华为支付--支付成功，发放道具");

                        // 支付成功回调
                        CymeZoEvents._getPayListener().onPostPay(true ,_payId);

                        // 通知华为发放道具状态
                        callHuaweiPayState(inAppPurchaseData);

                    } else {
                        //校验签名失败，不发放商品。
                        LogUtil.log("华为支付--支付验签失败，不发放道具");
                        // 支付失败回调
                        CymeZoEvents._getPayListener().onPostPay(false, _payId);
                        // Verification failure reports both a failed pay and error 404 with the
                        // pay id in the message.
                        CymeZoEvents._getPayListener().onPostError(404,"支付验签失败，当前计费点："+_payId);
                    }
                    break;
                case 60000:
                    //支付取消
                    LogUtil.log("华为支付回调--用户取消付款");
                    // 取消支付认为是支付失败回调
                    CymeZoEvents._getPayListener().onPostPay(false, _payId);
                    // Cancellation uses the same failure and 404 callbacks as a failed
                    // verification.
                    CymeZoEvents._getPayListener().onPostError(404,"取消付款，当前计费点："+_payId);
                    break;
                case 60005:
                    // The query type follows isConsume from the latest pay call, so only owned
                    // purchases of that price type are replayed here.
                    LogUtil.log("华为支付回调--检查是否有未交付的产品2");

                    // 查询支付状态，补发未发放的道具
                    if (isConsume) {
                        checkOrderStateConsume();
                    } else {
                        checkOrderStateUnConsume();
                    }
                    break;
                case 60051:
                    //用户已拥有此商品。
                    LogUtil.log("华为支付回调--检查是否有未交付的产品");

                    // 查询支付状态，补发未发放的道具
                    if (isConsume) {
                        checkOrderStateConsume();
                    } else {
                        checkOrderStateUnConsume();
                    }
                    break;
                // The offline dialog is advisory only; the owned-purchase query still runs, and if
                // it fails its failure listener reports the failed pay.
                case -1:
                    LogUtil.log("华为支付回调--支付失败");

                    // 检查网络
                    if (!AppUtil.isNetworkAvailable(AppUtil.getContext())) {
                        LogUtil.log("网络异常，需要检查网络");
                        DialogUtil.show("温馨提示",
                                "当前网络异常，可能存在无法发放道具的情况。请检查网络，确认正常后，重新点击之前需要购买的商品，发起支付进行订单查询及补单操作", "确认");
                    }

                    // 查询支付状态，补发未发放的道具
                    if (isConsume) {
                        checkOrderStateConsume();
                    } else {
                        checkOrderStateUnConsume();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null intent is only logged and leaves isLogin false, so the next pay call starts sign-in
     * again.
     */
    private void handleSignInResult(Intent data) {
        if (data == null) {
            LogUtil.log("华为登录--signIn intent is null");
        }else {
            // 登录成功后，从登录结果（Intent）获取授权帐号信息（AuthHuaweiId）
            Task<AuthHuaweiId> task = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            // 当登录授权成功，回调被调用
            task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                @Override
                public void onSuccess(AuthHuaweiId authHuaweiId) {
                    LogUtil.log("华为登录--登录成功");
                    // Login success runs both owned-purchase queries, so purchases left unconsumed
                    // by an earlier session are granted even without a pay call; their failure
                    // paths then report _payId, which is still 0 in that case.
                    isLogin = true;
                    // 登录完成后主动查单(消耗)
                    checkOrderStateConsume();
                    // 登录完成后主动查单(非消耗)
                    checkOrderStateUnConsume();
                    // 获取用户信息
                    getPlayersData(authHuaweiId);

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Any sign-in failure clears the login flag, so the next pay call restarts
                    // sign-in.
                    isLogin = false;
                    if (e instanceof IapApiException) {
                        IapApiException iapApiException = (IapApiException) e;
                        Status status = iapApiException.getStatus();
                        int returnCode = iapApiException.getStatusCode();
                        LogUtil.log("华为登录失败，输出失败原因："+e.getMessage()+"，输出错误代码："+returnCode+"，输出返回码："+status.hasResolution());

                    } else {
                        LogUtil.log("华为登录失败，其他外部错误："+e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Resolves the signed-in player, records the player id and chains into submitPlayerEvent; a
     * failure here ends the chain, so no game-start event or extra-info check follows.
     */
    public void getPlayersData(AuthHuaweiId authHuaweiId) {
        // 创建 Player 客户端
        PlayersClientImpl client = (PlayersClientImpl) Games.getPlayersClient((Activity) AppUtil.getContext(),authHuaweiId);
        // 获取登录用户的昵称及玩家 ID
        Task<Player> task = client.getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String display =  "display:" + player.getDisplayName() + "\nplayerId:" + player.getPlayerId()
                        + "\nplayerLevel:" + player.getLevel() + "\ntimestamp:" + player.getSignTs() + "\nplayerSign:" + player.getPlayerSign();
                LogUtil.log("华为登录完成--获取用户信息成功："+display);

                // 获取用户信息
                if (UserInfo.userData == null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.openid = player.getPlayerId();
                    userInfo.nickName = player.getDisplayName();
                    userInfo.sex = "2";
                    UserInfo.init(userInfo);
                }

                playerId = player.getPlayerId();
                //第一次上报游戏事件
                submitPlayerEvent(authHuaweiId, playerId);

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    LogUtil.log("华为登录完成--获取用户信息失败："+result);

                }
            }
        });
    }

    // 上报游戏事件
    public void submitPlayerEvent(AuthHuaweiId authHuaweiId, String playerId) {
        PlayersClient playersClient = Games.getPlayersClient((Activity) AppUtil.getContext(), authHuaweiId);
        //第一次上报游戏事件使用GAMEBEGIN
        String eventId = UUID.randomUUID().toString();
        // Each report gets a fresh random UUID as its event id, with the GAMEBEGIN event type.
        Task<String> task = playersClient.submitPlayerEvent(playerId, eventId, "GAMEBEGIN");
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String jsonRequest) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonRequest);
                    // A response without a transactionId string throws JSONException, which skips
                    // the extra-info query and the success log.
                    sessionId =  jsonObject.getString("transactionId");
                    getPlayerExtraInfo(playersClient, sessionId);
                } catch (JSONException e) {
                    LogUtil.log("华为登录完成--上报游戏事件失败：parse jsonArray meet json exception");
                    return;
                }
                LogUtil.log("华为登录完成--上报游戏事件成功："+"submitPlayerEvent traceId: " + jsonRequest);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int result = ((ApiException) e).getStatusCode();
                    LogUtil.log("华为登录完成--上报游戏事件失败(7022为成年玩家，不需要时长统计)，rtnCode："+result);
                    // Status code 7022 leads to AuthHelper.authenticate with 20; every other code
                    // is only logged.
                    if (result == 7022) {
                        // 成年玩家
                        LogUtil.log("111111");
                        AuthHelper.authenticate(20, null,null);
                    }
                }
            }
        });
    }

    // 查询玩家附加信息
    public void getPlayerExtraInfo(PlayersClient playersClient, String sessionId) {
        // Queries the real-name and adult flags for the session id obtained from
        // submitPlayerEvent.
        Task<PlayerExtraInfo> task = playersClient.getPlayerExtraInfo(sessionId);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                // Only a player who is real-name verified and not adult triggers
                // AuthHelper.authenticate with 16; a null result is only logged.
                if (playerExtraInfo != null) {
                    LogUtil.log("华为登录完成--查询玩家附加信息成功："+"获取玩家是否实名: " + playerExtraInfo.getIsRealName() + ", "
                            + "获取玩家是否成年: " + playerExtraInfo.getIsAdult() + ", " + "获取当前玩家的playerId: "
                            + playerExtraInfo.getPlayerId() + "," + "获取玩家当天的游戏时长: " + playerExtraInfo.getPlayerDuration());

                    // 已实名但未成年的玩家进行防沉迷认证
                    if (playerExtraInfo.getIsRealName() == true && playerExtraInfo.getIsAdult() == false) {
                        AuthHelper.authenticate(16, null,null);
                    }
                } else {
                    LogUtil.log("华为登录完成--查询玩家附加信息失败："+"Player extra info is empty.");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    LogUtil.log("华为登录完成--查询玩家附加信息失败："+result);
                }
            }
        });
    }

    /**
     * 验签校验
     *
     * @param content   签名的内容
     * @param sign      签名
     * @param publicKey 公钥
     * @return 校验成功为true
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        // A null signature or key returns false before any crypto call; content is not checked, so
        // null content throws NullPointerException, which the RuntimeException branch rethrows.
        boolean bverify = false;
        if (sign == null || publicKey == null) return bverify;

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The key is a Base64 X.509 public key, which callers read from the HW_IAP_PUBLICK_KEY
            // metadata; verification uses SHA256withRSA over the UTF-8 bytes of the exact purchase
            // JSON string.
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            java.security.Signature signature = java.security.Signature.getInstance("SHA256WithRSA");

            signature.initVerify(pubKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));

            byte[] bsign = Base64.decode(sign);
            bverify = signature.verify(bsign);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bverify;
    }

    /**
     * 从订单数据中读取商品ID，解析失败返回-1
     */
    private int productIdOf(String inAppPurchaseData) {
        // Parses the purchase JSON with the SDK InAppPurchaseData class and converts its product
        // id to an int. Malformed JSON, a non-numeric id and a null string or id all yield -1,
        // which never matches a valid product id in the callers.
        try {
            return Integer.parseInt(new InAppPurchaseData(inAppPurchaseData).getProductId());
        } catch (JSONException | NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * 商品ID对应的计费点
     */
    private int payIdOf(int productId) {
        // Inverse of the remapping in pay: product 109 becomes pay id 1009 in one package and
        // product 112 becomes 1012 in two others. Any other product id is returned unchanged, so
        // 1009 stays 1009.
        String packageName = AppUtil.getMetaDataKey("APK_PACKAGE_NAME");
        if (productId == 109 && "com.dorletor.keng6".equals(packageName)) {
            return 1009;
        }
        if (productId == 112 && ("com.dorletor.keng12.huawei".equals(packageName) || "com.dorletor.keng11.huawei".equals(packageName))) {
            return 1012;
        }
        return productId;
    }


    /**
     * 支付后通知
     */
    private void callHuaweiPayState(String inAppPurchaseData) {
        // Requests consumption by the purchase token for each granted purchase, consumable or not.
        // If the JSON cannot be parsed the token stays empty and the request is still sent; both
        // outcomes are only logged.
        String purchaseToken = "";
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {
        }
        // 创建消耗型商品确认请求,并设置参数
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        //获取iap客户端对象
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient((Activity) AppUtil.getContext()).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                LogUtil.log("华为支付--通知华为发放道具状态成功");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    int returnCode = iapApiException.getStatusCode();
                    LogUtil.log("华为支付--通知华为发放道具状态失败，输出失败原因："+e.getMessage()+"，输出错误代码："+returnCode+"，输出返回码："+status.hasResolution());

                } else {
                    LogUtil.log("华为支付--通知华为发放道具状态失败，他外部错误："+e.getMessage());
                }
            }
        });
    }


    /**
     * 查询支付（针对消耗商品）
     */
    private void checkOrderStateConsume() {
        // 创建obtainOwnedPurchases请求
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // 选择查询的订单type：0:消耗型商品
        ownedPurchasesReq.setPriceType(0);
        //获取iap客户端对象
        Task<OwnedPurchasesResult> task = Iap.getIapClient((Activity) AppUtil.getContext()).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // A null result or data list ends the check with no listener callback; an empty
                // list does the same by skipping the loop.
                if (result == null || result.getInAppPurchaseDataList() == null) {
                    return;
                }


                // 查询信息校验（消耗型商品）
                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                    // The signature list is read by the same index, so it must be aligned with and
                    // at least as long as the data list; a shorter one throws
                    // IndexOutOfBoundsException.
                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                    String InAppSignature = result.getInAppSignature().get(i);

                    // 使用您应用的IAP公钥校验签名信息
                    int productId = productIdOf(inAppPurchaseData);
                    // Unlike the checkout path, any non-negative product id passes, and the grant
                    // goes to the pay id that payIdOf derives from the purchase rather than to
                    // _payId; for example, product 109 in the remapped package is granted as 1009.
                    boolean doCheck = doCheck(inAppPurchaseData, InAppSignature, AppUtil.getMetaDataKey("HW_IAP_PUBLICK_KEY"))
                            && productId >= 0;
                    if (doCheck == true) {
                        int grantPayId = payIdOf(productId);
                        LogUtil.log("华为支付--消耗商品支付成功，发放道具，当前计费点："+grantPayId);
                        // 支付成功回调
                        CymeZoEvents._getPayListener().onPostPay(true ,grantPayId);

                        // The dialog appears only when the configured product has a name; granting
                        // and consumption do not depend on it.
                        String daojuMsgString = getProductName(grantPayId);
                        if (daojuMsgString != null &&!daojuMsgString.equals("null")) {
                            DialogUtil.show("温馨提示",
                                    "异常订单补单成功，发放道具："+ daojuMsgString, "确认");
                        }

                        // 通知华为发放道具状态
                        callHuaweiPayState(inAppPurchaseData);
                    } else {
                        //验签失败后，不发放商品。
                        LogUtil.log("华为支付--消耗商品支付验签失败，不发放道具");
                        // 支付失败回调
                        CymeZoEvents._getPayListener().onPostPay(false, _payId);
                        // A failed check reports _payId, the last pay call's id (0 if none this
                        // session), not the id of the purchase that failed.
                        CymeZoEvents._getPayListener().onPostError(404,"消耗商品支付验签失败，当前计费点："+_payId);
                    }

                    // 解析inAppPurchaseData信息
                    try {
                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        inAppPurchaseDataBean.getPurchaseState();
                    } catch (JSONException ex) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    int returnCode = iapApiException.getStatusCode();
                    LogUtil.log("华为支付--消耗商品补单支付失败，输出失败原因："+e.getMessage()+"，输出错误代码："+returnCode+"，输出返回码："+status.hasResolution());
                    // A failed query counts as a failed pay for _payId, while a successful query
                    // that finds nothing reports nothing.
                    CymeZoEvents._getPayListener().onPostPay(false, _payId);
                    CymeZoEvents._getPayListener().onPostError(404,"支付失败，当前计费点："+_payId);

                } else {
                    LogUtil.log("华为支付--消耗商品补单失败，其他外部错误："+e.getMessage());
                    CymeZoEvents._getPayListener().onPostPay(false, _payId);
                    CymeZoEvents._getPayListener().onPostError(404,"支付失败，当前计费点："+_payId);
                }
            }
        });
    }

    /**
     * 查询支付（针对非消耗商品）
     */
    private void checkOrderStateUnConsume() {
        // 创建obtainOwnedPurchases请求,并设置参数
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // 选择查询的订单type：1:非消耗型商品
        ownedPurchasesReq.setPriceType(1);
        //获取iap客户端对象
        Task<OwnedPurchasesResult> task = Iap.getIapClient((Activity) AppUtil.getContext()).obtainOwnedPurchases(ownedPurchasesReq);
        // Same flow as checkOrderStateConsume but with price type 1, except that the success
        // dialog is shown even when getProductName finds no name.
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result == null || result.getInAppPurchaseDataList() == null) {
                    return;
                }

                // 查询信息校验（非消耗型商品）
                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                    String InAppSignature = result.getInAppSignature().get(i);

                    // 使用您应用的IAP公钥校验签名信息
                    int productId = productIdOf(inAppPurchaseData);
                    // Verification and the product-id guard match the consumable path, and payIdOf
                    // maps the id before granting.
                    boolean doCheck = doCheck(inAppPurchaseData, InAppSignature, AppUtil.getMetaDataKey("HW_IAP_PUBLICK_KEY"))
                            && productId >= 0;
                    if (doCheck == true) {
                        int grantPayId = payIdOf(productId);
                        LogUtil.log("华为支付--非消耗商品支付成功，发放道具，当前计费点："+grantPayId);
                        // 支付成功回调
                        CymeZoEvents._getPayListener().onPostPay(true ,grantPayId);

                        DialogUtil.show("温馨提示",
                                "异常订单补单成功，发放道具："+ getProductName(grantPayId), "确认");

                        // 通知华为发放道具状态
                        callHuaweiPayState(inAppPurchaseData);
                    } else {
                        //验签失败后，不发放商品。
                        LogUtil.log("华为支付--非消耗商品支付验签失败，不发放道具");
                        // 支付失败回调
                        CymeZoEvents._getPayListener().onPostPay(false, _payId);
                        CymeZoEvents._getPayListener().onPostError(404,"非消耗商品支付验签失败，当前计费点："+_payId);
                    }

                    // 解析inAppPurchaseData信息
                    try {
                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        inAppPurchaseDataBean.getPurchaseState();
                    } catch (JSONException ex) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    int returnCode = iapApiException.getStatusCode();
                    LogUtil.log("华为支付--非消耗商品补单支付失败，输出失败原因："+e.getMessage()+"，输出错误代码："+returnCode+"，输出返回码："+status.hasResolution());
                    CymeZoEvents._getPayListener().onPostPay(false, _payId);
                    CymeZoEvents._getPayListener().onPostError(404,"支付失败，当前计费点："+_payId);
                } else {
                    LogUtil.log("华为支付--非消耗商品补单失败，其他外部错误："+e.getMessage());
                    CymeZoEvents._getPayListener().onPostPay(false, _payId);
                    CymeZoEvents._getPayListener().onPostError(404,"支付失败，当前计费点："+_payId);
                }
            }
        });
    }


    @Override
    public void onPause() {
        LogUtil.log("华为--onPause");

        // 取消显示浮标
        if (buoyClient != null) {
            buoyClient.hideFloatWindow();
        }
    }

    @Override
    public void onResume() {
        LogUtil.log("华为--onResume");

        // 显示浮标
        if (buoyClient != null) {
            buoyClient.showFloatWindow();
        }
    }

    /**
     * The remaining lifecycle callbacks need no work for this SDK and are left empty.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public Boolean onOpenMoreGame() {
        // Both this and onExit return false unconditionally.
        return false;
    }

    @Override
    public Boolean onExit() {
        return false;
    }


}
