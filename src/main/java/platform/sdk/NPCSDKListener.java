/*
 * Set on an adapter through SdkInterface.setUserListener and kept in its npcsdkListener field.
 */
package platform.sdk;

/**
 * What a channel SDK reports back to Platform.
 */
public interface NPCSDKListener {
	void onInitFish(int state);

	void onLoginSuccess(String userId, String token, String extra);

	void onLoginFail(String error_msg);

	void onLogoutSuccess();

	void onLogoutFail();

	void onExit(int code);
}
