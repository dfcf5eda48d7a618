package ch.bridalin.darc.mets.structmap;

import ch.bridalin.darc.exceptions.FileOperationNotAllowedException;
import ch.bridalin.tools.file.exception.FileUtilExceptionListException;

import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** A file of the METS structure, with the MD5 checksum of its content, computed when the node is built. */
public class NodeFile extends NodeAbstract {

  private final String checksum;

  @SuppressWarnings("deprecation") // MD5 is the SIP's digest here, not a security measure
  NodeFile(File file) throws IOException {
    this.file = file;
    // The whole content is hashed once, here; later changes to the file on disk do not reach
    // getChecksum.
    this.checksum = Files.asByteSource(file).hash(Hashing.md5()).toString();
  }

  /** The MD5 digest of the file's content in lower-case hex. */
  public String getChecksum() {
    return checksum;
  }

  /**
   * Deletes the file from disk and takes this node out of its parent folder node.
   * @param nodeToKeep The file this one duplicates, which stays
   * @throws FileOperationNotAllowedException if {@code nodeToKeep} is this node or holds another checksum;
   *      nothing is deleted
   * @throws FileUtilExceptionListException if the file system's delete fails; the node stays
   */
  public void deleteAsDuplicate(NodeFile nodeToKeep) throws FileOperationNotAllowedException, FileUtilExceptionListException {
    // Checked before the disk is touched, so a refused request deletes nothing.
    if (nodeToKeep == this || !checksum.equals(nodeToKeep.getChecksum())) {
      throw new FileOperationNotAllowedException(file + " is not a duplicate of " + nodeToKeep.getFile());
    }
    try {
      // Throws if the file is already gone, which leaves the node in its folder.
      java.nio.file.Files.delete(file.toPath());
    } catch (IOException e) {
      throw new FileUtilExceptionListException(List.of(e));
    }
    // Reached only after the disk delete succeeded; parent is set by the folder that built this
    // node.
    parent.children.remove(this);
  }

}
