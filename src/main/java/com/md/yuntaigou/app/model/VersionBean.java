package com.md.yuntaigou.app.model;

/**
 * Public fields with no accessors; versioncode is the number to compare, versionnum only for
 * display.
 */
public class VersionBean {
	public String appname;// 应用名称	
	public int versiontype;//版本类型
	public int versioncode;//版本号
	public String versionnum;//版本号显示
	public String versiondesc;//版本描述
	public String addtime;//上传时间
	public String parkurl;//下载地址
}
