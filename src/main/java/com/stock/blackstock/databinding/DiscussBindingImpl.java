/*
 * Binds a DiscussData to the discuss layout by copying its nick, time and content strings into
 * three TextViews. mDirtyFlags, guarded by the object lock, records what changed: setData sets bit
 * 0x1, invalidateAll sets 0x2, and executeBindings reads and clears both before writing all three
 * texts. The avatar is only located by id and never written here.
 */
package com.stock.blackstock.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stock.blackstock.R;

public class DiscussBindingImpl extends DiscussBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // avatar has an id but no binding expression, so it is found by id and stored in slot 4.
        sViewsWithIds.put(R.id.avatar, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // dirty flags: 0x1L data, 0x2L invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DiscussBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 5 slots: 0 is the root LinearLayout, 1 nick, 2 time, 3 content and 4 avatar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DiscussBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type found at that slot, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing each tag removes the marker mapBindings used to find the view; the root,
        // cleared too, is then tagged with this binding by setRootTag.
        this.content.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nick.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        // Replaces the flags' initial all-ones value with 0x2, so the first executeBindings writes
        // all three texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops a pending 0x1, which changes nothing because 0x2 alone
                // passes the 0x3 test.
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
        // Id 1 is the data variable; any other id returns false.
        if (1 == variableId) {
            setData((com.stock.blackstock.model.DiscussData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.stock.blackstock.model.DiscussData Data) {
        this.mData = Data;
        synchronized(this) {
            // OR keeps an invalidate that is still pending: 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so edits to a DiscussData after setData do not show
        // until setData or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear happen under the lock, so a setData during this pass leaves new bits
            // and a new rebind rather than being lost.
            mDirtyFlags = 0;
        }
        java.lang.String dataNick = null;
        java.lang.String dataTime = null;
        java.lang.String dataContent = null;
        com.stock.blackstock.model.DiscussData data = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data all three strings stay null, so every TextView is cleared.
                if (data != null) {
                    // read data.nick
                    dataNick = data.getNick();
                    // read data.time
                    dataTime = data.getTime();
                    // read data.content
                    dataContent = data.getContent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, dataContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nick, dataNick);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, dataTime);
        }
    }
}
