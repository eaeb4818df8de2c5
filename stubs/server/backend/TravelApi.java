// Part of the backend stand-in (see Backend): travel — banners, regions, each region's routes (paged) and a route's
// detail, the scenic-spot categories, and the orders for a route ("18") or a custom trip ("19").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TravelApi {
	public static void register(Backend b) {
		b.route("travelbanner/gettravelbanner", r -> withImage(b, b.state().list("travelBanners"), "image"));
		b.route("travelRegion/travelRegionAllList", r -> withImage(b, b.state().list("travelRegions"), "image"));
		b.route("travelScenic/travelScenicList", r -> {
			int page = Integer.parseInt(r.param("currentPage", "1")), size = Integer.parseInt(r.param("pageSize", "10"));
			JsonArray routes = new JsonArray();
			for (JsonElement e : b.state().list("travelScenics")) {
				if (State.str(e.getAsJsonObject(), "travelRegionId").equals(r.param("travelRegionId"))) routes.add(e);
			}
			JsonArray rows = new JsonArray();
			for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, routes.size()); i++) {
				JsonObject s = routes.get(i).getAsJsonObject(), row = new JsonObject();
				for (String key : new String[] {"id", "type", "subhead"}) row.add(key, s.get(key));
				row.addProperty("titleImage", b.fileUrl(State.str(s, "titleImage")));
				rows.add(row);
			}
			return rows;
		});
		b.route("travelScenic/travelScenicDetail", r -> {
			JsonObject s = b.state().find("travelScenics", "id", r.param("id"));
			if (s == null) throw new Refusal("该路线不存在");
			JsonObject v = s.deepCopy();
			v.addProperty("titleImage", b.fileUrl(State.str(s, "titleImage")));
			v.addProperty("schemaurl", b.fileUrl(State.str(s, "titleImage")));
			return v;
		});
		b.route("scenicspotcategory/getscenicspotcategory", r -> b.state().list("scenicSpotCategories"));
		b.route("tourism/addtourism", r -> {
			if (b.state().find("travelScenics", "id", r.param("servicetypeids")) == null) throw new Refusal("该路线不存在");
			return OrderApi.add(b, r, "18");
		});
		b.route("customizedtourism/addcustomizedtourism", r -> {
			if (b.state().find("scenicSpotCategories", "id", r.param("servicetypeids")) == null) throw new Refusal("景点类别不存在");
			return OrderApi.add(b, r, "19");
		});
	}

	/** Copies of the records with the named image as a URL. */
	private static JsonArray withImage(Backend b, JsonArray list, String key) {
		JsonArray v = new JsonArray();
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty(key, b.fileUrl(State.str(o, key)));
			v.add(o);
		}
		return v;
	}
}
