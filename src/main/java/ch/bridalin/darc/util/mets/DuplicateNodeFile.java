package ch.bridalin.darc.util.mets;

import ch.bridalin.darc.mets.structmap.NodeFile;

/**
 * One file of a duplicates list, which a user selects for deletion or not. Two instances for one
 * {@link NodeFile} are equal.
 */
public class DuplicateNodeFile {

  private final NodeFile nodeFile;
  private boolean selectedForDeletion;

  public DuplicateNodeFile(NodeFile nodeFile) {
    this.nodeFile = nodeFile;
  }

  public NodeFile getNodeFile() {
    return nodeFile;
  }

  public String getChecksum() {
    return nodeFile.getChecksum();
  }

  public boolean isSelectedForDeletion() {
    return selectedForDeletion;
  }

  public void setSelectedForDeletion(boolean selectedForDeletion) {
    this.selectedForDeletion = selectedForDeletion;
  }

  @Override
  public boolean equals(Object other) {
    // Identity of the NodeFile decides, not its path, its checksum or the selection flag.
    return other instanceof DuplicateNodeFile && ((DuplicateNodeFile) other).nodeFile == nodeFile;
  }

  @Override
  public int hashCode() {
    // Consistent with equals, as both rest on the same NodeFile.
    return nodeFile.hashCode();
  }

}
