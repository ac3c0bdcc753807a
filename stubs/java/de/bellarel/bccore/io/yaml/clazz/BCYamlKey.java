// Stand-in for bcCore's io.yaml.clazz.BCYamlKey, written for this project's calls.
package de.bellarel.bccore.io.yaml.clazz;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the int field that is the record's key. A generated key below 0 means "not saved yet";
 * the first save gives it the highest key in the file plus one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BCYamlKey {

  boolean generated();
}
