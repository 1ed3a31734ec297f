/*
 * Exception with no message or fields; its class alone carries the meaning.
 */
package com.lanvatro.sky.data.network

class NoInternetConnection : Exception()
