// Part of the stand-in for the app's server: its state in memory, seeded from stubs/server/data.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Named collections of rows (the arrays of the data file) and named single objects (its other
 * values); an area adds a collection by adding its key to the data file, or by using a new name.
 */
public class Store {

	private final Map<String, List<JsonObject>> rows = new HashMap<String, List<JsonObject>>();
	private final Map<String, JsonObject> objects = new HashMap<String, JsonObject>();
	private final Map<String, Long> lastIds = new HashMap<String, Long>();

	/** Reads the file named by the system property ytg.data, else stubs/server/data.json. */
	static Store load() throws IOException {
		String path = System.getProperty("ytg.data", "stubs/server/data.json");
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
		Store st = new Store();
		for (Entry<String, JsonElement> e : data.entrySet()) {
			if (e.getValue().isJsonArray()) {
				List<JsonObject> list = st.rows(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					list.add(row.getAsJsonObject());
				}
			} else {
				st.objects.put(e.getKey(), e.getValue().getAsJsonObject());
			}
		}
		return st;
	}

	public List<JsonObject> rows(String name) {
		List<JsonObject> list = rows.get(name);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			rows.put(name, list);
		}
		return list;
	}

	/** A single object of the data file (an empty one when absent). */
	public JsonObject object(String name) {
		JsonObject o = objects.get(name);
		return o == null ? new JsonObject() : o;
	}

	/** The rows whose field key holds value (compared as text, so 5 and "5" match). */
	public List<JsonObject> where(String name, String key, Object value) {
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject row : rows(name)) {
			if (str(row, key).equals(String.valueOf(value))) {
				hits.add(row);
			}
		}
		return hits;
	}

	/** The first row whose field key holds value, or null. */
	public JsonObject row(String name, String key, Object value) {
		List<JsonObject> hits = where(name, key, value);
		return hits.isEmpty() ? null : hits.get(0);
	}

	/** Adds row to the collection with a new id in its field idKey (one more than any id given so far). */
	public JsonObject add(String name, String idKey, JsonObject row) {
		Long last = lastIds.get(name);
		if (last == null) {
			last = 0L;
			for (JsonObject r : rows(name)) {
				last = Math.max(last, num(r, idKey));
			}
		}
		lastIds.put(name, last + 1);
		row.addProperty(idKey, last + 1);
		rows(name).add(row);
		return row;
	}

	/** The field as text, "" when absent or null. */
	public static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The field as a number, 0 when absent or not a number. */
	public static long num(JsonObject o, String key) {
		return (long) dbl(o, key);
	}

	public static double dbl(JsonObject o, String key) {
		try {
			return Double.parseDouble(str(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Today or now in the format given, e.g. "yyyy-MM-dd HH:mm:ss". */
	public static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}
}
