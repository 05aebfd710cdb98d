/*
 * Bridges a web-page game layer and a channel SDK that is loaded by reflection. The page sends a
 * command name and arguments to doAction, which first offers them to the SDK and otherwise
 * dispatches them to a local handler. Handlers return nothing: they set result_state (Doing,
 * Success or Fail) and result, and the caller polls these through getState, getResult and
 * SdkGetRSize. Posted runnables, background threads and SDK listener callbacks write the same
 * fields later, so only the latest outcome is visible at any moment. The constructor must run
 * first. It resolves gameBaseDir, settles agent, channel and AppId, creates the SDK, pushes global
 * variables to the page, and starts data tracking and crash reporting. Every file command keeps
 * its paths inside gameBaseDir through isInsideBaseDir.
 */
package platform;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.net.retrofit.DownLoadPatch;
import com.net.retrofit.DownloadListener;
import com.zenravio.FileUtils;
import com.zenravio.VideoActivity;
import com.zenravio.game.GameActivity;

import encrytion.DES;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import npc.sdk.crasher.CrashReporterApi;
import npc.sdk.crasher.GlobalValue;
import npc.sdk.crasher.conf.NetConfig;
import npc.sdk.receiver.NetBroadcastReceiver;

import org.xml.sax.InputSource;

import platform.datatracking.CAConstants;
import platform.datatracking.DeviceInfo;
import platform.datatracking.DeviceState;
import platform.datatracking.LogUtil;
import platform.datatracking.NewDataTracking;
import platform.datatracking.OkHttpUtil;
import platform.sdk.ExitDialog;
import platform.sdk.FileManager;
import platform.sdk.FileRecord;
import platform.sdk.NPCExitListener;
import platform.sdk.NPCSDKListener;
import platform.sdk.PackInitializeConfig;
import platform.sdk.ScreenShot;
import platform.sdk.SdkInterface;
import platform.sdk.model.NPCPayInfo;
import platform.sdk.model.NPCRoleInfo;
import platform.sdk.model.SetGameMsg;

import utils.HttpsHandler;

public class Platform {
	/**
	 * Command names matched in doAction next to the public constants below; gameRecod also serves
	 * as the preferences file name used by saveAppRecord and readAppRecord.
	 */
	final String SelectService = "SelectServer";
	final String NameChange = "NameChange";
	final String GuideEnd = "GuidEnd";
	final String gameRecod = "gameRecod";

	/**
	 * Starts at 2 (State_Success), so a poll before any command reports success. onInitFish also
	 * writes whatever code the SDK passes straight into this field.
	 */
	public int result_state = 2;
	/**
	 * Payload of the last command that produced one. Nothing clears it between commands, so a
	 * command that only changes state leaves the previous payload readable.
	 */
	public Object[] result;
	public String gameBaseDir;
	/**
	 * Arguments of the most recent doAction call, recorded before dispatch even when the command
	 * then fails.
	 */
	public Object[] curArgs;
	Actionable actionable;
	public SdkInterface sdk;
	/**
	 * Static and assigned by the constructor, so the last Platform constructed wins; the static
	 * helpers ScreenShot and getCountryZipCode reach the instance through _this.
	 */
	public static Activity activity;
	public static Platform _this;
	static String TAG = "SdkInvoker";
	public String payUrl = "";
	public String activityUrl;
	public String crashUrl;
	public String AppId = "668";
	/**
	 * When true, runInThread posts work to the main looper; when false, it runs the work inline on
	 * the calling thread.
	 */
	public boolean enableHandler = true;
	/**
	 * Bytes received so far for the current patch download, written by onProgress and reset to 0
	 * after a successful unzip in RunThird.
	 */
	public int rsize = 0;
	/**
	 * Lets only the first Initialize call run sdk.Initialize; every later call posts reInitialize
	 * instead.
	 */
	public boolean initialized = false;
	/**
	 * Class instantiated by reflection in the constructor; it must implement SdkInterface and have
	 * a public no-argument constructor.
	 */
	String agentClass = "com.sdk.agent.Agent_impl";
	public String build;
	/**
	 * Defaults used only when neither the resources, the agent asset nor the game message supplies
	 * a value.
	 */
	public String agent = "500";
	public String channel ="2";
	NetBroadcastReceiver netBroadcastReceiver;
	/**
	 * Static device properties looked up by key (devid, imei, mac, resolution). This class only
	 * reads the map, so a missing key yields null wherever it is used.
	 */
	public static Map<String, String> deviceInfo = new HashMap<String, String>();
	/**
	 * Bound to the looper of the constructing thread and used for the failed-report retry loop and
	 * the navigation bar loop.
	 */
	Handler handler = new Handler();

	public SdkInterface getSdk() {
		return sdk;
	}

	/**
	 * Reads the "globalvar" string resource, strips every double quote and splits on commas, so
	 * "\"a\",\"b\"" becomes ["a","b"].
	 */
	public String[] getGlobalvar() {

		String globalvar = Platform.getString(Platform.activity, "globalvar", "string");
		globalvar = globalvar.replace("\"", "");
		return globalvar.split(",");
	}

	/**
	 * Retries failed reports, then reschedules itself 600*1000 ms (10 minutes) later, but only
	 * while hadFaildRecord is still true. The loop therefore stops once the backlog clears.
	 */
	Runnable checkFailedReportRunnable = new Runnable() {
		public void run() {
			NewDataTracking.checkFailedReportedData();
			if (NewDataTracking.hadFaildRecord) {
				handler.postDelayed(this, 600 * 1000);
			}
		}
	};

	/**
	 * Arms the first retry only when the initial check in initDataTracking left a backlog;
	 * otherwise no timer runs at all.
	 */
	private void startCheckFailedReportTimer() {
		LogUtil.info(TAG, "startCheckFailedReportTimer");
		if (NewDataTracking.hadFaildRecord) {
			handler.postDelayed(checkFailedReportRunnable, 600 * 1000);
		}
	}

	/**
	 * NewDataTracking must be initialised with its storage dir and file before the backlog check.
	 * The active event is sent only when hadSendActive reports it was not yet sent for this agent
	 * and channel. Any exception is logged and swallowed so that construction continues.
	 */
	private void initDataTracking() {
		try {
			NewDataTracking.init(activity, sdkAccDir, sdkAccFile);
			NewDataTracking.checkFailedReportedData();
			startCheckFailedReportTimer();
			boolean hadSendActive = NewDataTracking.hadSendActive(activity, agent, channel);
			LogUtil.info(TAG, "hadSendActive:" + hadSendActive);
			if (!hadSendActive) {
				String devid = deviceInfo.get("devid");
				NewDataTracking.data_active(activity, agent, channel, devid);
			}
		} catch (Exception e) {
			LogUtil.info(TAG, "DataTracking error:" + e);
		}
	}
	/**
	 * Guards initializeCrash: once true, further initializeCrash calls return at once.
	 */
	boolean init_crash_ = false;

	/**
	 * Only "false" in args[0] resets the flag, which lets a later initializeCrash initialise
	 * again; any other value changes nothing. An empty array throws, and doAction turns that into
	 * Fail.
	 */
	private void IsOpenCrash(String callbackId, Object[] args) {
		if(args==null)return;
		if(args[0].equals("false")){
			init_crash_ = false;
		}
	}
	
	//对外接口
	public static final String initializeCrash = "initializeCrash";
	/**
	 * Command strings compared by value in the doAction switch. The field name and the wire value
	 * can differ, for example setClipboardTxt matches "SetClipboardTxt" and GetQrCode matches
	 * "getQrInfo".
	 */
	public static final String openCrashAlertView = "openCrashAlertView";
	public static final String playGC = "playGC";
	public static final String deleteDir = "deleteDir";
	public static final String isNetAddressable = "isNetAddressable";
	public static final String requestPostData = "requestPostData";
	public static final String requestGetData = "requestGetData";
	public static final String readAppRecord = "readAppRecord";
	public static final String saveAppRecord = "saveAppRecord";
	public static final String AESEncode = "AESEncode";
	public static final String AESDecode = "AESDecode";
	public static final String setClipboardTxt = "SetClipboardTxt";
	public static final String setInsideTest = "setInsideTest";
	public static final String NPCLogin   = "NPCLogin";
	public static final String GetQrCode   = "getQrInfo";
	public static final String ChangeActivity   = "ChangeActivity";
	public static final String ShowUrlView   = "ShowUrlView";
	
	

	public static final String submit   = "submit";
	public static final String IsOpenCrash   = "IsOpenCrash";
	public static final String SetGameUrl   = "SetGameUrl";
	public static final String SetPayUrl   = "SetPayUrl";
	public static final String SetTimeOut   = "SetTimeOut";
	public static final String SetActiveUrl   = "SetActiveUrl";
	public static final String SetVersionJson   = "SetVersionJson";
	public static final String MicroFileUpdate   = "MicroFileUpdate";

	
	public static final String screenShot   = "ScreenShot";
	public static final String submitGameInfo   = "submitGameInfo";
	public static final String Initialize  = "Initialize";
	public static final String UpzipPatch  = "upzipPatch";
	public static final String ReconnectGame  = "ReconnectGame";
	public static final String CreateRole  = "CreateRole";
	/**
	 * "LevelUp" here and "Level_up" in Levelup both reach Level_up, just as CreateRole and
	 * CreateRole2 share a handler and submit and submitGameInfo share one.
	 */
	public static final String Level_up = "LevelUp";
	public static final String Pay = "Pay";
	public static final String Login = "Login";
	public static final String Exit   = "Exit";
	public static final String Destroy   = "Destroy";
	public static final String Result   = "Result";
	public static final String Pause   = "Pause";
	public static final String Resume   = "Resume";
	public static final String Stop   = "Stop";
	public static final String Intent   = "Intent";
	public static final String Start   = "Start";
	public static final String DataTracking = "DataTracking";
	public static final String ResourceRepair = "ResourceRepair";
	public static final String NetState = "getNetState";
	public static final String GetCopy = "GetCopy";
	public static final String SetCopy = "SetCopy";
	public static final String GetPackageSign = "GetPackageSign";
	public static final String SwitchAccount = "SwitchAccount";
	public static final String GetPackVersion = "GetPackVersion";
	public static final String GetPackName = "GetPackageName";
	public static final String SetState = "SetState";
	public static final String Logout = "Logout";
	public static final String CreateRole2  = "CreateRole2";
	public static final String Levelup  = "Level_up";
	/**
	 * Matches the command "DeviceInfo"; the field is named differently from the imported
	 * DeviceInfo class that checkNavigationBar calls.
	 */
	public static final String DeviceInfo_2 = "DeviceInfo";//自定义
	public static final String ToSystemSetting = "SystemSetting";
	public static final String SetPlatfromExtra ="SetPlatfromExtra";
	public static final String Register ="Register";

	/**
	 * Codes the page reads back through getState after issuing a command.
	 */
	public static final int State_Unknow = 0;	// 初始状态
	public static final int State_Doing = 1;	// 后台正在执行
	public static final int State_Success = 2;	// 后台处理成功
	public static final int State_Fail = 3; 	// 后台处理失败
	/**
	 * All three recognised package_app values set the static GAME_TYPE to 6; any other value
	 * leaves it at its default of 1.
	 */
	public static final int GAME_fanren=6;
	public static int GAME_TYPE=1;


	/**
	 * Set only for the three recognised package_app values; for any other value they stay null
	 * when passed to NewDataTracking.init.
	 */
	String sdkAccDir;
	String sdkAccFile;
	
	/**
	 * Relative download directory of the current MicroFileUpdate, read again each time the
	 * listener chains to the next file.
	 */
	String temp = "";
	/**
	 * Set by Pause and cleared by Resume; ReconnectGame reports it as its result.
	 */
	boolean isPause = false;
	/**
	 * Makes the first Login create the orientation and sensor listeners once only.
	 */
	boolean isScre = false;
	
	/**
	 * Written by ChangeActivity; only the exact string "true" makes it true.
	 */
	public boolean isChangeActivity = true;



	public Platform(Activity activity, Actionable actionable) {

		// The log level is configured before anything in construction logs.
		LogUtil.setLogLevel(activity);
		// Names the game folder. If the resource is missing, getIdentifier returns 0 and getString
		// throws Resources.NotFoundException, which aborts construction.
		final String app_name_en = activity.getString(activity.getResources().getIdentifier("app_name_en", "string", activity.getPackageName()));
		// Targets below API 23 use a folder on shared external storage; newer targets use the
		// app-specific external files dir. requireNonNull throws when that storage is unavailable.
		// The trailing "/" lets callers append relative paths directly.
		if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
			gameBaseDir = Environment.getExternalStorageDirectory() + "/" + app_name_en + "/";
		} else {
			gameBaseDir = Objects.requireNonNull(activity.getExternalFilesDir(app_name_en)).getAbsolutePath() + "/";
		}
	
		// The static activity and _this must be set before anything below that calls getString,
		// registers receivers or starts the SDK.
		Platform.activity = activity;
		this.actionable = actionable;
		_this=this;
		// The model objects exist before the SDK is created, because later handlers and SDK calls
		// read them.
		npcRoleInfo = new NPCRoleInfo(); // 角色信息
		npcPayInfo = new NPCPayInfo(); // 支付信息
		setGameMsg = new SetGameMsg(); // 游戏信息
		setGameMsg.initGameMsg();

		// 初始化渠道信息
		try {
			// Each getString throws when its resource is missing. A throw skips every later
			// assignment, so a missing "agent" keeps the default agent while channel has already
			// been read.
			String package_app = getString(activity, "package_app", "string");
			channel = getString(activity, "channel", "string");
			agent = getString(activity, "agent", "string");
			AppId = getString(activity, "URL_Realname_gameId", "string");
			// package_app is compared after trimming. An unrecognised value skips all three
			// branches and leaves GAME_TYPE, sdkAccDir and sdkAccFile untouched.
			if(package_app.trim().equals("fanren")){
				GAME_TYPE=GAME_fanren;
				sdkAccDir = "data";
				// With agent "500" this gives "fr_500.bin"; the other two branches give
				// "mjj500.bin", without an underscore.
				sdkAccFile = "fr_" + agent + ".bin";
				if(AppId==null)AppId="168";
			}else if(package_app.trim().equals("newsankuo")){
				GAME_TYPE=GAME_fanren;
				sdkAccDir = "data";
				sdkAccFile = "mjj" + agent + ".bin";
				if(AppId==null)AppId="668";
			}else if(package_app.trim().equals("mjj")){
				GAME_TYPE=GAME_fanren;
				sdkAccDir = "data";
				sdkAccFile = "mjj" + agent + ".bin";
				if(AppId==null)AppId="668";
			}
		} catch (Exception e) {
			Log.e(TAG, "platform error");
			e.printStackTrace();
		}
		try{
			// The asset is read whole into a buffer sized by available(), trimmed, and split on
			// commas. "501,3" sets agent to 501 and channel to 3. With only one field, agent is
			// already replaced when split[1] throws, and the catch keeps that partial update.
			InputStream  is = activity.getAssets().open("agent");  
			int size = is.available();  
			byte[] buffer = new byte[size];  
			is.read(buffer);  
			is.close();  
			LogUtil.info(TAG,  "agent:"+new String(buffer).trim());
			String[]split =new String(buffer).trim().split(",");
			agent = split[0];
			channel = split[1];
		}catch(Exception e){
			Log.d(TAG,"agent文件不存在");
		}
		// patch/testNw in the game folder overrides what it gives
		if(setGameMsg.getAgent()!=null)agent = setGameMsg.getAgent();
		// Values from the game message override both resources and the agent asset. Build may be
		// null, in which case it is left out of the page globals below.
		if(setGameMsg.getChannel()!=null)channel = setGameMsg.getChannel();
		if(setGameMsg.getAppid()!=null)AppId = setGameMsg.getAppid();
		if(setGameMsg.getPayUrl()!=null)payUrl = setGameMsg.getPayUrl();
		build = setGameMsg.getBuild();

		//广播监听网络状态
		registerNetReceiver();

		// Global constants and the device state are prepared before the SDK is created, so the SDK
		// starts with them in place.
		CAConstants.initParams(activity);
		new DeviceState().initState(activity); // 初始化当前手机状态
		// 反射初始化SDK
		try {

			// appAttachBaseContext runs before appOnCreate, and the SDK receives this Platform as
			// its host. Any reflection failure is only logged here.
			sdk = (SdkInterface) Class.forName(agentClass).newInstance();
			sdk.appAttachBaseContext(activity);
			sdk.appOnCreate(this);
		} catch (Exception e) {
			Log.e(TAG, "platform error：" + e);
		}
		// The listener is bound before onCreate, so callbacks fired during SDK creation already
		// reach npcsdkListener.
		sdk.setUserListener(npcsdkListener); // 绑定监听事件
		sdk.onCreate();


		// First hide of the navigation bar after 2000 ms; the runnable then reposts itself every
		// 2000 ms.
		handler.postDelayed(checkNavigationBar, 2000);

		// 向网页发送消息
		PackInitializeConfig pifConfig = new PackInitializeConfig();
		// The SDK fills a config with its global variables for the current agent and channel, and
		// that array is merged into pifConfig. Build is added as a "Number" global only when
		// present.
		Object[] globalvar = sdk.getGlobalVarStr(new PackInitializeConfig(), agent, channel);
		pifConfig.addArgsFromArray(globalvar);
		if (build != null) {
			pifConfig.addGlobalVar("Build", "Number", build);
		}

		LogUtil.info(TAG, "初始化全局变量:" + Arrays.toString(pifConfig.toArray()));
		// The page receives the initial globals before data tracking and crash reporting start.
		actionable.putAction(pifConfig.toArray()); // 发送网页消息
		initDataTracking();

		initializeCrash();

		// Runs last and writes result_state and result, so a poll right after construction sees
		// the signature result.
		GetPackageSign(); //获取签名
	}

	/**
	 * 初始化崩溃捕捉器
	 */
	public void initializeCrash() {
		// init_crash_ starts false, so the first call initialises and later calls do nothing until
		// IsOpenCrash resets the flag.
		if (init_crash_) {
			return;
		}
		initCrashReporterApi();

	}

	/**
	 * If the reporter is already initialised, this only updates its protocol, appkey and channel
	 * and enables crasher debug logging. Otherwise it sets the flag and calls
	 * CrashReporterApi.init. The crash channel is read from the "agent" resource, not from the
	 * channel field.
	 */
	public void initCrashReporterApi() {
		String crashUrl = getString(activity, "URL_listenCrash", "string");
		String game_id = getString(activity, "URL_Realname_gameId", "string");
		String channel = getString(activity, "agent", "string");
		if (init_crash_) {
			NetConfig.setProtocol(crashUrl);
			GlobalValue.getInstance().appkey = game_id;
			GlobalValue.getInstance().channel = channel;
			npc.sdk.crasher.LogUtil.setDebug(true);
		} else {
			init_crash_ = true;
			Log.i(TAG, "crashUrl:" + crashUrl);
			// Flat key/value array, alternating name and value; a value is null when deviceInfo
			// lacks that key.
			String[] deviceinfo = new String[]{"devid", deviceInfo.get("devid"), "imei",
					deviceInfo.get("imei"), "mac", deviceInfo.get("mac"), "resolution",
					deviceInfo.get("resolution")};
			CrashReporterApi.init(activity.getApplicationContext(), game_id, channel, crashUrl, true, deviceinfo);
		}
	}

	/**
	 * One shared instance each: handlers fill them, and posted runnables read them when they run
	 * on the main thread.
	 */
	NPCRoleInfo npcRoleInfo;
	NPCPayInfo npcPayInfo;
	SetGameMsg setGameMsg;

	/**
	 * 执行网页方法动作，有回调
	 * 
	 * @param callbackId
	 * @param args
	 */
	public void doAction(String callbackId, Object[] args) {
		// Arguments are recorded before anything can throw.
		try {
			curArgs = args;
			LogUtil.info(TAG, "doAction " + callbackId);
			if (args != null) {
				LogUtil.info(TAG, "args:" + Arrays.toString(args));
			}

			// The SDK sees every command first. When doAction_cover returns true, local handling
			// is skipped entirely and result_state is left for the SDK to set.
			sdk.doAction(callbackId, args);

			if (sdk.doAction_cover(callbackId, args)) {// 是否覆盖掉原方法
				return;
			}
			
			// Unknown commands fall to default and become Fail. Several handlers (Pause, Resume,
			// Stop, Destroy, Start, Intent, Result, DataTracking, NPCLogin, ChangeActivity,
			// IsOpenCrash, openCrashAlertView, initializeCrash2, SetClipboardTxt) never touch
			// result_state, so it keeps the previous command's value.
			switch (callbackId) {
			case ChangeActivity:
				ChangeActivity(callbackId,args);
				break;
			case ShowUrlView:
				ShowUrlView(callbackId,args);
				break;
				case Initialize:
					Initialize(callbackId, args);
					break;
				case Login:
					Login(callbackId, args);
					break;
				case Exit:
					Exit(callbackId, args);
					break;
				case NPCLogin:
					NPCLogin(callbackId, args);
					break;
				case Logout:
					Logout(callbackId, args);
					break;
				case submitGameInfo:
					submitGameInfo(callbackId, args);
					break;
				case submit:
					submitGameInfo(callbackId, args);
					break;
				case CreateRole:
					CreateRole(callbackId, args);
					break;
				case CreateRole2:
					CreateRole(callbackId, args);
					break;
				case Register:
					Register(callbackId, args);
					break;
				case Level_up:
					Level_up(callbackId, args);
					break;
				case Levelup:
					Level_up(callbackId, args);
					break;
				case Pause:
					Pause(callbackId, args);
					break;
				case Resume:
					Resume(callbackId, args);
					break;
				case Stop:
					Stop(callbackId, args);
					break;
				case Destroy:
					Destroy(callbackId, args);
					break;
				case Intent:
					Intent(callbackId, args);
					break;
				case Start:
					Start(callbackId, args);
					break;
				case Result:
					Result(callbackId, args);
					break;
				case DeviceInfo_2:
					DeviceInfo(callbackId, args);
					break;
				case DataTracking:
					DataTracking(callbackId, args);
					break;
				case Pay:
					Pay(callbackId, args);
					break;
				case ReconnectGame:
					ReconnectGame(callbackId, args);
					break;
				case UpzipPatch: // 解压缩
					UpzipPatch(callbackId, args); // 解压缩
					break;
				case screenShot: // 截图
					ScreenShot(callbackId, args); // 截图
					break;
				case ResourceRepair: // 清除缓存
					ResourceRepair(callbackId, args); // 清除缓存
					break;
				case NetState: // 获取网络状态
					getNetState(callbackId, args); // 获取网络状态
					break;
				case GetCopy:
					getCopy(callbackId, args);
					break;
				case SetCopy: // 设置剪切板
					setCopy(callbackId, args);
					break;
				case GetPackageSign:
					GetPackageSign();
					break;
				case SwitchAccount:
					SwitchAccount();
					break;
				case GetPackVersion: // 获取渠道版本号
					GetPackVersion(); // 获取渠道版本号
					break;
				case GetPackName:
					GetPackName();
					break;
				case SetState:
					SetState(callbackId, args);
					break;
				case requestGetData:
					requestGetData(callbackId, args);
					break;
				case requestPostData:
					requestPostData(callbackId, args);
					break;
				case deleteDir:
					deleteDir(args);
					break;
				case initializeCrash:
					initializeCrash2(callbackId, args);
					break;
				case setClipboardTxt:
					SetClipboardTxt(callbackId, args);
					break;
				case MicroFileUpdate:
					MicroFileUpdate(callbackId, args);
					break;
				case playGC:
					playGC(callbackId, args);
					break;
				case SetPlatfromExtra:
					SetPlatfromExtra(callbackId, args);
					break;
				case SelectService:
					SelectService(callbackId, args);
					break;
				case NameChange:
					RoleNameChange(callbackId, args);
					break;
				case GuideEnd:
					GuideEnd(callbackId, args);
					break;
				case saveAppRecord:
					saveAppRecord(callbackId, args);
					break;
				case readAppRecord:
					readAppRecord(callbackId, args);
					break;
				case AESDecode:
					AESDecode(callbackId, args);
					break;
				case AESEncode:
					AESEncode(callbackId, args);
					break;
				case SetPayUrl:
					SetPayUrl(callbackId, args);
					break;
				case SetVersionJson:
					SetVersionJson(callbackId, args);
					break;
				case SetActiveUrl:
					SetActiveUrl(callbackId, args);
					break;
				case SetTimeOut:
					SetTimeOut(callbackId, args);
					break;
				case isNetAddressable:
					isNetAddressable(callbackId, args);
					break;
				case SetGameUrl:
					SetGameUrl(callbackId, args);
					break;
				case ToSystemSetting:
					SetSystemSetting(callbackId, args);
					break;
				case openCrashAlertView:
					openCrashAlertView(callbackId, args);
					break;
				case IsOpenCrash:
					IsOpenCrash(callbackId, args);
					break;
				case GetQrCode:
					GetQrCode(callbackId, args);
					break;
				default:
					setStateFail();
					break;
			}
		} catch (Exception e) {
			// Synchronous exceptions, such as an index past a short args array or a failed cast,
			// become Fail. Work posted to the main thread or run on another thread is outside this
			// catch.
			LogUtil.info(TAG, "doaction error:" + e.getMessage());
			setStateFail();
			e.printStackTrace();
		}
	}

	private void ChangeActivity(String callbackId, Object[] args) {

		if(args==null)return;
		// A non-String argument, even one that prints as true, yields false. An empty array throws
		// and becomes Fail in doAction.
		this.isChangeActivity = "true".equals(args[0]);
		Log.e(TAG, "e----"+this.isChangeActivity);

	}

	private void openCrashAlertView(String callbackId, Object[] args) { 															
		// Two arguments are needed. args[1] is parsed from its string form, so both "3" and an
		// Integer 3 work. A non-numeric value throws after isOpenCrashView has already been
		// assigned.
		if(args==null || args.length<2){
			return;
		}
			this.isOpenCrashView = String.valueOf(args[0]); 															
			this.crashNum = Integer.parseInt(""+args[1]); 															
	}

	/**
	 * Defaults until openCrashAlertView replaces them.
	 */
	public String isOpenCrashView = "true";
	public int crashNum = 999;

	private void SetSystemSetting(String callbackId, Object[] args) {

		// Opens the system application-management settings. If startActivity throws, state stays
		// Doing until doAction turns it into Fail.
		setStateDoing();

		Intent setIntent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
		activity.startActivity(setIntent);

		setStateSuccess();

	}

	private void SetGameUrl(String callbackId, Object[] args) {
		setStateDoing();

		// Fewer than three arguments fails without changing any URL. The order is pay, activity,
		// crash. The crash URL stored here is separate from the one initCrashReporterApi reads
		// from resources.
		if(args==null || args.length<3){

				setStateFail();
			return;
		}
		payUrl = String.valueOf(args[0]);
		activityUrl =String.valueOf(args[1]);
		crashUrl =String.valueOf(args[2]);

		setStateSuccess();
	}

	private void SetTimeOut(String callbackId, Object[] args) {
		// Arguments are ignored; the call only moves from Doing to Success.
		setStateDoing();

		setStateSuccess();
	}

	private void SetActiveUrl(String callbackId, Object[] args) {
		setStateDoing();

		// args[0] becomes the active URL and args[1] the action URL. With only one argument,
		// ActiveUrl is already changed when args[1] throws.
		NewDataTracking.ActiveUrl = String.valueOf(args[0]);
		NewDataTracking.ActionUrl = String.valueOf(args[1]);
		 
		 setStateSuccess();

	}

	private void SetVersionJson(String callbackId, Object[] args) {

		setStateDoing();
		// Writes a filtered copy of a JSON object to a file under gameBaseDir, version.json by
		// default. Every failure path ends in Fail.
		try {
			if(args.length<1){
				throw new Exception();
			}
			String json = String.valueOf(args[0]);
			String fileName = "version.json";
			if(args.length >= 2){
				fileName = String.valueOf(args[1]);
			}
			// gameBaseDir already ends in "/", so the path holds a double slash, which
			// canonicalisation collapses. A fileName such as "../x" resolves outside the base and
			// is rejected.
			String path = gameBaseDir +"/"+fileName;
			if(!isInsideBaseDir(path)){
				throw new Exception();
			}
			JSONObject json_obj = JSONObject.parseObject(json);
			Set<String> keys = json_obj.keySet();
			// Keys are copied into a list so that removing keys from json_obj during the loop does
			// not change the sequence being iterated.
			List<String> list = new ArrayList<String>(keys);

			// contains is case-sensitive, so the key must be exactly "version" even though the
			// loop below compares it ignoring case.
			if(!list.contains("version"))throw new Exception();

			// 只保留数字键和version键下的数组
			for(int i=0;i<list.size();i++){
				// Integer keys survive only if getJSONArray accepts their value, the version key
				// must hold an array, and every other key is removed. Example:
				// {"version":[...],"12":[...],"name":1} keeps version and 12 and drops name.
				String key = list.get(i);
				try {
					
				Integer.parseInt(key);
					try {
						json_obj.getJSONArray(key);
					}catch (Exception e) {
						json_obj.remove(key);
					}
				} catch (Exception e) {
					if(key.equalsIgnoreCase("version")){
						// A failure here is not caught locally, so a version value that is not an
						// array fails the whole call.
						json_obj.getJSONArray(key);
					}else{
						json_obj.remove(key);
					}
					
				}

			}
			boolean writeFile = FileRecord.writeFile(json_obj.toJSONString(),path);
			if(writeFile){
				LogUtil.info(TAG, "write success");
				setStateSuccess();
			}else{
				throw new Exception();
			}

		} catch (Exception e) {
			LogUtil.info(TAG, "version error");
			setStateFail();
		}

	}

	private void SetPayUrl(String callbackId, Object[] args) {
		// An empty array fails without changing payUrl; null args throws and becomes Fail in
		// doAction.
		setStateDoing();

		if(args.length<1){
				setStateFail();
			return;
		}
		payUrl = String.valueOf(args[0]);

		setStateSuccess();
	}

	private void AESEncode(String callbackId, Object[] args) {
		// Delegates to DES.encryptDES, passing the text before the key. The output becomes
		// result[0]. On any exception, state is Fail and result keeps its previous value.
		setStateDoing();
		try{
			// 第一个参数为密钥，第二个参数为需要加密的内容
			String key = String.valueOf(args[0]);
			String result = DES.encryptDES(String.valueOf(args[1]), key);
			setStateResult(new Object[]{result});
			setStateSuccess();

		}catch(Exception e){
			setStateFail();
		}
	}

	private void AESDecode(String callbackId, Object[] args) {
		// Mirror of AESEncode, using DES.decryptDES with the same argument order.
		setStateDoing();
		try{
			// 第一个参数为密钥，第二个参数为需要解密的内容
			String key = String.valueOf(args[0]);
			String result = DES.decryptDES(String.valueOf(args[1]), key);
			setStateResult(new Object[]{result});
			setStateSuccess();

		}catch(Exception e){
			setStateFail();
		}
	}

	private void readAppRecord(String callbackId, Object[] args) {
		// Looks up args[0] in the gameRecod preferences file; result[0] holds whatever find
		// returns for that key.
		setStateDoing();
		try {
			if(args.length==0){
				setStateFail();
				return;
			};
			String dir = gameRecod;
			String key = String.valueOf(args[0]);
			Object find = SharedPreferencesUtil.find(activity, dir, key);
			setStateResult(new Object[] { find });
			
			setStateSuccess();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error(TAG, e.toString());
				setStateFail();
		}
	}

	private void saveAppRecord(String callbackId, Object[] args) {
		// A single argument passes the length check, but args[1] then throws and the catch reports
		// Fail. The value is stored in its String.valueOf form, so a null arrives as "null".
		setStateDoing();
		try {
			if(args.length==0){
					setStateFail();
				return;
			};
			String dir = gameRecod;
			String key = String.valueOf(args[0]);
			String value = String.valueOf(args[1]);
			
			SharedPreferencesUtil.save(activity, dir, key, value);
			
			setStateSuccess();
		} catch (Exception e) {
			e.printStackTrace();
				setStateFail();
				LogUtil.error(TAG, e.toString());
		}
	}

	private void GuideEnd(String callbackId, Object[] args) {
		// Forwards args to the SDK synchronously; Success unless the SDK throws.
		setStateDoing();
		try {
			sdk.GuidEnd(args);
			setStateSuccess();
		} catch (Exception e) {
				setStateFail();
			e.printStackTrace();
		}
	}

	private void RoleNameChange(String callbackId, Object[] args) {
		// Synchronous forward, like GuideEnd.
		setStateDoing();
		try {
			sdk.RoleNameChange(args);
			setStateSuccess();
		} catch (Exception e) {
				setStateFail();
			e.printStackTrace();
		}
	}

	private void SelectService(String callbackId, Object[] args) {
		// The SDK call is posted to the main thread, so state stays Doing until that runnable
		// runs. The catch only covers posting, not the SDK call itself.
		setStateDoing();
		try {
			runInThread(new Runnable() {
				public void run() {
					sdk.SelectService(args);
					setStateSuccess();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
				setStateFail();
		}
	}

	private void SetPlatfromExtra(String callbackId, Object[] args) {
		// No local catch: an SDK exception reaches doAction and becomes Fail.
		setStateDoing();
		sdk.SetPlatfromExtra(args);
		setStateSuccess();
	}

	private void initializeCrash2(String callbackId, Object[] args) {
		// Calls CrashReporterApi.init every time, regardless of init_crash_. It neither sets that
		// flag nor changes result_state.
		String crashUrl = getString(activity, "URL_listenCrash", "string");
		String game_id = getString(activity, "URL_Realname_gameId", "string");
		String channel = getString(activity, "agent", "string");
		Log.i(TAG, "crashUrl:" + crashUrl);
		String[] deviceinfo = new String[] { "devid", deviceInfo.get("devid"), "imei",
				deviceInfo.get("imei"), "mac", deviceInfo.get("mac"), "resolution",
				deviceInfo.get("resolution") };
		CrashReporterApi.init(activity.getApplicationContext(), game_id, channel, crashUrl, true, deviceinfo);
	}

	private void deleteDir(Object[] args) {
		setStateDoing();

		if(args==null){
			setStateFail();
			return;
		}
		// The path is relative to gameBaseDir, for example "temp" becomes gameBaseDir + "temp".
		// Paths that escape the base through ".." are rejected.
		String path = String.valueOf(args[0]);
		if(!isInsideBaseDir(gameBaseDir+path)){
			setStateFail();
			return;
		}

		boolean deleteDirs = FileManager.deleteDirs(gameBaseDir+path );

		if(deleteDirs){
			Logs("delete File success");
			setStateSuccess();
		}else{
			setStateFail();
		}
	}

	private void requestPostData(String callbackId, Object[] args) {
		// Layout: url, body, return type, optional timeout in ms, optional pair count followed by
		// key/value pairs.
		setStateDoing();
		try{

			// && binds tighter than ||, so this reads args==null || (args.length<1 && empty
			// callbackId). With fewer than three arguments, the index reads below throw and reach
			// the catch.
			if(args==null || args.length<1 && TextUtils.isEmpty(callbackId)){ // 如果args为空或者没有callbackid
				throw new Exception();
			}
			String url = String.valueOf(args[0]); // 根据约定第一个参数为URL
			String content = String.valueOf(args[1]);// 第二个参数为发送的内容
			String returnType = String.valueOf(args[2]);//第三个参数为返回结果类型
			// The default timeout is 5000 ms. args[3] is parsed from its string form.
			int outTime = 5*1000;
			if(args.length>3) outTime = Integer.parseInt(""+args[3]);//第四个参数为超时时间
			Map<String, String> req = new HashMap<String, String>();
			// The extra key/value map is built only for the "array" return type; otherwise an
			// empty map is sent.
			if(returnType.equalsIgnoreCase("array")){
			req = reqDatatoMap(args);
			}
			String[] returns = OkHttpUtil.createHttpPost(url,content,outTime,req);
			// A null response means the request itself failed.
			if(returns==null){
				throw new Exception();// 网络连接失败!!!
			}
			// The "json" type requires a body that parses as a JSON object, and "xml" requires a
			// body that parses as XML with entity references left unexpanded. Other types skip
			// validation.
			if("json".equalsIgnoreCase(returnType)){
				try{
					new org.json.JSONObject(returns[0]);// 格式如果不正确会抱错的
				}catch(Exception e){
					throw e;// 格式不正确
				}
			}else if("xml".equalsIgnoreCase(returnType)){
				try{
					DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
					dbFactory.setExpandEntityReferences(false);
		            dbFactory.newDocumentBuilder().parse(new InputSource(new StringReader(returns[0])));
				}catch(Exception e){
					throw e;// 格式不正确
				}
			}

			setStateResult(returns);
			LogUtil.info(TAG, "requestPostData:" + Arrays.toString(returns));
			// The full response array is replaced by one holding only its first element, so the
			// page sees returns[0] alone.
			setStateResult(new Object[]{returns[0]});
			setStateSuccess();

		}catch(Exception e){
				setStateFail();
		}

	}

	public static Map<String, String> reqDatatoMap(Object[] args) {

		if(args==null || args.length<1){
			return null;
		}
		String count = null;
		if(args.length>=5) count= String.valueOf(args[4]);//第五个参数为发送的数组长度
		try {
			Map<String, String> map = new HashMap<String, String>();
			if(count!=null && !count.equalsIgnoreCase("0")){
				for(int i = 5;i<Integer.parseInt(count)+5;i+=2){
					map.put(String.valueOf(args[i]), String.valueOf(args[i+1]));
				}
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	private void requestGetData(String callbackId, Object[] args) {
		setStateDoing();
		try{

			// Same layout and precedence as requestPostData.
			if(args==null || args.length<2 && TextUtils.isEmpty(callbackId)){ // 如果args为空或者没有callbackid
				throw new Exception();
			}
			String url = String.valueOf(args[0]); // 根据约定第一个参数为URL
			String content = String.valueOf(args[1]);// 第二个参数为发送的内容
			String returnType = String.valueOf(args[2]);//第三个参数为返回结果类型
			int outTime = 5*1000;
			if(args.length>3) outTime = Integer.parseInt(""+args[3]);//第四个参数为超时时间

			// The map is always built here and may be empty or null. Unlike POST, the full
			// response array stays as the result.
			String[] returns = OkHttpUtil.createHttpGet(url,content,outTime,reqDatatoMap(args));
			if(returns==null){
				throw new Exception();// 网络连接失败!!!
			}
			if("json".equalsIgnoreCase(returnType)){
				try{
					new org.json.JSONObject(returns[0]);// 格式如果不正确会抱错的
				}catch(Exception e){
					throw e;// 格式不正确
				}
			}else if("xml".equalsIgnoreCase(returnType)){
				try{
					DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
					dbFactory.setExpandEntityReferences(false);
		            dbFactory.newDocumentBuilder().parse(new InputSource(new StringReader(returns[0])));
				}catch(Exception e){
					throw e;// 格式不正确
				}
			}

			setStateResult(returns);
			LogUtil.info(TAG, "requestGetData:" + Arrays.toString(returns));

			setStateSuccess();

		}catch(Exception e){
				setStateFail();
				LogUtil.info(TAG, "GET NULL");
		}
	}

	private void GetPackName() {
		setStateDoing();
		// The result is the running process's name, or an empty string when it cannot be found.
		setStateResult(new Object[] { getAppProcessName(activity) });
		setStateSuccess();
	}

	private void SetState(String callbackId, Object[] args) {

		// The page can force state directly: "1" sets Doing, "2" sets Success, anything else sets
		// Fail. String.valueOf lets an Integer 2 match as well.
		String state = String.valueOf(args[0]);
		switch (state) {
		case "1":
			setStateDoing();
			break;
		case "2":
			setStateSuccess();
			break;
		case "3":
			setStateFail();
			break;
		default:
			setStateFail();
			break;
		}

	}

	private void GetPackVersion() {
		setStateDoing();
		try {
			String name = activity.getPackageName();
			String versionname = activity.getPackageManager().getPackageInfo(name, 0).versionName;
			int versioncode = activity.getPackageManager().getPackageInfo(name, 0).versionCode;
			Logs("versionName:" + versionname + "  versionCode:" + versioncode);
			// Result is [versionCode, versionName] as strings, for example ["12","1.2.0"]. Any
			// lookup failure sets Fail.
			setStateResult(new Object[] { versioncode + "", versionname + "" });
			setStateSuccess();
		} catch (Exception e) {
				setStateFail();
		}

	}

	private void SwitchAccount() {
		// Only Doing is set here; completion arrives through the SDK listener callbacks.
		setStateDoing();
		sdk.switchAccount();
	}

	public void SetClipboardTxt(String callbackId, Object[] args) {
		// Never changes result_state. A non-String argument fails the cast and is only printed.
		// The text is trimmed first, and the branch at API 11 chooses between the two clipboard
		// classes.
		try {
			String text = (String) args[0];
			Logs("Product Model: " + Build.MODEL + "," + Build.VERSION.SDK_INT + ","
					+ Build.VERSION.RELEASE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				android.content.ClipboardManager cbm = (android.content.ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cbm.setText(text.trim());
			} else {
				android.text.ClipboardManager cbm = (android.text.ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cbm.setText(text.trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void isNetAddressable(String callbackId, Object[] args) {
		// Probes a built-in default URL unless args[0] supplies one. The probe runs on a new
		// thread, so a later poll sees result ["true"] or ["false"].
		setStateDoing();
		LogUtil.info(TAG, netBroadcastReceiver.NetState(activity));
		String url = "https://www.baidu.com";
		if(args!=null && args.length!=0){
			url = String.valueOf(args[0]);
		}
		// The effectively final copy lets the anonymous Runnable capture the chosen URL.
		final String url01 = url;
		runInSysThread(new Runnable() {
			public void run() {
				try {
					boolean isConnect = HttpsHandler.getNetState(url01, null);
					LogUtil.info(TAG, "isConnect:" + isConnect);
					setStateResult(new Object[]{""+isConnect});
					setStateSuccess();

				} catch (Exception e) {
						setStateFail();
				}
			}
		});

	}

	private void getNetState(String callbackId, Object[] args) {
		setStateDoing();
		try {
			// netBroadcastReceiver is created in the constructor, so the constructor must have run
			// before this call.
			String state = netBroadcastReceiver.NetState(activity);
			LogUtil.info(TAG, "NETSTATE>>>" + state);
			setStateResult(new Object[]{state});
			setStateSuccess();

		} catch (Exception e) {
				setStateFail();
		}
	}

	public void registerNetReceiver() {

		// Receives Wi-Fi and connectivity broadcasts on the activity. Destroy unregisters it, and
		// unregisterReceiver throws for a receiver that is not registered, so Destroy must run
		// only once per registration.
		final IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		netBroadcastReceiver = new NetBroadcastReceiver();
		activity.registerReceiver(netBroadcastReceiver, filter);

	}

	public void ResourceRepair(String callbackId, Object[] args) {

		setStateDoing();
		// Deletes the whole gameBaseDir tree, not just a cache subfolder; success follows the
		// value deleteDirs returns.
		boolean deleteDirs = FileManager.deleteDirs(gameBaseDir );

		if (deleteDirs) {
			setStateSuccess();
		} else {
			setStateFail();
		}
	}

	public void restartGame() {
		// Asks the page to restart through the same action channel the constructor uses for
		// globals.
		actionable.putAction(new String[] { "RestartGame" });
	}

	public int getState() {
		return result_state;
	}

	public int SdkGetRSize() {
		return rsize;
	}

	public Object[] getResult() {
		return result;
	}

	public void Initialize(final String callbackId, final Object[] args) {
		// The flag is set synchronously, but Doing is set only when the posted runnable runs, so
		// an immediate poll may still see the previous state. The SDK later reports through
		// onInitFish. Repeat calls post reInitialize without touching state.
		if (initialized) {
			runInThread(new Runnable() {
				public void run() {
					sdk.reInitialize();
				}
			});
			return;
		} else {
			initialized = true;
		}

		runInThread(new Runnable() {
			public void run() {
				setStateDoing();
				sdk.Initialize(args);
			}
		});
	}

	public void ReconnectGame(String callbackId, Object[] args) {
		setStateDoing();
		// Success means Pause has run and Resume has not run since.
		if (isPause) {
			setStateSuccess();
		} else {
			setStateFail();
		}

	}

	public boolean isLogout = false;

	public void Exit(String callbackId, Object[] args) {

		// The exit flow runs on the main thread. Without an SDK exiter, an ExitDialog appears:
		// confirming finishes the activity and calls System.exit(0), and cancelling does nothing.
		// With an SDK exiter, only code 4 finishes and kills the process. result_state is set
		// later by onExit.
		runInThread(new Runnable() {

			@Override
			public void run() {
				sdk.exit(new NPCExitListener() {
					@Override
					public void onNo3rdExiterProvide() {

						new ExitDialog(activity, new ExitDialog.Callback() {
							@Override
							public void exitListen() {
								activity.finish();
								System.exit(0);
							}

							@Override
							public void cannelListen() {

							}
						}).show();

					}

					@Override
					public void onHas3rdExiterProvide(int i) {
						if (i == 4) {
							activity.finish();
							android.os.Process.killProcess(android.os.Process.myPid());
						}

					}
				});
			}
		});

	}

	public String getString(String name, String string) {
		// Resolves a resource at runtime by name and type; an unknown name yields id 0, and
		// getString then throws Resources.NotFoundException.
		int label = activity.getResources().getIdentifier(name, string, activity.getPackageName());
		return activity.getString(label);
	}

	public static String getString(Context context, String name, String string) {
		// Static form of the same lookup, used before or without an instance.
		int label = context.getResources().getIdentifier(name, string, context.getPackageName());
		return context.getString(label);
	}

	public void Destroy(String callbackId, Object[] args) {
		// The receiver is unregistered before the SDK is destroyed.
		activity.unregisterReceiver(netBroadcastReceiver);
		sdk.onDestroy();
	}


	public void Result(String callbackId, Object[] args) {
		// Expects an Integer request code, an Integer result code and an Intent, which the casts
		// unbox. The SDK always sees the result first; the screenshot request code is also passed
		// to ScreenShot.screenShot to finish the capture.
		sdk.onActivityResult((int)args[0], (int)args[1], (Intent)args[2]);
		LogUtil.info(TAG, ""+(int)args[0]);
		if((int)args[0] == ScreenShot.REQUEST_CODE){
			ScreenShot.screenShot((int)args[0], (int)args[1], (Intent)args[2], activity);
		}

	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void Pause(String callbackId, Object[] args) {
		// The SDK is told first, then isPause is set for ReconnectGame.
		sdk.onPause();
		LogUtil.info(TAG, "onPause");
		isPause = true;
	}

	public void Resume(String callbackId, Object[] args) {
		sdk.onResume();
		isPause = false;
	}

	public void Stop(String callbackId, Object[] args) {
		sdk.onStop();
	}

	public void Intent(String callbackId, Object[] args) {
		// args[0] must be an Intent.
		sdk.onNewIntent((Intent)args[0]);
	}

	public void Start(String callbackId, Object[] args) {
		sdk.onStart();
	}

	private void DataTracking(String callbackId, Object[] args) {

		// args[0] is the action and args[1] is "true" for the test server; the rest are passed on
		// as parameters. ["login","false","k","v"] sends ["k","v"], and exactly two args send
		// none. Below API 9 the parameters are always empty.
		String action = (String)args[0];
		boolean isTestServer = "true".equals( (String)args[1]);
		Object[] args_param = new Object[0];
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			args_param = Arrays.copyOfRange(args, 2, args.length);
		}
		String devid = deviceInfo.get("devid");
		NewDataTracking.data_common(activity, isTestServer, action, agent, channel, devid,args_param);

	}

	public void getCopy(String callbackId, Object[] args) {
		try {
			setStateDoing();
			// Returns the text of the first clip item. An empty clipboard fails, and a non-text
			// item throws on getText().toString(), which the catch turns into Fail.
			ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData data = cmb.getPrimaryClip();
			if (data != null) {
				if (data.getItemCount() > 0) {
					String input = data.getItemAt(0).getText().toString();
					setStateResult(new Object[]{input});
					setStateSuccess();
					return;
				}
			}
			setStateFail();
		} catch (Exception e) {
			setStateFail();
		}
	}

	public void setCopy(String callbackId, Object[] args) {
		try {
			setStateDoing();
			ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

			// An empty string fails. A null argument becomes "null" through String.valueOf and is
			// copied as that text.
			if(String.valueOf(args[0]).equalsIgnoreCase("")){
				setStateFail();
				return;
			}

			cmb.setPrimaryClip(ClipData.newPlainText(null, String.valueOf(args[0])));
			setStateSuccess();
		} catch (Exception e) {
			setStateFail();
		}
	}

	public void UpzipPatch(final String callbackId, final Object[] args) throws IOException {

		// Doing is set before the background thread starts, so a poll never sees stale success
		// while the unzip is pending.
		result_state = State_Doing;
		runInSysThread(new Runnable() {
			@Override
			public void run() {
				RunThird(callbackId, args);
			}
		});
	}

	public void RunThird(String callbackId, Object[] args) {

		// args[0] is the archive path relative to gameBaseDir and args[1] its expected MD5.
		if(args==null || args.length==0){
			result = new Object[] { "false" };
			setStateFail();
			return;
		}
		try {

			String fileUrl = String.valueOf(args[0]);
			String filePath = gameBaseDir + args[0];
			// The extraction dir is made of the first two path segments: "patch/v12/a.ptk"
			// extracts into gameBaseDir + "patch/v12". A path with one segment throws on [1] and
			// ends in Fail.
			String fileDir = gameBaseDir + fileUrl.split("/")[0] + "/" + fileUrl.split("/")[1];
			if (!isInsideBaseDir(filePath) || !isInsideBaseDir(fileDir)) {
				result = new Object[] { "false" };
				setStateFail();
				return;
			}
			String md5_file = FileManager.getFileMD5(filePath);
			String md5_ptk = String.valueOf(args[1]);
			// The checksum comparison ignores case. On a match, state is Success even if unzip
			// returned false; result carries "true" or "false" from the unzip. On a mismatch, the
			// archive is deleted, result is ["false"] and state is Fail.
			if (md5_file.equalsIgnoreCase(md5_ptk)) {
				boolean unZipResult = FileManager.unZipFile(filePath, fileDir, gameBaseDir, true);
				result = new Object[] { String.valueOf(unZipResult) };
				rsize = 0;
				result_state = State_Success;
			} else {
				// 删除ptk文件
				FileManager.deleteDirs(filePath);
				result = new Object[] { "false" };
				// MD5校验失败
				result_state = State_Fail;
			}

		} catch (Exception e) {
			setStateFail();
		}

	}

	private static void ScreenShot(String callbackId, Object[] args) {
		// Static, so it works through _this and the static activity. Success is set right after
		// the capture starts; the image arrives later through Result with ScreenShot.REQUEST_CODE.
		_this.setStateDoing();
		final String url = String.valueOf(args[0]);
		ScreenShot.startShotScrenn(activity, url);
		_this.setStateSuccess();
	}

	public void CreateRole(final String callbackId, final Object[] args) {
		setStateDoing();
		// At least four arguments are required. Role info is filled synchronously, and the SDK
		// call and Success follow later on the main thread.
		if(args.length<4){
			setStateFail();
			return;
		}
		npcRoleInfo.setCreatRole(args);
		runInThread(new Runnable() {

			@Override
			public void run() {
				sdk.onCreateRole(npcRoleInfo);
				setStateSuccess();
			}
		});


	}

	public void Register(final String callbackId, final Object[] args) {
		// Synchronous SDK forward.
		setStateDoing();
		sdk.onRegister(args);
		setStateSuccess();
	}

	public void Level_up(final String callbackId, final Object[] args) {
		// No length check here; the SDK call and Success run later on the main thread.
		setStateDoing();
		npcRoleInfo.setLevelUp(args);
		runInThread(new Runnable() {
			@Override
			public void run() {
				sdk.onLevelUP(npcRoleInfo);
				setStateSuccess();
			}
		});

	}

	public void Login(final String callbackId, Object[] args) {
		setStateDoing();
		// The first Login creates the orientation and sensor listeners, which requires the
		// activity to be a GameActivity.
		if(!isScre){
			((GameActivity) activity).createOrientationEventListener();
			((GameActivity) activity).createSensorEventListener();
			isScre = true;
		}
		String sdkMod = String.valueOf(args[0]);
		// "wxlogin" or "qqlogin", in any case, goes to NPCLogin, which does nothing and leaves
		// state Doing. Any other mode posts sdk.login, and onLoginSuccess or onLoginFail then sets
		// the outcome.
		if (sdkMod.equalsIgnoreCase("wxlogin") || sdkMod.equalsIgnoreCase("qqlogin")) {
			NPCLogin(callbackId, args);
			return;
		}

		runInThread(new Runnable() {
			@Override
			public void run() {
				sdk.login();
			}
		});
	}

	public void Pay(final String callbackId, final Object[] args) {
		setStateDoing();

		// When setPayInfo rejects the arguments, the call fails at once. Otherwise Success is set
		// as soon as sdk.pay returns on the main thread, not when the payment completes.
		boolean setPayInfo = npcPayInfo.setPayInfo(args);
		if (setPayInfo) {
			runInThread(new Runnable() {
					public void run() {
						sdk.pay(npcPayInfo);
						setStateSuccess();
					}
			});
		} else {
				setStateFail();
		}
	}

	public void Logout(final String callbackId, Object[] args) {
		// isLogout is set on the main thread just before sdk.logout; onLogoutSuccess or
		// onLogoutFail then sets state.
		runInThread(new Runnable() {
			@Override
			public void run() {
				isLogout = true;
				sdk.logout();
			}
		});

	}

	private void ShowUrlView(String callbackId, Object[] args) {

		setStateDoing();
		
		try{
			
			// args[0] must be a String, and "jsnull" in any case means no URL and fails. args[1]
			// picks the route: the two qrcode names go to CreateQrCode and every other name shows
			// the URL. Success is set after dispatch, before the dialog appears.
			final String url = (String)args[0];
			if(url.equalsIgnoreCase("jsnull")){
				setStateFail();
				return;
			}
			String channelName = String.valueOf(args[1]);
			switch(channelName){
			case "wxpay":
				showUrl(args,url);
				break;
			case "alipay":
				showUrl(args,url);
				break;
			case "alipayqrcode":
				CreateQrCode(callbackId, args);
				break;
			case "wxpayqrcodenew":
				CreateQrCode(callbackId, args);
				break;
			default:
				showUrl(args,url);
				break;
			}
			setStateSuccess();
			
		}catch(Exception e){
				setStateFail();
		}
		
	}

	public void showUrl(Object[] args, final String url) {
		try {
			// Dimensions are applied on the calling thread before the dialog is built on the main
			// looper.
			WebDialog.setDimensions(args);
			new Handler(activity.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
							Log.e(TAG,url);
						new WebDialog(activity, url).show(); // 显示网页
					}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void CreateQrCode(String callbackId, Object[] args) {
		setStateDoing();
		// Only logs args[0]; ShowUrlView then overwrites the Doing state with Success.
		Log.d(TAG, "CreateQrCode: "+(String) args[0]);
	}

	public void GetQrCode(String callbackId, Object[] args) {
		// Sets Doing with no later completion in this class.
		result_state = State_Doing;
	}



	/**
	 * Plain assignments made from the main thread, background threads and SDK callbacks; the last
	 * writer wins.
	 */
	public void setStateFail(){
		result_state = State_Fail;
	}

	public void setStateResult(Object[] results){
		result =  results;
	}

	public void setStateDoing(){
		result_state = State_Doing;
	}

	public void setStateSuccess(){
		result_state = State_Success;
	}

	public void submitGameInfo(String callbackId, final Object[] args) {
		// The SDK call and Success run later on the main thread, reading npcRoleInfo at that
		// moment.
		setStateDoing();
		npcRoleInfo.setSubmitRoleInfo(args);
		runInThread(new Runnable() {
			@Override
			public void run() {
				sdk.submitGameInfo(npcRoleInfo);
				setStateSuccess();
			}
		});

	}

	/**
	 * 切换回主线程运行
	 * 
	 * @param runnable
	 *            子线程
	 */
	public void runInThread(Runnable runnable) {
		// A new main-looper Handler is created on every call, so the work always runs later, even
		// when the caller is already on the UI thread. When enableHandler is false, it runs
		// synchronously instead.
		if (enableHandler) {
			Handler handler = new Handler(activity.getMainLooper());
			handler.post(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * 增加子线程操作，例如下载，解压缩，md5校验
	 * 
	 * @param runnable
	 *            子线程
	 */
	public static void runInSysThread(Runnable runnable) {
		// Starts a new, unpooled thread for every call.
		Thread sysThread = new Thread(runnable);
		sysThread.start();
	}

	private void DeviceInfo(String callbackId, Object[] args) {

		// As a side effect, gameBaseDir/temp is deleted before the lookup. args[0] must be a
		// String, and a key missing from deviceInfo fails.
		boolean deleteDirs = FileManager.deleteDirs(gameBaseDir + "/temp");
		LogUtil.info(TAG, "deleteTemp:"+deleteDirs);
		setStateDoing();
		String params = (String)args[0];
		String info =  deviceInfo.get(params);
		if (info==null) {
				setStateFail();
			return;
		}
		result = new Object[]{info+""};
		LogUtil.info(TAG, params+ " "+info);
		setStateSuccess();
	}

	public static String getAppProcessName(Context context) {
		try {
			// Matches this process's pid against the running processes. If nothing matches or the
			// lookup throws, the result is an empty string.
			int pid = android.os.Process.myPid();
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo process : manager
					.getRunningAppProcesses()) {
				if (process.pid == pid) {
					return process.processName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getCountryZipCode(Context context) {
		// Returns the configuration locale's country code and sets Success on both paths; on an
		// exception, the fallback is "CN". It needs _this, so the constructor must have run.
		_this.setStateDoing();

		try {
			String CountryID = context.getResources().getConfiguration().locale.getCountry();
			_this.setStateSuccess();
			return CountryID;
		} catch (Exception e) {
			e.printStackTrace();
			_this.setStateSuccess();
			return "CN";
		}
	}

	private void GetPackageSign() {
		setStateDoing();
		try {
			// Result is [processName, MD5 hex of the first signing certificate]. The hex contains
			// only 0-9 and a-f, so URLEncoder leaves it unchanged. Only NameNotFoundException is
			// caught here.
			String channelCname = getAppProcessName(activity);
			PackageManager pm = activity.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			String sign = encryptionMD5(signatures[0].toByteArray());
			Log.i(TAG,"sign ----"+sign);

			setStateResult(new Object[]{String.valueOf(channelCname),URLEncoder.encode(sign)});
			setStateSuccess();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			setStateFail();
		}

	}

	/*
	 * 生成对应的 MD5摘要
	 */
	public static String encryptionMD5(byte[] byteStr) {
		// Produces lowercase hex, two characters per byte: 0x0A becomes "0a" through the zero
		// padding, and -1 becomes "ff" through the 0xFF mask. A 16-byte digest gives 32
		// characters, or an empty string if MD5 is unavailable.
		MessageDigest messageDigest = null;
		StringBuffer md5StrBuff = new StringBuffer();
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(byteStr);
			byte tempD[] = messageDigest.digest();
			for (int i = 0; i < tempD.length; i++) {
				if (Integer.toHexString(0xFF & tempD[i]).length() == 1) {
					md5StrBuff.append("0").append(Integer.toHexString(0xFF & tempD[i]));
				} else {
					md5StrBuff.append(Integer.toHexString(0xFF & tempD[i]));
				}
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5StrBuff.toString();
	}

	/**
	 * Created once, from the server of the first MicroFileUpdate; later calls reuse it even when
	 * args[0] differs.
	 */
	DownLoadPatch downLoadPatch = null;
	/**
	 * Relative file paths downloaded strictly one after another.
	 */
	Queue<String> downPatchQueue = new ArrayDeque<String>();
	/**
	 * Becomes true once any download starts and is reported as the final result.
	 */
	boolean needRestart = false;

	private void MicroFileUpdate(String callbackId, Object[] args) {

		// gameBaseDir/temp is cleared first, whatever directory args[1] names.
		FileManager.deleteDirs(gameBaseDir + "/temp");
		if (!isInsideBaseDir(gameBaseDir + String.valueOf(args[1]))) {
			setStateFail();
			return;
		}
		temp = String.valueOf(args[1]);

		// Layout: server, target dir, then three timeouts and the files from index 5 when there
		// are at least five args, otherwise files from index 2. Exactly five args means timeouts
		// and no files, which finishes at once with ["false"].
		if(args.length>=5){
			DownLoadPatch.ConnectTimeout = Integer.parseInt(""+args[2]);
			DownLoadPatch.WriteTimeout = Integer.parseInt(""+args[3]);
			DownLoadPatch.ReadTimeout = Integer.parseInt(""+args[4]);
		}

		if (downLoadPatch==null) {
			final String patchServer = args[0] + "/";
			downLoadPatch = new DownLoadPatch(patchServer);
		}
		needRestart = false;
		setStateDoing();
		// The queue is cleared, so files still pending from an earlier update are dropped.
		downPatchQueue.clear();
		for (int i = args.length >= 5 ? 5 : 2; i < args.length; i++) {
			final String filePath = (String) args[i];
			downPatchQueue.add(filePath);
		}
		downloadPatchQueue(temp);
	}

	DownloadListener downloadListener = new DownloadListener() {

		@Override
		public void onStart() {
			Logs("onStart");
			// Any started download sets needRestart, so the final result reads "true".
			needRestart = true;
		}

		@Override
		public void onProgress(long currentSize, long totalSize) {
			// Cast to int, so sizes above Integer.MAX_VALUE wrap.
			rsize = (int) currentSize;
		}

		@Override
		public void onFinish(String localPath) {
			Logs("onFinish:" + localPath);
			// The next file is requested on a new thread, chaining the downloads one after
			// another.
			runInSysThread(new Runnable() {
				@Override
				public void run() {
					downloadPatchQueue(temp);
				}
			});
		}

		@Override
		public void onFailure() { // 任何一个GC下载失败,直接告诉网页失败
			// Fail is set and the chain stops; the remaining queued files are not downloaded.
			Logs("onFailure");
				setStateFail();

		}
	};

	private void downloadPatchQueue(String temp) {
		// Each file is saved under gameBaseDir + temp. When the queue is empty, the result is
		// [needRestart] and state is Success.
		if (downPatchQueue.size() > 0) {
			String filePath = downPatchQueue.poll();
			downLoadPatch.downloadFile(filePath, gameBaseDir + temp, downloadListener);
		} else {
			setStateResult(new Object[]{""+needRestart});
				setStateSuccess();
		}
	}

	public void Logs(String msg) {
		LogUtil.info(TAG, msg);
	}

	private boolean isInsideBaseDir(String path) {
		try {
			// Canonical paths resolve ".." and symlinks. The target is accepted only if it equals
			// the base or starts with base plus a separator, so "/x/game" does not admit
			// "/x/gameOther".
			String base = new File(gameBaseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The version.json key whose value mentions the requested file; reset at the start of every
	 * lookup.
	 */
	String GCVersion = "";
	private void playGC(String callbackId, Object[] args) {
		
		LogUtil.info(TAG, "---------------------------");
		// Doing is set after lookup and copy have already begun; no Success follows here, and the
		// outcome is read through AndroidGetVideoData.
		String gcName = ""+args[0];
		getGcVersion(gameBaseDir,gcName);
		_this.setStateDoing();

	}

	private void getGcVersion(String gameBaseDir,final String gcFileName) {
		// If version.json is missing or unparsable, GCVersion stays empty and the bundled asset is
		// used. Otherwise the last key whose value contains the name wins: {"12":["intro.we"]}
		// with "intro.we" gives "12".
		GCVersion = "";
		String path = gameBaseDir+"/version.json";
		String versionJson = FileRecord.readFileRecord(path);

		if(versionJson!=null){
			try {
				org.json.JSONObject jsonObject = new org.json.JSONObject(versionJson);
				Iterator<String> keys = jsonObject.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					String string = jsonObject.getString(key);
					if(string.contains(gcFileName)){
						GCVersion = key;
					}
				}
				LogUtil.info(TAG, "GCVersion:"+GCVersion+gcFileName);
				startGC(GCVersion,gcFileName);
			} catch (Exception e) {
				startGC(GCVersion,gcFileName);
			}
		}else{
			startGC(GCVersion,gcFileName);
		}

	}

	private void startGC(String gcVersion,String gcName) {
		try {
			// Copy or playback errors are swallowed, so playGC itself never fails.
			copyAssetsWeFile(gcVersion,gcName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void playVideo(String GCFileName) {

		// Expects the copied video at gameBaseDir with "we" replaced by "mp4", so "intro.we"
		// becomes "intro.mp4". A missing file sets videoEnd to 2.
		File file = new File(gameBaseDir+GCFileName.replace("we", "mp4"));
		if(!file.exists()){
			Logs("GC文件不存在");
			videoEnd = 2;
			return;
		}

		Intent intent = new Intent();
		intent.setClass(activity, VideoActivity.class);
		intent.putExtra("videoName", GCFileName.replace("we", "mp4"));

		// Request code 1045 with transitions suppressed; Result does not handle this code.
		activity.startActivityForResult(intent, 1045);
		activity.overridePendingTransition(0, 0);



	}

	/**
	 * Starts at 1, and this class only ever assigns 2, on any copy or playback failure.
	 */
	public static int videoEnd = 1;
	private void copyAssetsWeFile(String gcVersion,final String GCFileName) {

		// With a version, the file is copied from gameBaseDir/comm/<version>/ and played if the
		// copy succeeds. Without one, the bundled asset is copied asynchronously and played from
		// the success callback.
		if(!gcVersion.equalsIgnoreCase("")){
			boolean copyFile = FileUtils.copyFile(gameBaseDir+"comm/"+gcVersion+"/"+GCFileName, gameBaseDir+"/"+GCFileName.replace("we", "mp4"));
			if(copyFile){
				playVideo(GCFileName);
			}else{
				LogUtil.info(TAG, "更新视频文件不存在");
				videoEnd = 2;
			}

		}else{


			FileUtils fileUtils = FileUtils.getInstance(activity);
			fileUtils.copyAssetsToSD(GCFileName, gameBaseDir+GCFileName.replace("we", "mp4"))
					.setFileOperateCallback(new FileUtils.FileOperateCallback() {
						@Override
						public void onSuccess() {
							playVideo(GCFileName);
						}

						@Override
						public void onFailed(String error) {
							videoEnd = 2;
						}
					});

		}
	}

	public int AndroidGetVideoData(){
		// Polled by the page to learn whether video preparation failed.
		return videoEnd;
	}

	/**
	 * Empty, so a Login routed here leaves state Doing.
	 */
	public void NPCLogin(String callbackId, Object[] args) {
	}



	/**=============回调===================*/

	NPCSDKListener npcsdkListener = new NPCSDKListener() {

		@Override
		public void onInitFish(int state) { // 渠道初始化回调
			// The SDK's code is stored unchanged, so the SDK must report one of the State_*
			// values.
			result_state = state;
		}

		@Override
		public void onLoginSuccess(String userId, String token, String extra) { // 登录成功回调
			result_state = State_Success;
			// The page reads the login result as [userId, token, extra] in this order.
			result = new Object[] { userId, token, extra }; // 按照顺序
		}

		@Override
		public void onLoginFail(String error_msg) {// 登录失败回调
			result_state = State_Fail;
			String devid = deviceInfo.get("devid");
			// Besides setting Fail, the error message is reported to data tracking as
			// "sdkLoginFail" on the non-test server.
			NewDataTracking.data_common( activity, false, "sdkLoginFail",agent, channel, devid, new Object[]{"sdkMsg",error_msg});
		};

		@Override
		public void onLogoutSuccess() { // 注销成功回调
			result_state = State_Success;
		}

		@Override
		public void onLogoutFail() { // 注销失败回调
			result_state = State_Fail;
		}

		@Override
		public void onExit(int code) {
			// Any exit code counts as success.
			result_state = State_Success;
		}
	};

	public Runnable checkNavigationBar = new Runnable() {
		public void run() {
			// Reposts itself before hiding the bar, so the 2000 ms loop keeps running for the life
			// of the handler.
			handler.postDelayed(this, 2000);
			DeviceInfo.hideNavigationBar(activity);
		}
	};


}
