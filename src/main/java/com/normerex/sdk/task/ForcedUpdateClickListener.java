/*
 * View click listener for the forced-update button; every press starts a new download of the owner
 * task's package URL.
 */
package com.normerex.sdk.task;

import android.view.View;

final class ForcedUpdateClickListener implements View.OnClickListener {
    final CheckVersionTask owner;

    ForcedUpdateClickListener(CheckVersionTask checkVersionTask) {
        super();
        owner = checkVersionTask;
    }

    @Override
    public final void onClick(View v) {
        CheckVersionTask.startUpdateDownload(owner);
    }
}
