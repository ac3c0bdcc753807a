// Stand-in for bcCore's io.yaml.clazz.event.BCYamlSaveEvent, written for this project's calls.
package de.bellarel.bccore.io.yaml.clazz.event;

/**
 * Sent to a record after a full save (all fields) was written; its generated key is assigned.
 * Saves of named fields send no event.
 */
public class BCYamlSaveEvent {
}
