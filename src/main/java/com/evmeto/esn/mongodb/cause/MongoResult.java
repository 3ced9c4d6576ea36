/*
 * Holds the driver's WriteResult from the insert and update helpers.
 */
package com.evmeto.esn.mongodb.cause;

import com.mongodb.WriteResult;

public class MongoResult {
	private WriteResult writeResult;

	public MongoResult(WriteResult writeResult) {
		this.writeResult = writeResult;
	}
	
}
