package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the channel SDK's exception: called before initSdk.
 */
public class AliNotInitException extends Exception {
}
