package com.calnotra.bnewmusicplayer.http

/**
 * HttpClient's item type is the class that D_KGSearchFragment casts the list to.
 */
typealias SearchKuGouListType = com.calnotra.bnewmusicplayer.kugou.KuGouSearch
