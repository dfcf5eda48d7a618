package ch.bridalin.tools.out;

import java.util.logging.Level;

/** Logs the library's errors and warnings through {@code java.util.logging}. */
public class Logger {

  /**
   * Named ch.bridalin, so logging configuration for that name or its parents applies here.
   */
  private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger("ch.bridalin");

  public static void error(String message, Throwable throwable) {
    LOGGER.log(Level.SEVERE, message, throwable);
  }

  public static void warn(String message) {
    LOGGER.warning(message);
  }

}
