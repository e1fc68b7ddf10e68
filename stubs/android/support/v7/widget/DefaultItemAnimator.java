/*
 * A small stand-in written for this app, not the support library: the item animator, which
 * animates nothing.
 */
package android.support.v7.widget;

/**
 * Passed to RecyclerView.setItemAnimator; the stand-in list shows changes at once.
 */
public class DefaultItemAnimator {
}
