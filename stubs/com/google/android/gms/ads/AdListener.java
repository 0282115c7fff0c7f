// Stand-in for the ad service's listener, which is not rebuilt here: only the members the app calls.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
