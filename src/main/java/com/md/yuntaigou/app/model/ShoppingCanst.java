/*
 * Static lists shared by the whole app for cart, address and invoice data. Only borlist starts
 * non-null; the others stay null until assigned.
 */
package com.md.yuntaigou.app.model;

import java.util.ArrayList;
import java.util.List;

//购物车Model常量类
public class ShoppingCanst
{
	// list 站外购物车数据   borlist是站内购物车数据放数据的集合
	public static List<Borrowcartlist> list;
	public static List<XCBorrowList> borlist = new ArrayList<XCBorrowList>();
	public static List<Address> addressList;// 收货地址数据
	public static List<Invoice> invoicesList;// 发票信息数据
}
