// Part of the stand-in for the app's server: book types, lists, search, book details and the actions on a book.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.dbl;
import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.YtgServer.array;
import static stubserver.YtgServer.obj;

/**
 * Collections: books (booktype 0 paper, 1 e-book; cwfl = the typedm of its type; libs = the libraries
 * holding it), types, hotlists, recommends, bookshelf, collects.
 */
final class BookApi {

	static void register(final YtgServer s) {
		final Store st = s.store;

		// 图书分类 pdm：上级分类代码（""为第一级）
		s.register("booktypelistMobile", q -> {
			List<JsonObject> types = new ArrayList<JsonObject>();
			for (JsonObject t : st.where("types", "pdm", q.p("pdm"))) {
				types.add(obj("typename", str(t, "typename"), "typedm", str(t, "typedm"), "typeid", num(t, "typeid")));
			}
			return obj("typelist", array(types));
		});
		// 榜单 typeid 1-3：热门榜单 4：智报书
		YtgServer.Handler hot = q -> {
			List<JsonObject> books = new ArrayList<JsonObject>();
			JsonObject list = st.row("hotlists", "typeid", q.i("typeid", 1));
			if (list != null) {
				for (JsonElement id : list.getAsJsonArray("books")) {
					books.add(st.row("books", "recordid", id.getAsLong()));
				}
			}
			List<JsonObject> docs = new ArrayList<JsonObject>();
			for (JsonObject b : YtgServer.page(books, q.i("curpage", 1), q.i("pagesize", 15))) {
				JsonObject doc = yunFields(s, b);
				doc.addProperty("id", num(b, "recordid"));
				docs.add(doc);
			}
			return obj("total", books.size(), "docs", array(docs));
		};
		s.register("hotlistMobile", hot);
		s.register("zbsbooklist", hot);
		// 云书目：keyword按书名、作者查找，给了sfield时按该字段（如CWFL）的前缀查找；sortfields如BOOKPRICE:desc:int
		s.register("yunbooklistMobile", q -> yunList(s, q, false));
		// 本馆书目：只有libraryid所指图书馆馆藏的书
		s.register("searchyunbooklist", q -> yunList(s, q, true));
		// 纸本书(booktype 0)或电子书(1)搜索，firstResult为起始行
		s.register("searchBook4Mobile", q -> {
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonObject b : st.where("books", "booktype", q.i("booktype", 0))) {
				if (matches(b, q.p("keyword"))) {
					hits.add(b);
				}
			}
			JsonArray items = listItems(s, YtgServer.slice(hits, q.i("firstResult", 0), q.i("maxResults", 15)));
			return obj("totalnum", hits.size(), "ebooklist", items, "bookLists", items);
		});
		// 分类书目：tagid为分类的typeid，keyword为分类名或书名、作者
		s.register("bookList4Mobile", q -> {
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonObject b : st.where("books", "booktype", q.i("booktype", 0))) {
				JsonObject type = st.row("types", "typedm", str(b, "cwfl"));
				if ((q.num("tagid", 0) == 0 || q.num("tagid", 0) == num(type, "typeid"))
						&& (q.p("keyword").equals(str(type, "typename")) || matches(b, q.p("keyword")))) {
					hits.add(b);
				}
			}
			return sortList(s, q, hits);
		});
		// 学科书目：deparsortids为学科id（逗号分隔）
		s.register("subjectTypeBookList4Mobile", q -> {
			List<String> ids = Arrays.asList(q.p("deparsortids").split(","));
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonObject b : st.where("books", "booktype", q.i("booktype", 0))) {
				for (JsonElement id : b.getAsJsonArray("subjects")) {
					if (ids.contains(id.getAsString())) {
						hits.add(b);
						break;
					}
				}
			}
			return sortList(s, q, hits);
		});
		// 中图法书目：按分类号sortvalue（没有时按node）的前缀
		s.register("ClcBookList4Mobile", q -> {
			String code = q.p("sortvalue").isEmpty() ? q.p("node") : q.p("sortvalue");
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonObject b : st.where("books", "booktype", q.i("booktype", 0))) {
				if (str(b, "sortvalue").startsWith(code)) {
					hits.add(b);
				}
			}
			return sortList(s, q, hits);
		});
		// 纸书详情
		s.register("bookInfo4Mobile", q -> {
			JsonObject b = st.row("books", "recordid", q.num("bookID", 0));
			if (b == null) {
				return obj("returnflag", 1);
			}
			JsonObject book = b.deepCopy();
			book.addProperty("picfile", s.pic("book" + num(b, "recordid")));
			book.addProperty("cwflname", str(st.row("types", "typedm", str(b, "cwfl")), "typename"));
			book.addProperty("nosymbolisbn", str(b, "isbn").replace("-", ""));
			book.addProperty("recommendcount", st.where("recommends", "recordid", num(b, "recordid")).size());
			return obj("returnflag", 0, "book", book);
		});
		// 库存和折扣（fhzk为百分数）
		s.register("bookrebate", q -> {
			JsonObject b = st.row("books", "recordid", q.num("recordid", 0));
			return b == null ? null : obj("kcnum", num(b, "stock"), "fhzk", num(b, "fhzk"), "zkbookprice", zkprice(b));
		});
		// 能否购买
		s.register("checkbuybook", q -> {
			JsonObject b = st.row("books", "recordid", q.num("recordid", 0));
			if (b == null) {
				return obj("result", "error", "message", "没有这本书", "kcnum", 0);
			}
			boolean inStock = num(b, "stock") > 0;
			return obj("result", inStock ? "success" : "error", "message", inStock ? "" : "该书暂时缺货", "kcnum", num(b, "stock"));
		});
		// 能否借购：cytype "0"为可借，否则errorStr为原因
		s.register("CybookInfoAction", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userid", 0));
			JsonObject b = st.row("books", "recordid", q.num("recordid", 0));
			String error = r == null ? "请先登录" : b == null ? "没有这本书"
					: AccountApi.borrowed(st, r) >= AccountApi.maxborrow(st, r) ? "借购数已满"
					: num(b, "stock") <= 0 ? "该书暂时缺货" : "";
			return obj("cytype", error.isEmpty() ? "0" : "1", "errorStr", error);
		});
		// 荐购状态和本馆馆藏 flowstatus：""无 "1"已荐购(采购中) "3"有馆藏
		s.register("getRecommendStautsMobile", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userID", 0));
			JsonObject b = st.row("books", "recordid", q.num("bookID", 0));
			if (r == null || b == null) {
				return obj("returnflag", 1);
			}
			boolean mine = false, asked = false;
			for (JsonObject rec : st.where("recommends", "recordid", num(b, "recordid"))) {
				mine |= num(rec, "userid") == num(r, "readerid");
				asked |= num(rec, "libraryid") == num(r, "libraryid");
			}
			JsonArray holding = new JsonArray();
			if (held(b, num(r, "libraryid"))) {
				JsonObject lib = AccountApi.library(st, r);
				holding.add(obj("libraryid", num(lib, "libraryid"), "libraryname", str(lib, "libraryname")));
			}
			return obj("returnflag", 0, "recomendstatus", mine, "flowstatus", holding.size() > 0 ? "3" : asked ? "1" : "",
					"holdingStatus", holding);
		});
		// 荐购 0：成功 1：参数不对 2：已荐购
		s.register("recommendBook4Mobile", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userID", 0));
			JsonObject b = st.row("books", "recordid", q.num("bookID", 0));
			if (r == null || b == null) {
				return obj("returnflag", 1);
			}
			for (JsonObject rec : st.where("recommends", "userid", num(r, "readerid"))) {
				if (num(rec, "recordid") == num(b, "recordid")) {
					return obj("returnflag", 2);
				}
			}
			st.add("recommends", "redid", obj("userid", num(r, "readerid"), "recordid", num(b, "recordid"), "booktype", q.i("booktype", 0),
					"libraryid", num(r, "libraryid"), "recommendtime", Store.now("yyyy-MM-dd HH:mm:ss"), "status", "1"));
			return obj("returnflag", 0);
		});
		// 加入书架 0：成功(rackid) 1：参数不对 2：已在书架
		s.register("collectBook4Mobile", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userID", 0));
			JsonObject b = st.row("books", "recordid", q.num("bookID", 0));
			if (r == null || b == null) {
				return obj("returnflag", 1);
			}
			for (JsonObject rack : st.where("bookshelf", "userid", num(r, "readerid"))) {
				if (num(rack, "recordid") == num(b, "recordid")) {
					return obj("returnflag", 2, "rackid", num(rack, "rackid"));
				}
			}
			JsonObject rack = st.add("bookshelf", "rackid", obj("userid", num(r, "readerid"), "recordid", num(b, "recordid"),
					"booktype", q.i("booktype", 0), "readstatus", q.p("readstatus"), "sortid", q.i("sortid", 0),
					"remark", q.p("remark"), "addtime", Store.now("yyyy-MM-dd HH:mm:ss")));
			return obj("returnflag", 0, "rackid", num(rack, "rackid"));
		});
		// 标为藏书 0：成功(cbookid) 2：无此用户 3：无此书 5：已是藏书
		s.register("mark2CollectBook4Mobile", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userID", 0));
			JsonObject b = st.row("books", "recordid", q.num("recordID", 0));
			if (r == null || b == null) {
				return obj("returnflag", r == null ? 2 : 3);
			}
			for (JsonObject c : st.where("collects", "userid", num(r, "readerid"))) {
				if (num(c, "recordid") == num(b, "recordid")) {
					return obj("returnflag", 5, "cbookid", num(c, "cbookid"));
				}
			}
			JsonObject c = st.add("collects", "cbookid", obj("userid", num(r, "readerid"), "recordid", num(b, "recordid"),
					"sortid", q.i("sortID", 0), "addtime", Store.now("yyyy-MM-dd HH:mm:ss")));
			return obj("returnflag", 0, "cbookid", num(c, "cbookid"));
		});
	}

	private static JsonObject yunList(YtgServer s, YtgServer.Req q, boolean ownLibrary) {
		String keyword = q.p("keyword"), field = q.p("sfield").toUpperCase();
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject b : s.store.where("books", "booktype", 0)) {
			if ((!ownLibrary || held(b, q.num("libraryid", 0)))
					&& (field.isEmpty() ? matches(b, keyword) : str(yunFields(s, b), field).startsWith(keyword))) {
				hits.add(b);
			}
		}
		String[] sort = q.p("sortfields").split(":");
		if (sort.length == 3) {
			final String key = sort[0].toLowerCase();
			final boolean number = sort[2].equals("int");
			Comparator<JsonObject> by = (a, b) -> number ? Double.compare(dbl(a, key), dbl(b, key)) : str(a, key).compareTo(str(b, key));
			Collections.sort(hits, sort[1].equals("desc") ? by.reversed() : by);
		}
		List<JsonObject> docs = new ArrayList<JsonObject>();
		for (JsonObject b : YtgServer.page(hits, q.i("curpage", 1), q.i("pagesize", 15))) {
			docs.add(obj("id", num(b, "recordid"), "list", yunFields(s, b)));
		}
		return obj("total", hits.size(), "docs", array(docs));
	}

	/** The fields of a book in the 云书目 index (upper case names). */
	private static JsonObject yunFields(YtgServer s, JsonObject b) {
		return obj("BOOKTITLE", str(b, "booktitle"), "AUTHOR", str(b, "author"), "PICFILE", s.pic("book" + num(b, "recordid")),
				"BOOKPRICE", str(b, "bookprice"), "PUBLISH", str(b, "publish"), "PUBLISHDATE", str(b, "publishdate"),
				"BOOKDESC", str(b, "bookdesc"), "ISBN", str(b, "isbn"), "CWFL", str(b, "cwfl"), "LOCKNUMBER", str(b, "locknumber"));
	}

	/** A page (firstResult, maxResults) of books as the category lists send them. */
	private static JsonObject sortList(YtgServer s, YtgServer.Req q, List<JsonObject> hits) {
		return obj("totalnum", hits.size(), "bookLists", listItems(s, YtgServer.slice(hits, q.i("firstResult", 0), q.i("maxResults", 15))));
	}

	/** Books as the search and category lists send them (picture under both names the screens read). */
	private static JsonArray listItems(YtgServer s, List<JsonObject> books) {
		JsonArray items = new JsonArray();
		for (JsonObject b : books) {
			String pic = s.pic("book" + num(b, "recordid"));
			items.add(obj("recordid", num(b, "recordid"), "booktitle", str(b, "booktitle"), "author", str(b, "author"),
					"publish", str(b, "publish"), "bookdesc", str(b, "bookdesc"), "picfile", pic, "pilfile", pic));
		}
		return items;
	}

	/** An empty keyword matches every book, else the title or author must contain it. */
	private static boolean matches(JsonObject b, String keyword) {
		String k = keyword.toLowerCase();
		return str(b, "booktitle").toLowerCase().contains(k) || str(b, "author").toLowerCase().contains(k);
	}

	static boolean held(JsonObject book, long libraryid) {
		for (JsonElement id : book.getAsJsonArray("libs")) {
			if (id.getAsLong() == libraryid) {
				return true;
			}
		}
		return false;
	}

	/** The price after the book's discount. */
	static double zkprice(JsonObject b) {
		return YtgServer.money(dbl(b, "bookprice") * num(b, "fhzk") / 100);
	}
}
