/*
 * Lets layouts bind a ProgressBar's visibility to a LiveData<Boolean> through the show attribute.
 */
package com.lanvatro.sky.ui.login

import android.view.View
import android.widget.ProgressBar

import androidx.databinding.BindingAdapter
import androidx.lifecycle.LiveData

@BindingAdapter("show")
fun showView(progressBar: ProgressBar, show: LiveData<Boolean>) {
    progressBar.visibility =
        when {
            // Null and false both hide the bar.
            show.value == true -> View.VISIBLE
            else -> View.GONE
        }
}
