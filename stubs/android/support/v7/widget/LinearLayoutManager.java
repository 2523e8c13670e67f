/*
 * Small working replacement for the support library's LinearLayoutManager (android.support.v7.widget): the
 * RecyclerView replacement lays its rows out one under another.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
