package ch.bridalin.darc.common;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * A node of a description: wraps an element of a document and knows the node above it
 * ({@code null} at the top).
 */
public abstract class NodeAbstract {

	/**
	 * Set by each subclass constructor; parent is null at the top of the description.
	 */
	protected Document document;
	protected NodeAbstract parent;
	protected Element element;

	public Document getDocument() {
		return document;
	}

	public Element getElement() {
		return element;
	}

}
