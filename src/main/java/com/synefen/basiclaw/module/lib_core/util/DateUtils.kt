/*
 * Prints and parses date-times with one shared dd/MM/yyyy HH:mm:ss Joda formatter.
 */
package com.synefen.basiclaw.module.lib_core.util

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

object DateUtils {

    val formatter: DateTimeFormatter = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss")

    fun getNowDateString(): String {
        return formatter.print(DateTime.now())
    }

    /**
     * Throws IllegalArgumentException when the text does not match the pattern.
     */
    fun getDateTimeFromDateString(dateString: String): DateTime {
        return formatter.parseDateTime(dateString)
    }

}
