/*
 * Function object returning the activity's ViewModelStore, so view models created through it are
 * scoped to that activity.
 */
package com.lanvatro.sky.ui.cameratest

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
