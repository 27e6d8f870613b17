/*
 * Each field has one setter and the class declares no getter, so values are only written here. An
 * unset string stays null and an unset number stays 0, and nothing is checked or converted on the
 * way in.
 */
package com.evnelix.util.common;

/**
 * Device facts gathered by MSDeviceUtil.getDeviceInfo. Screen width is the shorter side.
 */
public class MSDeviceInfo {

    private String model;
    private String manufacturer;
    private String display;
    private String versionrelease;
    /**
     * Kept as an int, unlike the text release field above it.
     */
    private int versionsdkint;
    private String product;
    private String device;
    private String brand;
    private String bootloader;
    private String baseband;
    private String hardware;
    private String board;
    private String cpuname;
    /**
     * The core count is an int, while the frequencies below are kept as text exactly as supplied.
     */
    private int cpunum;
    /**
     * Stored as strings, so no unit or number parsing happens here.
     */
    private String cpumaxf;
    private String cpuminf;
    private String cpucurf;
    /**
     * Width and height do not follow orientation: on a 1080x1920 screen, width is 1080 whether the
     * device is held upright or sideways.
     */
    private int lcdwidth;
    private int lcdheight;
    private int densitydpi;
    private String androidid;
    private String language;
    private String country;

    public void setModel(String model) {
        this.model = model;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setVersionrelease(String versionrelease) {
        this.versionrelease = versionrelease;
    }

    public void setVersionsdkint(int versionsdkint) {
        this.versionsdkint = versionsdkint;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBootloader(String bootloader) {
        this.bootloader = bootloader;
    }

    public void setBaseband(String baseband) {
        this.baseband = baseband;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public void setCpuname(String cpuname) {
        this.cpuname = cpuname;
    }

    public void setCpunum(int cpunum) {
        this.cpunum = cpunum;
    }

    public void setCpumaxf(String cpumaxf) {
        this.cpumaxf = cpumaxf;
    }

    public void setCpuminf(String cpuminf) {
        this.cpuminf = cpuminf;
    }

    public void setCpucurf(String cpucurf) {
        this.cpucurf = cpucurf;
    }

    /**
     * Stores the value as given; keeping width as the shorter side is the caller's job, and
     * nothing here swaps the two.
     */
    public void setLcdwidth(int lcdwidth) {
        this.lcdwidth = lcdwidth;
    }

    public void setLcdHeight(int lcdheight) {
        this.lcdheight = lcdheight;
    }

    public void setDensitydpi(int densitydpi) {
        this.densitydpi = densitydpi;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
