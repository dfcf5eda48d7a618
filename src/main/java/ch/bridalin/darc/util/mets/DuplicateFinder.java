package ch.bridalin.darc.util.mets;

import ch.bridalin.darc.exceptions.FileOperationNotAllowedException;
import ch.bridalin.darc.mets.structmap.NodeAbstract;
import ch.bridalin.darc.mets.structmap.NodeFile;
import ch.bridalin.tools.file.exception.FileUtilExceptionListException;
import ch.bridalin.tools.out.Logger;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Inside of METS structures (or rather {@link NodeAbstract NodeAbstracts}), we find files sharing the same checksum.
 * The DuplicateFinder works as follows:
 * <ul>
 * <li>Add all NodeFiles of a NodeAbstract into lists (one per distinct checksum found)
 * <li>Drop lists that contain just one item, thus keeping the multiple files with the same checksum
 * <li>Delete selected files as duplicates of one file of the same list that is kept
 *   </ul>
 *   Note: the file's digest algorithm is not checked
 */
public class DuplicateFinder {

  /**
   * Collects all duplicates found in the given {@code nodeAbstract}, i.e. all {@link NodeFile}s sharing the
   * same checksum.
   * @param nodeAbstract The {@link NodeAbstract} to be scanned for duplicates.
   * @return A Multimap of identical {@link NodeFile}s. Files with the same checksum are put into one list,
   *      keyed by that checksum.
   */
  public static ListMultimap<String, DuplicateNodeFile> getDuplicates(NodeAbstract nodeAbstract) {
    ListMultimap<String, DuplicateNodeFile> allDuplicatesList = getAllNodeFiles(nodeAbstract);
    return keepOnlyDuplicates(allDuplicatesList);
  }

  /** Recursively find all {@link NodeFile}s of an {@link NodeAbstract} and return the collection */
  static ListMultimap<String, DuplicateNodeFile> getAllNodeFiles(NodeAbstract nodeAbstract) {
    ListMultimap<String, DuplicateNodeFile> allDuplicatesList = ArrayListMultimap.create();
    Iterator<NodeAbstract> iterator = nodeAbstract.getWithDescendants().iterator();
    while (iterator.hasNext()) {
      NodeAbstract node = iterator.next();
      if (node instanceof NodeFile) {
        DuplicateNodeFile duplicate = new DuplicateNodeFile((NodeFile) node);
        // Grouping is by checksum string alone, so files hashed with different digest algorithms
        // can end up in one group.
        allDuplicatesList.put(duplicate.getChecksum(), duplicate);
      }
    }
    return allDuplicatesList;
  }

  /** Returns a new Multimap without the entries that have just one value for their key (= checksum) */
  static ListMultimap<String, DuplicateNodeFile> keepOnlyDuplicates(ListMultimap<String, DuplicateNodeFile> allDuplicatesList) {
    ListMultimap<String, DuplicateNodeFile> duplicatesOnlyList = ArrayListMultimap.create();
    Iterator<String> keyIterator = allDuplicatesList.keySet().iterator();
    while (keyIterator.hasNext()) {
      String nextKey = keyIterator.next();
      List<DuplicateNodeFile> valueList = allDuplicatesList.get(nextKey);
      // Checksums seen only once are dropped. The input multimap is left unchanged and a new one
      // is returned.
      if (valueList.size() > 1) {
        duplicatesOnlyList.putAll(nextKey, valueList);
      }
    }
    return duplicatesOnlyList;
  }

  /**
   * Returns {@code true}, if all other items of the list are checked for deletion.
   * @param allItems All items of a duplicates list (sharing the same checksum)
   * @param selectedItem The item, that is excluded in this check - the item to be kept
   */
  public static boolean areAllOtherItemsSelected(List<DuplicateNodeFile> allItems, DuplicateNodeFile selectedItem) {
    boolean allSelected = true;
    Iterator<DuplicateNodeFile> allIterator = allItems.iterator();
    while (allIterator.hasNext()) {
      DuplicateNodeFile duplicate = allIterator.next();
      // The kept item is skipped whatever its own selection state. An empty list, or one holding
      // only the kept item, yields true.
      if (!duplicate.equals(selectedItem)) {
        if (!duplicate.isSelectedForDeletion()) {
          allSelected = false;
        }
      }
    }
    return allSelected;
  }

  /**
   * Deletes the selected entries as duplicates of ONE item - the first one NOT selected.
   * The checksum is the one of the duplicate duplicateList.get(0).
   * @param duplicatesListMultimap The complete Multimap holding all duplicate sets
   * @param duplicateList The duplicates that were just selected for deletion
   * @return {@code true}, if at least one duplicate was deleted
   */
  public static boolean deleteAsDuplicates(ListMultimap<String, DuplicateNodeFile> duplicatesListMultimap, List<DuplicateNodeFile> duplicateList){
    boolean atLeastOneDeleted = false;
    // An empty selection returns false without looking up the multimap.
    if (duplicateList.isEmpty()) {
      return atLeastOneDeleted;
    }
    // A null result means the request was invalid. Nothing is deleted and false is returned.
    DuplicateNodeFile nodeToKeep = getDuplicateToKeep(duplicatesListMultimap, duplicateList);
    if (nodeToKeep != null) {
      Iterator<DuplicateNodeFile> iterator = duplicateList.iterator();
      while (iterator.hasNext()) {
        DuplicateNodeFile duplicate = iterator.next();
        // A failed deletion is logged and the loop goes on, so a call can delete only part of the
        // list and still return true.
        try {
          duplicate.getNodeFile().deleteAsDuplicate(nodeToKeep.getNodeFile());
          atLeastOneDeleted = true;
        } catch (FileOperationNotAllowedException | FileUtilExceptionListException e) {
          Logger.error("deleteAsDuplicates failed: ", e);
        }
      }
    }
    return atLeastOneDeleted;
  }

  /**
   * Before calling {@link DuplicateFinder#deleteAsDuplicates deleteAsDuplicates}, the chosen duplicates must be
   * checked, if they are valid to request a deletion: references to a NodeFile to be kept must exist!
   * @param duplicatesListMultimap The complete Multimap holding all duplicate sets
   * @param selectedForDeletion The duplicates chosen for deletion
   * @return The first item not selected for deletion (serving as reference for all to be deleted);
   *    {@code null} if the request is invalid (all items of the set selected, or items of other sets selected).
   */
  static DuplicateNodeFile getDuplicateToKeep(ListMultimap<String, DuplicateNodeFile> duplicatesListMultimap, List<DuplicateNodeFile> selectedForDeletion){
    boolean validRequest = false;
    DuplicateNodeFile duplicateToKeep = null;
    if (selectedForDeletion.size() > 0) {
      // Only the first selected item picks the checksum set. The validity check below then rejects
      // the request if any other selected item lies outside that set.
      DuplicateNodeFile duplicate = selectedForDeletion.get(0);
      List<DuplicateNodeFile> valueList = duplicatesListMultimap.get(duplicate.getChecksum());
      // Valid only if at least one item of the set stays untouched and all selected items belong to the same set
      validRequest = !selectedForDeletion.containsAll(valueList) && valueList.containsAll(selectedForDeletion);
      // The kept item is the first entry of the set, in traversal order, that was not selected.
      // removeAll matches by equals, so selected items that equal a set member are excluded even
      // if they are different instances.
      List<DuplicateNodeFile> notSelected = new ArrayList<>();
      if (validRequest) {
        notSelected.addAll(valueList);
        notSelected.removeAll(selectedForDeletion);
        if (notSelected.size() > 0) {
          duplicateToKeep = notSelected.get(0);
        }
      }
    }
    return duplicateToKeep;
  }

}
