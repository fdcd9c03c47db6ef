package com.pridatec.liveeducation.bean;

public class MyrecordingBean {
}
