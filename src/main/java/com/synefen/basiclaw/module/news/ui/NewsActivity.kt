/*
 * Hosts the news screen: onCreate inflates activity_news through data binding, sets toolbarTitle
 * to the news string, then calls afterViews, which only defers to BaseActivity; the overrides hand
 * BaseActivity the drawer and ad container views.
 */
package com.synefen.basiclaw.module.news.ui

import android.os.Bundle
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout

import com.synefen.basiclaw.R
import com.synefen.basiclaw.databinding.ActivityNewsBinding
import com.synefen.basiclaw.module.base.BaseActivity

class NewsActivity : BaseActivity() {

    private lateinit var binding: ActivityNewsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // drawerLayout() reads binding, so calling it before this assignment throws
        // UninitializedPropertyAccessException.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_news)
        toolbarTitle = resources.getString(R.string.news)
        afterViews()
    }

    override fun afterViews() {
        super.afterViews()
    }


    override fun drawerLayout(): DrawerLayout {
        return binding.dlIntro
    }

    override fun adViewContainer(): FrameLayout {
        return findViewById(R.id.ad_view_container)
    }
}
