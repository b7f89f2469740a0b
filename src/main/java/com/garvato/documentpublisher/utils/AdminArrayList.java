/*
 * ArrayList whose getName always returns "Admin".
 */
package com.garvato.documentpublisher.utils;

import java.util.ArrayList;

public class AdminArrayList<E> extends ArrayList<E> {

	public String getName() {
		return "Admin";
	}

}
