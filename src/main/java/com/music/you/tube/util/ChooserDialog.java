/*
 * Shows a titled MaterialDialog list built from the given items, and hands the listener the tapped
 * item object itself rather than its text.
 */
package com.music.you.tube.util;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

/**
 * A list dialog; each item shows as its toString().
 */
public class ChooserDialog {

    public interface OnChooseListener {
        void onChoose(Object object);
    }

    public static void show(Activity activity, String title, final List<?> items, final OnChooseListener listener) {
        new MaterialDialog.Builder(activity)
                .title(title)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The position indexes the same list passed to items(), so it maps
                        // straight back to the original object.
                        listener.onChoose(items.get(position));
                    }
                })
                .show();
    }
}
