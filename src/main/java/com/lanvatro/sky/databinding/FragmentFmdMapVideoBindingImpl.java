/*
 * Binds a map-and-video fragment layout to a FindMyDroneViewModel, where the only view wired to
 * code is the switch button. The constructor collects the 16 views of the inflated tree into an
 * array, hands them to the superclass and requests a first bind. executeBindings installs a click
 * listener on the button when the full-rebind bit 0x2 is set. Later clicks come back through
 * _internalCallbackOnClick, which reads whatever view model is current at that moment. Setting the
 * view model marks a dirty bit and rebinds, but no view displays its data.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;

public class FragmentFmdMapVideoBindingImpl extends FragmentFmdMapVideoBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.mapView, 2);
        sViewsWithIds.put(R.id.playerView, 3);
        sViewsWithIds.put(R.id.videoStartView, 4);
        sViewsWithIds.put(R.id.videoImage, 5);
        sViewsWithIds.put(R.id.videoProgress, 6);
        sViewsWithIds.put(R.id.videoProgressAnimationView, 7);
        sViewsWithIds.put(R.id.videoProgressText, 8);
        sViewsWithIds.put(R.id.videoPlayButton, 9);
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
    private final android.view.View.OnClickListener mCallback1;

    public FragmentFmdMapVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 16 slots, indices 0 to 15, one per view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentFmdMapVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (dji.v5.ux.core.widget.battery.BatteryWidget) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.mapbox.mapboxsdk.maps.MapView) bindings[2]
            , (com.google.android.exoplayer2.ui.StyledPlayerView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.FrameLayout) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tags these two views carried so mapBindings could find them.
        this.mboundView0.setTag(null);
        this.switchMapVideoButton.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback1 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        // Schedules the first bind, which is what attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs, so only the full-rebind bit 0x2 remains, whatever was
                // set before, including the initial all-ones value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, 0x1 or 0x2, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted; any other id returns false and changes nothing.
        if (3 == variableId) {
            setFindMyDroneViewModel((com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model, marks bit 0x1 and notifies property 3. The rebind it requests changes
     * no view, because executeBindings acts only on bit 0x2; the new model is simply used at the
     * next click.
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
            // Reads and clears the flags under the lock, so bits set during this bind mark a fresh
            // rebind instead of being lost.
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel findMyDroneViewModel = mFindMyDroneViewModel;
        // The listener is attached only on a full rebind. Example: after setFindMyDroneViewModel
        // the flags are 0x1, and 0x1 & 0x2 is 0, so the listener already in place is left alone.
        if ((dirtyFlags & 0x2L) != 0) {

            this.switchMapVideoButton.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // findMyDroneViewModel
        com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel findMyDroneViewModel = mFindMyDroneViewModel;
        // findMyDroneViewModel != null
        boolean findMyDroneViewModelJavaLangObjectNull = false;



        // sourceId is not consulted, because the button is the only source. The field is read once
        // into a local, so the null check and the call use the same reference; with no view model
        // set, a click does nothing.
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
