// Part of the backend stand-in (see Backend): the member routes.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;

public class MemberApi {
	public static void register(Backend b) {
		b.route("Member/login", r -> {
			JsonObject m = b.state().memberByPhone(r.param("phone"));
			if (m == null) throw new Refusal("用户不存在");
			if (!State.str(m, "password").equals(r.param("password"))) throw new Refusal("密码错误");
			return view(b, m);
		});
	}

	/** The member as the app's MemberPojo reads it: no password, steward's name and avatar, image names as URLs, age. */
	public static JsonObject view(Backend b, JsonObject m) {
		JsonObject v = m.deepCopy();
		v.remove("password");
		JsonObject gj = b.state().steward(State.str(m, "guanjiaId"));
		v.addProperty("gjName", gj == null ? "" : State.str(gj, "name"));
		v.addProperty("gjAvatar", gj == null ? "" : b.fileUrl(State.str(gj, "avatar")));
		v.addProperty("avatar", b.fileUrl(State.str(m, "avatar")));
		v.addProperty("appwallpaper", b.fileUrl(State.str(m, "appwallpaper")));
		String birth = State.str(m, "birth");
		v.addProperty("age", birth.isEmpty() ? 0 : Period.between(LocalDate.parse(birth), LocalDate.now()).getYears());
		return v;
	}
}
