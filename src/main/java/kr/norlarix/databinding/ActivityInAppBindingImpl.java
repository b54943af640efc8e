/*
 * Keeps a bit set of what changed since the last bind: 0x1 for modeLabel, 0x2 for modeEnabled and
 * 0x4 for a full invalidation. Each setter stores its value, sets its bit and asks for a rebind.
 * executeBindings later takes and clears the bits under the lock. It then updates only the views
 * whose inputs changed.
 */
package kr.norlarix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.norlarix.R;

/**
 * Finds the id'd views of one activity_in_app root once, and shows the modeLabel variable in
 * modeText and the buy label in the language modeEnabled picks.
 */
public class ActivityInAppBindingImpl extends ActivityInAppBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_button, 1);
        sViewsWithIds.put(R.id.mode_text, 2);
        sViewsWithIds.put(R.id.purchase_button, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }

    public ActivityInAppBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ActivityInAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them, since 0x4 alone already selects every
                // view in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There is no generated BR class, so variables are set through their setters only.
        return false;
    }

    @Override
    public void setModeLabel(@Nullable String modeLabel) {
        this.mModeLabel = modeLabel;
        synchronized(this) {
            // The flag is set under the lock because executeBindings reads and clears it as one
            // step. A set that lands after that clear stays pending for the next rebind instead of
            // being lost.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setModeEnabled(boolean modeEnabled) {
        this.mModeEnabled = modeEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x4 is the first bind after inflation, which applies every variable.
        if ((dirtyFlags & 0x5L) != 0) {
            // Example: after setModeLabel alone the flags are 0x1. 0x1 & 0x5 is nonzero and 0x1 &
            // 0x6 is zero, so only modeText changes. A null label shows as empty text.
            modeText.setText(mModeLabel);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // true picks point_charge and false picks point_charge_en. With only 0x2 set, this
            // button is the only view updated.
            purchaseButton.setText(mModeEnabled ? R.string.point_charge : R.string.point_charge_en);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
