/*
 * Spring integration tests for report upkeep. ReportMaintain saves type trees with their
 * definitions and parameters by entity state, loads and pages them, and checks ids. The upload
 * controller stores an uploaded report file in a definition, and DBReportProvider serves stored
 * files for names prefixed db:. Tests share the database and the login user and request in
 * ContextHolder, and each test uses its own report ids.
 */
package com.brivavia.bdf2.ureport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivavia.bdf2.core.business.DefaultUser;
import com.brivavia.bdf2.core.context.ContextHolder;
import com.brivavia.bdf2.ureport.controller.UreportUploadController;
import com.brivavia.bdf2.ureport.model.ReportDefinition;
import com.brivavia.bdf2.ureport.model.ReportParameter;
import com.brivavia.bdf2.ureport.model.ReportType;
import com.brivavia.bdf2.ureport.view.ReportMaintain;
import com.brivavia.dorado.data.entity.EntityState;
import com.brivavia.dorado.data.entity.EntityUtils;
import com.brivavia.dorado.data.provider.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:bdf2-host.xml")
public class UreportTest {
	@Autowired
	private ReportMaintain reportMaintain;
	@Autowired
	private UreportUploadController uploadController;
	@Autowired
	private DBReportProvider reportProvider;

	private static <T> T mark(T entity, EntityState state) {
		EntityUtils.setState(entity, state);
		return entity;
	}

	/**
	 * Builds a NEW definition with two NEW parameters linked to it by id; a null id gives a
	 * definition whose save fails, which tellsWhetherAReportIdIsTaken uses.
	 */
	private ReportDefinition definition(String id, String name) {
		ReportDefinition definition = mark(new ReportDefinition(), EntityState.NEW);
		definition.setId(id);
		definition.setName(name);
		definition.setRepParams(new ArrayList<ReportParameter>());
		for (int i = 0; i < 2; i++) {
			ReportParameter parameter = mark(new ReportParameter(), EntityState.NEW);
			parameter.setReportDefinitionId(id);
			definition.getRepParams().add(parameter);
		}
		return definition;
	}

	/**
	 * The type gets no id here; callers read the one the save assigns. Its definitions are saved
	 * with it in the same call.
	 */
	private ReportType saveType(ReportDefinition... definitions) {
		ReportType type = mark(new ReportType(), EntityState.NEW);
		type.setRepDefs(Arrays.asList(definitions));
		reportMaintain.saveReportTypes(Collections.singletonList(type));
		return type;
	}

	@Test
	public void savesAndLoadsReportTypesOfTheCompany() {
		// Login company c11 and a request are set first. Once the request is cleared at the end,
		// types are saved and loaded under category bdf2.
		ContextHolder.setLoginUser(new DefaultUser("u11", "十一", "c11"));
		ContextHolder.setRequest(new MockHttpServletRequest());
		ReportDefinition sales = definition("sales11", "销售");
		ReportType type = saveType(sales, definition("cost11", "成本"));
		// The type is marked NONE so only its NEW child is written. Loading with the type's id
		// then returns that child, and loading with null returns the type itself first.
		ReportType child = mark(new ReportType(), EntityState.NEW);
		type.setChildren(Collections.singletonList(child));
		type.setRepDefs(null);
		mark(type, EntityState.NONE);
		reportMaintain.saveReportTypes(Collections.singletonList(type));
		assertEquals(type.getId(), reportMaintain.loadReportTypes(null).iterator().next().getId());
		assertEquals(child.getId(), reportMaintain.loadReportTypes(type.getId()).iterator().next().getId());
		// Page size 1 over the type's two definitions gives a count of 2 and one entity.
		Page<ReportDefinition> page = new Page<ReportDefinition>(1, 1);
		reportMaintain.loadReportDefinitions(page, type.getId(), null);
		assertEquals(2, page.getEntityCount());
		assertEquals(1, page.getEntities().size());
		assertEquals(2, reportMaintain.loadReportParameters("sales11").size());

		sales.setName("销售额");
		// Renaming sales as MODIFIED, with one parameter DELETED and the other NONE, leaves one
		// parameter stored.
		mark(sales, EntityState.MODIFIED);
		mark(sales.getRepParams().iterator().next(), EntityState.DELETED);
		mark(sales.getRepParams().toArray()[1], EntityState.NONE);
		type.setChildren(null);
		type.setRepDefs(Collections.singletonList(sales));
		reportMaintain.saveReportTypes(Collections.singletonList(type));
		assertEquals(1, reportMaintain.loadReportParameters("sales11").size());

		// The type is deleted with repDefs null, yet both of its definitions are gone afterwards.
		type.setRepDefs(null);
		reportMaintain.saveReportTypes(Collections.singletonList(mark(type, EntityState.DELETED)));
		assertNull(reportMaintain.checkIdExsit("sales11"));
		assertNull(reportMaintain.checkIdExsit("cost11"));

		ContextHolder.setRequest(null);
		ReportType fixed = saveType();
		boolean found = false;
		for (ReportType fixedType : reportMaintain.loadReportTypes(null)) {
			assertEquals("bdf2", fixedType.getCategory());
			found |= fixedType.getId().equals(fixed.getId());
		}
		assertTrue(found);
	}

	/**
	 * Builds a raw multipart body: an optional uploadFormRpId field naming the definition, then
	 * the ureportFile part, whose content embeds the file name so each stored file shows which
	 * upload wrote it.
	 */
	private MockHttpServletRequest upload(String rpId, String fileName) throws Exception {
		String boundary = "bdf2-boundary";
		StringBuilder body = new StringBuilder();
		if (rpId != null) {
			body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadFormRpId\"\r\n\r\n" + rpId + "\r\n");
		}
		body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"ureportFile\"; filename=\"" + fileName
				+ "\"\r\n\r\n<ureport>" + fileName + "</ureport>\r\n--" + boundary + "--\r\n");
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/ureport/upload");
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.toString().getBytes("UTF-8"));
		return request;
	}

	private String send(HttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		uploadController.handleRequest(request, response);
		return response.getContentAsString();
	}

	@Test
	public void uploadsReportFilesAndProvidesThem() throws Exception {
		saveType(definition("upload13", "上传"), definition("resolved13", "解析"));
		assertEquals("{\"result\":\"success\",\"fileName\":\"a.ureport.xml\"}", send(upload("upload13", "a.ureport.xml")));
		// Both the raw request and one already parsed by CommonsMultipartResolver succeed, so the
		// controller accepts either form.
		assertEquals("<ureport>a.ureport.xml</ureport>", IOUtils.toString(reportProvider.fetchReportStream("db:upload13"), "UTF-8"));
		CommonsMultipartResolver resolver = new CommonsMultipartResolver();
		assertTrue(send(resolver.resolveMultipart(upload("resolved13", "b.ureport.xml"))).contains("success"));
		assertEquals("<ureport>b.ureport.xml</ureport>", IOUtils.toString(reportProvider.fetchReportStream("db:resolved13"), "UTF-8"));

		// a.xml and b.xml are refused as the wrong format and a missing rpId is refused, and none
		// of these refused uploads changes the first stored file.
		assertTrue(send(upload("upload13", "a.xml")).contains("文件格式不正确"));
		assertTrue(send(resolver.resolveMultipart(upload("upload13", "b.xml"))).contains("文件格式不正确"));
		assertTrue(send(upload(null, "c.ureport.xml")).contains("上传参数不正确"));
		assertEquals("<ureport>a.ureport.xml</ureport>", IOUtils.toString(reportProvider.fetchReportStream("db:upload13"), "UTF-8"));
	}

	@Test
	public void tellsWhetherAReportIdIsTaken() {
		saveType(definition("taken12", "占用"));
		// A taken id returns a message naming it; a free id returns null.
		assertEquals("编号[taken12]已占用！", reportMaintain.checkIdExsit("taken12"));
		assertNull(reportMaintain.checkIdExsit("free12"));
		try {
			// The second definition has no id, so the save throws, and partial12 being absent
			// afterwards shows the whole list was rolled back.
			saveType(definition("partial12", "部分"), definition(null, "无编号"));
			fail();
		} catch (RuntimeException e) {
		}
		assertNull(reportMaintain.checkIdExsit("partial12"));
	}

	@Test
	public void providesOnlyStoredDbReports() {
		// support answers by the db: prefix alone, even for an id never stored, while
		// fetchReportStream returns null both for a missing db report and for other prefixes.
		assertTrue(reportProvider.support("db:missing14"));
		assertNull(reportProvider.fetchReportStream("db:missing14"));
		assertFalse(reportProvider.support("file:report14"));
		assertNull(reportProvider.fetchReportStream("file:report14"));
	}
}
