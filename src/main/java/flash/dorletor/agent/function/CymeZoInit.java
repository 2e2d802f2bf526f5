/*
 * Stores the AIR context, starts CymeZo with that context's activity, then registers listeners on
 * the pay, ad and recommend handlers. Each listener dispatches an asynchronous status event, with
 * the code "pay", "ad", "showVideoAd" or "recommends" and a short string or JSON as the level.
 * Results reach ActionScript only through these events.
 */
package flash.dorletor.agent.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import cymezo.dorletor.ad.AdListener;
import cymezo.dorletor.ad.AdRewarListener;
import cymezo.dorletor.agent.CymeZo;
import cymezo.dorletor.agent.taskhandler.AdTaskHandler;
import cymezo.dorletor.agent.taskhandler.PayTaskHandler;
import cymezo.dorletor.agent.taskhandler.RecommendTaskHandler;
import cymezo.dorletor.event.RecommendListener;
import cymezo.dorletor.pay.OnPayListener;

import org.json.JSONObject;

/**
 * AIR native function that initialises CymeZo and forwards pay, ad, reward-video and recommend
 * callbacks to ActionScript as status events.
 */
public class CymeZoInit implements FREFunction{

	/**
	 * Overwritten on each call; the listeners read it when they fire, so listeners from earlier
	 * calls also dispatch through the latest context.
	 */
	private FREContext _context;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		Log.i("CymeZo","init sdk");
		// CymeZo.init builds the singleton only on the first call; a repeat call registers new
		// listeners but keeps the same SDK instance.
		CymeZo.init(context.getActivity());
		
		//init pay
		PayTaskHandler.getInstance().initPay(new OnPayListener() {
			@Override
			public void onPostQuery(boolean isSuccess,int payIdx) {
				
				_context.dispatchStatusEventAsync("pay", isSuccess ? "success" : "error");
			}
			@Override
			public void onPostPay(boolean isSuccess,int payIdx) {
				
				_context.dispatchStatusEventAsync("pay", isSuccess ? "success" : "error");
			}
		});
		
		//init ad
		 AdTaskHandler.getInstance().initAD(new AdListener()
		 {
			public void onDismissed()
			{
				_context.dispatchStatusEventAsync("ad", "ad_close");
			}

			public void onError(String meg)
			{
				_context.dispatchStatusEventAsync("ad", "ad_error");
			}

			public void onShow()
			{
				_context.dispatchStatusEventAsync("ad", "ad_show");
			}

			// The active, download, click and data-request callbacks send no event.
			public void onActive() {
				
			}

			public void onDownload() {
				
			}

			public void onClick() {
				
			}

			public void onDataResuest() {
				
			}
		});
		 
		 AdTaskHandler.getInstance().setAdRewardListener(new AdRewarListener()
		 {
			public void onRewar() {
				_context.dispatchStatusEventAsync("showVideoAd", "success");
			}

			public void onError() {
				_context.dispatchStatusEventAsync("showVideoAd", "error");
			}
		 });
		
		
		
		RecommendTaskHandler.init(context.getActivity(),
                new RecommendListener () {
					@Override
					public void onFinish(int code, JSONObject info) {
						 // Forwards the JSON text of info, which must be non-null here, or
						 // toString throws; the code argument is not passed on.
						 _context.dispatchStatusEventAsync("recommends",info.toString());
					}

					@Override
					public void onFailure(String str) {
						// On failure an empty JSON object is sent, so this event always carries
						// JSON; the failure string is dropped.
						_context.dispatchStatusEventAsync("recommends","{}");
					}
                });
		
		// Returns null, so the ActionScript call itself gets no value back.
		return null;
	}

}
