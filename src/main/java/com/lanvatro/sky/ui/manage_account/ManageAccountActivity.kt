/*
 * Shows the account-management screen through data binding and asks for confirmation in a dialog
 * before calling the view model's deleteMyAccount. The binding exposes this activity and the view
 * model to the layout. The view model's deleteAccountFailed event is observed here to show a
 * toast.
 */
package com.lanvatro.sky.ui.manage_account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.lanvatro.sky.R
import com.lanvatro.sky.databinding.ActivityManageAccountBinding
import com.lanvatro.sky.views.SkyAlertDialog

class ManageAccountActivity: AppCompatActivity() {

    val manageAccountViewModel: ManageAccountViewModel by viewModels()
    lateinit var binding: ActivityManageAccountBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This creates the binding, so it must run before any binding fields are assigned below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_manage_account)

        binding.apply {
            manageAccountActivity = this@ManageAccountActivity
            viewModel = manageAccountViewModel
            // Without a lifecycle owner, LiveData used in the layout expressions would not update
            // the views.
            lifecycleOwner = this@ManageAccountActivity
        }


        binding.deleteYourAccount.setOnClickListener {
            val skyAlertDialog = SkyAlertDialog.Builder(this).apply {
                setTitleText("Please check before you delete your account")
                setMessageText(
                    "Once you delete your Fieldmark account, all the arranged information will be deleted and cannot be recovered, even if you sign-up again."
                )
                setIcon(R.drawable.ic_warning)
                setActionButtonIcon(R.drawable.ic_cancel_white)
                setActionButtonText("Cancel, don't delete")
                // The empty listener means the cancel button performs no deletion.
                setActionButtonListener { }
                setSecondaryButtonText("I'm sure, delete my account")
                // Only this secondary button starts the deletion.
                setSecondaryButtonListener {
                    manageAccountViewModel.deleteMyAccount()
                }
                dialogWidthRatio = 0.75
            }.build()
            skyAlertDialog.show()
        }
        // The emitted exception is ignored, and a fixed message is shown for every failure.
        manageAccountViewModel.deleteAccountFailed.observe(this) {
            Toast.makeText(this, "Your account could not be deleted, please try again", Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        /**
         * This lets Java callers write ManageAccountActivity.start(context).
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ManageAccountActivity::class.java))
        }
    }


}
