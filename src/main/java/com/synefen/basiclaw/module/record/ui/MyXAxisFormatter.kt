/*
 * Labels chart x-axis positions: the value is cut to an index into days, and the raw number's text
 * is used when no such entry exists.
 */
package com.synefen.basiclaw.module.record.ui

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class MyXAxisFormatter(private val days: Array<String>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return days.getOrNull(value.toInt()) ?: value.toString()
    }
}
