/*
 * Enum with the single constant Enumere.
 */
package com.garvato.documentpublisher.properties;

public enum Enumeration{
	Enumere
;}
