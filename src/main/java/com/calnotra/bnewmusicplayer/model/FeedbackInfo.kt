package com.calnotra.bnewmusicplayer.model

import cn.bmob.v3.BmobObject

/**
 * A feedback record that afeedback.D_FeedbackActivity saves through Bmob.
 */
class FeedbackInfo : BmobObject() {
    var applicationId: String? = null
    var deviceType: String? = null
    var feedbackText: String? = null
    var systemVersion: String? = null
    var versionNme: String? = null
}
