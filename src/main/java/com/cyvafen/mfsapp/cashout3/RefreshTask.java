package com.cyvafen.mfsapp.cashout3;

/**
 * Posts a refresh of the confirmation list to the fragment's handler.
 */
class RefreshTask extends java.util.TimerTask {

  final CashOutConfirmationFragment cashOutConfirmationFragment;

  /**
   * Timer task that runs on the timer thread and moves the work onto the fragment's handler.
   */
  RefreshTask (CashOutConfirmationFragment fragment) {
    super();
    cashOutConfirmationFragment = fragment;
  }

  @Override
  public void run() {

    // Posting through the handler runs the refresh on the thread that created the handler, not on
    // the timer thread.
    cashOutConfirmationFragment.handler.post (new RefreshRunnable (this));
  }
}
