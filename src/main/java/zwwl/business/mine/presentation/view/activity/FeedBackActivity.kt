/*
 * Shows the feedback screen: it titles the header from a string resource, makes the header's left
 * icon close the screen, and renders the feedback message with the phone number tinted and
 * tappable to open the dialer. initViews builds the text and initListener attaches the back
 * handler, and both look up custom_header_view in the layout that getLayout names.
 */
package zwwl.business.mine.presentation.view.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import uniform.custom.activity.BaseAppCompatActivity
import uniform.custom.utils.permission.BasePermissionHandler
import uniform.custom.widget.CustomHeaderView
import zwwl.business.mine.R

/**
 * 描述 ：意见反馈
 */
class FeedBackActivity : BaseAppCompatActivity<BasePermissionHandler>() {

    override fun getLayout(): Any {
        return R.layout.activity_feed_back
    }

    override fun initViews(intent: Intent?) {
        super.initViews(intent)

        findViewById<CustomHeaderView>(R.id.custom_header_view)?.let {
            it.mTitleCenterTv?.text = resources.getString(R.string.setting_feed_back)
        }
        setupFeedText()
    }

    override fun initListener() {
        super.initListener()
        findViewById<CustomHeaderView>(R.id.custom_header_view)?.apply {
            this.mLeftIv?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }
    }

    fun setupFeedText() {
        // The spans below use fixed offsets 31 to 44 into this literal. Seven leading spaces and
        // 24 characters put the space before the number at 31 and its last digit at 43, so any
        // edit ahead of the number moves the spans off it.
        val spannableString = SpannableString("       如果您对我们的产品有什么宝贵的意见和建议，请拨打 400-000-0000 来向我们反馈 ， 感谢您的支持和理解！")

        // 将电话号码设置为特定颜色
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#6159A0")),
            31, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 移除下划线，并为电话号码添加点击事件
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    // ACTION_DIAL only prefills the dialer and places no call.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } catch (e: Exception) {
                }
            }

            // No super call here, so the link keeps this tint instead of the default link color
            // and underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#6159A0")
            }
        }, 31, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val textView: TextView = findViewById(R.id.tv_feed_des)
        textView.text = spannableString
        textView.highlightColor = Color.TRANSPARENT
        // LinkMovementMethod routes taps to the ClickableSpan; without it, onClick never runs.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

}
