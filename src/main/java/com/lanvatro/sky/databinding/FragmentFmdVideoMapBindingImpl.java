/*
 * Connects the fragment_fmd_video_map layout to a FindMyDroneViewModel; the only behaviour driven
 * by code is the switch button's click. Construction collects 16 views into an array, passes them
 * to FragmentFmdVideoMapBinding and triggers a first bind. The root sits in slot 0, the button in
 * slot 1, and the rest come from the id table. The bind attaches the click listener when the
 * full-rebind bit 0x2 is set. Each click calls toggleScreen on whichever view model is current, so
 * replacing the model needs no rebind to take effect.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;

public class FragmentFmdVideoMapBindingImpl extends FragmentFmdVideoMapBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.playerView, 2);
        sViewsWithIds.put(R.id.videoStartView, 3);
        sViewsWithIds.put(R.id.videoImage, 4);
        sViewsWithIds.put(R.id.videoProgress, 5);
        sViewsWithIds.put(R.id.videoProgressAnimationView, 6);
        sViewsWithIds.put(R.id.videoProgressText, 7);
        sViewsWithIds.put(R.id.videoPlayButton, 8);
        sViewsWithIds.put(R.id.mapView, 9);
        sViewsWithIds.put(R.id.infoWindow, 10);
        sViewsWithIds.put(R.id.batteryWidget, 11);
        sViewsWithIds.put(R.id.lastLocation, 12);
        sViewsWithIds.put(R.id.lastLocationTime, 13);
        sViewsWithIds.put(R.id.distanceToDroneText, 14);
        sViewsWithIds.put(R.id.videoTimeTextView, 15);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback0;

    public FragmentFmdVideoMapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots, 0 through 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentFmdVideoMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; with none, onFieldChange has nothing to
        // report.
        super(bindingComponent, root, 0
            , (dji.v5.ux.core.widget.battery.BatteryWidget) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.mapbox.mapboxsdk.maps.MapView) bindings[9]
            , (com.google.android.exoplayer2.ui.StyledPlayerView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Drops the tags used to locate the root and the button while mapping.
        this.mboundView0.setTag(null);
        this.switchMapVideoButton.setTag(null);
        // Records this binding on the root view so it can be found from the view.
        setRootTag(root);
        // listeners
        mCallback0 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        // Requests the first bind so the listener gets installed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: whatever bits were set, including the all-ones start value,
                // become just 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether 0x1 or 0x2, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 selects the view model; for any other id, false is returned.
        if (3 == variableId) {
            setFindMyDroneViewModel((com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 and notifies property 3 so observers of this binding see the change.
     * executeBindings tests only 0x2, so the resulting rebind updates no view.
     */
    public void setFindMyDroneViewModel(@Nullable com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel FindMyDroneViewModel) {
        this.mFindMyDroneViewModel = FindMyDroneViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset under the lock; bits set after this point trigger another bind.
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel findMyDroneViewModel = mFindMyDroneViewModel;
        // Example: after setFindMyDroneViewModel alone the flags are 0x1, and 0x1 & 0x2 is 0, so
        // the listener is not re-set. After invalidateAll they are 0x2 and it is.
        if ((dirtyFlags & 0x2L) != 0) {

            this.switchMapVideoButton.setOnClickListener(mCallback0);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // findMyDroneViewModel
        com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel findMyDroneViewModel = mFindMyDroneViewModel;
        // findMyDroneViewModel != null
        boolean findMyDroneViewModelJavaLangObjectNull = false;



        // With one click source, sourceId is not consulted. Copying the field to a local keeps the
        // null test and the toggleScreen call on the same object. A click before any view model is
        // set is ignored.
        findMyDroneViewModelJavaLangObjectNull = (findMyDroneViewModel) != (null);
        if (findMyDroneViewModelJavaLangObjectNull) {




            findMyDroneViewModel.toggleScreen();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): findMyDroneViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
