/*
 * Stand-in for the vendor's sign-up server, which can't be reached from here. It reads the XML
 * request that VoIPXRegistrationActivity posts and answers one line of JSON: {"error":"0",
 * "RESULT":<new account number>,"METHOD":<command>} on success, {"ERROR":"1","ERRORTEXT":...} on a
 * bad request. Sign-ups are kept in memory.
 * Run: java -cp target/test-classes org.linphone.stubs.SignUpServer [port], 8085 by default.
 */
package org.linphone.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class SignUpServer {

	private static final String SIGNUP_COMMAND = "createAlphaUser";
	private static final int FIRST_ACCOUNT = 1001;

	private final Set<String> signedUpEmails = new HashSet<>();

	public static HttpServer start(int port) throws IOException {
		SignUpServer signUpServer = new SignUpServer();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", signUpServer::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
		start(port);
		System.out.println("Sign-up server listening on http://localhost:" + port + "/signup");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String reply;
		try {
			Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(exchange.getRequestBody());
			reply = signUp(request);
		} catch (Exception e) {
			reply = error("Malformed request");
		}
		byte[] body = (reply + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized String signUp(Document request) {
		for (String auth : new String[] { "username", "password", "securekey", "storeid" }) {
			if (text(request, auth).isEmpty()) {
				return error("Authentication failed");
			}
		}
		String command = text(request, "command");
		if (!SIGNUP_COMMAND.equals(command)) {
			return error("Unknown command");
		}
		String email = text(request, "email_addr");
		if (text(request, "mobile_phone").isEmpty() || email.isEmpty()) {
			return error("Mobile number and email address are required");
		}
		if (!signedUpEmails.add(email.toLowerCase())) {
			return error("Email address is already signed up");
		}
		int account = FIRST_ACCOUNT + signedUpEmails.size() - 1;
		return "{\"error\":\"0\",\"RESULT\":\"" + account + "\",\"METHOD\":\"" + command + "\"}";
	}

	private static String text(Document request, String tag) {
		return request.getElementsByTagName(tag).getLength() == 0 ? ""
				: request.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	private static String error(String text) {
		return "{\"ERROR\":\"1\",\"ERRORTEXT\":\"" + text + "\"}";
	}
}
