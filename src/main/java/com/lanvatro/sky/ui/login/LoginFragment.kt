/*
 * Shows the login form, which is bound to a LoginViewModel. It turns that model's login results
 * into progress-bar changes, host callbacks and toast messages. The host activity is reached
 * through LoginFragmentListener, which is held only between attach and detach, so every call to it
 * is null-safe. The view model and this fragment are both passed to the layout as binding
 * variables, so layout expressions can reach their public members, such as createNewAccount and
 * sendSupportEmail.
 */
package com.lanvatro.sky.ui.login

import android.content.Context
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.lanvatro.sky.R
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.data.network.NoInternetConnection
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.databinding.LoginPageLayoutBinding
import com.lanvatro.sky.helpers.hide
import com.lanvatro.sky.helpers.show
import com.lanvatro.sky.utils.IntentUtils
import com.lanvatro.sky.utils.SpannableUtilsV2

import java.net.UnknownHostException

import timber.log.Timber

class LoginFragment : Fragment() {

    private var listener: LoginFragmentListener? = null
    private lateinit var loginFragmentBinding: LoginPageLayoutBinding
    private val loginViewModel: LoginViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the listener, the listener stays null and the success,
        // terms and privacy callbacks are skipped.
        if (context is LoginFragmentListener)
            listener = context
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Hints come from translated strings and are set on both the edit texts and their
        // surrounding input layouts.
        loginFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.login_page_layout, container, false)
        loginFragmentBinding.userNameEditText.setHint("username".translate())
        loginFragmentBinding.password.setHint("password".translate())
        loginFragmentBinding.inputLayoutUserName.setHint("username".translate())
        loginFragmentBinding.inputLayoutPassword.setHint("password".translate())
        return loginFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginFragmentBinding.loginViewModel = loginViewModel
        // With a lifecycle owner set, bound LiveData values refresh the layout automatically, and
        // updates stop once the view is destroyed.
        loginFragmentBinding.lifecycleOwner = viewLifecycleOwner
        loginFragmentBinding.loginFragment = this

        // Observing with viewLifecycleOwner ties the observer to this view instance, so a
        // recreated view does not pile up duplicate observers.
        loginViewModel.loginResultLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    // The host decides whether to navigate, based on its own cache check.
                    listener?.onLoggedInSuccessfully()
                    loginFragmentBinding.loginProgress.hide()
                }
                is Result.Loading -> loginFragmentBinding.loginProgress.show()
                is Result.Error -> {
                    loginFragmentBinding.loginProgress.hide()
                    // NoInternetConnection and UnknownHostException both show the offline message.
                    // Any other error, unexpected ones included, is reported as a wrong username
                    // or password.
                    when (result.exception) {
                        is NoInternetConnection -> Toast.makeText(
                            activity,
                            "no_internet_connection".translate(), Toast.LENGTH_LONG
                        ).show()
                        is TermsAndPrivacyNotAccepted -> Toast.makeText(
                            activity,
                            "accept_terms_and_privacy".translate(), Toast.LENGTH_LONG
                        ).show()
                        is UnknownHostException -> Toast.makeText(
                            activity,
                            "no_internet_connection".translate(), Toast.LENGTH_LONG
                        ).show()
                        else -> Toast.makeText(
                            activity,
                            "user_or_password_incorrect".translate(), Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
        loginFragmentBinding.termsAndPrivacyText.apply {
            isClickable = true
            // LinkMovementMethod lets the ClickableSpans below receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            // Each translated phrase is made bold and then clickable within the translated
            // sentence.
            text = SpannableUtilsV2.take("terms_and_privacy_sentence".translate())
                .makeBold("terms_of_use".translate())
                .makeBold("privacy_policy".translate())
                .makeClickableSpan("terms_of_use".translate(), object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Removes the default link underline and paints the phrase in the
                        // lanvatro_background_orange color.
                        ds.isUnderlineText = false
                        ds.color = resources.getColor(R.color.lanvatro_background_orange)
                    }

                    override fun onClick(widget: View) {
                        // The host adds the terms page over the login form.
                        listener?.showTerms()
                    }
                })
                .makeClickableSpan("privacy_policy".translate(), object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.color = resources.getColor(R.color.lanvatro_background_orange)
                    }

                    override fun onClick(widget: View) {
                        listener?.showPrivacy()
                    }
                }).get()
        }
    }

    /**
     * The View parameter fits a click-handler signature and is not used.
     */
    fun createNewAccount(view: View) {
        Timber.d("CREATE NEW ACCOUNT")
        IntentUtils.viewUrlInBrowser(requireContext(), getString(R.string.create_new_account_web_page))
    }

    fun sendSupportEmail(view: View) {
        Timber.d("send support email")
        // The support address comes from string resources and is passed as a single-recipient
        // array.
        IntentUtils.sendMail(requireContext(), arrayOf(getString(R.string.support_mail_address)))
    }
}
