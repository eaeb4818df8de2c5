// Part of the backend stand-in (see Backend): the routes of the start, login and main tabs: the SMS code and the
// forgotten password, the password change, the big types of the life tab and the stewards near a position.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class StartApi {
	public static void register(Backend b) {
		Map<String, String> codes = new ConcurrentHashMap<>();
		Random random = new Random();
		b.route("Member/sedSMS", r -> {
			member(b, r);
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(r.param("phone"), code);
			b.sms(r.param("phone"), "您的验证码为" + code);
			JsonObject data = new JsonObject();
			data.addProperty("msmcode", code);
			return data;
		});
		b.route("Member/forgetPwd", r -> {
			JsonObject m = member(b, r);
			if (r.param("smscode") == null || !r.param("smscode").equals(codes.get(r.param("phone")))) {
				throw new Refusal("验证码有误，请重新获取");
			}
			codes.remove(r.param("phone"));
			String pwd = String.format("%06d", random.nextInt(1000000));
			m.addProperty("password", pwd);
			b.sms(r.param("phone"), "您的新密码为" + pwd + "，请登录后及时修改");
			return null;
		});
		b.route("huiYuan/setPwd", r -> {
			JsonObject m = b.state().member(r.param("id"));
			if (m == null) throw new Refusal("用户不存在");
			if (!State.str(m, "password").equals(r.param("password"))) throw new Refusal("原密码错误");
			m.addProperty("password", r.param("newPwd"));
			m.addProperty("isFrist", 0);
			return null;
		});
		b.route("huiYuan/getType", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : b.state().list("bigTypes")) {
				JsonObject t = e.getAsJsonObject().deepCopy();
				t.addProperty("photo", b.fileUrl(State.str(t, "photo")));
				list.add(t);
			}
			return list;
		});
		b.route("memberlocation/getGuanjiaLocation", r -> {
			double lat, lng;
			try {
				lat = Double.parseDouble(r.param("lat"));
				lng = Double.parseDouble(r.param("lng"));
			} catch (RuntimeException e) {
				throw new Refusal("定位失败，请稍后再试");
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : b.state().list("stewards")) {
				JsonObject g = e.getAsJsonObject(), c = new JsonObject();
				for (String key : new String[] {"lat", "lng", "sex", "levelid", "name", "phone"}) c.add(key, g.get(key));
				c.addProperty("avatar", b.fileUrl(State.str(g, "avatar")));
				c.addProperty("storename", State.str(g, "storeName"));
				c.addProperty("range", Math.round(km(lat, lng, g.get("lat").getAsDouble(), g.get("lng").getAsDouble()) * 10) / 10.0);
				list.add(c);
			}
			list.asList().sort(Comparator.comparingDouble(o -> o.getAsJsonObject().get("range").getAsDouble()));
			return list;
		});
	}

	/** The member of the posted phone, whose name must be the posted name. */
	private static JsonObject member(Backend b, Request r) throws Refusal {
		JsonObject m = b.state().memberByPhone(r.param("phone"));
		if (m == null) throw new Refusal("该手机号未注册");
		if (!State.str(m, "membername").equals(r.param("name"))) throw new Refusal("姓名与手机号不符");
		return m;
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
