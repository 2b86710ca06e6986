package com.cyvafen.mfsapp.cashout3;

/**
 * Refreshes the confirmation list unless the session has expired.
 */
class RefreshRunnable implements Runnable {

    final RefreshTask task;

    RefreshRunnable(RefreshTask task) {
      this.task = task;
    }

    @Override
    public void run() {
      // Checked when the runnable runs, not when it was posted, so a refresh queued before expiry
      // is skipped.
      if (!task.cashOutConfirmationFragment.sessionExpired) {
        task.cashOutConfirmationFragment.performAction ();
      }
    }
  }
