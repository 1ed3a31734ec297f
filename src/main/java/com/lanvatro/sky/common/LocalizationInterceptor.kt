/*
 * Acts as a ViewPump interceptor that lets layouts name a translation key. After each view is
 * inflated, a TextView that carries the translate attribute gets its text replaced with the
 * repository's translation of that attribute's value.
 */
package com.lanvatro.sky.common

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lanvatro.sky.R
import com.lanvatro.sky.data.TranslationRepository
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

class LocalizationInterceptor(
    val context: Context,
    private var translationRepository: TranslationRepository
) : Interceptor {
    private val attributeName: String

    init {
        // Resolved once per instance; falls back to the literal name when the resource lookup
        // throws.
        attributeName =
            try {
                context.resources.getResourceEntryName(R.attr.translate)
            } catch (e: Exception) {
                "translate"
            }
    }

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val result = chain.proceed(chain.request())
        val view: View? = result.view()
        if (view is TextView) {
            // This runs after proceed, so the translation overrides any text set in XML.
            val attrValue = chain.request().attrs()?.getAttributeValue(null, attributeName)
            if (attrValue != null) {
                view.text = translationRepository.translate(attrValue)
            }
        }
        return result
    }
}
