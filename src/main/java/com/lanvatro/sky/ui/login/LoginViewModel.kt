/*
 * Holds the login form state and starts the login request. Each Result emitted by the repository
 * is posted to loginResultLiveData, which LoginFragment observes. A terms-acceptance flag can stop
 * the request before any network call.
 */
package com.lanvatro.sky.ui.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.LocalCache
import com.lanvatro.sky.data.model.Credentials
import com.lanvatro.sky.data.model.UserDetails
import com.lanvatro.sky.data.result.Result

import kotlinx.coroutines.launch

import timber.log.Timber

class LoginViewModel : ViewModel() {

    var loggedUser: MutableLiveData<LoginUser> = MutableLiveData(LoginUser("", ""))
    val acceptTermsOfUse: MutableLiveData<Boolean> = MutableLiveData(false)
    var loginResultLiveData: MutableLiveData<Result<UserDetails>> = MutableLiveData()

    fun onLoginClicked() {
        // Throws if loggedUser was set to null. It starts with empty credentials.
        val loggedUser: LoginUser = loggedUser.value!!
        val credentials = Credentials(loggedUser.userName, loggedUser.password)
        val rememberMe = loggedUser.rememberMe
        // Only an explicit false blocks login. A null value lets the request go ahead.
        if (acceptTermsOfUse.value == false) {
            loginResultLiveData.postValue(Result.Error(TermsAndPrivacyNotAccepted()))
            return
        }
        Timber.d("onLoginClicked() userName=${loggedUser.userName}")
        // The collection runs in viewModelScope, so it is cancelled when the view model is
        // cleared. postValue makes it safe to emit from any thread.
        viewModelScope.launch {
            DefaultDataRepository.getInstance().login(credentials, true).collect { result ->
                loginResultLiveData.postValue(result)
            }
        }
    }

    fun isUserLoggedIn(): Boolean {
        // Same check as LoginActivity.isUserLoggedIn: a missing user or an empty email both give
        // false.
        LocalCache.getInstance().userDetails?.let { return it.email.isNotEmpty() }
        return false
    }

}
