package android.support.v7.widget;

// Stands in for the support library's DefaultItemAnimator (android.support.v7.widget, recyclerview-v7), not
// on Maven Central: the RecyclerView stand-in changes items at once, so there is nothing to animate.

public class DefaultItemAnimator {
}
