/*
 * Holds one return or refund request as a mutable bean: its status, return address and phone,
 * refund amounts, request, review, send and confirm times, and reason codes, each set and read
 * through plain getters and setters. Shipping tracking data sits in three nested static classes:
 * WljosnEntity holds a ResultEntity, which holds a list of ListEntity time and status pairs.
 * Nothing checks or links the fields, so each value stays exactly as the last setter left it.
 */
package com.md.yuntaigou.app.model;

import java.util.List;

public class ReturnOrderinfo {
	
	/**
	 * Numeric status code. It is kept separately from statusstr, and no setter updates the other,
	 * so the two can disagree.
	 */
	private int status;//状态
	
	private String thaddress;//退货地址
	
	private String thzipcode;//退货邮编
	
	private String thtelphone;//退货联系电话
	
	/**
	 * Stored as a double. Amounts such as 0.1 + 0.2 are not exact in binary, so format or round
	 * before showing or comparing.
	 */
	private double returnmoney;//退货金额

	/**
	 * A primitive int, so an object whose id was never set reads 0 rather than null.
	 */
	private int cancelid;//退货单号
	
	/**
	 * The setter takes any int. The values 1 and 2 listed beside the field are not enforced here.
	 */
	private int canceltype;//申请类型        1.退款退卡申请   2.退卡申请
	
	/**
	 * Times are kept as raw strings and never parsed, so their format is whatever the caller
	 * supplied.
	 */
	private String reqtime;//申请时间
	
	private String checktime;//审核时间
	
	/**
	 * As with canceltype, any int is accepted. Codes other than 11 to 13 pass through unchanged.
	 */
	private int reasontype;//退卡原因     11.购买错误相同书在一个订单中分开购买 12.读者或其他原因不想要了 13.恶意退卡
	
	private String sendtime;//寄出时间
	
	/**
	 * A separate amount from returnmoney. Neither is derived from the other in this class.
	 */
	private double returncardmoney;//退卡金额
	
	private String reasondesc;//审核不通过理由

	/**
	 * The order number is a String while cancelid is an int, so the two ids cannot be compared
	 * directly.
	 */
	private String orderinfoid;//订单号
	
	private String kdid;//物流单号
	
	/**
	 * A plain string field next to the structured wljosn object. Neither setter fills or updates
	 * the other.
	 */
	private String wljsonString;
	
	private int returncopynum;//退卡书卡数量

	/**
	 * Display text for the state. Setting status does not regenerate it.
	 */
	private String statusstr;//状态字符串
	
	private String confirmtime;//客户端收货时间
	
	private String resonstr;//退货原因描述
	
	/**
	 * Null until setWljosn is called, so a chained read such as getWljosn().getResult() throws
	 * NullPointerException on a fresh object.
	 */
	private WljosnEntity wljosn;
	
	 public String getConfirmtime() {
		return confirmtime;
	}

	public void setConfirmtime(String confirmtime) {
		this.confirmtime = confirmtime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getThaddress() {
		return thaddress;
	}

	public void setThaddress(String thaddress) {
		this.thaddress = thaddress;
	}

	public String getThzipcode() {
		return thzipcode;
	}

	public void setThzipcode(String thzipcode) {
		this.thzipcode = thzipcode;
	}

	public String getThtelphone() {
		return thtelphone;
	}

	public void setThtelphone(String thtelphone) {
		this.thtelphone = thtelphone;
	}

	public double getReturnmoney() {
		return returnmoney;
	}

	public void setReturnmoney(double returnmoney) {
		this.returnmoney = returnmoney;
	}

	public int getCancelid() {
		return cancelid;
	}

	public void setCancelid(int cancelid) {
		this.cancelid = cancelid;
	}

	public int getCanceltype() {
		return canceltype;
	}

	public void setCanceltype(int canceltype) {
		this.canceltype = canceltype;
	}

	public String getReqtime() {
		return reqtime;
	}

	public void setReqtime(String reqtime) {
		this.reqtime = reqtime;
	}

	public String getChecktime() {
		return checktime;
	}

	public void setChecktime(String checktime) {
		this.checktime = checktime;
	}

	public int getReasontype() {
		return reasontype;
	}

	public void setReasontype(int reasontype) {
		this.reasontype = reasontype;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public double getReturncardmoney() {
		return returncardmoney;
	}

	public void setReturncardmoney(double returncardmoney) {
		this.returncardmoney = returncardmoney;
	}

	public String getReasondesc() {
		return reasondesc;
	}

	public void setReasondesc(String reasondesc) {
		this.reasondesc = reasondesc;
	}

	public String getWljsonString() {
		return wljsonString;
	}

	public void setWljsonString(String wljsonString) {
		this.wljsonString = wljsonString;
	}

	public int getReturncopynum() {
		return returncopynum;
	}

	public void setReturncopynum(int returncopynum) {
		this.returncopynum = returncopynum;
	}

	public String getStatusstr() {
		return statusstr;
	}

	public void setStatusstr(String statusstr) {
		this.statusstr = statusstr;
	}

	public String getKdid() {
		return kdid;
	}

	public void setKdid(String kdid) {
		this.kdid = kdid;
	}

	public String getOrderinfoid() {
		return orderinfoid;
	}

	public void setOrderinfoid(String orderinfoid) {
		this.orderinfoid = orderinfoid;
	}

	public String getResonstr() {
		return resonstr;
	}

	public void setResonstr(String resonstr) {
		this.resonstr = resonstr;
	}

	public WljosnEntity getWljosn() {
		return wljosn;
	}

	public void setWljosn(WljosnEntity wljosn) {
		this.wljosn = wljosn;
	}

	/**
	 * Static nested class, so it can be built without an outer ReturnOrderinfo instance. Its
	 * fields are declared after some accessors, and field order has no effect on behaviour.
	 */
	public static class WljosnEntity {
	        /**
		 * @return the result
		 */
		public ResultEntity getResult() {
			return result;
		}
		/**
		 * @param result the result to set
		 */
		public void setResult(ResultEntity result) {
			this.result = result;
		}
		/**
		 * @return the wlstatus
		 */
		public String getWlstatus() {
			return wlstatus;
		}
		/**
		 * @param wlstatus the wlstatus to set
		 */
		public void setWlstatus(String wlstatus) {
			this.wlstatus = wlstatus;
		}
		/**
		 * Null until setResult is called, and getResult returns null in that case.
		 */
		private ResultEntity result;
	    private String wlstatus;
	    /**
	     * Holds a String even though the note gives 1 and 0, so checks must compare text such as
	     * "1", not numbers.
	     */
	    private String status;//1 是 ,0 否 
	    private String kttel;
	    private String number;
	    private String msg;
	    /**
	     * @return the status
	     */
	    public String getStatus() {
	    	return status;
	    }
	    /**
	     * @param status the status to set
	     */
	    public void setStatus(String status) {
	    	this.status = status;
	    }
	    /**
	     * @return the kttel
	     */
	    public String getKttel() {
	    	return kttel;
	    }
	    /**
	     * @param kttel the kttel to set
	     */
	    public void setKttel(String kttel) {
	    	this.kttel = kttel;
	    }
	    /**
	     * @return the number
	     */
	    public String getNumber() {
	    	return number;
	    }
	    /**
	     * @param number the number to set
	     */
	    public void setNumber(String number) {
	    	this.number = number;
	    }
	    /**
	     * @return the msg
	     */
	    public String getMsg() {
	    	return msg;
	    }
	    /**
	     * @param msg the msg to set
	     */
	    public void setMsg(String msg) {
	    	this.msg = msg;
	    }
	    /**
	     * @return the ktname
	     */
	    public String getKtname() {
	    	return ktname;
	    }
	    /**
	     * @param ktname the ktname to set
	     */
	    public void setKtname(String ktname) {
	    	this.ktname = ktname;
	    }
	    private String ktname;

	        /**
	         * Static nested inside WljosnEntity, so it can be created without an outer instance.
	         * It groups delivery state, sign flag, number, type and the event list.
	         */
	        public static class ResultEntity {
	        private String deliverystatus;
	        private String issign;
			private String wlstatus;//1 是 ,0 否
	        private String number;
	        private String type;
	        /**
	         * Null by default. Callers iterating getList() must check for null first.
	         */
	        private List<ListEntity> list;
	        /**
			 * @return the issign
			 */
			public String getIssign() {
				return issign;
			}
			/**
			 * @param issign the issign to set
			 */
			public void setIssign(String issign) {
				this.issign = issign;
			}
			/**
			 * @return the wlstatus
			 */
			public String getWlstatus() {
				return wlstatus;
			}
			/**
			 * @param wlstatus the wlstatus to set
			 */
			public void setWlstatus(String wlstatus) {
				this.wlstatus = wlstatus;
			}
			public String getDeliverystatus() {
	            return deliverystatus;
	        }
	        public void setDeliverystatus(String deliverystatus) {
	            this.deliverystatus = deliverystatus;
	        }
	        public String getNumber() {
	            return number;
	        }
	        public void setNumber(String number) {
	            this.number = number;
	        }
	        public String getType() {
	            return type;
	        }
	        public void setType(String type) {
	            this.type = type;
	        }
	        /**
	         * Returns the stored reference itself, so changes to the returned list show up inside
	         * this object.
	         */
	        public List<ListEntity> getList() {
	            return list;
	        }
	        /**
	         * Keeps the caller's list reference rather than a copy, so later edits to that list
	         * change what getList returns.
	         */
	        public void setList(List<ListEntity> list) {
	            this.list = list;
	        }
	        
	        /**
	         * One timed event in the list: a time string paired with a status string, neither of
	         * them parsed.
	         */
	        public static class ListEntity {
	            private String time;
	            private String status;
	            public String getTime() {
	                return time;
	            }
	            public void setTime(String time) {
	                this.time = time;
	            }
	            public String getStatus() {
	                return status;
	            }
	            public void setStatus(String status) {
	                this.status = status;
	            }
	        }
	    }
	}
}
