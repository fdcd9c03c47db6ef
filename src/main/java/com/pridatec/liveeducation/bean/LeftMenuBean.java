/*
 * One drawer-menu entry; HomeFragment sets isSelect to mark the highlighted row.
 */
package com.pridatec.liveeducation.bean;

public class LeftMenuBean {
	public int id;
    public String  mingcheng;
    public String  tupian;
    public String  xuanzhong_tupian;
    public boolean isSelect =false;
}
