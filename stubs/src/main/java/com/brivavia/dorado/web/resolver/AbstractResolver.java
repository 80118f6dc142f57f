package com.brivavia.dorado.web.resolver;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * Stand-in for the web UI framework's resolver: a Spring MVC controller that hands each request
 * to doHandleRequest.
 */
public abstract class AbstractResolver implements Controller {
	@Override
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return doHandleRequest(request, response);
	}

	protected abstract ModelAndView doHandleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception;
}
