/*
 * Runs account deletion in viewModelScope, so it is cancelled when the view model is cleared. Any
 * exception is logged and passed to the activity through deleteAccountFailed.
 */
package com.lanvatro.sky.ui.manage_account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.helpers.SingleLiveEvent
import kotlinx.coroutines.launch
import timber.log.Timber

class ManageAccountViewModel : ViewModel() {

    val deleteAccountFailed = SingleLiveEvent<Exception>()

    fun deleteMyAccount() {
        viewModelScope.launch {
            try {
                DefaultDataRepository.getInstance().deleteAccountRequest()
            } catch (e: Exception) {
                Timber.e(e)
                // postValue hands the value to observers on the main thread.
                deleteAccountFailed.postValue(e)
            }
        }
    }
}
