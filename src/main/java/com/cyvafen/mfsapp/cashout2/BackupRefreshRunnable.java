/*
 * Runs on the fragment's handler and reloads the pending transactions unless the session has
 * expired.
 */
package com.cyvafen.mfsapp.cashout2;

class BackupRefreshRunnable implements Runnable {  
    public void run() {
    	if(!task.fragment.sessionExpired) this.task.fragment.refreshTransactions(); 
    }

	final BackupRefreshTask task;
	 	
	
	BackupRefreshRunnable(BackupRefreshTask task){
	        this.task = task;
	    }

};
