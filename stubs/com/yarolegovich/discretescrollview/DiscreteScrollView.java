// Plain stand-in for the discrete scroll view library (com.yarolegovich.discretescrollview) that
// no registry here serves. The app only implements its item-changed callback, so this is a plain
// horizontal RecyclerView that carries that callback type.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView of items of which one at a time is the current one. */
public class DiscreteScrollView extends RecyclerView {

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    /** Told when another item becomes the current one. */
    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
