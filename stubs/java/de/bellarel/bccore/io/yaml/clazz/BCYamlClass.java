// Stand-in for bcCore's io.yaml.clazz.BCYamlClass, written for this project's calls.
package de.bellarel.bccore.io.yaml.clazz;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose instances {@link BCYamlClassIO} stores in {@code <dataFolder>/<filename>.yml}
 * under {@code <root>.<key>}. A file written with a lower version is upgraded when it is opened.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BCYamlClass {

  String filename();

  String root();

  int version();
}
