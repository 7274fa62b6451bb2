package com.peltario.paizhaoquzioff.modelBean;

/**
 * Request of get_vip_services. language: "0" simplified Chinese, "1" traditional, "2" other.
 */
public class SevicesModel {

    public String language;

    public void setLanguage(String language) {
        this.language = language;
    }
}
