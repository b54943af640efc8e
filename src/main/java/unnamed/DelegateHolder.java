/*
 * Keeps one Delegate, fixed at construction by a final field and returned by getDelegate.
 */
package unnamed;

public class DelegateHolder {
    public final Delegate delegate;

    public DelegateHolder(Delegate delegate) {
        this.delegate = delegate;
    }

    public Delegate getDelegate() {
        return delegate;
    }
}
