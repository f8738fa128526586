package com.jalrovex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

/**
 * Stand-in for the app's server, which can't be had here (JDK only). It keeps one account in
 * memory, loaded from a seed file (stubs/seed.properties), and answers each form POST to /path with
 * JSON computed from that account and the request: {code (0 done), msg, ...fields}.
 * Run: java stubs/server/com/jalrovex/stub/StubServer.java stubs/seed.properties 8080
 */
public class StubServer {

	private static final List<String> LISTS = Arrays.asList("cards", "property", "onInvertIncome",
			"incomeRecord", "recharge", "drawMoney");

	/** The account: token, userId, sessionId, password, balance, channel, realName. */
	public final Properties account;
	private final Map<String, List<String[]>> lists = new HashMap<String, List<String[]>>();
	private final HttpServer server;

	public StubServer(Properties seed, int port) throws IOException {
		account = seed;
		for (String name : LISTS) {
			List<String[]> rows = new ArrayList<String[]>();
			for (String row : seed.getProperty(name, "").split(";")) {
				if (!row.isEmpty()) {
					rows.add(row.split("\\|"));
				}
			}
			lists.put(name, rows);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static Properties seed(String file) throws IOException {
		Properties seed = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			seed.load(in);
		}
		return seed;
	}

	public static void main(String[] args) throws IOException {
		System.out.println("serving " + new StubServer(seed(args[0]), Integer.parseInt(args[1])).url());
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> form = new HashMap<String, String>();
		Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		for (String pair : (body.hasNext() ? body.next() : "").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String answer;
		try {
			answer = "bindcard".equals(path) ? "<html><body>绑定银行卡：" + form.get("token") + "</body></html>"
					: answer(path, form);
		} catch (RuntimeException e) {
			answer = fail(1, "请求参数错误");
		}
		byte[] out = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", answer.startsWith("{") ? "application/json; charset=utf-8"
				: "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private synchronized String answer(String path, Map<String, String> form) {
		String key = "recharge".equals(path) ? "userId" : "drawmoney".equals(path) ? "sessionId" : "token";
		if (!"bankinfo".equals(path) && !account.getProperty(key).equals(form.get(key))) {
			return fail(1, "登录已失效");
		}
		BigDecimal balance = new BigDecimal(account.getProperty("balance"));
		switch (path) {
		case "property":
			return page(lists.get("property"), form.get("limit"), form.get("pageNo"));
		case "income":
			String qname = form.get("qname");
			return "cards".equals(qname) || !lists.containsKey(qname) ? fail(1, "没有这个列表")
					: page(lists.get(qname), form.get("ps"), form.get("pn"));
		case "realname":
			if (form.get("name").isEmpty() || !checkDigitOk(form.get("identity"))) {
				return fail(1, "身份证号码不正确");
			}
			account.setProperty("realName", form.get("name"));
			return ok("");
		case "status":
			String channel = account.getProperty("channel");
			return ok(",\"type\":" + q(channel) + ",\"url\":" + q("ebatong".equals(channel) ? url() + "/bindcard" : ""));
		case "bankinfo":
			for (String[] card : lists.get("cards")) {
				if (card[0].equals(form.get("cardId"))) {
					return ok(",\"bankName\":" + q(card[1]) + ",\"cardNo\":" + q(card[2]) + ",\"bankCode\":"
							+ q(card[3]) + ",\"availableAmount\":" + q(balance.setScale(2).toPlainString()));
				}
			}
			return fail(1, "银行卡不存在");
		case "recharge":
			BigDecimal amount = new BigDecimal(form.get("amount"));
			if (amount.signum() <= 0) {
				return fail(1, "存钱金额不正确");
			}
			for (String[] card : lists.get("cards")) {
				if (card[2].equals(form.get("cardNo")) && card[3].equals(form.get("bankCode"))) {
					return move(balance.add(amount), "recharge", "存钱", amount);
				}
			}
			return fail(1, "银行卡不存在");
		case "drawmoney":
			if (!account.getProperty("password").equals(form.get("pwd"))) {
				return fail(1, "登录密码错误");
			}
			BigDecimal draw = new BigDecimal(form.get("amount"));
			BigDecimal fee = new BigDecimal(draw.compareTo(new BigDecimal(100)) < 0 ? 2 : 0);
			if (draw.signum() <= 0 || draw.add(fee).compareTo(balance) > 0) {
				return fail(1, "取钱金额不正确或超过可取金额");
			}
			if (fee.signum() > 0 && !"1".equals(form.get("confirm"))) {
				return fail(2, "取钱金额不足100元，将收取" + fee + "元手续费，是否继续？");
			}
			return move(balance.subtract(draw).subtract(fee), "drawMoney", "取钱", draw);
		default:
			return fail(1, "未知请求");
		}
	}

	/** Sets the new balance and puts the record at the top of that history. */
	private String move(BigDecimal balance, String list, String title, BigDecimal amount) {
		account.setProperty("balance", balance.setScale(2).toPlainString());
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		lists.get(list).add(0, new String[] { title, date, amount.setScale(2).toPlainString() });
		return ok("");
	}

	private String page(List<String[]> rows, String size, String number) {
		int ps = Integer.parseInt(size);
		int pn = Integer.parseInt(number);
		StringBuilder list = new StringBuilder();
		for (int i = (pn - 1) * ps; i >= 0 && i < Math.min(rows.size(), pn * ps); i++) {
			String[] row = rows.get(i);
			list.append(list.length() == 0 ? "" : ",").append("{\"title\":").append(q(row[0])).append(",\"date\":")
					.append(q(row[1])).append(",\"amount\":").append(q(row[2])).append('}');
		}
		int total = Math.max(1, (rows.size() + ps - 1) / ps);
		return ok(",\"page\":" + pn + ",\"totalPage\":" + total + ",\"list\":[" + list + "]");
	}

	/** ISO 7064 MOD 11-2 check of an 18-character PRC ID number. */
	private static boolean checkDigitOk(String id) {
		if (id == null || !id.matches("\\d{17}[\\dxX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	private static String ok(String fields) {
		return "{\"code\":0,\"msg\":\"\"" + fields + "}";
	}

	private static String fail(int code, String msg) {
		return "{\"code\":" + code + ",\"msg\":" + q(msg) + "}";
	}

	private static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
