// Stand-in for the ad service's SDK: the view for an ad's icon. The stand-in's ads have none.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {

    /**
     * Only the layout constructor; the SDK's class also takes a Context alone.
     */
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
