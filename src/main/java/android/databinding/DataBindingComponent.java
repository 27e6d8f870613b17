package android.databinding;

/**
 * The component interface the data-binding compiler generates to hand binding adapters to the
 * bindings. The app declares no instance binding adapters, so it has no methods.
 */
public interface DataBindingComponent {
}
