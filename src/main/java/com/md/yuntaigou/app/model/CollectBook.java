package com.md.yuntaigou.app.model;

/**
 * 藏书（收藏的图书），只作为MyCallback/CallbackReturn的类型参数使用
 */
public class CollectBook {

}
