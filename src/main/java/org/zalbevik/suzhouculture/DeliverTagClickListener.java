package org.zalbevik.suzhouculture;

import android.view.View;
import android.widget.TextView;

/**
 * A quick tag of the deliver screen: its text goes into the content.
 */
class DeliverTagClickListener implements View.OnClickListener {

    final ActivityDeliver activity;

    DeliverTagClickListener(ActivityDeliver activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.contentEdit.append(((TextView) v).getText());
    }
}
