/*
 * Lets the user edit two preferences: the area unit, through a toggle group backed by
 * PreferencesViewModel, and the interface language, through a list in an animated popup. The
 * stored unit flows from the view model's LiveData into the toggle, and the user's checks flow
 * back through onAreaUnitSelected; showingStoredUnit keeps the two directions apart. Picking a
 * language calls setLanguage, updates the label and stores the locale in the translation
 * repository. The popup is opened or closed by toggleLanguagesTooltip, from its button or from a
 * touch outside it.
 */
package com.lanvatro.sky.ui.preferences

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.lanvatro.sky.R
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.model.Locale
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.databinding.ActivityPreferencesBinding
import com.lanvatro.sky.helpers.hide
import com.lanvatro.sky.helpers.show
import com.lanvatro.sky.ui.base.BaseActivity
import timber.log.Timber

class PreferencesActivity : BaseActivity() {

    lateinit var binding: ActivityPreferencesBinding
    /**
     * Each tapped Locale goes to onLanguageSelected; the adapter exists before initLanguages fills
     * in its locales.
     */
    val languagesAdapter = LanguagesAdapter { onLanguageSelected(it) }

    val preferencesViewModel: PreferencesViewModel by viewModels()

    // True while the toggle is checked from the stored unit, so only the user's checks are sent.
    private var showingStoredUnit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d("open PreferencesActivity")

        // The binding must exist before initAreaUnit and initLanguages run, since both use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preferences)
        binding.preferencesActivity = this
        binding.lifecycleOwner = this

        initAreaUnit()
        initLanguages()
    }

    private fun initAreaUnit() {
        // Runs each time the view model posts a unit, whether the repository's first value or one
        // changed by the server.
        preferencesViewModel.areaUnitLiveData.observe(this) {
            showingStoredUnit = true
            when (it) {
                AreaUnit.DUNAM -> binding.areaUnitToggleButton.check(R.id.dunam)
                AreaUnit.HECTARE -> binding.areaUnitToggleButton.check(R.id.hectare)
                AreaUnit.ACRE -> binding.areaUnitToggleButton.check(R.id.acre)
                AreaUnit.MOU -> binding.areaUnitToggleButton.check(R.id.mou)
                else -> {}
            }
            // Cleared right after the check so later taps by the user reach the view model.
            showingStoredUnit = false
        }

        // The group also reports unchecked buttons, so only isChecked events are sent; switching
        // acre to hectare gives (acre, false), which is ignored, then (hectare, true), which sends
        // HECTARE.
        binding.areaUnitToggleButton.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (showingStoredUnit) return@addOnButtonCheckedListener
            when (checkedId) {
                R.id.acre -> {
                    if (isChecked)
                        preferencesViewModel.onAreaUnitSelected(AreaUnit.ACRE)
                }
                R.id.dunam -> {
                    if (isChecked)
                        preferencesViewModel.onAreaUnitSelected(AreaUnit.DUNAM)
                }
                R.id.hectare -> {
                    if (isChecked)
                        preferencesViewModel.onAreaUnitSelected(AreaUnit.HECTARE)
                }
                R.id.mou -> {
                    if (isChecked)
                        preferencesViewModel.onAreaUnitSelected(AreaUnit.MOU)
                }
            }
        }
    }

    private fun initLanguages() {
        // Locales are read once here, so the list stays the same while the screen is open.
        languagesAdapter.locales = DefaultDataRepository.getInstance().translationRepository.locales()
        binding.languagesRecyclerView.adapter = languagesAdapter

        // Shows the active language's name before the user picks one.
        setSelectedLanguageText(currentLanguage.language)

        binding.languageSelectionButton.setOnClickListener {
            toggleLanguagesTooltip()
        }

        // A touch outside the popup's visible rectangle closes it.
        binding.layout.setOnTouchListener { view, motionEvent ->
            if (binding.languagesTooltip.visibility == View.VISIBLE) {
                val r = Rect()
                binding.languagesTooltip.getGlobalVisibleRect(r)
                if (!r.contains(motionEvent.x.toInt(), motionEvent.y.toInt())) {
                    toggleLanguagesTooltip()
                }
            }
            // Returning false leaves the touch unconsumed, so the layout's other touch handling
            // still runs.
            return@setOnTouchListener false
        }
    }

    fun onLanguageSelected(locale: Locale) {
        val langKey = locale.key
        // Android uses the legacy "iw" code for Hebrew
        setLanguage(
            if (langKey == "he")
                "iw"
            else
                langKey
        )
        // The label comes straight from the chosen locale, with no lookup as in
        // setSelectedLanguageText.
        binding.selectedLanguageTextView.text = locale.name

        DefaultDataRepository.getInstance().translationRepository.updateUserLocale(locale)
    }

    private fun setSelectedLanguageText(locale: String) {
        // Maps "iw" back to "he" to match the repository keys; a key with no match falls back to
        // the translated "english".
        val key = if (locale == "iw") "he" else locale
        val languageName =
            DefaultDataRepository.getInstance().translationRepository.locales().firstOrNull { it.key == key }?.name
                ?: translate("english")

        binding.selectedLanguageTextView.text = languageName
    }

    fun toggleLanguagesTooltip() {
        // Direction follows current visibility: hidden animates 0 to 100 (open), visible animates
        // 100 to 0 (close).
        val valueAnimator = if (binding.languagesTooltip.visibility != View.VISIBLE) {
            ValueAnimator.ofInt(0, 100)
        } else {
            ValueAnimator.ofInt(100, 0)
        }
        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.addUpdateListener {
            val value = (it.animatedValue as Int).toFloat()
            // Value 0..100 maps to arrow rotation 0..180 degrees and popup alpha 0..1; for
            // example, 50 gives 90 degrees and alpha 0.5.
            binding.arrowDownLanguages.rotation = 180f * (value / 100f)
            // Hidden only at exactly 0, so closing hides on the last frame and opening shows from
            // the first nonzero frame.
            if (value.toInt() == 0) {
                binding.languagesTooltip.hide()
            } else
                binding.languagesTooltip.show()

            binding.languagesTooltip.alpha = value / 100f
            binding.languagesTooltip.invalidate()
        }
        valueAnimator.duration = 150
        valueAnimator.start()
    }


    companion object {
        @JvmStatic
        fun start(context: Context) {
            Intent(context, PreferencesActivity::class.java).apply {
                // Opens the screen with no extras or flags.
                context.startActivity(this)
            }
        }
    }
}
