// Stand-in for the data-binding runtime: the component generated bindings pass through.
package androidx.databinding;

public interface DataBindingComponent {
}
