/*
 * User profile read by Gson; all fields have defaults, so a no-argument constructor exists and
 * missing keys keep them.
 */
package com.lanvatro.sky.data.model

import com.google.gson.annotations.SerializedName

data class UserDetails(
    @JvmField var id: String = "",
    @SerializedName("username") private var user: String = "",
    private var type: String = "",
    @SerializedName("firstname") @JvmField var firstName: String = "",
    private var name: String = "",
    private var displayName: String = "",
    @SerializedName("lastname") @JvmField var lastName: String = "",
    @JvmField var email: String = "",
    private var role: String = "",
    private var locale: String? = null,
    private var unit: String? = null
) {

    fun getUser() = user

    fun setUser(user: String) {
        this.user = user
    }

    fun getType() = type

    fun setType(type: String) {
        this.type = type
    }

    fun getName() = name

    fun setName(name: String) {
        this.name = name
    }

    fun getDisplayName() = displayName

    fun setDisplayName(displayName: String) {
        this.displayName = displayName
    }

    fun getRole() = role

    fun setRole(role: String) {
        this.role = role
    }

    fun getLocale(): String? = locale

    fun setLocale(locale: String?) {
        this.locale = locale
    }

    fun getUnit() = unit

    fun setUnit(unit: String?) {
        this.unit = unit
    }

    /**
     * Exact, case-sensitive match with the companion value, so a role of agro gives false.
     */
    fun isAgroUser() = role == USER_ROLE_AGRO

    companion object {
        var USER_ROLE_AGRO = "AGRO"
    }
}
