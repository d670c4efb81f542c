package com.calnotra.bnewmusicplayer.model

class Music {
    /**
     * songName : 歌曲名称
     * singerName : 歌手
     * albumName : 专辑名称
     * duration : 时长(秒)
     * type : 类型, 本地/在线
     * platform : 平台, QQ/KG/VK/KW/JMD/YT/YT2
     * albumLocalPath : 专辑图片本地路径,缓存
     * localPath : 本地歌曲路径或者已缓存的在线歌曲路径
     * downLoadUrl : 在线歌曲播放地址
     * error : 在线歌曲播放错误原因, 网络错误, 解析错误, 等
     * imageUrl : 专辑图片在线URL
     */

    var songName: String? = null
    var singerName: String? = null
    var albumname: String? = null
    /**
     * Whole seconds, per the field list above, so a 3:30 track is 210.
     */
    var duration: Int = 0
    var type: Type? = null
    var platform: Platform? = null
    var albumLocalPath: String? = null
    var localPath: String? = null
    var downLoadUrl: String? = null
    var error: String? = null
    var imageUrl: String? = null
    var hash: String? = null
    var hash320: String? = null
    var playUrl: String? = null
    var albumid: String? = null
    var albummid: String? = null
    var songmid: String? = null

    enum class Type {
        LOCAL, ONLINE
    }

    /**
     * Adding or reordering constants shifts their ordinal values.
     */
    enum class Platform {
        QQ, KG, VK, KW, JMD, YT, YT2
    }
}
