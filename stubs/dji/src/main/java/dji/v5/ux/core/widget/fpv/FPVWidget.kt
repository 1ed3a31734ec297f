// Stand-in for the DJI UX SDK FPVWidget: a plain view where the camera's live video would be; it shows the
// product name while an aircraft is connected and "No video" otherwise.
package dji.v5.ux.core.widget.fpv

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.ProductKey
import dji.v5.manager.KeyManager

open class FPVWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val label = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        text = NO_VIDEO
    }

    init {
        setBackgroundColor(Color.BLACK)
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        KeyManager.getInstance().listen(KeyTools.createKey(ProductKey.KeyProductType), this) { _, product ->
            post { label.text = product?.name ?: NO_VIDEO }
        }
    }

    override fun onDetachedFromWindow() {
        KeyManager.getInstance().cancelListen(this)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val NO_VIDEO = "No video"
    }
}
