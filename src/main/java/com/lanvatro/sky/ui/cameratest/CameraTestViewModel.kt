package com.lanvatro.sky.ui.cameratest

import androidx.lifecycle.ViewModel
import com.lanvatro.sky.drone_control.DroneConnectionListener
import com.lanvatro.sky.drone_control.DroneManager

class CameraTestViewModel : ViewModel(), DroneConnectionListener {
    init {
        // Registering here and unregistering in onCleared ties the listener's lifetime to this
        // ViewModel. Without the unregister, DroneManager would keep a cleared ViewModel.
        DroneManager.instance.registerDroneConnectionListener(this)

        // Only touches the camera module of an already connected drone; the result is unused
        if (DroneManager.instance.drone.isConnected) {
            DroneManager.instance.drone.cameraModule
        }
    }

    override fun onCleared() {
        super.onCleared()
        DroneManager.instance.unregisterDroneConnectionListener(this)
    }

    override fun onDroneConnectionChanged(isConnected: Boolean) {
    }

}
