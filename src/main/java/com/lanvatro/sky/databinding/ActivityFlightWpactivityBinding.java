/*
 * Declares the typed view fields and the bindable FlightWPViewModel variable for the
 * activity_flight_wpactivity layout, leaving the setter abstract. The constructor receives each
 * view already located and stores it in a final field. The static inflate and bind overloads all
 * resolve to the same layout resource, the shorter ones filling in DataBindingUtil's default
 * component before delegating to the longer ones.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.flight_wp.FlightWPViewModel;
import com.lanvatro.sky.views.WaitOverlay;

public abstract class ActivityFlightWpactivityBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout backButton;
    @NonNull
    public final ImageView cameraButton;
    /**
     * Binding object for a nested layout rather than a plain view, so that layout's views are
     * reached through it.
     */
    @NonNull
    public final FlightDjiLayer2WpBinding djiLayer;
    @NonNull
    public final FrameLayout main;
    @NonNull
    public final com.mapbox.mapboxsdk.maps.MapView mapview;
    @NonNull
    public final LinearLayout missionControlButtons;
    @NonNull
    public final ImageView pauseButton;
    @NonNull
    public final ImageView picturePreview;
    @NonNull
    public final FrameLayout picturePreviewContainer;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final ImageView resumeButton2;
    @NonNull
    public final ImageView returnHomeButton;
    @NonNull
    public final RelativeLayout waitForPreview;
    @NonNull
    public final ImageView waitForPreviewIcon;
    @NonNull
    public final TextView waitForPreviewText;
    @NonNull
    public final WaitOverlay waitOverlay;
    /**
     * Null until a value is stored; the getter below returns it as it stands.
     */
    @Bindable
    protected FlightWPViewModel mFlightViewModel;

    /**
     * _localFieldCount tells the base class how many observable slots will be used; each view
     * argument is stored unchanged, so callers must pass them in this order.
     */
    protected ActivityFlightWpactivityBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout backButton, ImageView cameraButton, FlightDjiLayer2WpBinding djiLayer, FrameLayout main, com.mapbox.mapboxsdk.maps.MapView mapview, LinearLayout missionControlButtons, ImageView pauseButton, ImageView picturePreview, FrameLayout picturePreviewContainer, ImageView playButton, ImageView resumeButton2, ImageView returnHomeButton, RelativeLayout waitForPreview, ImageView waitForPreviewIcon, TextView waitForPreviewText, WaitOverlay waitOverlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.cameraButton = cameraButton;
        this.djiLayer = djiLayer;
        this.main = main;
        this.mapview = mapview;
        this.missionControlButtons = missionControlButtons;
        this.pauseButton = pauseButton;
        this.picturePreview = picturePreview;
        this.picturePreviewContainer = picturePreviewContainer;
        this.playButton = playButton;
        this.resumeButton2 = resumeButton2;
        this.returnHomeButton = returnHomeButton;
        this.waitForPreview = waitForPreview;
        this.waitForPreviewIcon = waitForPreviewIcon;
        this.waitForPreviewText = waitForPreviewText;
        this.waitOverlay = waitOverlay;
    }

    /**
     * Left abstract; getFlightViewModel only returns whatever ends up stored in mFlightViewModel.
     */
    public abstract void setFlightViewModel(@Nullable FlightWPViewModel FlightViewModel);

    @Nullable
    public FlightWPViewModel getFlightViewModel() {
        return mFlightViewModel;
    }

    /**
     * With attachToRoot true the inflated layout is added to root; with root null it is inflated
     * without a parent.
     */
    @NonNull
    public static ActivityFlightWpactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component argument is passed through to inflateInternal unchanged.
     */
    @NonNull
    @Deprecated
    public static ActivityFlightWpactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityFlightWpactivityBinding>inflateInternal(inflater, R.layout.activity_flight_wpactivity, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and no attachment, through the overload below.
     */
    @NonNull
    public static ActivityFlightWpactivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFlightWpactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityFlightWpactivityBinding>inflateInternal(inflater, R.layout.activity_flight_wpactivity, null, false, component);
    }
    @NonNull
    public static ActivityFlightWpactivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFlightWpactivityBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind call's result is cast to this type, using the layout id to identify which
        // binding to build.
        return (ActivityFlightWpactivityBinding)bind(component, view, R.layout.activity_flight_wpactivity);
    }
}
