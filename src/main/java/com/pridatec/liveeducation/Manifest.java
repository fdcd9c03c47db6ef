package com.pridatec.liveeducation;

//JPush自定义

public final class Manifest {

    public static final class permission {
        /**
         * Full permission name for JPush custom messages, prefixed with the app package.
         */
        public static final String JPUSH_MESSAGE = "com.pridatec.liveeducation.permission.JPUSH_MESSAGE";
    }
}
