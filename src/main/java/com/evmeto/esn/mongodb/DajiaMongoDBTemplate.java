/*
 * Extends the template so that chosen collections are written with a majority write concern, while
 * every other collection keeps the concern the parent picks. Each write looks up its action's
 * collection name in a list that is set through the setter.
 */
package com.evmeto.esn.mongodb;

import com.mongodb.Mongo;
import com.mongodb.WriteConcern;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.authentication.UserCredentials;
import org.springframework.data.mongodb.MongoDbFactory;
import org.springframework.data.mongodb.core.MongoAction;
import org.springframework.data.mongodb.core.convert.MongoConverter;

public class DajiaMongoDBTemplate extends MongoDBTemplate {

	/**
	 * Starts empty, so every write falls through to the parent until the setter runs; the setter
	 * keeps the given list itself.
	 */
	private List<String> needSafeWriteCollections = new ArrayList<String>();
	
	public DajiaMongoDBTemplate(Mongo mongo, String databaseName, UserCredentials userCredentials) {
	  super(mongo, databaseName, userCredentials);
	}

	public DajiaMongoDBTemplate(Mongo mongo, String databaseName) {
	  super(mongo, databaseName);
	}

	public DajiaMongoDBTemplate(MongoDbFactory mongoDbFactory, MongoConverter mongoConverter) {
	  super(mongoDbFactory, mongoConverter);
	}

	public DajiaMongoDBTemplate(MongoDbFactory mongoDbFactory) {
	  super(mongoDbFactory);
	}

	// Collections listed here are written with majority acknowledgement
	@Override
	protected WriteConcern prepareWriteConcern(MongoAction mongoAction) {
		String name = mongoAction.getCollectionName();
		// List.contains compares with equals: with the list ["orders"], a write to "orders" gets
		// MAJORITY and a write to "Orders" goes to the parent.
		if(needSafeWriteCollections.contains(name)) {
			return WriteConcern.MAJORITY;
		}
		return super.prepareWriteConcern(mongoAction);
	}
	
	public List<String> getNeedSafeWriteCollections() {
		return needSafeWriteCollections;
	}

	public void setNeedSafeWriteCollections(List<String> needSafeWriteCollections) {
		this.needSafeWriteCollections = needSafeWriteCollections;
	}


}
