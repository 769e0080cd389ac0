/*
 * Full-screen splash activity that shows the ad picked by SplashAdPresenter in an AdView and acts
 * as that presenter's callback. onCreate prepares the window and status bar, reads the hot-start
 * flag, then sets up views and the click handler, and starts the presenter last. That order
 * matters because the presenter may call onAdLoaded, which needs adView, or finish right away. A
 * click opens the ad's route URL and closes the splash shortly after. A dispatched event of the
 * registered type also closes it, and the back key is swallowed.
 */
package component.ad.presentation.view.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import component.ad.R
import component.ad.constants.AdSwitch
import component.ad.entity.CurrentAdEntity
import component.ad.manager.AdManager
import component.ad.presentation.callback.AdEntityCallback
import component.ad.presentation.presenter.SplashAdPresenter
import component.ad.utils.statusbar.StatusBarHelper
import component.ad.utils.statusbar.StatusBarLightUtils
import component.ad.utils.statusbar.callback.StatusBarCallback
import component.ad.utils.statusbar.callback.SystemBarStyle
import component.ad.widget.AdView
import component.event.Event
import component.event.EventDispatcher
import component.event.EventListener
import component.thread.ThreadManager
import component.toolkit.utils.SPUtils

class SplashAdActivity : AppCompatActivity(), AdEntityCallback, StatusBarCallback, EventListener {

    //启动图进入是否是热启动
    private var hotStart = false

    /**
     * Null until onAdLoaded. Until then, clicks on the ad view do nothing.
     */
    private var currentEntity: CurrentAdEntity? = null

    /**
     * Assigned in initViews. This must happen before setupAdClick and before the presenter can
     * deliver an ad.
     */
    private lateinit var adView: AdView

    /**
     * The presenter reads this to choose between finishing the activity and calling
     * AdManager.notifyAdHidden.
     */
    fun isHotStart() = hotStart

    private lateinit var presenter: SplashAdPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_ad)
        setupWindow()
        StatusBarHelper.getInstance().attach(this, this)
        // This is read before startPresenter, because the presenter's close path depends on it.
        hotStart = intent.getBooleanExtra("ad_hot_start", false)
        AdSwitch.setEnabled(hotStart)
        initViews()
        setupAdClick()
        startPresenter()
    }

    private fun setupWindow() {
        // Hides the status bar so the ad covers the whole screen.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.decorView.setPadding(0, 0, 0, 0)
        window.decorView.setBackgroundColor(Color.WHITE)
        val attrs = window.attributes
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
        attrs.height = ViewGroup.LayoutParams.MATCH_PARENT
        // From Android P, content may also extend into display cutouts on the short edges.
        // Attributes are assigned again below so older versions still get the match-parent size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attrs
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        window.attributes = attrs
    }

    private fun setupAdClick() {
        adView.setOnAdViewClickListener(object : AdView.ClickListener {
            override fun onAdClick() {
                currentEntity?.let {
                    AdManager.openAd(this@SplashAdActivity, it.routUrl)
                    // Finishing is submitted to run 500 ms later rather than immediately after
                    // opening the ad.
                    ThreadManager
                        .getInstance()
                        .submit { finish() }
                        .runDelayed(500)
                }
            }
        })
    }

    private fun initViews() {
        adView = findViewById(R.id.ad_view)
        // Registers for this event type. onEvent checks the same value and onDestroy unregisters
        // it.
        EventDispatcher.getInstance().register(150994944, this)
        // The activity serves as both the host the presenter controls and the callback it reports
        // to.
        presenter = SplashAdPresenter(this, this)
        // Layout id stored in the "ad_config" preferences and handed to the AdView for the app's
        // own splash layout.
        val layoutId = SPUtils.getInstance("ad_config").getInt("base_layout_id")
        adView.setAppSplashLayout(layoutId)
    }

    private fun startPresenter() {
        presenter.start()
    }

    /**
     * Keeps the entity so the click handler can open its route URL.
     */
    override fun onAdLoaded(entity: CurrentAdEntity) {
        currentEntity = entity
        adView.setAdData(entity)
    }

    override fun onDestroy() {
        // Removes this activity from the dispatcher so the registration does not outlive it.
        adView.release()
        EventDispatcher.getInstance().unregister(150994944, this@SplashAdActivity)
        super.onDestroy()
    }

    /**
     * A null event or null type is ignored. Only the registered type closes the activity.
     */
    override fun onEvent(event: Event?) {
        event?.type?.let {
            if (it == 150994944) finish()
        }
    }

    /**
     * On Lollipop and later, content is laid out behind a white status bar with light-mode icons.
     * On KitKat the status bar is hidden instead.
     */
    override fun onSystemBarStyle(style: SystemBarStyle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.WHITE
            StatusBarLightUtils.setStatusBarLight(this)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_FULLSCREEN
            decorView.systemUiVisibility = option
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is reported as handled so it cannot dismiss the splash. Other keys return false
        // without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
