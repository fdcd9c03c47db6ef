/*
 * Four public String fields with no logic; each is null until assigned.
 */
package com.pridatec.liveeducation.bean;

public class UserInfoBean {
    public String name;
    public String touxiang;
    public String nianling;
    public String english_name;
}
