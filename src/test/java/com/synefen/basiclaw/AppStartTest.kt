/*
 * Checks that the launcher path ends on the home screen with its title and all six menu entries.
 */
package com.synefen.basiclaw

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherReachesHomeWithSixMenuItems() {
        val main = AppHost.startFromLauncher()
        assertEquals("Basic Law Quiz", main.findViewById<TextView>(R.id.tool_bar_title).text.toString())
        // Counts the adapter's items rather than laid-out children, so entries off screen still
        // count.
        assertEquals(6, main.findViewById<RecyclerView>(R.id.rv_main_home_menu).adapter!!.itemCount)
    }
}
