// Stand-in for SmartTable's CellInfo (com.github.huangyanbin:SmartTable 2.x, JitPack only, not served): the
// cell handed to the grid-line predicates of SimpleGridFormat. The app reads nothing from it.
package com.bin.david.form.data;

public class CellInfo {
}
