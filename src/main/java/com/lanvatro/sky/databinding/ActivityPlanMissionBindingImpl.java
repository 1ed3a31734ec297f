/*
 * Keeps the plan-mission screen's views in step with a MissionPlanViewModel and a
 * PlanMissionActivity, and routes the screen's clicks back into the view model. The constructors
 * find every view in the inflated layout and create six click listeners. Setting a variable, or a
 * change in an observed LiveData, sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * then takes and clears those bits, reads only the LiveData whose bits are set, re-registers
 * observers on them and pushes their values into visibility, text and image adapters. Edits to
 * coveredAreaTextView flow back into the view model, and the included layers binding gets the same
 * view model, activity and lifecycle owner, with its own bindings run at the end of each pass.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.generated.callback.OnClickListener;

/**
 * Implements the callback Listener interface so each OnClickListener built in the constructor
 * calls back into _internalCallbackOnClick with its numeric source id; the switch there maps that
 * id to a view-model action.
 */
@SuppressWarnings("unchecked")
public class ActivityPlanMissionBindingImpl extends ActivityPlanMissionBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    /**
     * Describes the single include: slot 0, the root, contains the layers layout, whose binding
     * object is placed at index 12 of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no binding expressions, mapped to slots 13 to 15 so mapBindings
     * still places them in the array; executeBindings never updates them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 16 must match the array size passed to mapBindings, since the private constructor
        // reads indices 0 to 15 from that array.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"layout_plan_mission_layers"},
            new int[] {12},
            new int[] {R.layout.layout_plan_mission_layers});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number here must agree with the index the constructor casts for that view.
        sViewsWithIds.put(R.id.fragment_container, 13);
        sViewsWithIds.put(R.id.collapseDatesButtonOverlay, 14);
        sViewsWithIds.put(R.id.settings_fragment_container, 15);
    }
    // views
    private final android.widget.ImageView mboundView3;
    /**
     * Title view without an id; its text and visibility both come from selectFieldTitleText.
     */
    private final android.widget.TextView mboundView7;
    /**
     * Button whose visibility follows layersState.goBackButton and whose click runs
     * onBackFieldSelectionClick.
     */
    private final com.google.android.material.button.MaterialButton mboundView8;
    /**
     * Button whose visibility follows nextFieldSelectedButtonVisibility and whose click runs
     * onNextFieldSelected.
     */
    private final com.google.android.material.button.MaterialButton mboundView9;
    // listeners
    private final View.OnClickListener mCallback50;
    /**
     * Each listener carries the fixed source id given in the constructor, and only that id decides
     * which branch of _internalCallbackOnClick runs.
     */
    private final View.OnClickListener mCallback51;
    private final View.OnClickListener mCallback49;
    private final View.OnClickListener mCallback52;
    private final View.OnClickListener mCallback54;
    private final View.OnClickListener mCallback53;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener coveredAreaTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the covered-area text changes and copies the view's current text into the view
        // model's covered-area MutableLiveData. It does nothing when the view model or that
        // LiveData is null. The write marks local field 8 dirty, so the next pass sets the same
        // text back. TextViewBindingAdapter.setText leaves the view untouched when the text is
        // already equal, which stops the round trip from repeating.
        @Override
        public void onChange() {
            // Inverse of planMissionViewModel.coveredAreaBarTextLiveData
            //         is planMissionViewModel.coveredAreaBarTextLiveData.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(coveredAreaTextView);
            // localize variables for thread safety
            // planMissionViewModel != null
            boolean planMissionViewModelJavaLangObjectNull = false;
            // planMissionViewModel
            com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel planMissionViewModel = mPlanMissionViewModel;
            // planMissionViewModel.coveredAreaBarTextLiveData
            androidx.lifecycle.MutableLiveData<java.lang.String> planMissionViewModelCoveredAreaBarTextLiveData = null;
            // planMissionViewModel.coveredAreaBarTextLiveData != null
            boolean planMissionViewModelCoveredAreaBarTextLiveDataJavaLangObjectNull = false;



            planMissionViewModelJavaLangObjectNull = (planMissionViewModel) != (null);
            if (planMissionViewModelJavaLangObjectNull) {


                planMissionViewModelCoveredAreaBarTextLiveData = planMissionViewModel.getCoveredAreaBarTextLiveData();

                planMissionViewModelCoveredAreaBarTextLiveDataJavaLangObjectNull = (planMissionViewModelCoveredAreaBarTextLiveData) != (null);
                if (planMissionViewModelCoveredAreaBarTextLiveDataJavaLangObjectNull) {




                    // LiveData.setValue must be called on the main thread; this listener is driven
                    // by edits to the view, which arrive on that thread.
                    planMissionViewModelCoveredAreaBarTextLiveData.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Holds the pending-change bits. Bits 0x1 to 0x400 follow local field ids 0 to 10, with 0x10
     * for the included layers binding. 0x800 marks the view model, 0x1000 the activity and 0x2000
     * a full rebind. The constructor's invalidateAll replaces the initial -1 with 0x2000.
     */
    private long mDirtyFlags = -1;

    /**
     * Public entry point: mapBindings walks the inflated root and fills a 16-slot array using
     * sIncludes and sViewsWithIds, and the private constructor then unpacks that array.
     */
    public ActivityPlanMissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * The 11 is the number of local observable slots, matching field ids 0 to 10 in onFieldChange.
     * The casts are positional, so each index must match the slot mapBindings gave that view; a
     * mismatched index either throws ClassCastException or gives a field the wrong view of the
     * same type.
     */
    private ActivityPlanMissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 11
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.lanvatro.sky.databinding.LayoutPlanMissionLayersBinding) bindings[12]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[10]
            );
        // Clears the tags mapBindings used to find the views that carry binding expressions.
        this.backButton.setTag(null);
        this.collapseDatesButton.setTag(null);
        this.coveredAreaTextView.setTag(null);
        this.deletePolygonPointButton.setTag(null);
        this.layerDatesLayout.setTag(null);
        this.layersDateRecycler.setTag(null);
        // Records this binding as the parent of the included layers binding, so that binding's
        // rebind requests go through this one.
        setContainedBinding(this.layersLayout);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.google.android.material.button.MaterialButton) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.google.android.material.button.MaterialButton) bindings[9];
        this.mboundView9.setTag(null);
        this.rootLayout.setTag(null);
        this.undoButton.setTag(null);
        // Tags the root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback50 = new OnClickListener(this, 2);
        mCallback51 = new OnClickListener(this, 3);
        mCallback49 = new OnClickListener(this, 1);
        mCallback52 = new OnClickListener(this, 4);
        mCallback54 = new OnClickListener(this, 6);
        mCallback53 = new OnClickListener(this, 5);
        // Must come after every field is assigned, because it schedules the first pass, which
        // reads all of them.
        invalidateAll();
    }

    /**
     * Replaces the flags with the full-rebind bit 0x2000 rather than OR-ing it in. Every mask
     * tested in executeBindings contains that bit, so the next pass re-reads all LiveData and
     * re-attaches the listeners. The included binding is invalidated too, so its views refresh in
     * the same pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 8192L;
        }
        layersLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any bit is set here or the included binding still has work, because
     * executeBindings runs both.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layersLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Variable id 16 maps to the view model and id 1 to the activity. Any other id returns false,
     * telling the caller that the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setPlanMissionViewModel((com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel) variable);
        }
        else if (1 == variableId) {
            setActivity((com.lanvatro.sky.ui.planmission.base.PlanMissionActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x800, which every view-model-dependent mask includes. The next pass therefore
     * re-fetches each LiveData from the new instance and moves the observer registrations to it. A
     * null view model leaves every LiveData local null, so the adapters receive null values.
     */
    @Override
    public void setPlanMissionViewModel(@Nullable com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel PlanMissionViewModel) {
        this.mPlanMissionViewModel = PlanMissionViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Sets 0x1000. Only the 0x3000 mask tests that bit, so an activity change just re-sends the
     * activity to the included layers binding.
     */
    @Override
    public void setActivity(@Nullable com.lanvatro.sky.ui.planmission.base.PlanMissionActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Forwards the owner so the LiveData observed inside the included layout follows the same
     * lifecycle as this binding's.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layersLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed object changes. localFieldId is the slot it was registered under in
     * executeBindings. Each handler returns true only if it marked a bit, and that true is what
     * triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlanMissionViewModelLayersStateGoBackButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangePlanMissionViewModelDatesLayerStateLayersDatesLayoutVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangePlanMissionViewModelDatesLayerStateCollapseLayersDatesIcon((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangePlanMissionViewModelShowDeletePolygonPointButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeLayersLayout((com.lanvatro.sky.databinding.LayoutPlanMissionLayersBinding) object, fieldId);
            case 5 :
                return onChangePlanMissionViewModelDatesLayerStateLayersDatesVisibility((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangePlanMissionViewModelSelectFieldTitleText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangePlanMissionViewModelNextFieldSelectedButtonVisibility((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangePlanMissionViewModelCoveredAreaBarTextLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangePlanMissionViewModelCoveredAreaBarVisibilty((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangePlanMissionViewModelShowUndoButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the LiveData value as a whole changed. It sets bit 0x1, which refreshes
     * mboundView8's visibility; any other field id is ignored.
     */
    private boolean onChangePlanMissionViewModelLayersStateGoBackButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PlanMissionViewModelLayersStateGoBackButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2: refreshes layerDatesLayout's visibility.
     */
    private boolean onChangePlanMissionViewModelDatesLayerStateLayersDatesLayoutVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PlanMissionViewModelDatesLayerStateLayersDatesLayoutVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4: refreshes the collapse icon on mboundView3.
     */
    private boolean onChangePlanMissionViewModelDatesLayerStateCollapseLayersDatesIcon(androidx.lifecycle.MutableLiveData<java.lang.Integer> PlanMissionViewModelDatesLayerStateCollapseLayersDatesIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8: refreshes the delete-point button's visibility.
     */
    private boolean onChangePlanMissionViewModelShowDeletePolygonPointButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PlanMissionViewModelShowDeletePolygonPointButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 marks a change reported by the included layers binding.
     */
    private boolean onChangeLayersLayout(com.lanvatro.sky.databinding.LayoutPlanMissionLayersBinding LayersLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20: refreshes layersDateRecycler's visibility.
     */
    private boolean onChangePlanMissionViewModelDatesLayerStateLayersDatesVisibility(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PlanMissionViewModelDatesLayerStateLayersDatesVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40: refreshes both the title text and its visibility on mboundView7.
     */
    private boolean onChangePlanMissionViewModelSelectFieldTitleText(androidx.lifecycle.LiveData<java.lang.String> PlanMissionViewModelSelectFieldTitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80: refreshes mboundView9's visibility.
     */
    private boolean onChangePlanMissionViewModelNextFieldSelectedButtonVisibility(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PlanMissionViewModelNextFieldSelectedButtonVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100: refreshes the covered-area text, including writes made by the inverse text
     * listener.
     */
    private boolean onChangePlanMissionViewModelCoveredAreaBarTextLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> PlanMissionViewModelCoveredAreaBarTextLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200: refreshes coveredAreaTextView's visibility.
     */
    private boolean onChangePlanMissionViewModelCoveredAreaBarVisibilty(androidx.lifecycle.LiveData<java.lang.Boolean> PlanMissionViewModelCoveredAreaBarVisibilty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400: refreshes the undo button's visibility.
     */
    private boolean onChangePlanMissionViewModelShowUndoButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PlanMissionViewModelShowUndoButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears the bits under the lock before reading anything, so a change that arrives
     * mid-pass sets fresh bits and causes another pass rather than being lost. Each mask is the
     * change's own bit plus 0x800 and 0x2000. For example, with only 0x100 set, just the two
     * 0x2900 blocks run, fetching the covered-area text and calling setText, and every other view
     * is left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts null. A skipped read is never written to a view, because each adapter
        // call below is guarded by the same mask as its read.
        java.lang.Boolean planMissionViewModelDatesLayerStateLayersDatesLayoutVisibleGetValue = null;
        java.lang.Boolean planMissionViewModelDatesLayerStateLayersDatesVisibilityGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> planMissionViewModelSelectFieldTitleText = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> planMissionViewModelLayersStateGoBackButton = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> planMissionViewModelShowDeletePolygonPointButton = null;
        java.lang.Boolean planMissionViewModelShowDeletePolygonPointButtonGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> planMissionViewModelCoveredAreaBarTextLiveData = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> planMissionViewModelDatesLayerStateCollapseLayersDatesIcon = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> planMissionViewModelDatesLayerStateLayersDatesVisibility = null;
        com.lanvatro.sky.ui.planmission.base.PlanMissionActivity activity = mActivity;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> planMissionViewModelDatesLayerStateLayersDatesLayoutVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> planMissionViewModelNextFieldSelectedButtonVisibility = null;
        java.lang.String planMissionViewModelSelectFieldTitleTextGetValue = null;
        java.lang.Boolean planMissionViewModelLayersStateGoBackButtonGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> planMissionViewModelCoveredAreaBarVisibilty = null;
        java.lang.Boolean planMissionViewModelCoveredAreaBarVisibiltyGetValue = null;
        java.lang.Boolean planMissionViewModelShowUndoButtonGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> planMissionViewModelShowUndoButton = null;
        com.lanvatro.sky.ui.planmission.base.DatesLayerState planMissionViewModelDatesLayerState = null;
        java.lang.Integer planMissionViewModelDatesLayerStateCollapseLayersDatesIconGetValue = null;
        boolean planMissionViewModelSelectFieldTitleTextJavaLangObjectNull = false;
        com.lanvatro.sky.ui.planmission.base.LayersStateObservables planMissionViewModelLayersState = null;
        com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel planMissionViewModel = mPlanMissionViewModel;
        java.lang.Boolean PlanMissionViewModelNextFieldSelectedButtonVisibilityGetValue = null;
        java.lang.String planMissionViewModelCoveredAreaBarTextLiveDataGetValue = null;

        // Walks view model, then layersState, then goBackButton, stopping at any null.
        if ((dirtyFlags & 0x2801L) != 0) {

                if (planMissionViewModel != null) {
                    // read planMissionViewModel.layersState
                    planMissionViewModelLayersState = planMissionViewModel.getLayersState();
                }
                if (planMissionViewModelLayersState != null) {
                    // read planMissionViewModel.layersState.goBackButton
                    planMissionViewModelLayersStateGoBackButton = planMissionViewModelLayersState.getGoBackButton();
                }
                // Slot 0 is re-registered even when the LiveData is null, so the observer moves
                // off a LiveData that a new view model no longer provides.
                updateLiveDataRegistration(0, planMissionViewModelLayersStateGoBackButton);


                if (planMissionViewModelLayersStateGoBackButton != null) {
                    // read planMissionViewModel.layersState.goBackButton.getValue()
                    planMissionViewModelLayersStateGoBackButtonGetValue = planMissionViewModelLayersStateGoBackButton.getValue();
                }
        }
        // datesLayerState is loaded when any of its three LiveData (bits 0x2, 0x4, 0x20) or the
        // view model changes, because the 0x2802, 0x2804 and 0x2820 blocks read it. It must stay
        // ahead of them. Example: dirtyFlags 0x4 passes 0x2826, so the state is loaded before the
        // icon block needs it.
        if ((dirtyFlags & 0x2826L) != 0) {

                if (planMissionViewModel != null) {
                    // read planMissionViewModel.datesLayerState
                    planMissionViewModelDatesLayerState = planMissionViewModel.getDatesLayerState();
                }
        }
        if ((dirtyFlags & 0x2802L) != 0) {

                if (planMissionViewModelDatesLayerState != null) {
                    // read planMissionViewModel.datesLayerState.layersDatesLayoutVisible
                    planMissionViewModelDatesLayerStateLayersDatesLayoutVisible = planMissionViewModelDatesLayerState.getLayersDatesLayoutVisible();
                }
                updateLiveDataRegistration(1, planMissionViewModelDatesLayerStateLayersDatesLayoutVisible);


                if (planMissionViewModelDatesLayerStateLayersDatesLayoutVisible != null) {
                    // read planMissionViewModel.datesLayerState.layersDatesLayoutVisible.getValue()
                    planMissionViewModelDatesLayerStateLayersDatesLayoutVisibleGetValue = planMissionViewModelDatesLayerStateLayersDatesLayoutVisible.getValue();
                }
        }
        // Delete-point visibility, observed in slot 3.
        if ((dirtyFlags & 0x2808L) != 0) {

                if (planMissionViewModel != null) {
                    // read planMissionViewModel.showDeletePolygonPointButton
                    planMissionViewModelShowDeletePolygonPointButton = planMissionViewModel.getShowDeletePolygonPointButton();
                }
                updateLiveDataRegistration(3, planMissionViewModelShowDeletePolygonPointButton);


                if (planMissionViewModelShowDeletePolygonPointButton != null) {
                    // read planMissionViewModel.showDeletePolygonPointButton.getValue()
                    planMissionViewModelShowDeletePolygonPointButtonGetValue = planMissionViewModelShowDeletePolygonPointButton.getValue();
                }
        }
        // Title text, observed in slot 6.
        if ((dirtyFlags & 0x2840L) != 0) {

                if (planMissionViewModel != null) {
                    // read planMissionViewModel.selectFieldTitleText
                    planMissionViewModelSelectFieldTitleText = planMissionViewModel.getSelectFieldTitleText();
                }
                updateLiveDataRegistration(6, planMissionViewModelSelectFieldTitleText);


                if (planMissionViewModelSelectFieldTitleText != null) {
                    // read planMissionViewModel.selectFieldTitleText.getValue()
                    planMissionViewModelSelectFieldTitleTextGetValue = planMissionViewModelSelectFieldTitleText.getValue();
                }


                // planMissionViewModel.selectFieldTitleText.getValue() != null
                planMissionViewModelSelectFieldTitleTextJavaLangObjectNull = (planMissionViewModelSelectFieldTitleTextGetValue) != (null);
        }
        // Next-field button visibility, observed in slot 7.
        if ((dirtyFlags & 0x2880L) != 0) {

                if (planMissionViewModel != null) {
                    // read planMissionViewModel.nextFieldSelectedButtonVisibility
                    planMissionViewModelNextFieldSelectedButtonVisibility = planMissionViewModel.getNextFieldSelectedButtonVisibility();
                }
                updateLiveDataRegistration(7, planMissionViewModelNextFieldSelectedButtonVisibility);


                if (planMissionViewModelNextFieldSelectedButtonVisibility != null) {
                    // read planMissionViewModel.nextFieldSelectedButtonVisibility.getValue()
                    PlanMissionViewModelNextFieldSelectedButtonVisibilityGetValue = planMissionViewModelNextFieldSelectedButtonVisibility.getValue();
                }
        }
        // Icon resource id, observed in slot 2; a null value is turned into 0 further down.
        if ((dirtyFlags & 0x2804L) != 0) {

                if (planMissionViewModelDatesLayerState != null) {
                    // read planMissionViewModel.datesLayerState.collapseLayersDatesIcon
                    planMissionViewModelDatesLayerStateCollapseLayersDatesIcon = planMissionViewModelDatesLayerState.getCollapseLayersDatesIcon();
                }
                updateLiveDataRegistration(2, planMissionViewModelDatesLayerStateCollapseLayersDatesIcon);


                if (planMissionViewModelDatesLayerStateCollapseLayersDatesIcon != null) {
                    // read planMissionViewModel.datesLayerState.collapseLayersDatesIcon.getValue()
                    planMissionViewModelDatesLayerStateCollapseLayersDatesIconGetValue = planMissionViewModelDatesLayerStateCollapseLayersDatesIcon.getValue();
                }
        }
        // Covered-area text, observed in slot 8; this is the same LiveData the inverse listener
        // writes to.
        if ((dirtyFlags & 0x2900L) != 0) {

                if (planMissionViewModel != null) {
                    // read planMissionViewModel.coveredAreaBarTextLiveData
                    planMissionViewModelCoveredAreaBarTextLiveData = planMissionViewModel.getCoveredAreaBarTextLiveData();
                }
                updateLiveDataRegistration(8, planMissionViewModelCoveredAreaBarTextLiveData);


                if (planMissionViewModelCoveredAreaBarTextLiveData != null) {
                    // read planMissionViewModel.coveredAreaBarTextLiveData.getValue()
                    planMissionViewModelCoveredAreaBarTextLiveDataGetValue = planMissionViewModelCoveredAreaBarTextLiveData.getValue();
                }
        }
        // Date list visibility, read from the dates state loaded above and observed in slot 5.
        if ((dirtyFlags & 0x2820L) != 0) {

                if (planMissionViewModelDatesLayerState != null) {
                    // read planMissionViewModel.datesLayerState.layersDatesVisibility
                    planMissionViewModelDatesLayerStateLayersDatesVisibility = planMissionViewModelDatesLayerState.getLayersDatesVisibility();
                }
                updateLiveDataRegistration(5, planMissionViewModelDatesLayerStateLayersDatesVisibility);


                if (planMissionViewModelDatesLayerStateLayersDatesVisibility != null) {
                    // read planMissionViewModel.datesLayerState.layersDatesVisibility.getValue()
                    planMissionViewModelDatesLayerStateLayersDatesVisibilityGetValue = planMissionViewModelDatesLayerStateLayersDatesVisibility.getValue();
                }
        }
        // Covered-area visibility, observed in slot 9; its 0x2a00 mask is 0x2000 | 0x800 | 0x200.
        if ((dirtyFlags & 0x2a00L) != 0) {

                if (planMissionViewModel != null) {
                    // read planMissionViewModel.coveredAreaBarVisibilty
                    planMissionViewModelCoveredAreaBarVisibilty = planMissionViewModel.getCoveredAreaBarVisibilty();
                }
                updateLiveDataRegistration(9, planMissionViewModelCoveredAreaBarVisibilty);


                if (planMissionViewModelCoveredAreaBarVisibilty != null) {
                    // read planMissionViewModel.coveredAreaBarVisibilty.getValue()
                    planMissionViewModelCoveredAreaBarVisibiltyGetValue = planMissionViewModelCoveredAreaBarVisibilty.getValue();
                }
        }
        // Undo button visibility, observed in slot 10.
        if ((dirtyFlags & 0x2c00L) != 0) {

                if (planMissionViewModel != null) {
                    // read planMissionViewModel.showUndoButton
                    planMissionViewModelShowUndoButton = planMissionViewModel.getShowUndoButton();
                }
                updateLiveDataRegistration(10, planMissionViewModelShowUndoButton);


                if (planMissionViewModelShowUndoButton != null) {
                    // read planMissionViewModel.showUndoButton.getValue()
                    planMissionViewModelShowUndoButtonGetValue = planMissionViewModelShowUndoButton.getValue();
                }
        }

        // Runs only on a full rebind. The listeners and text watcher carry no data, and each click
        // reads mPlanMissionViewModel when it happens, so a new view model needs no reattachment.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.backButton.setOnClickListener(mCallback50);
            this.collapseDatesButton.setOnClickListener(mCallback49);
            // Passes the inverse listener as the text-change hook and null for the three optional
            // watcher callbacks.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.coveredAreaTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, coveredAreaTextViewandroidTextAttrChanged);
            // The delete-point button gets source id 6, which calls onTrashButtonClick.
            this.deletePolygonPointButton.setOnClickListener(mCallback54);
            // mboundView8 gets id 3, which calls onBackFieldSelectionClick, and mboundView9 gets
            // id 4, which calls onNextFieldSelected.
            this.mboundView8.setOnClickListener(mCallback51);
            this.mboundView9.setOnClickListener(mCallback52);
            this.undoButton.setOnClickListener(mCallback53);
        }
        if ((dirtyFlags & 0x2a00L) != 0) {

            // Passes the Boolean as read, which may be null if the LiveData or its value is
            // missing.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.coveredAreaTextView, planMissionViewModelCoveredAreaBarVisibiltyGetValue);
        }
        if ((dirtyFlags & 0x2900L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coveredAreaTextView, planMissionViewModelCoveredAreaBarTextLiveDataGetValue);
        }
        if ((dirtyFlags & 0x2808L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.deletePolygonPointButton, planMissionViewModelShowDeletePolygonPointButtonGetValue);
        }
        if ((dirtyFlags & 0x2802L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.layerDatesLayout, planMissionViewModelDatesLayerStateLayersDatesLayoutVisibleGetValue);
        }
        if ((dirtyFlags & 0x2820L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.layersDateRecycler, planMissionViewModelDatesLayerStateLayersDatesVisibilityGetValue);
        }
        // The activity is used only here, handed to the included binding.
        if ((dirtyFlags & 0x3000L) != 0) {

            this.layersLayout.setActivity(activity);
        }
        // Gives the included binding the same view model instance whenever it changes or on a full
        // rebind.
        if ((dirtyFlags & 0x2800L) != 0) {

            this.layersLayout.setPlanMissionViewModel(planMissionViewModel);
        }
        if ((dirtyFlags & 0x2804L) != 0) {

            // safeUnbox turns a null Integer into 0 instead of throwing; for example, a null
            // collapseLayersDatesIcon leads to setImageResource(mboundView3, 0).
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.setImageResource(this.mboundView3, androidx.databinding.ViewDataBinding.safeUnbox(planMissionViewModelDatesLayerStateCollapseLayersDatesIconGetValue));
        }
        if ((dirtyFlags & 0x2840L) != 0) {

            // Visibility and text come from the same title value read in the 0x2840 block.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView7, planMissionViewModelSelectFieldTitleTextJavaLangObjectNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, planMissionViewModelSelectFieldTitleTextGetValue);
        }
        if ((dirtyFlags & 0x2801L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView8, planMissionViewModelLayersStateGoBackButtonGetValue);
        }
        if ((dirtyFlags & 0x2880L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView9, PlanMissionViewModelNextFieldSelectedButtonVisibilityGetValue);
        }
        if ((dirtyFlags & 0x2c00L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.undoButton, planMissionViewModelShowUndoButtonGetValue);
        }
        // Runs the included binding's pending work last, so it sees the view model and activity
        // handed over earlier in this same pass.
        executeBindingsOn(layersLayout);
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // planMissionViewModel
        com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel planMissionViewModel = null;
        // planMissionViewModel != null
        boolean planMissionViewModelJavaLangObjectNull = false;



        // Selects the branch by the source id fixed in the constructor. Each branch reads
        // mPlanMissionViewModel at click time and does nothing when it is null, so clicks made
        // before a view model is set have no effect.
        switch(sourceId) {
            // Back button.
            case 2: {
                // localize variables for thread safety
                // planMissionViewModel
                planMissionViewModel = mPlanMissionViewModel;
                // planMissionViewModel != null
                planMissionViewModelJavaLangObjectNull = false;

                planMissionViewModelJavaLangObjectNull = (planMissionViewModel) != (null);
                if (planMissionViewModelJavaLangObjectNull) {



                    planMissionViewModel.onBackPressed();
                }
                break;
            }
            // mboundView8, the back-field selection button.
            case 3: {
                // localize variables for thread safety
                // planMissionViewModel
                planMissionViewModel = mPlanMissionViewModel;
                // planMissionViewModel != null
                planMissionViewModelJavaLangObjectNull = false;

                planMissionViewModelJavaLangObjectNull = (planMissionViewModel) != (null);
                if (planMissionViewModelJavaLangObjectNull) {



                    planMissionViewModel.onBackFieldSelectionClick();
                }
                break;
            }
            // collapseDatesButton.
            case 1: {
                // localize variables for thread safety
                // planMissionViewModel
                planMissionViewModel = mPlanMissionViewModel;
                // planMissionViewModel != null
                planMissionViewModelJavaLangObjectNull = false;

                planMissionViewModelJavaLangObjectNull = (planMissionViewModel) != (null);
                if (planMissionViewModelJavaLangObjectNull) {



                    planMissionViewModel.onCollapseDatesButtonClick();
                }
                break;
            }
            // mboundView9, the next-field button.
            case 4: {
                // localize variables for thread safety
                // planMissionViewModel
                planMissionViewModel = mPlanMissionViewModel;
                // planMissionViewModel != null
                planMissionViewModelJavaLangObjectNull = false;

                planMissionViewModelJavaLangObjectNull = (planMissionViewModel) != (null);
                if (planMissionViewModelJavaLangObjectNull) {



                    planMissionViewModel.onNextFieldSelected();
                }
                break;
            }
            // Undo button.
            case 5: {
                // localize variables for thread safety
                // planMissionViewModel
                planMissionViewModel = mPlanMissionViewModel;
                // planMissionViewModel != null
                planMissionViewModelJavaLangObjectNull = false;

                planMissionViewModelJavaLangObjectNull = (planMissionViewModel) != (null);
                if (planMissionViewModelJavaLangObjectNull) {



                    planMissionViewModel.onUndoButtonClick();
                }
                break;
            }
            // deletePolygonPointButton, which calls onTrashButtonClick.
            case 6: {
                // localize variables for thread safety
                // planMissionViewModel
                planMissionViewModel = mPlanMissionViewModel;
                // planMissionViewModel != null
                planMissionViewModelJavaLangObjectNull = false;

                planMissionViewModelJavaLangObjectNull = (planMissionViewModel) != (null);
                if (planMissionViewModelJavaLangObjectNull) {



                    planMissionViewModel.onTrashButtonClick();
                }
                break;
            }
        }
    }
}
