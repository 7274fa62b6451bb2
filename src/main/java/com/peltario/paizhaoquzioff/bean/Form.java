package com.peltario.paizhaoquzioff.bean;

/**
 * One cell of the table result grid; name is the cell text.
 */
public class Form {

    private String name;

    public Form(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
