/*
 * Three booleans give an ebook's hold, borrow and recommend state. Each starts false and changes
 * only through its setter.
 */
package com.md.yuntaigou.app.model;

public class EbookCallbackReturn {
	private boolean holdState = false;//收藏状态
	private boolean borrowState = false;//借阅状态
	private boolean recommendState = false;//推荐状态
	
	public boolean isHoldState() {
		return holdState;
	}
	
	public void setHoldState(boolean holdState) {
		this.holdState = holdState;
	}
	
	public boolean isBorrowState() {
		return borrowState;
	}
	
	public void setBorrowState(boolean borrowState) {
		this.borrowState = borrowState;
	}
	
	public boolean isRecommendState() {
		return recommendState;
	}
	
	public void setRecommendState(boolean recommendState) {
		this.recommendState = recommendState;
	}
	
	
}
