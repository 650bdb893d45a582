/*
 * Stand-in for the data binding runtime's ViewDataBinding (androidx.databinding:databinding-runtime, an
 * AAR): the type of a layout's binding that mappers return; this app has no binding layouts, so no
 * member of it is called.
 */
package androidx.databinding;

public abstract class ViewDataBinding {
}
