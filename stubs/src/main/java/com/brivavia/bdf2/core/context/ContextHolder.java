package com.brivavia.bdf2.core.context;

import com.brivavia.bdf2.core.business.IUser;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Stand-in for the core framework's context: the application context, and the login user and
 * request of the running thread, which the host sets.
 */
public class ContextHolder implements ApplicationContextAware {
	private static ApplicationContext applicationContext;
	private static final ThreadLocal<IUser> loginUser = new ThreadLocal<IUser>();
	private static final ThreadLocal<HttpServletRequest> request = new ThreadLocal<HttpServletRequest>();

	@Override
	public void setApplicationContext(ApplicationContext context) {
		applicationContext = context;
	}

	public static Object getBean(String id) {
		return applicationContext.getBean(id);
	}

	public static IUser getLoginUser() {
		return loginUser.get();
	}

	public static String getLoginUserName() {
		IUser user = getLoginUser();
		return user == null ? null : user.getUsername();
	}

	public static void setLoginUser(IUser user) {
		loginUser.set(user);
	}

	public static HttpServletRequest getRequest() {
		return request.get();
	}

	public static void setRequest(HttpServletRequest httpRequest) {
		request.set(httpRequest);
	}
}
