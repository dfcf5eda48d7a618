/*
 * Both jobs work on state read once: the folder becomes a NodeFolder tree whose checksums are
 * computed when it is built, and the EAD file becomes a document whose modified flag alone decides
 * whether it is written back.
 */
package ch.bridalin.darc;

import ch.bridalin.darc.ead.Component;
import ch.bridalin.darc.ead.DID;
import ch.bridalin.darc.ead.EADDocument;
import ch.bridalin.darc.mets.structmap.NodeFolder;
import ch.bridalin.darc.util.mets.DuplicateFinder;
import ch.bridalin.darc.util.mets.DuplicateNodeFile;

import com.google.common.collect.ListMultimap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.io.XMLWriter;

/**
 * Runs the library's jobs: finds and deletes the duplicate files of a folder, keeping the first of
 * each list, then prints the archdesc's did of an EAD file and adds a component with the given title.
 * Arguments: folder, EAD file, title.
 */
public class Example {

  public static void main(String[] args) throws Exception {
    // NodeFolder throws IOException if args[0] is no readable folder; each key of the result is a
    // checksum with the list of files that share it.
    ListMultimap<String, DuplicateNodeFile> duplicates = DuplicateFinder.getDuplicates(new NodeFolder(new File(args[0])));
    System.out.println("Duplicate lists found: " + duplicates.keySet().size());
    for (String checksum : duplicates.keySet()) {
      List<DuplicateNodeFile> list = duplicates.get(checksum);
      // Index 0 is the file kept; copying the subList view into an ArrayList makes selected
      // independent of the multimap's own list.
      List<DuplicateNodeFile> selected = new ArrayList<>(list.subList(1, list.size()));
      System.out.println(checksum + ": keeping " + list.get(0).getNodeFile().getFile());
      for (DuplicateNodeFile duplicate : selected) {
        duplicate.setSelectedForDeletion(true);
        System.out.println("  selected " + duplicate.getNodeFile().getFile());
      }
      System.out.println("  all others selected: " + DuplicateFinder.areAllOtherItemsSelected(list, list.get(0)));
      // In the tests an invalid request, such as a whole list or an empty one, yields false and
      // deletes nothing.
      System.out.println("  deleted: " + DuplicateFinder.deleteAsDuplicates(duplicates, selected));
    }

    File eadFile = new File(args[1]);
    EADDocument document = EADDocument.read(eadFile);
    Component archdesc = new Component(null, document.getRootElement().element("archdesc"));
    DID did = archdesc.getDID();
    System.out.println("Title: " + did.getUnitTitle());
    System.out.println("Additional titles: " + did.getUnitTitleAdditional());
    System.out.println("Reference code: " + did.getRefCode());
    System.out.println("Creation period: " + did.getCreationPeriod());
    System.out.println("Languages: " + did.getLanguage() + ", notes: " + did.getLanguageNotes());
    System.out.println("Extent: " + did.getExtent() + ", units: " + did.getExtentUnit());
    // Appends a c under the archdesc element, with a did holding args[2] as its title; in the
    // tests this alone sets the document's modified flag.
    Component component = new Component(archdesc, args[2]);
    System.out.println("Added component " + component.getDID() + ", document modified: " + document.isModified());
    if (document.isModified()) {
      // Overwrites the same EAD file that was read.
      XMLWriter writer = new XMLWriter(new FileOutputStream(eadFile));
      writer.write(document);
      writer.close();
      System.out.println("Written: " + eadFile);
    }
  }

}
