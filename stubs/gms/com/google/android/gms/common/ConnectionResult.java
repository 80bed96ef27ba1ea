/*
 * Stand-in for Google Play services (common): the real client only talks to the Google Play
 * services app of a device, which these machines lack. Only what the app calls is here.
 */
package com.google.android.gms.common;

/** Why a connection failed; the stand-in client never fails, so nothing is in it. */
public class ConnectionResult {
}
