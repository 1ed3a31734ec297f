/*
 * Binds the find-my-drone screen layout to a FindMyDroneViewModel and a FindMyDroneActivity. It
 * wires three click listeners and shows or hides the full-screen button from a Boolean LiveData on
 * the view model. The setters and the LiveData change hook only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits and does the view work for
 * whichever bits are set. Each click goes through a callback object that carries an id, and
 * _internalCallbackOnClick maps that id to a call on the view model or the activity.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;

public class ActivityFindMyDroneBindingImpl extends ActivityFindMyDroneBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Layout ids of views that have no binding expression but still need fields, mapped to
        // slots 4 and 5 of the six-slot array that mapBindings fills and the private constructor
        // reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolBarView, 4);
        sViewsWithIds.put(R.id.container, 5);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback89;
    private final android.view.View.OnClickListener mCallback90;
    private final android.view.View.OnClickListener mCallback91;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityFindMyDroneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityFindMyDroneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root FrameLayout, slots 1 to 3 are the three clickable ImageViews, and
        // slots 4 and 5 come from sViewsWithIds. The 1 is the number of observed fields, and the
        // LiveData uses it as local field id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            );
        this.backNavArrow.setTag(null);
        this.fullScreenButton.setTag(null);
        this.layout.setTag(null);
        this.minimizeButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback89 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        mCallback90 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        mCallback91 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 3);
        // Must run after the callbacks are created, because the first executeBindings pass (bit
        // 0x8) attaches them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits are 0x1 for a LiveData value change, 0x2 for a replaced view model, 0x4 for
                // a replaced activity and 0x8 for a full refresh. Assigning 0x8 instead of OR-ing
                // is enough, because executeBindings treats 0x8 as covering both the listener
                // setup and the LiveData read.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work to do. The initial all-ones
            // value and the constructor's invalidateAll both keep this true until the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These are the same ids the setters pass to notifyPropertyChanged. Any other id is left
        // unset and reported with false.
        if (3 == variableId) {
            setFindMyDroneViewModel((com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel) variable);
        }
        else if (2 == variableId) {
            setFindMyDroneActivity((com.lanvatro.sky.ui.findmydrone.FindMyDroneActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFindMyDroneViewModel(@Nullable com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel FindMyDroneViewModel) {
        this.mFindMyDroneViewModel = FindMyDroneViewModel;
        synchronized(this) {
            // Only marks the bit. The LiveData is re-read and re-registered in executeBindings
            // because 0x2 lies inside the 0xb mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setFindMyDroneActivity(@Nullable com.lanvatro.sky.ui.findmydrone.FindMyDroneActivity FindMyDroneActivity) {
        this.mFindMyDroneActivity = FindMyDroneActivity;
        synchronized(this) {
            // Bit 0x4 is outside every mask in executeBindings, so a new activity requests a
            // rebind but changes no view. The activity is read only at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the slot executeBindings registers the showFullScreenButton LiveData
        // under, and it is the only local field here.
        switch (localFieldId) {
            case 0 :
                return onChangeFindMyDroneViewModelShowFullScreenButtonLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFindMyDroneViewModelShowFullScreenButtonLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FindMyDroneViewModelShowFullScreenButtonLiveData, int fieldId) {
        // fieldId 0 means the observed object as a whole changed. Returning true lets the base
        // class schedule a rebind, and 0x1 makes that pass re-read the value.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives while bindings
        // run sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel findMyDroneViewModel = mFindMyDroneViewModel;
        java.lang.Boolean findMyDroneViewModelShowFullScreenButtonLiveDataGetValue = null;
        com.lanvatro.sky.ui.findmydrone.FindMyDroneActivity findMyDroneActivity = mFindMyDroneActivity;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> findMyDroneViewModelShowFullScreenButtonLiveData = null;

        // 0xb is 0x1 | 0x2 | 0x8, so this block runs when the value changed, the view model was
        // replaced, or everything was invalidated. For example, setFindMyDroneViewModel alone
        // leaves 0x2: this block and showView run, but the listeners are not set again.
        if ((dirtyFlags & 0xbL) != 0) {



                if (findMyDroneViewModel != null) {
                    // read findMyDroneViewModel.showFullScreenButtonLiveData
                    findMyDroneViewModelShowFullScreenButtonLiveData = findMyDroneViewModel.getShowFullScreenButtonLiveData();
                }
                // Called even with a null LiveData, so a registration left over from an earlier
                // view model is replaced. This observer is what reaches onFieldChange with local
                // field 0.
                updateLiveDataRegistration(0, findMyDroneViewModelShowFullScreenButtonLiveData);


                if (findMyDroneViewModelShowFullScreenButtonLiveData != null) {
                    // read findMyDroneViewModel.showFullScreenButtonLiveData.getValue()
                    findMyDroneViewModelShowFullScreenButtonLiveDataGetValue = findMyDroneViewModelShowFullScreenButtonLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Listeners are set only on a full refresh (0x8), since the callback objects never
            // change after construction.
            this.backNavArrow.setOnClickListener(mCallback89);
            this.fullScreenButton.setOnClickListener(mCallback90);
            this.minimizeButton.setOnClickListener(mCallback91);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Receives null when there is no view model, no LiveData, or the LiveData holds no
            // value.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.fullScreenButton, findMyDroneViewModelShowFullScreenButtonLiveDataGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // findMyDroneViewModel != null
        boolean findMyDroneViewModelJavaLangObjectNull = false;
        // findMyDroneActivity != null
        boolean findMyDroneActivityJavaLangObjectNull = false;
        // findMyDroneViewModel
        com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel findMyDroneViewModel = null;
        // findMyDroneActivity
        com.lanvatro.sky.ui.findmydrone.FindMyDroneActivity findMyDroneActivity = null;
        // findMyDroneViewModel != null
        boolean findMyDroneViewModelJavaLangObjectNull_2 = false;



        switch(sourceId) {
            // Each branch copies the field into a local once, so the null check and the call use
            // the same reference. A null target makes the click do nothing.
            case 3: {
                // localize variables for thread safety
                // findMyDroneViewModel
                findMyDroneViewModel = mFindMyDroneViewModel;
                // findMyDroneViewModel != null
                findMyDroneViewModelJavaLangObjectNull_2 = (findMyDroneViewModel) != (null);
                // findMyDroneViewModel != null
                if (findMyDroneViewModelJavaLangObjectNull_2) {
                    findMyDroneViewModel.onMinimizeButtonClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // findMyDroneViewModel
                findMyDroneViewModel = mFindMyDroneViewModel;
                // findMyDroneViewModel != null
                findMyDroneViewModelJavaLangObjectNull = (findMyDroneViewModel) != (null);
                // findMyDroneViewModel != null
                if (findMyDroneViewModelJavaLangObjectNull) {
                    findMyDroneViewModel.onFullScreenButtonClick();
                }
                break;
            }
            // The back arrow goes to the activity, not the view model, so it is ignored until
            // setFindMyDroneActivity has supplied one.
            case 1: {
                // localize variables for thread safety
                // findMyDroneActivity
                findMyDroneActivity = mFindMyDroneActivity;
                // findMyDroneActivity != null
                findMyDroneActivityJavaLangObjectNull = (findMyDroneActivity) != (null);
                // findMyDroneActivity != null
                if (findMyDroneActivityJavaLangObjectNull) {
                    findMyDroneActivity.onBackPressed();
                }
                break;
            }
        }
    }
}
