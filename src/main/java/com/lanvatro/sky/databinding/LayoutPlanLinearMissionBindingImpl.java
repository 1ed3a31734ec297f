/*
 * Binds the linear mission prompt to a LinearMissionViewModel. The TextView shows the model's text
 * LiveData, and the LinearLayout's visibility follows its Boolean LiveData through showView. Both
 * LiveData objects are observed in local slots 0 and 1, and a change to either sets its dirty bit
 * through onFieldChange. A new view model sets bit 0x4 and invalidateAll sets 0x8. executeBindings
 * snapshots the bits and, using the masks 0xd and 0xe, refreshes only the view whose source
 * changed, or both on a new model or a full rebind.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutPlanLinearMissionBindingImpl extends LayoutPlanLinearMissionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null means no view is looked up by id, so mapBindings fills all three slots from the layout
     * itself.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LayoutPlanLinearMissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root FrameLayout, 1 the LinearLayout, 2 the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutPlanLinearMissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 watches the visibility LiveData and slot 1 the text LiveData.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tags the three views carried for mapping.
        this.mboundView0.setTag(null);
        this.tapTheNextLinearPointTextView.setTag(null);
        this.tapTheNextPointLayout.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit 0x8 remains after this, whatever was set before.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any of the four bits counts as pending.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 12 is the view model; other ids return false.
        if (12 == variableId) {
            setMissionPlanViewModel((com.lanvatro.sky.ui.planmission.linear.LinearMissionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x4 so the next bind re-reads both LiveData objects from the new model and moves
     * both observations to them.
     */
    public void setMissionPlanViewModel(@Nullable com.lanvatro.sky.ui.planmission.linear.LinearMissionViewModel MissionPlanViewModel) {
        this.mMissionPlanViewModel = MissionPlanViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for visibility, 1 for
        // text. Other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeMissionPlanViewModelTapTheNextLinearPointVisibility((com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeMissionPlanViewModelTapTheNextLinearPointText((com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelTapTheNextLinearPointVisibility(com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.Boolean> MissionPlanViewModelTapTheNextLinearPointVisibility, int fieldId) {
        // A LiveData change arrives with fieldId 0, and returning true makes the base class
        // schedule a rebind. Any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelTapTheNextLinearPointText(com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> MissionPlanViewModelTapTheNextLinearPointText, int fieldId) {
        // The same rule applies to the text LiveData, which sets bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock, so a change during the bind queues
            // another.
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.Boolean> missionPlanViewModelTapTheNextLinearPointVisibility = null;
        java.lang.String missionPlanViewModelTapTheNextLinearPointTextGetValue = null;
        java.lang.Boolean missionPlanViewModelTapTheNextLinearPointVisibilityGetValue = null;
        com.lanvatro.sky.ui.planmission.linear.LinearMissionViewModel missionPlanViewModel = mMissionPlanViewModel;
        com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> missionPlanViewModelTapTheNextLinearPointText = null;

        // 0xf covers all four bits; with none set, nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8: the visibility changed, a new model was set, or a full rebind
            // was requested.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (missionPlanViewModel != null) {
                        // read missionPlanViewModel.tapTheNextLinearPointVisibility
                        missionPlanViewModelTapTheNextLinearPointVisibility = missionPlanViewModel.getTapTheNextLinearPointVisibility();
                    }
                    // Re-registers slot 0 on the current LiveData, which is null when the model is
                    // null. A replaced model's old LiveData therefore stops driving this view.
                    updateLiveDataRegistration(0, missionPlanViewModelTapTheNextLinearPointVisibility);


                    if (missionPlanViewModelTapTheNextLinearPointVisibility != null) {
                        // read missionPlanViewModel.tapTheNextLinearPointVisibility.getValue()
                        missionPlanViewModelTapTheNextLinearPointVisibilityGetValue = missionPlanViewModelTapTheNextLinearPointVisibility.getValue();
                    }
            }
            // 0xe is 0x2|0x4|0x8. Example: only the text LiveData emits, so the flags are 0x2. 0x2
            // & 0xd is 0, so visibility is skipped, and 0x2 & 0xe is 0x2, so only the text is read
            // and set.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (missionPlanViewModel != null) {
                        // read missionPlanViewModel.tapTheNextLinearPointText
                        missionPlanViewModelTapTheNextLinearPointText = missionPlanViewModel.getTapTheNextLinearPointText();
                    }
                    updateLiveDataRegistration(1, missionPlanViewModelTapTheNextLinearPointText);


                    if (missionPlanViewModelTapTheNextLinearPointText != null) {
                        // read missionPlanViewModel.tapTheNextLinearPointText.getValue()
                        missionPlanViewModelTapTheNextLinearPointTextGetValue = missionPlanViewModelTapTheNextLinearPointText.getValue();
                    }
            }
        }
        // When the model or its LiveData is null, the value stays null and is still passed to
        // setText.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tapTheNextLinearPointTextView, missionPlanViewModelTapTheNextLinearPointTextGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Passes the possibly null Boolean straight to showView.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.tapTheNextPointLayout, missionPlanViewModelTapTheNextLinearPointVisibilityGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): missionPlanViewModel.tapTheNextLinearPointVisibility
        flag 1 (0x2L): missionPlanViewModel.tapTheNextLinearPointText
        flag 2 (0x4L): missionPlanViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
