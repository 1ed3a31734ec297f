/*
 * Binds the manage-account screen's views so that tapping the back arrow returns to the previous
 * screen. The constructor maps five views from the inflated root, builds one click listener and
 * marks the binding dirty. The next executeBindings pass then attaches that listener.
 * setManageAccountActivity stores the activity that the click handler calls later, so the activity
 * may be set before or after the first pass. Every read and write of mDirtyFlags locks on this
 * binding.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;
import com.lanvatro.sky.generated.callback.OnClickListener;

public class ActivityManageAccountBindingImpl extends ActivityManageAccountBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. The three id-mapped views land in slots 2 to 4 of the
        // five-slot array that mapBindings builds.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.screenTitleTextView, 2);
        sViewsWithIds.put(R.id.deleteYourAccount, 3);
        sViewsWithIds.put(R.id.resultsMessageTextView, 4);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback55;

    public ActivityManageAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has five slots, indices 0 to 4. Slots 0 and 1 (layout and backNavArrow) are
        // not in sViewsWithIds, so they are found by their layout tags, and the constructor clears
        // those two tags afterwards.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityManageAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable value is watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.backNavArrow.setTag(null);
        this.layout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback55 = new OnClickListener(this, 1);
        // This leaves only the 0x4 bit set, so the first pass attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced, not ORed. After construction 0x4 is the only pending
                // bit, and executeBindings treats it as a request to rebind everything.
                mDirtyFlags = 0x4L;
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
        // Any id other than 11 or 21 returns false, which tells the caller this layout has no such
        // variable.
        if (11 == variableId) {
            setManageAccountActivity((com.lanvatro.sky.ui.manage_account.ManageAccountActivity) variable);
        }
        else if (21 == variableId) {
            setViewModel((com.lanvatro.sky.ui.manage_account.ManageAccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setManageAccountActivity(@Nullable com.lanvatro.sky.ui.manage_account.ManageAccountActivity ManageAccountActivity) {
        this.mManageAccountActivity = ManageAccountActivity;
        synchronized(this) {
            // This sets flag 0x1, but executeBindings acts only on 0x4, so the pass changes no
            // view. The click handler picks up the new activity by reading the field when the
            // arrow is tapped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.lanvatro.sky.ui.manage_account.ManageAccountViewModel ViewModel) {
        // This only stores the view model. No flag is set and no rebind is requested, since
        // executeBindings never reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setter that runs during this pass
            // then marks a fresh bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.ui.manage_account.ManageAccountActivity manageAccountActivity = mManageAccountActivity;

        if ((dirtyFlags & 0x4L) != 0) {

            // This runs only when 0x4 is set, that is after invalidateAll. With the flags left by
            // construction, 0x4 & 0x4 is non-zero, so the listener is attached once.
            this.backNavArrow.setOnClickListener(mCallback55);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // manageAccountActivity != null
        boolean manageAccountActivityJavaLangObjectNull = false;
        // manageAccountActivity
        com.lanvatro.sky.ui.manage_account.ManageAccountActivity manageAccountActivity = mManageAccountActivity;



        // The activity is read at click time, and if none has been set the tap is ignored.
        // sourceId is not checked because this binding has a single callback.
        manageAccountActivityJavaLangObjectNull = (manageAccountActivity) != (null);
        if (manageAccountActivityJavaLangObjectNull) {


            manageAccountActivity.onBackPressed();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ManageAccountActivity
        flag 2 (0x4L): null
    flag mapping end*/
}
