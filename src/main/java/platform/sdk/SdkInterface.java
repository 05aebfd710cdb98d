/*
 * Base class for a channel adapter. It keeps the activity, the Platform and the listener it is
 * given, and offers empty lifecycle hooks. The abstract methods are the actions every adapter must
 * implement. doAction_cover lets an adapter claim any action before Platform's default handling
 * runs.
 */
package platform.sdk;

import android.app.Activity;
import android.content.Intent;

import platform.Platform;
import platform.sdk.model.NPCPayInfo;
import platform.sdk.model.NPCRoleInfo;

/**
 * A channel SDK adapter, loaded by Platform and driven by the game's actions. Lifecycle methods do
 * nothing unless an agent overrides them.
 */
public abstract class SdkInterface {
	/**
	 * Null until appAttachBaseContext runs.
	 */
	public Activity activity;
	/**
	 * Null until appOnCreate runs.
	 */
	public Platform platform_2;
	/**
	 * Null until setUserListener runs. Adapters report results through it.
	 */
	public NPCSDKListener npcsdkListener;

	public void appAttachBaseContext(Activity activity) {
		this.activity = activity;
	}

	public void appOnCreate(Platform platform) {
		this.platform_2 = platform;
	}

	public void setUserListener(NPCSDKListener listener) {
		this.npcsdkListener = listener;
	}

	/**
	 * True when the agent has handled the action itself, so Platform skips its own handler.
	 */
	public boolean doAction_cover(String action, Object[] args) {
		// By default nothing is claimed, so every action goes to Platform.
		return false;
	}

	public void onRegister(Object[] args) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onCreate() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}

	public abstract void SelectService(Object[] args);

	public abstract String[] getGlobalVarStr(PackInitializeConfig config, String agent, String channel);

	public abstract void CreateRole(Object[] args);

	public abstract void GuidEnd(Object[] args);

	public abstract void RoleNameChange(Object[] args);

	public abstract void SetPlatfromExtra(Object[] args);

	public abstract void Initialize(Object[] args);

	public abstract void reInitialize();

	public abstract void login();

	public abstract void doAction(String action, Object[] args);

	public abstract void pay(NPCPayInfo data);

	public abstract void submitGameInfo(NPCRoleInfo info);

	public abstract void switchAccount();

	public abstract void logout();

	public abstract void onBackPressed();

	public abstract void exit(NPCExitListener listener);

	public abstract void onCreateRole(NPCRoleInfo info);

	public abstract void onLevelUP(NPCRoleInfo info);

	/**
	 * Unlike the lifecycle methods above, this has no empty default, so every adapter must decide
	 * how to handle activity results.
	 */
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
