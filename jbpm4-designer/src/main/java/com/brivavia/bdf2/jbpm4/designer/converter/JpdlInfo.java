package com.brivavia.bdf2.jbpm4.designer.converter;

/**
 * What a converter gives for a node converted to jPDL.
 */
public class JpdlInfo {
}
