package androidx.databinding;

/**
 * The app's binding component. The data binding compiler generates this interface in every app
 * that uses data binding; it has no binding adapters to hand out here, so it declares no members.
 */
public interface DataBindingComponent {
}
