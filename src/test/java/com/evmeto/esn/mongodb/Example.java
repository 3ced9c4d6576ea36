/*
 * Runs one user through the template against an in-memory MongoDB server: it stores the bean,
 * reads it back by field, sets a new age, pushes a tag, then prints the document found by query.
 * The finally block closes the client before shutting the server down.
 */
package com.evmeto.esn.mongodb;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stores, reads and updates a user through the library, against mongo-java-server (an in-memory
 * stand-in for MongoDB) on 127.0.0.1 and a free port.
 */
public class Example {

	public static void main(String[] args) {
		MongoServer server = new MongoServer(new MemoryBackend());
		// Port 0 has the operating system pick a free port, and the client then connects to
		// whatever address the server reports.
		server.bind("127.0.0.1", 0);
		MongoClient client = new MongoClient(new ServerAddress(server.getLocalAddress()));
		try {
			DajiaMongoDBTemplate template = new DajiaMongoDBTemplate(client, "example");
			User ann = new User();
			ann.setName("ann");
			ann.setAge(30);
			template.insert().execute(ann, User.class);
			System.out.println("selected: " + template.selectOne().execute("name", "ann", User.class));
			template.update(User.class).query("name", "ann").$set("age", 31);
			template.update(User.class).query("name", "ann").$push("tags", "admin");
			System.out.println("found: " + template.findOne(new BasicDBObject("name", "ann"), User.class));
		} finally {
			client.close();
			server.shutdownNow();
		}
	}
}
