/*
 * Process-wide singleton holding the host Resources, plugin Resources and APK cookie created when
 * the sandbox plugin is first set up. Later launches can then reuse them without adding the APK
 * path again. SandboxPayManager fills all three during setup and reads the plugin resources back
 * on every load.
 */
package com.eltator.core;

import android.content.res.Resources;

public class ResourcesHolder {
    private static ResourcesHolder instance;
    private Resources mineResources;
    private Resources pluginResources;
    /**
     * Cookie returned by AssetManager.addAssetPath for the plugin APK; it stays null until setup
     * reaches that step.
     */
    private Integer pluginApkCookie;
    private ResourcesHolder() {

    }

    public static ResourcesHolder getInstance(){
        if (instance == null){
            synchronized(ResourcesHolder.class){
                if (instance == null){
                    instance = new ResourcesHolder();
                }
            }
        }
        return instance;
    }

    public void setMineResources(Resources mMineResources) {
        this.mineResources = mMineResources;
    }

    public void setPluginApkCookie(Integer mPluginApkCookie) {
        this.pluginApkCookie = mPluginApkCookie;
    }

    public Resources getMineResources() {
        return mineResources;
    }

    public void setPluginResources(Resources resources) {
        this.pluginResources = resources;
    }

    public Integer getPluginApkCookie() {
        return pluginApkCookie;
    }

    public Resources getPluginResources(){
        return pluginResources;
    }
}
