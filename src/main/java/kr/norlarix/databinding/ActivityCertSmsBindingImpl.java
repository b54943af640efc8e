/*
 * Collects the three id'd views of an inflated activity_cert_sms tree in one walk and passes them
 * to the base class. After that it only tracks a dirty flag. The layout has nothing to evaluate,
 * so a bind just clears the flag. hasPendingBindings is true only between invalidateAll and the
 * next executeBindings.
 */
package kr.norlarix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.norlarix.R;

/**
 * Finds the id'd views of one activity_cert_sms root once; the layout has no expressions.
 */
public class ActivityCertSmsBindingImpl extends ActivityCertSmsBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backKeyBtn, 1);
        sViewsWithIds.put(R.id.certBt, 2);
        sViewsWithIds.put(R.id.certContentTxt, 3);
    }

    public ActivityCertSmsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array: the root goes in slot 0 and each view listed in
        // sViewsWithIds goes in its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ActivityCertSmsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        // setRootTag stores this binding on the root view, so DataBindingUtil.getBinding on that
        // view returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
