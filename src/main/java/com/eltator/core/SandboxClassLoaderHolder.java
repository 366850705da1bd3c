/*
 * Keeps one process-wide DexClassLoader, so code that sets it and code that later reads it share
 * the same instance; the getter returns null until a loader has been set.
 */
package com.eltator.core;

import dalvik.system.DexClassLoader;

public class SandboxClassLoaderHolder {
    // 静态对象
    private static volatile SandboxClassLoaderHolder instance;
    // 加载的沙箱ClassLoader
    private DexClassLoader sandboxClassLoader;

    /**
     * 单例模式获取ClassLoaderHolder对象，双重检查锁定
     */
    public static SandboxClassLoaderHolder getInstance() {
        if (instance == null) {
            synchronized (SandboxClassLoaderHolder.class) {
                if (instance == null) {
                    instance = new SandboxClassLoaderHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 存储下沙箱的ClassLoader
     */
    public void setSandboxClassLoader(DexClassLoader classLoader) {
        // A later call replaces the stored loader.
        this.sandboxClassLoader = classLoader;
    }

    /**
     * @return 返回存储的沙箱ClassLoader
     */
    public DexClassLoader getSandboxClassLoader() {
        return sandboxClassLoader;
    }


}
