// Stand-in for Unity Ads (IUnityAdsLoadListener): an ad SDK that is not rebuilt here.
// The callbacks the app overrides.
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
