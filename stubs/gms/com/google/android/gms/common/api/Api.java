/*
 * Stand-in for Google Play services (common.api): the real client only talks to the Google Play
 * services app of a device, which these machines lack. Only what the app calls is here.
 */
package com.google.android.gms.common.api;

/** Names an API a client is built for. */
public class Api {
}
