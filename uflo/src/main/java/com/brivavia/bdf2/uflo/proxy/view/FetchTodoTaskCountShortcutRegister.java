/*
 * Registers a status-bar widget that shows the logged-in user's to-do task counts, and supplies
 * those counts to it. registerToStatusBar adds a sub-view, which calls the exposed
 * loadTodoTaskCount. That method counts personal and group rows in v_uflo_task through queryCount,
 * and takes the proxy count from ProxyService. When the uflo.ufloInstance setting is non-blank,
 * both counts are limited to processes mapped to that value through filterProcessSql.
 */
package com.brivavia.bdf2.uflo.proxy.view;

import com.brivavia.bdf2.core.CoreJdbcDao;
import com.brivavia.bdf2.core.business.IUser;
import com.brivavia.bdf2.core.context.ContextHolder;
import com.brivavia.bdf2.core.exception.NoneLoginException;
import com.brivavia.bdf2.core.view.frame.IFrameShortcutActionRegister;
import com.brivavia.bdf2.uflo.proxy.service.ProxyService;
import com.brivavia.dorado.annotation.Expose;
import com.brivavia.dorado.core.Configure;
import com.brivavia.dorado.view.widget.Container;
import com.brivavia.dorado.view.widget.SubViewHolder;
import com.brivavia.uflo.service.TaskService;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("uflo.proxy.fetchTodoTaskCountShortcutRegister")
public class FetchTodoTaskCountShortcutRegister extends CoreJdbcDao implements IFrameShortcutActionRegister{
	@Autowired
	@Qualifier("uflo.taskService")
	private TaskService taskService;
	@Autowired
	@Qualifier("uflo.proxy.proxyService")
	private ProxyService proxyService;
	/**
	 * Bound from the bdf2 property and reported back to the frame through isDisabled.
	 */
	@Value("${bdf2.uflo.taskproxy.disabledFetchTodoTaskCountShortcutRegister}")
	private boolean disabled;
	
	@Override
	public void registerToFrameTop(Container container) {
	}

	@Expose
	public Map<String,Object> loadTodoTaskCount(){
		IUser user=ContextHolder.getLoginUser();
		// No counts are queried without a logged-in user; a NoneLoginException is thrown instead.
		if(user==null){
			throw new NoneLoginException("Please login first.");
		}
		Map<String,Object> map=new HashMap<String,Object>();
		// The personal count has no assignee filter, so it also includes the rows that the group
		// count counts.
		map.put("personal", queryCount("personal"));
		map.put("group", queryCount("group"));
		// The proxy count comes from ProxyService, keyed by the user's username.
		map.put("proxy", proxyService.findProxyTaskCount(user.getUsername()));
		return map;
	}
	
	private int queryCount(String type){
		// Counts by loading every matching row and taking the list size; the first ? is bound to
		// the login user name.
		StringBuffer sql=new StringBuffer(" select * from v_uflo_task v where  v.userNo = ? ");
		String userNo = ContextHolder.getLoginUserName();
		
		//任务分类
		if("group".equals(type)){
			// Group tasks are the user's rows that have no assignee yet.
			sql.append(" and  v.assignee is null ");
		}
		
		//添加流程有效性
		String serverInstance=Configure.getString("uflo.ufloInstance");
		// With a non-blank instance, the SQL gains a second ?, and the parameters become {userNo,
		// serverInstance}, so serverInstance is matched as tag_id; otherwise only userNo is bound.
		if(StringUtils.isNotBlank(serverInstance)) {
			sql.append(filterProcessSql());
			return getJdbcTemplate().queryForList(sql.toString(), new Object[] {userNo,serverInstance}).size();			
		}else {
			return getJdbcTemplate().queryForList(sql.toString(), new Object[] {userNo}).size();			
		}
		
	}
	
	/**
	 * 过滤待办或已办的sql，要求里面包含processId字段
	 */
	public String filterProcessSql() {
		// Keeps only rows whose processId is a uflo_process whose name is mapped under the given
		// tag in bdf2_uflo_process_mapping; the caller must bind the tag id to the trailing ?.
		return " and v.processId in(select id_ from uflo_process where name_ in(select process_name from bdf2_uflo_process_mapping where tag_id=?)) ";
	}
	
	
	
	@Override
	public void registerToStatusBar(Container container) {
		SubViewHolder subviewHolder=new SubViewHolder();
		subviewHolder.setSubView("bdf2.uflo.proxy.view.FetchTodoTaskCount");
		// The widget is a sub-view holder pointing at the FetchTodoTaskCount view.
		container.addChild(subviewHolder);
	}

	@Override
	public boolean isDisabled() {
		return this.disabled;
	}

	@Override
	public int order() {
		// Fixed position value 1000 among the frame's shortcut registers.
		return 1000;
	}

}
