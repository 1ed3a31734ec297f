/*
 * Binds the fragment_fmd_connected2 layout without any expressions: it locates the views, keeps
 * the FindMyDroneViewModel when one is set, and otherwise only tracks a dirty flag. That flag
 * makes hasPendingBindings report true until executeBindings clears it. No observable source is
 * registered, so onFieldChange never asks for a rebind.
 */
package com.lanvatro.sky.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel;

public class FragmentFmdConnected2BindingImpl extends FragmentFmdConnected2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps view ids to slots 1 to 6 of the bindings array; slot 0 is the root frame, which has
        // no entry here.
        sViewsWithIds.put(R.id.mapView, 1);
        sViewsWithIds.put(R.id.fpv_widget, 2);
        sViewsWithIds.put(R.id.switchMapFpvButton, 3);
        sViewsWithIds.put(R.id.infoWindow, 4);
        sViewsWithIds.put(R.id.batteryWidget, 5);
        sViewsWithIds.put(R.id.distanceToDrone, 6);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    // dirty flags; -1 until invalidateAll() runs in the constructor
    private long mDirtyFlags = -1L;

    public FragmentFmdConnected2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array, indices 0 to 6, matching the highest slot 6 in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentFmdConnected2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 because nothing in this layout is observed.
        super(bindingComponent, root, 0
            , (dji.v5.ux.core.widget.battery.BatteryWidget) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (dji.v5.ux.core.widget.fpv.FPVWidget) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (com.mapbox.mapboxsdk.maps.MapView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this class sets; any nonzero value keeps hasPendingBindings
                // true until executeBindings resets it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            // Id 3 is the only variable accepted; any other id returns false.
            setFindMyDroneViewModel((com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFindMyDroneViewModel(@Nullable FindMyDroneViewModel FindMyDroneViewModel) {
        // Stores the model without marking dirty or requesting a rebind, since executeBindings
        // reads nothing from it.
        this.mFindMyDroneViewModel = FindMyDroneViewModel;
    }

    @Override
    protected void executeBindings() {
        // nothing in this layout is bound; only the dirty flags are reset
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no registered sources no change can require a rebind.
        return false;
    }
}
