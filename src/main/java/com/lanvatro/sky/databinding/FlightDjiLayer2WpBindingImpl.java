/*
 * Binds a flight waypoint view model's LiveData values onto a layout's text views and visibility
 * containers, and refreshes only the parts whose source changed. The constructor maps the inflated
 * view tree into a 13-slot array, hands typed references to the superclass and schedules a first
 * full bind. Setting the view model, or a change in any of five observed LiveData values, raises a
 * bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits,
 * re-reads only the affected values, re-registers their observers and pushes the values into the
 * views. Setters and change handlers write mDirtyFlags and executeBindings reads and clears it, so
 * every access is synchronized on this instance.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;

public class FlightDjiLayer2WpBindingImpl extends FlightDjiLayer2WpBinding  {

    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 6 to 12 of the bindings array, for views found by id. Slots 0 to 5
     * hold the root and the views located through layout tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.top_panel_dji_widgets, 6);
        sViewsWithIds.put(R.id.signal, 7);
        sViewsWithIds.put(R.id.mission_time_countdown, 8);
        sViewsWithIds.put(R.id.signal1, 9);
        sViewsWithIds.put(R.id.findMyDroneButton, 10);
        sViewsWithIds.put(R.id.missionProgressBar, 11);
        sViewsWithIds.put(R.id.fpv_widget, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * mapBindings walks the root view and fills an array of 13 elements, one more than the highest
     * slot, 12. The private constructor then casts each slot to its view type.
     */
    public FlightDjiLayer2WpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 5 as the local field count, one observer slot per LiveData handled in onFieldChange
     * (ids 0 to 4). The cast slots must follow the superclass constructor's parameter order, or
     * views land in the wrong fields or fail the cast.
     */
    private FlightDjiLayer2WpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (dji.v5.ux.core.widget.fpv.FPVWidget) bindings[12]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Clears the layout tags on the six tagged views (slots 0 to 5) that mapBindings used to
        // find them. Views found by id keep their tags.
        this.estimatedTimeTextView.setTag(null);
        this.lowerLinearVideo.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.missionImagesCountTextView.setTag(null);
        this.missionProgressTextView.setTag(null);
        this.missionTimerLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // The first pass runs every section, because invalidateAll sets bit 0x40 and every mask in
        // executeBindings contains it.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x40 instead of ORing it in, so any pending single-field bits are
     * dropped. This loses nothing: masks 0x61, 0x62, 0x64, 0x68 and 0x70 all contain 0x40, so
     * every value is re-read on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, that is, between a change and the next
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 4, which it routes to setFlightViewModel. Any other id returns
     * false and changes nothing. An object of another type under id 4 fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setFlightViewModel((com.lanvatro.sky.ui.flight_wp.FlightWPViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x20, which every section mask contains, so all five LiveData values are fetched
     * from the new model and their observers re-registered. With a null model every read yields
     * null and each registration is replaced by null. notifyPropertyChanged uses the same id 4 as
     * setVariable.
     */
    public void setFlightViewModel(@Nullable com.lanvatro.sky.ui.flight_wp.FlightWPViewModel FlightViewModel) {
        this.mFlightViewModel = FlightViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Runs when a LiveData registered under local field 0 to 4 reports a change, and picks the
     * handler that sets the matching dirty bit. An unknown id returns false, so no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFlightViewModelPicturesTakenOutOfTotal((com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeFlightViewModelMissionProgressText((com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeFlightViewModelFlightViewsVisibilityDroneVideo((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeFlightViewModelEstimatedMissionTimeFormatted((com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeFlightViewModelMissionProgressLayoutVisibility((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to fieldId 0, the id a LiveData change arrives with, and returns
     * true to request a rebind. Example: a new picturesTakenOutOfTotal value sets 0x1. Of the
     * masks, only 0x61 contains that bit, so only missionImagesCountTextView is refreshed.
     */
    private boolean onChangeFlightViewModelPicturesTakenOutOfTotal(com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> FlightViewModelPicturesTakenOutOfTotal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelMissionProgressText(com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> FlightViewModelMissionProgressText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4, which only mask 0x64 contains, so the next pass refreshes only lowerLinearVideo's
     * visibility.
     */
    private boolean onChangeFlightViewModelFlightViewsVisibilityDroneVideo(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityDroneVideo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelEstimatedMissionTimeFormatted(com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> FlightViewModelEstimatedMissionTimeFormatted, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x10, which only mask 0x70 contains, so only missionTimerLayout is refreshed.
     */
    private boolean onChangeFlightViewModelMissionProgressLayoutVisibility(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelMissionProgressLayoutVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes mDirtyFlags inside the lock. A change that arrives during this pass sets
     * fresh bits for the next pass instead of being wiped by a later reset.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null. A missing view model, a missing LiveData or an unset value
        // therefore passes null text, or a null Boolean, to the views.
        java.lang.String flightViewModelEstimatedMissionTimeFormattedGetValue = null;
        com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> flightViewModelPicturesTakenOutOfTotal = null;
        java.lang.String flightViewModelMissionProgressTextGetValue = null;
        java.lang.String flightViewModelPicturesTakenOutOfTotalGetValue = null;
        com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> flightViewModelEstimatedMissionTimeFormatted = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelMissionProgressLayoutVisibility = null;
        com.lanvatro.sky.ui.flight_wp.FlightViewsVisibilityObservables flightViewModelFlightViewsVisibility = null;
        java.lang.Boolean flightViewModelMissionProgressLayoutVisibilityGetValue = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityDroneVideoGetValue = null;
        com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> flightViewModelMissionProgressText = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityDroneVideo = null;
        com.lanvatro.sky.ui.flight_wp.FlightWPViewModel flightViewModel = mFlightViewModel;

        // 0x7f covers all seven bits. Each inner mask is one LiveData bit plus 0x20 (model
        // replaced) and 0x40 (full refresh). Example: flags 0x2 match only 0x62, so only
        // missionProgressText is read again.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (flightViewModel != null) {
                        // read flightViewModel.picturesTakenOutOfTotal
                        flightViewModelPicturesTakenOutOfTotal = flightViewModel.getPicturesTakenOutOfTotal();
                    }
                    // Registers even when the LiveData is null, which detaches any observer left
                    // in slot 0 from a previous model.
                    updateLiveDataRegistration(0, flightViewModelPicturesTakenOutOfTotal);


                    if (flightViewModelPicturesTakenOutOfTotal != null) {
                        // read flightViewModel.picturesTakenOutOfTotal.getValue()
                        flightViewModelPicturesTakenOutOfTotalGetValue = flightViewModelPicturesTakenOutOfTotal.getValue();
                    }
            }
            // flightViewsVisibility is read through the model but is not observed itself. Only its
            // droneVideo LiveData is registered, so swapping flightViewsVisibility inside the
            // model takes effect only on a 0x20 or 0x40 pass.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (flightViewModel != null) {
                        // read flightViewModel.flightViewsVisibility
                        flightViewModelFlightViewsVisibility = flightViewModel.getFlightViewsVisibility();
                    }


                    if (flightViewModelFlightViewsVisibility != null) {
                        // read flightViewModel.flightViewsVisibility.droneVideo
                        flightViewModelFlightViewsVisibilityDroneVideo = flightViewModelFlightViewsVisibility.getDroneVideo();
                    }
                    updateLiveDataRegistration(2, flightViewModelFlightViewsVisibilityDroneVideo);


                    if (flightViewModelFlightViewsVisibilityDroneVideo != null) {
                        // read flightViewModel.flightViewsVisibility.droneVideo.getValue()
                        flightViewModelFlightViewsVisibilityDroneVideoGetValue = flightViewModelFlightViewsVisibilityDroneVideo.getValue();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (flightViewModel != null) {
                        // read flightViewModel.missionProgressText
                        flightViewModelMissionProgressText = flightViewModel.getMissionProgressText();
                    }
                    // Slot 1 is the slot onFieldChange maps to missionProgressText. The
                    // registration index must match that switch, or changes would set the wrong
                    // dirty bit.
                    updateLiveDataRegistration(1, flightViewModelMissionProgressText);


                    if (flightViewModelMissionProgressText != null) {
                        // read flightViewModel.missionProgressText.getValue()
                        flightViewModelMissionProgressTextGetValue = flightViewModelMissionProgressText.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (flightViewModel != null) {
                        // read flightViewModel.estimatedMissionTimeFormatted
                        flightViewModelEstimatedMissionTimeFormatted = flightViewModel.getEstimatedMissionTimeFormatted();
                    }
                    updateLiveDataRegistration(3, flightViewModelEstimatedMissionTimeFormatted);


                    if (flightViewModelEstimatedMissionTimeFormatted != null) {
                        // read flightViewModel.estimatedMissionTimeFormatted.getValue()
                        flightViewModelEstimatedMissionTimeFormattedGetValue = flightViewModelEstimatedMissionTimeFormatted.getValue();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (flightViewModel != null) {
                        // read flightViewModel.missionProgressLayoutVisibility
                        flightViewModelMissionProgressLayoutVisibility = flightViewModel.getMissionProgressLayoutVisibility();
                    }
                    updateLiveDataRegistration(4, flightViewModelMissionProgressLayoutVisibility);


                    if (flightViewModelMissionProgressLayoutVisibility != null) {
                        // read flightViewModel.missionProgressLayoutVisibility.getValue()
                        flightViewModelMissionProgressLayoutVisibilityGetValue = flightViewModelMissionProgressLayoutVisibility.getValue();
                    }
            }
        }
        // The writes use the same masks as the reads, so a view is touched only when its value was
        // read in this pass. Values are passed on as they are, including null.
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.estimatedTimeTextView, flightViewModelEstimatedMissionTimeFormattedGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The Boolean, which may be null, goes straight to showView. What it does to
            // lowerLinearVideo is decided in that helper.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.lowerLinearVideo, flightViewModelFlightViewsVisibilityDroneVideoGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.missionImagesCountTextView, flightViewModelPicturesTakenOutOfTotalGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.missionProgressTextView, flightViewModelMissionProgressTextGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // missionTimerLayout follows missionProgressLayoutVisibility, and is written only on
            // passes that include bit 0x10, 0x20 or 0x40.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.missionTimerLayout, flightViewModelMissionProgressLayoutVisibilityGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): flightViewModel.picturesTakenOutOfTotal
        flag 1 (0x2L): flightViewModel.missionProgressText
        flag 2 (0x4L): flightViewModel.flightViewsVisibility.droneVideo
        flag 3 (0x8L): flightViewModel.estimatedMissionTimeFormatted
        flag 4 (0x10L): flightViewModel.missionProgressLayoutVisibility
        flag 5 (0x20L): flightViewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
