/*
 * Abstract fragment with a settings panel that slides between a full and a collapsed width.
 * onCreateView inflates the layout, finds both frames and lets the subclass fill the sliding panel
 * through inflatePanelWith. onViewCreated then sets the panel to two fifths of the screen width.
 * Subclasses pass their arrow view to initOpenCloseArrowButton, and each click animates the width
 * and reports progress to planMissionViewModel.
 */
package com.lanvatro.sky.ui.planmission.base

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.lanvatro.sky.R
import com.lanvatro.sky.utils.displayMetrics

abstract class PlanSettingsFragment : Fragment() {
    abstract val planMissionViewModel: MissionPlanViewModel

    /**
     * Starts true because setSlidingPanelWidth opens the panel at full width. It flips as soon as
     * a click starts the animation, not when the animation ends.
     */
    private var isSettingsOpen = true

    private lateinit var settingsSlidingPanel: FrameLayout
    lateinit var settingAdditionalLayout: FrameLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_plan_settings, container, false)

        settingsSlidingPanel = rootView.findViewById(R.id.settingsSlidingPanel)
        settingAdditionalLayout = rootView.findViewById(R.id.settingAdditionalLayout)

        inflatePanelWith(inflater, settingsSlidingPanel)

        return rootView
    }

    abstract fun inflatePanelWith(inflater: LayoutInflater, settingsSlidingPanel: FrameLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setSlidingPanelWidth()
    }

    protected fun initOpenCloseArrowButton(button: View) {
        button.setOnClickListener { onOpenCloseArrowClick(button) }
    }

    fun setSlidingPanelWidth() {
        // Integer division runs first, so a 1080 px wide screen gives 1080 / 5 = 216, then 216 * 2
        // = 432 px.
        val maxSettingsWidth = this.displayMetrics.widthPixels / 5 * 2
        val layoutParams = settingsSlidingPanel.layoutParams
        layoutParams.width = maxSettingsWidth
        settingsSlidingPanel.layoutParams = layoutParams
    }

    private fun onOpenCloseArrowClick(openCloseArrow: View) {
        val maxSettingsWidth = this.displayMetrics.widthPixels / 5 * 2
        // The collapsed panel keeps a sixth of its full width
        val minSettingsWidth = maxSettingsWidth / 6

        val layoutParams = settingsSlidingPanel.layoutParams
        val iniSettingsWidth = layoutParams.width
        val openRange = 0..100
        val closeRange = 100 downTo 0
        // An open panel animates from 100 down to 0 to collapse, and a closed one animates from 0
        // up to 100 to expand.
        val settingOppositeRange = if (isSettingsOpen) closeRange else openRange
        val animator = ValueAnimator.ofInt(settingOppositeRange.first, settingOppositeRange.last)

        animator.addUpdateListener {
            val value = it.animatedValue as Int
            // Maps progress linearly onto the width. With max 432 and min 72, value 50 gives 360 *
            // 50 / 100 + 72 = 252. Value 0 gives 72 and value 100 gives 432.
            layoutParams.width = (maxSettingsWidth - minSettingsWidth) * value / 100 + minSettingsWidth
            settingsSlidingPanel.layoutParams = layoutParams
            planMissionViewModel.settingsSlidingPanelAnimateProgress.postValue(value)
        }

        animator.duration = 400
        animator.start()

        // The arrow turns a further 180 degrees on each click and finishes in 200 ms, half the
        // panel's 400 ms.
        openCloseArrow.animate().rotationBy(180f).setDuration(200).start()
        isSettingsOpen = !isSettingsOpen
    }
}
