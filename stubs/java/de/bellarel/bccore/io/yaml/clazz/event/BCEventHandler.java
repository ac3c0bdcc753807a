// Stand-in for bcCore's io.yaml.clazz.event.BCEventHandler, written for this project's calls.
package de.bellarel.bccore.io.yaml.clazz.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a stored class that takes one event parameter; it is called with every
 * event of that type that concerns the instance.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BCEventHandler {
}
