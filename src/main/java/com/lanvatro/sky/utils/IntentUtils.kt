/*
 * Builds and starts intents that hand work to other apps: opening a link, composing mail, mailing
 * attachments for a result, and sharing files.
 */
package com.lanvatro.sky.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

/** Outgoing intents: browser, mail and share sheets. */
object IntentUtils {
    const val SEND_MAIL_REQUEST_CODE = 1001

    @JvmStatic
    fun viewUrlInBrowser(context: Context, url: String) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start the
        // activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun sendMail(context: Context, addresses: Array<String>) {
        // ACTION_SENDTO with a bare mailto: Uri limits the chooser to mail apps.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, addresses)
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun sendMailWithFilesForResult(activity: Activity, addresses: Array<String>, subject: String?, uris: ArrayList<Uri>) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("message/rfc822")
            .putExtra(Intent.EXTRA_EMAIL, addresses)
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser runs for a result under SEND_MAIL_REQUEST_CODE, so the activity's result
        // callback can recognise the return from mail.
        activity.startActivityForResult(Intent.createChooser(intent, null), SEND_MAIL_REQUEST_CODE)
    }

    /** Shares the files through the app's FileProvider. */
    @JvmStatic
    fun shareFiles(activity: Activity, files: List<File>) {
        // Files become content Uris through FilesUtils, and the read-grant flag lets the receiving
        // app open them.
        val uris = ArrayList(files.map { FilesUtils.getGrantedUriForFile(activity, it) })
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
