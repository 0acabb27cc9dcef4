// Part of the stand-in for the app's server: the pay pages the app opens in its WebView, and the return from the payment.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * A pay page names the order in paynum (as the app builds it: base64 of "mata" + base64(paymoney) + "P" +
 * base64(ordernum) + "data") and links to the payment provider's page, whose return_url comes back here with a
 * one-time token; only that return marks the order paid (status 1).
 */
final class PayApi {

	static void register(final YtgServer s) {
		YtgServer.Handler page = q -> payPage(s, q);
		s.register("payaction", page);
		s.register("xhpayaction", page);
		s.register("xhpayaction_b2b", page);
		s.register("payreturn", q -> {
			JsonObject o = s.store.row("orders", "ordernum", q.p("ordernum"));
			if (o == null || str(o, "paytoken").isEmpty() || !str(o, "paytoken").equals(q.p("token"))) {
				return html("支付结果", "支付未完成");
			}
			o.remove("paytoken");
			o.addProperty("status", 1);
			o.addProperty("orderstatusstr", "待发货");
			for (JsonElement e : o.getAsJsonArray("infojson")) {
				e.getAsJsonObject().addProperty("status", 1);
				e.getAsJsonObject().addProperty("orderstatusstr", "待发货");
			}
			JsonObject from = s.store.row("orders", "ordernum", str(o, "b2bordernum"));
			if (from != null) {
				for (JsonElement e : from.getAsJsonArray("infojson")) {
					if (str(e.getAsJsonObject(), "orderdescid").equals(str(o, "b2bline"))) {
						e.getAsJsonObject().addProperty("buytype", 1);
					}
				}
			}
			return html("支付结果", "支付成功，订单号" + str(o, "ordernum"));
		});
	}

	private static String payPage(YtgServer s, YtgServer.Req q) {
		// the page address carries paynum unescaped, so a '+' of it arrives as a space
		String inner;
		try {
			inner = new String(Base64.getMimeDecoder().decode(q.p("paynum").replace(' ', '+')), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			inner = "";
		}
		String ordernum = "";
		for (int i = inner.indexOf('P'); i >= 0 && ordernum.isEmpty() && inner.endsWith("data"); i = inner.indexOf('P', i + 1)) {
			try {
				String n = new String(Base64.getMimeDecoder().decode(inner.substring(i + 1, inner.length() - "data".length())), StandardCharsets.UTF_8);
				ordernum = n.matches("\\d+") ? n : "";
			} catch (IllegalArgumentException e) {
				ordernum = "";
			}
		}
		JsonObject o = s.store.row("orders", "ordernum", ordernum);
		if (o == null || num(o, "userid") != q.num("userid", 0)) {
			return html("支付", "订单不存在");
		}
		if (num(o, "status") != 0) {
			return html("支付", "订单已支付");
		}
		String token = UUID.randomUUID().toString();
		o.addProperty("paytoken", token);
		try {
			String back = s.url() + "/mobile/payreturn.action?ordernum=" + ordernum + "&token=" + token;
			String pay = "https://mapi.alipay.com/gateway.do?out_trade_no=" + ordernum + "&total_fee=" + str(o, "paymoney")
					+ "&return_url=" + URLEncoder.encode(back, "UTF-8");
			return html("支付", "订单号" + ordernum + "，应付￥" + str(o, "paymoney") + "<br><a id=\"pay\" href=\"" + pay.replace("&", "&amp;")
					+ "\">支付宝支付</a>");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
	}
}
