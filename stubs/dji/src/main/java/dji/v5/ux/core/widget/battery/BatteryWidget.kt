// Stand-in for the DJI UX SDK BatteryWidget: a plain view showing the battery percent and voltage. While
// attached it follows the aircraft's battery keys; updateUI shows a given state (e.g. the last one recorded).
package dji.v5.ux.core.widget.battery

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import dji.sdk.keyvalue.key.BatteryKey
import dji.sdk.keyvalue.key.KeyTools
import dji.v5.manager.KeyManager
import dji.v5.ux.core.widget.battery.BatteryWidgetModel.BatteryState
import dji.v5.ux.core.widget.battery.BatteryWidgetModel.BatteryStatus

/**
 * Unlike the UX SDK widget, which draws a battery icon, this stub only sets a text label, shows
 * "N/A" while disconnected, and marks WARNING_LEVEL_2 from a fixed 15 percent cut-off rather than
 * the aircraft's warning thresholds.
 */
open class BatteryWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val label = TextView(context).apply { gravity = Gravity.CENTER }

    @Volatile
    private var voltage = 0f

    init {
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        updateUI(BatteryState.BatteryDisconnectedState)
    }

    fun updateUI(batteryState: BatteryState) {
        label.text = when (batteryState) {
            is BatteryState.SingleBatteryState -> String.format("%d%% %.1fV", batteryState.percentageRemaining, batteryState.voltageLevel)
            BatteryState.BatteryDisconnectedState -> "N/A"
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val manager = KeyManager.getInstance()
        manager.listen(KeyTools.createKey(BatteryKey.KeyCellVoltages), this) { _, cells ->
            voltage = cells?.sum()?.div(1000f) ?: 0f
        }
        manager.listen(KeyTools.createKey(BatteryKey.KeyChargeRemainingInPercent), this) { _, percent ->
            val state = if (percent == null) {
                BatteryState.BatteryDisconnectedState
            } else {
                BatteryState.SingleBatteryState(percent, voltage, if (percent <= 15) BatteryStatus.WARNING_LEVEL_2 else BatteryStatus.NORMAL)
            }
            post { updateUI(state) }
        }
    }

    override fun onDetachedFromWindow() {
        KeyManager.getInstance().cancelListen(this)
        super.onDetachedFromWindow()
    }
}
