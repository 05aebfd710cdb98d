/*
 * Callback that ProtocolDialog fires to let startup continue past consent.
 */
package com.zenravio.protocol;

/**
 * 用户协议回调，确认
 **/
public interface IProtocolListener {
    void onAgreed();
}
