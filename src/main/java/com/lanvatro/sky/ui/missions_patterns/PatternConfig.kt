/*
 * Holds optional flight settings for a mission pattern and passes them between Android components
 * as a Parcelable. writeToParcel writes all seven fields with writeValue. The Parcel constructor,
 * reached through CREATOR, reads them back in the same order, so each value, null or not, returns
 * to its own property.
 */
package com.lanvatro.sky.ui.missions_patterns

import android.os.Parcel
import android.os.Parcelable

data class PatternConfig(
    var droneHeight: Int? = null,
    var timeInMin: Int? = null,
    var speedKph: Int? = null,
    var corridorWidth: Int? = null,
    var squareSizeDunam: Double? = null,
    var maxHeight: Int? = null,
    var minHeight: Int? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them. Reordering either side shifts
     * values into the wrong properties, and `as?` quietly turns any type mismatch into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue records each value's type along with it, so a null field comes back as null
        // rather than zero.
        parcel.writeValue(droneHeight)
        parcel.writeValue(timeInMin)
        parcel.writeValue(speedKph)
        parcel.writeValue(corridorWidth)
        parcel.writeValue(squareSizeDunam)
        parcel.writeValue(maxHeight)
        parcel.writeValue(minHeight)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PatternConfig> {
        override fun createFromParcel(parcel: Parcel): PatternConfig {
            return PatternConfig(parcel)
        }

        override fun newArray(size: Int): Array<PatternConfig?> {
            return arrayOfNulls(size)
        }
    }
}
