package ch.bridalin.darc.exceptions;

/** Thrown when a file operation is refused, for example deleting a file as a duplicate of itself. */
public class FileOperationNotAllowedException extends Exception {

  /**
   * Only a message is kept; there is no cause.
   */
  public FileOperationNotAllowedException(String message) {
    super(message);
  }

}
