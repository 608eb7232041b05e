// Stand-in for the ads SDK's banner view. There is no ad network here: it shows no ad and makes
// none up; it only keeps the request it was asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private f request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks the banner to load the request. */
    public void b(f request) {
        this.request = request;
    }
}
