/*
 * Builds a real folder tree in a temporary folder and groups it once in buildFolder. Each test
 * then selects, deletes and regroups from the same root, checking the disk through File.exists.
 * Node counts include the root.
 */
package ch.bridalin.darc.util.mets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ch.bridalin.darc.exceptions.FileOperationNotAllowedException;
import ch.bridalin.darc.mets.structmap.NodeFile;
import ch.bridalin.darc.mets.structmap.NodeFolder;

import com.google.common.collect.ListMultimap;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DuplicateFinderTest {

  /**
   * Keys under which the tests expect the groups a, b, d and c, e.
   */
  private static final String X = "9dd4e461268c8034f5c8564e155c67a6";
  private static final String Y = "415290769594460e2e485922904f345d";

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private NodeFolder root;
  private ListMultimap<String, DuplicateNodeFile> duplicates;

  /** a, sub/b, sub/d hold "x"; c and e hold "y"; f is alone. */
  @Before
  public void buildFolder() throws Exception {
    // Sub must exist before files are written into it. Sub/d is written before sub/b, so name
    // order in the results comes from the sort and not from creation order.
    temp.newFolder("sub");
    write("sub/d", "x");
    write("sub/b", "x");
    write("a", "x");
    write("c", "y");
    write("e", "y");
    write("f", "z");
    // Depth first in name order the nodes are root, a, c, e, f, sub, b, d: eight in all.
    root = new NodeFolder(temp.getRoot());
    duplicates = DuplicateFinder.getDuplicates(root);
  }

  @Test
  public void findsTheFilesSharingAChecksumInNameOrder() {
    // F shares its content with no other file, so it forms no group.
    assertEquals(2, duplicates.keySet().size());
    assertEquals(List.of("a", "b", "d"), names(duplicates.get(X)));
    assertEquals(List.of("c", "e"), names(duplicates.get(Y)));
  }

  @Test
  public void checksWhetherAllButTheKeptFileAreSelected() {
    List<DuplicateNodeFile> list = duplicates.get(X);
    // A is the kept file; d is still unselected, so the answer is false.
    list.get(1).setSelectedForDeletion(true);
    assertFalse(DuplicateFinder.areAllOtherItemsSelected(list, list.get(0)));
    list.get(2).setSelectedForDeletion(true);
    assertTrue(DuplicateFinder.areAllOtherItemsSelected(list, list.get(0)));
  }

  @Test
  public void deletesTheSelectedFilesFromDiskAndStructure() {
    List<DuplicateNodeFile> list = duplicates.get(X);
    assertTrue(DuplicateFinder.deleteAsDuplicates(duplicates, list.subList(1, 3)));
    assertFalse(file("sub/b").exists());
    assertFalse(file("sub/d").exists());
    assertTrue(file("a").exists());
    // Only a is left, so its group is gone, and the eight nodes drop to six.
    assertFalse(DuplicateFinder.getDuplicates(root).containsKey(X));
    assertEquals(6, root.getWithDescendants().size());
  }

  @Test
  public void invalidRequestsDeleteNothing() {
    List<DuplicateNodeFile> xs = duplicates.get(X);
    // Deleting a whole group would keep nothing, so the request is refused.
    assertFalse(DuplicateFinder.deleteAsDuplicates(duplicates, xs));
    assertFalse(DuplicateFinder.deleteAsDuplicates(duplicates, List.of(xs.get(1), duplicates.get(Y).get(1))));
    assertFalse(DuplicateFinder.deleteAsDuplicates(duplicates, List.of()));
    // None of the refused requests deleted anything.
    assertEquals(8, root.getWithDescendants().size());
    assertTrue(file("sub/b").exists() && file("e").exists());
  }

  @Test
  public void aFailedDeleteLeavesItsNodeAndTheOthersGoOn() {
    List<DuplicateNodeFile> list = duplicates.get(X);
    // With b already gone, deleting it fails. NodeFile.deleteAsDuplicate throws before removing
    // its node, so b stays in the structure while d is still deleted.
    assertTrue(file("sub/b").delete());
    assertTrue(DuplicateFinder.deleteAsDuplicates(duplicates, list.subList(1, 3)));
    assertFalse(file("sub/d").exists());
    // B's checksum was computed when the tree was built, so it still groups with a.
    assertEquals(List.of("a", "b"), names(DuplicateFinder.getDuplicates(root).get(X)));
  }

  @Test
  public void deleteAsDuplicateRefusesItselfAndAnotherChecksum() {
    NodeFile a = duplicates.get(X).get(0).getNodeFile();
    NodeFile c = duplicates.get(Y).get(0).getNodeFile();
    // Both refusals come before any delete, so a stays on disk.
    assertThrows(FileOperationNotAllowedException.class, () -> a.deleteAsDuplicate(a));
    assertThrows(FileOperationNotAllowedException.class, () -> a.deleteAsDuplicate(c));
    assertTrue(file("a").exists());
  }

  private void write(String name, String content) throws Exception {
    Files.writeString(file(name).toPath(), content);
  }

  private File file(String name) {
    return new File(temp.getRoot(), name);
  }

  /**
   * Returns bare names, so sub/b shows as b.
   */
  private static List<String> names(List<DuplicateNodeFile> list) {
    return list.stream().map(d -> d.getNodeFile().getFile().getName()).collect(Collectors.toList());
  }

}
