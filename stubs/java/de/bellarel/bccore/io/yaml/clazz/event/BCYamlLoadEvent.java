// Stand-in for bcCore's io.yaml.clazz.event.BCYamlLoadEvent, written for this project's calls.
package de.bellarel.bccore.io.yaml.clazz.event;

/**
 * Sent to a record after it was loaded: its fields, key and plugin reference are set.
 */
public class BCYamlLoadEvent {
}
