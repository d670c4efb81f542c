package com.kunminx.musipro34.ok_util;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

class AdRevenueListener implements MaxAdRevenueListener {
    @Override
    public void onAdRevenuePaid(MaxAd ad) {

    }
}
