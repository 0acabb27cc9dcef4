// Part of the stand-in for the app's server: registration, login (password or SMS code), the reader's account and data, member-library binding, the app version and its apk, cards.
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

/** Collections: readers, libraries, libcards (member-library card accounts), groups, borrows (paper books out on loan), cards, smscodes, headimages, academies (with their subjects); object: version. */
final class AccountApi {

	static void register(final YtgServer s) {
		final Store st = s.store;

		// 登录：用户名、电子卡号或手机号 + 密码
		s.register("login4Mobile", q -> {
			String name = q.p("username");
			for (JsonObject r : st.rows("readers")) {
				if (named(r, name) && !q.p("password").isEmpty() && q.p("password").equals(str(r, "password"))) {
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
		// 验证码：注册（已有该手机号的读者时回exist）与验证码登录（checkflag 0）
		s.register("CyzcInfoAction", q -> {
			boolean exists = st.row("readers", "telphone", q.p("telnum")) != null;
			return obj("rzcxid", q.p("telnum").isEmpty() ? "error" : exists && q.p("checkflag").isEmpty() ? "exist" : smsCode(st, q.p("telnum")));
		});
		// 找回密码的验证码：只发给已有读者的手机号
		s.register("CyiphoneupdateAction", q -> obj("rzcxid", st.row("readers", "telphone", q.p("telnum")) == null ? "error" : smsCode(st, q.p("telnum"))));
		// 验证码登录；没有读者用这个手机号时，验证码对就注册为新读者（没有密码）
		s.register("checkphone", q -> {
			String phone = q.p("telphone");
			if (!takeCode(st, phone, q.p("checknum"), null)) {
				return obj("returnflag", 1);
			}
			JsonObject r = st.row("readers", "telphone", phone);
			if (r == null) {
				r = newReader(st, phone, "", phone, "");
			}
			r.addProperty("token", UUID.randomUUID().toString());
			return readerInfo(s, r);
		});
		// 注册：用户名已是读者的用户名、卡号或手机号时回1，邮箱已有读者用时回2
		s.register("register4Mobile", q -> {
			if (q.p("username").isEmpty() || q.p("password").isEmpty()) {
				return obj("returnflag", 3);
			}
			if (taken(st, q.p("username"))) {
				return obj("returnflag", 1);
			}
			if (!q.p("email").isEmpty() && st.row("readers", "email", q.p("email")) != null) {
				return obj("returnflag", 2);
			}
			newReader(st, q.p("username"), q.p("password"), "", q.p("email"));
			return obj("returnflag", 0);
		});
		// 手机号注册：验证码（及其rzcxid）对时回rztype 0，验证码错回1，手机号已有读者用或缺密码回2
		s.register("CyuserInfoAction", q -> {
			String phone = q.p("telnum");
			if (phone.isEmpty() || q.p("password").isEmpty() || taken(st, phone)) {
				return obj("rztype", 2);
			}
			if (!takeCode(st, phone, q.p("dxsjm"), q.p("rzcxid"))) {
				return obj("rztype", 1);
			}
			newReader(st, phone, q.p("password"), phone, "");
			return obj("rztype", 0);
		});
		// 找回密码：验证码对时改密码
		s.register("CyforgotPasswordAction", q -> {
			JsonObject r = st.row("readers", "telphone", q.p("telnum"));
			if (r == null || q.p("password").isEmpty() || !takeCode(st, q.p("telnum"), q.p("dxsjm"), q.p("rzcxid"))) {
				return obj("rztype", "error");
			}
			r.addProperty("password", q.p("password"));
			return obj("rztype", "success");
		});
		s.register("updateNickname4Mobile", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userID", 0));
			if (r == null || q.p("nickname").isEmpty()) {
				return obj("returnflag", 1);
			}
			r.addProperty("nickname", q.p("nickname"));
			return obj("returnflag", 0);
		});
		// 上传头像文件（multipart表单的file）：存下图片，给出它在本服务器上的路径（/pic/下）
		s.register("UploadHeadImages", q -> {
			byte[] image = q.part("file");
			if (image == null || image.length == 0) {
				return obj("returnflag", 1);
			}
			JsonObject img = st.add("headimages", "imageid", obj("addtime", Store.now("yyyy-MM-dd HH:mm:ss")));
			String path = "pic/head" + num(img, "imageid") + ".jpg";
			s.files.put("/" + path, image);
			return obj("returnflag", 0, "imagepath", path);
		});
		s.register("UploadUserImage", q -> {
			if (q.p("userID").isEmpty() || q.p("headphoto").isEmpty()) {
				return obj("returnflag", 1);
			}
			JsonObject r = st.row("readers", "readerid", q.num("userID", 0));
			if (r == null) {
				return obj("returnflag", 2);
			}
			r.addProperty("headphoto", q.p("headphoto"));
			return obj("returnflag", 0);
		});
		s.register("updatePassword4Mobile", q -> {
			if (q.p("userID").isEmpty() || q.p("oldpassword").isEmpty() || q.p("newpassword").isEmpty()) {
				return obj("returnflag", 1);
			}
			JsonObject r = st.row("readers", "readerid", q.num("userID", 0));
			if (r == null || !str(r, "username").equals(q.p("username"))) {
				return obj("returnflag", 2);
			}
			if (!str(r, "password").equals(q.p("oldpassword"))) {
				return obj("returnflag", 3);
			}
			r.addProperty("password", q.p("newpassword"));
			return obj("returnflag", 0);
		});
		// 成员馆列表（选择成员馆页，按firstpy分组）
		s.register("CyselectlibuserinfoAction", q -> {
			JsonArray a = new JsonArray();
			for (JsonObject lib : st.rows("libraries")) {
				a.add(obj("appid", str(lib, "appid"), "libraryid", str(lib, "libraryid"), "libraryname", str(lib, "libraryname"), "firstpy", str(lib, "firstpy")));
			}
			return obj("libList", a);
		});
		// 绑定成员馆：成员馆的借书证号和密码对时，读者归入该馆
		s.register("CycyyzuserinfoAction", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userid", 0));
			JsonObject lib = st.row("libraries", "libraryid", q.num("libid", -1));
			if (r == null || lib == null) {
				return obj("returnflag", 2);
			}
			for (JsonObject c : st.where("libcards", "libraryid", num(lib, "libraryid"))) {
				if (str(c, "cardnum").equals(q.p("cardnum")) && str(c, "password").equals(q.p("password"))) {
					r.addProperty("libraryid", num(lib, "libraryid"));
					r.addProperty("cardid", q.p("cardnum"));
					return obj("returnflag", 0, "librarycode", str(lib, "librarycode"), "libraryname", str(lib, "libraryname"), "libraryImg", str(lib, "libraryImg"));
				}
			}
			return obj("returnflag", 1);
		});
		// 绑定成员馆的网页：选馆、填借书证号和密码，绑定成功后调用页面接口bindAction.bingOK
		s.register("lashLibrary4Mobile", q -> {
			JsonObject r = st.row("readers", "username", q.p("username"));
			StringBuilder html = new StringBuilder("<html><body><select id=\"lib\">");
			for (JsonObject lib : st.rows("libraries")) {
				html.append("<option value=\"").append(str(lib, "libraryid")).append("\">").append(str(lib, "libraryname")).append("</option>");
			}
			return html.append("</select><input id=\"card\"/><input id=\"pwd\" type=\"password\"/><button onclick=\"bind()\">绑定</button><script>")
					.append("function bind(){var x=new XMLHttpRequest();x.open('GET','CycyyzuserinfoAction?userid=").append(num(r, "readerid"))
					.append("&libid='+lib.value+'&cardnum='+card.value+'&password='+pwd.value,false);x.send();var j=JSON.parse(x.responseText);")
					.append("if(j.returnflag==0)bindAction.bingOK(lib.value,j.librarycode,j.libraryname,j.libraryImg);else bindAction.showAlert('借书证号或密码错误！');}")
					.append("</script></body></html>").toString();
		});
		// 解绑成员馆：用户名和密码对时，读者回到演示图书馆（libraryid 0）
		s.register("removeLashLibrary", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userID", 0));
			if (r == null || !str(r, "username").equals(q.p("username")) || !str(r, "password").equals(q.p("userpwd"))) {
				return obj("returnflag", 1);
			}
			r.addProperty("libraryid", 0);
			return obj("returnflag", 0);
		});
		// 院系及其学科，和读者选的院系、学科
		s.register("userAcademy4Mobile", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userID", 0));
			if (r == null) {
				return obj("returnflag", 1);
			}
			JsonArray a = new JsonArray();
			for (JsonObject ac : st.rows("academies")) {
				a.add(obj("parent", ac));
			}
			return obj("returnflag", 0, "academyArray", a, "currentAcademyid", str(r, "currentAcademyid"), "currentDepartmentid", str(r, "currentDepartmentid"));
		});
		// 全部学科和读者关注的学科（关注的学科放在currentDepartmentid中回复）
		s.register("userFocusDepartment4Mobile", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userID", 0));
			if (r == null) {
				return obj("returnflag", 1);
			}
			JsonArray a = new JsonArray();
			for (JsonObject ac : st.rows("academies")) {
				a.addAll(ac.getAsJsonArray("children"));
			}
			return obj("returnflag", 0, "departmentArray", a, "currentDepartmentid", str(r, "customDepartmentid"));
		});
		// 修改读者的院系及学科（field academy）或关注学科（field focusDepartment）
		s.register("updateUserinfo4Mobile", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userID", 0));
			if (r == null) {
				return obj("returnflag", 2);
			}
			if (q.p("field").equals("academy") && !q.p("value").isEmpty() && !q.p("valueplus1").isEmpty()) {
				r.addProperty("currentAcademyid", q.p("value"));
				r.addProperty("currentAcademyName", names(st, q.p("value"), false));
				r.addProperty("currentDepartmentid", q.p("valueplus1"));
				r.addProperty("currentDepartmentName", names(st, q.p("valueplus1"), true));
			} else if (q.p("field").equals("focusDepartment") && !q.p("value").isEmpty()) {
				r.addProperty("customDepartmentid", q.p("value"));
				r.addProperty("customDepartmentName", names(st, q.p("value"), true));
			} else {
				return obj("returnflag", 1);
			}
			return obj("returnflag", 0);
		});
		// 新版本的安装包（服务器按版本生成的小文件）
		String apk = str(st.object("version"), "apk");
		s.register(apk, q -> "APK " + apk + " versionNO " + num(st.object("version"), "versionNO"));
	}

	/** The names of the academies (or of the subjects) with the given comma-separated ids, joined with "，". */
	private static String names(Store st, String ids, boolean subjects) {
		List<String> out = new ArrayList<String>();
		for (String id : ids.split(",")) {
			for (JsonObject ac : st.rows("academies")) {
				if (!subjects && str(ac, "id").equals(id)) {
					out.add(str(ac, "name"));
				}
				for (int k = 0; subjects && k < ac.getAsJsonArray("children").size(); k++) {
					JsonObject sub = ac.getAsJsonArray("children").get(k).getAsJsonObject();
					if (str(sub, "id").equals(id)) {
						out.add(str(sub, "name"));
					}
				}
			}
		}
		return String.join("，", out);
	}

	/** Whether the name is the reader's user name, card number or phone, each of which logs the reader in. */
	private static boolean named(JsonObject r, String name) {
		return !name.isEmpty() && (name.equals(str(r, "username")) || name.equals(str(r, "cardid")) || name.equals(str(r, "telphone")));
	}

	/** Whether a reader already has the name as user name, card number or phone. */
	private static boolean taken(Store st, String name) {
		for (JsonObject r : st.rows("readers")) {
			if (named(r, name)) {
				return true;
			}
		}
		return false;
	}

	/** A new reader of no member library, as registration stores one. */
	private static JsonObject newReader(Store st, String name, String password, String phone, String email) {
		return st.add("readers", "readerid", obj("username", name, "password", password, "telphone", phone, "email", email,
				"addtime", Store.now("yyyy-MM-dd HH:mm:ss"), "libraryid", 0, "groupid", 0, "userflag", "1", "headphoto", ""));
	}

	/** A new SMS code for the phone (kept in smscodes, replacing an earlier one, and printed); returns its rzcxid. */
	private static String smsCode(Store st, String phone) {
		st.rows("smscodes").removeAll(st.where("smscodes", "telnum", phone));
		String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
		System.out.println("ytg server: SMS code for " + phone + ": " + code); // no SMS is sent: the code is printed
		return str(st.add("smscodes", "rzcxid", obj("telnum", phone, "code", code)), "rzcxid");
	}

	/** Whether the code (and the rzcxid, when given) is the phone's current one; a right code is used up. */
	private static boolean takeCode(Store st, String phone, String code, String rzcxid) {
		JsonObject c = st.row("smscodes", "telnum", phone);
		if (c == null || !str(c, "code").equals(code) || rzcxid != null && !str(c, "rzcxid").equals(rzcxid)) {
			return false;
		}
		st.rows("smscodes").remove(c);
		return true;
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
