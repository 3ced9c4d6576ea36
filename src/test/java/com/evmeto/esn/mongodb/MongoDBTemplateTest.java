/*
 * Tests the template against one in-memory MongoDB server shared by the whole class. Each test
 * gets a fresh template on database "test", dropped first, so no documents carry over between
 * tests. Checks go through the raw users collection where possible, so a wrong write is not hidden
 * by an equally wrong read.
 */
package com.evmeto.esn.mongodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmeto.esn.mongodb.method.MongoMethod;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;
import com.mongodb.WriteConcern;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.data.mongodb.core.MongoAction;
import org.springframework.data.mongodb.core.MongoActionOperation;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoDBTemplateTest {
	private static MongoServer server;
	private static MongoClient client;
	private DajiaMongoDBTemplate template;
	/**
	 * Raw collection for User, used to plant and inspect documents without going through the
	 * template.
	 */
	private DBCollection users;

	/**
	 * Server and client are started once and shared by all tests; only the database contents are
	 * reset per test.
	 */
	@BeforeClass
	public static void startServer() {
		server = new MongoServer(new MemoryBackend());
		// Binding to port 0 takes any free port, so runs do not clash over a fixed one.
		server.bind("127.0.0.1", 0);
		client = new MongoClient(new ServerAddress(server.getLocalAddress()));
	}

	@AfterClass
	public static void stopServer() {
		client.close();
		server.shutdownNow();
	}

	@Before
	public void freshDatabase() {
		template = new DajiaMongoDBTemplate(client, "test");
		// Dropping the database makes every test start with empty collections.
		template.getDb().dropDatabase();
		users = template.getCollection(User.class);
	}

	private static User user(String name, Integer age) {
		User user = new User();
		user.setName(name);
		user.setAge(age);
		return user;
	}

	@Test
	public void insertedBeanComesBackThroughSelect() {
		template.insert().execute(user("ann", 30), User.class);

		DBObject stored = users.findOne();
		assertEquals("ann", stored.get("name"));
		// tags is null on the bean, and BeanUtil.bean2Map leaves null properties out, so the
		// stored document has no tags field at all.
		assertFalse(stored.containsField("tags"));
		assertEquals(Integer.valueOf(30), template.selectOne().execute("name", "ann", User.class).getAge());
		assertNull(template.selectOne().execute("name", "bob", User.class));
	}

	@Test
	public void selectByExampleBean() {
		template.insert().execute(user("ann", 30), User.class);

		// The example bean has a null name, which is left out of the query, so only age 30 is
		// matched; age 31 finds nothing and gives null.
		assertEquals("ann", template.selectOne().execute(user(null, 30), User.class).getName());
		assertNull(template.selectOne().execute(user(null, 31), User.class));
	}

	@Test
	public void storedDateIsReadIntoTimestamp() {
		// The non-zero milliseconds make the equality cover sub-second precision, not just whole
		// seconds.
		Date date = new Date(1700000000123L);
		users.insert(new BasicDBObject("name", "ann").append("created", date));

		// The driver returns a java.util.Date, and the Timestamp property is filled through the
		// conversion service set up in BeanUtil.
		assertEquals(new Timestamp(date.getTime()), template.selectOne().execute("name", "ann", User.class).getCreated());
	}

	@Test
	public void findOneGivesBeanOrNull() {
		users.insert(new BasicDBObject("name", "ann").append("age", 30));

		assertEquals(Integer.valueOf(30), template.findOne(new BasicDBObject("name", "ann"), User.class).getAge());
		// The cast picks the BasicDBObject overload; a null query gives null rather than any
		// document.
		assertNull(template.findOne((BasicDBObject) null, User.class));
		assertNull(template.findOne(new BasicDBObject("name", "bob"), User.class));
	}

	@Test
	public void updateChangesTheMatchingDocument() {
		users.insert(new BasicDBObject("name", "ann").append("age", 30));
		users.insert(new BasicDBObject("name", "bob").append("age", 40));

		template.update(User.class).query("name", "ann").$set("age", 31);
		template.update(User.class).query("name", "ann").$push("tags", "admin");
		assertEquals(31, users.findOne(new BasicDBObject("name", "ann")).get("age"));
		assertEquals(Arrays.asList("admin"), users.findOne(new BasicDBObject("name", "ann")).get("tags"));
		// bob has the same kind of document but a different name, so his unchanged age shows the
		// update touched only the match.
		assertEquals(40, users.findOne(new BasicDBObject("name", "bob")).get("age"));

		// Updating with a bean replaces the whole document: carl's age is null and left out, so
		// the age 40 from bob's document is gone rather than kept.
		template.update(User.class).query("name", "bob").update(user("carl", null));
		DBObject replaced = users.findOne(new BasicDBObject("name", "carl"));
		assertFalse(replaced.containsField("age"));
	}

	@Test
	public void updateWithoutQueryLogsAndGivesNull() {
		final List<LogRecord> records = new ArrayList<LogRecord>();
		// Records are caught on the logger named after MongoMethod, which is where LogFactory puts
		// that class's errors. Parent handlers are switched off so the expected error stays off
		// the console.
		Logger logger = Logger.getLogger(MongoMethod.class.getName());
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				records.add(record);
			}
			public void flush() {}
			public void close() {}
		};
		logger.addHandler(handler);
		logger.setUseParentHandlers(false);
		try {
			assertNull(template.update(User.class).$set("age", 1));
		} finally {
			// The logger is shared across the JVM, so the handler and parent setting are restored
			// even if the assertion fails.
			logger.removeHandler(handler);
			logger.setUseParentHandlers(true);
		}
		// Exactly one record, carrying the thrown exception, shows the failure was logged once and
		// not rethrown.
		assertEquals(1, records.size());
		assertTrue(records.get(0).getThrown() != null);
	}

	@Test
	public void pushUpsertsAndReachesEveryMatch() {
		// No document matches yet, so the push creates one with name "ann" and tags ["a"].
		template.push(new BasicDBObject("name", "ann"), new BasicDBObject("tags", "a"), User.class);
		assertEquals(Arrays.asList("a"), users.findOne(new BasicDBObject("name", "ann")).get("tags"));

		users.insert(new BasicDBObject("name", "bob").append("age", 40));
		users.insert(new BasicDBObject("name", "carl").append("age", 40));
		// Two documents have age 40, and both get the tag, so the push is applied to every match,
		// not just the first.
		template.push(new BasicDBObject("age", 40), new BasicDBObject("tags", "b"), User.class);
		assertEquals(Arrays.asList("b"), users.findOne(new BasicDBObject("name", "bob")).get("tags"));
		assertEquals(Arrays.asList("b"), users.findOne(new BasicDBObject("name", "carl")).get("tags"));
	}

	@Test
	public void whereCauseCopiesNamedKeys() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "ann");
		map.put("age", 30);
		// Each named key is copied; "city" is absent from the map yet still added with a null
		// value, and the unnamed "age" is not copied.
		DBObject fromMap = template.getWhereCause().append(map, "name", "city");
		assertEquals("ann", fromMap.get("name"));
		assertTrue(fromMap.containsField("city"));
		assertNull(fromMap.get("city"));
		assertFalse(fromMap.containsField("age"));

		// With a bean, only the named property is copied, read through its getter.
		DBObject fromBean = template.getWhereCause().append(user("ann", 30), "age");
		assertEquals(Collections.singleton("age"), fromBean.keySet());
		assertEquals(30, fromBean.get("age"));
	}

	@Test
	public void listedCollectionsAreWrittenWithMajority() {
		// Writes to the listed "user" collection are raised to MAJORITY whatever concern was asked
		// for; other collections keep the requested JOURNALED.
		template.setNeedSafeWriteCollections(Arrays.asList("user"));
		assertEquals(WriteConcern.MAJORITY, template.prepareWriteConcern(
				new MongoAction(WriteConcern.JOURNALED, MongoActionOperation.INSERT, "user", User.class, null, null)));
		assertEquals(WriteConcern.JOURNALED, template.prepareWriteConcern(
				new MongoAction(WriteConcern.JOURNALED, MongoActionOperation.INSERT, "other", User.class, null, null)));

		// A plain insert of a User still reaches the users collection with the listed collection
		// in place.
		template.insert(user("ann", 30));
		assertEquals(30, users.findOne(new BasicDBObject("name", "ann")).get("age"));
	}
}
