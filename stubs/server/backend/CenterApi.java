// Part of the backend stand-in (see Backend): the my-centre routes: the member's profile and avatar, the steward's
// page, the rights centre (rights by level, coupons, the member gift and claiming it), logout and the about text.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class CenterApi {
	public static void register(Backend b) {
		b.route("huiYuan/guestPage", r -> MemberApi.view(b, member(b, r.param("memberId"))));
		b.route("Member/modifyMember", r -> {
			JsonObject m = member(b, r.param("uuid"));
			for (String key : new String[] {"birth", "constellation", "sign", "phone", "profession", "email"}) {
				m.addProperty(key, r.param(key, ""));
			}
			return null;
		});
		b.route("memberUploadFile/modifyAvatar", r -> {
			JsonObject m = member(b, r.param("uuid"));
			if (r.file() == null) throw new Refusal("请选择头像图片");
			m.addProperty("avatar", b.saveFile(r.file().fileName, r.file().data));
			return b.fileUrl(State.str(m, "avatar"));
		});
		b.route("guanjiainfodata/getinfodata", r -> {
			JsonObject g = b.state().steward(r.param("guanjiaid"));
			if (g == null) return null;
			JsonObject v = g.deepCopy();
			v.addProperty("avatar", b.fileUrl(State.str(g, "avatar")));
			for (JsonElement p : v.getAsJsonArray("photodata")) {
				p.getAsJsonObject().addProperty("photo", b.fileUrl(State.str(p.getAsJsonObject(), "photo")));
			}
			return v;
		});
		b.route("Rights/getAllRightList", r -> {
			JsonObject m = member(b, r.param("memberId"));
			JsonObject data = new JsonObject();
			data.add("Member", MemberApi.view(b, m));
			for (int level = 1; level <= 4; level++) data.add("memberPoints" + level, rights(b, level));
			data.add("memberRight", rights(b, m.get("levelId").getAsInt()));
			JsonArray coupons = new JsonArray();
			for (JsonElement c : b.state().list("coupons")) {
				if (State.str(c.getAsJsonObject(), "memberId").equals(State.str(m, "uuid"))) coupons.add(c);
			}
			data.add("coupon", coupons);
			data.add("so", gift(b, m));
			return data;
		});
		b.route("Rights/getAllRightDetails", r -> {
			StringBuilder html = new StringBuilder("<h3>会员权益介绍</h3>");
			for (JsonElement e : b.state().list("rights")) html.append(State.str(e.getAsJsonObject(), "detail"));
			return html.toString();
		});
		b.route("Rights/getRightDetails", r -> {
			JsonObject right = b.state().find("rights", "id", r.param("id"));
			if (right == null) throw new Refusal("权益不存在");
			return State.str(right, "detail");
		});
		b.route("Rights/cuponDetails", r -> State.str(b.state().data, "couponRules"));
		b.route("querymygift/query", r -> {
			JsonObject m = member(b, r.param("memberid"));
			if (m.get("giftLeft").getAsInt() <= 0) throw new Refusal("您暂无可领取的会员礼");
			return gift(b, m);
		});
		b.route("logout/out", r -> {
			JsonObject out = new JsonObject();
			out.addProperty("devicetoken", r.param("devicetoken"));
			out.addProperty("usertype", r.param("usertype"));
			return b.state().add("logouts", out);
		});
		b.route("aboutus/getaboutus", r -> State.str(b.state().data, "aboutUs"));
	}

	/** Uses up one of the member's gifts (giftService/addgiftservice), refusing when none is left. */
	static void useGift(Backend b, Request r) throws Refusal {
		JsonObject m = member(b, r.param("memberid"));
		int left = m.get("giftLeft").getAsInt();
		if (left <= 0) throw new Refusal("您暂无可领取的会员礼");
		m.addProperty("giftLeft", left - 1);
	}

	private static JsonObject member(Backend b, String uuid) throws Refusal {
		JsonObject m = b.state().member(uuid);
		if (m == null) throw new Refusal("会员不存在");
		return m;
	}

	/** The rights of a member level, as {id, intro}. */
	private static JsonArray rights(Backend b, int level) {
		JsonArray list = new JsonArray();
		for (JsonElement e : b.state().list("rights")) {
			JsonObject right = e.getAsJsonObject();
			if (right.getAsJsonArray("levels").contains(new JsonPrimitive(level))) {
				JsonObject v = new JsonObject();
				v.add("id", right.get("id"));
				v.add("intro", right.get("intro"));
				list.add(v);
			}
		}
		return list;
	}

	/** The gift of the member's level, its image as a URL. */
	private static JsonObject gift(Backend b, JsonObject m) {
		JsonObject g = b.state().find("memberGifts", "levelId", State.str(m, "levelId")).deepCopy();
		g.addProperty("titleImage", b.fileUrl(State.str(g, "titleImage")));
		return g;
	}
}
