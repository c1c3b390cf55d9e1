/*
 * Stand-in for androidx.databinding:databinding-runtime (not served): the base of generated
 * layout bindings. The app has no data-bound layouts, so no binding is ever made.
 */
package androidx.databinding;

public abstract class ViewDataBinding {
}
