/*
 * Reports device facts as strings for the plugin base class e505. Boolean checks from AppUtil
 * become "true" or "false", the model joins brand and model, the SIM operator code maps to a
 * carrier name, and the Android release gets a prefix.
 */
package rentebex.core;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import m405.j491.e505;
import m405.r516.AppUtil;
import m405.t472.b480;

/**
 * 插件
 * @name CymeZoPlugin
 */
public class CymeZoPlugin extends e505{
	
	/**
	 * 插件初始化
	 * @param callListener 通用回调
	 */
	@Override
	public void onInit(b480 callListener){
		
	}
	
	/**
	 * 是否WiFi
	 */
	public String getIsWifi()
	{
		// The boolean is turned into the literal text "true" or "false" so callers receive plain
		// strings; the three checks below do the same.
		return AppUtil.isWifi() ?  "true" : "false";
	}

	/**
	 * 是否Root
	 */
	public String getIsRoot()
	{
		return AppUtil.isRoot() ?  "true" : "false";
	}
	

	/**
	 * 是否安装Xposed
	 */
	public String getIsXposed(){
		return AppUtil.isXposed() ?  "true" : "false";
	}
	/**
	 * USB调试是否开启
	 */
	public String getIsUsbAdb(){
		return AppUtil.isUSBAdb() ?  "true" : "false";
	}
	
	/**
	 * 获取手机型号
	 */
	public String getPhoneModel(){
		String brand = Build.BRAND;
		String model = Build.MODEL;
		// A single space separates the two parts, for example brand "A" and model "B" give "A B".
		return brand+" "+model;
	}

	/**
	 * 获取运营商
	 */
	public String getNetOperator(){
		
		TelephonyManager iPhoneManager = (TelephonyManager) 
				AppUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE); 
		String iNumeric = iPhoneManager.getSimOperator();
		String strOperatorName="";
		// An empty operator code returns an empty string rather than 未知, so callers can tell an
		// unreadable code apart from an unrecognised one.
		if(iNumeric.length()>0){
			if(iNumeric.equals("46000") || iNumeric.equals("46002")){ // 中国移动
				strOperatorName="中国移动";

			}else if(iNumeric.equals("46003")){ // 中国电信
				strOperatorName="中国电信";


			} else if(iNumeric.equals("46001")){ // 中国联通
				strOperatorName="中国联通";


			}else{
				strOperatorName="未知";

			}
		}
		return strOperatorName;
	}
	public String getAndroidVersion(){
		// No separator is added, so a release of "R" gives "AndroidR".
		return "Android"+Build.VERSION.RELEASE;
	}
	
}
