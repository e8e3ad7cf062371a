/*
 * Shows the options_menu layout in a plain Dialog and keeps that dialog in one static slot.
 * launchOptionsMenu fills the slot and closeDialog dismisses and empties it.
 */
package com.mibetor.ksitigarbha;

import android.app.Dialog;
import android.content.Context;

/**
 * The options dialog over the chanting screen. Its buttons reach the activity's public menu
 * methods through android:onClick in the options_menu layout.
 */
public class OptionsMenu {

    /**
     * Static, so ChantingActivity can close the dialog that it opened without holding it.
     */
    private static Dialog dialog;

    public static void launchOptionsMenu(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.options_menu);
        dialog.show();
    }

    public static void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Emptying the slot makes a repeated closeDialog do nothing.
            dialog = null;
        }
    }
}
