/*
 * Runs the rapido action beans of the host context against the recording BPM service and checks
 * the record each call leaves. run builds a map from alternating keys and values, executes the
 * named bean and returns the newest record, or null when there is none. The tests show that a
 * start keeps only businessId as a variable, that a completion adds "by" and a transition only
 * when one is given, and that a missing id, key or task throws IllegalArgumentException naming
 * that key and records nothing. They also show that the DAOs switch data source through system
 * properties.
 */
package com.brivavia.bdf2.rapido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.brivavia.bdf2.jbpm4.service.RecordingBpmService;
import com.brivavia.bdf2.rapido.action.IAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:bdf2-host.xml")
public class RapidoTest {
	@Autowired
	private ConfigurableApplicationContext context;
	@Autowired
	private RecordingBpmService bpmService;

	private String run(String action, String... keyValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		// keyValues must come in pairs; an odd count reads past the end and throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		context.getBean(action, IAction.class).execute(map);
		List<String> records = bpmService.getRecords();
		return records.isEmpty() ? null : records.get(records.size() - 1);
	}

	@Test
	public void startsByDefinitionId() {
		// other is passed to show that it does not reach the variables; only businessId does.
		assertEquals("start id leave:1 {businessId=B1}", run("bdf2.rapido.startProcessInstanceAction", "processDefinitionId", "leave:1", "businessId", "B1", "other", "x"));
	}

	@Test
	public void startsByDefinitionKey() {
		assertEquals("start key leave {businessId=B2}", run("bdf2.rapido.startProcessInstanceActionByKey", "processDefinitionKey", "leave", "businessId", "B2"));
	}

	@Test
	public void completesTaskWithOrWithoutTransition() {
		assertEquals("complete 7 {}", run("bdf2.rapido.completeTaskAction", "taskId", "7"));
		assertEquals("complete 8 by approve {}", run("bdf2.rapido.completeTaskAction", "taskId", "8", "transitionName", "approve"));
	}

	@Test
	public void refusesMissingIdKeyOrTask() {
		// Taking the count first lets the last check prove that no refused call recorded anything,
		// whatever earlier tests left behind.
		int recorded = bpmService.getRecords().size();
		String[][] refusals = { { "bdf2.rapido.startProcessInstanceAction", "processDefinitionId" },
				{ "bdf2.rapido.startProcessInstanceActionByKey", "processDefinitionKey" }, { "bdf2.rapido.completeTaskAction", "taskId" } };
		for (String[] refusal : refusals) {
			try {
				run(refusal[0], "businessId", "B3");
				fail(refusal[0]);
			} catch (IllegalArgumentException e) {
				// The message must name the missing key, e.g. taskId for the complete action.
				assertEquals(true, e.getMessage().contains(refusal[1]));
			}
		}
		assertEquals(recorded, bpmService.getRecords().size());
	}

	@Test
	public void daosUseTheNamedDataSource() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive while the JVM runs, so the factory
		// and the DAOs see one database.
		JdbcDataSource dataSource = new JdbcDataSource();
		dataSource.setURL("jdbc:h2:mem:rapido;DB_CLOSE_DELAY=-1");
		LocalSessionFactoryBean sessionFactory = new LocalSessionFactoryBean();
		sessionFactory.setDataSource(dataSource);
		// Builds the SessionFactory, so getObject below has one to return.
		sessionFactory.afterPropertiesSet();
		// Registered under the names the DAOs look up: the data source by its id, and its factory
		// by that id plus .sessionFactory.
		context.getBeanFactory().registerSingleton("rapido.dataSource", dataSource);
		context.getBeanFactory().registerSingleton("rapido.dataSource.sessionFactory", sessionFactory.getObject());
		try {
			// With no property set, the app DAO uses the host default, bdf2.dataSource.
			assertSame(context.getBean("bdf2.dataSource"), SessionFactoryUtils.getDataSource(new RapidAppHibernateDao().getSessionFactory()));
			System.setProperty("bdf.rapido.app.dataSourceName", "rapido.dataSource");
			assertSame(dataSource, SessionFactoryUtils.getDataSource(new RapidAppHibernateDao().getSessionFactory()));
			// The JDBC DAO has its own key, so it is checked only after this one is set.
			System.setProperty("bdf.rapido.dataSourceName", "rapido.dataSource");
			assertSame(dataSource, new RapidoJdbcDaoSupport().getJdbcTemplate().getDataSource());
		} finally {
			// System properties are JVM-wide, so they are cleared even when an assertion fails,
			// which keeps later tests on the default source.
			System.clearProperty("bdf.rapido.app.dataSourceName");
			System.clearProperty("bdf.rapido.dataSourceName");
		}
	}
}
