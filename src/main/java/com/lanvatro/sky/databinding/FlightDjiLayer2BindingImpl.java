/*
 * Binds five LiveData values of a FlightViewModel to views in a flight layout: three text fields
 * and two visibility states. Setting the model, or any observed LiveData changing, sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears the bits under the
 * lock, re-reads and re-registers only the LiveData whose bits are set, and writes those values to
 * their views. Local field ids 0–4 serve both as registration slots in updateLiveDataRegistration
 * and as the cases in onFieldChange. The constructor marks everything dirty, so the first pass
 * fills every bound view.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.flight.FlightViewModel;

public class FlightDjiLayer2BindingImpl extends FlightDjiLayer2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to slots 6–12 of the bindings array. These views are exposed as
        // fields but have no bound expressions; slots 0–5 hold the bound views, whose tags the
        // constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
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
     * The count 13 is the size of the bindings array (slots 0–12); it must grow if a view slot is
     * added.
     */
    public FlightDjiLayer2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FlightDjiLayer2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the local field count, one per observed LiveData slot 0–4. The casts depend on
        // each array slot holding the view type expected at that position.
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
        // Clears the tags on the six bound views (slots 3, 5, 0, 2, 4, 1), which sViewsWithIds
        // does not cover.
        this.estimatedTimeTextView.setTag(null);
        this.lowerLinearVideo.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.missionImagesCountTextView.setTag(null);
        this.missionProgressTextView.setTag(null);
        this.missionTimerLayout.setTag(null);
        // Associates this binding with the root view so later binding lookups on that view find
        // it.
        setRootTag(root);
        // Must run last, after every view field is assigned, because the pass it schedules writes
        // to those views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns 0x40 (flag 6) rather than OR-ing it, since 0x40 is part of every mask in
        // executeBindings (0x40 & 0x61 = 0x40, and so on) and so forces all five blocks anyway.
        // This also replaces the all-ones initial value of mDirtyFlags.
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one set after the last pass began, means a pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted and routed to setFlightViewModel; any other id returns
        // false and changes nothing. A value of the wrong type fails at the cast.
        if (4 == variableId) {
            setFlightViewModel((FlightViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFlightViewModel(@Nullable FlightViewModel FlightViewModel) {
        // The model is stored before bit 0x20 is set. 0x20 is in every read mask, so the next pass
        // re-reads all five LiveData from the new model. A null model yields null values and null
        // registrations.
        this.mFlightViewModel = FlightViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.lanvatro.sky.BR.flightViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration. Slot n maps to
        // dirty bit 1 << n, for example slot 3 maps to 0x8.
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
     * Each of these five handlers only reacts to BR._all, which is the id a LiveData change
     * arrives with. Returning true reports that a dirty bit was recorded and a rebind is needed.
     */
    private boolean onChangeFlightViewModelPicturesTakenOutOfTotal(com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> FlightViewModelPicturesTakenOutOfTotal, int fieldId) {
        if (fieldId != com.lanvatro.sky.BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeFlightViewModelMissionProgressText(com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> FlightViewModelMissionProgressText, int fieldId) {
        if (fieldId != com.lanvatro.sky.BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityDroneVideo(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityDroneVideo, int fieldId) {
        if (fieldId != com.lanvatro.sky.BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeFlightViewModelEstimatedMissionTimeFormatted(com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> FlightViewModelEstimatedMissionTimeFormatted, int fieldId) {
        if (fieldId != com.lanvatro.sky.BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeFlightViewModelMissionProgressLayoutVisibility(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelMissionProgressLayoutVisibility, int fieldId) {
        if (fieldId != com.lanvatro.sky.BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A change that lands during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String flightViewModelEstimatedMissionTimeFormattedGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityDroneVideo = null;
        com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> flightViewModelPicturesTakenOutOfTotal = null;
        com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> flightViewModelEstimatedMissionTimeFormatted = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityDroneVideoGetValue = null;
        java.lang.String flightViewModelPicturesTakenOutOfTotalGetValue = null;
        com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> flightViewModelMissionProgressText = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelMissionProgressLayoutVisibility = null;
        com.lanvatro.sky.ui.flight.FlightViewsVisibilityObservables flightViewModelFlightViewsVisibility = null;
        java.lang.Boolean flightViewModelMissionProgressLayoutVisibilityGetValue = null;
        java.lang.String flightViewModelMissionProgressTextGetValue = null;
        // Reads the model field once, so every block in this pass uses the same instance even if
        // setFlightViewModel runs concurrently.
        com.lanvatro.sky.ui.flight.FlightViewModel flightViewModel = mFlightViewModel;

        // 0x7f covers all seven flags. With no bits set, nothing is read or written.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is its own LiveData bit 0x1 plus model 0x20 plus invalidateAll 0x40. For
            // example, if only picturesTakenOutOfTotal changed, dirty is 0x1: 0x1 & 0x61 is
            // non-zero but 0x1 & 0x62 is 0, so only this block runs.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (flightViewModel != null) {
                        // read FlightViewModel.picturesTakenOutOfTotal
                        flightViewModelPicturesTakenOutOfTotal = flightViewModel.getPicturesTakenOutOfTotal();
                    }
                    // Registration runs even with a null LiveData, so an observer left on a
                    // previous model's LiveData is dropped or replaced.
                    updateLiveDataRegistration(0, flightViewModelPicturesTakenOutOfTotal);


                    if (flightViewModelPicturesTakenOutOfTotal != null) {
                        // read FlightViewModel.picturesTakenOutOfTotal.getValue()
                        flightViewModelPicturesTakenOutOfTotalGetValue = flightViewModelPicturesTakenOutOfTotal.getValue();
                    }
            }
            // 0x64 means bit 0x4, model or invalidateAll. droneVideo is reached through
            // flightViewsVisibility, and a null at either step leaves the value null.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (flightViewModel != null) {
                        // read FlightViewModel.flightViewsVisibility
                        flightViewModelFlightViewsVisibility = flightViewModel.getFlightViewsVisibility();
                    }
                    if (flightViewModelFlightViewsVisibility != null) {
                        // read FlightViewModel.flightViewsVisibility.droneVideo
                        flightViewModelFlightViewsVisibilityDroneVideo = flightViewModelFlightViewsVisibility.getDroneVideo();
                    }
                    updateLiveDataRegistration(2, flightViewModelFlightViewsVisibilityDroneVideo);


                    if (flightViewModelFlightViewsVisibilityDroneVideo != null) {
                        // read FlightViewModel.flightViewsVisibility.droneVideo.getValue()
                        flightViewModelFlightViewsVisibilityDroneVideoGetValue = flightViewModelFlightViewsVisibilityDroneVideo.getValue();
                    }
            }
            // 0x62 means bit 0x2 (missionProgressText), model or invalidateAll.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (flightViewModel != null) {
                        // read FlightViewModel.missionProgressText
                        flightViewModelMissionProgressText = flightViewModel.getMissionProgressText();
                    }
                    updateLiveDataRegistration(1, flightViewModelMissionProgressText);


                    if (flightViewModelMissionProgressText != null) {
                        // read FlightViewModel.missionProgressText.getValue()
                        flightViewModelMissionProgressTextGetValue = flightViewModelMissionProgressText.getValue();
                    }
            }
            // 0x68 means bit 0x8 (estimatedMissionTimeFormatted), model or invalidateAll.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (flightViewModel != null) {
                        // read FlightViewModel.estimatedMissionTimeFormatted
                        flightViewModelEstimatedMissionTimeFormatted = flightViewModel.getEstimatedMissionTimeFormatted();
                    }
                    updateLiveDataRegistration(3, flightViewModelEstimatedMissionTimeFormatted);


                    if (flightViewModelEstimatedMissionTimeFormatted != null) {
                        // read FlightViewModel.estimatedMissionTimeFormatted.getValue()
                        flightViewModelEstimatedMissionTimeFormattedGetValue = flightViewModelEstimatedMissionTimeFormatted.getValue();
                    }
            }
            // 0x70 means bit 0x10 (missionProgressLayoutVisibility), model or invalidateAll.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (flightViewModel != null) {
                        // read FlightViewModel.missionProgressLayoutVisibility
                        flightViewModelMissionProgressLayoutVisibility = flightViewModel.getMissionProgressLayoutVisibility();
                    }
                    updateLiveDataRegistration(4, flightViewModelMissionProgressLayoutVisibility);


                    if (flightViewModelMissionProgressLayoutVisibility != null) {
                        // read FlightViewModel.missionProgressLayoutVisibility.getValue()
                        flightViewModelMissionProgressLayoutVisibilityGetValue = flightViewModelMissionProgressLayoutVisibility.getValue();
                    }
            }
        }
        // Each view write uses the same mask as its read block, so a view is touched only when its
        // value was just re-read. Views whose bits are clear keep their current content.
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.estimatedTimeTextView, flightViewModelEstimatedMissionTimeFormattedGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The Boolean may be null when the model, flightViewsVisibility or the LiveData value
            // is null.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.lowerLinearVideo, flightViewModelFlightViewsVisibilityDroneVideoGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.missionImagesCountTextView, flightViewModelPicturesTakenOutOfTotalGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.missionProgressTextView, flightViewModelMissionProgressTextGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // This visibility comes from missionProgressLayoutVisibility, and it is applied to
            // missionTimerLayout.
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
        flag 6 (0x40L): invalidateAll
    flag mapping end*/
}
