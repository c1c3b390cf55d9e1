/*
 * Stand-in for androidx.databinding:databinding-runtime (not served): the holder of binding
 * adapters handed to mappers. The app defines no binding adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
