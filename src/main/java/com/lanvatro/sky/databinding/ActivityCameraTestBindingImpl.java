/*
 * Connects the camera test screen's layout to a CameraTestActivity by finding 32 views once,
 * keeping them as fields, and routing clicks on 23 of them to methods on the activity. The
 * constructor fills a bindings array through mapBindings and creates one
 * com.lanvatro.sky.generated.callback.OnClickListener per clickable view, each holding this object
 * and a numeric source id. On a click, that listener calls back into _internalCallbackOnClick,
 * where a switch on the id picks the activity method. Shared state is mActivity, written by
 * setActivity, and mDirtyFlags, guarded by synchronized(this). invalidateAll and setActivity set
 * flag bits and request a rebind, and executeBindings consumes them, attaching listeners only when
 * bit 0x2 is set.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;

public class ActivityCameraTestBindingImpl extends ActivityCameraTestBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because mapBindings is given no included layouts for this screen.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views found by id rather than by binding tag, each with its fixed slot in the bindings
     * array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These slots, 24 to 31, must agree with the casts in the private constructor; for example
        // R.id.composeUI goes to slot 25, which is cast to ComposeView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.showHideSettings, 24);
        sViewsWithIds.put(R.id.composeUI, 25);
        sViewsWithIds.put(R.id.lowerLinearVideo, 26);
        sViewsWithIds.put(R.id.fpv_widget, 27);
        sViewsWithIds.put(R.id.focusRingValue, 28);
        sViewsWithIds.put(R.id.setFocusValue, 29);
        sViewsWithIds.put(R.id.fileInfo, 30);
        sViewsWithIds.put(R.id.imageView, 31);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The number in each mboundView name is its slot in bindings, and for the buttons it is also
     * the source id of its click callback; for example mboundView12 sits at bindings[12] and gets
     * the listener with id 12.
     */
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView1;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView12;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView13;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView14;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView15;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView17;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView18;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView19;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView2;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView20;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView21;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView22;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView23;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback69;
    /**
     * The number in each callback name minus 64 gives its source id; for example mCallback69 is
     * built with id 5, so clicks on its view reach case 5 of the switch.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback67;
    @Nullable
    private final android.view.View.OnClickListener mCallback79;
    @Nullable
    private final android.view.View.OnClickListener mCallback65;
    @Nullable
    private final android.view.View.OnClickListener mCallback87;
    @Nullable
    private final android.view.View.OnClickListener mCallback77;
    @Nullable
    private final android.view.View.OnClickListener mCallback74;
    @Nullable
    private final android.view.View.OnClickListener mCallback86;
    @Nullable
    private final android.view.View.OnClickListener mCallback72;
    @Nullable
    private final android.view.View.OnClickListener mCallback84;
    @Nullable
    private final android.view.View.OnClickListener mCallback70;
    @Nullable
    private final android.view.View.OnClickListener mCallback82;
    @Nullable
    private final android.view.View.OnClickListener mCallback80;
    @Nullable
    private final android.view.View.OnClickListener mCallback78;
    @Nullable
    private final android.view.View.OnClickListener mCallback68;
    @Nullable
    private final android.view.View.OnClickListener mCallback76;
    @Nullable
    private final android.view.View.OnClickListener mCallback66;
    @Nullable
    private final android.view.View.OnClickListener mCallback85;
    @Nullable
    private final android.view.View.OnClickListener mCallback75;
    @Nullable
    private final android.view.View.OnClickListener mCallback83;
    @Nullable
    private final android.view.View.OnClickListener mCallback73;
    @Nullable
    private final android.view.View.OnClickListener mCallback81;
    @Nullable
    private final android.view.View.OnClickListener mCallback71;

    /**
     * The value 32 sizes the bindings array to slots 0 to 31, which covers the 24 tagged views
     * plus the 8 slots in sViewsWithIds.
     */
    public ActivityCameraTestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled bindings array and passes 0 as the local field count, because no
     * observable fields are watched; onFieldChange relies on this.
     */
    private ActivityCameraTestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the base class constructor's parameters, and each cast
        // throws ClassCastException if the layout puts a view of another type at that slot.
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[25]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[30]
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[28]
            , (dji.v5.ux.core.widget.fpv.FPVWidget) bindings[27]
            , (android.widget.ImageView) bindings[31]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.RelativeLayout) bindings[26]
            , (androidx.appcompat.widget.AppCompatButton) bindings[29]
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (android.widget.Button) bindings[24]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            );
        // Clears the binding tag each tagged view carried while it was being mapped; the views in
        // slots 24 to 31 were found by id and keep their tags.
        this.enableSimulator.setTag(null);
        this.intervalMode.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.button.MaterialButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView12 = (com.google.android.material.button.MaterialButton) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (com.google.android.material.button.MaterialButton) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (com.google.android.material.button.MaterialButton) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (com.google.android.material.button.MaterialButton) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView17 = (com.google.android.material.button.MaterialButton) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (com.google.android.material.button.MaterialButton) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (com.google.android.material.button.MaterialButton) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (com.google.android.material.button.MaterialButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (com.google.android.material.button.MaterialButton) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (com.google.android.material.button.MaterialButton) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (com.google.android.material.button.MaterialButton) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (com.google.android.material.button.MaterialButton) bindings[23];
        this.mboundView23.setTag(null);
        this.setMappingSettings.setTag(null);
        this.setScoutingSettings1.setTag(null);
        this.setScoutingSettings2.setTag(null);
        this.setSquaresSettings14.setTag(null);
        this.singleMode.setTag(null);
        this.startShoot.setTag(null);
        this.stopShoot.setTag(null);
        this.takePhoto.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback69 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 5);
        // Creation order has no effect here; the id argument alone decides which case of
        // _internalCallbackOnClick a listener reaches.
        mCallback67 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 3);
        mCallback79 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 15);
        mCallback65 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        mCallback87 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 23);
        mCallback77 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 13);
        mCallback74 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 10);
        mCallback86 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 22);
        mCallback72 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 8);
        mCallback84 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 20);
        mCallback70 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 6);
        mCallback82 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 18);
        mCallback80 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 16);
        mCallback78 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 14);
        mCallback68 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 4);
        mCallback76 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 12);
        mCallback66 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        mCallback85 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 21);
        mCallback75 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 11);
        mCallback83 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 19);
        mCallback73 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 9);
        mCallback81 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 17);
        mCallback71 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 7);
        // Runs last so the first rebind finds every view and listener already set; it replaces the
        // all-ones initial value of mDirtyFlags with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings, which is where the 0x2 bit turns into listener attachment.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is set; for example, after the constructor and a setActivity
        // call, the flags read 0x3 until the next pass clears them.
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
        if (1 == variableId) {
            setActivity((com.lanvatro.sky.ui.cameratest.CameraTestActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.lanvatro.sky.ui.cameratest.CameraTestActivity Activity) {
        // The field is written outside the lock and the flag inside it; a null argument is allowed
        // and turns every later click into a no-op.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Requests a pass even though executeBindings does nothing for bit 0x1 alone; the click
        // callbacks read the new activity directly from mActivity.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and resets them under the lock, so a bit set while this
        // method runs is kept for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
        // Only bit 0x2 leads to work. The first pass after construction (flags 0x2 or 0x3)
        // attaches all 23 listeners, while a later setActivity alone gives 0x1 and skips this
        // block.
        if ((dirtyFlags & 0x2L) != 0) {

            // The pairing here decides which action each view triggers; for example
            // enableSimulator gets mCallback67, whose id 3 reaches enableDisableSimulator.
            this.enableSimulator.setOnClickListener(mCallback67);
            this.intervalMode.setOnClickListener(mCallback70);
            this.mboundView1.setOnClickListener(mCallback65);
            this.mboundView12.setOnClickListener(mCallback76);
            this.mboundView13.setOnClickListener(mCallback77);
            this.mboundView14.setOnClickListener(mCallback78);
            this.mboundView15.setOnClickListener(mCallback79);
            this.mboundView17.setOnClickListener(mCallback81);
            this.mboundView18.setOnClickListener(mCallback82);
            this.mboundView19.setOnClickListener(mCallback83);
            this.mboundView2.setOnClickListener(mCallback66);
            this.mboundView20.setOnClickListener(mCallback84);
            this.mboundView21.setOnClickListener(mCallback85);
            this.mboundView22.setOnClickListener(mCallback86);
            this.mboundView23.setOnClickListener(mCallback87);
            this.setMappingSettings.setOnClickListener(mCallback80);
            this.setScoutingSettings1.setOnClickListener(mCallback73);
            this.setScoutingSettings2.setOnClickListener(mCallback74);
            this.setSquaresSettings14.setOnClickListener(mCallback75);
            this.singleMode.setOnClickListener(mCallback69);
            this.startShoot.setOnClickListener(mCallback71);
            this.stopShoot.setOnClickListener(mCallback72);
            this.takePhoto.setOnClickListener(mCallback68);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Selects the action by the id the listener was built with; an id outside 1 to 23 matches
        // no case, so the click does nothing.
        switch(sourceId) {
            // Source is mboundView1 through mCallback65.
            case 1: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                // Because of this check, clicks before setActivity, or after setActivity(null),
                // are ignored instead of throwing NullPointerException; every case below uses the
                // same pattern.
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.pointGimbalToTheGround();
                }
                break;
            }
            // Source is mboundView2 through mCallback66.
            case 2: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.setGimbalTo0Degrees();
                }
                break;
            }
            // Source is the enableSimulator view through mCallback67.
            case 3: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.enableDisableSimulator();
                }
                break;
            }
            // Source is the takePhoto view through mCallback68, which leads to the same activity
            // method as case 7.
            case 4: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.startShootPhoto();
                }
                break;
            }
            // Source is the singleMode view through mCallback69.
            case 5: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.singleMode();
                }
                break;
            }
            // Source is the intervalMode view through mCallback70.
            case 6: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.intervalMode();
                }
                break;
            }
            // Source is the startShoot view through mCallback71.
            case 7: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.startShootPhoto();
                }
                break;
            }
            // Source is the stopShoot view through mCallback72.
            case 8: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.stopShootPhoto();
                }
                break;
            }
            // Source is the setScoutingSettings1 view through mCallback73.
            case 9: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.setScoutingSettings1();
                }
                break;
            }
            // Source is the setScoutingSettings2 view through mCallback74.
            case 10: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.setScoutingSettings2();
                }
                break;
            }
            // Source is the setSquaresSettings14 view through mCallback75.
            case 11: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.setSquaresSettings1_4();
                }
                break;
            }
            // Source is mboundView12 through mCallback76.
            case 12: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.setSquaresSettings6_9();
                }
                break;
            }
            // Source is mboundView13 through mCallback77.
            case 13: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.setSquaresSettings10_15();
                }
                break;
            }
            // Source is mboundView14 through mCallback78.
            case 14: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.setSquaresSettings16_30();
                }
                break;
            }
            // Source is mboundView15 through mCallback79.
            case 15: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.setSquaresSettings31_up();
                }
                break;
            }
            // Source is the setMappingSettings view through mCallback80, which is wired to the
            // activity's setMappingSettings2 method.
            case 16: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.setMappingSettings2();
                }
                break;
            }
            // Source is mboundView17 through mCallback81.
            case 17: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.getFocusRingValueUpperBound();
                }
                break;
            }
            // Source is mboundView18 through mCallback82.
            case 18: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.setFocusRingValue();
                }
                break;
            }
            // Source is mboundView19 through mCallback83.
            case 19: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.setManualFocus();
                }
                break;
            }
            // Source is mboundView20 through mCallback84.
            case 20: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.setAutoFocus();
                }
                break;
            }
            // Source is mboundView21 through mCallback85.
            case 21: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.getFocusRingValue();
                }
                break;
            }
            // Source is mboundView22 through mCallback86.
            case 22: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.isAdjustableFocalPointSupported();
                }
                break;
            }
            // Source is mboundView23 through mCallback87, the highest id.
            case 23: {
                // localize variables for thread safety
                // Activity
                com.lanvatro.sky.ui.cameratest.CameraTestActivity activity = mActivity;
                // Activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.setFocusTarget();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
