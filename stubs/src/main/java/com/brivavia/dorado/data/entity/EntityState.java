package com.brivavia.dorado.data.entity;

/**
 * Stand-in for the web UI framework's state of an entity that the client sends back.
 */
public enum EntityState {
	NONE, NEW, MODIFIED, DELETED
}
