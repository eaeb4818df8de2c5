// Part of the backend stand-in (see Backend): the life-service catalogue (sub-types of each big type and their details).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LifeApi {
	public static void register(Backend b) {
		b.route("huiYuan/getSmallType", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : b.state().list("smallTypes")) {
				JsonObject t = e.getAsJsonObject();
				if (State.str(t, "bigTypeId").equals(r.param("BigTypeId"))) list.add(item(b, t));
			}
			return list;
		});
		b.route("huiYuan/photoDetials", r -> {
			JsonObject t = b.state().find("smallTypes", "id", r.param("smallTypeId"));
			if (t == null) throw new Refusal("该服务不存在");
			JsonObject details = new JsonObject();
			details.addProperty("detail", State.str(t, "detail"));
			details.addProperty("shareUrl", b.fileUrl(State.str(t, "photo")));
			details.addProperty("isredeem", State.str(t, "isredeem"));
			details.addProperty("reservation", State.str(t, "reservation"));
			JsonObject data = new JsonObject();
			data.add("typeDetials", details);
			return data;
		});
	}

	/** A sub-type as the lists read it: its image as a URL, without the detail text. */
	static JsonObject item(Backend b, JsonObject t) {
		JsonObject v = t.deepCopy();
		v.remove("detail");
		v.addProperty("photo", b.fileUrl(State.str(t, "photo")));
		return v;
	}
}
