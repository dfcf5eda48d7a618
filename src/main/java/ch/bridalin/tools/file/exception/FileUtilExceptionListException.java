package ch.bridalin.tools.file.exception;

import java.util.List;

/** Carries the exceptions a file operation met, as suppressed exceptions; its message names them. */
public class FileUtilExceptionListException extends Exception {

  public FileUtilExceptionListException(List<? extends Exception> exceptions) {
    super("File operation failed: " + exceptions);
    // Suppressed exceptions keep their stack traces for printStackTrace, which the message alone
    // lacks.
    exceptions.forEach(this::addSuppressed);
  }

}
