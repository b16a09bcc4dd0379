/*
 * Lists the YouTube player's quality level strings, maps each to a label, and lets the user pick
 * one from a popup menu anchored to a view.
 */
package com.music.you.tube.util;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.Arrays;
import java.util.List;

/**
 * The YouTube player's quality levels and their labels.
 */
public class QualityUtils {

    public interface OnQualitySelectedListener {
        void onQualitySelected(String quality, String text);
    }

    public static List<String> getQualityLevels() {
        // Ordered from highest to lowest with "default" last. Arrays.asList gives a fixed-size
        // list, so adding to it or removing from it throws.
        return Arrays.asList("hd1080", "hd720", "large", "medium", "small", "default");
    }

    public static String getQualityText(String quality) {
        switch (quality) {
            case "hd1080":
                return "1080p";
            case "hd720":
                return "720p";
            case "large":
                return "480p";
            case "medium":
                return "360p";
            case "small":
                return "240p";
            // Any level not listed, "default" included, shows as Auto.
            default:
                return "Auto";
        }
    }

    /**
     * Lists the levels beside the anchor and hands back the picked one with its label.
     */
    public static void showQualityDialog(Activity activity, View anchor, final List<String> levels,
                                         final OnQualitySelectedListener listener) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        for (int i = 0; i < levels.size(); i++) {
            // Each item's id and order are its list index, so a click maps back to its level
            // through getItemId.
            menu.getMenu().add(0, i, i, getQualityText(levels.get(i)));
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The label is read back from the menu title, so it matches what getQualityText
                // produced.
                listener.onQualitySelected(levels.get(item.getItemId()), item.getTitle().toString());
                // Returning true marks the click as handled.
                return true;
            }
        });
        menu.show();
    }
}
