/*
 * Binding for the news screen's layout that exposes its drawer; it has no variables to bind.
 */
package com.synefen.basiclaw.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.drawerlayout.widget.DrawerLayout
import com.synefen.basiclaw.R

/** Hand-written equivalent of the generated binding for res/layout/activity_news.xml. */
class ActivityNewsBinding(component: DataBindingComponent?, root: View) : HandWrittenBinding(component, root) {
    /**
     * Found once at construction; a root without dl_intro makes this non-null property throw.
     */
    @JvmField val dlIntro: DrawerLayout = root.findViewById(R.id.dl_intro)
}
