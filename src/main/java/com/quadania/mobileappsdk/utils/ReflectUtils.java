package com.quadania.mobileappsdk.utils;

/** Calls into optional parts of the SDK that may be missing from a build. */
public class ReflectUtils {
    private final Class<?> mType;

    private ReflectUtils(Class<?> type) {
        mType = type;
    }

    /** Throws when the class is not in this build. */
    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the class's public static method without arguments. */
    public Object method(String name) {
        try {
            return mType.getMethod(name).invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
