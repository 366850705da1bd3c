/*
 * Wraps two Resources objects so that each overridden lookup first asks the plugin's resources
 * and, only when that call throws NotFoundException, repeats the same call on the host's
 * resources. The base Resources state is built from the host's AssetManager, metrics and
 * configuration, so inherited methods that are not overridden work on that host state.
 * SandboxPayManager builds one instance from the plugin APK's resources and a host Resources,
 * stores it in ResourcesHolder, and writes it into an Activity's mResources field. Views inflated
 * there then resolve plugin ids before host ids.
 */
package com.eltator.core;

import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

public class PluginResources extends Resources {
    /**
     * Queried first by every override; a miss here falls through to hostResources.
     */
    private Resources pluginResources;
    /**
     * Fallback target for every miss. In SandboxPayManager it is built on the Activity's
     * AssetManager after the plugin APK path was added, so it can see both the host's and the
     * plugin's asset paths.
     */
    private Resources hostResources;

    public PluginResources(Resources pluginResources, Resources hostResources) {
        // The superclass gets the host's AssetManager, display metrics and configuration, so
        // inherited behaviour runs on the host's asset set rather than on the plugin's.
        super(hostResources.getAssets(), hostResources.getDisplayMetrics(), hostResources.getConfiguration());
        this.pluginResources = pluginResources;
        this.hostResources = hostResources;

    }

    private PluginResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        // This is the plugin-first pattern every getter below repeats. An id that the plugin table
        // lacks throws NotFoundException, and the identical call is retried on the host. A miss on
        // the host as well propagates to the caller unchanged.
        try {
            return pluginResources.getAnimation(id);
        }catch (NotFoundException e){
            return hostResources.getAnimation(id);
        }
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        try {
            return pluginResources.getBoolean(id);
        }catch (NotFoundException e){
            return hostResources.getBoolean(id);
        }
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        try {
            return pluginResources.getColor(id);
        }catch (NotFoundException e){
            return hostResources.getColor(id);
        }
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) throws NotFoundException {
        try {
            return pluginResources.getColorStateList(id, theme);
        }catch (NotFoundException e){
            return hostResources.getColorStateList(id, theme);
        }
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        try {
            return pluginResources.getDimension(id);
        }catch (NotFoundException e){
            return hostResources.getDimension(id);
        }
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        try {
            return pluginResources.getDimensionPixelOffset(id);
        }catch (NotFoundException e){
            return hostResources.getDimensionPixelOffset(id);
        }
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        try {
            return pluginResources.getDimensionPixelSize(id);
        }catch (NotFoundException e){
            return hostResources.getDimensionPixelSize(id);
        }
    }

    /**
     * Both lookups receive the same Theme argument, so a plugin drawable and a host fallback are
     * resolved against one caller-supplied theme.
     */
    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        try {
           return pluginResources.getDrawable(id, theme);
        }catch (NotFoundException e){
            return hostResources.getDrawable(id, theme);
        }
    }

    /**
     * There is no throws clause here, but NotFoundException is unchecked, so the catch still
     * routes misses to the host.
     */
    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        try {
            return pluginResources.getDrawableForDensity(id, density, theme);
        }catch (NotFoundException e){
            return hostResources.getDrawableForDensity(id, density, theme);
        }
    }

    @Override
    public float getFloat(int id) {
        try {
            return pluginResources.getFloat(id);
        }catch (NotFoundException e){
            return hostResources.getFloat(id);
        }
    }

    @Override
    public Typeface getFont(int id) throws NotFoundException {
        try {
            return pluginResources.getFont(id);
        }catch (NotFoundException e){
            return hostResources.getFont(id);
        }
    }

    @Override
    public float getFraction(int id, int base, int pbase) {
        try {
            return pluginResources.getFraction(id, base, pbase);
        }catch (NotFoundException e){
            return hostResources.getFraction(id, base, pbase);
        }
    }

    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        try {
            return pluginResources.getIntArray(id);
        }catch (NotFoundException e){
            return hostResources.getIntArray(id);
        }
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        try {
            return pluginResources.getInteger(id);
        }catch (NotFoundException e){
            return hostResources.getInteger(id);
        }
    }

    @Override
    public Movie getMovie(int id) throws NotFoundException {
        try {
            return pluginResources.getMovie(id);
        }catch (NotFoundException e){
            return hostResources.getMovie(id);
        }
    }

    @Override
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        try {
            return pluginResources.getQuantityString(id, quantity);
        }catch (NotFoundException e){
            return hostResources.getQuantityString(id, quantity);
        }
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        try {
            return pluginResources.getQuantityText(id, quantity);
        }catch (NotFoundException e){
            return hostResources.getQuantityText(id, quantity);
        }
    }

    /**
     * The plugin table is consulted first. If both tables define the same numeric id, the plugin's
     * name is the one returned.
     */
    @Override
    public String getResourceName(int resid) throws NotFoundException {
        try {
            return pluginResources.getResourceName(resid);
        }catch (NotFoundException e){
            return hostResources.getResourceName(resid);
        }
    }

    @Override
    public String getString(int id) throws NotFoundException {
        try {
            return pluginResources.getString(id);
        }catch (NotFoundException e){
            return hostResources.getString(id);
        }
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        try {
            return pluginResources.getText(id);
        }catch (NotFoundException e){
            return hostResources.getText(id);
        }
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        try {
            return pluginResources.getTextArray(id);
        }catch (NotFoundException e){
            return hostResources.getTextArray(id);
        }
    }

    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
       try {
           return pluginResources.getXml(id);
       }catch (NotFoundException e){
           return hostResources.getXml(id);
       }
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        try {
            // getIdentifier reports a miss by returning 0 instead of throwing, so the result is
            // tested against 0. For example, a name defined only by the host gives 0 from the
            // plugin, and the host's id is returned next. When both sides lack the name, the
            // host's 0 is returned.
            int identifier = pluginResources.getIdentifier(name, defType, defPackage);
            if (identifier != 0){
                return identifier;
            }
            return hostResources.getIdentifier(name, defType, defPackage);
        }catch (NotFoundException e){
            // Covers a plugin lookup that throws rather than returning 0; the host answer is used
            // as is.
            return hostResources.getIdentifier(name, defType, defPackage);
        }
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        try {
            return pluginResources.getColor(id, theme);
        }catch (NotFoundException e){
            return hostResources.getColor(id, theme);
        }
    }

    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        try {
            return pluginResources.getColorStateList(id);
        }catch (NotFoundException e){
            return hostResources.getColorStateList(id);
        }
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        try {
            return pluginResources.getDrawable(id);
        }catch (NotFoundException e){
            return hostResources.getDrawable(id);
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        try {
            return pluginResources.getDrawableForDensity(id, density);
        }catch (NotFoundException e){
            return hostResources.getDrawableForDensity(id, density);
        }
    }

    /**
     * Format arguments are applied by whichever Resources resolves the id, so the host formats the
     * string only when the plugin lacks it.
     */
    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        try {
            return pluginResources.getQuantityString(id, quantity, formatArgs);
        }catch (NotFoundException e){
            return hostResources.getQuantityString(id, quantity, formatArgs);
        }
    }

    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        try {
            return pluginResources.getString(id, formatArgs);
        }catch (NotFoundException e){
            return hostResources.getString(id, formatArgs);
        }
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        try {
            // getText with a default returns def itself when the id is missing, so an identity
            // comparison with def detects a plugin miss. A plugin value that equals def in content
            // but is a different object counts as found. When def is null, a null result also
            // sends the call to the host.
            CharSequence text = pluginResources.getText(id, def);
            if (text == def){
                return hostResources.getText(id, def);
            }
            return text;
        }catch (NotFoundException e){
            return hostResources.getText(id, def);
        }
    }
    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        try {
            // Logs before each plugin layout lookup, and again with the id and exception when it
            // misses. Layout fallbacks to the host can therefore be followed in the log under the
            // tag eltator.
            Log.e("eltator", "获取插件layout");
            return pluginResources.getLayout(id);
        }catch (NotFoundException e){
            Log.e("eltator", "获取插件layout id = "+id+" error = "+e.toString());
            return hostResources.getLayout(id);
        }
    }
}
