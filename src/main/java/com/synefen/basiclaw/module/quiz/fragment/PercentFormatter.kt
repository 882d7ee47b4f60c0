package com.synefen.basiclaw.module.quiz.fragment

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.DecimalFormat

/**
 * Formats pie chart values, appending a percent sign when the chart shows percent values.
 */
class PercentFormatter(
    val pieChart: PieChart,
    val percentSignSeparated: Boolean = true,
    var mFormat: DecimalFormat? = DecimalFormat("###,###,##0.0")
) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        // mFormat must be non-null here. With the default pattern, 1234.56 becomes "1,234.6 %", or
        // "1,234.6%" when percentSignSeparated is false.
        return mFormat!!.format(value) + (if (percentSignSeparated) " %" else "%")
    }

    /**
     * Without percent values the chart's raw number is shown without a sign.
     */
    override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
        return if (pieChart != null && pieChart.isUsePercentValuesEnabled) {
            // Converted to percent
            getFormattedValue(value)
        } else {
            // raw value, skip percent sign
            mFormat!!.format(value)
        }
    }
}
