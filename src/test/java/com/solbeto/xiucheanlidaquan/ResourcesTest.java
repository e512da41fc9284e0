/*
 * Scans the app's Java sources for R.type.name references and checks, through reflection on R and
 * the app's Resources, that each id maps back to the same type and name. A reference whose R field
 * points at another entry fails with that reference as its message.
 */
package com.solbeto.xiucheanlidaquan;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

public class ResourcesTest extends AppTestBase {

	/** Every R.type.name the code names resolves, in the built resources, to that same type and name. */
	@Test
	public void everyResourceTheCodeNamesResolvesToItsOwnName() throws Exception {
		TreeSet<String> named = new TreeSet<String>();
		// Nine resource types are covered; \b keeps a longer identifier ending in R from matching.
		Pattern p = Pattern.compile("\\bR\\.(id|layout|string|color|drawable|style|anim|array|dimen)\\.(\\w+)");
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// R.java is skipped because it declares every field rather than using them.
			files.filter(f -> f.toString().endsWith(".java") && !f.endsWith("R.java")).forEach(f -> {
				try {
					Matcher m = p.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
					while (m.find())
						named.add(m.group(1) + "/" + m.group(2));
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			});
		}
		Resources res = app().getResources();
		for (String typeAndName : named) {
			String[] parts = typeAndName.split("/");
			// Nested classes of R are named R$type, so "layout" is looked up in R$layout.
			Class<?> inner = Class.forName(R.class.getName() + "$" + parts[0]);
			int id = inner.getField(parts[1]).getInt(null);
			// The type and name are also the failure message, naming the reference that resolved
			// elsewhere.
			assertEquals(typeAndName, typeAndName, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
		}
	}
}
