/*
 * Stand-in for the game's trade server, which is not part of this project. It answers
 * create_trade.php with an XML document whose <ordersn> is made from the request's sid and uid
 * and a running number; any other path gets 404. It listens on 127.0.0.1; the test JVM's hosts
 * file (stubs/hosts) points the code's host there.
 * Run: java -cp target/classes tradeserver.TradeServer [port]   (80 when none is given)
 */
package tradeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TradeServer {

	public static final String PATH = "/softjoyapi/payment/create_trade.php";

	private final HttpServer mServer;
	private final AtomicInteger mNext = new AtomicInteger(1);

	public TradeServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::answer);
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		if (!PATH.equals(exchange.getRequestURI().getPath())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String sn = query.get("sid") + "-" + query.get("uid") + "-" + mNext.getAndIncrement();
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<trade><ordersn>" + sn
				+ "</ordersn></trade>\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		new TradeServer(port);
		System.out.println("trade server on 127.0.0.1:" + port + PATH);
	}
}
