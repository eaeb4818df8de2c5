// Part of the backend stand-in (see Backend): one request's form parameters and multipart parts.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
	/** One part of a multipart/form-data body: a text field, or a file (fileName not null). */
	public static class Part {
		public final String name, fileName, contentType;
		public final byte[] data;

		Part(String name, String fileName, String contentType, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.contentType = contentType;
			this.data = data;
		}

		public String text() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	private final Map<String, String> params = new HashMap<>();
	private final Map<String, Part> parts = new HashMap<>();

	Request(HttpExchange ex) throws IOException {
		parseForm(ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (type != null && type.startsWith("multipart/form-data") && b.find()) parseMultipart(body, b.group(1));
		else parseForm(new String(body, StandardCharsets.UTF_8));
	}

	/** The form parameter (a multipart text field counts too), or null. */
	public String param(String key) {
		return params.get(key);
	}

	/** The form parameter, or def when it is missing or empty. */
	public String param(String key, String def) {
		String v = params.get(key);
		return v == null || v.isEmpty() ? def : v;
	}

	public Map<String, String> params() {
		return params;
	}

	/** The (first) file part of a multipart body, or null. */
	public Part file() {
		for (Part p : parts.values()) if (p.fileName != null) return p;
		return null;
	}

	private void parseForm(String s) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length + 2;  // skips the CRLF (or the closing "--")
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			String name = match("(?i)[; ]name=\"([^\"]*)\"", head), file = match("(?i)filename=\"([^\"]*)\"", head);
			Part p = new Part(name, file, match("(?i)content-type:\\s*(\\S+)", head),
					Arrays.copyOfRange(body, headEnd + 4, next - 2));
			parts.put(name, p);
			if (file == null) params.put(name, p.text());
			at = next;
		}
	}

	private static String match(String regex, String s) {
		Matcher m = Pattern.compile(regex).matcher(s);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}
}
