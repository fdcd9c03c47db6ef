/*
 * Public-field holder for one home entry; HomeFragment fills a list of these from the home-info
 * reply.
 */
package com.pridatec.liveeducation.bean;

public class HomeInfoBean {
    public String id;
    public String shangxiawu;
    public String pindao_image;
    public String laliudizhi;
    public String zhanshi_time;
    public String pay;
}
