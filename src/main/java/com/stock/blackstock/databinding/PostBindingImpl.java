/*
 * Concrete binding for the post layout that shows DiscussData.getContent in the content TextView.
 * setData and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings consumes
 * those bits under a lock and writes the text once per pass. replayNum is located through the id
 * table, but no step here writes to it.
 */
package com.stock.blackstock.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stock.blackstock.R;

public class PostBindingImpl extends PostBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // replayNum is found by resource id and goes into slot 2; mapBindings fills slots 0 and 1
        // without this table.
        sViewsWithIds.put(R.id.replayNum, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // dirty flags: 0x1L data, 0x2L invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PostBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots cover the indices 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Resets tags only on content and the root LinearLayout; replayNum keeps its tag.
        this.content.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replacing the all-ones start value with 0x2 still forces the first pass to write
        // content.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Accepts only id 1; any other id returns false and changes nothing.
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
            // OR keeps any pending invalidate-all bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            // Reads and clears the flags under the lock shared with setData, so no bit set between
            // passes is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataContent = null;
        com.stock.blackstock.model.DiscussData data = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // When data is null, content receives null text and is cleared.
                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, dataContent);
        }
    }
}
