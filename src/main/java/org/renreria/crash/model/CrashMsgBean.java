/*
 * Holds one crash report as plain strings: system and device details, the exception's name, type,
 * thread and stacks, and runtime state such as online time, foreground or background, network,
 * root and free memory and storage. Each setter stores its argument unchanged and each getter
 * returns it, with no checks, so null and empty values pass straight through.
 */
package org.renreria.crash.model;

public class CrashMsgBean {
    /**
     * All fields are package-private, so classes in the same package can read and write them
     * directly without the accessors.
     */
    String systemVirson;
    String api;
    String device;
    /**
     * ecptionName has no setter or getter and is independent of exceptioNname; setting one leaves
     * the other unchanged.
     */
    String ecptionName;
    String exceptioNname;
    String threadName;
    /**
     * backStack and stack are separate fields with their own accessor pairs; neither is derived
     * from the other.
     */
    String backStack;

    String onlineTime;
    String frontback;
    String rom;
    String cpu;

    String netWorkState;
    String isRoot;
    String memoryAvailable;
    String storageAvailable;
    String sdAvailable;

    String exceptionType;
    String occurTime;
    String explain;
    String stack;

    /**
     * Each setter below pairs one-to-one with the field of the same name, e.g. setIsRoot stores
     * isRoot and getIsRoot returns it.
     */
    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setBackStack(String backStack) {
        this.backStack = backStack;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setFrontback(String frontback) {
        this.frontback = frontback;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setNetWorkState(String netWorkState) {
        this.netWorkState = netWorkState;
    }

    public void setIsRoot(String isRoot) {
        this.isRoot = isRoot;
    }

    public void setMemoryAvailable(String memoryAvailable) {
        this.memoryAvailable = memoryAvailable;
    }

    public void setStorageAvailable(String storageAvailable) {
        this.storageAvailable = storageAvailable;
    }

    public void setSdAvailable(String sdAvailable) {
        this.sdAvailable = sdAvailable;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setSystemVirson(String systemVirson) {
        this.systemVirson = systemVirson;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setExceptioNname(String exceptioNname) {
        this.exceptioNname = exceptioNname;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public String getApi() {
        return api;
    }

    public String getBackStack() {
        return backStack;
    }

    public String getCpu() {
        return cpu;
    }

    public String getDevice() {
        return device;
    }

    public String getExceptioNname() {
        return exceptioNname;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getExplain() {
        return explain;
    }

    public String getFrontback() {
        return frontback;
    }

    public String getIsRoot() {
        return isRoot;
    }

    public String getMemoryAvailable() {
        return memoryAvailable;
    }

    public String getNetWorkState() {
        return netWorkState;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getRom() {
        return rom;
    }

    public String getSdAvailable() {
        return sdAvailable;
    }

    public String getStack() {
        return stack;
    }

    public String getStorageAvailable() {
        return storageAvailable;
    }

    public String getSystemVirson() {
        return systemVirson;
    }

    public String getThreadName() {
        return threadName;
    }
}
