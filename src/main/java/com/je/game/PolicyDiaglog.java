/*
 * Shows a non-cancelable consent dialog with yes and no buttons and opens policy pages through a
 * VIEW intent. Pressing yes dismisses the dialog, and the caller's listener hears about it. The
 * license, privacy and child-text links each call openUrl with a fixed address.
 */
package com.je.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.R;

public class PolicyDiaglog {
    /**
     * If no installed app handles the VIEW intent, startActivity throws ActivityNotFoundException.
     */
    static void openUrl(String url, Activity activity) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        activity.startActivity(intent);
    }

    static void showPolicyDialog(final Activity activity, DialogInterface.OnDismissListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.CheckPermissionDialogTheme);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.policy_layout);

        TextView no = dialog.findViewById(R.id.no);
        TextView yes = dialog.findViewById(R.id.yes);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining never reaches the dismiss listener: it is cleared before the dialog
                // closes, and the activity finishes.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                activity.finish();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The no handler clears this listener at click time, so setting it after that handler is
        // wired still works.
        dialog.setOnDismissListener(listener);

        dialog.findViewById(R.id.license).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl("https://www.studio.example/unsubscribe", activity);
            }
        });
        dialog.findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl("https://www.studio.example/privacy", activity);
            }
        });
        // Opens the same page as the privacy link.
        dialog.findViewById(R.id.childText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl("https://www.studio.example/privacy", activity);
            }
        });
        dialog.show();
    }

}
