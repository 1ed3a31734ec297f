/*
 * Collects remote-controller stick events in a queue that several threads can use concurrently.
 */
package com.lanvatro.sky.drone_control

import java.util.concurrent.ConcurrentLinkedQueue

class LocationEstimatorFromRCEvents{

    val queue = ConcurrentLinkedQueue<StickEvent>()



    fun appendStickEvent(stickEvent: StickEvent){
        queue.add(stickEvent)
    }
}
