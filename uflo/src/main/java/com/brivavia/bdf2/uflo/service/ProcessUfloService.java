/*
 * Contract for finding the users who hold a position in a unit; BEAN_ID names the bean.
 */
package com.brivavia.bdf2.uflo.service;

import com.brivavia.bdf2.core.business.IUser;

import java.util.Collection;

public interface ProcessUfloService {
	public final static String BEAN_ID="BDF2.UFLO.ProcessUfloService";
	public Collection<IUser> getUserByPositionId(String positionId,String unitId);
}
