// Stand-in for the support library (not served here), which SmartRefreshLayout 2.0.5 is built against; no view here implements it.
package android.support.v4.view;

/**
 * Empty, unlike the support interface, which declares nested-scroll methods.
 */
public interface NestedScrollingChild {
}
