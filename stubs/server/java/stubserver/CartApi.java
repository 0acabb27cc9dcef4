// Part of the stand-in for the app's server: the borrow/buy cart as the book pages and the home tab use it, and the buy rules.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map.Entry;

import static stubserver.Store.dbl;
import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.YtgServer.array;
import static stubserver.YtgServer.obj;

/** Collection carts: {cartid, userid, recordid, buytype (0 借 1 购), copynum, gcid}; object buyrule: the default rules. */
final class CartApi {

	static void register(final YtgServer s) {
		final Store st = s.store;

		// 购物车 btype -1或不给：全部 0：借 1：购；isrebate 1：带折扣价
		s.register("dispcartlist", q -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : cart(st, q)) {
				JsonObject b = st.row("books", "recordid", num(c, "recordid"));
				JsonObject row = c.deepCopy();
				row.addProperty("booktitle", str(b, "booktitle"));
				row.addProperty("author", str(b, "author"));
				row.addProperty("booknum", str(b, "booknum"));
				row.addProperty("picfile", s.pic("book" + num(b, "recordid")));
				row.addProperty("bookprice", dbl(b, "bookprice"));
				if (q.p("isrebate").equals("1")) {
					row.addProperty("fhzk", num(b, "fhzk"));
					// 借的书读者不付书款
					row.addProperty("zkbookprice", num(c, "buytype") == 0 ? 0 : BookApi.zkprice(b));
				}
				list.add(row);
			}
			return obj("borrowcartlist", array(list));
		});
		// 购物车本数和折后总价
		s.register("bookcarzkcount", q -> {
			long count = 0;
			double price = 0;
			for (JsonObject c : cart(st, q)) {
				count += num(c, "copynum");
				price += num(c, "copynum") * BookApi.zkprice(st.row("books", "recordid", num(c, "recordid")));
			}
			return obj("bookcount", count, "pricecount", YtgServer.money(price));
		});
		s.register("checkborrowcart", q -> obj("returnflag", inCart(st, q.num("userid", 0), q.num("recordid", 0)) != null));
		// 加入购物车；已满（超过规则的maxcopynum本）时returnflag为false
		s.register("addborrowcart", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userid", 0));
			JsonObject b = st.row("books", "recordid", q.num("recordid", 0));
			return obj("returnflag", r != null && b != null && add(st, r, b, q.i("buytype", 1), 0));
		});
		// 把在线课堂卡的课本（booknums为图书编号，逗号分隔）加入购物车
		s.register("addzxbook_borrowcart", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userid", 0));
			List<String> nums = Arrays.asList(q.p("booknums").split(","));
			int added = 0;
			for (JsonObject b : st.where("books", "booktype", 0)) {
				if (r != null && nums.contains(str(b, "booknum")) && add(st, r, b, 1, q.i("gcid", 0))) {
					added++;
				}
			}
			return added > 0 ? obj("returnflag", true, "resutlstr", "已将" + added + "本课本加入购物车")
					: obj("returnflag", false, "resutlstr", "没有可加入购物车的课本");
		});
		// 删除购物车的一行（cartids）
		s.register("delborrowcart", q -> {
			JsonObject c = st.row("carts", "cartid", q.p("cartids"));
			return obj("returnflag", c != null && st.rows("carts").remove(c));
		});
		// 下单后删除购物车里的这本书
		s.register("delborrowcart_1", q -> {
			JsonObject c = inCart(st, q.num("userid", 0), q.num("recordid", 0));
			return obj("returnflag", c != null && st.rows("carts").remove(c));
		});
		// 改复本数：不超过库存和规则的maxcopynum
		s.register("upcartcopynum", q -> {
			JsonObject c = st.row("carts", "cartid", q.p("cartid"));
			JsonObject r = st.row("readers", "readerid", q.num("userid", 0));
			if (c == null || r == null || num(c, "userid") != num(r, "readerid")) {
				return obj("returnflag", false);
			}
			long n = q.num("copynum", 0);
			JsonObject rule = rule(st, AccountApi.library(st, r), st.row("groups", "groupid", num(r, "groupid")));
			boolean ok = n >= 1 && n <= num(st.row("books", "recordid", num(c, "recordid")), "stock") && n <= num(rule, "maxcopynum");
			if (ok) {
				c.addProperty("copynum", n);
			}
			return obj("returnflag", ok);
		});
		// 借购规则：默认规则，图书馆（libraryid）或单位（groupid）有自己的值时用它们
		s.register("buyrule", q -> rule(st, st.row("libraries", "libraryid", q.p("libraryid")), st.row("groups", "groupid", q.p("groupid"))));
	}

	/** The user's cart rows of the btype asked for. */
	private static List<JsonObject> cart(Store st, YtgServer.Req q) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		long btype = q.num("btype", -1);
		for (JsonObject c : st.where("carts", "userid", q.num("userid", 0))) {
			if (btype == -1 || num(c, "buytype") == btype) {
				rows.add(c);
			}
		}
		return rows;
	}

	private static JsonObject inCart(Store st, long userid, long recordid) {
		for (JsonObject c : st.where("carts", "userid", userid)) {
			if (num(c, "recordid") == recordid) {
				return c;
			}
		}
		return null;
	}

	/** Puts the book in the reader's cart (kept as it is when already there); false when the cart is full. */
	private static boolean add(Store st, JsonObject r, JsonObject b, int buytype, int gcid) {
		long userid = num(r, "readerid");
		if (inCart(st, userid, num(b, "recordid")) != null) {
			return true;
		}
		JsonObject rule = rule(st, AccountApi.library(st, r), st.row("groups", "groupid", num(r, "groupid")));
		if (st.where("carts", "userid", userid).size() >= num(rule, "maxcopynum")) {
			return false;
		}
		st.add("carts", "cartid", obj("userid", userid, "recordid", num(b, "recordid"), "buytype", buytype, "copynum", 1, "gcid", gcid));
		return true;
	}

	static JsonObject rule(Store st, JsonObject... owners) {
		JsonObject rule = st.object("buyrule").deepCopy();
		for (JsonObject owner : owners) {
			for (Entry<String, JsonElement> e : rule.deepCopy().entrySet()) {
				if (owner != null && owner.has(e.getKey())) {
					rule.add(e.getKey(), owner.get(e.getKey()));
				}
			}
		}
		return rule;
	}
}
