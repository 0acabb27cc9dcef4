// Part of the stand-in for the app's server: the order lists, cancel, delete, confirm receipt, renew, logistics and returns.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubserver.Store.dbl;
import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.YtgServer.array;
import static stubserver.YtgServer.obj;

/**
 * Collections orders (made by CheckoutApi at checkout; status 0 待付款, 1 待发货, 3 已发货, 2 已完成 (received),
 * 5 已取消, as OrderListAapter shows them; the lines in infojson, line status as BlanketAdapter shows them:
 * 0 未付邮费, 1 借购生成, 2 已发货, 3 借阅中 (sytime from duetime), 4 已归还, 7 借购取消; line cancelstatus -1 = no
 * return asked, else the return's status), cancels (returns: {cancelid, userid, orderdescid, canceltype (0 仅退款),
 * reasontype, reasondesc, returncopynum, returnmoney, status 0 审核中 1 同意 2 拒绝 3 物流已上传 4 商家已收货, reqtime,
 * kdid, kddh, sendtime}), couriers {ktid, ktnumber, ktname, kttype, tel}; object returnaddress.
 */
final class OrderApi {

	private static final String[] RETURN_STATES = { "退货审核中", "商家已同意", "商家拒绝退换货", "退货物流已上传", "商家已收货" };
	private static final String[] REASONS = { "", "商品有误", "无货", "无理由", "其它" };

	static void register(final YtgServer s) {
		final Store st = s.store;

		// 借购订单（整单），status 按 CyBorgouAdapter：-1 待付款 1 待发货 4 已发货 5 已完成 3 已取消
		s.register("BlanketOrderAction", q -> {
			List<JsonObject> all = orders(st, q.num("userid", 0));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject o : YtgServer.page(all, q.i("curpage", 1), q.i("pagesize", 10))) {
				JsonObject row = o.deepCopy();
				int[] cy = { -1, 1, 5, 4, 4, 3 };
				row.addProperty("status", cy[(int) num(o, "status")]);
				row.addProperty("lockordernum", lock(o));
				row.add("infojson", lines(s, o));
				list.add(row);
			}
			return obj("pagemap", obj("totalnum", all.size()), "orderList", array(list));
		});
		// 我的订单（整单，含明细 orderinfolist），status -1：全部
		s.register("myuserorderlist", q -> {
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject o : orders(st, q.num("userid", 0))) {
				if (q.p("status").equals("-1") || q.p("status").isEmpty() || q.p("status").equals(str(o, "status"))) {
					all.add(o);
				}
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject o : YtgServer.page(all, q.i("curpage", 1), q.i("pagesize", 20))) {
				List<JsonObject> infos = new ArrayList<JsonObject>();
				for (JsonElement e : lines(s, o)) {
					JsonObject l = e.getAsJsonObject();
					JsonObject b = st.row("books", "recordid", num(l, "recordid"));
					infos.add(obj("author", str(b, "author"), "isbn", str(l, "isbn"), "copynum", num(l, "copynum"), "sfsl", num(l, "copynum"),
							"orderinfoid", num(l, "orderdescid"), "cancelstatus", num(l, "cancelstatus"), "cancelstatusstr", str(l, "cancelstatusstr"),
							"picfile", str(l, "picfile"), "booktitle", str(l, "booktitle"), "bookprice", dbl(b, "bookprice"),
							"recordid", num(l, "recordid"), "paymoney", dbl(l, "paymoney")));
				}
				list.add(obj("orderstatus", num(o, "status"), "addtime", str(o, "addtime"), "ordernum", str(o, "ordernum"),
						"orderstatusstr", str(o, "orderstatusstr"), "lockordernum", lock(o), "lockpaynum", str(o, "lockpaynum"),
						"payredpack", dbl(o, "payredpack"), "paycard", dbl(o, "paycard"), "paymailmoney", dbl(o, "paymailmoney"),
						"paymoney", dbl(o, "paymoney"), "orderpaycount", dbl(o, "moneycount"), "recipient", str(o, "recipient"),
						"orderdescid", infos.isEmpty() ? 0 : num(infos.get(0), "orderinfoid"), "orderinfolist", array(infos)));
			}
			return obj("ordercount", all.size(), "orderlist", array(list));
		});
		// 借购书籍（订单中借的每一本），status 为明细状态，空为全部
		s.register("searchCyorder", q -> {
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject o : orders(st, q.num("userid", 0))) {
				for (JsonElement e : lines(s, o)) {
					JsonObject l = e.getAsJsonObject();
					if (num(l, "buytype") == 0 && (q.p("status").isEmpty() || q.p("status").equals(str(l, "status")))) {
						JsonObject row = obj("createtime", str(l, "createtime"), "orderdescid", num(l, "orderdescid"), "price", str(l, "price"),
								"status", num(l, "status"), "isbn", str(l, "isbn"), "ordernum", str(o, "ordernum"), "picfile", str(l, "picfile"),
								"booktitle", str(l, "booktitle"), "sytime", str(l, "sytime"), "recipient", str(l, "recipient"),
								"recordid", str(l, "recordid"), "locknumber", str(l, "orderdescid"), "lockordernumber", lock(o));
						if (str(row, "price").isEmpty() || dbl(row, "price") == 0) {
							row.addProperty("price", String.valueOf(dbl(st.row("books", "recordid", num(l, "recordid")), "bookprice")));
						}
						all.add(row);
					}
				}
			}
			return obj("pagemap", obj("totalnum", all.size()), "orderList", array(YtgServer.page(all, q.i("curpage", 1), q.i("pagesize", 10))));
		});
		// 取消订单：待付款、待发货的订单
		s.register("canceluserorder", q -> {
			JsonObject o = locked(st, q.p("id"));
			if (o == null || num(o, "status") > 1) {
				return obj("result", "fail", "message", o == null ? "订单不存在" : "订单" + str(o, "orderstatusstr") + "，不能取消");
			}
			setStatus(o, 5, "已取消", 7);
			for (JsonElement e : o.getAsJsonArray("infojson")) {
				if (num(e.getAsJsonObject(), "buytype") == 0) {
					for (JsonObject w : st.where("borrows", "userid", num(o, "userid"))) {
						if (num(w, "recordid") == num(e.getAsJsonObject(), "recordid") && !str(w, "returned").equals("true")) {
							w.addProperty("returned", true);
						}
					}
				}
			}
			return obj("result", "success", "message", "订单已取消");
		});
		// 删除订单：已取消的订单
		s.register("delorder", q -> {
			JsonObject o = locked(st, q.p("id"));
			if (o == null || num(o, "status") != 5) {
				return obj("result", "fail", "message", o == null ? "订单不存在" : "只能删除已取消的订单");
			}
			st.rows("orders").remove(o);
			return obj("result", "success", "message", "订单已删除");
		});
		// 确认收货：已发货的订单；借的书从此开始计借期
		s.register("confirmorder", q -> {
			JsonObject o = locked(st, q.p("id"));
			if (o == null || num(o, "status") != 3) {
				return obj("result", false, "message", "订单不在待收货状态");
			}
			setStatus(o, 2, "已完成", -1);
			o.addProperty("confirmtime", Store.now("yyyy-MM-dd HH:mm:ss"));
			for (JsonElement e : o.getAsJsonArray("infojson")) {
				JsonObject l = e.getAsJsonObject();
				if (num(l, "buytype") == 0) {
					l.addProperty("status", 3);
					l.addProperty("duetime", day(30));
				}
			}
			return obj("result", true, "message", "确认收货成功");
		});
		// 续借：借阅中的书，每本续借一次，借期延长30天
		s.register("yydRenew", q -> {
			JsonObject l = line(st, q.num("orderid", 0));
			if (l == null || num(l, "status") != 3) {
				return obj("result", "该书不在借阅中，不能续借");
			}
			if (str(l, "renewed").equals("true")) {
				return obj("result", "该书已续借过");
			}
			l.addProperty("duetime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(date(str(l, "duetime")) + 30L * 86400000)));
			l.addProperty("renewed", true);
			return obj("result", "续借成功，借期延长30天");
		});
		// 订单详情与物流
		s.register("orderlogistics", q -> {
			JsonObject o = st.row("orders", "ordernum", q.p("ordernum"));
			if (o == null || num(o, "userid") != q.num("userid", 0)) {
				return obj("returnflag", 1);
			}
			JsonObject r = o.deepCopy();
			r.remove("infojson");
			r.addProperty("orderstatus", num(o, "status"));
			if (str(r, "drawbilltype").isEmpty()) {
				r.addProperty("drawbilltype", -1);
			}
			if (!str(o, "sendtime").isEmpty()) {
				List<JsonObject> trace = new ArrayList<JsonObject>();
				trace.add(obj("time", str(o, "addtime"), "status", "订单已提交"));
				trace.add(obj("time", str(o, "sendtime"), "status", "商家已发货，运单号 " + str(o, "kddh")));
				if (!str(o, "confirmtime").isEmpty()) {
					trace.add(obj("time", str(o, "confirmtime"), "status", "已签收"));
				}
				r.add("wljosn", wl(st, str(o, "kdid"), str(o, "kddh"), trace, !str(o, "confirmtime").isEmpty()));
			}
			return r;
		});
		// 申请退货/退款（订单明细 id）
		s.register("reqcancelbook", q -> {
			JsonObject l = line(st, q.num("id", 0));
			if (l == null || q.num("userid", 0) != num(order(st, l), "userid") || num(order(st, l), "status") != 2) {
				return obj("result", "fail", "message", "该商品不能申请退货");
			}
			if (num(l, "cancelstatus") != -1) {
				return obj("result", "fail", "message", "该商品已申请过退货");
			}
			st.add("cancels", "cancelid", obj("userid", q.num("userid", 0), "orderdescid", num(l, "orderdescid"), "canceltype", q.i("canceltype", 0),
					"reasontype", q.i("reasontype", 4), "reasondesc", q.p("reasondesc"), "returncopynum", q.i("returncopynum", 1),
					"returnmoney", YtgServer.money(dbl(obj("v", q.p("returnmoney")), "v")), "status", 0, "reqtime", Store.now("yyyy-MM-dd HH:mm:ss")));
			l.addProperty("cancelstatus", 0);
			l.addProperty("cancelstatusstr", RETURN_STATES[0]);
			return obj("result", "success", "message", "退货申请已提交，请等待商家审核");
		});
		// 退货进度（订单明细 id）
		s.register("cancelstatusinfo", q -> {
			JsonObject c = null;
			for (JsonObject x : st.where("cancels", "orderdescid", q.num("orderinfoid", 0))) {
				if (num(x, "userid") == q.num("userid", 0)) {
					c = x;
				}
			}
			if (c == null) {
				return null;
			}
			JsonObject r = c.deepCopy();
			JsonObject back = st.object("returnaddress");
			r.addProperty("orderinfoid", str(c, "orderdescid"));
			r.addProperty("statusstr", RETURN_STATES[(int) num(c, "status")]);
			r.addProperty("resonstr", REASONS[(int) Math.max(0, Math.min(4, num(c, "reasontype")))]);
			r.addProperty("returncardmoney", dbl(c, "returncardmoney"));
			r.addProperty("thaddress", str(back, "thaddress"));
			r.addProperty("thzipcode", str(back, "thzipcode"));
			r.addProperty("thtelphone", str(back, "thtelphone"));
			if (!str(c, "kddh").isEmpty()) {
				List<JsonObject> trace = new ArrayList<JsonObject>();
				trace.add(obj("time", str(c, "sendtime"), "status", "买家已寄出，运单号 " + str(c, "kddh")));
				if (num(c, "status") == 4) {
					trace.add(obj("time", str(c, "confirmtime"), "status", "商家已签收"));
				}
				r.add("wljosn", wl(st, str(c, "kdid"), str(c, "kddh"), trace, num(c, "status") == 4));
			}
			return r;
		});
		// 填写退货物流：商家同意退货退款之后
		s.register("cancelbook", q -> {
			JsonObject c = st.row("cancels", "cancelid", q.num("cancelid", 0));
			if (c == null || num(c, "userid") != q.num("userid", 0) || num(c, "status") != 1 || num(c, "canceltype") == 0) {
				return obj("result", "fail", "message", "该退货单不能提交物流信息");
			}
			if (q.p("kddh").isEmpty() || st.row("couriers", "kttype", q.p("kdid")) == null) {
				return obj("result", "fail", "message", "请选择物流公司并填写运单号");
			}
			c.addProperty("kdid", q.p("kdid"));
			c.addProperty("kddh", q.p("kddh"));
			c.addProperty("sendtime", Store.now("yyyy-MM-dd HH:mm:ss"));
			c.addProperty("status", 3);
			JsonObject l = line(st, num(c, "orderdescid"));
			l.addProperty("cancelstatus", 3);
			l.addProperty("cancelstatusstr", RETURN_STATES[3]);
			return obj("result", "success", "message", "物流信息已提交");
		});
		s.register("ktlist", q -> obj("ktlist", array(st.rows("couriers"))));
	}

	/** The user's orders, newest first. */
	private static List<JsonObject> orders(Store st, long userid) {
		List<JsonObject> list = st.where("orders", "userid", userid);
		Collections.sort(list, (a, b) -> str(b, "addtime").compareTo(str(a, "addtime")));
		return list;
	}

	/** The order's lines as the lists send them: a borrowed book's sytime is counted from its due date (-1: overdue). */
	private static JsonArray lines(YtgServer s, JsonObject o) {
		JsonArray out = new JsonArray();
		for (JsonElement e : o.getAsJsonArray("infojson")) {
			JsonObject l = e.getAsJsonObject().deepCopy();
			if (!str(l, "duetime").isEmpty()) {
				long days = (date(str(l, "duetime")) - date(Store.now("yyyy-MM-dd"))) / 86400000L;
				l.addProperty("sytime", String.valueOf(days < 0 ? -1 : days));
			}
			if (str(l, "picfile").isEmpty()) {
				l.addProperty("picfile", s.pic("book" + num(l, "recordid")));
			}
			if (!l.has("cancelstatus")) {
				l.addProperty("cancelstatus", -1);
			}
			out.add(l);
		}
		return out;
	}

	/** The coded order number the app sends back: Base64 of "ordernum,userid". */
	private static String lock(JsonObject o) {
		return Base64.getEncoder().encodeToString((str(o, "ordernum") + "," + str(o, "userid")).getBytes(StandardCharsets.UTF_8));
	}

	/** The order named by a coded order number (Base64 of "ordernum,userid", or "LK" + ordernum as checkout stores it). */
	private static JsonObject locked(Store st, String id) {
		String ordernum;
		if (id.startsWith("LK")) {
			ordernum = id.substring(2);
		} else {
			try {
				ordernum = new String(Base64.getDecoder().decode(id.replace(' ', '+')), StandardCharsets.UTF_8).split(",")[0];
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		return st.row("orders", "ordernum", ordernum);
	}

	/** The order line with the id, in any order. */
	private static JsonObject line(Store st, long orderdescid) {
		for (JsonObject o : st.rows("orders")) {
			for (JsonElement e : o.getAsJsonArray("infojson")) {
				if (num(e.getAsJsonObject(), "orderdescid") == orderdescid) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private static JsonObject order(Store st, JsonObject line) {
		return st.row("orders", "ordernum", str(line, "ordernum"));
	}

	/** Sets the order's status and text, and its lines' (lineStatus -1: lines keep theirs). */
	private static void setStatus(JsonObject o, int status, String text, int lineStatus) {
		o.addProperty("status", status);
		o.addProperty("orderstatusstr", text);
		for (JsonElement e : o.getAsJsonArray("infojson")) {
			if (lineStatus >= 0) {
				e.getAsJsonObject().addProperty("status", lineStatus);
			}
			e.getAsJsonObject().addProperty("orderstatusstr", text);
		}
	}

	/** A courier trace as the logistics screens read it (newest step first). */
	private static JsonObject wl(Store st, String kdid, String kddh, List<JsonObject> trace, boolean signed) {
		JsonObject kt = st.row("couriers", "kttype", kdid);
		Collections.reverse(trace);
		String state = signed ? "已签收" : "运输中";
		return obj("result", obj("issign", signed ? "1" : "0", "wlstatus", state, "deliverystatus", signed ? "3" : "1", "number", kddh,
				"type", kdid, "list", array(trace)), "wlstatus", state, "status", "0", "kttel", str(kt, "tel"), "number", kddh, "msg", "ok",
				"ktname", str(kt, "ktname"));
	}

	private static String day(int fromToday) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(date(Store.now("yyyy-MM-dd")) + fromToday * 86400000L));
	}

	private static long date(String yyyyMMdd) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd).getTime();
		} catch (java.text.ParseException e) {
			return System.currentTimeMillis();
		}
	}
}
