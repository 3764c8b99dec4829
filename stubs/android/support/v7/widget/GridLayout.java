/*
 * Stand-in for the support library's gridlayout-v7 GridLayout, which no registry here serves: the
 * platform's android.widget.GridLayout under the support name, nothing more.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayout extends android.widget.GridLayout {

    /**
     * Only the Context constructor exists, so inflating from XML fails here; the support class has
     * the (Context, AttributeSet) one.
     */
    public GridLayout(Context context) {
        super(context);
    }
}
