/*
 * Holds CWLog entries split into those inside and outside a span.
 */
package com.lanvatro.sky.services

data class FilteredSpan24HourList(val outOfSpan: List<CWLog>, val inSpan: List<CWLog>)
