/*
 * Posted by RefreshTask to the fragment's handler. It reloads the pending cash-outs unless the
 * session has expired.
 */
package com.cyvafen.mfsapp.cashout2;

class RefreshRunnable  implements Runnable {  
    public void run() {
    	if(!task.fragment.sessionExpired) this.task.fragment.refreshTransactions(); 
    }

	final RefreshTask task;
	 	
	
	RefreshRunnable(RefreshTask task){
	        this.task = task;
	    }


	
}; // End Runnable
