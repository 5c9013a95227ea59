package com.norveren.tv.room.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A search hit: a category with its matching video types as children, or one such child. size is the
 * number of children as text.
 */
public class SearchResult {

	private String id;
	private String name;
	/**
	 * grade can be set, but this class has no getter for it.
	 */
	private String grade;
	private String ctype;
	/**
	 * Set separately from children, so nothing here keeps the two in step.
	 */
	private String size;
	/**
	 * Starts empty. setChildren replaces the list object, and setChildren(null) stores null.
	 */
	private List<SearchResult> children = new ArrayList<SearchResult>();

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setGrade(String grade) { this.grade = grade; }
	public String getCtype() { return ctype; }
	public void setCtype(String ctype) { this.ctype = ctype; }
	public String getSize() { return size; }
	public void setSize(String size) { this.size = size; }
	public List<SearchResult> getChildren() { return children; }
	public void setChildren(List<SearchResult> children) { this.children = children; }
}
