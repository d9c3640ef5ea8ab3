/*
 * Runs when the optional update dialog is cancelled, for example by the back key. Like the later
 * button, it reports init success and then dismisses the dialog.
 */
package com.normerex.sdk.task;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnCancelListener {
    final CheckVersionTask owner;

    UpdateCancelListener(CheckVersionTask checkVersionTask) {
        super();
        owner = checkVersionTask;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        CheckVersionTask.notifyInitSuccess();
        dialog.dismiss();
    }
}
