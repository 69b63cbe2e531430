/*
 * Tree node holding an id, a parent id, a name, a role id and a payload of the generic type. It
 * also carries display state: depth level, checked, expanded, and icons for the expanded and
 * collapsed states. Nodes link both ways through parent and children. The setters update only one
 * side, so code that sets a parent must also add the node to that parent's children.
 */
package com.pelbevan.crmcaller.windows.adapter.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点 (部门 / 角色)
 */
public class Node<T> {

    private String id;
    private String pid;
    private String name;
    private String role_id;
    private int level;
    private boolean checked;
    private boolean expand;
    private int iconExpand = -1;
    private int iconNoExpand = -1;
    private Node parent;
    /**
     * Starts as an empty list, but setChildren can replace it with null, and isLeaf accepts both.
     */
    private List<Node> children = new ArrayList<>();
    private T data;

    /**
     * Leaves every field at its default. The four-argument constructor sets only the four
     * identifying strings.
     */
    public Node() {
    }

    public Node(String id, String pid, String name, String role_id) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.role_id = role_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public int getIconExpand() {
        return iconExpand;
    }

    public void setIconExpand(int iconExpand) {
        this.iconExpand = iconExpand;
    }

    public int getIconNoExpand() {
        return iconNoExpand;
    }

    public void setIconNoExpand(int iconNoExpand) {
        this.iconNoExpand = iconNoExpand;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public void setChildren(List<Node> children) {
        this.children = children;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * True for a null or empty child list, so a node counts as a leaf until children are added,
     * whether or not it is expanded.
     */
    public boolean isLeaf() {
        return children == null || children.isEmpty();
    }

    @Override
    public String toString() {
        // Leaves out parent, children and data, so printing a node neither walks the tree nor
        // follows the parent link back around.
        return "Node{id='" + id + "', pid='" + pid + "', name='" + name + "', role_id='" + role_id
                + "', level=" + level + ", checked=" + checked + '}';
    }
}
