package com.synefen.basiclaw

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start example (see README): starts the app from its launcher and prints the screen it lands on. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val main = AppHost.startFromLauncher()
        println("Screen: " + main.javaClass.simpleName)
        println("Title: " + main.findViewById<TextView>(R.id.tool_bar_title).text)
        val menu = main.findViewById<RecyclerView>(R.id.rv_main_home_menu)
        for (i in 0 until menu.childCount) {
            println("Menu: " + menu.getChildAt(i).findViewById<TextView>(R.id.tv_title).text)
        }
    }
}
