package ch.bridalin.darc.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Element;

/** Helpers for the simple paths of the description's nodes: steps of a name and a predicate. */
public class XMLUtil {

	/** The first attribute test with a value, as in {@code @label = 'main'}. */
	private static final Pattern ATTRIBUTE_VALUE = Pattern.compile("@([\\w:-]+)\\s*=\\s*'([^']*)'");

	/** Returns the path less its last step. */
	public static String asParentPath(String xPath) {
		// Throws on a path with no slash. Example: EAD:physdesc/EAD:extent gives EAD:physdesc.
		return xPath.substring(0, xPath.lastIndexOf('/'));
	}

	/**
	 * Makes the path below the element and returns its new last element. Each step but the last
	 * takes the first child that matches it, or makes it; the last one is always new. A new
	 * element gets the attribute of the step's first {@code @a = 'v'} test; {@code not(@a)} sets
	 * nothing.
	 */
	public static Element add(Element element, String xPath) {
		String[] steps = xPath.split("/");
		Element current = element;
		for (int i = 0; i < steps.length; i++) {
			// The last step is never looked up, so each call adds a new sibling; earlier steps
			// reuse the first match.
			Element next = i < steps.length - 1 ? (Element)current.selectSingleNode(steps[i]) : null;
			if (next == null) {
				int predicate = steps[i].indexOf('[');
				// The predicate is cut off to leave the name: EAD:unittitle[@label = 'main'] makes
				// EAD:unittitle with label main.
				next = current.addElement(predicate < 0 ? steps[i] : steps[i].substring(0, predicate));
				Matcher matcher = ATTRIBUTE_VALUE.matcher(steps[i]);
				if (matcher.find()) next.addAttribute(matcher.group(1), matcher.group(2));
			}
			current = next;
		}
		return current;
	}

}
