/*
 * Stand-in for the data binding runtime's DataBindingComponent (androidx.databinding:databinding-runtime,
 * an AAR): the component handed to mappers when a binding is made; this app declares no binding adapters,
 * so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
