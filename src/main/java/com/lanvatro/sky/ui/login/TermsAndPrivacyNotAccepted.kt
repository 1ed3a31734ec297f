/*
 * Exception subclass with no message or cause, so only its type identifies it.
 */
package com.lanvatro.sky.ui.login

class TermsAndPrivacyNotAccepted : Exception()
