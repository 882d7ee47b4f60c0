/*
 * One home-screen tile: its label, its icon and the action it triggers.
 */
package com.synefen.basiclaw.module.main.model

import android.graphics.drawable.Drawable

data class HomeMenuItem(val title: String, val icon: Drawable, val action: MenuAction)
