// Part of the stand-in for the app's server: the log of a card (top-ups and spending).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.num;
import static stubserver.YtgServer.array;
import static stubserver.YtgServer.obj;

/** Collection cardlogs: {logid, acid, userid, actionid (1 充值 2 失效), logtime, money, logdesc, limittime}. */
final class CardApi {

	static void register(final YtgServer s) {
		final Store st = s.store;

		// 卡的记录，actionid 1：充值记录 2：失效记录；新的在前
		s.register("rechargecard_log", q -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject l : st.where("cardlogs", "acid", q.num("acid", 0))) {
				if (num(l, "userid") == q.num("userid", 0) && num(l, "actionid") == q.num("actionid", 1)) {
					list.add(0, l);
				}
			}
			return obj("rechargeloglist", array(list));
		});
	}
}
