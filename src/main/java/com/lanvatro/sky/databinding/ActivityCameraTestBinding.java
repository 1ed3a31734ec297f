/*
 * Data-binding class for the activity_camera_test layout. It holds a final, non-null reference to
 * each view the layout gives an id, plus a bindable CameraTestActivity variable. The static
 * inflate overloads create the view tree and the binding in one step, while bind wraps a view tree
 * that already exists. The overloads without a component pass DataBindingUtil's default component.
 * The class is abstract, so the instance returned is a subclass that implements setActivity.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.cameratest.CameraTestActivity;
import com.lanvatro.sky.views.ParameterSeekerV2;
import com.google.android.material.button.MaterialButton;

import dji.v5.ux.core.widget.fpv.FPVWidget;

public abstract class ActivityCameraTestBinding extends ViewDataBinding
{
	@NonNull
	public final ComposeView composeUI;

	@NonNull
	public final MaterialButton enableSimulator;

	@NonNull
	public final TextView fileInfo;

	@NonNull
	public final ParameterSeekerV2 focusRingValue;

	@NonNull
	public final FPVWidget fpvWidget;

	@NonNull
	public final ImageView imageView;

	@NonNull
	public final MaterialButton intervalMode;

	@NonNull
	public final RelativeLayout lowerLinearVideo;

	@NonNull
	public final AppCompatButton setFocusValue;

	@NonNull
	public final MaterialButton setMappingSettings;

	@NonNull
	public final MaterialButton setScoutingSettings1;

	@NonNull
	public final MaterialButton setScoutingSettings2;

	@NonNull
	public final MaterialButton setSquaresSettings14;

	@NonNull
	public final Button showHideSettings;

	@NonNull
	public final MaterialButton singleMode;

	@NonNull
	public final MaterialButton startShoot;

	@NonNull
	public final MaterialButton stopShoot;

	@NonNull
	public final MaterialButton takePhoto;

	/**
	 * Holds the activity passed to setActivity. It is null until that call, and getActivity
	 * returns it unchanged.
	 */
	@Bindable
	protected CameraTestActivity mActivity;

	/**
	 * Receives the views already looked up in the layout. _localFieldCount goes to
	 * ViewDataBinding, which uses it to size its table of observed fields. Each view field is
	 * assigned only here.
	 */
	protected ActivityCameraTestBinding(Object _bindingComponent, View _root,
			int _localFieldCount, ComposeView composeUI,
			MaterialButton enableSimulator, TextView fileInfo,
			ParameterSeekerV2 focusRingValue, FPVWidget fpvWidget,
			ImageView imageView, MaterialButton intervalMode,
			RelativeLayout lowerLinearVideo, AppCompatButton setFocusValue,
			MaterialButton setMappingSettings, MaterialButton setScoutingSettings1,
			MaterialButton setScoutingSettings2, MaterialButton setSquaresSettings14,
			Button showHideSettings, MaterialButton singleMode, MaterialButton startShoot,
			MaterialButton stopShoot, MaterialButton takePhoto)
	{
		super(_bindingComponent, _root, _localFieldCount);
		this.composeUI = composeUI;
		this.enableSimulator = enableSimulator;
		this.fileInfo = fileInfo;
		this.focusRingValue = focusRingValue;
		this.fpvWidget = fpvWidget;
		this.imageView = imageView;
		this.intervalMode = intervalMode;
		this.lowerLinearVideo = lowerLinearVideo;
		this.setFocusValue = setFocusValue;
		this.setMappingSettings = setMappingSettings;
		this.setScoutingSettings1 = setScoutingSettings1;
		this.setScoutingSettings2 = setScoutingSettings2;
		this.setSquaresSettings14 = setSquaresSettings14;
		this.showHideSettings = showHideSettings;
		this.singleMode = singleMode;
		this.startShoot = startShoot;
		this.stopShoot = stopShoot;
		this.takePhoto = takePhoto;
	}

	public abstract void setActivity(@Nullable CameraTestActivity activity);

	@Nullable
	public CameraTestActivity getActivity()
	{
		return mActivity;
	}

	/**
	 * With attachToRoot true, the new tree is added to root. With false, root only supplies layout
	 * parameters, as with LayoutInflater.inflate.
	 */
	@NonNull
	public static ActivityCameraTestBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot)
	{
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * The component lets a caller supply its own binding adapters in place of the default; null is
	 * accepted.
	 */
	@NonNull
	@Deprecated
	public static ActivityCameraTestBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component)
	{
		return ViewDataBinding.<ActivityCameraTestBinding>inflateInternal(inflater, R.layout.activity_camera_test, root, attachToRoot, component);
	}

	/**
	 * Inflates with no parent and no attachment, so the caller must place getRoot() in the window
	 * or a view group itself, for instance with setContentView.
	 */
	@NonNull
	public static ActivityCameraTestBinding inflate(@NonNull LayoutInflater inflater)
	{
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static ActivityCameraTestBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component)
	{
		return ViewDataBinding.<ActivityCameraTestBinding>inflateInternal(inflater, R.layout.activity_camera_test, null, false, component);
	}

	/**
	 * The view must be the root inflated from activity_camera_test. bind looks up or creates the
	 * binding for that view and casts it to this type.
	 */
	@NonNull
	public static ActivityCameraTestBinding bind(@NonNull View view)
	{
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static ActivityCameraTestBinding bind(@NonNull View view, @Nullable Object component)
	{
		return (ActivityCameraTestBinding)bind(component, view, R.layout.activity_camera_test);
	}
}
