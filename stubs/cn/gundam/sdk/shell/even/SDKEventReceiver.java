package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the channel SDK's event receiver base: subclasses mark handlers with @Subscribe.
 */
public abstract class SDKEventReceiver {
}
