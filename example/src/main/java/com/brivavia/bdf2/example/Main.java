package com.brivavia.bdf2.example;

import com.brivavia.bdf2.core.business.DefaultUser;
import com.brivavia.bdf2.core.context.ContextHolder;
import com.brivavia.bdf2.core.view.frame.IFrameShortcutActionRegister;
import com.brivavia.bdf2.jbpm4.service.RecordingBpmService;
import com.brivavia.bdf2.rapido.action.IAction;
import com.brivavia.bdf2.uflo.proxy.view.FetchTodoTaskCountShortcutRegister;
import com.brivavia.bdf2.ureport.DBReportProvider;
import com.brivavia.bdf2.ureport.controller.UreportUploadController;
import com.brivavia.bdf2.ureport.model.ReportDefinition;
import com.brivavia.bdf2.ureport.model.ReportType;
import com.brivavia.bdf2.ureport.view.ReportMaintain;
import com.brivavia.dorado.data.entity.EntityState;
import com.brivavia.dorado.data.entity.EntityUtils;
import com.brivavia.dorado.view.widget.Container;
import com.brivavia.dorado.view.widget.SubViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The host's part: builds the application from the host configuration, logs a user in and calls
 * each module once.
 */
public class Main {
	public static void main(String[] args) throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("bdf2-host.xml");
		// ContextHolder keeps this user in a ThreadLocal, so it must be set before the module
		// calls below and on this same thread.
		ContextHolder.setLoginUser(new DefaultUser("admin", "管理员", "bdf2"));

		List<IFrameShortcutActionRegister> registers = new ArrayList<IFrameShortcutActionRegister>(context.getBeansOfType(IFrameShortcutActionRegister.class).values());
		// Sorts ascending by order(), so a register with order 1 adds its controls before one with
		// order 5.
		Collections.sort(registers, new Comparator<IFrameShortcutActionRegister>() {
			public int compare(IFrameShortcutActionRegister a, IFrameShortcutActionRegister b) {
				return a.order() - b.order();
			}
		});
		Container statusBar = new Container();
		for (IFrameShortcutActionRegister register : registers) {
			// A disabled register adds nothing to the status bar.
			if (!register.isDisabled()) {
				register.registerToStatusBar(statusBar);
			}
		}
		for (Object child : statusBar.getChildren()) {
			// The cast requires every control a register puts in the status bar to be a
			// SubViewHolder; any other child throws ClassCastException here.
			System.out.println("status bar: " + ((SubViewHolder) child).getSubView());
		}
		// The row gives its values by position, so it relies on the column order of uflo_task; it
		// names admin, the user logged in above, so the count below has a task to find.
		new JdbcTemplate(context.getBean("bdf2.dataSource", DataSource.class)).update("insert into uflo_task values (1, 1, 'admin')");
		System.out.println("todo counts: " + context.getBean(FetchTodoTaskCountShortcutRegister.class).loadTodoTaskCount());

		ReportType type = new ReportType();
		ReportDefinition definition = new ReportDefinition();
		definition.setId("sales");
		definition.setName("销售报表");
		type.setRepDefs(Collections.singletonList(definition));
		// Both the type and its definition are marked NEW; EntityUtils reports NONE for any object
		// that was never marked.
		EntityUtils.setState(type, EntityState.NEW);
		EntityUtils.setState(definition, EntityState.NEW);
		context.getBean(ReportMaintain.class).saveReportTypes(Collections.singletonList(type));
		// Two form parts: uploadFormRpId names the definition sales saved above, and ureportFile
		// carries the file content; CRLF line ends, the blank line before each content and the
		// closing boundary ending in -- are what the multipart format requires.
		String boundary = "bdf2-boundary";
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadFormRpId\"\r\n\r\nsales\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"ureportFile\"; filename=\"sales.ureport.xml\"\r\n\r\n<ureport/>\r\n--" + boundary + "--\r\n";
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/ureport/upload");
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		context.getBean(UreportUploadController.class).handleRequest(request, response);
		System.out.println("upload: " + response.getContentAsString());
		// Reads the report back through the db: prefix with the same id, sales, that the upload
		// used.
		System.out.println("db:sales: " + IOUtils.toString(context.getBean(DBReportProvider.class).fetchReportStream("db:sales"), "UTF-8"));

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("processDefinitionId", "leave-1");
		params.put("businessId", "B001");
		// The action requires processDefinitionId; businessId reaches the BPM call as its only
		// variable, as RapidoTest checks.
		context.getBean("bdf2.rapido.startProcessInstanceAction", IAction.class).execute(params);
		System.out.println("bpm: " + context.getBean(RecordingBpmService.class).getRecords());
		context.close();
	}
}
