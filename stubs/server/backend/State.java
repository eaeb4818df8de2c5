// Part of the backend stand-in (see Backend): its data, parsed from data.json afresh for each Backend, kept in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class State {
	public final JsonObject data;

	State(JsonObject data) {
		this.data = data;
	}

	static State load() {
		try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/data.json"), StandardCharsets.UTF_8)) {
			return new State(JsonParser.parseReader(in).getAsJsonObject());
		} catch (Exception e) {
			throw new IllegalStateException("cannot read /data.json", e);
		}
	}

	/** The named top-level list (made empty if data.json has none). */
	public JsonArray list(String name) {
		if (!data.has(name)) data.add(name, new JsonArray());
		return data.getAsJsonArray(name);
	}

	/** The first record of the list whose key has that value (numbers compared as text), or null. */
	public JsonObject find(String list, String key, String value) {
		for (JsonElement e : list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (value != null && o.has(key) && !o.get(key).isJsonNull() && value.equals(o.get(key).getAsString())) return o;
		}
		return null;
	}

	public JsonObject member(String uuid) {
		return find("members", "uuid", uuid);
	}

	public JsonObject memberByPhone(String phone) {
		return find("members", "phone", phone);
	}

	public JsonObject steward(String id) {
		return find("stewards", "id", id);
	}

	/** One more than the largest numeric key in the list (1 for an empty list). */
	public int nextId(String list, String key) {
		int max = 0;
		for (JsonElement e : list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key)) max = Math.max(max, o.get(key).getAsInt());
		}
		return max + 1;
	}

	/** Adds the record to the list and gives it back. */
	public JsonObject add(String list, JsonObject record) {
		list(list).add(record);
		return record;
	}

	/** The key's value as text, "" when missing. */
	public static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
