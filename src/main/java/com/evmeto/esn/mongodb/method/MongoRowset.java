/*
 * Declares a class with no fields or methods.
 */
package com.evmeto.esn.mongodb.method;

public class MongoRowset {
    
}
