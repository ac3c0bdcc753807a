// Stand-in for bcCore's io.BCPluginReference, written for this project's calls.
package de.bellarel.bccore.io;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field of a stored class that receives the plugin when a record is loaded. The field
 * itself is not stored.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BCPluginReference {
}
