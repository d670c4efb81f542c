/*
 * Holds remote app settings as a Bmob data object, covering ads, update prompts, promotion,
 * sharing and playback or download source choices. The initializer of each field is its default
 * value.
 */
package com.calnotra.bnewmusicplayer.model

import cn.bmob.v3.BmobObject

class VideoDownload :BmobObject (){
    var showAD:Boolean =true
    var showUpdate:Boolean = false
    var forcedUpdate:Boolean =false
    var promotionID:String? = null
    var popupProbability:Int = 1
    var promotionHtml:String? = null
    var feedbackProbability:Int = 5
    var vipID:String? = null
    var shareID:String? = "com.freemusic.downloader.rtyyr12"
    var playQuality:String = "M500"
    var isShowWebTab:Boolean = false
    var AdSelect:String = "1256"
    /**
     * Source and engine selectors are plain strings rather than enums, so any value stored in the
     * record is kept as it is.
     */
    var dataSource:String = "0"
    var isJMD:Boolean = false
    var tubeDownload:Boolean = true
    var tubePlay:Boolean = false
    var VersionJMD:Int = 999999
    var AdSelect2:String="2"
    var TubeEngine:String = "2"
    var admobProbability:Int = 1
    var admobID:String = ""
    var TubeEngine2:String = "1"

}
