package com.calnotra.bnewmusicplayer.kugou

/**
 * One item of the KuGou search answer's data.info[]; Gson fills the fields by name.
 */
class KuGouSearch {
    var songname: String? = null
    var singername: String? = null
    var timeLength: Int = 0
    var hash: String? = null
    var extra: Extra? = null
    var error: String? = null
    var album_id: String? = null

    class Extra {
        var hash320: String? = null
    }
}
