package ch.bridalin.darc.ead;

import ch.bridalin.darc.common.NodeAbstract;

import org.dom4j.Element;

/** A component of an EAD description: the archdesc or a c element. */
public class Component extends ComponentAbstract {

	/**
	 * Wraps an existing component element and reads its did.
	 * @param parent The node above, null for the archdesc
	 */
	public Component(NodeAbstract parent, Element element) {
		this.document = element.getDocument();
		this.parent = parent;
		this.element = element;
		this.did = DID.parse(this, element);
	}

	/** Appends a new c to the parent's element, with a did that holds the title. */
	public Component(ComponentAbstract parent, String title) {
		this.document = parent.getDocument();
		this.parent = parent;
		// The prefix EAD resolves only where it is bound, as EADDocument.read ensures on the root.
		this.element = parent.getElement().addElement("EAD:c");
		// This is handed to the DID only after document, parent and element are set.
		this.did = new DID(this, title);
	}

}
