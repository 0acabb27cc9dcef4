/*
 * Wraps a list of KtlistEntity rows, each a flat record of id, number, name, type and tel held as
 * plain fields with getters and setters and no logic. The outer list starts null, so callers that
 * read getKtlist before setKtlist has run must handle null.
 */
package com.md.yuntaigou.app.model;

import java.util.List;

public class KtlistModel {
	private List<KtlistEntity> ktlist;

	public List<KtlistEntity> getKtlist() {
		return ktlist;
	}

	public void setKtlist(List<KtlistEntity> ktlist) {
		this.ktlist = ktlist;
	}

	/**
	 * Static nested, so rows can be built without an outer KtlistModel instance.
	 */
	public static class KtlistEntity {
		private int ktid;
		private String ktnumber;
		private String ktname;
		private String kttype;
		private String tel;

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public int getKtid() {
			return ktid;
		}

		public void setKtid(int ktid) {
			this.ktid = ktid;
		}

		public String getKtnumber() {
			return ktnumber;
		}

		public void setKtnumber(String ktnumber) {
			this.ktnumber = ktnumber;
		}

		public String getKtname() {
			return ktname;
		}

		public void setKtname(String ktname) {
			this.ktname = ktname;
		}

		public String getKttype() {
			return kttype;
		}

		public void setKttype(String kttype) {
			this.kttype = kttype;
		}
	}
}
