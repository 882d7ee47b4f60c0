/*
 * Scales a dp value to pixels by screen density; 15f at density 2.0 gives 30f.
 */
package com.synefen.basiclaw.module.lib_core

import com.synefen.basiclaw.App

fun Float.px(): Float {
    return this * App.app!!.resources.displayMetrics.density;
}
