package com.brivavia.bdf2.uflo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivavia.bdf2.core.business.DefaultUser;
import com.brivavia.bdf2.core.context.ContextHolder;
import com.brivavia.bdf2.core.exception.NoneLoginException;
import com.brivavia.bdf2.uflo.entity.UfloProcessMapping;
import com.brivavia.bdf2.uflo.entity.UfloProcessTag;
import com.brivavia.bdf2.uflo.proxy.model.ProxyDefinition;
import com.brivavia.bdf2.uflo.proxy.model.ProxyProcess;
import com.brivavia.bdf2.uflo.proxy.model.ProxyUser;
import com.brivavia.bdf2.uflo.proxy.view.FetchTodoTaskCountShortcutRegister;
import com.brivavia.bdf2.uflo.proxy.view.ProxyMaintain;
import com.brivavia.bdf2.uflo.view.process.ProcessMappingController;
import com.brivavia.dorado.data.entity.EntityState;
import com.brivavia.dorado.data.entity.EntityUtils;
import com.brivavia.dorado.data.provider.Criteria;
import com.brivavia.dorado.data.provider.Page;
import com.brivavia.dorado.view.widget.Container;
import com.brivavia.dorado.view.widget.SubViewHolder;
import com.brivavia.uflo.model.ProcessDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:bdf2-host.xml")
public class UfloTest {
	@Autowired
	private ApplicationContext context;
	@Autowired
	@Qualifier("bdf2.dataSource")
	private DataSource dataSource;
	@Autowired
	private FetchTodoTaskCountShortcutRegister todoRegister;
	@Autowired
	private ProxyMaintain proxyMaintain;
	@Autowired
	private ProcessMappingController controller;

	/**
	 * Returns the entity so its state can be set where the entity is built.
	 */
	private static <T> T mark(T entity, EntityState state) {
		EntityUtils.setState(entity, state);
		return entity;
	}

	/**
	 * A null name clears the login user; otherwise the display name is the username plus 名, which
	 * is where boss6名 later comes from.
	 */
	private static void login(String username) {
		ContextHolder.setLoginUser(username == null ? null : new DefaultUser(username, username + "名", "c1"));
	}

	/**
	 * The issuer is the login user, so this logs in first, and that login stays set for the
	 * caller's later calls. Child rows are NEW so they are inserted with the definition, and the
	 * save fills in the definition's id.
	 */
	private ProxyDefinition saveProxy(String issueUser, List<Long> processIds, String... users) {
		login(issueUser);
		ProxyDefinition def = mark(new ProxyDefinition(), EntityState.NEW);
		def.setProxyProcesses(new ArrayList<ProxyProcess>());
		for (Long processId : processIds) {
			ProxyProcess process = mark(new ProxyProcess(), EntityState.NEW);
			process.setProcessId(processId);
			def.getProxyProcesses().add(process);
		}
		def.setProxyUsers(new ArrayList<ProxyUser>());
		for (String username : users) {
			ProxyUser user = mark(new ProxyUser(), EntityState.NEW);
			user.setUsername(username);
			def.getProxyUsers().add(user);
		}
		proxyMaintain.saveProxyDefs(Arrays.asList(def));
		return def;
	}

	/**
	 * Checks the total match count rather than the page's size: two matches in pages of one give 2
	 * here but only one entity.
	 */
	private <T> Collection<T> entities(Page<T> page, int count) {
		assertEquals(count, page.getEntityCount());
		return page.getEntities();
	}

	@Test
	public void countsTodoTasksOfTheLoginUser() {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		jdbc.update("insert into uflo_task values (501, 51, 'u5'), (502, 52, null), (503, 53, 'boss5'), (504, 54, 'boss5'), (505, 53, 'other5')");
		jdbc.update("insert into uflo_task_participator values (502, 'u5'), (502, 'u6')");
		// boss5 delegates process 53 to u5, so 503 (boss5, 53) is proxy work while 504 (process
		// 54) and 505 (other5) are not. Expected are 2 personal, 1 group (502 through its
		// participator row) and 1 proxy.
		saveProxy("boss5", Arrays.asList(53L), "u5");
		login("u5");
		Map<String, Object> counts = todoRegister.loadTodoTaskCount();
		assertEquals(2, counts.get("personal"));
		assertEquals(1, counts.get("group"));
		assertEquals(1, counts.get("proxy"));
		// Tagging process 51 with t5 and selecting instance t5 keeps only tasks of t5 processes,
		// which is 501 alone, so personal falls to 1 and group to 0.
		jdbc.update("insert into uflo_process (id_, name_) values (51, 'leave5')");
		jdbc.update("insert into bdf2_uflo_process_mapping (id, process_name, tag_id) values ('m5', 'leave5', 't5')");
		System.setProperty("uflo.ufloInstance", "t5");
		try {
			counts = todoRegister.loadTodoTaskCount();
		} finally {
			System.clearProperty("uflo.ufloInstance");
		}
		assertEquals(1, counts.get("personal"));
		assertEquals(0, counts.get("group"));
		// With no login user the count must throw NoneLoginException.
		login(null);
		try {
			todoRegister.loadTodoTaskCount();
			fail();
		} catch (NoneLoginException e) {
		}
	}

	@Test
	public void statusBarShowsTodoCountUnlessDisabled() {
		Container statusBar = new Container();
		todoRegister.registerToStatusBar(statusBar);
		assertEquals("bdf2.uflo.proxy.view.FetchTodoTaskCount", ((SubViewHolder) statusBar.getChildren().get(0)).getSubView());
		assertFalse(todoRegister.isDisabled());
		// The injected bean was built before the property was set, so a fresh bean is created to
		// see the flag.
		System.setProperty("bdf2.uflo.taskproxy.disabledFetchTodoTaskCountShortcutRegister", "true");
		try {
			assertTrue(context.getAutowireCapableBeanFactory().createBean(FetchTodoTaskCountShortcutRegister.class).isDisabled());
		} finally {
			System.clearProperty("bdf2.uflo.taskproxy.disabledFetchTodoTaskCountShortcutRegister");
		}
	}

	@Test
	public void maintainsProxyDefinitionsOfTheLoginUser() {
		// boss6 issues two definitions and other6 one; boss6 stays logged in, so the search counts
		// only boss6's 2, and page 2 of size 1 holds one of them.
		saveProxy("other6", Arrays.asList(61L), "u6");
		saveProxy("boss6", Arrays.asList(62L), "u6");
		ProxyDefinition def = saveProxy("boss6", Arrays.asList(61L, 62L), "u6");
		Page<ProxyDefinition> defs = new Page<ProxyDefinition>(1, 2);
		proxyMaintain.findProxyDefs(defs, null);
		assertEquals(1, entities(defs, 2).size());
		defs = new Page<ProxyDefinition>(10, 1);
		proxyMaintain.findProxyDefs(defs, new Criteria().addCriterion("id", def.getId()));
		assertEquals("boss6名", entities(defs, 1).iterator().next().getIssueUserCname());

		// Update pass: the definition is MODIFIED, process 61 DELETED, and process 62 and the user
		// NONE, leaving only 62.
		mark(def, EntityState.MODIFIED);
		List<ProxyProcess> saved = (List<ProxyProcess>) def.getProxyProcesses();
		mark(saved.get(0), EntityState.DELETED);
		mark(saved.get(1), EntityState.NONE);
		mark(def.getProxyUsers().iterator().next(), EntityState.NONE);
		proxyMaintain.saveProxyDefs(Arrays.asList(def));
		Page<ProxyProcess> processes = new Page<ProxyProcess>(10, 1);
		proxyMaintain.findProxyProcesses(processes, def.getId());
		assertEquals(Long.valueOf(62), entities(processes, 1).iterator().next().getProcessId());

		// Children are nulled before the delete, yet afterwards no process or user rows remain for
		// the definition, and one boss6 definition is left.
		def.setProxyProcesses(null);
		def.setProxyUsers(null);
		proxyMaintain.saveProxyDefs(Arrays.asList(mark(def, EntityState.DELETED)));
		proxyMaintain.findProxyProcesses(processes, def.getId());
		Page<ProxyUser> users = new Page<ProxyUser>(10, 1);
		proxyMaintain.findProxyUsers(users, def.getId());
		entities(processes, 0);
		entities(users, 0);
		proxyMaintain.findProxyDefs(defs, null);
		entities(defs, 1);
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// Saving the deleted definition as MODIFIED must throw, and the equal session counts show
		// that the failure leaves no database session open.
		String sessions = "select count(*) from information_schema.sessions";
		int open = jdbc.queryForObject(sessions, Integer.class);
		try {
			proxyMaintain.saveProxyDefs(Arrays.asList(mark(def, EntityState.MODIFIED)));
			fail();
		} catch (RuntimeException e) {
		}
		assertEquals(open, (int) jdbc.queryForObject(sessions, Integer.class));
	}

	@Test
	public void checksWhatADefinitionHolds() {
		ProxyDefinition def = saveProxy("boss7", Arrays.asList(71L, 72L), "u7");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("proxyDefId", def.getId());
		// Integer ids are matched against the stored Long ones. Each check returns the requested
		// entries the definition holds: 72 of 72 and 79, and u7 of u7 and x7.
		params.put("ids", Arrays.<Object> asList(72, 79));
		params.put("users", Arrays.asList("u7", "x7"));
		assertEquals("72", proxyMaintain.checkProxyProcesses(params));
		assertEquals("u7", proxyMaintain.checkProxyUsers(params));
	}

	@Test
	public void savesAndQueriesProcessTags() throws Exception {
		login("u8");
		List<UfloProcessTag> tags = new ArrayList<UfloProcessTag>();
		for (String name : new String[] { "财务8", "人事8" }) {
			UfloProcessTag tag = mark(new UfloProcessTag(), EntityState.NEW);
			tag.setTagId("tag-" + name);
			tag.setTagName(name);
			tags.add(tag);
		}
		controller.saveProcessTag(tags);
		Map<String, Object> parameter = new HashMap<String, Object>();
		// 财务 matches the tag named 财务8, whose createUser is the login user u8. Adding the id
		// filter 人事 yields nothing, so both filters must match.
		parameter.put("tagName", "财务");
		Page<UfloProcessTag> page = new Page<UfloProcessTag>(10, 1);
		controller.queryProcessTag(page, parameter);
		assertEquals("u8", entities(page, 1).iterator().next().getCreateUser());
		parameter.put("tagId", "人事");
		controller.queryProcessTag(page, parameter);
		entities(page, 0);
	}

	/**
	 * Every mapping gets the id missing: NEW ones are inserted, while a MODIFIED one names no
	 * stored row and its save fails.
	 */
	private UfloProcessMapping mapping(Long processId, String tagId, EntityState state) {
		UfloProcessMapping mapping = mark(new UfloProcessMapping(), state);
		mapping.setId("missing");
		mapping.setProcessId(processId);
		mapping.setTagId(tagId);
		return mapping;
	}

	@Test
	public void savesMappingsInOneTransaction() throws Exception {
		login("u9");
		controller.saveProcessMapping(Arrays.asList(mapping(91L, "t9", EntityState.NEW), mapping(92L, "t9", EntityState.NEW)));
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("tagId", "t9");
		Page<UfloProcessMapping> page = new Page<UfloProcessMapping>(10, 1);
		controller.queryProcessMapping(page, parameter);
		entities(page, 2);
		parameter.put("processId", 91L);
		controller.queryProcessMapping(page, parameter);
		entities(page, 1);
		try {
			// 94 fails, and t9 still counting 2 afterwards shows 93 was not kept, so one call
			// saves all its mappings in one transaction.
			controller.saveProcessMapping(Arrays.asList(mapping(93L, "t9", EntityState.NEW), mapping(94L, "t9", EntityState.MODIFIED)));
			fail();
		} catch (RuntimeException e) {
		}
		parameter.remove("processId");
		controller.queryProcessMapping(page, parameter);
		entities(page, 2);
	}

	@Test
	public void listsProcessDefinitionsByCriteria() {
		new JdbcTemplate(dataSource).update("insert into uflo_process (id_, name_) values (101, 'leave10'), (102, 'expense10')");
		// leave1 finds only leave10, so the name criterion matches part of a name; null criteria
		// list every process, at least the two seeded.
		Collection<ProcessDefinition> found = controller.getProcess(new Criteria().addCriterion("name", "leave1"));
		assertEquals(Long.valueOf(101), found.iterator().next().getId());
		assertEquals(1, found.size());
		assertTrue(controller.getProcess(null).size() >= 2);
	}
}
