/*
 * Base for the insert, select and update helpers. A subclass sets the template and its cause
 * fields, then calls init, begin, the driver operation and end in that order. init must run first,
 * because it fills dbCollection from the class's collection name.
 */
package com.evmeto.esn.mongodb.method;

import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;

import org.springframework.data.mongodb.core.MongoTemplate;

public abstract class MongoMethod {
	protected static final LOG log = LogFactory.getLogger(MongoMethod.class);
	
	protected DBObject insertCause;
	protected DBCollection dbCollection;
	protected MongoTemplate mongoTemplate;
	protected DBObject updateCause;
	protected Class beanClass;
	protected DBObject whereCause;
	
	protected abstract String getHanderType();
	
	protected void init(Class beanClass) {
		String collection = mongoTemplate.getCollectionName(beanClass);
		dbCollection = mongoTemplate.getCollection(collection);
	}
	
	protected void begin() {
	}
	
	protected void end() {
	}
	
	protected void erroe() {}


}
