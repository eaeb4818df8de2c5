// Part of the backend stand-in (see Backend): the members' service addresses, and the home-service and member-gift
// bookings (each made a pending order of the member, see OrderApi; a gift booking uses up the member's gift).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AddressApi {
	public static void register(Backend b) {
		b.route("huiYuan/myAddress", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : b.state().list("addresses")) {
				if (State.str(e.getAsJsonObject(), "memberid").equals(r.param("memberId"))) list.add(e);
			}
			return list;
		});
		b.route("huiYuan/addAddress", r -> {
			if (b.state().member(r.param("memberId")) == null) throw new Refusal("会员不存在");
			JsonObject a = new JsonObject();
			a.addProperty("uuid", b.state().nextId("addresses", "uuid"));
			a.addProperty("memberid", Integer.parseInt(r.param("memberId")));
			a.addProperty("address", r.param("address"));
			return b.state().add("addresses", a);
		});
		b.route("address/deleteaddress", r -> {
			JsonObject a = b.state().find("addresses", "uuid", r.param("uuid"));
			if (a == null) throw new Refusal("地址不存在");
			b.state().list("addresses").remove(a);
			return new JsonObject();
		});
		b.route("service/addservice", r -> OrderApi.add(b, r, "0"));
		b.route("giftService/addgiftservice", r -> {
			CenterApi.useGift(b, r);
			return OrderApi.add(b, r, "00");
		});
	}
}
