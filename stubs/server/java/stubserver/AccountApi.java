// Part of the stand-in for the app's server: login, the reader's data the start reads, the app version, cards.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static stubserver.Store.dbl;
import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.YtgServer.obj;

/** Collections: readers, libraries, groups, borrows (paper books out on loan), cards; object: version. */
final class AccountApi {

	static void register(final YtgServer s) {
		final Store st = s.store;

		// 登录：用户名、电子卡号或手机号 + 密码
		s.register("login4Mobile", q -> {
			String name = q.p("username");
			for (JsonObject r : st.rows("readers")) {
				boolean named = !name.isEmpty() && (name.equals(str(r, "username")) || name.equals(str(r, "cardid")) || name.equals(str(r, "telphone")));
				if (named && q.p("password").equals(str(r, "password"))) {
					r.addProperty("token", UUID.randomUUID().toString());
					return readerInfo(s, r);
				}
			}
			return obj("returnflag", 1);
		});
		// 启动时按userid刷新读者信息
		s.register("uplogin4Mobile", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userid", 0));
			if (r == null) {
				return obj("returnflag", 1);
			}
			if (str(r, "token").isEmpty()) {
				r.addProperty("token", UUID.randomUUID().toString());
			}
			return readerInfo(s, r);
		});
		s.register("getVersionsMessage", q -> {
			JsonObject v = st.object("version");
			return obj("returnflag", 0, "versionNO", num(v, "versionNO"), "downloadURL", s.url() + "/files/" + str(v, "apk"));
		});
		// 借购规则和读者额度，回复为只有一项的数组
		s.register("CyrulevalueAction", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userid", 0));
			if (r == null) {
				return null;
			}
			JsonObject lib = library(st, r);
			JsonArray a = new JsonArray();
			a.add(obj("id", num(r, "readerid"), "username", str(r, "username"), "rank", num(r, "rank"), "tel", str(r, "telphone"),
					"ruledesc", str(lib, "ruledesc"), "localeruledesc", str(lib, "localeruledesc"), "maxborrow", maxborrow(st, r),
					"identitycard", str(r, "identitycard"), "cyid", num(r, "groupid"), "borrow", borrowed(st, r),
					"bluserid", num(r, "readerid"), "freemailmenoy", String.valueOf(num(lib, "freemail") == 1)));
			return a;
		});
		// 卡列表 flag 2：可用 3：已过期 4：可用的在线课堂卡（cardtype 1）
		s.register("mycardlist", q -> {
			int flag = q.i("flag", 2);
			String today = Store.now("yyyy-MM-dd");
			List<JsonObject> cards = new ArrayList<JsonObject>();
			long yun = 0;
			for (JsonObject c : st.where("cards", "userid", q.num("userid", 0))) {
				boolean expired = str(c, "limittime").compareTo(today) < 0;
				if (flag == 3 ? expired : !expired && (flag != 4 || num(c, "cardtype") == 1)) {
					JsonObject card = c.deepCopy();
					card.addProperty("limitflag", expired ? 1 : 0);
					cards.add(card);
					yun += (long) dbl(c, "yumoney");
				}
			}
			return obj("cardcount", cards.size(), "yuncount", yun, "cardlist", YtgServer.array(cards));
		});
	}

	/** The login reply: the reader's fields under the names Tools.saveReaderInfo reads. */
	private static JsonObject readerInfo(YtgServer s, JsonObject r) {
		JsonObject info = r.deepCopy();
		JsonObject lib = library(s.store, r);
		info.addProperty("returnflag", 0);
		info.addProperty("librarycode", str(lib, "librarycode"));
		info.addProperty("libraryname", str(lib, "libraryname"));
		info.addProperty("libraryImg", str(lib, "libraryImg"));
		info.addProperty("groupname", str(s.store.row("groups", "groupid", num(r, "groupid")), "groupname"));
		info.addProperty("headphoto", str(r, "headphoto").isEmpty() ? "" : s.url() + "/" + str(r, "headphoto"));
		return info;
	}

	static JsonObject library(Store st, JsonObject reader) {
		return st.row("libraries", "libraryid", num(reader, "libraryid"));
	}

	/** The reader's 借购 quota: the reader's own, else the library's. */
	static long maxborrow(Store st, JsonObject reader) {
		return reader.has("maxborrow") ? num(reader, "maxborrow") : num(library(st, reader), "maxborrow");
	}

	/** Paper books the reader has out on loan. */
	static int borrowed(Store st, JsonObject reader) {
		int n = 0;
		for (JsonObject b : st.where("borrows", "userid", num(reader, "readerid"))) {
			if (num(b, "booktype") == 0 && !str(b, "returned").equals("true")) {
				n++;
			}
		}
		return n;
	}
}
