/*
 * Each test starts from a fresh parse of a small EAD fixture in a temporary file. Getters are
 * checked against the fixture, and setters against the changed DOM and, in one test, against a
 * write and re-read.
 */
package ch.bridalin.darc.ead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.io.XMLWriter;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DIDTest {

	/**
	 * The root declares no EAD prefix, so read must bind one. Physdesc holds one untyped extent
	 * with a unit and one note extent, and the extent tests rely on that pair.
	 */
	private static final String EAD = "<ead xmlns='urn:isbn:1-931666-22-9'><archdesc level='fonds'><did>"
			+ "<unittitle label='main'>Family papers</unittitle>"
			+ "<unittitle label='additional'>Letters</unittitle><unittitle label='additional'>Diaries</unittitle>"
			+ "<unitid type='refCode'>CH-001</unitid><unitdate label='creationPeriod'>1900-1950</unitdate>"
			+ "<langmaterial label='mostly German'><language>German</language></langmaterial>"
			+ "<physdesc><extent unit='boxes'>3</extent><extent type='note'>fragile</extent></physdesc>"
			+ "</did></archdesc></ead>";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File file;
	private EADDocument document;
	private Component archdesc;
	private DID did;

	@Before
	public void read() throws Exception {
		file = temp.newFile("ead.xml");
		Files.writeString(file.toPath(), EAD);
		readAgain();
	}

	/**
	 * Re-parsing means that after a write the assertions see only what was serialized.
	 */
	private void readAgain() throws Exception {
		document = EADDocument.read(file);
		archdesc = new Component(null, document.getRootElement().element("archdesc"));
		did = archdesc.getDID();
	}

	@Test
	public void readsTheDidOfAComponent() {
		// Only the main unittitle is the title; the additional ones come back in document order.
		assertEquals("Family papers", did.getUnitTitle());
		assertEquals(List.of("Letters", "Diaries"), did.getUnitTitleAdditional());
		assertEquals(List.of("CH-001"), did.getRefCode());
		assertEquals(List.of("1900-1950"), did.getCreationPeriod());
		assertEquals(List.of("German"), did.getLanguage());
		assertEquals(List.of("mostly German"), did.getLanguageNotes());
		assertEquals(List.of("3"), did.getExtent());
		assertEquals(List.of("fragile"), did.getExtentNote());
		assertEquals(List.of("boxes"), did.getExtentUnit());
		assertFalse(document.isModified());
	}

	@Test
	public void settersRewriteTheXmlThatIsWrittenAndReadAgain() throws Exception {
		did.setUnitTitle("Papers");
		did.setUnitTitleAdditional(List.of("Photos", "Maps"));
		// The later unit check expects the unit attribute to survive a new extent text.
		did.setExtent(List.of("5"));
		// Null removes the ref code entirely, which then reads back as an empty list, not null.
		did.setRefCode(null);
		assertTrue(document.isModified());
		XMLWriter writer = new XMLWriter(new FileOutputStream(file));
		writer.write(document);
		writer.close();
		readAgain();
		assertEquals("Papers", did.getUnitTitle());
		assertEquals(List.of("Photos", "Maps"), did.getUnitTitleAdditional());
		assertEquals(List.of("5"), did.getExtent());
		assertEquals(List.of("boxes"), did.getExtentUnit());
		assertEquals(List.of(), did.getRefCode());
	}

	@Test
	public void addsAComponentWhoseDidHoldsTheTitle() {
		new Component(archdesc, "Letters");
		assertTrue(document.isModified());
		// The EAD prefix resolves here because read bound it on the root element.
		Element c = (Element)archdesc.getElement().selectSingleNode("EAD:c");
		assertEquals("Letters", c.selectSingleNode("EAD:did/EAD:unittitle[@label = 'main']").getText());
		// Wrapping the same c with the reading constructor re-parses its did, so the title must
		// sit where DID reads it.
		assertEquals("Letters", new Component(archdesc, c).getDID().getUnitTitle());
	}

	@Test
	public void newElementsCarryTheAttributeOfTheirPath() {
		// The fixture already has three unittitles, so the varying one lands at index 3.
		did.setUnitTitleVarying(List.of("Papers of a family"));
		did.setDimensionsCategory(List.of("large"));
		did.setDimensions(List.of("30 cm"));
		Element physdesc = didElement().element("physdesc");
		// Path steps before the last reuse the first matching child, so only one physdesc exists.
		assertEquals(1, didElement().elements("physdesc").size());
		assertEquals("varying", didElement().elements("unittitle").get(3).attributeValue("label"));
		assertEquals("category", physdesc.elements("dimensions").get(0).attributeValue("type"));
		// The plain dimensions element, added second, carries no attribute at all.
		assertEquals(0, physdesc.elements("dimensions").get(1).attributeCount());
	}

	@Test
	public void emptiedParentsAreRemoved() {
		// Langmaterial still holds its label attribute, and an element with any attribute is not
		// empty, so it stays.
		did.setLanguage(List.of());
		assertNotNull(didElement().element("langmaterial"));
		did.setLanguageNotes(null);
		did.setLanguage(null);
		assertNull(didElement().element("langmaterial"));
		did.setExtentNote(null);
		did.setExtentUnit(null);
		// The untyped extent holding 3 still keeps physdesc alive.
		assertNotNull(didElement().element("physdesc"));
		did.setExtent(null);
		assertNull(didElement().element("physdesc"));
	}

	@Test
	public void unitsGoToTheUntypedExtentsByPosition() {
		// Extents start as [untyped with boxes, note]. Boxes stays on the first untyped extent; m
		// and items need two new extents after the note, giving four, with the note at index 1.
		did.setExtentUnit(List.of("boxes", "m", "items"));
		List<Element> extents = didElement().element("physdesc").elements("extent");
		assertEquals(4, extents.size());
		assertEquals("note", extents.get(1).attributeValue("type"));
		assertEquals("m", extents.get(2).attributeValue("unit"));
		assertEquals("items", extents.get(3).attributeValue("unit"));
		// One unit leaves the first untyped extent, now m, and the note; the two appended extents
		// go.
		did.setExtentUnit(List.of("m"));
		extents = didElement().element("physdesc").elements("extent");
		assertEquals(2, extents.size());
		assertEquals("m", extents.get(0).attributeValue("unit"));
	}

	private Element didElement() {
		return archdesc.getElement().element("did");
	}

}
