// Stand-in for ImmersionBar's BarHide: whether ImmersionBar.init hides or shows the system bars.
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_BAR, FLAG_SHOW_BAR
}
