package ch.bridalin.darc.mets.structmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a SIP's METS structure: a folder or a file on disk, with its parent folder node
 * ({@code null} for the root).
 */
public abstract class NodeAbstract {

  protected File file;
  protected NodeFolder parent;

  public File getFile() {
    return file;
  }

  /** Returns this node first, then every node below it, depth first, children in name order. */
  public List<NodeAbstract> getWithDescendants() {
    // A file node's list holds itself alone; NodeFolder adds its children. Each call builds a new
    // list.
    List<NodeAbstract> nodes = new ArrayList<>();
    nodes.add(this);
    return nodes;
  }

}
