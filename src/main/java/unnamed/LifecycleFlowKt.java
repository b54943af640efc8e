/*
 * Gets a LifecycleScope for the owner by handing its Lifecycle to an androidx.lifecycle helper.
 */
package unnamed;

public abstract class LifecycleFlowKt {
    public static final LifecycleScope toLifecycleFlow(LifecycleHost owner) {
        return androidx.lifecycle.k.a(owner.getLifecycle());
    }
}
