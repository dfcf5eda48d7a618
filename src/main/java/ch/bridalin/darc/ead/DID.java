/*
 * Wraps one EAD did element of a dom4j tree and keeps a cached copy of its descriptive values: one
 * main title string, plus a list of strings for each other value. The private constructor reads
 * every value once, using the relative XPath constants below. After that, getters return only
 * these cached fields and never re-read the XML. Each setter first replaces its field, then
 * rewrites the matching nodes under the did element, and finally calls setIsModified on the owning
 * EADDocument. Edits made to the XML by other code are therefore not seen here until the object is
 * parsed again.
 */
package ch.bridalin.darc.ead;

import ch.bridalin.darc.common.NodeAbstract;
import ch.bridalin.darc.util.XMLUtil;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class DID extends EADNodeAbstract {

	/**
	 * Each XPath is relative to the did element and uses the EAD namespace prefix. Several values
	 * share one element name and differ only by their label or type attribute, so the value of
	 * that attribute decides which field a node belongs to.
	 */
	private static final String XPATH_UnitTitle = "EAD:unittitle[@label = 'main']";
	private static final String XPATH_UnitTitleAdditional = "EAD:unittitle[@label = 'additional']";
	private static final String XPATH_UNIT_TITLE_VARYING = "EAD:unittitle[@label = 'varying']";
	private static final String XPATH_UNIT_TITLE_ORIGINAL = "EAD:unittitle[@label = 'original']";
	private static final String XPATH_CreationPeriod = "EAD:unitdate[@label = 'creationPeriod']";
	private static final String XPATH_CreationPeriodNotes = "EAD:unitdate[@label = 'creationPeriodNotes']";
	private static final String XPATH_Year = "EAD:unitdate[@label = 'year']";
	private static final String XPATH_FromYear = "EAD:unitdate[@label = 'fromYear']";
	private static final String XPATH_ToYear = "EAD:unitdate[@label = 'toYear']";
	private static final String XPATH_FROM = "EAD:unitdate[@label = 'from']";
	private static final String XPATH_TO = "EAD:unitdate[@label = 'to']";
	private static final String XPATH_RelationPeriod = "EAD:unitdate[@label = 'relationPeriod']";
	private static final String XPATH_DATE = "EAD:unitdate[@label = 'date']";
	private static final String XPATH_Language = "EAD:langmaterial/EAD:language";
	private static final String XPATH_LanguageNotes = "EAD:langmaterial";
	private static final String XPATH_RefCode = "EAD:unitid[@type = 'refCode']";
	private static final String XPATH_RefCodeOld = "EAD:unitid[@type = 'refCodeOld']";
	private static final String XPATH_RefCodeAdmin = "EAD:unitid[@type = 'refCodeAdmin']";
	private static final String XPATH_AccessionNumber = "EAD:unitid[@type = 'accession']";
	private static final String XPATH_DOI = "EAD:unitid[@type = 'otherStandardIdentifier']";
	private static final String XPATH_ISBN = "EAD:unitid[@type = 'isbn']";
	private static final String XPATH_ISSN = "EAD:unitid[@type = 'issn']";
	private static final String XPATH_RefCodeSeparator = "EAD:unitid[@type = 'separator']";
	private static final String XPATH_RefCodeIsVisible = "EAD:unitid[@type = 'isVisible']";
	private static final String XPATH_Publication = "EAD:unitid[@type = 'publication']";
	private static final String XPATH_Edition = "EAD:unitid[@type = 'edition']";
	private static final String XPATH_URN = "EAD:unitid[@type = 'urn']";
	private static final String XPATH_Invalid = "EAD:unitdate[@label = 'invalid']";
	private static final String XPATH_Letter = "EAD:unitdate[@label = 'letter']";
	private static final String XPATH_CARTOGRAPHIC_MATERIAL = "EAD:materialspec[@label = 'cartographic']";
	private static final String XPATH_SCALE = "EAD:materialspec[@label = 'scale']";
	/**
	 * Plain dimensions exclude any node that has a type or a role attribute. The category query
	 * below accepts either attribute with the value 'category', so a node with one of those
	 * attributes can never be read as both.
	 */
	private static final String XPATH_DIMENSIONS = "EAD:physdesc/EAD:dimensions[not(@type) and not(@role)]";
	private static final String XPATH_DIMENSIONS_CATEGORY = "EAD:physdesc/EAD:dimensions[@type = 'category' or @role = 'category']";
	/**
	 * Plain extent excludes typed nodes, so note and print extents (matched by the next two paths)
	 * are never counted here. XPATH_ExtentUnit reads the unit attribute of these same untyped
	 * nodes.
	 */
	private static final String XPATH_Extent = "EAD:physdesc/EAD:extent[not(@type)]";
	private static final String XPATH_ExtentNote = "EAD:physdesc/EAD:extent[@type = 'note']";
	private static final String XPATH_ExtentPrint = "EAD:physdesc/EAD:extent[@type = 'print']";
	private static final String XPATH_ExtentUnit = "EAD:physdesc/EAD:extent[not(@type)]/@unit";
	private static final String XPATH_Material = "EAD:physdesc/EAD:physfacet";
	private static final String XPATH_FORMAT = "EAD:physdesc[@label = 'format']";
	private static final String XPATH_SIZE = "EAD:physdesc[@label = 'size']";
	private static final String XPATH_CODE_LOCATION = "EAD:physloc[@label = 'code']";
	private static final String XPATH_FULL_LOCATION = "EAD:physloc[@label = 'fullLocation']";
	/**
	 * Only unlabeled origination nodes match, so agency and department entries never show up in
	 * the plain origination list.
	 */
	private static final String XPATH_Origination = "EAD:origination[not(@label)]";
	private static final String XPATH_OriginationAgency = "EAD:origination[@label = 'agency']";
	private static final String XPATH_OriginationDepartment = "EAD:origination[@label = 'department']";
	private static final String XPATH_Abstract = "EAD:abstract";

	/**
	 * The main title is the only single-valued field. All other fields hold one string per
	 * matching node and are filled by getDynamicElementTexts.
	 */
	private String unitTitle;
	private List<String> unitTitleAdditional;
	private List<String> origination;
	private List<String> originationAgency;
	private List<String> originationDepartment;
	private List<String> creationPeriod;
	private List<String> creationPeriodNotes;
	private List<String> fromYear;
	private List<String> toYear;
	private List<String> from;
	private List<String> to;
	private List<String> relationPeriod;
	private List<String> language;
	/**
	 * Holds the label attribute of langmaterial rather than element text, so it carries at most
	 * one value.
	 */
	private List<String> languageNotes;
	private List<String> refCode;
	private List<String> refCodeOld;
	private List<String> refCodeAdmin;
	private List<String> refCodeSeparator;
	private List<String> refCodeIsVisible;
	private List<String> publication;
	private List<String> edition;
	private List<String> invalid;
	private List<String> letter;
	private List<String> accessionNumber;
	private List<String> extent;
	private List<String> extentNote;
	private List<String> extentPrint;
	private List<String> extentUnit;
	private List<String> material;
	private List<String> year;
	private List<String> abstract_;
	private List<String> cartographicMaterial;
	private List<String> scale;
	private List<String> codeLocation;
	private List<String> dimensions;
	private List<String> dimensionsCategory;
	private List<String> doi;
	private List<String> fullLocation;
	private List<String> isbn;
	private List<String> issn;
	private List<String> urn;
	private List<String> unitTitleVarying;
	private List<String> format;
	private List<String> size;
	private List<String> date;
	private List<String> unitTitleOriginal;

	private DID(NodeAbstract parent, Element element) {

		// These three fields are set before any read, because the helper calls below take only an
		// XPath. They must therefore find the node to query from the object's own state.
		this.document = parent.getDocument();
		this.parent = parent;
		this.element = element;

		this.unitTitle = this.getElementText(XPATH_UnitTitle, true);
		this.unitTitleAdditional = this.getDynamicElementTexts(XPATH_UnitTitleAdditional);
		this.origination = this.getDynamicElementTexts(XPATH_Origination);
		this.originationAgency = this.getDynamicElementTexts(XPATH_OriginationAgency);
		this.originationDepartment = this.getDynamicElementTexts(XPATH_OriginationDepartment);
		this.creationPeriod = this.getDynamicElementTexts(XPATH_CreationPeriod);
		this.creationPeriodNotes = this.getDynamicElementTexts(XPATH_CreationPeriodNotes);
		this.fromYear = this.getDynamicElementTexts(XPATH_FromYear);
		this.toYear = this.getDynamicElementTexts(XPATH_ToYear);
		this.from = this.getDynamicElementTexts(XPATH_FROM);
		this.to = this.getDynamicElementTexts(XPATH_TO);
		this.relationPeriod = this.getDynamicElementTexts(XPATH_RelationPeriod);
		this.language = this.getDynamicElementTexts(XPATH_Language);
		// If there is no langmaterial, languageNotes stays null. Otherwise it becomes a one-item
		// list holding the label value, which dom4j gives as null when the attribute is absent.
		Element languageNotesElement = (Element)element.selectSingleNode(XPATH_LanguageNotes);
		if (languageNotesElement != null) {
			this.languageNotes = new ArrayList<String>(1);
			this.languageNotes.add(languageNotesElement.attributeValue("label"));
		}
		this.refCode = this.getDynamicElementTexts(XPATH_RefCode);
		this.refCodeOld = this.getDynamicElementTexts(XPATH_RefCodeOld);
		this.refCodeAdmin = this.getDynamicElementTexts(XPATH_RefCodeAdmin);
		this.refCodeIsVisible= this.getDynamicElementTexts(XPATH_RefCodeIsVisible);
		this.refCodeSeparator = this.getDynamicElementTexts(XPATH_RefCodeSeparator);
		this.publication = this.getDynamicElementTexts(XPATH_Publication);
		this.edition = this.getDynamicElementTexts(XPATH_Edition);
		this.invalid = this.getDynamicElementTexts(XPATH_Invalid);
		this.letter = this.getDynamicElementTexts(XPATH_Letter);
		this.accessionNumber = this.getDynamicElementTexts(XPATH_AccessionNumber);
		this.extent = this.getDynamicElementTexts(XPATH_Extent);
		this.extentNote = this.getDynamicElementTexts(XPATH_ExtentNote);
		this.extentPrint = this.getDynamicElementTexts(XPATH_ExtentPrint);
		this.extentUnit = this.getDynamicElementTexts(XPATH_ExtentUnit);
		this.material = this.getDynamicElementTexts(XPATH_Material);
		this.year = this.getDynamicElementTexts(XPATH_Year);
		this.abstract_ = this.getDynamicElementTexts(XPATH_Abstract);
		this.cartographicMaterial = this.getDynamicElementTexts(XPATH_CARTOGRAPHIC_MATERIAL);
		this.scale = this.getDynamicElementTexts(XPATH_SCALE);
		this.codeLocation = this.getDynamicElementTexts(XPATH_CODE_LOCATION);
		this.dimensions = this.getDynamicElementTexts(XPATH_DIMENSIONS);
		this.dimensionsCategory = this.getDynamicElementTexts(XPATH_DIMENSIONS_CATEGORY);
		this.doi = this.getDynamicElementTexts(XPATH_DOI);
		this.fullLocation = this.getDynamicElementTexts(XPATH_FULL_LOCATION);
		this.isbn = this.getDynamicElementTexts(XPATH_ISBN);
		this.issn = this.getDynamicElementTexts(XPATH_ISSN);
		this.urn = this.getDynamicElementTexts(XPATH_URN);
		this.unitTitleVarying = this.getDynamicElementTexts(XPATH_UNIT_TITLE_VARYING);
		this.format = this.getDynamicElementTexts(XPATH_FORMAT);
		this.size = this.getDynamicElementTexts(XPATH_SIZE);
		this.date = this.getDynamicElementTexts(XPATH_DATE);
		this.unitTitleOriginal = this.getDynamicElementTexts(XPATH_UNIT_TITLE_ORIGINAL);
}

	/**
	 * Builds a new did under the component's element, with one main unittitle that holds the
	 * title. Only unitTitle is set, so every list field stays null until its setter is called.
	 */
	protected DID(ComponentAbstract parent, String title) {
		this.document = parent.getDocument();
		this.parent = parent;
		this.unitTitle = title;
		this.element = parent.getElement().addElement("EAD:did");
		this.element.addElement("EAD:unittitle").addAttribute("label", "main").addText(title);
		((EADDocument)this.document).setIsModified();
	}

	/**
	 * selectSingleNode returns the first did child only, so any further did children of the same
	 * element are ignored.
	 */
	static DID parse(NodeAbstract parent, Element element) {
		return new DID(parent, (Element)element.selectSingleNode("./EAD:did"));
	}

	public String getUnitTitle() {
		return unitTitle;
	}

	/**
	 * Needs an existing main unittitle node, such as the one the protected constructor adds,
	 * because the selected node is used without a null check.
	 */
	public void setUnitTitle(String unitTitle) {
		this.unitTitle = unitTitle;
		this.element.selectSingleNode(XPATH_UnitTitle).setText(this.unitTitle);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getUnitTitleAdditional() {
		return unitTitleAdditional;
	}

	/**
	 * The caller's list is stored as it is, not copied. Changing that list later alters what the
	 * getter returns, but the XML changes only when a setter runs again. Every setter marks the
	 * document modified, even when the value is unchanged.
	 */
	public void setUnitTitleAdditional(List<String> values) {
		this.unitTitleAdditional = values;
		this.setDynamicElementTexts(this.unitTitleAdditional, XPATH_UnitTitleAdditional);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getOrigination() {
		return origination;
	}

	/**
	 * Writes only to unlabeled origination nodes, so agency and department nodes are left alone.
	 */
	public void setOrigination(List<String> values) {
		this.origination = values;
		this.setDynamicElementTexts(this.origination, XPATH_Origination);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getOriginationAgency() {
		return originationAgency;
	}

	public void setOriginationAgency(List<String> values) {
		this.originationAgency = values;
		this.setDynamicElementTexts(this.originationAgency, XPATH_OriginationAgency);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getOriginationDepartment() {
		return originationDepartment;
	}

	public void setOriginationDepartment(List<String> values) {
		this.originationDepartment = values;
		this.setDynamicElementTexts(this.originationDepartment, XPATH_OriginationDepartment);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getCreationPeriod() {
		return creationPeriod;
	}

	public void setCreationPeriod(List<String> values) {
		this.creationPeriod = values;
		this.setDynamicElementTexts(this.creationPeriod, XPATH_CreationPeriod);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getCreationPeriodNotes() {
		return creationPeriodNotes;
	}

	public void setCreationPeriodNotes(List<String> values) {
		this.creationPeriodNotes = values;
		this.setDynamicElementTexts(this.creationPeriodNotes, XPATH_CreationPeriodNotes);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getFromYear() {
		return fromYear;
	}

	public void setFromYear(List<String> values) {
		this.fromYear = values;
		this.setDynamicElementTexts(this.fromYear, XPATH_FromYear);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getToYear() {
		return toYear;
	}

	public void setToYear(List<String> values) {
		this.toYear = values;
		this.setDynamicElementTexts(this.toYear, XPATH_ToYear);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getFrom() {
		return from;
	}

	public void setFrom(List<String> from) {
		this.from = from;
		this.setDynamicElementTexts(this.from, XPATH_FROM);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getTo() {
		return to;
	}

	public void setTo(List<String> to) {
		this.to = to;
		this.setDynamicElementTexts(this.to, XPATH_TO);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getCartographicMaterial() {
		return cartographicMaterial;
	}

	/**
	 * Like the other list setters, it writes through the inherited setDynamicElementTexts with the
	 * constant XPath. That helper receives the XPath, not a field name, so a mismatched constant
	 * would write to the wrong nodes.
	 */
	public void setCartographicMaterial(List<String> cartographicMaterial) {
		this.cartographicMaterial = cartographicMaterial;
		this.setDynamicElementTexts(this.cartographicMaterial, XPATH_CARTOGRAPHIC_MATERIAL);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getScale() {
		return scale;
	}

	public void setScale(List<String> scale) {
		this.scale = scale;
		this.setDynamicElementTexts(this.scale, XPATH_SCALE);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getCodeLocation() {
		return codeLocation;
	}

	public void setCodeLocation(List<String> codeLocation) {
		this.codeLocation = codeLocation;
		this.setDynamicElementTexts(this.codeLocation, XPATH_CODE_LOCATION);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getDimensions() {
		return dimensions;
	}

	/**
	 * Uses the query that excludes type and role, so category dimensions set through
	 * setDimensionsCategory are not touched.
	 */
	public void setDimensions(List<String> dimensions) {
		this.dimensions = dimensions;
		this.setDynamicElementTexts(this.dimensions, XPATH_DIMENSIONS);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getDimensionsCategory() {
		return dimensionsCategory;
	}

	public void setDimensionsCategory(List<String> dimensionsCategory) {
		this.dimensionsCategory = dimensionsCategory;
		this.setDynamicElementTexts(this.dimensionsCategory, XPATH_DIMENSIONS_CATEGORY);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getDOI() {
		return doi;
	}

	public void setDOI(List<String> doi) {
		this.doi = doi;
		this.setDynamicElementTexts(this.doi, XPATH_DOI);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getFullLocation() {
		return fullLocation;
	}

	public void setFullLocation(List<String> fullLocation) {
		this.fullLocation = fullLocation;
		this.setDynamicElementTexts(this.fullLocation, XPATH_FULL_LOCATION);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getISBN() {
		return isbn;
	}

	public void setISBN(List<String> isbn) {
		this.isbn = isbn;
		this.setDynamicElementTexts(this.isbn, XPATH_ISBN);
		((EADDocument) this.document).setIsModified();
	}

	public List<String> getISSN() {
		return issn;
	}

	public void setISSN(List<String> issn) {
		this.issn = issn;
		this.setDynamicElementTexts(this.issn, XPATH_ISSN);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getURN() {
		return urn;
	}

	public void setURN(List<String> urn) {
		this.urn = urn;
		this.setDynamicElementTexts(this.urn, XPATH_URN);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getUnitTitleVarying() {
		return unitTitleVarying;
	}

	public void setUnitTitleVarying(List<String> unitTitleVarying) {
		this.unitTitleVarying = unitTitleVarying;
		this.setDynamicElementTexts(this.unitTitleVarying, XPATH_UNIT_TITLE_VARYING);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getFormat() {
		return format;
	}

	public void setFormat(List<String> format) {
		this.format = format;
		this.setDynamicElementTexts(this.format, XPATH_FORMAT);
		((EADDocument) this.document).setIsModified();
	}

	public List<String> getSize() {
		return size;
	}

	public void setSize(List<String> size) {
		this.size = size;
		this.setDynamicElementTexts(this.size, XPATH_SIZE);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getDate() {
		return date;
	}

	public void setDate(List<String> date) {
		this.date = date;
		this.setDynamicElementTexts(this.date, XPATH_DATE);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getUnitTitleOriginal() {
		return unitTitleOriginal;
	}

	public void setUnitTitleOriginal(List<String> unitTitleOriginal) {
		this.unitTitleOriginal = unitTitleOriginal;
		this.setDynamicElementTexts(this.unitTitleOriginal, XPATH_UNIT_TITLE_ORIGINAL);
		((EADDocument) this.document).setIsModified();
	}

	public List<String> getRelationPeriod() {
		return relationPeriod;
	}

	public void setRelationPeriod(List<String> values) {
		this.relationPeriod = values;
		this.setDynamicElementTexts(this.relationPeriod, XPATH_RelationPeriod);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getLanguage() {
		return language;
	}

	/**
	 * Language nodes sit inside langmaterial, so after the texts are written,
	 * deleteParentElementIfEmpty is called with the same path. That langmaterial element also
	 * carries the label managed by setLanguageNotes.
	 */
	public void setLanguage(List<String> values) {
		this.language = values;
		this.setDynamicElementTexts(this.language, XPATH_Language);
		this.deleteParentElementIfEmpty(XPATH_Language);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getLanguageNotes() {
		return languageNotes;
	}

	/**
	 * Uses the first list item only; any further items are ignored. If langmaterial is missing, it
	 * is created by passing the XPath constant to addElement. This works only because the constant
	 * is a plain qualified name with no predicate.
	 */
	public void setLanguageNotes(List<String> values) {
		this.languageNotes = values;
		Element e = (Element)this.element.selectSingleNode(XPATH_LanguageNotes);
		if (e == null) {
			e = this.element.addElement(XPATH_LanguageNotes);
		}
		// dom4j removes an attribute when addAttribute gets a null value. So a null or empty list
		// strips the label but leaves the langmaterial element in place, even when this method has
		// just created it.
		if (this.languageNotes == null || this.languageNotes.size() == 0) e.addAttribute("label", null);
		else e.addAttribute("label", this.languageNotes.get(0));
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getExtent() {
		return extent;
	}

	/**
	 * Example: extent ["3", "5"] with units ["m", "kg"]. The units are restored onto the first two
	 * untyped extent nodes after the texts are written.
	 */
	public void setExtent(List<String> values) {
		this.extent = values;
		// setting the extent texts may drop the extent elements including their @unit attributes, so the units are saved and restored
		List<String> extentUnitBak = this.getExtentUnit();
		this.setDynamicElementTexts(this.extent, XPATH_Extent);
		// The parent cleanup runs only when both extent and extentUnit are null. An empty list
		// does not trigger it, and neither does a null extent while units are still set.
		if (this.extent == null && this.extentUnit == null) this.deleteParentElementIfEmpty(XPATH_Extent);
		else this.setExtentUnit(extentUnitBak);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getExtentNote() {
		return extentNote;
	}

	public void setExtentNote(List<String> values) {
		this.extentNote = values;
		this.setDynamicElementTexts(this.extentNote, XPATH_ExtentNote);
		// Only null triggers the cleanup. An empty list is passed to setDynamicElementTexts, but
		// deleteParentElementIfEmpty is not called for it.
		if (this.extentNote == null) this.deleteParentElementIfEmpty(XPATH_ExtentNote);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getExtentPrint() {
		return extentPrint;
	}

	public void setExtentPrint(List<String> extentPrint) {
		this.extentPrint = extentPrint;
		// The parameter is passed here rather than the field. Both are the same reference at this
		// point, so the result is identical.
		this.setDynamicElementTexts(extentPrint, XPATH_ExtentPrint);
		if (this.extentPrint == null) this.deleteParentElementIfEmpty(XPATH_ExtentPrint);
		((EADDocument) this.document).setIsModified();
	}

	public List<String> getExtentUnit() {
		return extentUnit;
	}

	/**
	 * Pairs the units by index with the untyped extent nodes, in document order. Missing nodes are
	 * appended, and surplus nodes lose their unit attribute.
	 */
	public void setExtentUnit(List<String> values) {
		this.extentUnit = values;
		// the unit is an attribute of the extent elements, so the extent elements and their unit attributes are managed together here
		String parentXPath = XMLUtil.asParentPath(XPATH_ExtentUnit);
		// The selected nodes are copied into an ArrayList so that newly created elements can be
		// appended and then read back by index in the same loop.
		ArrayList<Node> base = new ArrayList<Node>();
		base.addAll(this.element.selectNodes(parentXPath));
		// The regex removes every [not(@name)] predicate. For example,
		// EAD:physdesc/EAD:extent[not(@type)] becomes EAD:physdesc/EAD:extent, so the path handed
		// to XMLUtil.add carries no predicate.
		String genericElementXPath = parentXPath.replaceAll("\\[not\\(@\\w+\\)\\]", "");
		int counter = 0;
		if (this.extentUnit != null) {
			for (String unit: this.extentUnit) {
				// Example: two existing nodes and units ["m", "cm", "kg"]. The first two nodes get
				// m and cm, and a third node is created at counter 2 to receive kg. The extent
				// field is not updated for such a node.
				if (base.size() <= counter) {
					Element e = XMLUtil.add(this.element, genericElementXPath);
					base.add(e);
				}
				Element currentElement = (Element)base.get(counter);
				currentElement.addAttribute("unit", unit);
				counter++;
			}
		}

		// Example: two nodes and units ["m"]. Counter starts at 1 here, so the second node has its
		// unit removed and is passed to deleteElementIfEmpty. With null units, the loop starts at
		// 0 and covers every node.
		for (; counter < base.size(); counter++) {
			Element currentElement = (Element)base.get(counter);
			currentElement.addAttribute("unit", null);
			this.deleteElementIfEmpty(XPATH_ExtentUnit, base.get(counter));
		}

		((EADDocument)this.document).setIsModified();
	}

	public List<String> getMaterial() {
		return material;
	}

	/**
	 * Physfacet nodes live inside physdesc, so on null the enclosing element is handed to
	 * deleteParentElementIfEmpty. An empty list does not trigger this.
	 */
	public void setMaterial(List<String> values) {
		this.material = values;
		this.setDynamicElementTexts(this.material, XPATH_Material);
		if (this.material == null) this.deleteParentElementIfEmpty(XPATH_Material);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getRefCode() {
		return refCode;
	}

	public void setRefCode(List<String> values) {
		this.refCode = values;
		this.setDynamicElementTexts(this.refCode, XPATH_RefCode);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getRefCodeOld() {
		return refCodeOld;
	}

	public void setRefCodeOld(List<String> values) {
		this.refCodeOld = values;
		this.setDynamicElementTexts(this.refCodeOld, XPATH_RefCodeOld);
		((EADDocument) this.document).setIsModified();
	}

	public List<String> getRefCodeAdmin() {
		return refCodeAdmin;
	}

	public void setRefCodeAdmin(List<String> values) {
		this.refCodeAdmin = values;
		this.setDynamicElementTexts(this.refCodeAdmin, XPATH_RefCodeAdmin);
		((EADDocument) this.document).setIsModified();
	}

	public List<String> getRefCodeIsVisible() {
		return refCodeIsVisible;
	}

	/**
	 * Visibility is stored as unitid text of type isVisible, so it is kept as plain strings. The
	 * class does no boolean parsing.
	 */
	public void setRefCodeIsVisible(List<String> values) {
		this.refCodeIsVisible = values;
		this.setDynamicElementTexts(this.refCodeIsVisible, XPATH_RefCodeIsVisible);
		((EADDocument) this.document).setIsModified();
	}

	public List<String> getRefCodeSeparator() {
		return refCodeSeparator;
	}

	/**
	 * The separator is also kept as unitid text. Nothing in this class combines it with refCode
	 * values.
	 */
	public void setRefCodeSeparator(List<String> values) {
		this.refCodeSeparator = values;
		this.setDynamicElementTexts(this.refCodeSeparator, XPATH_RefCodeSeparator);
		((EADDocument) this.document).setIsModified();
	}

	public List<String> getAccessionNumber() {
		return accessionNumber;
	}

	public void setAccessionNumber(List<String> values) {
		this.accessionNumber = values;
		this.setDynamicElementTexts(this.accessionNumber, XPATH_AccessionNumber);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getYear() {
		return year;
	}

	public void setYear(List<String> year) {
		this.year = year;
		this.setDynamicElementTexts(this.year, XPATH_Year);
		((EADDocument) this.document).setIsModified();
	}

	public List<String> getAbstract() {
		return abstract_;
	}

	/**
	 * The field name carries a trailing underscore because abstract is a Java keyword. The node
	 * matched is EAD:abstract directly under did.
	 */
	public void setAbstract(List<String> abstract_) {
		this.abstract_ = abstract_;
		this.setDynamicElementTexts(this.abstract_, XPATH_Abstract);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getPublication() {
		return publication;
	}

	public void setPublication(List<String> publication) {
		this.publication = publication;
		this.setDynamicElementTexts(this.publication, XPATH_Publication);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getEdition() {
		return edition;
	}

	public void setEdition(List<String> edition) {
		this.edition = edition;
		this.setDynamicElementTexts(this.edition, XPATH_Edition);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getInvalid() {
		return invalid;
	}

	/**
	 * Uses a unitdate with label 'invalid', so it shares the element name with year, from, to and
	 * the other date values, and is told apart only by its label.
	 */
	public void setInvalid(List<String> invalid) {
		this.invalid = invalid;
		this.setDynamicElementTexts(this.invalid, XPATH_Invalid);
		((EADDocument)this.document).setIsModified();
	}

	public List<String> getLetter() {
		return letter;
	}

	public void setLetter(List<String> letter) {
		this.letter = letter;
		this.setDynamicElementTexts(this.letter, XPATH_Letter);
		((EADDocument)this.document).setIsModified();
	}

	@Override
	public String toString() {
		// Shows the cached title, not the XML text, for example "[did:'Letters']". It prints
		// "null" when no title was ever read or set.
		return "[did:'" + this.unitTitle + "']";
	}

}
