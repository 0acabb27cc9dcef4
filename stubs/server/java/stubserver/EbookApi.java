// Part of the stand-in for the app's server: e-book details, borrowing and returning e-books, the e-book file, my recommendations,
// notes, bookmarks and reading progress, shelf categories and collected books added by hand.
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.YtgServer.array;
import static stubserver.YtgServer.obj;

/**
 * Collections: books (booktype 1 = e-book; filetype "2" is read online), borrows (booktype 1 rows are
 * e-book loans: returned, borrowtime, returntime), recommends, bookshelf, collects (recordid 0: added by hand), downloads,
 * notes, bookmarks, readrates, booksorts (a reader's shelf categories).
 */
final class EbookApi {
	/** How often one reader may borrow one e-book, and how many e-books at once (the app's AppConfig values). */
	static final int BORROW_MAX_NUM = 3, BORROW_MAX_COUNT = 10;
	/** The password of the e-book zip is this prefix and the book's recordid (the app's EncryptManager). */
	static final String ZIP_PASSWORD = "ZIP_PASSWORD_PLACEHOLDER";

	static void register(final YtgServer s) throws IOException {
		final Store st = s.store;

		// 电子书详情 epubfile：下载地址
		s.register("ebookInfo4Mobile", q -> {
			JsonObject b = ebook(st, q.num("bookID", 0));
			if (b == null) {
				return obj("returnflag", 1);
			}
			JsonObject book = b.deepCopy();
			book.addProperty("picfile", s.pic("book" + num(b, "recordid")));
			book.addProperty("nosymbolisbn", str(b, "isbn").replace("-", ""));
			book.addProperty("epubfile", s.url() + "/mobile/downloadsEbook.action?bookid=" + num(b, "recordid"));
			book.addProperty("recommendcount", st.where("recommends", "recordid", num(b, "recordid")).size());
			return obj("returnflag", 0, "book", book);
		});
		// 借阅电子书 0：成功 1：参数不对 2：本书已借满次数 3：已借未还 4：借阅数已满
		s.register("borrowBook4Mobile", q -> {
			JsonObject r = st.row("readers", "readerid", q.num("userID", 0));
			JsonObject b = ebook(st, q.num("recordID", 0));
			if (r == null || b == null) {
				return obj("returnflag", 1, "message", "缺少请求传入参数");
			}
			int times = 0, out = 0;
			boolean lent = false;
			for (JsonObject l : loans(st, num(r, "readerid"))) {
				boolean open = !str(l, "returned").equals("true");
				out += open ? 1 : 0;
				if (num(l, "recordid") == num(b, "recordid")) {
					times++;
					lent |= open;
				}
			}
			if (lent) {
				return obj("returnflag", 3, "message", "您已借阅过该图书且未归还");
			} else if (times >= BORROW_MAX_NUM) {
				return obj("returnflag", 2, "message", "您借阅本书" + BORROW_MAX_NUM + "次了");
			} else if (out >= BORROW_MAX_COUNT) {
				return obj("returnflag", 4, "message", "您已经借阅了" + BORROW_MAX_COUNT + "本");
			}
			st.add("borrows", "borrowid", obj("userid", num(r, "readerid"), "recordid", num(b, "recordid"), "booktype", 1,
					"libraryid", q.num("libraryID", num(r, "libraryid")), "returned", false,
					"borrowtime", Store.now("yyyy-MM-dd HH:mm:ss"), "returntime", ""));
			JsonObject rack = null;
			for (JsonObject row : st.where("bookshelf", "userid", num(r, "readerid"))) {
				rack = num(row, "recordid") == num(b, "recordid") ? row : rack;
			}
			return obj("returnflag", 0, "message", "借阅成功", "rackid", rack == null ? "" : str(rack, "rackid"));
		});
		// 归还电子书 0：成功 1：参数不对（没有借出这本书）
		s.register("returnBook4Mobile", q -> {
			for (JsonObject l : loans(st, q.num("userID", 0))) {
				if (num(l, "recordid") == q.num("recordID", 0) && !str(l, "returned").equals("true")) {
					l.addProperty("returned", true);
					l.addProperty("returntime", Store.now("yyyy-MM-dd HH:mm:ss"));
					return obj("returnflag", 0);
				}
			}
			return obj("returnflag", 1);
		});
		// 我的借阅 status 0：当前借阅 1：历史借阅
		s.register("borrowRecord4Mobile", q -> {
			if (st.row("readers", "readerid", q.num("userID", 0)) == null) {
				return obj("returnflag", 1);
			}
			boolean history = q.i("status", 0) == 1;
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonObject l : loans(st, q.num("userID", 0))) {
				if (str(l, "returned").equals("true") == history) {
					hits.add(l);
				}
			}
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonObject l : YtgServer.slice(hits, q.i("firstResult", 0), q.i("maxResults", 15))) {
				JsonObject b = ebook(st, num(l, "recordid"));
				items.add(obj("borrowid", num(l, "borrowid"), "borrowtimeStr", str(l, "borrowtime"), "returntimeStr", str(l, "returntime"),
						"status", history ? 1 : 0, "libraryid", num(l, "libraryid"),
						"book", obj("recordid", num(b, "recordid"), "booktitle", str(b, "booktitle"), "bookdesc", str(b, "bookdesc"),
								"picfile", s.pic("book" + num(b, "recordid")))));
			}
			return obj("returnflag", 0, "totalnum", hits.size(), "list", array(items));
		});
		// 下载统计
		s.register("epubLoad4Mobile", q -> {
			if (st.row("readers", "readerid", q.num("userID", 0)) == null || ebook(st, q.num("bookID", 0)) == null) {
				return obj("returnflag", 1);
			}
			st.add("downloads", "downloadid", obj("userid", q.num("userID", 0), "recordid", q.num("bookID", 0),
					"addtime", Store.now("yyyy-MM-dd HH:mm:ss")));
			return obj("returnflag", 0);
		});
		// 咪咕在线阅读地址（filetype "2"的书）
		s.register("ebookread", q -> {
			JsonObject b = ebook(st, q.num("erecordid", 0));
			return b == null || !str(b, "filetype").equals("2") ? null
					: obj("readurl", s.url() + "/migu/" + num(b, "recordid") + ".html?userid=" + q.p("userid"));
		});
		// 我的荐购 booktype 0：纸书 1：电子书
		s.register("myRecommends4Mobile", q -> {
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonObject rec : st.where("recommends", "userid", q.num("userID", 0))) {
				if (num(rec, "booktype") == q.num("booktype", 0)) {
					hits.add(rec);
				}
			}
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonObject rec : YtgServer.slice(hits, q.i("firstResult", 0), q.i("maxResults", 15))) {
				JsonObject b = st.row("books", "recordid", num(rec, "recordid"));
				items.add(obj("redid", num(rec, "redid"), "recordid", num(rec, "recordid"), "booktitle", str(b, "booktitle"),
						"picfile", s.pic("book" + num(rec, "recordid")), "recommendtime", str(rec, "recommendtime"),
						"status", str(rec, "status"), "libraryid", num(rec, "libraryid"),
						"libraryname", str(st.row("libraries", "libraryid", num(rec, "libraryid")), "libraryname")));
			}
			return obj("totalnum", hits.size(), "recommendList", array(items));
		});
		// 取消荐购 0：成功 1：没有这条荐购
		s.register("cancelRecommendBook4Mobile", q -> obj("returnflag",
				st.rows("recommends").remove(st.row("recommends", "redid", q.num("redid", 0))) ? 0 : 1));
		// 笔记 书签 0：成功(noteID / markID) 1：参数不对
		s.register("bookNote4Mobile", q -> {
			if (st.row("readers", "readerid", q.num("userID", 0)) == null || ebook(st, q.num("recordID", 0)) == null) {
				return obj("returnflag", 1);
			}
			JsonObject n = st.add("notes", "noteid", obj("userid", q.num("userID", 0), "recordid", q.num("recordID", 0),
					"curpageNum", q.p("curpageNum"), "cursection", q.p("cursection"), "articleContent", q.p("articleContent"),
					"noteContent", q.p("noteContent"), "addtime", Store.now("yyyy-MM-dd HH:mm:ss")));
			return obj("returnflag", 0, "noteID", str(n, "noteid"));
		});
		s.register("bookMark4Mobile", q -> {
			if (st.row("readers", "readerid", q.num("userID", 0)) == null || ebook(st, q.num("recordID", 0)) == null) {
				return obj("returnflag", 1);
			}
			JsonObject m = st.add("bookmarks", "markid", obj("userid", q.num("userID", 0), "recordid", q.num("recordID", 0),
					"position", q.p("position"), "articleContent", q.p("articleContent"), "addtime", Store.now("yyyy-MM-dd HH:mm:ss")));
			return obj("returnflag", 0, "markID", str(m, "markid"));
		});
		s.register("deleteBookNote4Mobile", q -> obj("returnflag",
				st.rows("notes").remove(st.row("notes", "noteid", q.num("noteID", 0))) ? 0 : 1));
		s.register("deleteBookMark4Mobile", q -> obj("returnflag",
				st.rows("bookmarks").remove(st.row("bookmarks", "markid", q.num("markID", 0))) ? 0 : 1));
		// 阅读进度 rate：0.xx
		s.register("upReadRate4Mobile", q -> {
			if (st.row("readers", "readerid", q.num("userID", 0)) == null || ebook(st, q.num("recordID", 0)) == null) {
				return obj("returnflag", 1);
			}
			for (Iterator<JsonObject> it = st.rows("readrates").iterator(); it.hasNext(); ) {
				JsonObject r = it.next();
				if (num(r, "userid") == q.num("userID", 0) && num(r, "recordid") == q.num("recordID", 0)) {
					it.remove();
				}
			}
			st.rows("readrates").add(obj("userid", q.num("userID", 0), "recordid", q.num("recordID", 0), "rate", q.p("rate"),
					"readTime", q.p("readTime")));
			return obj("returnflag", 0);
		});
		s.register("getReadRate4Mobile", q -> {
			for (JsonObject r : st.where("readrates", "userid", q.num("userID", 0))) {
				if (num(r, "recordid") == q.num("recordID", 0)) {
					return obj("returnflag", 0, "rate", str(r, "rate"));
				}
			}
			return obj("returnflag", 1);
		});
		// 书架分类 0：成功(sortid) 1：参数不对
		s.register("addSortType4Mobile", q -> {
			if (st.row("readers", "readerid", q.num("userID", 0)) == null || q.p("sortname").isEmpty()) {
				return obj("returnflag", 1);
			}
			JsonObject sort = st.add("booksorts", "sortid", obj("userid", q.num("userID", 0), "sortname", q.p("sortname")));
			return obj("returnflag", 0, "sortid", num(sort, "sortid"));
		});
		s.register("updateSortType4Mobile", q -> {
			JsonObject sort = mySort(st, q);
			if (sort == null || q.p("sortname").isEmpty()) {
				return obj("returnflag", 1);
			}
			sort.addProperty("sortname", q.p("sortname"));
			return obj("returnflag", 0);
		});
		s.register("deleteSortType4Mobile", q -> obj("returnflag", st.rows("booksorts").remove(mySort(st, q)) ? 0 : 1));
		// 手动添加藏书（不在书目中的纸本书）0：成功(cbookid) 1：参数不对
		s.register("addCollectBook4Mobile", q -> {
			if (st.row("readers", "readerid", q.num("userID", 0)) == null || q.p("booktitle").isEmpty()) {
				return obj("returnflag", 1);
			}
			JsonObject c = st.add("collects", "cbookid", obj("userid", q.num("userID", 0), "recordid", 0, "booktitle", q.p("booktitle"),
					"author", q.p("author"), "publish", q.p("publish"), "remark", q.p("remark"), "sortid", 0,
					"addtime", Store.now("yyyy-MM-dd HH:mm:ss")));
			return obj("returnflag", 0, "cbookid", num(c, "cbookid"));
		});
		download(s);
	}

	/** The reader's (userID) category sortID, or null. */
	private static JsonObject mySort(Store st, YtgServer.Req q) {
		JsonObject sort = st.row("booksorts", "sortid", q.num("sortID", 0));
		return sort != null && num(sort, "userid") == q.num("userID", 0) ? sort : null;
	}

	/** 电子书文件 downloadsEbook?bookid=：the book as an EPUB, in a zip encrypted with the password the app opens it with. */
	private static void download(final YtgServer s) {
		s.register("downloadsEbook", q -> {
			JsonObject b = ebook(s.store, q.num("bookid", 0));
			return b == null ? null : encryptedZip(b);
		});
	}

	private static byte[] encryptedZip(JsonObject b) throws Exception {
		File dir = Files.createTempDirectory("ebook").toFile();
		File epub = new File(dir, num(b, "recordid") + ".epub"), zip = new File(dir, num(b, "recordid") + ".zip");
		Files.write(epub.toPath(), epub(b));
		ZipParameters parameters = new ZipParameters();
		parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
		parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
		parameters.setPassword(ZIP_PASSWORD + num(b, "recordid"));
		new ZipFile(zip).addFile(epub, parameters);
		byte[] bytes = Files.readAllBytes(zip.toPath());
		epub.delete();
		zip.delete();
		dir.delete();
		return bytes;
	}

	/** An EPUB of the book: one chapter per line of its bookdir, with eighty paragraphs in all made from its bookdesc. */
	private static byte[] epub(JsonObject b) throws IOException {
		String title = str(b, "booktitle");
		String[] chapters = str(b, "bookdir").split("\n");
		StringBuilder manifest = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		put(zip, "mimetype", "application/epub+zip");
		put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
				+ "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
		for (int c = 0; c < chapters.length; c++) {
			StringBuilder html = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>")
					.append(chapters[c]).append("</title></head><body><h1>").append(chapters[c]).append("</h1>");
			for (int p = 1; p <= 80 / chapters.length; p++) {
				html.append("<p>").append(chapters[c]).append("，第").append(p).append("段。");
				for (int k = 0; k < 10; k++) {
					html.append(str(b, "bookdesc"));
				}
				html.append("</p>");
			}
			put(zip, "OEBPS/ch" + c + ".xhtml", html.append("</body></html>").toString());
			manifest.append("<item id=\"ch").append(c).append("\" href=\"ch").append(c).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
			spine.append("<itemref idref=\"ch").append(c).append("\"/>");
			nav.append("<navPoint id=\"n").append(c).append("\" playOrder=\"").append(c + 1).append("\"><navLabel><text>").append(chapters[c])
					.append("</text></navLabel><content src=\"ch").append(c).append(".xhtml\"/></navPoint>");
		}
		put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"utf-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
				+ "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + title + "</dc:title><dc:creator>" + str(b, "author")
				+ "</dc:creator></metadata><manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>" + manifest
				+ "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
		put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"utf-8\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">"
				+ "<docTitle><text>" + title + "</text></docTitle><navMap>" + nav + "</navMap></ncx>");
		zip.close();
		return bytes.toByteArray();
	}

	private static void put(ZipOutputStream zip, String name, String text) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	static JsonObject ebook(Store st, long recordid) {
		JsonObject b = st.row("books", "recordid", recordid);
		return b != null && num(b, "booktype") == 1 ? b : null;
	}

	/** The reader's e-book loans. */
	static List<JsonObject> loans(Store st, long userid) {
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject l : st.where("borrows", "userid", userid)) {
			if (num(l, "booktype") == 1) {
				hits.add(l);
			}
		}
		return hits;
	}
}
