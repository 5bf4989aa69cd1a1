/*
 * Stand-in for the Tencent IM SDK enum com.tencent.TIMLogLevel (the SDK is not served by any registry):
 * the log level given to TIMManager.setLogLevel.
 */
package com.tencent;

public enum TIMLogLevel {
    INFO
}
