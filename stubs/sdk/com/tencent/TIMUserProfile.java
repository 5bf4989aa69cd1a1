/*
 * Stand-in for the Tencent IM SDK class com.tencent.TIMUserProfile (the SDK is not served by any
 * registry): a user's IM profile. The app only names the type (module.tencent.viewinface.ProfileView).
 */
package com.tencent;

public class TIMUserProfile {
}
