/*
 * Lets the user type feedback and saves it to the Bmob backend as a FeedbackInfo record. onCreate
 * wires the back icon and the submit button. Submit checks the text, then hands it to
 * postFeedbackToBmob. That method fills in the app package, device product, Android release and a
 * fixed version string, then saves the record. The save listener shows the result as a toast and
 * closes the screen only on success. A text view in the layout is hidden at the end of setup.
 */
package com.calnotra.bnewmusicplayer.afeedback

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calnotra.bnewmusicplayer.autil.D_LogHelper
import com.calnotra.bnewmusicplayer.autil.D_ToastUtils
import com.calnotra.bnewmusicplayer.model.FeedbackInfo
import com.freemusic.downloader.rtyyr12.R

import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.SaveListener

class D_FeedbackActivity : AppCompatActivity() {
    private lateinit var etFeedbackText: EditText
    private lateinit var ivBack: ImageView
    private lateinit var btnSubmit: Button
    private lateinit var textView: TextView


    private val TAG = D_LogHelper.makeLogTag(D_FeedbackActivity::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.d_activity_feeback)
        etFeedbackText = findViewById(R.id.et_feedback)
        ivBack = findViewById(R.id.iv_lf_icon)
        // The back icon goes through onBackPressed, the same path a successful save uses to leave.
        ivBack.setOnClickListener {
            onBackPressed()
        }
        btnSubmit = findViewById(R.id.btn_submit)
        btnSubmit.apply {
            setOnClickListener {
                val contactText: String = etFeedbackText.text.toString()
                // Only an exactly empty string is rejected here; text made only of spaces, such as
                // "   ", is still sent.
                if (contactText != "") {
                    // The save runs in the background; its callback tells the user the outcome
                    // and leaves the screen only once the feedback is saved.
                    postFeedbackToBmob(contactText)
                } else {
                    D_ToastUtils.commonToast(
                        this@D_FeedbackActivity,
                        "Please fill in your specific feedback and we will process it as soon as possible."
                    )
                }
            }

        }
        // This has to run after setContentView, because it looks the view up in the inflated
        // layout.
        initGoneView()
    }

    private fun postFeedbackToBmob(contactText: String) {
        val feedbackInfo = FeedbackInfo()
        feedbackInfo.apply {
            // The record names the app by its package name and the device by Build.PRODUCT, with
            // Build.VERSION.RELEASE as the Android version.
            applicationId = applicationContext.packageName
            deviceType = Build.PRODUCT
            feedbackText = contactText
            systemVersion = Build.VERSION.RELEASE
            // versionNme is always this fixed literal and is not read from the installed package.
            versionNme = "1.4.5"
        }.save(object : SaveListener<String>() {
            // objectId is only used when e is null; on failure the message and error code are
            // logged, and the screen stays with the text so the user can send it again.
            override fun done(objectId: String?, e: BmobException?) {
                if (e == null) {
                    D_LogHelper.e("bmob", "发送反馈数据成功")
                    D_ToastUtils.commonToast(
                        this@D_FeedbackActivity,
                        "Feedback sent successfully"
                    )
                    // After success the screen is left the same way as pressing Back, so the typed
                    // text is discarded.
                    onBackPressed()
                } else {
                    D_LogHelper.e("bmob", "失败：" + e.message + "," + e.errorCode)
                    D_ToastUtils.commonToast(
                        this@D_FeedbackActivity,
                        "Feedback failed, please try again"
                    )
                }
            }
        })
    }

    private fun initGoneView() {
        textView = findViewById(R.id.tv_vip_kg_majia_gone)
        textView.visibility = View.GONE
    }

    /**
     * This only calls super, so Back keeps its default behaviour.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
