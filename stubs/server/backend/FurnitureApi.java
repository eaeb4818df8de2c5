// Part of the backend stand-in (see Backend): home furnishing and fashion — redeeming a luxury item for points, and
// reserving a luxury item, a designer or a fashion show (each an order of the kind of the item's big type).
package backend;

import com.google.gson.JsonObject;

public class FurnitureApi {
	public static void register(Backend b) {
		b.route("integralexchange/addintegralexchange", r -> {
			JsonObject item = item(b, r);
			JsonObject m = b.state().member(r.param("memberid"));
			if (m == null) throw new Refusal("会员不存在");
			if (!"1".equals(State.str(item, "isredeem"))) throw new Refusal("该单品不能兑换");
			int accpoint = m.get("accpoint").getAsInt() - item.get("integral").getAsInt();
			if (accpoint < 0) throw new Refusal("您的积分不足，无法兑换");
			m.addProperty("accpoint", accpoint);
			OrderApi.add(b, r, State.str(item, "bigTypeId"));
			JsonObject data = new JsonObject();
			data.addProperty("accpoint", accpoint);
			return data;
		});
		b.route("homefurnishing/addhomefurnishing", r -> OrderApi.add(b, r, State.str(item(b, r), "bigTypeId")));
		b.route("fashion/addfashion", r -> OrderApi.add(b, r, State.str(item(b, r), "bigTypeId")));
	}

	/** The catalogue item the form names by servicetypeids; its big type (11 luxury item, 12 designer, 13/14 fashion) is the order's kind. */
	private static JsonObject item(Backend b, Request r) throws Refusal {
		JsonObject item = b.state().find("smallTypes", "id", r.param("servicetypeids"));
		if (item == null) throw new Refusal("该服务不存在");
		return item;
	}
}
