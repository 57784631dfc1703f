// Stand-in for the billing HTTP server that the SDK's requests go to, on 127.0.0.1 at a free port.
// Point http.proxyHost/http.proxyPort at it to reach it under the SDK's fixed host name.
//   /egsb/SMSCharging/sendChargingCode  a chargecoderesponse whose code is made from the request's
//                                       values, or an exception when cpId, contentId or channelId is missing
//   /package                            a response whose message names the packageId
//   /stat                               a plain response
//   /verify                             always an exception: no verify code is paid here
package billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BillingServer {

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/egsb/SMSCharging/sendChargingCode", new Answer() {
			String answer(Map<String, String> query) {
				String cpId = query.get("cpId"), contentId = query.get("contentId"), channelId = query.get("channelId");
				if (cpId == null || contentId == null || channelId == null) {
					return exception("WrongParam", "cpId, contentId and channelId are required");
				}
				String code = query.get("type") + "-" + cpId + "-" + contentId + "-" + channelId
						+ (query.containsKey("pi") ? "-" + query.get("pi") : "");
				return "<chargecoderesponse><status>0</status><chargingcode>" + escape(code)
						+ "</chargingcode></chargecoderesponse>";
			}
		});
		server.createContext("/package", new Answer() {
			String answer(Map<String, String> query) {
				return "<response><status>0</status><message>package " + escape(query.get("packageId"))
						+ "</message></response>";
			}
		});
		server.createContext("/stat", new Answer() {
			String answer(Map<String, String> query) {
				return "<response><status>0</status></response>";
			}
		});
		server.createContext("/verify", new Answer() {
			String answer(Map<String, String> query) {
				return exception("Unpaid", "verify code refused: nothing is paid here");
			}
		});
		server.start();
		return server;
	}

	static String exception(String code, String message) {
		return "<exception><class>" + code + "</class><message>" + message + "</message></exception>";
	}

	static String escape(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	abstract static class Answer implements HttpHandler {

		abstract String answer(Map<String, String> query);

		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] parts = pair.split("=", 2);
				query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
			}
			byte[] body = answer(query).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
