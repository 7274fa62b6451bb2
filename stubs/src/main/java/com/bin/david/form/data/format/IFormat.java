// Stand-in for SmartTable's IFormat (SmartTable 2.x, not served): turns a cell's object into the text shown.
package com.bin.david.form.data.format;

public interface IFormat<T> {
    String format(T t);
}
