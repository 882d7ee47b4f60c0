/*
 * Shows the full law text in a WebView inside the drawer-and-ad layout that BaseActivity expects.
 * onCreate inflates the data-binding layout and sets the toolbar title, then calls afterViews.
 * afterViews turns on JavaScript, keeps link navigation inside the WebView and loads a page chosen
 * by the app locale; it reads bindings, so it must run after onCreate assigns it.
 */
package com.synefen.basiclaw.module.full_text_web_view.ui

import android.os.Bundle
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import com.synefen.basiclaw.R
import com.synefen.basiclaw.databinding.ActivityFullTextWebViewBinding
import com.synefen.basiclaw.module.base.BaseActivity
import com.synefen.basiclaw.module.lib_core.util.LocaleUtils
import java.util.Locale

class FullTextWebViewActivity<T : ViewDataBinding> : BaseActivity() {
    lateinit var bindings: ActivityFullTextWebViewBinding

    override fun drawerLayout(): DrawerLayout = findViewById(R.id.dl_full_text)

    override fun adViewContainer(): FrameLayout = findViewById(R.id.ad_view_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = DataBindingUtil.setContentView(
            this, R.layout.activity_full_text_web_view
        )
        toolbarTitle = resources.getString(R.string.full_text)
        afterViews()
    }

    override fun afterViews() {
        super.afterViews()
        bindings.wvFullText.settings.run {
            javaScriptEnabled = true
        }
        bindings.wvFullText.webViewClient = WebViewClient()
        // Matching uses Locale equality on language and country, so only exact pairs hit; en_US or
        // zh_HK fall to else and load "en", and SIMPLIFIED_CHINESE puts "gb" in the path after
        // pda.
        val target = when (LocaleUtils.getLocale(this)) {
            Locale.ENGLISH -> "en"
            Locale.TRADITIONAL_CHINESE -> "tc"
            Locale.SIMPLIFIED_CHINESE -> "gb"
            else -> "en"
        }
        bindings.wvFullText.loadUrl("https://www.basiclaw.gov.hk/pda/$target/basiclawtext/index.html")
    }
}
