/*
 * Declares an exception type that takes no message or cause.
 */
package com.lanvatro.sky.data

class NotFountException : Exception()
