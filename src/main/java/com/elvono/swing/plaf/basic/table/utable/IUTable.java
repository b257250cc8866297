package com.elvono.swing.plaf.basic.table.utable;

import com.elvono.swing.plaf.basic.table.utable.tablemodel.TableModelExtension;

/**
 * 自定义 JTable 接口
 * 继承了 TableModelExtension 接口
 * @see TableModelExtension
 */
public interface IUTable  extends TableModelExtension {

}
