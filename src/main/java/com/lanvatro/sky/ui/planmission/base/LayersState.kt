/*
 * Lists the fixed setups of the map layer controls as singleton states. Each object sets the
 * layers button icon and which of the ortho, ndvi, rgb, reset, DEM overlay, field selection and
 * go-back controls show. An unset icon falls back to the yellow layers drawable. The properties
 * are var on shared objects, so changing one changes that state everywhere it is used.
 */
package com.lanvatro.sky.ui.planmission.base

import com.lanvatro.sky.R

sealed class LayersState(
    var layersButtonIcon: Int = R.drawable.ic_layers_yellow,
    var orthoButton: Boolean = false,
    var ndviButton: Boolean = false,
    var rgbButton: Boolean = false,
    var resetButton: Boolean = false,
    var demOverlay: Boolean = false,
    var fieldSelection: Boolean = false,
    var goBackButton: Boolean = false
) {

    /**
     * Hides every control and keeps the default layers icon.
     */
    object NoSelection : LayersState(
        orthoButton = false,
        ndviButton = false,
        rgbButton = false,
        resetButton = false,
        demOverlay = false,
        fieldSelection = false,
        goBackButton = false
    )

    /**
     * Shows all three layer choices and the DEM overlay, and swaps the layers button to the cancel
     * icon.
     */
    object LayerSelection : LayersState(
        layersButtonIcon = R.drawable.ic_cancel_yellow,
        orthoButton = true,
        ndviButton = true,
        rgbButton = true,
        resetButton = false,
        demOverlay = true,
        fieldSelection = false,
        goBackButton = false
    )

    /**
     * Only the field selection and go-back controls show, with the default icon.
     */
    object FieldSelection : LayersState(
        orthoButton = false,
        ndviButton = false,
        rgbButton = false,
        resetButton = false,
        demOverlay = false,
        fieldSelection = true,
        goBackButton = true
    )

    /**
     * Each Closed state hides every control but shows the icon of its layer on the layers button.
     */
    object OrthoClosed : LayersState(
        layersButtonIcon = R.drawable.ic_ortho_yellow,
        orthoButton = false,
        ndviButton = false,
        rgbButton = false,
        resetButton = false,
        demOverlay = false,
        fieldSelection = false,
        goBackButton = false
    )

    /**
     * Each Opened state uses the cancel icon, shows reset and the two other layers, and hides the
     * button for its own layer.
     */
    object OrthoOpened : LayersState(
        layersButtonIcon = R.drawable.ic_cancel_yellow,
        orthoButton = false,
        ndviButton = true,
        rgbButton = true,
        resetButton = true,
        demOverlay = false,
        fieldSelection = false,
        goBackButton = false
    )

    object NdviClosed : LayersState(
        layersButtonIcon = R.drawable.ic_ndvi_yellow,
        orthoButton = false,
        ndviButton = false,
        rgbButton = false,
        resetButton = false,
        demOverlay = false,
        fieldSelection = false,
        goBackButton = false
    )

    object NdviOpened : LayersState(
        layersButtonIcon = R.drawable.ic_cancel_yellow,
        orthoButton = true,
        ndviButton = false,
        rgbButton = true,
        resetButton = true,
        demOverlay = false,
        fieldSelection = false,
        goBackButton = false
    )

    object RgbClosed : LayersState(
        layersButtonIcon = R.drawable.ic_rgb_yellow,
        orthoButton = false,
        ndviButton = false,
        rgbButton = false,
        resetButton = false,
        demOverlay = false,
        fieldSelection = false,
        goBackButton = false
    )

    object RgbOpened : LayersState(
        layersButtonIcon = R.drawable.ic_cancel_yellow,
        orthoButton = true,
        ndviButton = true,
        rgbButton = false,
        resetButton = true,
        demOverlay = false,
        fieldSelection = false,
        goBackButton = false
    )
}
