/*
 * Stand-in for the logger of the maker's framework, which is not published: only the members this
 * library calls, handing on to java.util.logging.
 */
package com.evmeto.framework.component.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LOG {
	private final Logger logger;

	LOG(Logger logger) {
		this.logger = logger;
	}

	public void error(Throwable e) {
		logger.log(Level.SEVERE, e.toString(), e);
	}
}
