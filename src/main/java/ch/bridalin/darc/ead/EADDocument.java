package ch.bridalin.darc.ead;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.tree.DefaultDocument;

/**
 * An EAD document, flagged once it is modified. The EAD namespace is bound to the prefix
 * {@code EAD}, which the paths of the description's nodes use.
 */
public class EADDocument extends DefaultDocument {

	private boolean isModified;

	/**
	 * Parses the file and binds the root element's namespace to the prefix {@code EAD} where the
	 * file does not.
	 * @throws DocumentException if the file cannot be parsed or its root element is in no namespace
	 */
	public static EADDocument read(File file) throws DocumentException {
		// The factory makes the reader build an EADDocument, so the cast below holds, and nodes
		// made later come from the same factory.
		SAXReader reader = new SAXReader(new DocumentFactory() {
			@Override
			public Document createDocument() {
				EADDocument document = new EADDocument();
				document.setDocumentFactory(this);
				return document;
			}
		});
		EADDocument document = (EADDocument)reader.read(file);
		Element root = document.getRootElement();
		// The prefix EAD needs a namespace to stand for, so a root in none is refused.
		if (root.getNamespaceURI().isEmpty()) {
			throw new DocumentException(file + ": the root element is in no namespace, so none can be bound to EAD");
		}
		// A binding of EAD already in the file is kept as it is, even to another namespace.
		if (root.getNamespaceForPrefix("EAD") == null) {
			root.addNamespace("EAD", root.getNamespaceURI());
		}
		return document;
	}

	public boolean isModified() {
		return isModified;
	}

	public void setIsModified() {
		this.isModified = true;
	}

}
