// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.fbreader.bookmodel.BookModel:
// the opened book's paragraphs and table of contents, without the engine's formatting.
// It reads two kinds of file:
// - an EPUB (a zip, as the app's books are): title from the OPF, the spine's documents in order with
//   one paragraph per block element (tags stripped), the table of contents from the NCX;
// - plain text (UTF-8, else GBK): one paragraph per line; lines such as "第一章 …" make the table
//   of contents.
// The root of the table of contents holds the book's title.
package org.geometerplus.fbreader.bookmodel;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.geometerplus.fbreader.book.Book;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the file here in Java into plain string paragraphs, rather than through FBReaderJ's
 * format plugins and its text model. Any file that does not begin with a zip's "PK" bytes is read
 * as plain text, whatever its name.
 */
public final class BookModel {
	private static final Pattern CHAPTER = Pattern
			.compile("第[0-9０-９零〇一二三四五六七八九十百千两]+[章节回卷部篇集]");
	private static final Pattern BODY = Pattern.compile("(?i)<body");
	private static final Pattern SCRIPT = Pattern.compile("(?is)<(script|style)[^>]*>.*?</\\1\\s*>");
	private static final Pattern BLOCK_END = Pattern
			.compile("(?i)</(p|div|h[1-6]|li|tr|blockquote)\\s*>|<br\\s*/?>");
	private static final Pattern TAG = Pattern.compile("<[^>]*>");
	private static final Pattern ENTITY = Pattern.compile("&(#[xX]?[0-9a-fA-F]+|[a-zA-Z]+);");

	public final Book Book;
	public final TOCTree TOCTree = new TOCTree();
	public final List<String> Paragraphs = new ArrayList<String>();

	/**
	 * An empty model; createModel reads a book's.
	 */
	public BookModel(Book book) {
		Book = book;
	}

	public static BookModel createModel(Book book) throws IOException {
		final BookModel model = new BookModel(book);
		final File file = book.File.getPhysicalFile();
		final byte[] bytes = readAll(new FileInputStream(file));
		if (bytes.length > 1 && bytes[0] == 'P' && bytes[1] == 'K') {
			model.readEpub(file);
		} else {
			model.readText(bytes);
		}
		model.TOCTree.setText(book.getTitle());
		return model;
	}

	private void readText(byte[] bytes) throws IOException {
		String text;
		try {
			text = Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			text = new String(bytes, "GBK");
		}
		for (String line : text.replace("\uFEFF", "").split("\r\n|\r|\n")) {
			final int index = addParagraph(line);
			if (index >= 0 && CHAPTER.matcher(Paragraphs.get(index)).lookingAt()) {
				final TOCTree tree = new TOCTree(TOCTree);
				tree.setText(Paragraphs.get(index));
				tree.setReference(index);
			}
		}
	}

	private void readEpub(File file) throws IOException {
		final ZipFile zip = new ZipFile(file);
		try {
			String opfPath = null;
			XmlPullParser parser = parser(zip, "META-INF/container.xml");
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT && opfPath == null; e = parser.next()) {
				if (e == XmlPullParser.START_TAG && "rootfile".equals(name(parser))) {
					opfPath = parser.getAttributeValue(null, "full-path");
				}
			}
			if (opfPath == null) {
				throw new IOException("no OPF in " + file);
			}
			final String opfDir = opfPath.substring(0, opfPath.lastIndexOf('/') + 1);
			final Map<String, String> hrefs = new HashMap<String, String>();
			final List<String> spine = new ArrayList<String>();
			String ncxId = null;
			String title = null;
			parser = parser(zip, opfPath);
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e != XmlPullParser.START_TAG) {
					continue;
				}
				final String name = name(parser);
				if ("title".equals(name) && title == null) {
					title = parser.nextText().trim();
				} else if ("item".equals(name)) {
					hrefs.put(parser.getAttributeValue(null, "id"),
							resolve(opfDir, parser.getAttributeValue(null, "href")));
				} else if ("spine".equals(name)) {
					ncxId = parser.getAttributeValue(null, "toc");
				} else if ("itemref".equals(name)) {
					spine.add(parser.getAttributeValue(null, "idref"));
				}
			}
			if (title != null && title.length() > 0) {
				Book.setTitle(title);
			}
			final Map<String, Integer> starts = new HashMap<String, Integer>();
			for (String id : spine) {
				final String href = hrefs.get(id);
				final ZipEntry entry = href != null ? zip.getEntry(href) : null;
				if (entry != null) {
					starts.put(href, Paragraphs.size());
					addHtml(new String(readAll(zip.getInputStream(entry)), "UTF-8"));
				}
			}
			final String ncx = ncxId != null ? hrefs.get(ncxId) : null;
			if (ncx != null && zip.getEntry(ncx) != null) {
				readNcx(zip, ncx, starts);
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		} finally {
			zip.close();
		}
	}

	private void readNcx(ZipFile zip, String ncx, Map<String, Integer> starts)
			throws IOException, XmlPullParserException {
		final String ncxDir = ncx.substring(0, ncx.lastIndexOf('/') + 1);
		final XmlPullParser parser = parser(zip, ncx);
		TOCTree current = TOCTree;
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			final String name = e == XmlPullParser.START_TAG || e == XmlPullParser.END_TAG ? name(parser) : "";
			if (e == XmlPullParser.START_TAG && "navPoint".equals(name)) {
				current = new TOCTree(current);
			} else if (e == XmlPullParser.END_TAG && "navPoint".equals(name)) {
				current = current.Parent;
			} else if (e == XmlPullParser.START_TAG && current != TOCTree) {
				if ("text".equals(name) && current.getText() == null) {
					current.setText(parser.nextText().trim());
				} else if ("content".equals(name) && current.getReference() == null) {
					final Integer start = starts.get(resolve(ncxDir, parser.getAttributeValue(null, "src")));
					if (start != null) {
						current.setReference(start);
					}
				}
			}
		}
	}

	private void addHtml(String html) {
		final Matcher body = BODY.matcher(html);
		if (body.find()) {
			html = html.substring(body.start());
		}
		html = SCRIPT.matcher(html).replaceAll("");
		html = BLOCK_END.matcher(html).replaceAll("\n");
		html = TAG.matcher(html).replaceAll("");
		for (String line : unescape(html).split("\n")) {
			addParagraph(line);
		}
	}

	/**
	 * Adds the line as a paragraph unless it is blank; returns its index, or -1.
	 */
	private int addParagraph(String line) {
		line = line.replace('\u00a0', ' ').trim();
		if (line.replace('\u3000', ' ').trim().length() == 0) {
			return -1;
		}
		Paragraphs.add(line);
		return Paragraphs.size() - 1;
	}

	private static String unescape(String text) {
		final Matcher m = ENTITY.matcher(text);
		final StringBuffer result = new StringBuffer();
		while (m.find()) {
			final String entity = m.group(1);
			String value = m.group();
			try {
				if (entity.startsWith("#x") || entity.startsWith("#X")) {
					value = new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
				} else if (entity.startsWith("#")) {
					value = new String(Character.toChars(Integer.parseInt(entity.substring(1))));
				} else if ("amp".equals(entity)) {
					value = "&";
				} else if ("lt".equals(entity)) {
					value = "<";
				} else if ("gt".equals(entity)) {
					value = ">";
				} else if ("quot".equals(entity)) {
					value = "\"";
				} else if ("apos".equals(entity)) {
					value = "'";
				} else if ("nbsp".equals(entity)) {
					value = " ";
				}
			} catch (IllegalArgumentException e) {
				// not a character: left as written
			}
			m.appendReplacement(result, Matcher.quoteReplacement(value));
		}
		m.appendTail(result);
		return result.toString();
	}

	/**
	 * The zip entry path of href (relative to dir), without its #fragment.
	 */
	private static String resolve(String dir, String href) {
		if (href == null) {
			return null;
		}
		if (href.indexOf('#') >= 0) {
			href = href.substring(0, href.indexOf('#'));
		}
		String path = dir + href;
		try {
			path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			// not percent-encoded
		}
		final LinkedList<String> parts = new LinkedList<String>();
		for (String part : path.split("/")) {
			if ("..".equals(part)) {
				if (!parts.isEmpty()) {
					parts.removeLast();
				}
			} else if (part.length() > 0 && !".".equals(part)) {
				parts.add(part);
			}
		}
		final StringBuilder result = new StringBuilder();
		for (String part : parts) {
			if (result.length() > 0) {
				result.append('/');
			}
			result.append(part);
		}
		return result.toString();
	}

	private static String name(XmlPullParser parser) {
		final String name = parser.getName();
		return name.substring(name.indexOf(':') + 1);
	}

	private static XmlPullParser parser(ZipFile zip, String path) throws IOException, XmlPullParserException {
		final ZipEntry entry = zip.getEntry(path);
		if (entry == null) {
			throw new IOException(path + " not found");
		}
		final XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new ByteArrayInputStream(readAll(zip.getInputStream(entry))), null);
		return parser;
	}

	private static byte[] readAll(InputStream stream) throws IOException {
		try {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8192];
			for (int n; (n = stream.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			stream.close();
		}
	}
}
