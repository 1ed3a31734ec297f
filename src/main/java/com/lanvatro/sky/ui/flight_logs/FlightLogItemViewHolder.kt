/*
 * Renders one row of a RecyclerView list of mission logs. Each bind sets the pattern icon, the
 * mission name and the start date and time, then shows only the controls that match the log's
 * upload state. For a failed upload, tapping the upload button plays a short shrink-and-fade
 * animation. Only when that animation ends does it pass the bound MissionLogs to the caller's
 * callback, after restoring the views so the row can be recycled.
 */
package com.lanvatro.sky.ui.flight_logs

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.recyclerview.widget.RecyclerView
import com.lanvatro.sky.R
import com.lanvatro.sky.data.LogState
import com.lanvatro.sky.data.MissionLogs
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.MissionPattern
import com.lanvatro.sky.helpers.hide
import com.lanvatro.sky.helpers.inflate
import com.lanvatro.sky.helpers.show
import com.lanvatro.sky.utils.dpToPx
import com.airbnb.lottie.LottieAnimationView
import java.text.SimpleDateFormat
import java.util.Calendar

class FlightLogItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    val missionTypeIcon: ImageView by lazy { view.findViewById<ImageView>(R.id.missionTypeIcon) }
    val missionNameTextView: TextView by lazy { view.findViewById<TextView>(R.id.missionNameTextView) }
    val shareButton: ImageView by lazy { view.findViewById<ImageView>(R.id.shareButton) }
    val timeTextView: TextView by lazy { view.findViewById<TextView>(R.id.timeTextView) }
    val dateTextView: TextView by lazy { view.findViewById<TextView>(R.id.dateTextView) }
    val deleteButton: FrameLayout by lazy { view.findViewById<FrameLayout>(R.id.deleteButton) }
    val uploadLottieView: LottieAnimationView by lazy { view.findViewById<LottieAnimationView>(R.id.uploadLottieView) }
    val uploadFailed: View by lazy { view.findViewById<View>(R.id.uploadFailed) }
    val uploadButton: View by lazy { view.findViewById<View>(R.id.uploadButton) }
    val uploadText: TextView by lazy { view.findViewById<TextView>(R.id.uploadText) }
    /**
     * Both formatters use the default locale and time zone, so the same start time can show
     * differently on different devices.
     */
    val simpleDateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd")
    }
    val timeSimpleDateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("HH:mm")
    }

    companion object {

        /**
         * Inflates the row without attaching it to the parent, because RecyclerView attaches
         * holder views itself.
         */
        fun create(parent: ViewGroup): FlightLogItemViewHolder {

            val view = parent.inflate(R.layout.vh_item_flight_log, false)

            return FlightLogItemViewHolder(view)
        }

        /**
         * The when covers every pattern plus null with no else branch, so adding a pattern will
         * not compile until it is mapped here. A mission with no pattern gets the scouting icon.
         */
        private fun getPlanIconResource(missionPlan: Mission): Int {

            return when (missionPlan.pattern) {

                MissionPattern.AOI_PATTERN -> R.drawable.aoi_icon
                MissionPattern.MAPPING_PATTERN -> R.drawable.ic_pattern_mapping
                MissionPattern.SCOUTING_PATTERN -> R.drawable.ic_pattern_scouting
                MissionPattern.SQUARES_PATTERN -> R.drawable.ic_pattern_squares
                MissionPattern.LINEAR_PATTERN -> R.drawable.ic_pattern_linear
                MissionPattern.POI -> R.drawable.ic_pattern_poi

                null -> R.drawable.scouting_icon
            }
        }
    }

    fun bind(missionLogs: MissionLogs, onUploadButtonClick: (missionLogs: MissionLogs) -> Unit) {

        missionTypeIcon.setImageResource(getPlanIconResource(missionLogs.mission))
        missionNameTextView.text = missionLogs.mission.name
        val calendar = Calendar.getInstance()
        // startTime is read as epoch milliseconds.
        calendar.timeInMillis = missionLogs.mission.startTime
        dateTextView.text = simpleDateFormat.format(calendar.time)
        timeTextView.text = timeSimpleDateFormat.format(calendar.time)

        // Every optional control is hidden first so a recycled row shows nothing left over from
        // its previous item.
        uploadLottieView.hide()
        deleteButton.hide()
        uploadButton.hide()
        uploadFailed.hide()

        // Any other state leaves all four optional controls hidden.
        when (missionLogs.logState) {

            LogState.FAILED -> {
                uploadFailed.show()
                uploadButton.show()
            }

            LogState.UPLOADED -> {
                deleteButton.show()
            }

            LogState.UPLOADING -> {
                uploadLottieView.show()
            }

            else -> Unit
        }

        // The listener is replaced on every bind, so a click always uploads the item currently
        // bound to this row.
        uploadButton.setOnClickListener {

            // The width is read at click time, after layout has run. The target is 48 dp converted
            // to pixels.
            val oldWidth = uploadButton.width
            val endWidth = dpToPx(48)

            // Shrinks the upload button and fades out the failure mark, then triggers the upload
            val animator = ValueAnimator.ofInt(1, 100)
            animator.duration = 500

            animator.addUpdateListener { valueAnimator ->
                val animatedValue = valueAnimator.animatedValue as Int
                // The width is interpolated linearly. For example, with oldWidth 300 px and
                // endWidth 144 px, a value of 50 gives 300 - 156 × 0.5 = 222 px, and a value of
                // 100 reaches 144 px.
                uploadButton.layoutParams.width = (oldWidth - (oldWidth - endWidth) * animatedValue / 100f).toInt()
                uploadButton.requestLayout()
                // The failure mark fades from 0.99 opacity at the first value to 0 at the last.
                uploadFailed.alpha = (100 - animatedValue) / 100f
            }

            animator.doOnStart {
                uploadText.visibility = View.INVISIBLE
            }

            // The hidden button and failure mark get back their full width and opacity before the
            // callback runs, so a later bind that shows them again starts from their normal look.
            animator.doOnEnd {
                uploadButton.hide()
                uploadFailed.hide()
                uploadText.show()
                uploadButton.layoutParams.width = oldWidth
                uploadButton.requestLayout()
                uploadFailed.alpha = 1f
                onUploadButtonClick(missionLogs)
            }
            animator.start()
        }
    }
}
