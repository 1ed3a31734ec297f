/*
 * Declares the binding for the find-my-drone layout: it exposes six of its views as public final
 * fields and holds two bindable variables, a FindMyDroneActivity and a FindMyDroneViewModel, whose
 * setters a concrete subclass supplies. The static inflate and bind methods create an instance
 * from R.layout.activity_find_my_drone, either by inflating that layout or by binding an existing
 * view. The overloads that take no component pass DataBindingUtil.getDefaultComponent().
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.findmydrone.FindMyDroneActivity;
import com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel;

public abstract class ActivityFindMyDroneBinding extends ViewDataBinding {

    /**
     * Protected so the subclass setter can assign it; the getter returns it unchanged, which is
     * null until it is set.
     */
    @Bindable
    protected FindMyDroneActivity mFindMyDroneActivity;

    @Bindable
    protected FindMyDroneViewModel mFindMyDroneViewModel;

    public final ImageView backNavArrow;
    public final FrameLayout container;
    public final ImageView fullScreenButton;
    public final FrameLayout layout;
    public final ImageView minimizeButton;
    public final FrameLayout toolBarView;

    /**
     * Only stores the views it is given; the caller decides which view of the layout fills each
     * parameter.
     */
    protected ActivityFindMyDroneBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         ImageView backNavArrow, FrameLayout container, ImageView fullScreenButton, FrameLayout layout, ImageView minimizeButton, FrameLayout toolBarView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backNavArrow = backNavArrow;
        this.container = container;
        this.fullScreenButton = fullScreenButton;
        this.layout = layout;
        this.minimizeButton = minimizeButton;
        this.toolBarView = toolBarView;
    }

    /**
     * The subclass implementation decides how a new value is stored and whether the views get
     * refreshed.
     */
    public abstract void setFindMyDroneActivity(@Nullable FindMyDroneActivity findMyDroneActivity);

    @Nullable
    public FindMyDroneActivity getFindMyDroneActivity() {
        return mFindMyDroneActivity;
    }

    public abstract void setFindMyDroneViewModel(@Nullable FindMyDroneViewModel findMyDroneViewModel);

    @Nullable
    public FindMyDroneViewModel getFindMyDroneViewModel() {
        return mFindMyDroneViewModel;
    }

    /**
     * When attachToRoot is true, the inflated tree is added to root; root may be null.
     */
    @NonNull
    public static ActivityFindMyDroneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityFindMyDroneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the binding registered for this layout id being a subclass of this
        // type.
        return (ActivityFindMyDroneBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_find_my_drone, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityFindMyDroneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityFindMyDroneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and false, so the new tree has no parent and is not attached
        // anywhere.
        return (ActivityFindMyDroneBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_find_my_drone, null, false, component);
    }

    @NonNull
    public static ActivityFindMyDroneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityFindMyDroneBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that has already been inflated, which must come from activity_find_my_drone
        // for the cast to succeed.
        return (ActivityFindMyDroneBinding) bind(component, view, R.layout.activity_find_my_drone);
    }

}
