/*
 * Stand-in for the logger factory of the maker's framework, which is not published: hands out a
 * LOG over java.util.logging.
 */
package com.evmeto.framework.component.logger;

import java.util.logging.Logger;

public class LogFactory {

	public static LOG getLogger(Class clazz) {
		return new LOG(Logger.getLogger(clazz.getName()));
	}
}
