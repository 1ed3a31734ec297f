// Stand-in for the DJI UX SDK view extensions (dji.v5.ux.core.extension): show and hide a view.
package dji.v5.ux.core.extension

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}
