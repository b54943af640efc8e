/*
 * Builds the concrete binding for fragment_main_room_list. It locates the 19 views by id, casts
 * each to its widget type, and passes them to the abstract parent in that parent's parameter
 * order. Binding state lives in the mDirtyFlags field. The constructor marks it dirty and requests
 * a rebind, executeBindings clears it, and hasPendingBindings reports whether it is still nonzero.
 * No variables or observable fields are tracked, so a binding pass does nothing except reset the
 * flag.
 */
package kr.norlarix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kr.norlarix.R;

public class FragmentMainRoomListBindingImpl extends FragmentMainRoomListBinding {

    /**
     * null here means the layout has no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
        // the view slots run from 1 to 19.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainVideoGroup, 1);
        sViewsWithIds.put(R.id.firstRandomImage, 2);
        sViewsWithIds.put(R.id.firstRandomClick, 3);
        sViewsWithIds.put(R.id.fisrtRandomClickText, 4);
        sViewsWithIds.put(R.id.firstRandomGenderIcon, 5);
        sViewsWithIds.put(R.id.firstRandomText, 6);
        sViewsWithIds.put(R.id.secondRandomImage, 7);
        sViewsWithIds.put(R.id.secondRandomClick, 8);
        sViewsWithIds.put(R.id.secondRandomClickText, 9);
        sViewsWithIds.put(R.id.secondRandomGenderIcon, 10);
        sViewsWithIds.put(R.id.secondRandomText, 11);
        sViewsWithIds.put(R.id.thirdRandomImage, 12);
        sViewsWithIds.put(R.id.thridRandomClick, 13);
        sViewsWithIds.put(R.id.thirdRandomClickText, 14);
        sViewsWithIds.put(R.id.thirdrandomGenderIcon, 15);
        sViewsWithIds.put(R.id.thirdRandomText, 16);
        sViewsWithIds.put(R.id.facelist_tv_main, 17);
        sViewsWithIds.put(R.id.mainSwipeRefreshLayout, 18);
        sViewsWithIds.put(R.id.faceListRecyclerView, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMainRoomListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills 20 slots: the root plus one per id in
        // sViewsWithIds. The count must stay one above the highest slot number, or slot 19 would
        // fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentMainRoomListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the slot number in sViewsWithIds; for example,
        // faceListRecyclerView is slot 19, so it is read from bindings[19]. The 0 local field
        // count means no observables are watched.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[18]
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            );
        // The layout's root must be a ConstraintLayout, otherwise this cast throws
        // ClassCastException.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag associates root with this binding; invalidateAll then schedules the first
        // binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag used, and it requests a full rebind. The field starts with
                // every bit set before this narrows it. requestRebind is called after the lock is
                // released.
                mDirtyFlags = 0x1L;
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

    /**
     * Nothing is stored; any variable id and value are accepted and true is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a pass only clears the flags and the views stay
        // as inflated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
