/*
 * Dorado view backend for maintaining task proxy definitions together with their proxy processes
 * and proxy users. The data providers page the current user's definitions, and page the child rows
 * by proxyDefId. saveProxyDefs writes a batch of definitions and their children in one session and
 * transaction that it opens itself. The check methods pass client parameters to ProxyService and
 * join its results into comma-separated strings.
 */
package com.brivavia.bdf2.uflo.proxy.view;

import com.brivavia.bdf2.core.context.ContextHolder;
import com.brivavia.bdf2.core.view.OrmHibernateDao;
import com.brivavia.bdf2.uflo.proxy.model.ProxyDefinition;
import com.brivavia.bdf2.uflo.proxy.model.ProxyProcess;
import com.brivavia.bdf2.uflo.proxy.model.ProxyUser;
import com.brivavia.bdf2.uflo.proxy.service.ProxyService;
import com.brivavia.dorado.annotation.DataProvider;
import com.brivavia.dorado.annotation.DataResolver;
import com.brivavia.dorado.annotation.Expose;
import com.brivavia.dorado.data.entity.EntityState;
import com.brivavia.dorado.data.entity.EntityUtils;
import com.brivavia.dorado.data.provider.Criteria;
import com.brivavia.dorado.data.provider.Page;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("uflo.proxy.proxyMaintain")
public class ProxyMaintain extends OrmHibernateDao {
	@Autowired
	@Qualifier("uflo.proxy.proxyService")
	private ProxyService proxyService;
	
    @DataProvider
    public void findProxyDefs(Page<ProxyDefinition> page,Criteria criteria) {
        DetachedCriteria dc = buildDetachedCriteria(criteria, ProxyDefinition.class);
        // Client criteria are narrowed to definitions issued by the login user, so users list only
        // their own.
        dc.add(Restrictions.eq("issueUser", ContextHolder.getLoginUserName()));
        pagingQuery(page, dc);
    }
    @DataProvider
    public void findProxyProcesses(Page<ProxyProcess> page,String proxyDefId) {
        DetachedCriteria dc = DetachedCriteria.forClass(ProxyProcess.class);
        // Child processes are selected only by their parent definition id.
        dc.add(Restrictions.eq("proxyDefId", proxyDefId));
        pagingQuery(page, dc);
    }
    @DataProvider
    public void findProxyUsers(Page<ProxyUser> page,String proxyDefId) {
        DetachedCriteria dc = DetachedCriteria.forClass(ProxyUser.class);
        dc.add(Restrictions.eq("proxyDefId", proxyDefId));
        pagingQuery(page, dc);
    }    
    @DataResolver
    public void saveProxyDefs(Collection<ProxyDefinition> proxyDefs) {
    	// The method opens its own session rather than using a current one, so it owns the commit,
    	// rollback and close below.
    	Session session=this.getSessionFactory().openSession();
    	Transaction tx=session.beginTransaction();
    	try {
	        for (ProxyDefinition pxyDef : proxyDefs) {
	            EntityState state = EntityUtils.getState(pxyDef);
	            if(EntityState.NEW.equals(state)){
	            	// A new definition gets a UUID id and the issuing user's name and cname;
	            	// getLoginUser() must not be null here.
	            	pxyDef.setId(UUID.randomUUID().toString());
	                pxyDef.setIssueUser(ContextHolder.getLoginUserName());
	                pxyDef.setIssueUserCname(ContextHolder.getLoginUser().getCname());
	            	session.save(pxyDef);
	            }else if(EntityState.MODIFIED.equals(state)){
	            	session.update(pxyDef);
	            }else if(EntityState.DELETED.equals(state)){
	            	// For a deleted definition, its ProxyProcess and ProxyUser rows are
	            	// bulk-deleted by HQL before the definition itself.
	            	session.createQuery("delete ProxyProcess where proxyDefId=:proxyDefId").setParameter("proxyDefId", pxyDef.getId()).executeUpdate();
	            	session.createQuery("delete ProxyUser where proxyDefId=:proxyDefId").setParameter("proxyDefId", pxyDef.getId()).executeUpdate();
	            	session.delete(pxyDef);
	            }
	            // Runs for every definition whatever its state, so child edits under an unchanged
	            // definition are still saved; the parent id is already set for new definitions
	            // before this call.
	            this.persitSubObjs(pxyDef, session);
	        }
	        // Commits once after the whole batch; an exception from any entity leaves the batch
	        // uncommitted.
	        tx.commit();
    	}finally {
    		// If the commit did not happen, everything in the batch is rolled back; the session is
    		// closed in every case.
    		if(!tx.wasCommitted()){
    			tx.rollback();
    		}
    		session.close();
    	}

    }
    
    @Expose 
    public String checkProxyProcesses(Map<String, Object> params) {
    	// Expects "ids" as a list and "proxyDefId" as a string in the client parameters.
    	List<Object> ids=(List<Object>)params.get("ids");
    	String proxyDefId=(String)params.get("proxyDefId");
    	List<Long> pList=this.proxyService.findProxyProcesses(ids, proxyDefId);
    	// Results are joined with commas, so an empty list yields an empty string.
    	return StringUtils.join(pList, ",");
    }
    
    @Expose 
    public String checkProxyUsers(Map<String, Object> params) {
    	// Expects "users" as a list of names and "proxyDefId" as a string.
    	List<String> users=(List<String>)params.get("users");
    	String proxyDefId=(String)params.get("proxyDefId");
    	List uList=this.proxyService.findProxyUsers(users, proxyDefId);
    	return StringUtils.join(uList, ",");
    }

    /**
     * Saves, updates or deletes the children of one definition by entity state; a null child
     * collection is skipped.
     */
    private void persitSubObjs(ProxyDefinition proxyDef,Session session){
    	Collection<ProxyProcess> proxyProcesses=proxyDef.getProxyProcesses();
    	Collection<ProxyUser> proxyUsers=proxyDef.getProxyUsers();
    	if(proxyProcesses!=null){
    		for(ProxyProcess process:proxyProcesses){
    			EntityState state = EntityUtils.getState(process);
    			if(EntityState.NEW.equals(state)){
    				process.setId(UUID.randomUUID().toString());
    				// A new child is linked to its parent through the parent's id, which
    				// saveProxyDefs has already assigned for a new definition.
    				process.setProxyDefId(proxyDef.getId());
    				session.save(process);
    			}else if(EntityState.MODIFIED.equals(state)){
    				session.update(process);
    			}else if(EntityState.DELETED.equals(state)){
    				session.delete(process);
    			}
    		}
    	}
    	if(proxyUsers!=null){
    		for(ProxyUser user:proxyUsers){
    			EntityState state = EntityUtils.getState(user);
    			if(EntityState.NEW.equals(state)){
    				user.setId(UUID.randomUUID().toString());
    				user.setProxyDefId(proxyDef.getId());
    				session.save(user);
    			}else if(EntityState.MODIFIED.equals(state)){
    				session.update(user);
    			}else if(EntityState.DELETED.equals(state)){
    				session.delete(user);
    			}
    		}
    	}
    }
}
