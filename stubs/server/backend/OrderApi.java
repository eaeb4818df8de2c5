// Part of the backend stand-in (see Backend): the members' orders, made by the booking routes of the other areas.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class OrderApi {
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
