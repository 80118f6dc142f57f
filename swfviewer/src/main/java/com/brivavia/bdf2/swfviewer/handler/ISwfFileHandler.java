package com.brivavia.bdf2.swfviewer.handler;

import java.io.File;
import java.util.Map;

/**
 * Implementations turn a parameter map into a File, and execute may throw any Exception.
 */
public interface ISwfFileHandler {

	/**
	 * @return Handler name
	 */
	String getHandlerName();
	
	/**
	 * @return Description of this Handler
	 */
	String getHandlerDesc();

	/**
	 * Execute the Handler
	 */
	File execute(Map<String, Object> parameter) throws Exception;

}
