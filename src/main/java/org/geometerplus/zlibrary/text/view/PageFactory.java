/*
 * Lazily created singleton that runs page-calculation threads. Each start increments a shared
 * counter and hands its value to a new thread, which loops only while that value is still current,
 * so starting another calculation makes earlier threads leave their loops.
 */
package org.geometerplus.zlibrary.text.view;

import java.util.concurrent.atomic.AtomicInteger;

public class PageFactory {

	
	private static PageFactory page;
	
	
	private PageFactory(){
		
	}
	
	public static PageFactory getInstance(){
		if(page==null){
			page = new PageFactory();
		}
		return page;
	}
	
	
	private MyCaculateThread thread;
	private volatile AtomicInteger threadTag = new AtomicInteger();
	
	/**
	 * 启动页面计算的线程。
	 */
	public void caculatePage(){
		thread = new MyCaculateThread(threadTag.incrementAndGet());
		thread.start();
	}
	
	class MyCaculateThread extends Thread{
		int tag;
		public MyCaculateThread(int tag){
			this.tag = tag;
		}
		@Override
		public void run() {
			while(tag == threadTag.get()){//如果当前的线程标记不是线程计算的线程标记，则退出计算页面分割计算。
				
				
				
			}
		}
	}
}
