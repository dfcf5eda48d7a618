package ch.bridalin.darc.mets.structmap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A folder of the METS structure: the root or a sub-folder, holding the nodes of its content. */
public class NodeFolder extends NodeAbstract {

  final List<NodeAbstract> children = new ArrayList<>();

  /**
   * Builds the nodes of the folder's content, recursively, children in name order.
   * @throws IOException if the folder or one of its files cannot be read
   */
  public NodeFolder(File folder) throws IOException {
    this.file = folder;
    File[] files = folder.listFiles();
    // listFiles gives null when the path is no folder or cannot be read.
    if (files == null) {
      throw new IOException("Not a readable folder: " + folder);
    }
    // Siblings share one parent, so sorting their paths orders them by name; case handling follows
    // the platform.
    Arrays.sort(files);
    for (File child : files) {
      NodeAbstract node = child.isDirectory() ? new NodeFolder(child) : new NodeFile(child);
      node.parent = this;
      children.add(node);
    }
  }

  @Override
  public List<NodeAbstract> getWithDescendants() {
    List<NodeAbstract> nodes = super.getWithDescendants();
    for (NodeAbstract child : children) {
      nodes.addAll(child.getWithDescendants());
    }
    return nodes;
  }

}
