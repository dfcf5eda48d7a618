package ch.bridalin.darc.ead;

/** A component of an EAD description, the archdesc or a c, with its did. */
public abstract class ComponentAbstract extends EADNodeAbstract {

	/**
	 * Set by each constructor of Component, whether read from the element or made new.
	 */
	protected DID did;

	public DID getDID() {
		return did;
	}

}
