/*
 * Stand-in for the data-binding runtime (android.databinding), which is not served: the app's binding
 * classes only hold typed view references, so the component carries nothing.
 */
package android.databinding;

public interface DataBindingComponent {
}
