/*
 * Handles the optional update dialog's later button: it reports SDK init success through
 * CheckVersionTask and then dismisses the dialog.
 */
package com.normerex.sdk.task;

import android.content.DialogInterface;

final class LaterClickListener implements DialogInterface.OnClickListener {
    final CheckVersionTask owner;

    LaterClickListener(CheckVersionTask checkVersionTask) {
        super();
        owner = checkVersionTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CheckVersionTask.notifyInitSuccess();
        dialog.dismiss();
    }
}
