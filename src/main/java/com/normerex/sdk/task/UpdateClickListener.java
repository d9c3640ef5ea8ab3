/*
 * Handles the optional update dialog's update button by starting the APK download for the owner
 * task; init success is not reported on this path.
 */
package com.normerex.sdk.task;

import android.content.DialogInterface;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    final CheckVersionTask owner;

    UpdateClickListener(CheckVersionTask checkVersionTask) {
        super();
        owner = checkVersionTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CheckVersionTask.startUpdateDownload(owner);
    }
}
