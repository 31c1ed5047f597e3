package android.databinding;

/**
 * Written by hand in place of the class a data-binding build generates; the layouts use no binding adapters.
 */
public interface DataBindingComponent {
}
