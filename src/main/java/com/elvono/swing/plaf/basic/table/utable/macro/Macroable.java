package com.elvono.swing.plaf.basic.table.utable.macro;

// 標示可以進行Macro操作的物件(取代值)
public interface Macroable {}
