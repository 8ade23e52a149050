// Stand-in for the app's backend SDK (com.bralelio): saves reach the store at once, so a push has nothing left to send.
package com.bralelio.android.sync;

public class BralelioPushResponse {
}
