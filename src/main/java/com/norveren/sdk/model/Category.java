/*
 * Plain holder of one category, whose ten fields match the columns of LocalDB's category table one
 * to one. LocalDB.saveCategorys copies each getter into the column of the same name.
 * AppLoadActivity passes the first category's cid and ctype on as the extras "mrid" and "ctype".
 * The string fields stay null until their setters run.
 */
package com.norveren.sdk.model;

/**
 * A top-level category as querysystemtype lists it.
 */
public class Category {

	private String cid;
	private String ctype;
	private String name;
	private String template;
	/**
	 * The int fields default to 0 when never set, and 0 is what saveCategorys then stores.
	 */
	private int vieworder;
	private int actiontype;
	private String action;
	private String modules;
	private String labels;
	private String isfocus;

	public String getCid() { return cid; }
	public void setCid(String cid) { this.cid = cid; }
	public String getCtype() { return ctype; }
	public void setCtype(String ctype) { this.ctype = ctype; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTemplate() { return template; }
	public void setTemplate(String template) { this.template = template; }
	public int getVieworder() { return vieworder; }
	public void setVieworder(int vieworder) { this.vieworder = vieworder; }
	public int getActiontype() { return actiontype; }
	public void setActiontype(int actiontype) { this.actiontype = actiontype; }
	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }
	public String getModules() { return modules; }
	public void setModules(String modules) { this.modules = modules; }
	public String getLabels() { return labels; }
	public void setLabels(String labels) { this.labels = labels; }
	public String getIsfocus() { return isfocus; }
	public void setIsfocus(String isfocus) { this.isfocus = isfocus; }
}
