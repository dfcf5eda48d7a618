package ch.bridalin.darc.ead;

import ch.bridalin.darc.common.NodeAbstract;
import ch.bridalin.darc.util.XMLUtil;
import ch.bridalin.tools.out.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * A node of an EAD description. All paths are relative to its element. An element is empty when
 * it has no attributes, no child elements and no text but white space.
 */
public abstract class EADNodeAbstract extends NodeAbstract {

	/**
	 * Returns the text of the first node matched, or null. A missing mandatory node is logged as
	 * a warning.
	 */
	protected String getElementText(String xPath, boolean isMandatory) {
		// Only the first match counts; for an attribute the text is its value.
		Node node = this.element.selectSingleNode(xPath);
		if (node == null) {
			if (isMandatory) Logger.warn("Mandatory " + xPath + " missing in " + this.element.getUniquePath());
			return null;
		}
		return node.getText();
	}

	/**
	 * Returns the texts of all nodes matched, elements or attributes, in document order; an empty
	 * list when none match.
	 */
	protected List<String> getDynamicElementTexts(String xPath) {
		List<String> texts = new ArrayList<String>();
		for (Node node : this.element.selectNodes(xPath)) {
			texts.add(node.getText());
		}
		return texts;
	}

	/**
	 * Afterwards the elements matched hold exactly the values, in order: missing elements are
	 * made, those left over are removed. A null list removes them all.
	 */
	protected void setDynamicElementTexts(List<String> values, String xPath) {
		// The matches are taken once, before any element is added, so new ones are not counted
		// again.
		List<Node> nodes = this.element.selectNodes(xPath);
		// A null list counts as none. Example: two matches and three values reuse both and add
		// one; one value sets the first and detaches the second.
		int count = values == null ? 0 : values.size();
		for (int i = 0; i < count; i++) {
			Node node = i < nodes.size() ? nodes.get(i) : XMLUtil.add(this.element, xPath);
			node.setText(values.get(i));
		}
		for (int i = count; i < nodes.size(); i++) {
			nodes.get(i).detach();
		}
	}

	/** Removes the element named by the path less its last step, when it is empty. */
	protected void deleteParentElementIfEmpty(String xPath) {
		// The path needs at least two steps, since asParentPath cuts at the last slash.
		Node parentNode = this.element.selectSingleNode(XMLUtil.asParentPath(xPath));
		if (parentNode != null) this.deleteElementIfEmpty(xPath, parentNode);
	}

	/** Removes the node, which was selected by the path or a part of it, when it is empty. */
	protected void deleteElementIfEmpty(String xPath, Node node) {
		Element e = (Element)node;
		// Text of white space only counts as empty; a child element or any attribute keeps the
		// element.
		if (e.attributeCount() == 0 && e.elements().isEmpty() && e.getTextTrim().isEmpty()) e.detach();
	}

}
