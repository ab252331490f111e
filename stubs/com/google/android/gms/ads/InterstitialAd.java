// Stand-in for the ad service's full-screen ad (ad services are not rebuilt here): it serves no ad,
// so isLoaded stays false and the app goes on as when no ad has loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
