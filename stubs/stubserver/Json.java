// Part of the stand-in for the app's backend (which can't be had): the little JSON reading and
// writing the stand-in server needs, JDK only. Objects are Maps, arrays Lists, numbers Long/Double.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** Parses one JSON value; malformed text throws IllegalArgumentException. */
	static Object parse(String text) {
		Json p = new Json(text);
		Object v = p.value();
		p.skipSpace();
		if (p.i != p.s.length()) throw p.error();
		return v;
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("bad JSON at " + i);
	}

	private void skipSpace() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
	}

	private char peek() {
		skipSpace();
		if (i >= s.length()) throw error();
		return s.charAt(i);
	}

	/** After an element: true on ',', false on the closing bracket. */
	private boolean more(char close) {
		char c = peek();
		i++;
		if (c == ',') return true;
		if (c == close) return false;
		throw error();
	}

	private Object value() {
		char c = peek();
		if (c == '{') {
			i++;
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			if (peek() == '}') {
				i++;
				return m;
			}
			do {
				if (peek() != '"') throw error();
				String k = string();
				if (peek() != ':') throw error();
				i++;
				m.put(k, value());
			} while (more('}'));
			return m;
		}
		if (c == '[') {
			i++;
			List<Object> l = new ArrayList<Object>();
			if (peek() == ']') {
				i++;
				return l;
			}
			do {
				l.add(value());
			} while (more(']'));
			return l;
		}
		if (c == '"') return string();
		for (String w : new String[] {"true", "false", "null"}) {
			if (s.startsWith(w, i)) {
				i += w.length();
				return "null".equals(w) ? null : Boolean.valueOf(w);
			}
		}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
		String n = s.substring(start, i);
		if (n.isEmpty()) throw error();
		try {
			// An integer too large for a long, such as 12345678901234567890, makes Long.valueOf
			// throw and is reported as malformed, though JSON allows it; any other number, such as
			// 1.5 or 1e3, comes back as a Double.
			return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
		} catch (NumberFormatException e) {
			throw error();
		}
	}

	private String string() {
		i++;
		StringBuilder b = new StringBuilder();
		while (true) {
			if (i >= s.length()) throw error();
			char c = s.charAt(i++);
			if (c == '"') return b.toString();
			if (c != '\\') {
				b.append(c);
				continue;
			}
			if (i >= s.length()) throw error();
			char e = s.charAt(i++);
			switch (e) {
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			case 'n': b.append('\n'); break;
			case 'r': b.append('\r'); break;
			case 't': b.append('\t'); break;
			case 'u':
				if (i + 4 > s.length()) throw error();
				try {
					b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
				} catch (NumberFormatException ex) {
					throw error();
				}
				i += 4;
				break;
			default: b.append(e); // \" \\ \/
			}
		}
	}

	private static void write(Object v, StringBuilder b) {
		if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) b.append(',');
				first = false;
				quote(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object o : (List<?>) v) {
				if (!first) b.append(',');
				first = false;
				write(o, b);
			}
			b.append(']');
		} else if (v instanceof String) {
			quote((String) v, b);
		} else {
			b.append(v); // numbers, booleans, null
		}
	}

	private static void quote(String str, StringBuilder b) {
		b.append('"');
		for (int k = 0; k < str.length(); k++) {
			char c = str.charAt(k);
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c == '\n') b.append("\\n");
			else if (c == '\r') b.append("\\r");
			else if (c == '\t') b.append("\\t");
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		b.append('"');
	}
}
