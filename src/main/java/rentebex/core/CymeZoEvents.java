/*
 * Turns events from internal ad, init, video, pay and common-call listeners into log lines, then
 * forwards them to optional outer listeners. init() builds the internal listeners, the _get*
 * methods hand them out, and the set* methods store the outer ones. The _get* methods return null
 * until init() has run. Each internal listener reads its outer field when an event arrives, so a
 * setter can be called before or after init(). Pay results take an extra step: the pay id is
 * checked through OrderUtil, order state is updated, and w409.buyPropById runs only when the check
 * passes and the reported payment succeeded.
 */
package rentebex.core;

import m405.i408.w409;
import m405.j444.OrderUtil;
import m405.j444.h467;
import m405.r516.LogUtil;
import m405.t472.b480;
import m405.t472.b487;
import m405.t472.i473;
import m405.t472.p474;
import m405.t472.q490;
import m405.t472.w488;

/**
 * 事件
 * @name CymeZoEvents
 */
public class CymeZoEvents {
	/**
	 * 横幅广告事件
	 */
	private static p474 _bannerAdListener;
	/**
	 * 广告插屏监听
	 */
	private static p474 _interstitialAdListener;
	/**
	 * SDK初始化监听
	 */
	private static i473 _initAdListener;
	/**
	 * 视频广告监听
	 */
	private static q490 _vidoeAdListener;
	
	/**
	 * 横幅广告
	 */
	private static p474 _bannerAdListenerPost;
	/**
	 * 广告插屏监听
	 */
	private static p474 _interstitialAdListenerPost;
	/**
	 * SDK初始化监听
	 */
	private static i473 _initAdListenerPost;
	/**
	 * 视频广告监听
	 */
	private static q490 _vidoeAdListenerPost;
	
	/**
	 * 支付监听
	 */
	private static w488 _payListener;
	/**
	 * Package-visible, unlike the other outer listener fields, so other classes in rentebex.core
	 * can read or replace it directly.
	 */
	static w488 _payListenerPost;
	
	/**
	 * 通用监听
	 */
	private static b480 _callListener;
	private static b480 _callListenerPost;
	
	/**
	 * 初始化事件
	 */
	public static void init(){
		
		// A second call to init() replaces every internal listener, so instances handed out
		// earlier keep working but are no longer returned by the getters.
		_bannerAdListener = new p474() {
			
			@Override
			public void onShow() {
				LogUtil.log("横幅广告展示成功");
				// When no outer banner listener is set, the event is only logged; the same null
				// guard is used for every forwarded event below.
				if(_bannerAdListenerPost != null) _bannerAdListenerPost.onShow();
			}
			
			@Override
			public void onError(int errorCode, String msg) {
				LogUtil.log("横幅广告错误码:" + errorCode + "(" + msg + ")");
				if(_bannerAdListenerPost != null) 
					_bannerAdListenerPost.onError(errorCode, msg);
			}
			
			@Override
			public void onDataResuest() {
				LogUtil.log("横幅广告请求成功");
				if(_bannerAdListenerPost != null) 
					_bannerAdListenerPost.onDataResuest();
			}
			
			@Override
			public void onClose() {
				LogUtil.log("横幅广告关闭成功");
				if(_bannerAdListenerPost != null) 
					_bannerAdListenerPost.onClose();
			}
			
			@Override
			public void onClick() {
				LogUtil.log("横幅广告点击成果");
				if(_bannerAdListenerPost != null) 
					_bannerAdListenerPost.onClick();
			}
		};
		
		/**
		 * 插屏广告监听
		 */
		_interstitialAdListener = new p474() {
			
			@Override
			public void onShow() {
				LogUtil.log("广告展示成功");
				if(_interstitialAdListenerPost != null) 
					_interstitialAdListenerPost.onShow();
			}
			
			@Override
			public void onError(int errorCode, String msg) {
				LogUtil.log("错误码:" + errorCode + "(" + msg + ")");
				if(_interstitialAdListenerPost != null) 
					_interstitialAdListenerPost.onError(errorCode, msg);
			}
			
			@Override
			public void onDataResuest() {
				LogUtil.log("广告请求成功");
				if(_interstitialAdListenerPost != null) 
					_interstitialAdListenerPost.onDataResuest();
			}
			
			@Override
			public void onClose() {
				LogUtil.log("广告关闭成功");
				if(_interstitialAdListenerPost != null) 
					_interstitialAdListenerPost.onClose();
			}
			
			@Override
			public void onClick() {
				LogUtil.log("广告点击成果");
				if(_interstitialAdListenerPost != null) 
					_interstitialAdListenerPost.onClick();
			}
		};
		
		/**
		 * 广告初始化监听
		 */
		_initAdListener = new i473() {
			
			@Override
			public void onSuccess() {
				LogUtil.log("广告初始化完成");
				if(_initAdListenerPost != null) 
					_initAdListenerPost.onSuccess();
			}
			
			@Override
			public void onError(int code, String msg) {
				LogUtil.log("广告初始化失败："+code+"("+msg+")");
				if(_initAdListenerPost != null) 
					_initAdListenerPost.onError(code, msg);
			}
		};
		
		
		/**
		 * 视频广告监听
		 */
		_vidoeAdListener = new q490() {
			
			@Override
			public void onShow() {
				// Video events are forwarded without logging, unlike the banner, interstitial and
				// init events.
				if(_vidoeAdListenerPost != null) 
					_vidoeAdListenerPost.onShow();
			}
			
			@Override
			public void onReward() {
				if(_vidoeAdListenerPost != null) 
					_vidoeAdListenerPost.onReward();
			}
			
			@Override
			public void onError(int code, String msg) {
				if(_vidoeAdListenerPost != null) 
					_vidoeAdListenerPost.onError(code, msg);
			}

			@Override
			public void onDataResuest() {
				// 视频请求事件不转发
			}

			@Override
			public void onChannel() {
				if(_vidoeAdListenerPost != null) 
					_vidoeAdListenerPost.onChannel();
			}
			
		};
		
		/**
		 * 支付监听
		 */
		_payListener = new w488() {
			
			@Override
			public void onPostQuery(Boolean isSuccess, int id) {
				if(_payListenerPost != null) 
					_payListenerPost.onPostQuery(isSuccess, id);
			}
			
			@Override
			public void onPostPay(final Boolean isSuccess, final int id) {
				// isSuccess and id are final so the anonymous verification callback can capture
				// them; the outer onPostPay is called only from this callback.
				OrderUtil.verifyPayID(id,new b487() {
					
					@Override
					public void onError(int code, String msg) {
						// A failed verification reports failure to the outer listener even when
						// isSuccess is true, and no item is granted.
						LogUtil.log("verifyPayID.onError code="+code+" msg="+msg+" isSuccess="+isSuccess);
						if(_payListenerPost!=null){
							_payListenerPost.onPostPay(false, id);
						}
					}
					
					@Override
					public void onCallBack(int code, String msg) {
						LogUtil.log("verifyPayID.onCallBack code="+code+" msg="+msg+" isSuccess="+isSuccess);
						boolean verified = false;
						if(code == OrderState.NO_LOCALITY){ //没有本地订单，按支付结果处理
							verified = true;
							if(_payListenerPost!=null){
								_payListenerPost.onPostPay(isSuccess, id);
							}
						}else if(code == OrderState.DELIVER){ //已提交发货
							verified = true;
							if(_payListenerPost!=null){
								_payListenerPost.onPostPay(true, id);
							}
							// The order is marked delivered after the outer listener has been
							// notified, using the order id stored for this pay id.
							OrderUtil.deliveryOrderID(OrderUtil.getOrderIDDataAt(id).orderId);
						}else{
							// Only NOT_EXIST marks the stored order as errored; any other
							// unmatched code just reports failure and leaves the order unchanged.
							if(code == OrderState.NOT_EXIST){
								OrderUtil.errorOrderID(OrderUtil.getOrderIDDataAt(id).orderId);
							}
							if(_payListenerPost!=null){
								_payListenerPost.onPostPay(false, id);
							}
						}
						// Both flags must hold: for example, DELIVER with isSuccess true gives
						// verified true and the item is bought, while NOT_EXIST leaves verified
						// false, so nothing is granted.
						if(verified && isSuccess){
							w409.buyPropById(id);
						}
					}
				});
			}
			
			@Override
			public void onPostError(int code, String msg) {
				// Every pay error goes into the error log before it is forwarded, even when no
				// outer pay listener is set.
				h467.reportErrorLog("支付错误", msg+"("+code+")", "无", "普通支付", 3);
				if(_payListenerPost != null)
					_payListenerPost.onPostError(code, msg);
			}
		};
		
		/**
		 * 通用监听
		 */
		_callListener = new b480() {
			
			@Override
			public void onSuccess() {
				LogUtil.log("通用回调：成功");
				if(_callListenerPost != null)
					_callListenerPost.onSuccess();
			}
			
			@Override
			public void onError(int errorCode, String msg) {
				LogUtil.log("通用回调：失败："+errorCode+"("+msg+")");
				if(_callListenerPost != null)
					_callListenerPost.onError(errorCode, msg);
			}
		};
		
	}

	/**
	 * 获取视频监听
	 */
	public static q490 _getVideoAdListener(){
		// The internal listener is returned, not the outer one, so callers that fire events on it
		// also trigger logging and forwarding.
		return _vidoeAdListener;
	}
	
	
	/**
	 * 获取广告初始化监听
	 */
	public static i473 _getAdInitListener(){
		return _initAdListener;
	}
	
	/**
	 * 获取广告插屏监听
	 */
	public static p474 _getInterstitialAdListener(){
		return _interstitialAdListener;
	}
	
	/**
	 * 获取广告条监听
	 */
	public static p474 _getBannerAdListener(){
		return _bannerAdListener;
	}
	
	/**
	 * 获取支付监听
	 */
	public static w488 _getPayListener(){
		return _payListener;
	}
	
	/**
	 * 获取通用回调监听
	 */
	public static b480 _getCommonCallListener(){
		return _callListener;
	}
	
	/**
	 * 设置视频监听，用于游戏方使用
	 * @param listener 监听回调
	 */
	public static void setVideoAdListener(q490 listener){
		// Each setter replaces the previous outer listener; passing null turns forwarding off for
		// that event kind.
		_vidoeAdListenerPost = listener;
	}
	
	/**
	 * 设置广告初始化的监听
	 * @param listener 监听回调
	 */
	public static void setAdInitListener(i473 listener){
		_initAdListenerPost = listener;
	}
	
	/**
	 * 设置插屏广告监听，用于游戏方使用
	 * @param listener 监听回调
	 */
	public static void setInterstitialAdListener(p474 listener){
		_interstitialAdListenerPost = listener;
	}
	
	/**
	 * 设置广告条监听，用于游戏方使用
	 * @param listener 监听回调
	 */
	public static void setBannerAdListener(p474 listener){
		_bannerAdListenerPost = listener;
	}
	
	/**
	 * 设置支付监听，用于游戏方使用
	 * @param listener 监听回调
	 */
	public static void setPayListener(w488 listener){
		_payListenerPost = listener;
	}
	
	/**
	 * 设置通用回调监听
	 * @param listener 监听回调
	 */
	public static void setCommonCallListener(b480 listener){
		_callListenerPost = listener;
	}
	
}
