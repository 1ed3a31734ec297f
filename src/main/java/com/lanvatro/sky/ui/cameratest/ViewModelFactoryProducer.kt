/*
 * Function object returning the activity's default ViewModelProvider.Factory on each call, usable
 * as a lazy factory producer.
 */
package com.lanvatro.sky.ui.cameratest

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }


}
