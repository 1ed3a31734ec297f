/*
 * Shows the route-search layout in an AnimatedDialog, with a width ratio of 0.4 and a light 0.3
 * dim behind it.
 */
package com.lanvatro.sky.views

import android.content.Context
import android.os.Bundle
import com.lanvatro.sky.R

class SearchingRouteDialog(context: Context) : AnimatedDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_searching__best_route)

        widthRatio = 0.4

        window?.setDimAmount(0.3f)
    }
}
