// Part of the backend stand-in (see Backend): the members' orders, made by the booking routes of the other areas, as
// service records (paged by status), their details, and their rating once completed.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OrderApi {
	public static void register(Backend b) {
		b.route("memberservice/getmemberservice", r -> {
			int page = Integer.parseInt(r.param("currentPage", "1")), size = Integer.parseInt(r.param("pageSize", "10"));
			List<JsonObject> orders = new ArrayList<>();
			for (JsonElement e : b.state().list("orders")) {
				JsonObject o = e.getAsJsonObject();
				if (State.str(o, "memberid").equals(r.param("memberid")) && State.str(o, "status").equals(r.param("status"))) {
					orders.add(0, o);  // newest first
				}
			}
			JsonArray rows = new JsonArray();
			for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, orders.size()); i++) {
				JsonObject o = orders.get(i), row = new JsonObject();
				for (String key : new String[] {"id", "parentclassid", "ordername", "servicetime", "remark", "createtime", "pingjia"}) {
					row.addProperty(key, State.str(o, key));
				}
				row.add("pingjialevel", o.get("pingjialevel"));
				row.addProperty("photo", photo(b, items(b, o)));
				rows.add(row);
			}
			return rows;
		});
		b.route("huiYuan/huiYuanDetails", r -> detail(b, r));
		b.route("servicedetail/getservicedetail", r -> detail(b, r));
		b.route("addpingjia/addservicepingjiao", r -> {
			JsonObject o = b.state().find("orders", "id", r.param("serviceorderid"));
			if (o == null) throw new Refusal("订单不存在");
			if (o.get("status").getAsInt() != 3) throw new Refusal("服务尚未完成");
			if (o.get("pingjialevel").getAsInt() > 0) throw new Refusal("该服务已评分");
			int level = Integer.parseInt(r.param("pingjialevel", "0"));
			if (level < 1 || level > 5) throw new Refusal("请对服务进行评分");
			o.addProperty("pingjialevel", level);
			o.addProperty("pingjia", r.param("pingjia", ""));
			return new JsonObject();
		});
	}

	/**
	 * An order (orderserverId) as all the detail screens read it: the steward, the order's time, addresses, remark
	 * and trip, its rating, and from the catalogue its services (serverList, typename) and picture (titleimage).
	 */
	private static JsonObject detail(Backend b, Request r) throws Refusal {
		JsonObject o = b.state().find("orders", "id", r.param("orderserverId"));
		if (o == null) throw new Refusal("订单不存在");
		JsonObject gj = b.state().steward(State.str(o, "guanjiaid")), v = new JsonObject();
		v.addProperty("guanJiaImg", b.fileUrl(State.str(gj, "avatar")));
		v.addProperty("name", State.str(gj, "name"));
		v.addProperty("sex", State.str(gj, "sex"));
		v.addProperty("guanJiaLevel", gj.get("levelid").getAsInt());
		String[][] keys = {{"serverTime", "servicetime"}, {"ordername", "ordername"}, {"Address", "sinceaddress"},
				{"handAddress", "handaddress"}, {"specialRemark", "remark"}, {"pingjia", "pingjia"}, {"mailbox", "mailbox"},
				{"guanjiaid", "guanjiaid"}, {"parentclassid", "parentclassid"}};
		for (String[] k : keys) v.addProperty(k[0], State.str(o, k[1]));
		v.add("PingJiaLevel", o.get("pingjialevel"));
		v.add("day", o.get("day"));
		v.add("people", o.get("people"));
		JsonArray services = new JsonArray();
		List<String> names = new ArrayList<>();
		List<JsonObject> items = items(b, o);
		for (JsonObject t : items) {
			JsonObject s = new JsonObject();
			s.addProperty("type", State.str(t, t.has("name") ? "name" : "type"));
			services.add(s);
			names.add(State.str(s, "type"));
		}
		v.add("serverList", services);
		v.addProperty("typename", String.join("，", names));
		v.addProperty("titleimage", photo(b, items));
		return v;
	}

	/**
	 * The catalogue records the order names by servicetypeids ("1,3," for home services): the home services, the
	 * luxury item, designer or fashion item, the route ("18") or the custom trip's category ("19"); none for a gift.
	 */
	private static List<JsonObject> items(Backend b, JsonObject o) {
		String kind = State.str(o, "parentclassid");
		String list = kind.equals("18") ? "travelScenics" : kind.equals("19") ? "scenicSpotCategories" : "smallTypes";
		List<JsonObject> items = new ArrayList<>();
		for (String id : State.str(o, "servicetypeids").split(",")) {
			JsonObject t = b.state().find(list, "id", id);
			if (t != null) items.add(t);
		}
		return items;
	}

	/** The first record's picture as a URL, "" when there is none. */
	private static String photo(Backend b, List<JsonObject> items) {
		if (items.isEmpty()) return "";
		return b.fileUrl(State.str(items.get(0), items.get(0).has("titleImage") ? "titleImage" : "photo"));
	}

	/**
	 * Records a pending order (status 1, not rated) of the kind parentclassid ("0" home service, "19" custom travel,
	 * "18"/"11"/"12"/"13"/"14" route, luxury item, designer, fashion, "00" member gift) for the member the request
	 * names (memberid or memberId); the other form fields are kept on the order as sent.
	 */
	public static JsonObject add(Backend b, Request r, String parentclassid) throws Refusal {
		JsonObject m = b.state().member(r.param("memberid", r.param("memberId")));
		if (m == null) throw new Refusal("会员不存在");
		JsonObject o = new JsonObject();
		for (Map.Entry<String, String> e : r.params().entrySet()) o.addProperty(e.getKey(), e.getValue());
		o.remove("devicetoken");
		o.addProperty("id", String.valueOf(b.state().nextId("orders", "id")));
		o.addProperty("memberid", State.str(m, "uuid"));
		o.addProperty("guanjiaid", State.str(m, "guanjiaId"));
		o.addProperty("parentclassid", parentclassid);
		o.addProperty("status", 1);
		o.addProperty("pingjialevel", 0);
		o.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return b.state().add("orders", o);
	}
}
