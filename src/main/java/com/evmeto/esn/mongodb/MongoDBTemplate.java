/*
 * Adds shortcuts to Spring's MongoTemplate that work on the driver's DBCollection directly,
 * finding the collection from an entity class. It also has factory methods for the fluent select,
 * insert and update helpers, each bound to this template, and hands out fresh MongoWhere query
 * documents.
 */
package com.evmeto.esn.mongodb;

import com.evmeto.esn.mongodb.cause.MongoWhere;
import com.evmeto.esn.mongodb.method.MongoInsert;
import com.evmeto.esn.mongodb.method.MongoSelect;
import com.evmeto.esn.mongodb.method.MongoUpdate;
import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.Mongo;

import java.util.List;

import org.springframework.data.authentication.UserCredentials;
import org.springframework.data.mongodb.MongoDbFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.convert.MongoConverter;

public class MongoDBTemplate extends MongoTemplate {

	public MongoDBTemplate(Mongo mongo, String databaseName) {
		super(mongo, databaseName);
	}

	public MongoDBTemplate(Mongo mongo, String databaseName, UserCredentials userCredentials) {
		super(mongo, databaseName, userCredentials);
	}

	public MongoDBTemplate(MongoDbFactory mongoDbFactory) {
		super(mongoDbFactory);
	}

	public MongoDBTemplate(MongoDbFactory mongoDbFactory, MongoConverter mongoConverter) {
		super(mongoDbFactory, mongoConverter);
	}
	
	@Override
	public String getCollectionName(Class entityClass) {
		return super.getCollectionName(entityClass);
	}
	
	/**
	 * Maps the class to its collection name first, then fetches the collection by that name from
	 * the parent.
	 */
	public DBCollection getCollection(Class entityClass) {
		return super.getCollection(getCollectionName(entityClass));
	}
	
	
	public <T> T findOne(BasicDBObject query, Class<T> entityClass) {
		// A null query returns null without touching the database; otherwise only the first match
		// is read and handed to BeanUtil, which gets null when nothing matches.
		if(query == null) 
			return null;
		DBCollection dbCollection = getCollection(entityClass);
		DBObject doc = dbCollection.findOne(query);
		return BeanUtil.dbObject2Bean(doc, entityClass);
	}
	
	// Upsert, applied to every matching document
	public void push(BasicDBObject query, BasicDBObject push, Class entityClass){
		// With push {"tags": "a"}, the update document is {"$push": {"tags": "a"}}, built on a
		// fresh MongoWhere.
		BasicDBObject pushWriteCause = getWhereCause().append("$push", push);
		
		getCollection(entityClass).update(query, pushWriteCause, true, true);
	}
	
	public List<Object> listIn(String key, List<?> values) {
		return null;
	}
	
	public MongoSelect selectOne(){
		return new MongoSelect(this);
	}
	
	public MongoInsert insert(){
		return new MongoInsert(this);
	}
	
	public MongoUpdate update(Class entityClass){
		return new MongoUpdate(this, entityClass);
	}

	public MongoWhere getWhereCause() {
		return new MongoWhere();
	}
	
	public BasicDBList getBasicDBList(){
		return new BasicDBList();
	}

}
