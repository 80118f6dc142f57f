/*
 * Backs the report maintenance view. Data providers list report types one tree level at a time,
 * report definitions by type with paging, and parameters by definition. saveReportTypes writes a
 * whole edited tree in one transaction. Types are scoped to a company, which is taken from the
 * logged-in user during a request and from the fixed company id otherwise. Saving walks each type,
 * then its child types and definitions, then each definition's parameters, and acts on each
 * entity's NEW, MODIFIED or DELETED state.
 */
package com.brivavia.bdf2.ureport.view;

import com.brivavia.bdf2.core.context.ContextHolder;
import com.brivavia.bdf2.ureport.ReportHibernateDao;
import com.brivavia.bdf2.ureport.model.ReportDefinition;
import com.brivavia.bdf2.ureport.model.ReportParameter;
import com.brivavia.bdf2.ureport.model.ReportType;
import com.brivavia.dorado.annotation.DataProvider;
import com.brivavia.dorado.annotation.DataResolver;
import com.brivavia.dorado.annotation.Expose;
import com.brivavia.dorado.data.entity.EntityState;
import com.brivavia.dorado.data.entity.EntityUtils;
import com.brivavia.dorado.data.provider.Criteria;
import com.brivavia.dorado.data.provider.Page;

import java.util.Collection;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Transactional;

public class ReportMaintain extends ReportHibernateDao {

	/**
	 * An empty pId returns the root types (those with a null parentId); otherwise it returns the
	 * direct children of pId, oldest first.
	 */
	@DataProvider
	public Collection<ReportType> loadReportTypes(String pId) {
		DetachedCriteria dc = DetachedCriteria.forClass(ReportType.class);
		if (StringUtils.isNotEmpty(pId)) {
			dc.add(Restrictions.eq("parentId", pId));
		} else {
			dc.add(Restrictions.isNull("parentId"));
		}
		dc.addOrder(Order.asc("createDate"));
		if (ContextHolder.getRequest() != null
				&& ContextHolder.getLoginUser() != null) {
			dc.add(Restrictions
					.eq("category", ContextHolder.getLoginUser().getCompanyId()));

		} else {
			dc.add(Restrictions.eq("category", this.getFixedCompanyId()));
		}
		return this.query(dc);
	}

	/**
	 * With no typeId the page is left unfilled, so no definitions show until a type is chosen.
	 */
	@DataProvider
	public void loadReportDefinitions(Page<ReportDefinition> page,
			String typeId, Criteria criteria) {
		if (StringUtils.isNotEmpty(typeId)) {
			DetachedCriteria dc = this.buildDetachedCriteria(criteria,
					ReportDefinition.class);
			dc.add(Restrictions.eq("typeId", typeId));
			dc.addOrder(Order.desc("createDate"));
			this.pagingQuery(page, dc);
		}
	}

	@DataProvider
	public Collection<ReportParameter> loadReportParameters(String repDefId) {
		if (StringUtils.isNotEmpty(repDefId)) {
			DetachedCriteria dc = DetachedCriteria
					.forClass(ReportParameter.class);
			dc.add(Restrictions.eq("reportDefinitionId", repDefId));
			return this.query(dc);
		}
		// Returns null, not an empty list, when no definition id is given.
		return null;
	}

	@Expose
	public Collection<ReportParameter> loadReportParameters2(String repDefId) {
		return loadReportParameters(repDefId);
	}

	/**
	 * Opens its own session and commits once, so the whole tree is saved, or rolled back if any
	 * step throws.
	 */
	@Transactional
	@DataResolver
	public void saveReportTypes(Collection<ReportType> repTypes) {
		Session session = this.getSessionFactory().openSession();
		Transaction tx = session.beginTransaction();
		try {
			this.saveReportTypes(repTypes, session);
			tx.commit();
		} finally {
			if (!tx.wasCommitted()) {
				tx.rollback();
			}
			session.close();
		}
	}

	/**
	 * Returns null when the id is free; otherwise it returns a message saying the id is already
	 * taken, so callers test for null.
	 */
	@Expose
	public String checkIdExsit(String id) {
		Session session = this.getSessionFactory().openSession();
		try {
			ReportDefinition rd = (ReportDefinition) session.get(
					ReportDefinition.class, id);
			if (null == rd) {
				return null;
			} else {
				StringBuilder result = new StringBuilder();
				result.append("编号[").append(id).append("]已占用！");
				return result.toString();
			}
		} finally {
			session.flush();
			session.close();
		}
	}

	/**
	 * Recurses over the type tree, copying each parent's id down before its children are saved so
	 * that new children point at the UUID just given to their parent.
	 */
	@SuppressWarnings("unchecked")
	private void saveReportTypes(Collection<ReportType> repTypes,
			Session session) {
		for (ReportType rep : repTypes) {
			EntityState s = EntityUtils.getState(rep);
			if (EntityState.NEW.equals(s)) {
				rep.setId(UUID.randomUUID().toString());
				rep.setCreateDate(new Date());
				if (ContextHolder.getRequest() != null
						&& ContextHolder.getLoginUser() != null) {
					rep.setCategory(ContextHolder.getLoginUser().getCompanyId());
				} else {
					rep.setCategory(this.getFixedCompanyId());
				}
				session.save(rep);
			} else if (EntityState.MODIFIED.equals(s)) {
				session.update(rep);
			} else if (EntityState.DELETED.equals(s)) {
				// Deletes the parameters first, then the type's definitions, then the type itself,
				// so rows that reference a row are removed before it.
				StringBuilder hql = new StringBuilder();
				hql.append("delete from ")
				.append(ReportParameter.class.getName())
				.append(" where reportDefinitionId in (select id from ")
				.append(ReportDefinition.class.getName())
				.append(" where typeId=:typeId)");
				session.createQuery(hql.toString())
				.setParameter("typeId", rep.getId()).executeUpdate();
				hql = new StringBuilder();
				hql.append("delete from ")
				.append(ReportDefinition.class.getName())
				.append(" where typeId=:typeId");
				session.createQuery(hql.toString())
				.setParameter("typeId", rep.getId()).executeUpdate();
				session.delete(rep);
			}

			// Children are still visited after their parent is deleted, and they receive its id.
			Collection<ReportType> children = rep.getChildren();
			if (children != null) {
				for (ReportType child : children) {
					child.setParentId(rep.getId());
				}
				this.saveReportTypes(children, session);
			}
			Collection<ReportDefinition> repDefs = rep.getRepDefs();
			if (repDefs != null) {
				for (ReportDefinition rd : repDefs) {
					rd.setTypeId(rep.getId());
				}
				this.saveReportDefinitions(repDefs, session);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void saveReportDefinitions(Collection<ReportDefinition> rdDefs,
			Session session) {
		for (ReportDefinition rd : rdDefs) {
			EntityState s = EntityUtils.getState(rd);
			if (EntityState.NEW.equals(s)) {
				// New definitions keep a caller-supplied id, unlike types and parameters, which
				// get UUIDs; an empty id throws and rolls back the whole save.
				if (!StringUtils.isNotEmpty(rd.getId())) {
					throw new RuntimeException("id cannot be null");
				}
				rd.setCreateDate(new Date());
				session.save(rd);
			} else if (EntityState.MODIFIED.equals(s)) {
				// Only name and description are copied onto the stored row, so the uploaded blob
				// and file name are not overwritten by the client's copy.
				String name = rd.getName();
				String desc = rd.getDesc();
				ReportDefinition rdn = (ReportDefinition) session.get(
						ReportDefinition.class, rd.getId());
				rdn.setDesc(desc);
				rdn.setName(name);
				session.update(rdn);
			} else if (EntityState.DELETED.equals(s)) {
				StringBuilder hql = new StringBuilder();
				hql.append("delete from ")
				.append(ReportParameter.class.getName())
				.append(" where reportDefinitionId=:repDefId");
				session.createQuery(hql.toString())
				.setParameter("repDefId", rd.getId()).executeUpdate();
				session.delete(rd);
			}

			Collection<ReportParameter> repParams = rd.getRepParams();
			if (repParams != null) {
				this.saveReportParams(repParams, session);
			}
		}
	}

	private void saveReportParams(Collection<ReportParameter> rdParams,
			Session session) {
		for (ReportParameter rp : rdParams) {
			EntityState s = EntityUtils.getState(rp);
			if (EntityState.NEW.equals(s)) {
				// Parameter ids are generated here, and the entity state decides whether the
				// parameter is inserted, updated or deleted.
				rp.setId(UUID.randomUUID().toString());
				session.save(rp);
			} else if (EntityState.MODIFIED.equals(s)) {
				session.update(rp);
			} else if (EntityState.DELETED.equals(s)) {
				session.delete(rp);
			}
		}
	}
}
