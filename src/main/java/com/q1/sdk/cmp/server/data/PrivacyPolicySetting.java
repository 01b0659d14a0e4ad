/*
 * A plain holder with public mutable fields and no logic; isExit starts false and the array starts
 * null.
 */
package com.q1.sdk.cmp.server.data;

import com.q1.sdk.common.constants.PlatformConstants;

/** Which privacy flow to show (BC dialog or EU consent) and whether refusing leaves the game. */
public class PrivacyPolicySetting {
    public PlatformConstants[] platformConstants;
    public boolean isExit;
}
