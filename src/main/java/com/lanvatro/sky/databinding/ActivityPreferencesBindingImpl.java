/*
 * Fills the view fields of ActivityPreferencesBinding from the inflated layout and wires the back
 * arrow to the bound PreferencesActivity. Construction maps the views into a 12-slot array, clears
 * their tags, builds one click wrapper and calls invalidateAll, which schedules executeBindings.
 * That first pass attaches the wrapper to backNavArrow. Clicks then come back through
 * _internalCallbackOnClick, which reads the current activity at click time and calls its
 * onBackPressed. The setters and the binding pass share the mDirtyFlags bits, guarded by
 * synchronized(this).
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;

public class ActivityPreferencesBindingImpl extends ActivityPreferencesBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings receives null for them.
        sIncludes = null;
        // Maps view ids to slots in the bindings array for views found only by id; slots 0 and 1,
        // the root layout and backNavArrow, are not listed and are located through their binding
        // tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.areaUnitToggleButton, 2);
        sViewsWithIds.put(R.id.dunam, 3);
        sViewsWithIds.put(R.id.hectare, 4);
        sViewsWithIds.put(R.id.acre, 5);
        sViewsWithIds.put(R.id.mou, 6);
        sViewsWithIds.put(R.id.languageSelectionButton, 7);
        sViewsWithIds.put(R.id.selectedLanguageTextView, 8);
        sViewsWithIds.put(R.id.arrowDownLanguages, 9);
        sViewsWithIds.put(R.id.languagesTooltip, 10);
        sViewsWithIds.put(R.id.languagesRecyclerView, 11);
    }
    // listeners
    private final View.OnClickListener mCallback36;

    public ActivityPreferencesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover indices 0 through 11: the ten ids above plus the two tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityPreferencesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because nothing here is observed, which is why
        // onFieldChange returns false for every input.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (com.google.android.material.button.MaterialButtonToggleGroup) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tags that mapBindings used to locate these two views.
        this.backNavArrow.setTag(null);
        this.layout.setTag(null);
        // Stores this binding on the root view so the library can find it again from that view.
        setRootTag(root);
        // listeners
        mCallback36 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        // Called after the wrapper exists, because the pass it schedules attaches mCallback36 to
        // the back arrow.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the only bit executeBindings acts on, and it makes that pass attach the
                // back-arrow listener.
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
        // Any other id returns false, telling the caller this layout has no such variable.
        if (19 == variableId) {
            setPreferencesActivity((com.lanvatro.sky.ui.preferences.PreferencesActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPreferencesActivity(@Nullable com.lanvatro.sky.ui.preferences.PreferencesActivity PreferencesActivity) {
        // Stores the activity, sets bit 0x1L, notifies id 19 and requests a rebind; no view
        // changes as a result, because the click handler reads this field directly.
        this.mPreferencesActivity = PreferencesActivity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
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
            // Takes and clears the bits under the lock, so a setter that runs during this pass
            // leaves its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.ui.preferences.PreferencesActivity preferencesActivity = mPreferencesActivity;
        // Only a full invalidation reattaches the listener; a later setPreferencesActivity, flag
        // 0x1L, leaves the listener as it is.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backNavArrow.setOnClickListener(mCallback36);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read when the click fires, so an activity set after the listener was attached still
        // receives the click; with no activity set, the click does nothing.
        com.lanvatro.sky.ui.preferences.PreferencesActivity preferencesActivity = mPreferencesActivity;
        // preferencesActivity != null
        boolean preferencesActivityJavaLangObjectNull = false;



        preferencesActivityJavaLangObjectNull = (preferencesActivity) != (null);
        if (preferencesActivityJavaLangObjectNull) {




            preferencesActivity.onBackPressed();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): preferencesActivity
        flag 1 (0x2L): null
    flag mapping end*/
}
