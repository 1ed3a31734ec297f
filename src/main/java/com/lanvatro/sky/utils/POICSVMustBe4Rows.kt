/*
 * An exception with no message or fields, so callers can identify it only by its type.
 */
package com.lanvatro.sky.utils

class POICSVMustBe4Rows : Exception()
