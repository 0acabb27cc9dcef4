package com.md.yuntaigou.app.service;

import com.md.yuntaigou.app.model.CallbackReturn;

/**
 * BookService.submitImgInfo sends 200, 400 and 403 as described below.
 */
public interface MyCallback<T> {
	/**
	 * 回调接口，默认回调参数code、msg、obj
	 * code--状态码，一般返回200代表操作成功，400代表操作不成功，403代表操作时出现异常
	 * msg--消息提示，主要是给用户看的提示
	 * obj--回调参数
	 * @param callbackReturn 返回对象，包含了返回状态、返回消息和回调对象
	 */
	public void onCallback(CallbackReturn<T> callbackReturn);	

}
