/*
 * Callback that passes three strings: a library name, an address and a branch ID.
 */
package com.md.yuntaigou.app.service;

public interface CylibCallback {
	void refreshLib(String libName,String libAddressString,String branchId);
}
