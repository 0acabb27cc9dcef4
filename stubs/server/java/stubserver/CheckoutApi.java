// Part of the stand-in for the app's server: checkout (addresses, red packets, invoice headers, postage, orders) and on-site borrowing.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.dbl;
import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.YtgServer.array;
import static stubserver.YtgServer.money;
import static stubserver.YtgServer.obj;

/**
 * Collections addresses {id, userid, recipient, telnum, province, city, district, detailaddress, zipcode},
 * redpacks {rpid, userid, redpackname, money, addtime, limittime, isuser (1 used)}, bills {billid, userid,
 * invoicetitle, invoicenumber}, orders (the order list's fields, lines in infojson; status 0 待付款, 1 待发货).
 * Order line status: 0 未付邮费 (order unpaid), 1 借购生成.
 */
final class CheckoutApi {

	static void register(final YtgServer s) {
		final Store st = s.store;

		s.register("CyaddressAction", q -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject a : st.where("addresses", "userid", q.num("userid", 0))) {
				JsonObject row = a.deepCopy();
				row.remove("userid");
				list.add(row);
			}
			return array(list);
		});
		s.register("CysaveAddressAction", q -> {
			if (st.row("readers", "readerid", q.num("userid", 0)) == null) {
				return obj("result", "error", "message", "请先登录");
			}
			for (String k : new String[] { "recipient", "telnum", "province", "city", "detailaddress" }) {
				if (q.p(k).isEmpty()) {
					return obj("result", "error", "message", "收货地址不完整");
				}
			}
			JsonObject a = obj("userid", q.num("userid", 0));
			for (String k : new String[] { "recipient", "telnum", "province", "city", "district", "detailaddress", "zipcode" }) {
				a.addProperty(k, q.p(k));
			}
			st.add("addresses", "id", a);
			return obj("result", "success", "message", "保存成功");
		});
		s.register("CyaddressdeleteAction", q -> {
			JsonObject a = st.row("addresses", "id", q.p("id"));
			if (a == null) {
				return obj("result", "error", "resultstr", "地址不存在");
			}
			st.rows("addresses").remove(a);
			return obj("result", "success", "resultstr", "删除成功");
		});
		// 借阅的书能否寄到这个地址：只寄往读者自己的地址
		s.register("ChecksendAddress", q -> {
			JsonObject a = st.row("addresses", "id", q.p("addressid"));
			return obj("result", a != null && num(a, "userid") == q.num("userid", 0) ? "success" : "error");
		});
		// 邮费：订单金额达到包邮额免邮，否则按规则收邮费
		s.register("checkmailmoney", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userid", 0));
			JsonObject rule = rule(st, r);
			double ordermoney;
			try {
				ordermoney = Double.parseDouble(q.p("ordermoney"));
			} catch (NumberFormatException e) {
				ordermoney = 0;
			}
			long free = num(rule, "otherfreemaxmoney");
			return obj("freemaxmoney", free, "mailmoney", ordermoney >= free ? 0 : num(rule, "otheremailmoney"));
		});
		// 红包 flag 2：可用 3：即将过期（30天内）
		s.register("myredpacklist", q -> {
			String today = Store.now("yyyy-MM-dd");
			String soon = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject p : st.where("redpacks", "userid", q.num("userid", 0))) {
				String limit = str(p, "limittime");
				if (num(p, "isuser") == 0 && limit.compareTo(today) >= 0 && (q.i("flag", 2) != 3 || limit.compareTo(soon) <= 0)) {
					list.add(p.deepCopy());
				}
			}
			return obj("redpackcount", list.size(), "redpacklist", array(list));
		});
		s.register("mybilllist", q -> obj("blist", array(st.where("bills", "userid", q.num("userid", 0)))));
		s.register("addbill", q -> {
			if (q.p("cpname").isEmpty() || q.p("cpnum").isEmpty()) {
				return obj("result", "error", "resultstr", "请填写单位名称和税号");
			}
			st.add("bills", "billid", obj("userid", q.num("userid", 0), "invoicetitle", q.p("cpname"), "invoicenumber", q.p("cpnum")));
			return obj("result", "success", "resultstr", "添加成功");
		});
		s.register("delbill", q -> {
			JsonObject b = st.row("bills", "billid", q.p("billid"));
			if (b == null || num(b, "userid") != q.num("userid", 0)) {
				return obj("result", "error", "resultstr", "发票信息不存在");
			}
			st.rows("bills").remove(b);
			return obj("result", "success", "resultstr", "删除成功");
		});
		s.register("addorderinfo", q -> addOrder(s, q.json));
		s.register("borrowtobuy", q -> borrowToBuy(s, q.json));
		PayApi.register(s);

		// 扫一扫：按ISBN找纸书
		s.register("bookInfoisbnPC4Mobile", q -> {
			for (JsonObject b : st.where("books", "booktype", 0)) {
				if (str(b, "isbn").replace("-", "").equals(q.p("isbn").replace("-", ""))) {
					return obj("returnflag", 0, "recordid", num(b, "recordid"), "booktitle", str(b, "booktitle"),
							"author", str(b, "author"), "isbn", str(b, "isbn"), "picfile", s.pic("book" + num(b, "recordid")));
				}
			}
			return obj("returnflag", 1);
		});
		// 现场借阅：本馆有藏、有库存、读者没有借着的书，借购数不超过额度
		s.register("ytgGetBookAction", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userid", 0));
			if (r == null) {
				return obj("result", "error", "message", "请先登录");
			}
			List<JsonObject> books = new ArrayList<JsonObject>();
			for (String id : q.p("recordid").split(",")) {
				JsonObject b = st.row("books", "recordid", id.trim());
				if (b == null || !str(b, "libs").matches(".*\\b" + q.p("libid") + "\\b.*")) {
					return obj("result", "error", "message", "《" + str(b, "booktitle") + "》本馆没有馆藏");
				}
				if (num(b, "stock") <= 0) {
					return obj("result", "error", "message", "《" + str(b, "booktitle") + "》暂时缺货");
				}
				for (JsonObject w : st.where("borrows", "userid", num(r, "readerid"))) {
					if (num(w, "recordid") == num(b, "recordid") && !str(w, "returned").equals("true")) {
						return obj("result", "error", "message", "《" + str(b, "booktitle") + "》您正在借阅");
					}
				}
				books.add(b);
			}
			if (AccountApi.borrowed(st, r) + books.size() > AccountApi.maxborrow(st, r)) {
				return obj("result", "error", "message", "借购数已满");
			}
			for (JsonObject b : books) {
				borrow(st, num(r, "readerid"), b);
			}
			return obj("result", "success", "message", "借阅成功" + books.size() + "本");
		});
	}

	/** The buy rule of the reader's library (library readers) or unit. */
	static JsonObject rule(Store st, JsonObject r) {
		return CartApi.rule(st, "1".equals(str(r, "userflag")) ? AccountApi.library(st, r) : null, st.row("groups", "groupid", num(r, "groupid")));
	}

	/** Today's date and a number above every order id so far (orders may have been deleted). */
	private static String newOrdernum(Store st) {
		long last = 0;
		for (JsonObject o : st.rows("orders")) {
			last = Math.max(last, num(o, "orderid"));
		}
		return Store.now("yyyyMMdd") + String.format("%04d", last + 1);
	}

	private static void borrow(Store st, long userid, JsonObject b) {
		b.addProperty("stock", num(b, "stock") - 1);
		st.add("borrows", "borrowid", obj("userid", userid, "recordid", num(b, "recordid"), "booktype", 0, "returned", false,
				"borrowtime", Store.now("yyyy-MM-dd HH:mm:ss")));
	}

	/** 下单：检查地址、书、卡和红包，记下订单；要付款时回复订单号和“请支付”，不用付款时回复“下单成功”。 */
	private static JsonObject addOrder(YtgServer s, JsonObject in) {
		Store st = s.store;
		JsonObject r = in == null ? null : st.row("readers", "readerid", str(in, "userid"));
		if (r == null) {
			return obj("result", "error", "errorstr", "请先登录");
		}
		long userid = num(r, "readerid");
		JsonObject addr = st.row("addresses", "id", str(in, "addressid"));
		if (addr == null || num(addr, "userid") != userid) {
			return obj("result", "error", "errorstr", "请选择收货地址");
		}
		JsonArray lines = in.has("booklist") ? in.getAsJsonArray("booklist") : new JsonArray();
		if (lines.size() == 0) {
			return obj("result", "error", "errorstr", "请选择书籍");
		}
		List<JsonObject> busy = new ArrayList<JsonObject>();
		int borrowing = 0;
		for (JsonElement e : lines) {
			JsonObject l = e.getAsJsonObject();
			if (num(l, "buytype") == 0) {
				borrowing++;
				for (JsonObject w : st.where("borrows", "userid", userid)) {
					if (num(w, "recordid") == num(l, "recordid") && !str(w, "returned").equals("true")) {
						busy.add(obj("recordid", num(l, "recordid")));
					}
				}
			}
		}
		if (!busy.isEmpty()) {
			return obj("message", "此书正在借阅", "booklist", array(busy));
		}
		if (borrowing > 0 && AccountApi.borrowed(st, r) + borrowing > AccountApi.maxborrow(st, r)) {
			return obj("result", "error", "errorstr", "借购数已满");
		}
		JsonObject card = null;
		double cardmoney = dbl(in, "cardmoney");
		if (!str(in, "cardnumber").isEmpty() && cardmoney > 0) {
			card = st.row("cards", "cardnumber", str(in, "cardnumber"));
			if (card == null || num(card, "userid") != userid || dbl(card, "yumoney") < cardmoney
					|| str(card, "limittime").compareTo(Store.now("yyyy-MM-dd")) < 0) {
				return obj("result", "error", "errorstr", "芸豆卡余额不足");
			}
		}
		JsonObject red = null;
		double redmoney = dbl(in, "redpackmoney");
		if (num(in, "rpid") > 0) {
			red = st.row("redpacks", "rpid", num(in, "rpid"));
			if (red == null || num(red, "userid") != userid || num(red, "isuser") == 1) {
				return obj("result", "error", "errorstr", "红包不可用");
			}
		}
		double paymoney = dbl(in, "pricmoney");
		boolean paid = paymoney <= 0;
		List<JsonObject> items = new ArrayList<JsonObject>();
		List<JsonObject> done = new ArrayList<JsonObject>();
		double moneycount = 0;
		int booknum = 0;
		String ordernum = newOrdernum(st);
		for (JsonElement e : lines) {
			JsonObject l = e.getAsJsonObject();
			JsonObject b = st.row("books", "recordid", str(l, "recordid"));
			if (b == null) {
				return obj("result", "error", "errorstr", "书籍已下架");
			}
			long copies = Math.max(1, num(l, "copynum"));
			double price = num(l, "buytype") == 0 ? 0 : BookApi.zkprice(b);
			moneycount = money(moneycount + price * copies);
			booknum += copies;
			items.add(obj("status", paid ? 1 : 0, "ordernum", Long.parseLong(ordernum), "booktitle", str(b, "booktitle"), "cancelstatus", -1,
					"cancelstatusstr", "", "orderstatusstr", paid ? "待发货" : "待付款", "recipient", str(addr, "recipient"),
					"paymoney", money(price * copies), "createtime", Store.now("yyyy-MM-dd HH:mm:ss"), "orderdescid", Long.parseLong(ordernum.substring(8)) * 100 + items.size() + 1,
					"price", String.valueOf(price), "buytype", num(l, "buytype"), "isbn", str(b, "isbn"), "copynum", copies,
					"picfile", s.pic("book" + num(b, "recordid")), "sytime", num(l, "buytype") == 0 ? "30" : "0", "recordid", num(b, "recordid")));
			done.add(obj("returnstr", "下单成功", "recordid", num(b, "recordid")));
		}
		JsonObject order = obj("moneycount", moneycount, "addtime", Store.now("yyyy-MM-dd HH:mm:ss"), "price", String.valueOf(moneycount),
				"payredpack", redmoney, "paycard", card == null ? 0 : cardmoney, "status", paid ? 1 : 0, "ordernum", Long.parseLong(ordernum),
				"userid", userid, "booknum", booknum, "lockordernum", "LK" + ordernum, "orderstatusstr", paid ? "待发货" : "待付款",
				"paymailmoney", (long) dbl(in, "emailmoney"), "paymoney", money(Math.max(paymoney, 0)), "infojson", array(items),
				"addressid", num(addr, "id"), "province", str(addr, "province"), "city", str(addr, "city"), "districe", str(addr, "district"),
				"address", str(addr, "detailaddress"), "telnum", str(addr, "telnum"), "recipient", str(addr, "recipient"),
				"drawbilltype", str(in, "drawbilltype").isEmpty() ? "-1" : str(in, "drawbilltype"), "invoicetitle", str(in, "invoicetitle"),
				"invoicenumber", str(in, "invoicenumber"), "rpid", num(in, "rpid"), "cardnumber", card == null ? "" : str(card, "cardnumber"));
		st.add("orders", "orderid", order);
		if (card != null) {
			card.addProperty("yumoney", money(dbl(card, "yumoney") - cardmoney));
		}
		if (red != null) {
			red.addProperty("isuser", 1);
		}
		for (JsonElement e : lines) {
			JsonObject l = e.getAsJsonObject();
			if (num(l, "buytype") == 0) {
				borrow(st, userid, st.row("books", "recordid", str(l, "recordid")));
			}
		}
		if (paid) {
			return obj("message", "下单成功", "ordernum", Long.parseLong(ordernum), "successbooklist", array(done));
		}
		return obj("message", "订单已生成，请尽快支付", "ordernum", Long.parseLong(ordernum), "status", "0");
	}

	/** 借转购：把借着的一本书（订单 ordernum 的明细 id）改为购买，生成待付款的新订单。 */
	private static JsonObject borrowToBuy(YtgServer s, JsonObject in) {
		Store st = s.store;
		JsonObject old = in == null ? null : st.row("orders", "ordernum", str(in, "ordernum"));
		if (old == null || !str(old, "userid").equals(str(in, "userid"))) {
			return obj("result", "error", "errorstr", "订单不存在");
		}
		JsonObject line = null;
		for (JsonElement e : old.getAsJsonArray("infojson")) {
			if (str(e.getAsJsonObject(), "orderdescid").equals(str(in, "id"))) {
				line = e.getAsJsonObject();
			}
		}
		if (line == null || num(line, "buytype") != 0) {
			return obj("result", "error", "errorstr", "此书不能转为购买");
		}
		double paymoney = money(Math.max(dbl(in, "paymoney"), 0));
		boolean paid = paymoney <= 0;
		String ordernum = newOrdernum(st);
		JsonObject item = line.deepCopy();
		item.addProperty("ordernum", Long.parseLong(ordernum));
		item.addProperty("buytype", 1);
		item.addProperty("paymoney", paymoney);
		item.addProperty("price", String.valueOf(paymoney));
		item.addProperty("status", paid ? 1 : 0);
		item.addProperty("orderstatusstr", paid ? "待发货" : "待付款");
		JsonArray items = new JsonArray();
		items.add(item);
		JsonObject order = old.deepCopy();
		for (Object[] kv : new Object[][] { { "moneycount", paymoney }, { "price", String.valueOf(paymoney) }, { "payredpack", 0 },
				{ "paycard", 0 }, { "status", paid ? 1 : 0 }, { "ordernum", Long.parseLong(ordernum) }, { "booknum", 1 },
				{ "lockordernum", "LK" + ordernum }, { "orderstatusstr", paid ? "待发货" : "待付款" }, { "paymailmoney", 0 },
				{ "paymoney", paymoney }, { "addtime", Store.now("yyyy-MM-dd HH:mm:ss") }, { "b2bordernum", str(old, "ordernum") },
				{ "b2bline", str(line, "orderdescid") } }) {
			order.add((String) kv[0], obj("v", kv[1]).get("v"));
		}
		order.add("infojson", items);
		st.add("orders", "orderid", order);
		if (paid) {
			line.addProperty("buytype", 1);
			return obj("message", "下单成功", "ordernum", Long.parseLong(ordernum), "successbooklist",
					array(java.util.Collections.singletonList(obj("returnstr", "下单成功", "recordid", num(line, "recordid")))));
		}
		return obj("message", "订单已生成，请尽快支付", "ordernum", Long.parseLong(ordernum));
	}
}
