/*
 * Adapter paging hook: it advances the owner's page counter, then runs its request action again.
 */
package com.cyvafen.mfsapp.maps;

class LoadMoreListener implements PinAdapter.OnLoadMoreListener {


	final PinListFragment owner;
	
	LoadMoreListener(PinListFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void loadMore() {
		this.owner.pageCount++;
		this.owner.performAction();
	}
	
	
}
