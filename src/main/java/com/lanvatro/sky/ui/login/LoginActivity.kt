/*
 * Hosts the login flow. On creation it either jumps to MainActivity when the cache already holds a
 * user, or puts LoginFragment into the container. It then handles callbacks from that fragment.
 * Terms and privacy pages are added over the login page and pushed on the back stack, so closing
 * one through back navigation returns to login.
 */
package com.lanvatro.sky.ui.login

import android.content.Intent
import android.os.Bundle

import com.lanvatro.sky.R
import com.lanvatro.sky.data.LocalCache
import com.lanvatro.sky.ui.base.BaseActivity
import com.lanvatro.sky.ui.main.MainActivity

import timber.log.Timber

class LoginActivity : BaseActivity(), TermsAndConditionListener, LoginFragmentListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        Timber.d("open LoginActivity")

        // A user who is already logged in never sees the login fragment.
        if (isUserLoggedIn())
            moveToMainActivity()
        else
            showLoginFragment()
    }

    override fun closeFragment() {
        onBackPressed()
    }

    private fun showLoginFragment() {
        Timber.d("showLoginFragment()")
        supportFragmentManager.beginTransaction().replace(R.id.container, LoginFragment(), "LoginFragment")
            .commit()
    }

    private fun moveToMainActivity() {
        Timber.d("moveToMainActivity()")
        startActivity(Intent(this, MainActivity::class.java))
        // finish() removes this activity, so Back from MainActivity does not lead back to login.
        finish()
    }

    private fun isUserLoggedIn(): Boolean {
        // A cached user with an empty email counts as not logged in.
        LocalCache.getInstance().userDetails?.let { return it.email.isNotEmpty() }
        return false
    }

    override fun onLoggedInSuccessfully() {
        // Re-reads the cache, so nothing happens unless user details with an email are already
        // stored there.
        if (isUserLoggedIn())
            moveToMainActivity()
    }

    override fun showTerms() {
        supportFragmentManager.beginTransaction()
            .add(
                R.id.container,
                TermsAndConditionFragment.newInstance(TermsAndConditionFragment.TYPE_TERMS),
                "TermsAndConditionFragment"
            )
            .addToBackStack("terms")
            .commit()
    }

    override fun showPrivacy() {
        supportFragmentManager.beginTransaction().add(
            R.id.container,
            TermsAndConditionFragment.newInstance(TermsAndConditionFragment.TYPE_PRIVACY),
            "TermsAndConditionFragment"
        ).addToBackStack("terms").commit()
    }
}
