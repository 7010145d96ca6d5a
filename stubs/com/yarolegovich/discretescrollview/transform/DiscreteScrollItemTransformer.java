// Plain stand-in for the discrete scroll view library's item transformer
// (com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer), which no
// registry here serves.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Changes an item's look by its position relative to the centre (0 at the centre). */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
