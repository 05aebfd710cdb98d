/*
 * Holds agent, channel, appid, pay URL and build values that a JSON file in the game's base
 * directory can override. initGameMsg runs setInsideTest, which gets the directory from
 * getGambaseDir, reads patch/testNw if it exists and copies five keys into the fields. Setters
 * assign the same fields except build. Platform.activity must be set before initGameMsg runs,
 * since the directory lookup reads resources through it.
 */
package platform.sdk.model;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

import platform.Platform;
import platform.datatracking.LogUtil;

public class SetGameMsg{
	private String agent;
	
	private String channel;
	private String appid;
	private String payUrl;
	private String build;
	public String getAgent(){
		return agent;
	}
	public String getChannel(){
		return channel;
	}
	public String getAppid(){
		return appid;
	}
	public String getPayUrl(){
		return payUrl;
	}
	public String getBuild(){
		return build;
	}
	public void initGameMsg(){
		setInsideTest();
	}
	public void setInsideTest() {
		try {
			String insideTestDir = getGambaseDir() + "/patch/testNw";

			File file = new File(insideTestDir);
			// A missing file returns early and leaves every field as it was.
			if(!file.exists()){
				return;
			}
			FileInputStream fis = new FileInputStream(insideTestDir);
			// The buffer is sized with available() and filled by one read. The bytes are then
			// decoded with the platform default charset.
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();
			String value = new String(buffer);
			JSONObject jobj = new JSONObject(value);
			// Concatenating with "" turns any JSON value into text, so a numeric build 12 becomes
			// "12". A missing key throws JSONException, leaving the keys before it already
			// assigned.
			this.agent = jobj.get("agent") + "";
			this.channel = jobj.get("channel") + "";
			this.appid = jobj.get("appid") + "";
			this.payUrl = jobj.get("payUrl") + "";
			this.build = jobj.get("build") + "";
			LogUtil.info("SdkInvoker", "test:" + value);
		} catch (Exception e) {
			// Every failure, whether an unreadable file or bad JSON, only logs a message and does
			// not propagate.
			Log.i("SdkInvoker", "test 不存在");
		}
	}
	/**
	 * Looks up the app's English name from the string resource app_name_en. A target SDK below
	 * Android M gives external storage root/<name>/. Otherwise it gives the app-specific external
	 * files directory named after the app. Both paths end in "/".
	 */
	public String getGambaseDir(){
		String appName;
		int id = Platform.activity.getResources().getIdentifier("app_name_en", "string", Platform.activity.getPackageName());
		appName = Platform.activity.getString(id);
		int apiLevel = 0;
		int target = 0;
		// Below DONUT both values stay 0, so target < M picks the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
			apiLevel = Build.VERSION.SDK_INT;
			target = Platform.activity.getApplicationInfo().targetSdkVersion;
		}
		if (target < Build.VERSION_CODES.M) {
			return Environment.getExternalStorageDirectory() + "/" + appName + "/";
		}else if (apiLevel >= Build.VERSION_CODES.FROYO) {
			return Platform.activity.getExternalFilesDir(appName).getAbsolutePath()+"/";
		}
		// Reached only when the target is M or higher but the device API level is below FROYO.
		return null;
	}
	public void setAgent(String agent){
		this.agent = agent;
	}
	public void setChannel(String channel){
		this.channel = channel;
	}
	public void setPayUrl(String payUrl){
		this.payUrl = payUrl;
	}
	public void setAppid(String appid){
		this.appid = appid;
	}
}
