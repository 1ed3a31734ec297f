/*
 * When invoked, gives the host activity's ViewModelStore, so view models kept there live as long
 * as the activity.
 */
package com.lanvatro.sky.ui.flight_wp

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
