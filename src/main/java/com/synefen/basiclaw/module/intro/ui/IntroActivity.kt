/*
 * Shows the introduction text on BaseActivity's drawer-and-ad layout. onCreate sets the layout and
 * title, makes the body scrollable, then runs afterViews.
 */
package com.synefen.basiclaw.module.intro.ui

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.widget.FrameLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.base.BaseActivity

class IntroActivity : BaseActivity() {
    override fun drawerLayout(): DrawerLayout = findViewById(R.id.dl_intro)

    override fun adViewContainer(): FrameLayout = findViewById(R.id.ad_view_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        toolbarTitle = getString(R.string.intro)
        // Lets tv_body scroll its own text when dragged.
        findViewById<TextView>(R.id.tv_body).movementMethod = ScrollingMovementMethod()
        // Kept after setContentView: drawerLayout() and adViewContainer() find their views by id,
        // which fails before the layout is set.
        afterViews()
    }

    override fun afterViews() {
        super.afterViews()
    }
}
