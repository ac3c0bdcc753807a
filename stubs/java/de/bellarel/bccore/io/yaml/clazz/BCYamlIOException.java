// Stand-in for bcCore's io.yaml.clazz.BCYamlIOException, written for this project's calls.
package de.bellarel.bccore.io.yaml.clazz;

/**
 * Thrown when a record file cannot be read or written, or a stored class cannot be handled.
 */
public class BCYamlIOException extends Exception {

  public BCYamlIOException(Throwable cause) {
    super(cause);
  }
}
