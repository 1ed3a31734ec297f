package com.lanvatro.sky.mission_execution.steps

/**
 * The admin decides when a request proceeds. The requesting work stays paused until proceed() is
 * called.
 */
interface ProceedingAdmin {

    /**
     * Asks whether the given request may proceed.
     */
    fun onRequestToProceeding(request: Request)

    /**
     * A pending action that continues once [proceed] is called.
     */
    interface Request {
        fun proceed()
    }
}
