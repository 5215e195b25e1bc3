package org.zalbevik.suzhouculture;

import android.view.View;

/**
 * Returning true consumes long presses on the news text, so no default long-press action runs.
 */
class NewsLongClickListener implements View.OnLongClickListener {

    final ActivityCultureNewsDetail activity;

    NewsLongClickListener(ActivityCultureNewsDetail activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
